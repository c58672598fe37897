/*
 * Level menu screen. Each of six buttons starts LoadingActivity with four string extras, and the
 * extras differ only in the level number. A back button runs the overridden back handling, which
 * calls StartApp's back hook first. The options menu offers the same consent dialog and external
 * link as the image screen, and the consent flag is stored under the same preference file name and
 * key.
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

public class MenuActivity extends AppCompatActivity {

    /**
     * Same values as in ImageLoadingActivity, so the consent-shown flag is shared between the two
     * screens.
     */
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "Otbpxpc3k0v";

    // menu bar shows's
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    // handle menu actions
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every item returns true, including ids this switch does not handle.
        switch (item.getItemId()){
            // actions selected
            case R.id.menu_consent:
                try {
                    // A null onDismiss means a cancel does not save consent. Exceptions while
                    // building or showing the dialog are swallowed.
                    showConsentDialog(null);
                } catch (Exception exep){
                }
                break;
            case R.id.menu_link:
                final Uri uriUrl = Uri.parse(getString(R.string.link_url));
                final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                try {
                    // Throws ActivityNotFoundException when no app can view the URL. Here it is
                    // swallowed, and the tap has no effect.
                    startActivity(launchBrowser);
                } catch (Exception exep){
                }
        }

        return true;
    }

    // run activity_back
    @Override
    public void onBackPressed() {
        // StartApp's back hook runs first, and then the default back handling finishes the
        // activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    // GDPR consent
    private void saveConsent(final boolean shouldShowAds) {
        // write StartApp consent
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), shouldShowAds);
        // remember that the consent dialog was shown
        // StartApp receives the consent with the current time before the flag is stored. The flag
        // records only that a choice was made, not which one.
        // commit() writes synchronously, so the flag is stored before the dialog is dismissed.
        getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit()
                .putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * Full-screen consent dialog. A non-null onDismiss runs before consent is saved on either
     * button, and also on cancel.
     */
    private void showConsentDialog(final Runnable onDismiss) {
        // GDPR
        final Dialog dlgGdpr = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);

        final LayoutInflater inflater = getLayoutInflater();
        // No parent is given, so the inflated view has no container until setContentView places it
        // in the dialog.
        final View dlgView = inflater.inflate(R.layout.dialog_consent, null);
        final Button btnEnbl = dlgView.findViewById(R.id.btn_consent_enable);
        final Button btnDsbl = dlgView.findViewById(R.id.btn_consent_disable);

        dlgGdpr.setContentView(dlgView);
        // This listener fires on a back press or any other cancel. It saves false only when
        // onDismiss is non-null, and the menu always passes null.
        dlgGdpr.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.run();
                    saveConsent(false);
                }
            }
        });

        btnDsbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
                saveConsent(false);
                // Dismiss comes after saveConsent, so the stored flag is already written when the
                // dialog closes.
                dlgGdpr.dismiss();
            }
        });

        btnEnbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
                saveConsent(true);
                dlgGdpr.dismiss();
            }
        });

        // The dialog uses a full-screen light theme with no title bar, and it is not tied to any
        // saved state, so each menu tap builds a new one.
        dlgGdpr.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is requested after the layout is set.
        setContentView(R.layout.activity_menu);
        // orientation screen vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // action button return
        final Button backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Calls the overridden method, so the back button and the hardware back key behave
                // the same way.
                onBackPressed();
            }
        });

        // buttons - levels
        final Button btn1 = findViewById(R.id.btn_level1);
        final Button btn2 = findViewById(R.id.btn_level2);
        final Button btn3 = findViewById(R.id.btn_level3);
        final Button btn4 = findViewById(R.id.btn_level4);
        final Button btn5 = findViewById(R.id.btn_level5);
        final Button btn6 = findViewById(R.id.btn_level6);


        // action buttons
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These use the same four extra keys that ImageLoadingActivity reads. If the
                // values reach it unchanged, this button gives the asset path
                // "img/edzx2w0zfd9h3tpoc" + "2" + "for" + "1" + ".jpg".
                final Intent intent = new Intent(MenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "2");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "1");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.level_name));
                startActivity(intent);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identical to the first button except that the level extra is "2".
                final Intent intent = new Intent(MenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "2");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "2");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.level_name));
                startActivity(intent);
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the level extra changes, here to "3". Set "jdbrngklq" and "Ch3vuuls1" stay
                // "2" and "for" across all six buttons.
                final Intent intent = new Intent(MenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "2");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "3");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.level_name));
                startActivity(intent);
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level "4". The title extra is the same level_name string for every button, so
                // the number is what tells the levels apart.
                final Intent intent = new Intent(MenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "2");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "4");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.level_name));
                startActivity(intent);
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level "5", built and launched exactly like the other buttons.
                final Intent intent = new Intent(MenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "2");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "5");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.level_name));
                startActivity(intent);
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level "6", the highest the menu sends. Adding a level needs a new button id in
                // the layout and another listener like these.
                final Intent intent = new Intent(MenuActivity.this, LoadingActivity.class);
                intent.putExtra("jdbrngklq", "2");
                intent.putExtra("Ch3vuuls1", "for");
                intent.putExtra("eyib8qyomih1", "6");
                intent.putExtra("Y5meblmtwqqfrn6b", getString(R.string.level_name));
                startActivity(intent);
            }
        });
    }

}
