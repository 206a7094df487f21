// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which can't be had here: ad events.
package com.applovin.mediation;

/** Events of a MAX ad. */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
