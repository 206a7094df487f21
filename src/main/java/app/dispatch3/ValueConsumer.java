/*
 * Holds two captured values and applies one of nine actions to the accepted item, chosen by kind.
 * The actions cover loader and parser error forwarding, a browser redirect, error reporting, a
 * viewability tracker, MRAID resize parameters, a content-view helper and the player DI layer.
 * Several kinds simply pass both stored values and then the item to a static helper, in that
 * order.
 */
package app.dispatch3;

import android.graphics.Rect;

import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.model.ub.UBRemoteSource;
import com.smaato.sdk.openmeasurement.OMVideoViewabilityTracker;
import com.smaato.sdk.openmeasurement.VideoProps;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.VerificationParser;
import com.smaato.sdk.video.vast.player.DiPlayerLayer;

import java.util.List;

import measurement.VideoEventTracker;

public final class ValueConsumer implements Consumer {
    public final int kind;
    /**
     * Kinds 0 to 7 have branches; any other value reaches the default, which needs two Strings and
     * a DiRegistry item.
     */
    public ValueConsumer(Object value, Object options, int store) {
        kind = store;
        this.value = value;
        this.options = options;
    }

    public final Object value;
    public final Object options;

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0:
                AdLoader.d((AdLoader) this.value, (Exception) this.options, (AdLoader.Listener) item);
                return;
            case 1:
                {
                    a_2$a callback = (a_2$a) this.value;
                    String url = (String) this.options;
                    // The url is logged first and then passed to the enclosing object's a.
                    callback.this$0.a.debug(LogDomain.BROWSER, "Redirecting to other url: %s", url);
                    callback.this$0.a(url);
                    return;
                }
            case 2:
                UBRemoteSource.a((AdLoaderException) this.value, (UbErrorReporting.Param) this.options, (UbErrorReporting) item);
                return;
            case 3:
                OMVideoViewabilityTracker.a((OMVideoViewabilityTracker) this.value, (VideoProps) this.options, (VideoEventTracker) item);
                return;
            case 4:
                Rect original = (Rect) this.value;
                Rect target = (Rect) this.options;
                ((Consumer) item).accept(new ResizeParams(original, target));
                return;
            case 5:
                RichMediaAdContentView.c((RichMediaAdContentView) this.value, (RichMediaAdContentView.Callback) this.options, (Whatever) item);
                return;
            case 6:
                // The String, the Exception and the item consumer are passed to
                // RegistryXmlParser.a unchanged.
                RegistryXmlParser.a((String) this.value, (Exception) this.options, (Consumer) item);
                return;
            case 7:
                VerificationParser.c((Verification.Builder) this.value, (List) this.options, (ParseResult) item);
                return;
            default:
                DiPlayerLayer.z((String) this.value, (String) this.options, (DiRegistry) item);
                return;
        }
    }
}
