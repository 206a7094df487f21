// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which can't be had here: banner events.
package com.applovin.mediation;

/** Events of a banner or MREC view. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
