/*
 * Captures two values at construction and, when accept receives a third object, casts all three
 * according to kind. It then forwards them as one listener callback or helper call. Most kinds
 * treat the accepted item as the listener and the stored values as the callback arguments, so a
 * call can be prepared before its listener is known.
 */
package app.dispatch3;

import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.AdPresenterNameShaper;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.openmeasurement.OMWebViewViewabilityTracker;
import com.smaato.sdk.rewarded.csm.RewardedCsmModuleInterface;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$b;

public final class PairArgConsumer implements Consumer {
    /**
     * Kinds 0 to 4 have their own branches; any other value reaches the default, which expects a
     * RichMediaWebView$b and a String.
     */
    public final int kind;
    public PairArgConsumer(Object options, Object value, int store) {
        kind = store;
        this.options = options;
        this.value = value;
    }

    /**
     * First captured argument, cast per kind as loader callback, exception, ad, module interface,
     * presenter or web view client.
     */
    public final Object options;
    /**
     * Second captured argument, cast per kind as presenter, error parameter, error, name shaper,
     * tracker or url.
     */
    public final Object value;

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0:
                {
                    AdLoader.c_2 loaderCallback = (AdLoader.c_2) this.options;
                    AdPresenter presenter = (AdPresenter) this.value;
                    ((AdLoader.Listener) item).onAdLoadSuccess(loaderCallback.this$0, presenter);
                    return;
                }
            case 1:
                {
                    AdLoaderException exception = (AdLoaderException) this.options;
                    UbErrorReporting.Param param = (UbErrorReporting.Param) this.value;
                    ((UbErrorReporting) item).report(exception.getErrorType(), param);
                    return;
                }
            case 2:
                {
                    InterstitialAd ad = (InterstitialAd) this.options;
                    InterstitialError error = (InterstitialError) this.value;
                    ((EventListener) item).onAdError(ad, error);
                    return;
                }
            case 3:
                RewardedCsmModuleInterface.d((RewardedCsmModuleInterface) this.options, (AdPresenterNameShaper) this.value, (DiRegistry) item);
                return;
            case 4:
                {
                    com.smaato.sdk.richmedia.ad.b_2 presenter = (com.smaato.sdk.richmedia.ad.b_2) this.options;
                    OMWebViewViewabilityTracker tracker = (OMWebViewViewabilityTracker) this.value;
                    InterstitialAdPresenter.Listener listener = (InterstitialAdPresenter.Listener) item;
                    // The listener hears about the impression before the tracker records it.
                    listener.onAdImpressed(presenter);
                    tracker.trackImpression();
                    return;
                }
            default:
                {
                    RichMediaWebView$b client = (RichMediaWebView$b) this.options;
                    String url = (String) this.value;
                    ((RichMediaWebView.Callback) item).handleMraidUrl(url, client.this$0.clicked);
                    return;
                }
        }
    }
}
