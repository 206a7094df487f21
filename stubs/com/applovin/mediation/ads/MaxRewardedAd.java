// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads), which can't be had here: a rewarded
// ad that answers "no fill" unless a test made MAX ads fill (StubAds.setFill), and grants its reward
// only when a test said so (StubAds.setRewardEarned).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** The rewarded ad of an ad unit; one instance per unit, as in the SDK. */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private StubAds.Loaded loaded = new StubAds.Loaded();

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = new StubAds.Loaded();
        StubAds.load(adUnitId, listener, loaded);
    }

    public boolean isReady() {
        return loaded.ad != null;
    }

    /**
     * Shows a ready ad once: displayed and started; completed and rewarded only when a test granted
     * the reward; then hidden.
     */
    public void showAd() {
        if (!isReady()) {
            return;
        }
        MaxAd ad = loaded.ad;
        loaded.ad = null;
        MaxRewardedAdListener l = listener;
        boolean reward = StubAds.rewardEarned();
        StubAds.post(() -> {
            if (l == null) {
                return;
            }
            l.onAdDisplayed(ad);
            l.onRewardedVideoStarted(ad);
            if (reward) {
                l.onRewardedVideoCompleted(ad);
                l.onUserRewarded(ad, new MaxReward() {
                });
            }
            l.onAdHidden(ad);
        });
    }
}
