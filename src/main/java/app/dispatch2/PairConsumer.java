/*
 * Consumer that captures two values at construction and, when accept(o) runs, passes them plus o
 * as a third argument to one of nine targets chosen by mode. first, second and o are each cast to
 * the type that mode expects, so the creator must pair the mode with matching objects; a mismatch
 * throws ClassCastException inside accept, not in the constructor. Modes 0 to 7 each have a case,
 * and any other value, 8 or higher or negative, goes to VerificationParser.d.
 */
package app.dispatch2;

import android.os.Handler;

import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.AdPresenterNameShaper;
import com.smaato.sdk.core.ad.AdRequestMapper;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.notifier.StandardTimer;
import com.smaato.sdk.nativead.model.ub.UBRemoteSource;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.ad.DiVideoAdLayer;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VastBeaconParser;
import com.smaato.sdk.video.vast.parser.VerificationParser;

import java.util.List;

public final class PairConsumer implements Consumer {

    public final int mode;

    /**
     * Captured first argument; its expected type depends on mode, for example a BannerViewLoader
     * for mode 0 or a StandardTimer for mode 2.
     */
    public final Object first;

    /**
     * Captured second argument, cast per mode in the same way as first; for mode 0 it is an
     * AdPresenter passed ahead of the incoming one.
     */
    public final Object second;

    public PairConsumer(final Object first, final Object second, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.mode) {
            case 0: {
                BannerViewLoader.F((BannerViewLoader) this.first, (AdPresenter) this.second, (AdPresenter) o);
                return;
            }
            case 1: {
                // Here o is the AdLoader.Listener and comes last, after the loader and the nested
                // AdRequestMapper value.
                AdLoader.e((AdLoader) this.first, (AdRequestMapper.b_2) this.second, (AdLoader.Listener) o);
                return;
            }
            case 2: {
                StandardTimer.a((StandardTimer) this.first, (Handler) this.second, (Runnable) o);
                return;
            }
            case 3: {
                UBRemoteSource.b((AdLoaderException) this.first, (UbErrorReporting.Param) this.second, (UbErrorReporting) o);
                return;
            }
            case 4: {
                // first is the callback whose outer instance holds mraidJsProperties and second is
                // a name string; the incoming BiConsumer receives that name with the expand
                // properties read when accept runs, not when the consumer was built.
                MraidPresenterImpl$a callback = (MraidPresenterImpl$a) this.first;
                String name = (String) this.second;
                ((BiConsumer) o).accept(name, callback.this$0.mraidJsProperties.getExpandProperties());
                return;
            }
            case 5: {
                RichMediaAdContentView.b((RichMediaAdContentView) this.first, (RichMediaWebView) this.second, (ResizeParams) o);
                return;
            }
            case 6: {
                DiVideoAdLayer.h((AdPresenterNameShaper) this.first, (String) this.second, (DiRegistry) o);
                return;
            }
            case 7: {
                // o is an Exception here; first is the parser and second a List, passed in that
                // order.
                VastBeaconParser.a((VastBeaconParser) this.first, (List) this.second, (Exception) o);
                return;
            }
            default: {
                // Default branch: both captured values are Lists and o is the ParseResult.
                VerificationParser.d((List) this.first, (List) this.second, (ParseResult) o);
                return;
            }
        }
    }
}
