/*
 * Shows a portrait-locked about screen whose menu opens a link taken from a string resource or
 * opens a consent dialog, and whose button leaves through the same back-press path as the system
 * back key. The dialog's buttons hand the user's choice to the StartApp SDK and set a flag in
 * private shared preferences, using the same names and the same dialog code as LoadingActivity.
 */
package com.eltara.mod_mermaid_mcpe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class AboutActivity extends AppCompatActivity {
    
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        getMenuInflater().inflate(R.menu.c39hw7g, menu);
        return true;
    }
    
    
    @Override
    public void onBackPressed() {
        // The ad SDK's hook runs before super.onBackPressed() finishes the activity; the screen's
        // own button also comes through here.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    
    
    private static final String SHARED_MYPREFS_DIALOG_SHOWN = "Otbpxpc3k0v";
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";
    
    /**
     * Passes the choice to the SDK with the current time in milliseconds, then sets the shown
     * flag; commit() writes synchronously, and the flag becomes true for both answers, so it
     * records that a choice was made, not which one.
     */
    private void saveConsent(boolean consent){
        
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE)
            .edit()
            .putBoolean(SHARED_MYPREFS_DIALOG_SHOWN, true)
            .commit();
    }
    
    
    
    private void showConsentDialog(Runnable exit){
        final Dialog consentDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        
        View consentDialogView = getLayoutInflater().inflate(R.layout.hvp7dxubbzvrt9fv, null);
        
        Button consentDialogOk = consentDialogView.findViewById(R.id.Faahg7omjxwle);
        
        Button consentDialogCancel = consentDialogView.findViewById(R.id.J6qgbblcpc0a7fj65);
        
        
        consentDialog.setContentView(consentDialogView);
        
        // A dialog cancel, such as by the back key, saves nothing when exit is null, and the menu
        // always passes null.
        consentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (exit != null) {
                    exit.run();
                    saveConsent(false);
                }
            }
        });
        
        consentDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exit != null) {
                    exit.run();
                }
                saveConsent(false);
                consentDialog.dismiss();
            }
        });
        
        
        consentDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exit != null) {
                    exit.run();
                }
                saveConsent(true);
                consentDialog.dismiss();
            }
        });
        
        consentDialog.show();
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr5rvzvpss);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        
        
        
        
        
        Button button = findViewById(R.id.bhe3pu7kaa);
        
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        int id = item.getItemId();
        
        
        
        if (id == R.id.zetwil5csfsjm8m) {
            
            String url = getString(R.string.K4ydwrfb2nrtsi);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no app can handle the link, the exception is swallowed and the item still counts
            // as handled.
            try{
                startActivity(myIntent);
                
            }
            catch (Exception ex){
            }
            return true;
        }
        
        if (id == R.id.Fplx2a14l) {
            try {
                showConsentDialog(null);
            }catch (Exception e){
            }
            return true;
        }
        
        // Unknown items are also reported as handled, so they never reach the superclass.
        return true;
    }
}
