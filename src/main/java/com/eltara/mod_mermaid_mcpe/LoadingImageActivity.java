/*
 * Shows the same asset picture as DualLoadingActivity from the four forwarded extras and starts a
 * one-stage fake load on a background thread as soon as it is created. The thread sleeps for
 * random times, raises a shared counter, and posts each view update to the main thread through a
 * handler. At 100 it reveals a message and a continue button; continue hides the progress views
 * and leaves through onBackPressed, which passes the back press to the ad SDK first. The options
 * menu and the consent dialog work as in DualLoadingActivity.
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
import android.view.View.OnClickListener;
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

public class LoadingImageActivity extends AppCompatActivity {

	/**
	 * Same key and file names as DualLoadingActivity, so both activities write the same preference
	 * entry.
	 */
	private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "infoirfkbfg";
	public static final String MYPREFS_INF_GDPR = "X8opw7u3gotfnjqa3";

	String imageCode;
	String imageNumber;
	String imagePrefix;
	String itemName;

	private ProgressBar progressBar;

	private TextView progressText;
	private TextView messageText;

	/**
	 * Percent written by the loader thread and read by posted runnables on the main thread when
	 * they run.
	 */
	private int progress = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reoes0njeojixqcn, menu);
		return true;
	}

	/**
	 * Sends the answer and the current time to the ad SDK, then sets the shown flag synchronously.
	 */
	private void saveConsent(boolean consented) {
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consented);
		getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit()
				.putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
	}

	private Handler handler = new Handler();

	/**
	 * Also reached from the continue button, so both ways out pass through the ad SDK before the
	 * activity finishes.
	 */
	@Override
	public void onBackPressed() {
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Returns null when the asset cannot be opened or decoded; the picture is then left empty.
	 */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		AssetManager assetManager = context.getResources().getAssets();

		Bitmap bitmap = null;
		try {
			InputStream inputStream = assetManager.open(path);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Cancelling saves false only when runOnDecide is non-null; the menu passes null, so a cancel
	 * there saves nothing.
	 */
	private void showConsentDialog(final Runnable runOnDecide) {
		final Dialog dialog = new Dialog(LoadingImageActivity.this,
				android.R.style.Theme_Light_NoTitleBar);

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

		setContentView(R.layout.ktvodtaih78);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		messageText = findViewById(R.id.nrreuxoj4efg);
		imageNumber = getIntent().getStringExtra("J46jzroqrs");
		progressText = findViewById(R.id.Xo488uao8w);
		imagePrefix = getIntent().getStringExtra("cvfogssxgzm");
		ImageView picture = findViewById(R.id.ut5fbw7bquhspin);
		itemName = getIntent().getStringExtra("Vgekigsup");
		progressBar = findViewById(R.id.Uaiv0gnbpel5);
		messageText.setText(getString(R.string.gbzbyf8zmdf) + " " + itemName + " "
				+ getString(R.string.G3tuzgct9evvnmz));
		imageCode = getIntent().getStringExtra("B1ocdialw0eaag");

		// Built the same way as in DualLoadingActivity, so the same extras show the same picture.
		picture.setImageBitmap(loadAssetBitmap(LoadingImageActivity.this, "img/cplks1j"
				+ imagePrefix + imageCode + imageNumber + ".jpg"));
		picture.setAdjustViewBounds(true);
		picture.setScaleType(ImageView.ScaleType.FIT_CENTER);

		final Button continueButton = findViewById(R.id.pzxvqnedbgpv);

		// The message and the continue button stay hidden until the final post after the loop.
		messageText.setVisibility(View.INVISIBLE);
		continueButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);

		// Simulated loading: advances the progress bar with random delays
		Runnable imageLoadingTask=new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(838);
				// Each pass sleeps 6 ms plus 1–152 ms, so one percent takes 7–158 ms, about
				// 0.7–15.8 s in all after the initial 838 ms. The loop ends early once the
				// activity is destroyed.
				while (progress < 100 && !isDestroyed()) {
					Random random = new Random();
					SystemClock.sleep(6);
					SystemClock.sleep(random.nextInt(152) + 1);
					progress++;
					handler.post(new Runnable() {

						@Override
						public void run() {
							progressBar.setProgress(progress);

							progressText.setText(String.valueOf(progress)
									+ getString(R.string.o2gyfxxuvzl9kdxv)
									+ " " + itemName);

						}

					});
				}
				// Queued after every per-step update, so the final text and the continue button
				// appear after the bar shows 100.
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressText.setText("100% OK");
						progress = 0;
						messageText.setVisibility(View.VISIBLE);
						continueButton.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		// Runs on each onCreate with no button press, starting from the counter's initial 0.
		new Thread(imageLoadingTask).start();


		continueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.INVISIBLE);
				progressText.setVisibility(View.INVISIBLE);
				progressText.setText("");

				// Leaves through the same back path as the system back key.
				onBackPressed();
			}
		});

	}

	/**
	 * Both handled items and any other item return true; failures to open the browser or the
	 * dialog are ignored.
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
		}
		return true;
	}
}
