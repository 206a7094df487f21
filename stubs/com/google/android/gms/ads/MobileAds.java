// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: initialisation
// has nothing to start, so it only notes that it ran.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Entry point of the SDK. */
public class MobileAds {
    private MobileAds() {
    }

    /** Initialises the SDK; here it only logs, as ads come from the stand-in's test switch. */
    public static void initialize(Context context) {
        Log.i("Ads", "MobileAds stand-in initialised for " + context.getPackageName());
    }
}
