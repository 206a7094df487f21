/*
 * Dispatches ad SDK callbacks on an integer kind: each instance captures a target and the kind,
 * and accept combines the accepted value with that target in the selected branch. Kinds 0 to 28
 * have explicit branches, and every other value reaches the default, which reports a close click
 * to a ResizeManager.Listener. Most branches either pass both objects to a static helper or notify
 * the accepted listener about the target. Kinds 10, 19 and 22 perform two steps in a fixed order;
 * kind 22 runs the accepted Runnable before calling schedule on the target's this$0, so a Runnable
 * that throws prevents the rescheduling.
 */
package ad.callbacks;

import android.view.View;

import com.smaato.sdk.banner.csm.BannerCsmAdPresenter;
import com.smaato.sdk.banner.csm.BannerCsmAdPresenterImpl;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.csm.CsmAdPresenter;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.framework.ModuleInterface;
import com.smaato.sdk.core.init.ModuleInterfaceUtils;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.tracker.VisibilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ad.ImageAdInteractor;
import com.smaato.sdk.image.ad.c_2$b;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl$a;
import com.smaato.sdk.openmeasurement.DiOMLayer;
import com.smaato.sdk.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl;
import com.smaato.sdk.richmedia.ad.b_2$a;
import com.smaato.sdk.richmedia.ad.tracker.RichMediaVisibilityTracker;
import com.smaato.sdk.richmedia.framework.RichMediaModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler$a;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

import richmediacallbacks.RichMediaViewAction;
import viewcallbacks.ViewAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Secondary action functional consumer for ad callbacks */
public final class SecondaryActionConsumer implements Consumer {

    public final int kind;
    /**
     * Its expected type changes with kind, for example an ArrayList for kind 3 and a DiRegistry
     * for kind 14; it is cast only inside accept.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, and validates neither.
     */
    public SecondaryActionConsumer(Object t, int k) {
        this.target = t;
        this.kind = k;
    }

    /**
     * Keeps no state between calls; each call performs only the branch for kind. A null value
     * passes every cast and throws NullPointerException wherever a method is called on it.
     */
    @Override
    public final void accept(Object t) {
        switch (kind) {

            // Banner
            case 0: BannerCsmAdPresenterImpl
                    .e((BannerCsmAdPresenterImpl) target, (View) t);
                    break;
            case 1: BannerView
                    .i((BannerView) target, (BannerView.EventListener) t);
                    break;
            case 2: BannerViewLoader
                    .w((BannerCsmAdPresenter) target, (BannerView) t);
                    break;
            // Appends every accepted String to the captured list in call order and keeps
            // duplicates; accepting "a", "b", "a" leaves [a, b, a]. A null value passes the cast
            // and is appended as null.
            case 3: ((ArrayList) target)
                    .add((String) t);
                    break;

            case 4: ModuleInterfaceUtils
                    .b((ModuleInterface) target, (DiRegistry) t);
                    break;

            case 5: ActivityLifecycle
                    .c((ActivityLifecycle) target, (Lifecycle.Observer) t);
                    break;
            case 6: AndroidXLifecycle
                    .a((AndroidXLifecycle) target, (Lifecycle.Observer) t);
                    break;

            case 7: ((BannerAdPresenter.Listener) t)
                    .onTTLExpired((com.smaato.sdk.image.ad.a_2) target);
                    break;
            case 8: ImageAdInteractor
                    .g((ImageAdInteractor) target, (Exception) t);
                    break;
            case 9: ((InterstitialAdPresenter.Listener) t)
                    .onClose((com.smaato.sdk.image.ad.c_2) target);
                    break;
            // Field f of the target's this$0 is set to null before the accepted tracker is
            // destroyed; if t is not a VisibilityTracker, the set has already happened when the
            // cast throws.
            case 10: ((c_2$b) target).this$0.f.set(null);
                    ((VisibilityTracker) t).destroy();
                    break;
            // The captured InterstitialAd is the subject, and the accepted value is the listener
            // told of its impression.
            case 11: ((EventListener) t)
                    .onAdImpression((InterstitialAd) target);
                    break;
            case 12: InterstitialCsmAdPresenterImpl
                    .c((InterstitialCsmAdPresenterImpl) target, (CsmAdPresenter.Listener) t);
                    break;
            case 13: ((CsmAdPresenter.Listener) t)
                    .onAdLoaded(((InterstitialCsmAdPresenterImpl$a) target).this$0);
                    break;
            // Unlike kinds 4 and 21, here the DiRegistry is the captured target and the accepted
            // value is the plugin.
            case 14: DiOMLayer
                    .b((DiRegistry) target, (ViewabilityPlugin) t);
                    break;

            case 15: RewardedCsmAdPresenterImpl
                    .d((RewardedCsmAdPresenterImpl) target, (RewardedCsmAdPresenter.Listener) t);
                    break;

            case 16: com.smaato.sdk.richmedia.ad.a_2
                    .h((com.smaato.sdk.richmedia.ad.a_2) target, (BannerAdPresenter.Listener) t);
                    break;
                // Rich media
            case 17: {
                    // The view's context is wrapped in a WeakReference, so the launcher's
                    // reference alone does not keep that context reachable; both callbacks are
                    // built from the same view.
                    RichMediaAdContentView view = (RichMediaAdContentView) t;
                    ((UrlLauncher) target)
                    .launchUrl(new WeakReference<>(view.getContext()), new ViewAction(view, 4), new RichMediaViewAction(view, 0));
                    break;
            }
            case 18: ((InterstitialAdPresenter.Listener) t)
                    .onOpen((com.smaato.sdk.richmedia.ad.b_2) target);
                    break;
            // Same order as kind 10: this$0.d is set to null before the tracker is destroyed.
            case 19: ((b_2$a) target).this$0.d.set(null);
                    ((RichMediaVisibilityTracker) t).destroy();
                    break;
            case 20: ((InterstitialAdPresenter.Listener) t)
                    .onAdError(((com.smaato.sdk.richmedia.ad.b_2.d_2) target).this$0);
                    break;

            case 21: RichMediaModuleInterface
                    .q((RichMediaModuleInterface) target, (DiRegistry) t);
                    break;
                // MraidInteractor configurations
            case 22: ((Runnable) t).run();
                    ((RepeatableActionScheduler$a) target).this$0.schedule();
                    break;
            case 23: MraidInteractor
                    .c((MraidAppOrientation) target, (MraidInteractor.Callback) t);
                    break;
            case 24: MraidInteractor
                    .b((Boolean) target, (MraidInteractor.Callback) t);
                    break;
            case 25: MraidInteractor
                    .w((MraidExposureProperties) target, (MraidInteractor.Callback) t);
                    break;
            case 26: MraidInteractor
                    .a((PlacementType) target, (MraidInteractor.Callback) t);
                    break;

            case 27: MraidPresenterImpl
                    .e((MraidPresenterImpl) target, (RichMediaAdContentView) t);
                    break;
            case 28: RichMediaHtmlUtils
                    .b((StringBuilder) target, (Integer) t);
                    break;
            // Catches kind 29 and every other unlisted kind; the close button is read from the
            // target's field d when accept runs, not when the consumer is built.
            default:
                ((ResizeManager.Listener) t)
                        .onCloseClicked(((ResizeManager) target).d.getCloseButton());
        }

    }



}
