/*
 * Shows a menu of six buttons, each starting LoadingActivity with the same three fixed extras plus
 * a position value "1" to "6" under key "eyib8qyomih1". The options menu offers a consent dialog
 * and a link opened through an ACTION_VIEW intent. The dialog's buttons forward the choice to the
 * StartApp SDK and set a shown flag in private preferences. Back presses, from the system or from
 * the on-screen back button, go through onBackPressed so the StartApp SDK sees them before the
 * activity finishes.
 */
package com.eltara.mod_mermaid_mcpe;

import android.app.Dialog;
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

public class ChapterMenuActivity extends AppCompatActivity {

    /**
     * Returning true makes the inflated menu visible; its items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.c39hw7g, menu);
        return true;
    }

    @Override
    public void onBackPressed(){
        // StartApp is told about the back press first, while the activity is still alive; super
        // then finishes it.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }


    /**
     * Preference file name used by saveConsent; the same literal appears in LoadingScreenActivity,
     * so both activities write the same file.
     */
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";
    /**
     * Key of the boolean recording that the dialog was answered; it is set to true whatever the
     * user chose.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "Otbpxpc3k0v";


    /**
     * Records a consent decision: the StartApp SDK gets the choice with the current wall-clock
     * time, then the shown flag is saved. commit() writes synchronously on the calling thread, so
     * the flag is stored before the method returns.
     */
    private void saveConsent(boolean consent) {
        // Pass the user's consent to StartApp
        StartAppSDK.setUserConsent (this, "pas",
                System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }


    /**
     * Builds a full-screen, untitled dialog from a layout with accept and decline buttons. A
     * non-null onDismiss runs before the consent is saved, and each button dismisses the dialog
     * itself afterwards.
     */
    private void showConsentDialog(final Runnable onDismiss) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);

        LayoutInflater inflater = this.getLayoutInflater();
        View v = inflater.inflate(R.layout.hvp7dxubbzvrt9fv,  null);
        Button btnOk = v.findViewById(R.id.Faahg7omjxwle);
        Button btnDecline = v.findViewById(R.id.J6qgbblcpc0a7fj65);

        dialog.setContentView(v);

        // Cancelling, by back key or touch outside, records a refusal only when a callback was
        // given; with null, as passed from the options menu here, nothing is saved.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (onDismiss != null) {
                    onDismiss.run();
                    saveConsent (false);
                }
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onDismiss != null) onDismiss.run();
                saveConsent (false);
                dialog.dismiss();
            }
        });

        // Accept follows the same order as decline (callback, save, dismiss) but passes true to
        // saveConsent.
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onDismiss != null) onDismiss.run();
                saveConsent (true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxomp6l6zas7x5yvc);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Button btnBack = findViewById(R.id.bhe3pu7kaa);
        // The on-screen back button reuses onBackPressed so it also informs the ad SDK.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button btn1 = findViewById(R.id.Uzcavsgwinuc);
        Button btn2 = findViewById(R.id.Mltryroqzdttzalf);
        Button btn3 = findViewById(R.id.Xkp2hzhnos7lwiz);
        Button btn4 = findViewById(R.id.B8pblna3s0qqdrgoc);
        Button btn5 = findViewById(R.id.Fxssytcbdgre1fc);
        Button btn6 = findViewById(R.id.wyxex42o);
        // The six handlers build the same intent and differ only in "eyib8qyomih1", which holds
        // the button's position as a string, "1" for btn1 up to "6" for btn6.
        // LoadingScreenActivity reads these same keys and joins the first three values into an
        // image asset path.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChapterMenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "3");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "1");
                // The title comes from one string resource, so all six entries pass the same text.
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.J8havdpoje));
                startActivity(intent);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChapterMenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "3");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "2");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.J8havdpoje));
                startActivity(intent);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChapterMenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "3");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "3");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.J8havdpoje));
                startActivity(intent);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChapterMenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "3");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "4");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.J8havdpoje));
                startActivity(intent);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChapterMenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "3");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "5");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.J8havdpoje));
                startActivity(intent);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChapterMenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "3");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "6");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.J8havdpoje));
                startActivity(intent);
            }
        });
    }

    /**
     * Always returns true, so every item counts as handled, including ids that match neither
     * branch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Fplx2a14l) {
            // Any exception from building or showing the dialog is caught and ignored, leaving the
            // activity as it was.
            try {
                // Passing null means no callback runs after the user answers.
                showConsentDialog(null);
            } catch (Exception exc) {}
        } else if (id == R.id.zetwil5csfsjm8m) {
            String url = getString(R.string.K4ydwrfb2nrtsi);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startActivity throws ActivityNotFoundException when nothing can handle the URL; it
            // is caught and ignored, and the user stays on this screen.
            try {
                startActivity(intent);
            } catch (Exception exc) {}
        }
        return true;
    }
}
