/*
 * Shows an asset image chosen by three intent extras and, when Start is tapped, runs two timed
 * progress bars on a background thread. Reset then forwards the same extras to
 * ImageLoadingActivity. onCreate reads the extras, builds the asset path and wires the buttons.
 * The Start worker raises firstProgress and then secondProgress by one after each random delay and
 * posts every value to the views through uiHandler. The Reset button is made visible only after
 * the second bar reaches 100. The options menu and consent dialog work as in LauncherActivityOne.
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

import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ProgressActivity  extends AppCompatActivity {

    // consent dialog
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "Otbpxpc3k0v";
    /**
     * Same preferences file name as in LauncherActivityOne, so the consent flag lands in the same
     * file.
     */
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";

    /**
     * These four strings are filled from intent extras in onCreate and passed on unchanged by the
     * Reset button. Each is null if the starting intent lacks its key.
     */
    String imagePrefix;
    String imageInfix;
    String imageIndex;
    String title;

    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private TextView firstPercentText;
    private TextView secondPercentText;
    private TextView titleText;
    private Button startButton;
    private Button resetButton;

    /**
     * Counters run from 0 to 100. The worker thread writes them, and runnables posted to uiHandler
     * read them, so a posted update shows the value current when it runs, not when it was queued.
     */
    private int firstProgress = 0;
    private int secondProgress = 0;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to the
     * main thread's looper, where views may be changed.
     */
    private Handler uiHandler = new Handler();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.c39hw7g, menu);
        return true;
    }

    // consent dialog
    private void grantConsent(final boolean consent) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        // remember that the consent dialog has been answered
        getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit().
                putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is printed and
     * swallowed. BitmapFactory also returns null for data it cannot decode, so callers must accept
     * a null bitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assets.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // consent dialog
    private void showConsentDialog(final Runnable continuation) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout. hvp7dxubbzvrt9fv, null);
        Button btnDecline = layout.findViewById(R.id.J6qgbblcpc0a7fj65);
        Button btnOk = layout.findViewById(R.id.Faahg7omjxwle);

        dialog.setContentView(layout);
        // As in LauncherActivityOne, cancelling records a refusal only when a continuation is
        // given, and the menu passes null.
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
                if (continuation != null) continuation.run();
                grantConsent(false);
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continuation != null) continuation.run();
                grantConsent(true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jossh0yivxqktdcd);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        secondPercentText = findViewById(R.id.ymhhv5gppyt);
        titleText = findViewById(R.id.Phcyysqlxgmnxzn3o);
        imageIndex = getIntent().getStringExtra("eyib8qyomih1");
        startButton = findViewById(R.id.qpbghet);
        firstPercentText = findViewById(R.id.xgbhlfks3);
        imagePrefix = getIntent().getStringExtra("jdbrngklq");
        resetButton = findViewById(R.id.tmvnyudmbhsigjr8);
        ImageView resultImage = findViewById(R.id.ugikp9l7didq0qe);
        secondProgressBar = findViewById(R.id.Rbx0f6teop0td0ew9);
        title = getIntent().getStringExtra("Y5meblmtwqqfrn6b");
        firstProgressBar = findViewById(R.id.hyawonmb0qr4dqati);
        // The label is a resource string, a space and the title extra. A missing extra appears as
        // the text "null".
        titleText.setText(getString(R.string.Ux2wbed) + " " + title);

        imageInfix = getIntent().getStringExtra("Ch3vuuls1");
        // With the extras "1", "for" and "3", the path becomes img/edzx2w0zfd9h3tpoc1for3.jpg. A
        // missing file yields a null bitmap, which leaves the ImageView empty.
        resultImage.setImageBitmap(loadAssetBitmap(ProgressActivity.this, "img/" + "edzx2w0zfd9h3tpoc" + imagePrefix + imageInfix + imageIndex + ".jpg"));
        resultImage.setAdjustViewBounds(true);
        resultImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Reset stays hidden until the worker's second phase completes.
        resetButton.setVisibility(View.INVISIBLE);

        final Runnable progressRunnable = new Runnable() {
            public void run() {
            // The worker first pauses 812 ms. Each of the 100 first-phase steps then sleeps 6 ms
            // plus 1 to 157 ms, so the phase takes about 0.7 to 16.3 s.
            SystemClock.sleep(812);
            // The isDestroyed check ends the loop once the activity is destroyed. The posts after
            // the loop are still queued.
            while (firstProgress < 100 && !isDestroyed()) {
                Random random =new Random();
                SystemClock.sleep(6);

                SystemClock.sleep(random.nextInt(157) + 1);
                firstProgress++;

                // Update the UI in the UI thread
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstProgressBar.setProgress(firstProgress);
                        firstPercentText.setText(String.valueOf(firstProgress) + getString(R.string.Jkq1nn8tdfghxkyj) + " " + title);
                    }
                });
            }
            // This post is queued after the last step's update, so "100% OK" replaces the final
            // count. firstProgress is zeroed on the main thread while the worker carries on into
            // the second phase.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    firstPercentText.setText("100% OK");
                    // Reset progress
                    firstProgress = 0;
                }
            });
                // A 1730 ms gap separates the two phases before the second bar is revealed.
                SystemClock.sleep(1730);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    secondProgressBar.setVisibility(View.VISIBLE);
                    secondPercentText.setVisibility(View.VISIBLE);
                    }
                });

            // Each second-phase step sleeps 3 ms plus 1 to 135 ms, so 100 steps take about 0.4 to
            // 13.8 s.
            while (secondProgress < 100 && !isDestroyed()) {
                Random random =new Random();
                SystemClock.sleep(3);

                SystemClock.sleep(random.nextInt(135) + 1);
                secondProgress++;

                // Update the UI in the UI-thread
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setProgress(secondProgress);
                        secondPercentText.setText(String.valueOf(secondProgress) + getString(R.string.qwccowpumtvbiq) + " " + title);
                    }
                });
            }
            // This is the only place Reset becomes visible, and it runs after the second loop
            // ends.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    resetButton.setVisibility(View.VISIBLE);
                    secondPercentText.setText("100% OK");
                    // Reset progress
                    secondProgress = 0;
                }
            });
            }
        };

        // Start zeroes both bars, shows only the first, and disables itself, so no second worker
        // can start from it until Reset re-enables it.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstProgressBar.setProgress(0);
            secondProgressBar.setProgress(0);
                firstProgressBar.setVisibility(View.VISIBLE);
                firstPercentText.setVisibility(View.VISIBLE);
            // The background switches to another drawable while the button is disabled, and Reset
            // restores the original.
            startButton.setBackgroundResource(R.drawable.nf5divhg);
            startButton.setEnabled(false);
            resetButton.setVisibility(View.INVISIBLE);
                new Thread(progressRunnable).start();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Both counters are zeroed so the next Start runs both loops from 0 again.
            firstProgress = 0;
            secondProgress = 0;
            firstPercentText.setText("");
            secondPercentText.setText("");
            startButton.setBackgroundResource(R.drawable.msdpech6rjh);
            startButton.setEnabled(true);
            resetButton.setVisibility(View.INVISIBLE);
            firstProgressBar.setVisibility(View.INVISIBLE);
            secondProgressBar.setVisibility(View.INVISIBLE);
                firstPercentText.setVisibility(View.INVISIBLE);
            secondPercentText.setVisibility(View.INVISIBLE);

                // The same four extras go to ImageLoadingActivity. finish is not called, so this
                // screen stays on the back stack in its cleared state.
                Intent intent = new Intent(ProgressActivity.this, ImageLoadingActivity.class);
            intent.putExtra("Y5meblmtwqqfrn6b", title);
                intent.putExtra("Ch3vuuls1", imageInfix);
                intent.putExtra("eyib8qyomih1", imageIndex);
                intent.putExtra("jdbrngklq", imagePrefix);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.zetwil5csfsjm8m) {
            Uri uri = Uri.parse(getString(R.string.K4ydwrfb2nrtsi));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (Exception ignored) {}
        }

        // consent dialog
        else if (id == R.id.Fplx2a14l) {
            try {
                showConsentDialog(null);
            }
            catch (Exception ignored) {}
        }
        // Every item id is reported as handled, whether or not it matched.
        return true;
    }
}
