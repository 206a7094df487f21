// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads), which can't be had here: an
// interstitial that answers "no fill" unless a test made MAX ads fill (StubAds.setFill); shown, it is
// displayed and then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/** An interstitial for an ad unit. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private StubAds.Loaded loaded = new StubAds.Loaded();

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = new StubAds.Loaded();
        StubAds.load(adUnitId, listener, loaded);
    }

    public boolean isReady() {
        return loaded.ad != null && !loaded.destroyed;
    }

    /** Shows a ready ad once: displayed, then hidden. */
    public void showAd() {
        if (!isReady()) {
            return;
        }
        MaxAd ad = loaded.ad;
        loaded.ad = null;
        MaxAdListener l = listener;
        StubAds.post(() -> {
            if (l != null) {
                l.onAdDisplayed(ad);
                l.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        loaded.destroyed = true;
    }
}
