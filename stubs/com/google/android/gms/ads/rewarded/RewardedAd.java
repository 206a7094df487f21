// Stand-in for the AdMob SDK (com.google.android.gms.ads.rewarded), which can't be had here: a
// rewarded ad that answers "no fill" unless a test made AdMob ads fill (StubAds.setFill), and grants
// its reward only when a test said so (StubAds.setRewardEarned).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubAds;

/** A loaded rewarded ad. */
public class RewardedAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    RewardedAd() {
    }

    /** Loads a rewarded ad; the callback gets the ad when ads fill, else the no-fill error. */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        final boolean fill = StubAds.fills();
        StubAds.post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new RewardedAd());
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
