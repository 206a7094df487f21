/*
 * One OnClickListener class serves three screens: the constructor's int selects how the stored
 * target is cast and what a click does. Kind 0 shows a VPN warning on a NoneActivity, kind 1
 * builds a WhatsApp dynamic link from a ShareDialogFragment and closes it, and kind 2 starts
 * loading a rewarded ad for a PremiumDialogFragment. A kind paired with the wrong target type
 * fails with ClassCastException only when clicked.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.landetec.app.ui.activities.NoneActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import app.dialogs.ShareDialogFragment;
import app.relatedposts.InterstitialLoadCallback;
import app.relatedposts.MaxRewardListener;
import app.relatedposts.PremiumDialogFragment;
import app.relatedposts.RewardedLoadCallback;

import app.share.ShareTarget;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchingClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 2 have cases; any other value does nothing.
        switch (this.kind) {
            case 1:
                ShareDialogFragment sheet = (ShareDialogFragment) this.target;
                int i = ShareDialogFragment.DEFAULT_STYLE;
                Objects.requireNonNull(sheet);
                // valueOf of WHATSAPP's own name yields WHATSAPP.
                ShareTarget shareWith = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
                sheet.createDynamicLink(sheet.requireActivity(), sheet.getArguments(), shareWith);
                // getDialog is null when the fragment is not shown as a dialog, so dismissal is
                // skipped.
                if (sheet.getDialog() != null) {
                    sheet.getDialog().dismiss();
                    return;
                }
                return;
            case 2:
                PremiumDialogFragment fragment = (PremiumDialogFragment) this.target;
                // While a load is in flight every click is ignored, including the button refresh
                // below.
                if (!fragment.isLoading) {
                    // Provider order: AppLovin if default_rewarded_ads is "applovin", else an
                    // AdMob rewarded interstitial if default_rewarded_ad_type says so, else an
                    // AdMob rewarded ad. Each branch loads only when its ad field is null, so an
                    // ad already held is not replaced.
                    if ("applovin".equals(FirebaseRemoteConfig.getInstance().getString("default_rewarded_ads"))) {
                        String id = FirebaseRemoteConfig.getInstance().getString("applovin_rewarded_id");
                        // The AppLovin id is trimmed before the check, so a whitespace-only value
                        // also takes the literal fallback; the AdMob ids below are not trimmed.
                        if (TextUtils.isEmpty(id.trim())) {
                            id = "YOUR_APPLOVIN_REWARDED_AD_UNIT_ID";
                        }
                        if (!TextUtils.isEmpty(id) && fragment.maxAd == null) {
                            // isLoading and the loading bar are set before the request, so a
                            // second click cannot start another load.
                            fragment.isLoading = true;
                            fragment.loadingBar.setVisibility(View.VISIBLE);
                            fragment.maxAd = MaxRewardedAd.getInstance(id, fragment.requireActivity());
                            fragment.maxAd.setListener(new MaxRewardListener(fragment));
                            fragment.maxAd.loadAd();
                        }
                    } else if (FirebaseRemoteConfig.getInstance().getString("default_rewarded_ad_type").equals("rewarded_interstitial")) {
                        if (fragment.interstitialAd == null) {
                            String adUnitId = FirebaseRemoteConfig.getInstance().getString("admob_rewarded_interstitial_id");
                            if (TextUtils.isEmpty(adUnitId)) {
                                adUnitId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
                            }
                            fragment.isLoading = true;
                            fragment.loadingBar.setVisibility(View.VISIBLE);
                            RewardedInterstitialAd.load(fragment.requireContext(), adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(fragment));
                        }
                    } else if (fragment.rewardedAd == null) {
                        String adUnitId2 = FirebaseRemoteConfig.getInstance().getString("admob_rewarded_id");
                        if (TextUtils.isEmpty(adUnitId2)) {
                            adUnitId2 = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
                        }
                        fragment.isLoading = true;
                        fragment.loadingBar.setVisibility(View.VISIBLE);
                        RewardedAd.load(fragment.requireContext(), adUnitId2, new AdRequest.Builder().build(), new RewardedLoadCallback(fragment));
                    }
                    // Runs after any branch, even when nothing was loaded because an ad was
                    // already held.
                    fragment.refreshAdButton();
                    return;
                }
                return;
            case 0:
                NoneActivity activity = (NoneActivity) this.target;
                int i2 = NoneActivity.DEFAULT_VALUE;
                activity.showVpnWarning();
                return;
        }
    }
}
