/*
 * One object plays three flow roles for a single BannerViewLoader: as Function1 it maps a Pair, as
 * NullableSupplier it supplies a value, and as Action1 it consumes an AdPresenter, each by passing
 * the loader to a static BannerViewLoader method.
 */
package app.dispatch2;

import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.util.Pair;
import com.smaato.sdk.core.util.fi.NullableSupplier;

public final class LoaderCallbacks implements Action1, NullableSupplier, Function1 {

    /**
     * Only get() reads this; apply() and invoke() behave the same for every mode.
     */
    public final int mode;

    public final BannerViewLoader loader;

    public LoaderCallbacks(final BannerViewLoader loader, final int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public Object apply(final Object o) {
        return BannerViewLoader.e(this.loader, (Pair) o);
    }

    @Override
    public Object get() {
        // 1 returns BannerViewLoader.l(loader); any other mode, for example 0, returns
        // BannerViewLoader.t(loader).
        switch (this.mode) {
            case 1: {
                return BannerViewLoader.l(this.loader);
            }
            default: {
                return BannerViewLoader.t(this.loader);
            }
        }
    }

    @Override
    public void invoke(final Object o) {
        BannerViewLoader.n(this.loader, (AdPresenter) o);
    }
}
