// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which can't be had here: the reward of a
// rewarded ad (the app reads none of its details).
package com.applovin.mediation;

/** The reward handed to onUserRewarded. */
public interface MaxReward {
}
