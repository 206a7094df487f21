// Stand-in for the AdMob SDK (com.google.android.gms.ads.rewardedinterstitial), which can't be had
// here: a rewarded interstitial that answers "no fill" unless a test made AdMob ads fill
// (StubAds.setFill), and grants its reward only when a test said so (StubAds.setRewardEarned).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubAds;

/** A loaded rewarded interstitial ad. */
public class RewardedInterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    RewardedInterstitialAd() {
    }

    /** Loads a rewarded interstitial; the callback gets the ad when ads fill, else the no-fill error. */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedInterstitialAdLoadCallback loadCallback) {
        final boolean fill = StubAds.fills();
        StubAds.post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new RewardedInterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(StubAds.noFill());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad: shown, the reward if a test granted it, then dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        StubAds.showFullScreen(shown, callback, rewardListener);
        shown = true;
    }
}
