// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: the test switches
// of the stand-in and the delivery its ads share. No program code calls the switches; only a test's
// own call makes ads fill or rewards be granted.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Test switches of the AdMob stand-in, and how its ads answer. */
public final class StubAds {
    private static volatile boolean fill;
    private static volatile boolean rewardEarned;

    private StubAds() {
    }

    /** Makes every AdMob ad type load (true) or answer "no fill" (false, the default). */
    public static void setFill(boolean fill) {
        StubAds.fill = fill;
    }

    /** Makes a shown rewarded ad grant its reward (true) or close without one (false, the default). */
    public static void setRewardEarned(boolean rewardEarned) {
        StubAds.rewardEarned = rewardEarned;
    }

    /** Whether loads fill, as a test last set it. */
    public static boolean fills() {
        return fill;
    }

    /** The error a load gets when nothing fills. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdError.UNDEFINED_DOMAIN);
    }

    /**
     * Shows a full-screen ad: shown, then the reward when a test granted it and there is a reward
     * listener, then dismissed. An ad shown a second time fails to show, as in the SDK.
     */
    public static void showFullScreen(boolean alreadyShown, FullScreenContentCallback callback,
            OnUserEarnedRewardListener rewardListener) {
        final boolean reward = rewardListener != null && rewardEarned;
        post(() -> {
            if (alreadyShown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", AdError.UNDEFINED_DOMAIN));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (reward) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Runs a callback on the main thread later, as the SDK delivers its callbacks. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
