// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which can't be had here: rewarded ad
// events.
package com.applovin.mediation;

/** Events of a rewarded ad. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
