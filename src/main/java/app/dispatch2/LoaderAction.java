/*
 * Action1 callback bound to one BannerViewLoader; invoke(o) casts the incoming value by mode and
 * passes loader and value to a static BannerViewLoader method, so the value's type must match the
 * mode chosen at construction.
 */
package app.dispatch2;

import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.AdRequest;
import com.smaato.sdk.core.flow.Action1;

public final class LoaderAction implements Action1 {

    /**
     * 0 and 1 expect a Throwable and any other value expects an AdRequest; a mismatched argument
     * fails with ClassCastException at the cast inside invoke.
     */
    public final int mode;

    public final BannerViewLoader loader;

    public LoaderAction(final BannerViewLoader loader, final int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final void invoke(final Object o) {
        switch (this.mode) {
            case 0: {
                BannerViewLoader.b(this.loader, (Throwable) o);
                return;
            }
            case 1: {
                BannerViewLoader.p(this.loader, (Throwable) o);
                return;
            }
            default: {
                BannerViewLoader.d(this.loader, (AdRequest) o);
                return;
            }
        }
    }
}
