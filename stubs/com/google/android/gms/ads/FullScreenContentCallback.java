// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: events of a
// shown full-screen ad.
package com.google.android.gms.ads;

/** Events of a shown interstitial or rewarded ad. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
