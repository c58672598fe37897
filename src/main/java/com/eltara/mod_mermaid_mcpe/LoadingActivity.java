/*
 * Runs a portrait-locked screen that shows an asset image chosen from intent extras. When start is
 * pressed, it plays two timed progress stages on a background thread, then reveals a next button
 * that forwards the same extras to LoadingScreenActivity. The worker thread only sleeps and bumps
 * the progress counters, and every view change is posted through handler to the main thread, where
 * the shared counter fields are read when each post runs. A one-time rating dialog appears on
 * first creation, and the menu and consent dialog behave as in AboutActivity with the same
 * preference names.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidsx.rateme.RateMeDialog;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    
    
    
    private ProgressBar progressBar;
    private TextView titleText;
    
    
    private ProgressBar secondProgressBar;
    private TextView secondPercentText;
    
    private TextView percentText;
    private Button nextButton;
    private Button startButton;
    
    /**
     * Both counters run from 0 to 100; the worker thread increments them and the posted runnables
     * read them, and each is reset to 0 at the end of its stage and again by the next button.
     */
    private int progress = 0;
    /**
     * Created while the activity is constructed on the main thread, so its posts run there; that
     * is why the worker thread touches views only through it.
     */
    private Handler handler = new Handler();
    
    private int secondProgress = 0;
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        getMenuInflater().inflate(R.menu.c39hw7g, menu);
        return true;
    }
    
    /**
     * Separate preferences file that records whether the rating dialog has already been shown.
     */
    public static final String MYPREFS_RTNG = "rtbz4zz";
    private static final String SHARED_MYPREFS_RATING_SHOWN = "Eksvezg6saw3gruh";
    
    /**
     * Identical to AboutActivity's names, so consent recorded on either screen sets the same
     * stored flag.
     */
    private static final String SHARED_MYPREFS_DIALOG_SHOWN = "Otbpxpc3k0v";
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";
    
    /**
     * Hands the choice, with the current time in milliseconds, to the SDK, then sets the shown
     * flag to true whatever the answer; commit() writes before returning.
     */
    private void saveConsent(boolean consent){
        
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE)
            .edit()
            .putBoolean(SHARED_MYPREFS_DIALOG_SHOWN, true)
            .commit();
    }
    
    
    /**
     * Returns null when the asset can't be opened (the IOException is logged) or when its data
     * can't be decoded; onCreate passes the result straight to the ImageView, where null leaves no
     * picture.
     */
    public static Bitmap loadAssetBitmap(Context context, String imgName) {
        
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        
        try {
            inputStream = assetManager.open(imgName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
        
    }
    
    /**
     * exit runs before the choice is saved, and the only caller here passes null, so the Cancel
     * button still saves false but a dialog cancel by the back key saves nothing.
     */
    private void showConsentDialog(Runnable exit){
        final Dialog consentDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        
        View consentDialogView = getLayoutInflater().inflate(R.layout.hvp7dxubbzvrt9fv, null);
        
        Button consentDialogOk = consentDialogView.findViewById(R.id.Faahg7omjxwle);
        
        Button consentDialogCancel = consentDialogView.findViewById(R.id.J6qgbblcpc0a7fj65);
        
        
        consentDialog.setContentView(consentDialogView);
        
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
        setContentView(R.layout.wd5kxns4fn);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        
        progressBar = findViewById(R.id.hyawonmb0qr4dqati);
        titleText = findViewById(R.id.Phcyysqlxgmnxzn3o);
        
        // The four extras are kept in fields so the next button can forward them unchanged; a
        // missing extra is null, which string concatenation turns into the text "null".
        title = getIntent().getStringExtra("Y5meblmtwqqfrn6b");
        part2 = getIntent().getStringExtra("Ch3vuuls1");
        part3 = getIntent().getStringExtra("eyib8qyomih1");
        part1 = getIntent().getStringExtra("jdbrngklq");
        
        titleText.setText(getString(R.string.Jybwb6wy4) + " " + title);
        percentText = findViewById(R.id.xgbhlfks3);
        nextButton = findViewById(R.id.tmvnyudmbhsigjr8);
        startButton = findViewById(R.id.wwcugzdnxkt);
        secondPercentText = findViewById(R.id.ymhhv5gppyt);
        secondProgressBar = findViewById(R.id.Rbx0f6teop0td0ew9);
        
        
        ImageView imgView = findViewById(R.id.ugikp9l7didq0qe);
        
        
        // The path puts part1, part2 and part3 in that order after a fixed prefix; with part1 "a",
        // part2 "b" and part3 "c" it becomes img/edzx2w0zfd9h3tpocabc.jpg.
        imgView.setImageBitmap(loadAssetBitmap(this, "img/" + "edzx2w0zfd9h3tpoc" + part1 + part2 + part3 + ".jpg"));
        
        imgView.setAdjustViewBounds(true);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        // Hidden until the second stage finishes, so the user can't move on mid-run.
        nextButton.setVisibility(View.INVISIBLE);
        
        // Runs two simulated progress stages with random delays, then shows the next button
        Runnable progRun = new Runnable() {
            // Stage one waits 707 ms, then takes 100 steps of 7 ms plus a random 1 to 365 ms, so 8
            // to 372 ms per step and about 19 s on average; each loop stops early once the
            // activity is destroyed.
            public void run() {
                SystemClock.sleep(707);
                
                while (progress < 100 && !isDestroyed()) {
                    Random random = new Random();
                    
                    SystemClock.sleep(7);
                    int rnd = random.nextInt(365) + 1;
                    SystemClock.sleep(rnd);
                    progress++;
                    
                    // The posted runnable reads progress when it runs, not when it is posted, so
                    // the number shown may already belong to a later step.
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            
                            
                            percentText.setText(String.valueOf(progress) + getString(R.string.jpenly1b3yp5p) + " "
                                + title);
                            
                            
                        }
                    });
                    
                    
                }
                // Resets progress on the main thread after the loop has finished reading it, so
                // the next run starts stage one from zero.
                handler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100% OK");
                        progress = 0;
                        
                    }
                });
                
                // Pause of 1688 ms between the stages, before the second bar and label appear.
                SystemClock.sleep(1688);
                
                handler.post(new Runnable() {
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondPercentText.setVisibility(View.VISIBLE);
                        
                    }
                });
                
                // Stage two uses 4 ms plus a random 1 to 184 ms per step, so 5 to 188 ms per step
                // and about 9.7 s over 100 steps on average.
                while (secondProgress < 100 && !isDestroyed()) {
                    Random random = new Random();
                    
                    SystemClock.sleep(4);
                    int rnd = random.nextInt(184) + 1;
                    SystemClock.sleep(rnd);
                    secondProgress++;
                    
                    handler.post(new Runnable() {
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            
                            
                            secondPercentText.setText(String.valueOf(secondProgress) + getString(R.string.jgm0ovmzvhv3yi1xc)
                                + " " + title);
                            
                            
                        }
                    });
                }
                // Showing the next button is the last action of the run; the thread then ends.
                handler.post(new Runnable() {
                    public void run() {
                        nextButton.setVisibility(View.VISIBLE);
                        secondPercentText.setText("100% OK");
                        secondProgress = 0;
                        
                    }
                });
                
                
            }
        };
        
        // Disabling start here means only one worker thread runs at a time; the button is enabled
        // again only by the next button, which appears after both stages.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                
                startButton.setBackgroundResource(R.drawable.nf5divhg);
                startButton.setEnabled(false);
                nextButton.setVisibility(View.INVISIBLE);
                
                new Thread(progRun).start();
            }
        });
        
        
        
        // Shown only on the first creation ever: the flag is written right after show(), whatever
        // the user does in the dialog, so later creations skip it.
        if(!getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE).getBoolean(SHARED_MYPREFS_RATING_SHOWN,false)){
            
        RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
        
        
        
            
            .setDefaultNumberOfStars(5)
            
            .setRateButtonTextColor(getResources().getColor(R.color.Mwzrjky8))
            .setIconCloseColorFilter(getResources().getColor(R.color.jgsqe1noq67ta))
            
            .setRateButtonBackgroundColor(getResources().getColor(R.color.Xpdqicieqynoeg3zv))
            
            
            .setBodyTextColor(getResources().getColor(R.color.Mwzrjky8))
            
            
            .setHeaderBackgroundColor(getResources().getColor(R.color.Uihxmcu1n5we9si))
            .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.Xpdqicieqynoeg3zv))
            
            
            .setBodyBackgroundColor(getResources().getColor(R.color.jgsqe1noq67ta))
            
            
            .showAppIcon(R.mipmap.ic_launcher)
            
            
            .build();
        rateMeDialog.show(getFragmentManager(), "custom-dialog");
            
            getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE)
                
                .edit()
                
                .putBoolean(SHARED_MYPREFS_RATING_SHOWN, true)
                
                .commit();
            
        }
        
        
        
        StartAppAd.enableAutoInterstitial();
        
        // Puts the screen back to its state before start was pressed, so returning here shows a
        // fresh run, then forwards the four extras under the same keys.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progress = 0;
                secondProgress = 0;
                percentText.setText("");
                secondPercentText.setText("");
                
                
                startButton.setBackgroundResource(R.drawable.msdpech6rjh);
                startButton.setEnabled(true);
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                secondPercentText.setVisibility(View.INVISIBLE);
                
                Intent intent = new Intent(LoadingActivity.this,LoadingScreenActivity.class);
                intent.putExtra("Y5meblmtwqqfrn6b", title);
                intent.putExtra("Ch3vuuls1", part2);
                intent.putExtra("eyib8qyomih1", part3);
                intent.putExtra("jdbrngklq", part1);
                startActivity(intent);
                
                
            }
        });
    }
    
    
    
    
    /**
     * Package-private fields filled from the intent in onCreate and read by the progress labels
     * and the next button.
     */
    String title;
    String part2;
    String part3;
    String part1;
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        int id = item.getItemId();
        
        
        
        if (id == R.id.zetwil5csfsjm8m) {
            
            String url = getString(R.string.K4ydwrfb2nrtsi);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A failure to start the link's activity is swallowed, and the item still counts as
            // handled.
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
        
        // Every item, known or not, is reported as handled.
        return true;
    }
}
