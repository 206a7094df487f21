package ads;

import app.ads.BannerAds;

import com.landetec.app.ui.activities.youtube.YoutubeFullscreenActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded AdMob interstitial on the YouTube player screen, which shows it on back. A
 * failed load clears the field, so an earlier ad is not kept after a failure.
 */
public class AdmobLoadListener extends InterstitialAdLoadCallback {
    public final YoutubeFullscreenActivity activity;

    public AdmobLoadListener(YoutubeFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.admobInterstitial = ad;
        BannerAds.trackAdLoaded(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.admobInterstitial = null;
        BannerAds.trackInterstitialError(activity);
    }
}
