/*
 * Shows a picture chosen from four launch-intent extras and runs a two-stage fake load that the
 * user starts. The loader runs on a background thread, sleeps for random times, raises two shared
 * counters in turn, and posts each view update to the main thread through a handler. When the
 * second stage reaches 100, Next appears; Next resets the screen and opens LoadingImageActivity
 * with the same four extras. onCreate also shows a rating dialog once per install and turns on
 * automatic ad interstitials. The options menu opens a URL from a string resource or shows a
 * consent dialog whose answer goes to the ad SDK and to preferences.
 */
package com.eltara.mod_mermaid_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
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

/**
 * Shows an asset image and runs two timed loading stages on a background thread when start is
 * pressed. Next resets the screen and opens LoadingImageActivity.
 */
public class DualLoadingActivity extends AppCompatActivity {

	/**
	 * Key in the MYPREFS_RTNG preferences that marks the rating dialog as shown, so onCreate
	 * offers it only once.
	 */
	private static final String SHARED_MYPREFS_RTNG_SHWD="urfuyy4ryonn";

	/**
	 * Key that saveConsent sets to true whether consent is given or refused.
	 */
	private static final String SHARED_MYPREFS_DLG_GDPR_SHWN="infoirfkbfg";
	public static final String MYPREFS_INF_GDPR="X8opw7u3gotfnjqa3";
	public static final String MYPREFS_RTNG="dlqvvxtly";

	/**
	 * These four extras are read from the launching intent in onCreate, joined into the asset
	 * image path, and passed on unchanged by the Next button.
	 */
	String imageCode;
	String imageNumber;
	String imagePrefix;
	String itemName;

	private Button startButton;
	private Button nextButton;
	private ProgressBar progressBar;
	private ProgressBar secondProgressBar;
	private TextView progressText;
	private TextView secondProgressText;
	private TextView messageText;

	/**
	 * First-stage percent: the loader thread writes it, and runnables posted to the main thread
	 * read it when they run, which may be after it has moved on.
	 */
	private int progress=0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reoes0njeojixqcn, menu);
		return true;
	}

	/**
	 * Sends the answer and the current time to the ad SDK, then sets the shown flag; commit writes
	 * synchronously on the calling thread.
	 */
	private void saveConsent(boolean consented) {
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consented);
		getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit()
				.putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
	}

	/**
	 * Built while the activity is constructed on the main thread, so runnables posted here run on
	 * that thread and may touch views.
	 */
	private Handler handler=new Handler();

	/**
	 * Second-stage percent, shared between threads in the same way as progress.
	 */
	private int secondProgress=0;

	/**
	 * Returns null, after printing the trace, when the asset cannot be opened, and also when
	 * BitmapFactory cannot decode the data.
	 */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		AssetManager assetManager = context.getResources().getAssets();

		Bitmap bitmap = null;
		try
		{
			InputStream inputStream = assetManager.open(path);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * Either button runs runOnDecide when one is given, saves the answer and dismisses. Cancelling
	 * saves false only when runOnDecide is non-null, so the menu's null call records nothing on
	 * cancel.
	 */
	private void showConsentDialog(final Runnable runOnDecide) {
		final Dialog dialog = new Dialog(DualLoadingActivity.this, android.R.style.Theme_Light_NoTitleBar);
		View view = getLayoutInflater().inflate(R.layout.enfy45a0m4hnk, null);
		Button agreeButton = view.findViewById(R.id.Cqkaslhgkryg43w);
		Button disagreeButton = view.findViewById(R.id.Xebusshwiorwwwk);
		dialog.setContentView(view);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (runOnDecide != null) {
					runOnDecide.run();
					saveConsent(false);
				}
			}
		});
		disagreeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (runOnDecide != null)
					runOnDecide.run();
				saveConsent(false);
				dialog.dismiss();
			}
		});
		agreeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (runOnDecide != null)
					runOnDecide.run();
				saveConsent(true);
				dialog.dismiss();
			}
		});

		dialog.show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tfd38xxotpfqrm88o);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		secondProgressText=findViewById(R.id.Dbcph69g);
		messageText=findViewById(R.id.Xofnjjhsl3);
		imageNumber = getIntent().getStringExtra("J46jzroqrs");
		startButton=findViewById(R.id.lx2kp8ddsa);
		progressText=findViewById(R.id.Xo488uao8w);
		imagePrefix=getIntent().getStringExtra("cvfogssxgzm");
		nextButton=findViewById(R.id.Sbythuybc);
		ImageView picture = findViewById(R.id.ut5fbw7bquhspin);
		secondProgressBar=findViewById(R.id.lixgstz);
		itemName = getIntent().getStringExtra("Vgekigsup");
		progressBar=findViewById(R.id.Uaiv0gnbpel5);
		messageText.setText(getString(R.string.Atzk9opf7) + " " 
		+ itemName);
		imageCode=getIntent().getStringExtra("B1ocdialw0eaag");

		// Plain concatenation: prefix "a", code "b" and number "1" give img/cplks1jab1.jpg. A
		// missing extra becomes the text "null" in the path, the open fails, and the picture stays
		// empty.
		picture.setImageBitmap(loadAssetBitmap(DualLoadingActivity.this, "img/cplks1j" +
				imagePrefix + imageCode + imageNumber + ".jpg"));
		picture.setAdjustViewBounds(true);
		picture.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Hidden until the second stage posts its final update.
		nextButton.setVisibility(View.INVISIBLE);

		// Simulated loading in two stages, each advancing its own progress bar
		final Runnable loadingTask=new Runnable()
		{

			@Override
			public void run() {

				SystemClock.sleep(707);
				// Each pass sleeps 7 ms plus 1–365 ms (nextInt(365) gives 0–364), so one percent
				// takes 8–372 ms and the stage about 0.8–37 s. The loop ends early once the
				// activity is destroyed, but the posts after it are still queued.
				while (progress<100 && !isDestroyed())
				{
					Random random=new Random();
					SystemClock.sleep(7);
					SystemClock.sleep(random.nextInt(365)+1);
					progress++;
					handler.post(new Runnable() {

						@Override
						public void run() {
							progressBar.setProgress(progress);
							progressText.setText(String.valueOf(progress) +
								getString(R.string.Uocle55latdix)
									+ " " + itemName);

						}




					});
				}
				// The reset runs on the main thread after the last queued update, so the next
				// start counts from 0 again.
				handler.post(new Runnable()
				{


					@Override
					public void run() {
						progressText.setText("100% OK");
						progress=0;


					}
				});

				// A pause between the stages, after which the second bar and its text are
				// revealed.
				SystemClock.sleep(1688);
				handler.post(new Runnable(){

					@Override
					public void run() {
						secondProgressBar.setVisibility(View.VISIBLE);
						secondProgressText.setVisibility(View.VISIBLE);
					}
				});

				// Same scheme with 4 ms plus 1–184 ms, so each percent takes 5–188 ms.
				while (secondProgress<100 && !isDestroyed())
				{
					Random random=new Random();
					SystemClock.sleep(4);
					SystemClock.sleep(random.nextInt(184)+1);
					secondProgress++;
					handler.post(new Runnable() {

						@Override
						public void run() {
							secondProgressBar.setProgress(secondProgress);
							secondProgressText.setText(String.valueOf(secondProgress) +
									getString(R.string.dablgtmh2x3n0nn)
							+ " " + itemName);




						}


					});
				}
				// Posted only after both loops finish, so Next appears only when the second
				// counter has reached 100 or the activity has been destroyed.
				handler.post(new Runnable()
				{



					@Override
					public void run() {

						nextButton.setVisibility(View.VISIBLE);
						secondProgressText.setText("100% OK");
						secondProgress=0;

					}
				});



			}
		};


		startButton.setOnClickListener(new OnClickListener()
		{


			@Override
			public void onClick(View v) {

				// Start stays disabled until Next enables it again, so the button cannot start a
				// second loader while one is running.
				progressBar.setProgress(0);
				secondProgressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
				startButton.setBackgroundResource(R.drawable.xi6itwr0lobiq);
				startButton.setEnabled(false);
				nextButton.setVisibility(View.INVISIBLE);

		new Thread(loadingTask).start();


			}
		});

		// The flag is committed right after the dialog is shown, so later launches skip the
		// dialog.
		SharedPreferences prefsRate=getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE);
		boolean rateShown=prefsRate.getBoolean(SHARED_MYPREFS_RTNG_SHWD, false);
		if (!rateShown)
		{
			RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
					.setDefaultNumberOfStars(5)
					.setRateButtonTextColor(getResources().getColor(R.color.m2efgtab8))
					.setIconCloseColorFilter(getResources().getColor(R.color.hcf0stuimyhlmfy))
					.setRateButtonBackgroundColor(getResources().getColor(R.color.n2u3d2g6h9j5dcia))
					.setBodyTextColor(getResources().getColor(R.color.m2efgtab8))
					.setHeaderBackgroundColor(getResources().getColor(R.color.id1bc06sp))
					.setRateButtonPressedBackgroundColor(getResources().getColor(R.color.n2u3d2g6h9j5dcia))
					.setBodyBackgroundColor(getResources().getColor(R.color.hcf0stuimyhlmfy))
					.showAppIcon(R.mipmap.ic_launcher).build();

			rateMeDialog.show(getFragmentManager(), "custom-dialog");
			getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE).edit()
					.putBoolean(SHARED_MYPREFS_RTNG_SHWD, true).commit();
		}



		StartAppAd.enableAutoInterstitial();

		nextButton.setOnClickListener(
				new OnClickListener(){

					@Override
					public void onClick(View v)
					{

						// Puts the screen back to its pre-start state before leaving, so returning
						// to this activity shows a fresh start button.
						progress=0;
						secondProgress=0;
						progressText.setText("");
						secondProgressText.setText("");
						startButton.setBackgroundResource(R.drawable.y2zmteedj7tp);
						startButton.setEnabled(true);
						nextButton.setVisibility(View.INVISIBLE);


						progressBar.setVisibility(View.INVISIBLE);
						secondProgressBar.setVisibility(View.INVISIBLE);
						progressText.setVisibility(View.INVISIBLE);
						secondProgressText.setVisibility(View.INVISIBLE);
						// Uses the same extra keys that onCreate reads, so the next screen builds
						// the same image path.
						Intent intent=new Intent(DualLoadingActivity.this, LoadingImageActivity.class);
						intent.putExtra("Vgekigsup",itemName);
						intent.putExtra("B1ocdialw0eaag",imageCode);
						intent.putExtra("J46jzroqrs", imageNumber);
						intent.putExtra("cvfogssxgzm", imagePrefix);
						startActivity(intent);
					}
				});

	}

	/**
	 * Every item, including unknown ones, returns true, and any failure to open the browser or the
	 * dialog is ignored.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
// Handle item selection
		switch (item.getItemId()) {
			case R.id.Q5becejby7bz49kr:
		       Uri uriUrl = Uri.parse(getString(R.string.C6t7x9377v2xl));
				try {
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

					startActivity(launchBrowser);
				} catch (Exception ex){}
				return true;

			case R.id.P7fieem4:
				try {
					showConsentDialog(null);
				} catch (Exception ex){}
				return true;

			default:
				return true;
		}
	}
}
