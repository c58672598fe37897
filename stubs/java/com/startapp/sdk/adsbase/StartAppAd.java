// Stand-in for the StartApp ad SDK, which no registry here serves: it shows no ads and only keeps
// what the app last told it, so that a run can see it.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

public class StartAppAd {

    /** The splash config of the last showSplash call, null while none was asked for. */
    public static SplashConfig splash;
    public static boolean autoInterstitialEnabled;
    public static AutoInterstitialPreferences autoInterstitialPreferences;

    public static void disableSplash() {
        splash = null;
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        splash = config;
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        autoInterstitialPreferences = preferences;
    }

    public static void enableAutoInterstitial() {
        autoInterstitialEnabled = true;
    }

    public static void disableAutoInterstitial() {
        autoInterstitialEnabled = false;
    }

    /** No ad is shown on leaving. */
    public static void onBackPressed(Activity activity) {
    }
}
