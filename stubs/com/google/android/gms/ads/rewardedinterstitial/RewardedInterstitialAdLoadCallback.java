// Stand-in for the AdMob SDK (com.google.android.gms.ads.rewardedinterstitial), which can't be had
// here: the result of a rewarded interstitial load.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Hears whether a rewarded interstitial loaded. */
public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
