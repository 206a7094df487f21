/*
 * Attaches an AdMob AdView to a RelativeLayout and loads a banner, taking the size from a Remote
 * Config flag for the top or bottom position. The runnable holds everything it needs and runs
 * later, typically posted to the layout, so the layout's measured width is available when sizing
 * an adaptive banner.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class AdaptiveBannerLoader implements Runnable {
    public final Activity activity;
    public final AdView adView;
    public final String adUnitId;
    public final boolean isBottom;
    public final RelativeLayout layout;

    public AdaptiveBannerLoader(Activity activity, AdView adView, RelativeLayout relativeLayout, String str, boolean z) {
        this.activity = activity;
        this.adView = adView;
        this.layout = relativeLayout;
        this.adUnitId = str;
        this.isBottom = z;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        AdView adView = this.adView;
        RelativeLayout relativeLayout = this.layout;
        String str = this.adUnitId;
        boolean z = this.isBottom;
        AdListener listener = new PlaceholderAdListener(activity, z);
        adView.setAdUnitId(str);
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
        AdSize bannerSize = AdSize.BANNER;
        // Adaptive sizing is used only when the flag for this position is true; otherwise the
        // fixed BANNER size stays.
        if (z ? FirebaseRemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom") : FirebaseRemoteConfig.getInstance().getBoolean("show_adaptive_banner_top")) {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float scaleDensity = outMetrics.density;
                float adWidthPixels = (float) relativeLayout.getWidth();
                // A width of 0 means the layout has not been measured yet, so the full screen
                // width is used instead.
                if (adWidthPixels == 0.0f) {
                    adWidthPixels = (float) outMetrics.widthPixels;
                }
                // Adaptive banners take a width in dp, so pixels are divided by density; e.g. 1080
                // px at density 2.75 gives 392 dp after truncation.
                bannerSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (adWidthPixels / scaleDensity));
            } catch (Exception e) {
                // If the adaptive lookup throws, bottom banners fall back to SMART_BANNER and top
                // banners to BANNER.
                bannerSize = z ? AdSize.SMART_BANNER : AdSize.BANNER;
            }
        }
        adView.setAdSize(bannerSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(listener);
        adView.loadAd(adRequest);
    }
}
