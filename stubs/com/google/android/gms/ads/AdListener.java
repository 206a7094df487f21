// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: banner events.
package com.google.android.gms.ads;

/** Events of a banner load. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
