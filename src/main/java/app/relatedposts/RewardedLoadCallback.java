/*
 * Receives the result of a rewarded ad load started by PremiumDialogFragment and writes it into
 * the fragment's rewardedAd, isLoading and loadingBar state. A successful load shows the ad right
 * away when showWhenLoaded is set, and a failed load shows an error toast. Both paths end by
 * refreshing the fragment's ad button.
 */
package app.relatedposts;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.landetec.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.detail.CallbackDispatcher;

public class RewardedLoadCallback extends RewardedAdLoadCallback {

    @NonNull
    public final PremiumDialogFragment fragment;

    public RewardedLoadCallback(@NonNull PremiumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        // A detached fragment has no context or activity, so a result that arrives late is
        // dropped.
        if (!fragment.isAdded() || fragment.isRemoving())
            return;
        fragment.rewardedAd = rewardedAd;
        fragment.isLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);
        if (fragment.showWhenLoaded) {
            if (fragment.rewardedAd != null) {
                // The full-screen callback is attached before show(), so the events from this
                // showing reach AdFullScreenCallback.
                fragment.rewardedAd.setFullScreenContentCallback(new AdFullScreenCallback(fragment));
            }
            if (fragment.rewardedAd != null) {
                fragment.rewardedAd.show(fragment.requireActivity(),
                        new CallbackDispatcher(fragment, 4));
            }
        }
        // The ad button is refreshed after the state changes, whether or not the ad was shown.
        fragment.refreshAdButton();
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        if (!fragment.isAdded() || fragment.isRemoving())
            return;
        // Clearing rewardedAd and isLoading lets a later attempt start a new load, and the toast
        // tells the user this one failed.
        fragment.rewardedAd = null;
        fragment.isLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.refreshAdButton();
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error),
                Toast.LENGTH_SHORT).show();
    }
}
