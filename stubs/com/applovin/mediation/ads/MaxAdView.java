// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads), which can't be had here: a banner or
// MREC view that answers "no fill" unless a test made MAX ads fill (StubAds.setFill).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/** A banner (or MREC) view for an ad unit. */
public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private StubAds.Loaded loaded = new StubAds.Loaded();
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /** Loads an ad; when one fills it is also displayed, as a banner is. */
    public void loadAd() {
        MaxAdViewAdListener l = listener;
        StubAds.load(adUnitId, l, loaded);
        StubAds.post(() -> {
            if (loaded.ad != null && !loaded.destroyed && l != null) {
                l.onAdDisplayed(loaded.ad);
            }
        });
    }

    /** Auto refresh only matters once an ad filled; the stand-in keeps the flag. */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /** Releases the view; a pending load then reports nothing. */
    public void destroy() {
        loaded.destroyed = true;
        listener = null;
    }
}
