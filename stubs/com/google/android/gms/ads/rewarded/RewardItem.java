// Stand-in for the AdMob SDK (com.google.android.gms.ads.rewarded), which can't be had here: the
// reward a rewarded ad grants (the app reads none of its details).
package com.google.android.gms.ads.rewarded;

/** The reward handed to OnUserEarnedRewardListener. */
public interface RewardItem {
}
