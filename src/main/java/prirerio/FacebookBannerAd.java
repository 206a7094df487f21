package prirerio;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * Adapts a Facebook Audience Network banner to the Google Mobile Ads mediation interface by
 * forwarding its listener events.
 */
public class FacebookBannerAd implements MediationBannerAd, AdListener {

    /**
     * Configuration of the banner ad request.
     */
    public MediationBannerAdConfiguration adConfiguration;

    /**
     * Callback that fires on loading success or failure.
     */
    public MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
            loadCallback;

    /**
     * Callback that fires on forwarding ad events back to the Google Mobile Ads
     * SDK.
     */
    public MediationBannerAdCallback adCallback;

    /**
     * View that renders a Facebook Audience Network banner ad.
     */
    public AdView adView;

    /**
     * Container view returned to the Google Mobile Ads SDK.
     */
    public FrameLayout adContainer;

    /**
     * Creates a new FacebookBannerAd.
     */
    public FacebookBannerAd(
            MediationBannerAdConfiguration adConfiguration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
                    loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    @Override
    public View getView() {
        return adContainer;
    }

    @Override
    public void onAdClicked(Ad ad) {
        // adCallback is set only when loading succeeds, so clicks before that are dropped. A click
        // is reported as click, opened and left-application, in that order.
        if (adCallback != null) {
            adCallback.reportAdClicked();
            adCallback.onAdOpened();
            adCallback.onAdLeftApplication();
        }
    }

    /**
     * Each successful load replaces adCallback with the one returned by onSuccess.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Notify the Google Mobile Ads SDK about ad events. The callback will be
        // used to communicate ad events back to the SDK.
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Forward the Facebook Audience Network error code to the Google Mobile
        // Ads SDK.
        com.google.android.gms.ads.AdError error =
                FacebookMediationAdapter.getAdError(adError);
        // The error is logged and reported as a load failure, and adCallback stays null.
        Log.w(FacebookMediationAdapter.TAG, error.getMessage());
        loadCallback.onFailure(error);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions are forwarded only after a successful load.
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }

}
