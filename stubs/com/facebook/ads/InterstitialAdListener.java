// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: interstitial
// events.
package com.facebook.ads;

/** Events of an interstitial: those of a load plus shown and dismissed. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
