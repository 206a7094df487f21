/*
 * Runs one fixed notification on whatever object is passed to accept, with the action chosen by
 * the integer kind given at construction. Instances hold no target and no other state, so the
 * public static constants serve as shared, reusable callbacks wherever the SDK expects a Consumer.
 * Kinds 0 to 28 have explicit branches, several of them passing a DiRegistry to a static helper,
 * and every other kind falls to the default branch. The accepted value is cast to the type its
 * branch needs, so passing the wrong object throws ClassCastException.
 */
package ad.callbacks;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.smaato.sdk.banner.csm.SMABannerNetworkEvent;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.network.DiNetworkLayer;
import com.smaato.sdk.core.tracker.VisibilityTrackerListener;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.notifier.Timer;
import com.smaato.sdk.rewarded.DiRewardedAds;
import com.smaato.sdk.richmedia.framework.OrientationChangeWatcher;
import com.smaato.sdk.richmedia.framework.RichMediaModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.player.DiPlayerLayer;
import com.smaato.sdk.video.vast.player.VastVideoPlayer;

/**
 * Does not override equals, so two instances built with the same kind are still unequal; only a
 * shared constant compares equal to itself.
 */
public final class NotifyConsumer implements Consumer {

    /**
     * The only state an instance has; being final, it fixes the action for the instance's whole
     * lifetime.
     */
    public final int kind;

    /**
     * The constants use kinds 0 to 29 with 3 skipped; kind 3, which stops a CookieSyncManager, is
     * reached only by calling the constructor directly.
     */
    public static final NotifyConsumer BANNER_DESTROY
            = new NotifyConsumer(0);

    public static final NotifyConsumer PRESENTER_RELEASE
            = new NotifyConsumer(1);

    public static final NotifyConsumer BANNER_AD_LOADED
            = new NotifyConsumer(2);

    public static final NotifyConsumer WEB_VIEW_RESET
            = new NotifyConsumer(4);

    public static final NotifyConsumer PROGRESS_BAR_HIDE
            = new NotifyConsumer(5);

    public static final NotifyConsumer BROWSER_COOKIE_SYNC
            = new NotifyConsumer(6);

    public static final NotifyConsumer BROWSER_GO_FORWARD
            = new NotifyConsumer(7);

    public static final NotifyConsumer DATA_COLLECTOR_INIT
            = new NotifyConsumer(8);

    public static final NotifyConsumer CORE_MODULE_INIT
            = new NotifyConsumer(9);

    public static final NotifyConsumer PROCESS_LAST_ACTIVITY_STOPPED
            = new NotifyConsumer(10);

    public static final NotifyConsumer NETWORK_LAYER_INIT
            = new NotifyConsumer(11);

    public static final NotifyConsumer VISIBILITY_HAPPEN
            = new NotifyConsumer(12);

    public static final NotifyConsumer TIMER_PASSED
            = new NotifyConsumer(13);

    // Interstitial
    public static final NotifyConsumer INTERSTITIAL_CLOSE_CLICKED
            = new NotifyConsumer(14);

    public static final NotifyConsumer REWARDED_ADS_INIT
            = new NotifyConsumer(15);

    public static final NotifyConsumer RUNNABLE_RUN
            = new NotifyConsumer(16);

    public static final NotifyConsumer ORIENTATION_CHANGE
            = new NotifyConsumer(17);

    public static final NotifyConsumer RICH_MEDIA_INIT
            = new NotifyConsumer(18);

    // MRAID Triggers
    public static final NotifyConsumer MRAID_VISIBILITY_CHECK
            = new NotifyConsumer(19);

    /**
     * This constant and the two MRAID visibility constants around it run the same branch but are
     * three separate objects, so code that compares callbacks by reference can tell them apart.
     */
    public static final NotifyConsumer MRAID_VISIBILITY_CHECK_SECOND
            = new NotifyConsumer(20);

    public static final NotifyConsumer MRAID_VISIBILITY_CHECK_THIRD
            = new NotifyConsumer(21);

    public static final NotifyConsumer WHATEVER_CONSUMER
            = new NotifyConsumer(22);

    public static final NotifyConsumer CLOSABLE_VIEW_CLOSE_CLICK
            = new NotifyConsumer(23);

    public static final NotifyConsumer RICH_MEDIA_WEB_ERROR
            = new NotifyConsumer(24);

    public static final NotifyConsumer JS_BEFORE_UNLOAD_VIOLATION
            = new NotifyConsumer(25);

    public static final NotifyConsumer COMPANION_PARSE_ERROR
            = new NotifyConsumer(26);

    public static final NotifyConsumer PLAYER_LAYER_INIT
            = new NotifyConsumer(27);

    public static final NotifyConsumer PLAYER_LAYER_RESET
            = new NotifyConsumer(28);

    /**
     * Kind 29 has no case of its own and works through the default branch.
     */
    public static final NotifyConsumer COMPANION_SHOWN
            = new NotifyConsumer(29);

    /**
     * Public and unchecked, so any int is accepted; values outside 0 to 28 behave like
     * COMPANION_SHOWN.
     */
    public NotifyConsumer(int k) {
        this.kind = k;
    }

    /**
     * A null value passes every cast; branches that call a method on it throw
     * NullPointerException, and branches that pass it to a static helper leave the outcome to that
     * helper.
     */
    @Override
    public final void accept(Object t) {
        switch (kind) {

            case 0: ((SMABannerNetworkEvent) t).onDestroy();
                    break;
            case 1: ((AdPresenter) t).release();
                    break;
            case 2: ((BannerView) t).onAdLoaded();

                    break;
            case 3: ((CookieSyncManager) t).stopSync();
                    break;
            case 4: com.smaato.sdk.core.webview.WebViewHelperUtil.resetAndDestroyWebViewSafely((WebView) t);
                    break;
            case 5: com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.h((ProgressBar) t);
                    break;
            // Both calls go to the same object, reached through fields b and d of the accepted
            // a_2, and run in this order: stop first, then force a sync.
            case 6: ((com.smaato.sdk.core.browser.a_2) t).b.d.stopSync();
                    ((com.smaato.sdk.core.browser.a_2) t).b.d.forceCookieSync();
                    break;
            case 7: Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) t).b.e).goForward();
                    break;

            case 8:
                DiDataCollectorLayer.h((DiRegistry) t);
                break;
            case 9:
                CoreModuleInterface.h((DiRegistry) t);
                break;

            case 10:
                ((ProcessLifecycleOwner.Listener) t).onLastActivityStopped();
                break;

            case 11:
                DiNetworkLayer.n((DiRegistry) t);
                break;

            case 12:
                ((VisibilityTrackerListener) t).onVisibilityHappen();
                break;

            case 13: ((Timer.Listener) t).onTimePassed();
                    break;

                // Interstitial presenter
            case 14: ((InterstitialAdPresenter) t).onCloseClicked();
                    break;

            case 15: DiRewardedAds.c((DiRegistry) t);
                    break;
            case 16: ((Runnable) t).run();
                    break;
            case 17: ((OrientationChangeWatcher.Listener) t).onOrientationChange();
                    break;

            case 18: RichMediaModuleInterface.r((DiRegistry) t);
                    break;

            case 19:
            case 20:
            case 21: ((MraidInteractor.Callback) t).processVisibilityParamsCheck();
                    break;

            // Turns any Consumer into a no-argument trigger by feeding it the shared
            // Whatever.INSTANCE.
            case 22:
                ((Consumer) t).accept(Whatever.INSTANCE);
                    break;

            case 23: ((ClosableView.OnCloseClickListener) t).onCloseClick();
                    break;

            case 24: ((RichMediaWebView.Callback) t).onError();
                    break;

            case 25: {
                RichMediaWebView.Callback callback = (RichMediaWebView.Callback) t;
                int ignored = RichMediaWebView$c.b;
                // The violation is reported under the fixed type string shown, with an empty
                // string as the second argument, whatever the callback's state.
                callback.onAdViolation("JS_ON_BEFORE_UNLOAD_DIALOG", "");
                    break;
            }

            case 26: CompanionParser.h((ParseError) t);
                    break;

            case 27: DiPlayerLayer.o((DiRegistry) t);
                    break;

            case 28: DiPlayerLayer.r((DiRegistry) t);
                    break;

            // Reached by kind 29 and by any unlisted kind, so a wrong kind number ends here and
            // throws ClassCastException unless the value is a VastVideoPlayer.EventListener.
            default: ((VastVideoPlayer.EventListener) t).onCompanionShown();

        }
    }


}
