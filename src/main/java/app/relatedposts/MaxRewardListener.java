/*
 * Listens to the AppLovin MAX rewarded ad for PremiumDialogFragment and drives the same flow as
 * the Google ad listeners. A finished load hides the spinner and shows the ad right away if the
 * user asked while it loaded. A load or display failure drops the ad and shows an error toast.
 * Display and hide store opened and closed events with random ids in AppPreferences, and hide also
 * closes the dialog. Only the reward callback stores the premium flag.
 */
package app.relatedposts;

import android.view.View;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.landetec.R;

import java.util.UUID;

import app.ads.AppPreferences;

public class MaxRewardListener implements MaxRewardedAdListener {

    public final PremiumDialogFragment fragment;

    public MaxRewardListener(PremiumDialogFragment premiumDialogFragment) {
        fragment = premiumDialogFragment;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Like every active handler here, this stops when the fragment is detached or leaving,
        // since requireContext would throw.
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }

        // Hide spinner
        fragment.isLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);

        // if show when loaded is true
        if (fragment.showWhenLoaded) {
            // The ad must still be held by the fragment and ready; a reference already cleared by
            // a display or failure leaves it unshown.
            if (fragment.maxAd != null && fragment.maxAd.isReady()) {
                fragment.maxAd.showAd();
            }
        }

        fragment.refreshAdButton();
    }

    @Override
    public void onAdLoadFailed(String unitId, MaxError maxError) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }

        // dereference and restore text
        fragment.maxAd = null;
        fragment.isLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);

        fragment.refreshAdButton();
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        // free the reference
        fragment.maxAd = null;

        // generate call id
        String adid = UUID.randomUUID().toString();
        // write to the prefs
        AppPreferences.setOnRewardedAdOpened(fragment.requireContext(), adid);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        // generate call id
        String adid = UUID.randomUUID().toString();
        // write to the prefs
        AppPreferences.setOnRewardedAdClosed(fragment.requireContext(), adid);
        // The dialog closes after the closed event is saved, whether or not onUserRewarded ran.
        fragment.requireDialog().dismiss();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }

        // dereference and restore text
        fragment.maxAd = null;
        fragment.isLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);

        fragment.refreshAdButton();
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clicks and the start or completion of the video need no handling; the reward is handled in
     * onUserRewarded.
     */
    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {

    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }

        // Premium is stored only here, when MAX reports the reward, not when the ad is merely
        // displayed or hidden.
        AppPreferences.setHasPremium(fragment.requireContext(), true);
        Toast.makeText(fragment.requireContext(), fragment.getUnlockedMessage(), Toast.LENGTH_SHORT).show();
    }

}
