/*
 * Receives the full-screen events of the rewarded interstitial ad shown from PremiumDialogFragment
 * and mirrors them into the fragment and AppPreferences. Once shown, the ad reference is dropped
 * and an opened event is stored with a fresh random id. On dismissal a closed event is stored and
 * the dialog closes. A show failure only drops the reference.
 */
package app.relatedposts;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.UUID;

import app.ads.AppPreferences;

public class FullScreenListener extends FullScreenContentCallback {

    public final PremiumDialogFragment fragment;

    public FullScreenListener(PremiumDialogFragment f) {
        fragment = f;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // requireContext and requireDialog throw when the fragment is not attached, so a detached
        // or departing fragment is skipped.
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        fragment.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        // free the reference
        fragment.interstitialAd = null;

        // generate call id
        String adid = UUID.randomUUID().toString();
        // write to the prefs
        AppPreferences.setOnRewardedAdOpened(fragment.requireContext(), adid);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        // generate call id
        String adid = UUID.randomUUID().toString();
        // write to the prefs
        AppPreferences.setOnRewardedAdClosed(fragment.requireContext(), adid);
        fragment.requireDialog().dismiss();
    }

}
