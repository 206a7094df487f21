/*
 * Runnable that captures one target object and, when run, acts on it in the way chosen by mode;
 * modes 0 to 9 have their own cases and any other value goes to VideoPlayerView.n. Several
 * branches reach through the target's outer instance (this$0, this$1) to fields holding views,
 * listeners or references and hand what they find to Objects.onNotNull together with a consumer
 * from a dispatch class, such as ViewConsumer.showButton, which sets an ImageButton's visibility
 * to 0.
 */
package app.dispatch2;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler$a;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.ViewUtils;
import com.smaato.sdk.image.ad.a_2$a$a;
import com.smaato.sdk.image.ui.StaticImageAdContentView;
import com.smaato.sdk.interstitial.InterstitialAdActivity$a;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl$a;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.vast.player.VideoPlayerView;

import ad.callbacks.ListenerDispatchConsumer;
import app.richmedia.CallbackConsumer;
import app.views.ViewCallbackConsumer;

public final class TargetRunnable implements Runnable {

    public final int mode;

    /**
     * Cast in run() to the type the mode needs; a wrong pairing surfaces as ClassCastException
     * only when run() executes, not at construction.
     */
    public final Object target;

    public TargetRunnable(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BannerView.m((BannerView) this.target);
                return;
            }
            case 1: {
                BannerViewLoader.j((BannerViewLoader) this.target);
                return;
            }
            case 2: {
                // get() on bannerViewRef is called only when run() executes, so the view used is
                // whatever the reference holds at that moment, passed on with
                // ViewCallbackConsumer.bannerViewAction.
                Objects.onNotNull((BannerView) ((BannerViewLoader.b_2) this.target).this$0.bannerViewRef.get(),
                        ViewCallbackConsumer.bannerViewAction);
                return;
            }
            // Calls unpauseAction on the handler that owns this inner object.
            case 3: {
                ((AppBackgroundAwareHandler$a) this.target).this$0.unpauseAction();
                return;
            }
            case 4: {
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) this.target);
                return;
            }
            case 5: {
                // Steps run in a fixed sequence: the error is logged first, then the banner
                // listener read from g is handed a ListenerDispatchConsumer built with mode 9,
                // then the content view read from f is handed the image action.
                a_2$a$a listener = (a_2$a$a) this.target;
                listener.this$1.this$0.a.error(LogDomain.AD, "The url seems to be invalid");
                Objects.onNotNull((BannerAdPresenter.Listener) listener.this$1.this$0.g.get(),
                        new ListenerDispatchConsumer(listener, 9));
                Objects.onNotNull((StaticImageAdContentView) listener.this$1.this$0.f.get(),
                        ViewCallbackConsumer.imageContentViewAction);
                return;
            }
            case 6: {
                // Uses ViewConsumer.showButton, mode 10 of ViewConsumer, which sets the close
                // button's visibility to 0, View.VISIBLE.
                Objects.onNotNull(((InterstitialAdActivity$a) this.target).this$0.closeButton, ViewConsumer.showButton);
                return;
            }
            case 7: {
                RewardedCsmAdImpl$a listener = (RewardedCsmAdImpl$a) this.target;
                // The event listener receives the outer ad object itself as the clicked ad.
                listener.this$0.eventListener.onAdClicked(listener.this$0);
                return;
            }
            case 8: {
                // The view held in n gets the rich media action before the object in j gets a
                // CallbackConsumer built with mode 1.
                com.smaato.sdk.richmedia.ad.b_2.d_2 callback = (com.smaato.sdk.richmedia.ad.b_2.d_2) this.target;
                Objects.onNotNull(callback.this$0.n, RichMediaConsumer.richMediaViewAction);
                Objects.onNotNull(callback.this$0.j, new CallbackConsumer(callback, 1));
                return;
            }
            case 9: {
                // Detaches the view kept in the ResizeManager's field d from whatever parent holds
                // it.
                ViewUtils.removeFromParent(((ResizeManager) this.target).d);
                return;
            }
            default: {
                VideoPlayerView.n((VideoPlayerView) this.target);
                return;
            }
        }
    }
}
