// Stand-in for the StartApp ad SDK, which no registry here serves: it only keeps the value given.
package com.startapp.sdk.adsbase;

public class AutoInterstitialPreferences {

    public int secondsBetweenAds;

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        secondsBetweenAds = seconds;
        return this;
    }
}
