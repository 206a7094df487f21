/*
 * Consumer whose behaviour is picked by an integer mode; the public static instances cover modes 0
 * to 29, and accept(o) casts o to the type its mode expects and either calls a method on it or
 * passes it to a static method. An instance holds nothing but its mode, so one shared instance
 * serves every call. Most branches are one-line forwards, while modes 4, 5 and 6 work on the
 * fields of an a_2 object from the core browser package: mode 4 clears its field f, which makes a
 * later mode-6 call do nothing, and modes 5 and 6 read the link kept in its model.
 */
package app.dispatch2;

import android.content.ClipData;
import android.content.Intent;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.RewardedAdPresenter;
import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.network.execution.NetworkTask;
import com.smaato.sdk.core.rawresourceloader.DiRawResourceLoader;
import com.smaato.sdk.core.ub.DiUnifiedBidding;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.notifier.Timer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.image.ad.ImageAdInteractor;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.rewarded.framework.RewardedAdModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;

import java.util.concurrent.Future;

public final class SwitchConsumer implements Consumer {

    /**
     * The names below are labels only; behaviour comes from the number passed in, which accept()
     * maps through its switch, and mode 29 has no case of its own, so it is served by the default
     * branch.
     */
    public static final SwitchConsumer destroyLoader = new SwitchConsumer(0);

    public static final SwitchConsumer bannerLoaderStatic = new SwitchConsumer(1);

    public static final SwitchConsumer closeBrowser = new SwitchConsumer(2);

    public static final SwitchConsumer registerBrowserModule = new SwitchConsumer(3);

    public static final SwitchConsumer clearBrowserListener = new SwitchConsumer(4);

    public static final SwitchConsumer copyLink = new SwitchConsumer(5);

    public static final SwitchConsumer openExternalLink = new SwitchConsumer(6);

    public static final SwitchConsumer cancelFuture = new SwitchConsumer(7);

    public static final SwitchConsumer registerRawResources = new SwitchConsumer(8);

    public static final SwitchConsumer registerBidding = new SwitchConsumer(9);

    public static final SwitchConsumer timePassed = new SwitchConsumer(10);

    public static final SwitchConsumer renderProcessGone = new SwitchConsumer(11);

    public static final SwitchConsumer impressionTriggered = new SwitchConsumer(12);

    public static final SwitchConsumer registerNativeModule = new SwitchConsumer(13);

    public static final SwitchConsumer registerViewability = new SwitchConsumer(14);

    public static final SwitchConsumer registerRewardedModule = new SwitchConsumer(15);

    public static final SwitchConsumer releasePresenter = new SwitchConsumer(16);

    public static final SwitchConsumer adClosed = new SwitchConsumer(17);

    public static final SwitchConsumer runTask = new SwitchConsumer(18);

    public static final SwitchConsumer cancelTask = new SwitchConsumer(19);

    public static final SwitchConsumer mraidCallbackOne = new SwitchConsumer(20);

    public static final SwitchConsumer loadCompleted = new SwitchConsumer(21);

    public static final SwitchConsumer hideCallback = new SwitchConsumer(22);

    public static final SwitchConsumer visibilityCheck = new SwitchConsumer(23);

    public static final SwitchConsumer collapseCallback = new SwitchConsumer(24);

    public static final SwitchConsumer mraidCallbackTwo = new SwitchConsumer(25);

    public static final SwitchConsumer webViewLoaded = new SwitchConsumer(26);

    public static final SwitchConsumer webViewRenderGone = new SwitchConsumer(27);

    public static final SwitchConsumer registerVideoModule = new SwitchConsumer(28);

    public static final SwitchConsumer releaseVideoModule = new SwitchConsumer(29);

    /**
     * Any value outside 0 to 28 reaches the default branch, so a constructor call with an unlisted
     * number behaves like mode 29.
     */
    public final int mode;

    public SwitchConsumer(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.mode) {
            // o must be a BannerViewLoader, and its destroy() is called on it directly.
            case 0: {
                ((BannerViewLoader) o).destroy();
                return;
            }
            // o is a BannerView, passed to the static BannerViewLoader.G rather than to a loader
            // instance.
            case 1: {
                BannerViewLoader.G((BannerView) o);
                return;
            }
            // The BrowserView given as o is told to close itself.
            case 2: {
                ((BrowserView) o).closeBrowser();
                return;
            }
            case 3: {
                DiBrowserLayer.e((DiRegistry) o);
                return;
            }
            // f is the object that mode 6 calls launchExternalBrowser on; once it is null, mode 6
            // returns without opening anything.
            case 4: {
                ((com.smaato.sdk.core.browser.a_2) o).f = null;
                return;
            }
            // Copies the link held in model.g to the clipboard object in presenter.e as plain text
            // with no label, then logs a debug line.
            case 5: {
                com.smaato.sdk.core.browser.a_2 presenter = (com.smaato.sdk.core.browser.a_2) o;
                BrowserModel model = presenter.b;
                // A missing link is only logged as an error; execution continues to the copy
                // below.
                if (model.g == null) {
                    model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                }
                ClipData data = ClipData.newPlainText(null, model.g);
                presenter.e.setPrimaryClip(data);
                presenter.a.debug(LogDomain.BROWSER, "Link copied");
                return;
            }
            // Opens the presenter's link outside the app, and only when f is set and model.g is
            // non-null; otherwise it falls straight to the return.
            case 6: {
                com.smaato.sdk.core.browser.a_2 presenter = (com.smaato.sdk.core.browser.a_2) o;
                if (presenter.f != null) {
                    BrowserModel model = presenter.b;
                    if (model.g == null) {
                        model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                    }
                    String url = model.g;
                    if (url != null) {
                        // Prefer an installed browser, otherwise fall back to the store app
                        Intent externalBrowserIntent = presenter.d.getExternalBrowserIntent(url);
                        // With no browser intent, presenter.d is asked for an install intent
                        // instead; if that is null too, it logs and returns before
                        // launchExternalBrowser, so nothing is opened.
                        if (externalBrowserIntent == null) {
                            presenter.a.debug(LogDomain.BROWSER, "No external browser app found");
                            externalBrowserIntent = presenter.d.getExternalBrowserAppInstallIntent(url);
                            if (externalBrowserIntent == null) {
                                presenter.a.debug(LogDomain.BROWSER, "No store app found");
                                return;
                            }
                            presenter.a.debug(LogDomain.BROWSER, "Redirecting to the store app: %s",
                                    externalBrowserIntent.toString());
                        } else {
                            presenter.a.debug(LogDomain.BROWSER, "Redirecting to the external browser: %s",
                                    externalBrowserIntent.toString());
                        }
                        // Both successful paths reach this one launch call, with either the
                        // browser intent or the install intent.
                        presenter.f.launchExternalBrowser(externalBrowserIntent);
                    }
                }
                return;
            }
            // o must be a Future; it goes to NetworkTask.d unchanged.
            case 7: {
                NetworkTask.d((Future) o);
                return;
            }
            // Modes 3, 8, 9, 13, 14, 15, 28 and the default all take a DiRegistry and pass it to a
            // static method of a module class.
            case 8: {
                DiRawResourceLoader.b((DiRegistry) o);
                return;
            }
            case 9: {
                DiUnifiedBidding.b((DiRegistry) o);
                return;
            }
            // Modes 10, 11 and 12 each fire a single no-argument callback method on o.
            case 10: {
                ((Timer.Listener) o).onTimePassed();
                return;
            }
            case 11: {
                ((BaseWebViewClient.WebViewClientCallback) o).onRenderProcessGone();
                return;
            }
            case 12: {
                ((ImageAdInteractor.Callback) o).onImpressionTriggered();
                return;
            }
            case 13: {
                NativeModuleInterface.e((DiRegistry) o);
                return;
            }
            case 14: {
                OMViewabilityPlugin.b((DiRegistry) o);
                return;
            }
            case 15: {
                RewardedAdModuleInterface.c((DiRegistry) o);
                return;
            }
            // Releases the RewardedAdPresenter passed in as o.
            case 16: {
                ((RewardedAdPresenter) o).release();
                return;
            }
            // Notifies the banner listener given as o that the ad was closed.
            case 17: {
                ((BannerAdPresenter.Listener) o).onAdClosed();
                return;
            }
            // o runs synchronously on the calling thread, inside accept.
            case 18: {
                ((Runnable) o).run();
                return;
            }
            // Cancels the Task given as o.
            case 19: {
                ((Task) o).cancel();
                return;
            }
            // Modes 20 to 25 all take a MraidInteractor.Callback; 20 and 25 go through static
            // MraidInteractor methods, while 21 to 24 call the callback's own process methods.
            case 20: {
                MraidInteractor.o((MraidInteractor.Callback) o);
                return;
            }
            case 21: {
                ((MraidInteractor.Callback) o).processLoadCompleted();
                return;
            }
            case 22: {
                ((MraidInteractor.Callback) o).processHide();
                return;
            }
            case 23: {
                ((MraidInteractor.Callback) o).processVisibilityParamsCheck();
                return;
            }
            case 24: {
                ((MraidInteractor.Callback) o).processCollapse();
                return;
            }
            case 25: {
                MraidInteractor.r((MraidInteractor.Callback) o);
                return;
            }
            // 26 and 27 take the same RichMediaWebView.Callback type and differ only in which
            // method they call.
            case 26: {
                ((RichMediaWebView.Callback) o).onWebViewLoaded();
                return;
            }
            case 27: {
                ((RichMediaWebView.Callback) o).onRenderProcessGone();
                return;
            }
            case 28: {
                VideoModuleInterface.I((DiRegistry) o);
                return;
            }
            // Reached by mode 29 and by any other unmatched mode.
            default: {
                VideoModuleInterface.f((DiRegistry) o);
                return;
            }
        }
    }
}
