// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads), which can't be had here: the test
// switches of the stand-in. No program code calls them; only a test's own call makes ads fill or
// rewards be granted.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** Test switches of the MAX stand-in, and how its ads answer. */
public final class StubAds {
    private static volatile boolean fill;
    private static volatile boolean rewardEarned;

    private StubAds() {
    }

    /** Makes every MAX ad type load (true) or answer "no fill" (false, the default). */
    public static void setFill(boolean fill) {
        StubAds.fill = fill;
    }

    /** Makes a shown rewarded ad grant its reward (true) or close without one (false, the default). */
    public static void setRewardEarned(boolean rewardEarned) {
        StubAds.rewardEarned = rewardEarned;
    }

    static boolean rewardEarned() {
        return rewardEarned;
    }

    /**
     * Loads an ad for the unit: the listener hears onAdLoaded when ads fill, else onAdLoadFailed
     * with MAX's no-fill error (204). Reports whether it filled through the returned ad holder.
     */
    static void load(String adUnitId, MaxAdListener listener, Loaded loaded) {
        final boolean fills = fill;
        post(() -> {
            if (loaded.destroyed) {
                return;
            }
            if (fills) {
                loaded.ad = new MaxAd() {
                    @Override
                    public String toString() {
                        return "MaxAd{" + adUnitId + "}";
                    }
                };
                if (listener != null) {
                    listener.onAdLoaded(loaded.ad);
                }
            } else if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {
                    @Override
                    public String toString() {
                        return "MaxError{code=204, message=No Fill}";
                    }
                });
            }
        });
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The ad a load brought, if any, and whether its owner was destroyed. */
    static final class Loaded {
        MaxAd ad;
        boolean destroyed;
    }
}
