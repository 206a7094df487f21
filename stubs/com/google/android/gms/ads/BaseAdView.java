// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: a banner view
// that answers "no fill" unless a test made ads fill (StubAds.setFill).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The banner view: unit id, size, listener, load and lifecycle. */
public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    /** The unit id can be set once, as in the SDK. */
    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    /** The size can be set once, as in the SDK. */
    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad: the listener hears onAdLoaded when ads fill, else onAdFailedToLoad (no fill). */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        final boolean fill = StubAds.fills();
        StubAds.post(() -> {
            AdListener listener = adListener;
            if (destroyed || listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(StubAds.noFill());
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops the listener; a pending load then reports nothing. */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
