// Stand-in for the StartApp ad SDK, which no registry here serves: it shows no ads and only keeps
// what the app last told it, so that a run can see it.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /** The last consent value given, null while none was given. */
    public static Boolean userConsent;

    public static void init(Context context, String id, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
        userConsent = enabled;
    }
}
