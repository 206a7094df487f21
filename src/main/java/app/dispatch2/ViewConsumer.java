/*
 * Consumer selected by integer mode, like the other dispatch classes here, with shared static
 * instances for modes 0 to 29. accept(o) casts o to the type its mode expects and either invokes
 * one method on it, sometimes with fixed arguments such as visibility 0 or false, or passes it to
 * a static registration or helper method. TargetRunnable uses showButton to reveal an interstitial
 * close button. Instances keep only their mode, so they can be shared between callers, and an o of
 * the wrong type fails with ClassCastException at the cast.
 */
package app.dispatch2;

import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.api.DiApiLayer;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.csm.CsmAdInteractor;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.OneTimeAction;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.memory.DiLeakProtection;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.csm.SMAInterstitialNetworkEvent;
import com.smaato.sdk.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.richmedia.ad.tracker.RichMediaVisibilityTracker;
import com.smaato.sdk.richmedia.framework.RichMediaModuleInterface;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.player.DiPlayerLayer;

public final class ViewConsumer implements Consumer {

    /**
     * Names are labels only: each instance's behaviour is decided by its number in accept(), and
     * some modes share code, such as 15 and 25, which both run a Runnable.
     */
    public static final ViewConsumer bannerAdLoaded = new ViewConsumer(0);

    public static final ViewConsumer bannerImpression = new ViewConsumer(1);

    public static final ViewConsumer adLoaderFinished = new ViewConsumer(2);

    public static final ViewConsumer registerApiLayer = new ViewConsumer(3);

    public static final ViewConsumer hideProgressBar = new ViewConsumer(4);

    public static final ViewConsumer csmImpression = new ViewConsumer(5);

    public static final ViewConsumer oneTimeAction = new ViewConsumer(6);

    public static final ViewConsumer registerLeakProtection = new ViewConsumer(7);

    public static final ViewConsumer registerWebViewLayer = new ViewConsumer(8);

    public static final ViewConsumer registerIahbModule = new ViewConsumer(9);

    public static final ViewConsumer showButton = new ViewConsumer(10);

    public static final ViewConsumer showInterstitialAd = new ViewConsumer(11);

    public static final ViewConsumer trackViewabilityImpression = new ViewConsumer(12);

    public static final ViewConsumer bannerResized = new ViewConsumer(13);

    public static final ViewConsumer hideRichMediaIndicator = new ViewConsumer(14);

    public static final ViewConsumer runRunnableTwo = new ViewConsumer(15);

    public static final ViewConsumer startVisibilityTracking = new ViewConsumer(16);

    public static final ViewConsumer registerRichMediaModule = new ViewConsumer(17);

    public static final ViewConsumer mraidJsGate = new ViewConsumer(18);

    public static final ViewConsumer mraidJsClose = new ViewConsumer(19);

    public static final ViewConsumer mraidCollapse = new ViewConsumer(20);

    public static final ViewConsumer mraidCloseCallback = new ViewConsumer(21);

    public static final ViewConsumer mraidHideCallback = new ViewConsumer(22);

    public static final ViewConsumer mraidVisibilityCheck = new ViewConsumer(23);

    public static final ViewConsumer reportJsPromptViolation = new ViewConsumer(24);

    public static final ViewConsumer runRunnableThree = new ViewConsumer(25);

    public static final ViewConsumer registerVideoModuleTwo = new ViewConsumer(26);

    public static final ViewConsumer parseErrorMedia = new ViewConsumer(27);

    public static final ViewConsumer releasePlayerLayer = new ViewConsumer(28);

    public static final ViewConsumer registerPlayerLayer = new ViewConsumer(29);

    /**
     * Values 0 to 28 map to their own cases; 29 and any other number land on DiPlayerLayer.c in
     * the default branch.
     */
    public final int mode;

    public ViewConsumer(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.mode) {
            // Modes 0 and 1 call a notification method on the BannerView passed in, for a loaded
            // ad and an impression.
            case 0: {
                ((BannerView) o).onAdLoaded();
                return;
            }
            case 1: {
                ((BannerView) o).onAdImpression();
                return;
            }
            // o must be AdLoader's nested d_2 type and is passed to AdLoader.a.
            case 2: {
                AdLoader.a((AdLoader.d_2) o);
                return;
            }
            // Modes 3, 7, 8, 9, 17, 26, 28 and the default each pass a DiRegistry to a static
            // method of a module or layer class.
            case 3: {
                DiApiLayer.b((DiRegistry) o);
                return;
            }
            // The ProgressBar itself, not the activity, is the argument passed to
            // SmaatoSdkBrowserActivity.i.
            case 4: {
                SmaatoSdkBrowserActivity.i((ProgressBar) o);
                return;
            }
            case 5: {
                ((CsmAdInteractor.Callback) o).onImpressionTriggered();
                return;
            }
            // Calls doAction on the OneTimeAction listener given as o.
            case 6: {
                ((OneTimeAction.Listener) o).doAction();
                return;
            }
            case 7: {
                DiLeakProtection.a((DiRegistry) o);
                return;
            }
            case 8: {
                DiWebViewLayer.b((DiRegistry) o);
                return;
            }
            case 9: {
                IahbModuleInterface.b((DiRegistry) o);
                return;
            }
            // 0 is View.VISIBLE, so this shows the button and changes nothing else.
            case 10: {
                ((ImageButton) o).setVisibility(0);
                return;
            }
            // Calls showAd on the interstitial network event given as o.
            case 11: {
                ((SMAInterstitialNetworkEvent) o).showAd();
                return;
            }
            case 12: {
                ((ViewabilityTracker) o).trackImpression();
                return;
            }
            case 13: {
                ((BannerAdPresenter.Listener) o).onAdResized();
                return;
            }
            // Always passes false to showProgressIndicator, whatever the view's current state.
            case 14: {
                ((RichMediaAdContentView) o).showProgressIndicator(false);
                return;
            }
            // Runs o synchronously on the calling thread; mode 25 does exactly the same.
            case 15: {
                ((Runnable) o).run();
                return;
            }
            // Asks the visibility tracker given as o to start tracking.
            case 16: {
                ((RichMediaVisibilityTracker) o).requestStartTracking();
                return;
            }
            case 17: {
                RichMediaModuleInterface.e((DiRegistry) o);
                return;
            }
            // Modes 18 and 19 take a BiConsumer, which the MraidJsMethods helpers receive as is.
            case 18: {
                MraidJsMethods.g((BiConsumer) o);
                return;
            }
            case 19: {
                MraidJsMethods.l((BiConsumer) o);
                return;
            }
            // Calls the same processCollapse method as SwitchConsumer mode 24, and mode 23 here
            // matches SwitchConsumer mode 23.
            case 20: {
                ((MraidInteractor.Callback) o).processCollapse();
                return;
            }
            // Modes 21 and 22 go through static MraidInteractor methods, k and H, rather than
            // calling the callback directly.
            case 21: {
                MraidInteractor.k((MraidInteractor.Callback) o);
                return;
            }
            case 22: {
                MraidInteractor.H((MraidInteractor.Callback) o);
                return;
            }
            case 23: {
                ((MraidInteractor.Callback) o).processVisibilityParamsCheck();
                return;
            }
            // Reports a violation of the fixed type JS_PROMPT_DIALOG, with an empty second string,
            // to the web view callback.
            case 24: {
                ((RichMediaWebView.Callback) o).onAdViolation("JS_PROMPT_DIALOG", "");
                return;
            }
            case 25: {
                ((Runnable) o).run();
                return;
            }
            case 26: {
                VideoModuleInterface.W((DiRegistry) o);
                return;
            }
            // o is a ParseError, handed to MediaFileParser.d without other arguments.
            case 27: {
                MediaFileParser.d((ParseError) o);
                return;
            }
            case 28: {
                DiPlayerLayer.e((DiRegistry) o);
                return;
            }
            // Mode 29, registerPlayerLayer, lands here together with every unmatched mode; mode 28
            // uses the same DiPlayerLayer class but method e.
            default: {
                DiPlayerLayer.c((DiRegistry) o);
                return;
            }
        }
    }
}
