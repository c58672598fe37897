/*
 * Shows one asset image picked by intent extras, plus a timed progress bar that is not tied to any
 * loading work. onCreate loads the image at once and hides the description and back button. It
 * then starts a worker thread that raises a shared counter from 0 to 100 with random pauses. Each
 * step is posted through a Handler to the UI thread, and the final post shows the hidden views
 * again. The options menu opens a consent dialog that writes StartApp consent plus a "shown" flag
 * in shared preferences, or it opens a link in a browser.
 */
package com.eltara.mod_mermaid_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageLoadingActivity extends AppCompatActivity {

    private ProgressBar loadingBar;
    /**
     * Written only by the worker thread and read by runnables posted to the UI thread. A posted
     * update can show a later value than the one current when it was posted.
     */
    private int progress = 0;
    private TextView progressText;
    /**
     * Built while the activity is constructed on the main thread, so every runnable posted to it
     * runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    private TextView descriptionView;
    /**
     * The preference file name and key match the ones in MenuActivity, so both activities read and
     * write the same flag.
     */
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "Otbpxpc3k0v";
    /**
     * Filled from intent extras in onCreate. Any extra that is absent stays null.
     */
    String levelIndex, imageSet, levelTitle, separator;

    // read images in assets-folder
    public static Bitmap bitmapLoading(final Context context, final String path) {
        // Returns null when the asset cannot be opened, because the IOException is caught. It also
        // returns null when BitmapFactory cannot decode the stream, so callers must accept null.
        final AssetManager assetManager = context.getResources().getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
            // Reached only when open and decode finish without an exception.
            istr.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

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
                    // With a null onDismiss, cancelling the dialog saves nothing. Any exception
                    // from building or showing it is swallowed.
                    showConsentDialog(null);
                } catch (Exception exep){
                }
                break;
            // Last case, so there is no break and control simply leaves the switch.
            case R.id.menu_link:
                final Uri uriUrl = Uri.parse(getString(R.string.link_url));
                final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                try {
                    // Throws ActivityNotFoundException when no app handles ACTION_VIEW for the
                    // URL. That exception is swallowed here, so the tap does nothing.
                    startActivity(launchBrowser);
                } catch (Exception exep){
                }
        }

        return true;
    }

    // run activity_back
    @Override
    public void onBackPressed() {
        // StartApp's back hook runs before the normal back handling closes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    // GDPR consent
    private void saveConsent(final boolean shouldShowAds) {
        // write StartApp consent
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), shouldShowAds);
        // remember that the consent dialog was shown
        getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit()
                .putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * Shows a full-screen consent dialog with enable and disable buttons. Each button runs a
     * non-null onDismiss, calls saveConsent with true for enable or false for disable, and then
     * dismisses the dialog. Cancelling saves false only when onDismiss is non-null, so with the
     * null passed from the menu, a cancel leaves StartApp consent and the shown flag untouched.
     */
    private void showConsentDialog(final Runnable onDismiss) {
        // GDPR
        final Dialog dlgGdpr = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);

        final LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the view has no container until setContentView attaches it
        // to the dialog.
        final View dlgView = inflater.inflate(R.layout.dialog_consent, null);
        final Button btnEnbl = dlgView.findViewById(R.id.btn_consent_enable);
        final Button btnDsbl = dlgView.findViewById(R.id.btn_consent_disable);

        dlgGdpr.setContentView(dlgView);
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

        dlgGdpr.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_loading);
        // orientation screen vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // TextView Description
        descriptionView = findViewById(R.id.description_text);

        //get values levels and image's sets
        levelIndex = getIntent().getStringExtra("eyib8qyomih1");
        progressText = findViewById(R.id.progress_text);
        // A missing extra is null, and string concatenation turns it into "null" in the asset path
        // below. The open then fails and the image view gets a null bitmap.
        imageSet = getIntent().getStringExtra("jdbrngklq");

        // ImageView
        final ImageView imgMermaid = findViewById(R.id.image_view);
        // set name level
        levelTitle = getIntent().getStringExtra("Y5meblmtwqqfrn6b");

        // preloader
        loadingBar = findViewById(R.id.loading_bar);
        // text level name
        descriptionView.setText(getString(R.string.description_prefix) + " " + levelTitle + " " + getString(R.string.description_suffix));

        // image variant part of the asset name
        separator = getIntent().getStringExtra("Ch3vuuls1");

        // read images in assets-folder
        imgMermaid.setImageBitmap(bitmapLoading(ImageLoadingActivity.this, "img/edzx2w0zfd9h3tpoc"
                + imageSet + separator + levelIndex + ".jpg"));
        // scale image to fit the view
        imgMermaid.setAdjustViewBounds(true);
        // FIT_CENTER keeps the aspect ratio, and adjustViewBounds lets the view resize to match
        // it.
        imgMermaid.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // action button go
        final Button backButton = findViewById(R.id.btn_back);


        // hide TextView Description, Button go and progress visible
        descriptionView.setVisibility(View.INVISIBLE);
        // These two views stay hidden until the worker thread's final post makes them visible.
        backButton.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);

        // preloader worker thread
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // preloader sleeping
                SystemClock.sleep(838);
                // increment progress up to 100
                while (progress < 100 && !isDestroyed()) {
                    // randomise progress value
                    final Random rnd = new Random();
                    // Each step waits 6 ms plus 1 to 152 ms, so 7 to 158 ms. Added to the 838 ms
                    // start delay, the 100 steps take about 1.5 to 16.6 seconds.
                    SystemClock.sleep(6);
                    SystemClock.sleep(rnd.nextInt(152) + 1);

                    // The loop also stops once the activity is destroyed. The completion post
                    // below still runs in that case.
                    progress = progress + 1;
                    // handler message in to queue
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // set status progress in animation
                            loadingBar.setProgress(progress);
                            // For example, at progress 42 this shows "42", then the
                            // progress_suffix string, a space and the level title.
                            progressText.setText(String.valueOf(progress) + getString(R.string.progress_suffix) + " " + levelTitle);
                        }
                    });
                }
                // progress stopped exactly at 100%
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // statuse 100% complete
                        progressText.setText("100% OK");
                        // Resets the shared counter after it has reached 100 or the loop stopped
                        // early.
                        progress = 0;
                        // show description and button
                        descriptionView.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // A plain thread not tied to the lifecycle. Its only exit besides reaching 100 is the
        // isDestroyed check in the loop.
        new Thread(runnable).start();

        /// remove preloader
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                loadingBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                progressText.setText("");
                // Goes through the overridden onBackPressed, so StartApp's back hook runs before
                // the activity closes.
                onBackPressed();
            }
        });

    }

}
