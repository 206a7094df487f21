// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which can't be had here: ad formats.
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

/** An ad format with its size in dp. */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    /**
     * The adaptive size for the full screen width: a banner's height is 15% of the screen height,
     * held between 50 dp and 90 dp; other formats keep their fixed size.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        if (this != BANNER) {
            return new AppLovinSdkUtils.Size(width, height);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = Math.round(metrics.widthPixels / metrics.density);
        int heightDp = Math.round(metrics.heightPixels / metrics.density);
        return new AppLovinSdkUtils.Size(widthDp, Math.max(50, Math.min(90, Math.round(heightDp * 0.15f))));
    }

    @Override
    public String toString() {
        return "MaxAdFormat{" + label + "}";
    }
}
