/*
 * Runs the app's main screen: it sets up the StartApp ad SDK, settles ad consent and checks a
 * remote configuration before showing ads. onCreate starts the SDK and, if a network is active,
 * starts a worker thread. That thread works out a consent flag from the device locale, reads up to
 * twelve lines from a configured URL and posts the results in a Bundle to resultHandler. The
 * handler copies them into fields and calls ensureConsent, whose callback shows the splash ad and
 * may schedule urlDialogTask. With no network, exitDialogTask shows a dialog whose OK finishes the
 * activity.
 */
package com.eltara.mod_mermaid_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity
{



    /**
     * Name of the private SharedPreferences file that holds the consent-dialog flag; saveConsent
     * and ensureConsent both open this same file.
     */
    public static final String MYPREFS_INF_GDPR = "br4sgsqut";
    /**
     * Key of the boolean that every saveConsent call sets to true, whatever the decision; once it
     * is true, ensureConsent skips the dialog on later launches.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "Otbpxpc3k0v";

    /**
     * These four fields are written only by resultHandler on the main thread and read by
     * urlDialogTask. The worker thread's locals of the same names are separate variables.
     */
    String redirectUrl;

    String secondaryInfo;

    String consentInfo;

    String dialogMessage;

    /**
     * The locale's country code is looked up here to build the fallback consent string: "FR" gives
     * "1:FR", while "US" or an empty code gives "0:US" or "0:".
     */
    String[] euCountries = {"CY", "IE","NO", "DK", "EE", "LT", "MF", "FR", "DE", "GR", "BM", "MC", "AT", "ME", "CZ", "YT", "IT", "LV", "FI", "HU", "PN", "SX", "AX", "SE", "GB", "HR", "RE", "BG", "PL", "NC", "TF", "AI", "BE", "PM", "GL", "SH", "AD", "MQ", "BL", "SI", "ES", "GI", "VA", "JE", "GG", "AW", "CW", "SM", "IS", "LI", "VG", "EU", "SK", "FK", "MS", "GF", "GP", "TC", "RO", "NL", "WF", "PF", "IO", "KY", "LU", "MT", "GS", "PT"};

    /**
     * Volatile so that the worker thread's spin loop sees the Handler that onCreate assigns on the
     * main thread after starting that thread.
     */
    volatile Handler resultHandler;
    String dialogTitle;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.c39hw7g, menu); return true; }

    @Override
    public void onBackPressed() { StartAppAd.onBackPressed(this); super.onBackPressed(); }

    /**
     * Passes the decision to the SDK with the current time, then commits the shown flag
     * synchronously. Either answer therefore stops the automatic dialog from appearing again.
     */
    private void saveConsent(final boolean userConsent) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), userConsent);
        final SharedPreferences prefs = getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * Shows a full-screen dialog with accept and decline buttons. Each path runs onDismiss before
     * saving the decision, so the ad callback starts before consent is recorded.
     */
    private void showConsentDialog(final Runnable onDismiss) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        final View dialogView = getLayoutInflater().inflate(R.layout.hvp7dxubbzvrt9fv, null);
        final Button btnOk = dialogView.findViewById(R.id.Faahg7omjxwle);
        final Button btnDecline = dialogView.findViewById(R.id.J6qgbblcpc0a7fj65);
        dialog.setContentView(dialogView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // A cancel saves "declined" only when a callback exists. When the dialog is opened
                // from the button or menu with null, a back-press cancel records nothing.
                if (null != onDismiss) { onDismiss.run(); saveConsent(false); }
            }
        });
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null != onDismiss) onDismiss.run();
                saveConsent(false);
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null != onDismiss) onDismiss.run();
                saveConsent(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Decides whether onConsentEstablished runs now or waits for the dialog. It runs at once if
     * the flag is already set or consent isn't required; otherwise it runs only after a button
     * press or a cancel.
     */
    private void ensureConsent(final boolean consentRequired, final Runnable onConsentEstablished) {
        final SharedPreferences prefs = getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE);
        final boolean dialogShown = prefs.getBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, false);
        if (dialogShown) {
            onConsentEstablished.run();
            return;
        }
        if (consentRequired) {
            showConsentDialog(new Runnable() {
                @Override
                public void run() {
                    onConsentEstablished.run();
                }
            });
        }
        else {
            onConsentEstablished.run();
        }
    }

    /**
     * Posted by the handler after consent is settled, so the fields are already filled. The dialog
     * can't be cancelled; OK opens redirectUrl, and a failure to start the view intent, such as no
     * app handling the URI, is swallowed.
     */
    final Runnable urlDialogTask = new Runnable() {
        @Override
        public void run() {
            try {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                else
                    builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(redirectUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info).show();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Used when no active network exists at startup. networkTask is never started, so
     * resultHandler never gets a message and consent and splash never run. OK finishes the
     * activity.
     */
    final Runnable exitDialogTask = new Runnable() {
        @Override
        public void run() {
            try {
                    AlertDialog.Builder builder;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    else
                        builder = new AlertDialog.Builder(MainActivity.this);

                    builder.setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                    .setTitle(getString(R.string.Yalzeea))
                    .setMessage(getString(R.string.Cvbcatinhh14ffgtl))
                     .show();
            } catch (Exception e) {
            }
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // The SDK is initialized before any other StartAppAd call in this class.
        StartAppSDK.init(this, getString(R.string.Dfsmv17jc), true);
        StartAppAd.disableSplash();

        // Runs on a background thread. Everything it computes reaches the activity only through
        // the Bundle sent to resultHandler, because its locals shadow the fields.
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {

                String consentInfo = "";
                String country = "";
                String appId = getString(R.string.Ok2olu0u);
                int responseCode = 0;
                String secondaryInfo = "", redirectUrl = "", dialogTitle ="", dialogMessage = "";

                // Android N added a locale list to Configuration; older versions expose a single
                // locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    country = getResources().getConfiguration().getLocales().get(0).getCountry();}
                else{
                    country = getResources().getConfiguration().locale.getCountry();}

                String rc = "";

			    if ( Arrays.asList(euCountries).contains(country) )
				    rc = rc + "1";
			    else
				    rc = rc + "0";

                // Fallback consent string. It stays in effect if the request fails, returns a
                // non-200 status or the first line doesn't parse.
                consentInfo = rc + ":" + country;

                try {
                    // The app id is passed as the "i" query parameter on the configured base URL.
                    URL url = new URL(getString(R.string.Awl8vtgtu8)+ "?i=" + appId);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                    // Any status other than 200 only disconnects, so every local keeps its default
                    // and responseCode stays 0.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            // Has 16 slots but at most 12 are written. Lines the server doesn't
                            // send stay "", so later indexing can't fail for short responses.
                            String[] responseLines = new String[]{"","","","","","","","","","","","","","","","",};
                            BufferedReader response = new BufferedReader(
                                    new InputStreamReader(urlConnection.getInputStream()));
                            int i = 0;
                            String strLine = "";
                            // Both operands are evaluated on every pass: with three lines, i
                            // reaches 4 when readLine returns null. With more than twelve lines, a
                            // thirteenth is read and discarded as i reaches 13, and the loop
                            // stops.
                            while ((strLine = response.readLine()) != null &  i++ < 12) {
                                responseLines[i-1] = strLine;
                            }
                            // An empty or non-numeric first line throws NumberFormatException. The
                            // outer catch swallows it, leaving the locale-based consentInfo and a
                            // responseCode of 0.
                            responseCode = Integer.parseInt(responseLines[0]);
                            if (responseCode != 0)
                            {
                                redirectUrl = responseLines[5];
                                consentInfo = responseLines[1];
                                secondaryInfo = responseLines[2];
                                dialogTitle = responseLines[3];
                                dialogMessage = responseLines[4];
                            }
                            else
                            {
                                consentInfo = responseLines[1];
                            }
                        } finally {
                            urlConnection.disconnect();
                        }
                    } else {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                }

                // wait until the handler has been created on the main thread
                while (resultHandler == null) {}

                // Each Bundle key must match the key that handleMessage reads, or the value
                // arrives as null.
                Message msg = resultHandler.obtainMessage();
                Bundle b = new Bundle();

                b.putString("zpqvz8o1", dialogMessage);
                b.putString("Bvm3rxtm9gbim", consentInfo);
                b.putString("I4ewrqdlm1zymkc", dialogTitle);
                b.putInt("gjhmjp8hs1j", responseCode);
                b.putString("gm7mg2hso", secondaryInfo);
                b.putString("D69gfsbgp1", redirectUrl);

                msg.setData(b);

                resultHandler.sendMessage(msg);
            }
        };

        // getActiveNetworkInfo returns null when there is no default network, which picks the exit
        // dialog instead of the fetch.
        ConnectivityManager connMgr = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null)
            new Thread(networkTask).start();
        else
            exitDialogTask.run();


        // The no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread, so handleMessage can show dialogs.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundleReceived = msg.getData();
                redirectUrl = bundleReceived.getString("D69gfsbgp1");
                final int responseCode = bundleReceived.getInt("gjhmjp8hs1j");
                consentInfo = bundleReceived.getString("Bvm3rxtm9gbim");
                secondaryInfo = bundleReceived.getString("gm7mg2hso");
                dialogMessage = bundleReceived.getString("zpqvz8o1");
                // Only the first character matters: "1:FR" requires consent, while "0:US" or an
                // empty line from the server does not.
                boolean consentRequired = consentInfo.startsWith("1");
                dialogTitle = bundleReceived.getString("I4ewrqdlm1zymkc");
                ensureConsent(consentRequired, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only once consent is settled, so the splash ad follows the consent
                        // dialog when one is needed. savedInstanceState is captured from onCreate.
                        StartAppAd.showSplash(MainActivity.this, savedInstanceState,  new SplashConfig()
                                .setTheme(SplashConfig.Theme.DEEP_BLUE));

                        StartAppAd.setAutoInterstitialPreferences( new AutoInterstitialPreferences().setSecondsBetweenAds(47));
                        StartAppAd.disableAutoInterstitial()    ;

                        // The redirect dialog is scheduled only when the code is 3 and the URL
                        // starts with "mark". It is posted with a 291 ms delay on the main looper.
                        if ((responseCode == 3) & redirectUrl.startsWith("mark"))
                            new Handler().postDelayed(urlDialogTask, 291);
                    }
                });
            }
        };

        // The layout is set after the network check, so when there is no network the exit dialog
        // is already shown before the buttons exist.
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Button buttonDownload = findViewById(R.id.ip9kxzz6ngajarshf);

        final Button buttonConsent = findViewById(R.id.So9yqamh);
        Button buttonTerminate = findViewById(R.id.Rtuv5k1);

        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(getString(R.string.K4ydwrfb2nrtsi));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Reopens the consent dialog with no callback, so only its buttons change the stored
        // decision.
        buttonConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showConsentDialog(null);
                } catch (Exception e) {
                }
            }
        });

        buttonTerminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the ad SDK's back handling runs before the
                // activity's default behavior.
                MainActivity.this.onBackPressed();
            }
        });



        // Each of these buttons starts its own activity with an explicit intent and doesn't finish
        // this screen.
        Button buttonLevelSet1 = findViewById(R.id.Qaojjcwhdzzls);
        Button buttonLevelSet2 = findViewById(R.id.Zjekawlv7rb);
        Button buttonLevelSet3 = findViewById(R.id.F9flo5yn3zdli6);
        Button buttonAbout = findViewById(R.id.Cbhx5ztfu);

        buttonLevelSet1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, com.eltara.mod_mermaid_mcpe.LauncherActivityOne.class);
                startActivity(i);

            }
        });

        buttonLevelSet2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, com.eltara.mod_mermaid_mcpe.MenuActivity.class);
                startActivity(i);


            }
        });

        buttonLevelSet3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, com.eltara.mod_mermaid_mcpe.ChapterMenuActivity.class);
                startActivity(i);


            }
        });

        buttonAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, com.eltara.mod_mermaid_mcpe.AboutActivity.class);
                startActivity(i);


            }
        });

    }



    /**
     * Both ids are checked separately, and true is returned for every item, including ids that
     * match neither.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (R.id.Fplx2a14l == id) {
            try {
                showConsentDialog(null);
            } catch (final Exception e) {
            }
        }
        if (R.id.zetwil5csfsjm8m == id) {
            final Uri uri = Uri.parse(getString(R.string.K4ydwrfb2nrtsi));
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (final Exception e) {
            }
        }
        return true;
    }
}
