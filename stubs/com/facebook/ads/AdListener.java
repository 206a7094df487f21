// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: ad events.
package com.facebook.ads;

/** Events of an ad load. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
