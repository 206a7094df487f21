// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: the result of a
// full-screen ad load.
package com.google.android.gms.ads;

/** Hears whether a full-screen ad of type AdT loaded. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
