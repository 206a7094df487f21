/*
 * Collects callback bodies of CallbackAdapter, each picking its behaviour from kind and the two
 * stored objects x and y. The parser callbacks hand parse results to VAST builders, and execute
 * works on the object in x. apply, get and invoke forward to library code or take a value out of
 * storage, and onEvent renames the event before passing it on. Every method casts x and y to the
 * types its kind needs, so an object built for one kind and called through another throws
 * ClassCastException.
 */
package app.muv;

// Kinds of CallbackAdapter that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.repository.AdRepository;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.fi.NullableSupplier;
import com.smaato.sdk.richmedia.ad.RichMediaAdResponse;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VerificationParser;
import com.verizon.ads.PEXHandler;
import com.verizon.ads.verizonnativecontroller.VerizonNativeComponent;

import h7.q;


import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import o7.n_2;

import p9.p_2;

import s7.q0_2;
import s7.z0_2;


final class CallbackAdapterDroppedKinds {
    public final int kind;
    public final Object x;
    public final Object y;

    /**
     * If the first handler throws, the second is never called.
     */
    @Override
    public final void a(lc.b_2 provider) {
        // Hands the value to both handlers, the first one first.
        ((lc.a_2.a_3) this.x).a(provider);
        ((lc.a_2.a_3) this.y).a(provider);
    }


    @Override // p7.b_2.a_2
    public final Object execute() {
        // Kind 2 returns whatever source.c.q0 gives for the argument; every other kind walks the
        // map and returns null.
        switch (this.kind) {
            case 2:
                n7.i_2 source = (n7.i_2) this.x;
                q argument = (q) this.y;
                return source.c.q0(argument);
            default:
                n7.i_2 target = (n7.i_2) this.x;
                Map counts = (Map) this.y;
                // Records every entry with the INVALID_PAYLOD reason.
                for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
                    // Each key goes in as the third argument and its Integer value as the first; a
                    // null value would throw on intValue.
                    target.i.f(((Integer) entry.getValue()).intValue(), l7.c_2.a_2.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override // com.smaato.sdk.video.fi.NonNullConsumer
    public final void accept(Object obj) {
        // Kind 12 goes to LinearParser; every other kind, whatever its number, goes to
        // VerificationParser.
        switch (this.kind) {
            case 12:
                LinearParser.b((Linear.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
            default:
                VerificationParser.f((Verification.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
        }
    }

    @Override // com.smaato.sdk.core.flow.Function1
    public final Object apply(Object obj) {
        com.smaato.sdk.richmedia.ad.c_2 source = (com.smaato.sdk.richmedia.ad.c_2) this.x;
        // The source object is passed back into its own class's static helper, together with the
        // API context in y and the incoming response.
        return com.smaato.sdk.richmedia.ad.c_2.e(source, (SomaApiContext) this.y, (RichMediaAdResponse) obj);
    }

    @Override // com.smaato.sdk.core.flow.Action0
    public final void invoke() {
        // Takes no input: the loader in x and the banner in y are both fixed when this object is
        // built.
        BannerViewLoader.v((BannerViewLoader) this.x, (BannerView) this.y);
    }

    @Override // com.smaato.sdk.core.util.fi.NullableSupplier
    public final Object get() {
        yg.d_2 storage = (yg.d_2) this.x;
        UUID uuid = (UUID) this.y;
        // Reading and removing happen in one call, and the cast throws ClassCastException if the
        // value taken out is not an InterstitialAdPresenter.
        return (InterstitialAdPresenter) storage.a.remove(uuid);
    }

    @Override // com.smaato.sdk.core.flow.Action1
    public final void invoke(Object obj) {
        // Kinds 5 and 6 treat obj as the listener; every other kind treats x as the listener and
        // obj as the error, which must be an AdLoaderException.
        switch (this.kind) {
            case 5:
                ((t7.b_2) obj).n0((t7.b_2.a_2) this.x, (q0_2) this.y);
                return;
            case 6:
                ((t7.b_2) obj).e0((t7.b_2.a_2) this.x, (z0_2) this.y);
                return;
            default:
                ((AdRepository.Listener) this.x).onAdLoadError((AdTypeStrategy) this.y, (AdLoaderException) ((Throwable) obj));
                return;
        }
    }

    @Override // com.verizon.ads.PEXHandler.PEXHandlerListener
    public final void onEvent(String str, Map map) {
        VerizonNativeComponent component = (VerizonNativeComponent) this.x;
        // The event name gets the PEX_ prefix, so an event "close" is reported as "PEX_close"; the
        // string in y comes first and the map is passed through.
        component.b((String) this.y, "PEX_" + str, map);
    }
}
