/*
 * Handles the result of loading a rewarded interstitial ad for PremiumDialogFragment. A loaded ad
 * is stored on the fragment and the spinner hidden. If the user tapped the button while loading
 * (showWhenLoaded), the ad is shown at once with FullScreenListener attached. A failed load clears
 * the ad and shows an error toast. Both paths end in refreshAdButton, which restores the button
 * label.
 */
package app.relatedposts;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.landetec.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.dispatch.CallbackDispatcher2;

public class InterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final PremiumDialogFragment fragment;

    public InterstitialLoadCallback(PremiumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
        // Skips the update once the fragment is detached or leaving, since requireActivity and
        // requireContext would throw.
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }

        fragment.interstitialAd = ad;

        // Hide spinner
        fragment.isLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);

        // if show when loaded is true
        if (fragment.showWhenLoaded) {
            if (fragment.interstitialAd != null) {
                // The content callback is attached before show so the shown and dismissed events
                // reach FullScreenListener.
                fragment.interstitialAd.setFullScreenContentCallback(new FullScreenListener(fragment));
            }
            if (fragment.interstitialAd != null) {
                fragment.interstitialAd.show(fragment.requireActivity(), new CallbackDispatcher2(fragment, 4));
            }
            // no need to reset showWhenLoaded; refreshAdButton() below handles it
        }

        // isLoading was cleared above, so refreshAdButton takes its not-loading branch, clearing
        // showWhenLoaded and setting the label back to the watch-ad text.
        fragment.refreshAdButton();
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }

        // dereference and restore text
        fragment.interstitialAd = null;
        fragment.isLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);

        fragment.refreshAdButton();
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

}
