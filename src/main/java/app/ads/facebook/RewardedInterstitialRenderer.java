/*
 * Supplies the rewarded-interstitial variant of a mediation rewarded ad. It passes the ad
 * configuration and load callback unchanged to b_2 and overrides a() to report the
 * rewarded-interstitial experience type, so everything else comes from the superclass.
 */
package app.ads.facebook;

import com.facebook.ads.AdExperienceType;
import com.google.ads.mediation.facebook.b_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public class RewardedInterstitialRenderer extends b_2 {
   public RewardedInterstitialRenderer(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
      super(mediationRewardedAdConfiguration, mediationAdLoadCallback);
   }

   @Override
   public AdExperienceType a() {
      return AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL;
   }
}
