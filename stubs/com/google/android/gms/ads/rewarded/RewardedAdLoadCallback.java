// Stand-in for the AdMob SDK (com.google.android.gms.ads.rewarded), which can't be had here: the
// result of a rewarded ad load.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Hears whether a rewarded ad loaded. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
