/*
 * Lists six choices and starts the loading screen for whichever one is tapped, and its options
 * menu offers a link out and a consent dialog. Each choice button builds an intent to
 * LoadingActivity with four string extras that differ only in "eyib8qyomih1", which carries "1" to
 * "6" in button order. The on-screen back button is routed through onBackPressed, so the ad SDK
 * sees the press before the activity finishes. Consent is saved both with the ad SDK and as a
 * boolean in the private preferences file named by MYPREFS_INF_GDPR.
 */
package com.eltara.mod_mermaid_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class LauncherActivityOne extends AppCompatActivity {

    // consent dialog
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "Otbpxpc3k0v";
    /**
     * Name of the private SharedPreferences file. ProgressActivity declares the same value, so
     * both screens write the consent flag to one file.
     */
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.c39hw7g, menu);
        // Returning true makes the inflated menu show, and onOptionsItemSelected handles its
        // items.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad SDK is told of the back press first, and super.onBackPressed then does the
        // default back handling for this activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    // consent dialog
    private void grantConsent(final boolean consent) {
        // The consent choice is stamped with the current wall-clock time; consent is true only from
        // the OK button.
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        // remember that the consent dialog has been answered
        getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit().
                putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    // consent dialog
    private void showConsentDialog(final Runnable continuation) {
        // Uses a light theme without a title bar, so the inflated layout fills the dialog window.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because setContentView makes the dialog its container.
        View layout = inflater.inflate(R.layout. hvp7dxubbzvrt9fv, null);
        Button btnDecline = layout.findViewById(R.id.J6qgbblcpc0a7fj65);
        Button btnOk = layout.findViewById(R.id.Faahg7omjxwle);

        dialog.setContentView(layout);
        // Cancelling with the back key records a refusal only when a continuation was passed. From
        // the options menu it is null, so cancelling there leaves both the SDK consent and the
        // preference flag unchanged.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if(continuation != null) {
                    continuation.run();
                    grantConsent(false);
                }
            }
        });
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continuation runs before grantConsent, so anything it reads from the
                // preference file does not yet reflect this answer.
                if (continuation != null) continuation.run();
                grantConsent(false);
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the Decline handler, but consent is stored as true.
                if (continuation != null) continuation.run();
                grantConsent(true);
                dialog.dismiss();
            }
        });

        // Shown without checking the stored flag, so the dialog appears every time the menu item
        // is picked.
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qzju1bsbw58usj);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Button btnBack = findViewById(R.id.bhe3pu7kaa);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overridden onBackPressed, so this button gets the same ad handling as
                // the system back key.
                onBackPressed();
            }
        });

        // The six buttons map in order to index values "1" to "6", and all their other extras are
        // identical.
        Button levelChoice1Button = findViewById(R.id.Uzcavsgwinuc);
        Button levelChoice2Button = findViewById(R.id.Mltryroqzdttzalf);
        Button levelChoice3Button = findViewById(R.id.Xkp2hzhnos7lwiz);
        Button levelChoice4Button = findViewById(R.id.B8pblna3s0qqdrgoc);
        Button levelChoice5Button = findViewById(R.id.Fxssytcbdgre1fc);
        Button levelChoice6Button = findViewById(R.id.wyxex42o);

        levelChoice1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherActivityOne.this, LoadingActivity.class);

                // ProgressActivity reads these same keys and joins their values into an asset
                // path. With the values set here, that path would be
                // img/edzx2w0zfd9h3tpoc1for1.jpg.
                intent.putExtra("jdbrngklq", "1");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "1");
                // The title is read from a string resource at click time, so it follows the
                // current locale.
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.Z01bpbw77vmxsq));
                startActivity(intent);
            }
        });

        levelChoice2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherActivityOne.this, LoadingActivity.class);

                intent.putExtra("jdbrngklq", "1");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "2");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.Z01bpbw77vmxsq));
                startActivity(intent);
            }
        });

        levelChoice3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherActivityOne.this, LoadingActivity.class);

                intent.putExtra("jdbrngklq", "1");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "3");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.Z01bpbw77vmxsq));
                startActivity(intent);
            }
        });

        levelChoice4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherActivityOne.this, LoadingActivity.class);

                intent.putExtra("jdbrngklq", "1");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "4");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.Z01bpbw77vmxsq));
                startActivity(intent);
            }
        });

        levelChoice5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherActivityOne.this, LoadingActivity.class);

                intent.putExtra("jdbrngklq", "1");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "5");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.Z01bpbw77vmxsq));
                startActivity(intent);
            }
        });

        levelChoice6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherActivityOne.this, LoadingActivity.class);

                intent.putExtra("jdbrngklq", "1");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "6");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.Z01bpbw77vmxsq));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items are matched by id, and any other id falls through to the final return.
        if (id == R.id.zetwil5csfsjm8m) {
            Uri uri = Uri.parse(getString(R.string.K4ydwrfb2nrtsi));
            // The catch stops ActivityNotFoundException, thrown when no installed app can view the
            // URI, from ending the activity.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (Exception ignored) {}
        }

        // consent dialog
        else if (id == R.id.Fplx2a14l) {
            // With a null continuation, a button press stores consent and dismisses the dialog,
            // and nothing else runs.
            try {
                showConsentDialog(null);
            }
            catch (Exception ignored) {}
        }
        // Every selection is reported as handled, including unmatched ids, so none reaches the
        // superclass handler.
        return true;
    }
}
