// Stand-in for the AdMob SDK (com.google.android.gms.ads.interstitial), which can't be had here: an
// interstitial that answers "no fill" unless a test made AdMob ads fill (StubAds.setFill).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StubAds;

/** A loaded interstitial ad. */
public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    InterstitialAd() {
    }

    /** Loads an interstitial; the callback gets the ad when ads fill, else the no-fill error. */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        final boolean fill = StubAds.fills();
        StubAds.post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(StubAds.noFill());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad: the callback hears it shown and then dismissed. */
    public void show(Activity activity) {
        StubAds.showFullScreen(shown, callback, null);
        shown = true;
    }
}
