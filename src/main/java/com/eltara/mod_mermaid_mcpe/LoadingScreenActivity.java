/*
 * Shows an asset image chosen from three intent extras. On a start tap it runs two simulated
 * progress bars on a background thread, then reveals a continue button that forwards the same four
 * extras to ProgressActivity. The background thread sleeps a random time between one-percent steps
 * and posts every UI change through a Handler on the main thread, so firstProgress and
 * secondProgress are shared between the two threads. Start is disabled during a run and re-enabled
 * only by continue, which also resets both bars. The options menu, consent dialog and back
 * handling behave as in ChapterMenuActivity.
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

public class LoadingScreenActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private ProgressBar secondProgressBar;
    private TextView progressText;
    private TextView secondProgressText;
    private Button startButton;
    private Button continueButton;
    /**
     * Written by the worker thread and by UI callbacks; posted runnables read it when they run,
     * not when posted, so the shown value can be a step ahead.
     */
    private int firstProgress = 0;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread; the worker thread touches views only through it.
     */
    private Handler handler = new Handler();
    private int secondProgress = 0;
    private TextView titleView;

    /**
     * Filled from the intent in onCreate and kept so that continue can forward them unchanged.
     */
    String imageSet;
    String imageNumber;
    String imageKind;
    String title;

    public static final String MYPREFS_INF_GDPR = "br4sgsqut";
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "Otbpxpc3k0v";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.c39hw7g, menu);
        return true;
    }

    @Override
    public void onBackPressed(){
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }


    /**
     * As in ChapterMenuActivity: StartApp gets the choice and a timestamp, and the shown flag is
     * committed synchronously.
     */
    private void saveConsent(boolean consent) {
        // Pass the user's consent to StartApp
        StartAppSDK.setUserConsent (this, "pas",
                System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * Decodes an image from the app's assets. Returns null when the file cannot be opened (the
     * IOException is printed) or when BitmapFactory cannot decode the data; callers get no other
     * error signal.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        AssetManager assets = context.getResources().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same dialog and listener order as in ChapterMenuActivity: callback, then saveConsent, then
     * dismiss.
     */
    private void showConsentDialog(final Runnable onDismiss) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);

        LayoutInflater inflater = this.getLayoutInflater();
        View v = inflater.inflate(R.layout.hvp7dxubbzvrt9fv,  null);
        Button btnOk = v.findViewById(R.id.Faahg7omjxwle);
        Button btnDecline = v.findViewById(R.id.J6qgbblcpc0a7fj65);

        dialog.setContentView(v);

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
        setContentView(R.layout.femoz0pcg);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageView imageView = findViewById(R.id.ugikp9l7didq0qe);
        secondProgressText = findViewById(R.id.ymhhv5gppyt);
        imageNumber = getIntent().getStringExtra("eyib8qyomih1");
        progressText = findViewById(R.id.xgbhlfks3);
        titleView = findViewById(R.id.Phcyysqlxgmnxzn3o);
        startButton = findViewById(R.id.shamy7y4par);
        imageSet = getIntent().getStringExtra("jdbrngklq");
        progressBar = findViewById(R.id.hyawonmb0qr4dqati);
        secondProgressBar = findViewById(R.id.Rbx0f6teop0td0ew9);
        continueButton = findViewById(R.id.tmvnyudmbhsigjr8);
        title = getIntent().getStringExtra("Y5meblmtwqqfrn6b");
        // A missing title extra is shown as the text "null", because string concatenation turns
        // null into that.
        titleView.setText(getString(R.string.hcdnuu6rrjfc7kiy) + " " + title);
        imageKind = getIntent().getStringExtra("Ch3vuuls1");
        // The path is the fixed prefix followed by set, kind and number; with extras "3", "for"
        // and "1" it is "img/edzx2w0zfd9h3tpoc3for1.jpg". A null extra becomes "null" in the path,
        // the open fails, and the view gets a null bitmap and shows no image.
        Bitmap bitmap = loadAssetBitmap(this, "img/edzx2w0zfd9h3tpoc" +  imageSet + imageKind + imageNumber + ".jpg");
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Continue stays hidden until the second bar finishes.
        continueButton.setVisibility(View.INVISIBLE);

        // Runs on a worker thread started by the start button. After an 830 ms pause, the first
        // bar advances one percent per step with a 7 ms sleep plus a random 1 to 330 ms, so 100
        // steps take between 0.8 s and 33.7 s, about 17 s on average.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {

                // Update the progress bar
                SystemClock.sleep(830);
                // The isDestroyed() check ends the loop early once the activity is gone; the steps
                // after the loop still run.
                while (firstProgress < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    SystemClock.sleep(7);
                    // nextInt(330) returns 0 to 329, so adding 1 gives a delay of 1 to 330 ms.
                    int progressDelayInt = rand.nextInt(330) + 1;
                    SystemClock.sleep(progressDelayInt);
                    firstProgress += 1;


                    // Update the progress bar on the UI thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(firstProgress);
                            progressText.setText(String.valueOf(firstProgress) + getString(R.string.b1yt6jsljf9olf) + " " + title);
                        }
                    });
                }
                // Handler posts run in order, so "100% OK" replaces the final percentage;
                // resetting firstProgress here lets a later run start again from zero.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("100% OK");
                        firstProgress = 0;
                    }
                });
                // A 1740 ms gap before the second bar appears.
                SystemClock.sleep(1740);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressText.setVisibility(View.VISIBLE);
                    }
                });
                // Each step sleeps 4 ms plus a random 1 to 172 ms, so 100 steps take between 0.5 s
                // and 17.6 s, about 9 s on average.
                while (secondProgress < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    SystemClock.sleep(4);
                    int progressDelayInt = rand.nextInt(172) + 1;
                    SystemClock.sleep(progressDelayInt);
                    secondProgress += 1;


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressText.setText(String.valueOf(secondProgress) + getString(R.string.Ewcwbtmn) + " " + title);
                        }
                    });
                }
                // Continue becomes visible here, once the second loop has ended.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        secondProgressText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };
        // The runnable is created once in onCreate, and each tap starts a new thread with it.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.nf5divhg);
                // Disabling start keeps a second worker thread from driving the same counters at
                // the same time; only continue enables it again.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                // No reference to the thread is kept, so nothing stops it except the isDestroyed()
                // checks.
                new Thread(progressRunnable).start();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets counters and hides the progress views before leaving, so returning to
                // this activity shows the initial state with start enabled.
                firstProgress = 0;
                secondProgress = 0;
                progressText.setText("");
                secondProgressText.setText("");
                startButton.setBackgroundResource(R.drawable.msdpech6rjh);
                startButton.setEnabled(true);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                secondProgressText.setVisibility(View.INVISIBLE);
                // The four values read in onCreate are forwarded under the same keys.
                Intent intent = new Intent(LoadingScreenActivity.this, ProgressActivity.class);
                intent.putExtra("Y5meblmtwqqfrn6b", title);
                intent.putExtra("Ch3vuuls1", imageKind);
                intent.putExtra("eyib8qyomih1", imageNumber);
                intent.putExtra("jdbrngklq", imageSet);
                startActivity(intent);
            }
        });

    }


    /**
     * As in ChapterMenuActivity: the consent dialog opens with no callback, a failing URL launch
     * is ignored, and every item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.Fplx2a14l) {
            try {
                showConsentDialog(null);
            } catch (Exception exc) {}
        } else if (id == R.id.zetwil5csfsjm8m) {
            String url = getString(R.string.K4ydwrfb2nrtsi);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception exc) {}
        }
        return true;
    }
}
