/*
 * Runnable that hands its stored BannerView to one of two static BannerView methods when run()
 * executes, the choice being fixed by the mode given at construction.
 */
package app.dispatch2;

import com.smaato.sdk.banner.widget.BannerView;

public final class BannerViewRunnable implements Runnable {

    /**
     * 0 selects BannerView.c; every other value, negative ones included, falls through to
     * BannerView.k.
     */
    public final int mode;

    public final BannerView bannerView;

    public BannerViewRunnable(final BannerView bannerView, final int mode) {
        this.mode = mode;
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BannerView.c(this.bannerView);
                return;
            }
            default: {
                BannerView.k(this.bannerView);
                return;
            }
        }
    }
}
