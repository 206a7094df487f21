/*
 * Forwards ad SDK callbacks through one Consumer type: each instance captures a target object and
 * an integer kind, and accept combines the accepted value with that target in the branch that kind
 * selects. Kinds 0 to 28 have their own branches, and any other value, negative ones included,
 * takes the default. Both objects are cast to the types their branch expects, so each kind must be
 * paired with matching objects or accept throws ClassCastException. In branches that call a
 * listener directly, the listener is always the accepted value, and the target, or an object
 * reached from it, is what gets reported.
 */
package ad.callbacks;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.d1_2;

import com.smaato.sdk.banner.csm.BannerCsmAdPresenterImpl;
import com.smaato.sdk.banner.csm.BannerCsmAdPresenterImpl$a;
import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.ad.AdRequestMapper;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.api.ApiAdRequest;
import com.smaato.sdk.core.csm.CsmAdObject;
import com.smaato.sdk.core.csm.CsmAdPresenter;
import com.smaato.sdk.core.csm.CsmAdPresenterBuilder;
import com.smaato.sdk.core.csm.CsmAdPresenterBuilderImpl;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.framework.AdPresenterModuleInterface;
import com.smaato.sdk.core.init.AdPresenterModuleInterfaceUtils;
import com.smaato.sdk.core.kpi.DiKpiDBHelper;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.lifecycle.ViewLifecycle;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ad.ImageAdInteractor;
import com.smaato.sdk.image.ui.StaticImageAdContentView;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl$a;
import com.smaato.sdk.interstitial.csm.InterstitialCsmModuleInterface;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl;
import com.smaato.sdk.richmedia.ad.b_2$a;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

import imagecallbacks.ImageContentViewAction;

import java.lang.ref.WeakReference;

/** Passes each accepted value, together with a captured target, to one of several ad SDK callbacks chosen by kind. */
public final class ActionConsumer implements Consumer {


    /**
     * Chooses the branch in accept; being final, it makes an instance perform the same action on
     * every call.
     */
    public final int kind;
    /**
     * Its required type depends on kind, for example a BannerView for kind 3 and a Context for
     * kind 8; it is cast only inside accept, so a mismatch fails there rather than at
     * construction.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, and checks neither.
     */
    public ActionConsumer(Object t, int k) {
        this.target = t;
        this.kind = k;
    }

    /**
     * Keeps no state between calls, so one instance can be invoked many times. A null value passes
     * every cast; branches that call a method on it, such as kind 1, then throw
     * NullPointerException, while branches that hand it to a static helper leave the outcome to
     * that helper.
     */
    @Override
    public final void accept(Object t) {
        switch (kind) {

            // BannerAd
            case 0: BannerCsmAdPresenterImpl
                    .f((BannerCsmAdPresenterImpl) target, (CsmAdPresenter.Listener) t);
                    break;
            // The target is a BannerCsmAdPresenterImpl$a, and the listener is told about the
            // object in its this$0 field rather than the target itself; kind 18 follows the same
            // pattern for a failed load.
            case 1: ((CsmAdPresenter.Listener) t)
                    .onAdLoaded(((BannerCsmAdPresenterImpl$a) target).this$0);
                    break;
            case 2: BannerCsmModuleInterface
                    .k((BannerCsmModuleInterface) target, (DiRegistry) t);
                    break;
            case 3: BannerView
                    .d((BannerView) target, (BannerView.EventListener) t);
                    break;
            case 4: ((BannerViewLoader) target)
                    .loadAd((BannerViewLoader.d_2) t);
                    break;

            case 5: AdRequestMapper
                    .c((ApiAdRequest.Builder) target, (KeyValuePairs) t);
                    break;
            case 6: CsmAdPresenterBuilderImpl
                    .b((CsmAdObject) target, (CsmAdPresenterBuilder.PassbackUrlRequestListener) t);
                    break;

            case 7: AdPresenterModuleInterfaceUtils
                    .a((AdPresenterModuleInterface) target, (DiRegistry) t);
                    break;

            case 8: DiKpiDBHelper
                    .b((Context) target, (DiRegistry) t);
                    break;

            case 9: ActivityLifecycle
                    .f((ActivityLifecycle) target, (Lifecycle.Observer) t);
                    break;
            case 10: AndroidXLifecycle
                    .d((AndroidXLifecycle) target, (Lifecycle.Observer) t);
                    break;
            case 11: LifecycleAdapter
                    .d((LifecycleAdapter) target, (Lifecycle.Observer) t);
                    break;
            case 12: ViewLifecycle
                    .b((ViewLifecycle) target, (Lifecycle.Observer) t);
                    break;

            case 13: {
                    // The accepted value is the content view and the target is the UrlLauncher;
                    // wrapping the view's context in a WeakReference means the launcher's
                    // reference alone does not keep that context reachable.
                    StaticImageAdContentView view = (StaticImageAdContentView) t;
                    ((UrlLauncher) target)
                    .launchUrl(new WeakReference<>(view.getContext()), new d1_2(view, 27), new ImageContentViewAction(view, 0));
                    break;
            }
            case 14: ImageAdInteractor
                    .e((ImageAdInteractor) target, (Exception) t);
                    break;
            case 15: ((InterstitialAdPresenter.Listener) t)
                    .onAdImpressed((com.smaato.sdk.image.ad.c_2) target);
                    break;

            case 16: StaticImageAdContentView
                    .a((View) target, (View.OnClickListener) t);
                    break;
            case 17: ((EventListener) t)
                    .onAdFailedToLoad((InterstitialRequestError) target);
                    break;
            case 18: ((CsmAdPresenter.Listener) t)
                    .onAdFailedToLoad(((InterstitialCsmAdPresenterImpl$a) target).this$0);
                    break;
            case 19: InterstitialCsmModuleInterface
                    .a((InterstitialCsmModuleInterface) target, (DiRegistry) t);
                    break;
            case 20: RewardedCsmAdPresenterImpl
                    .g((RewardedCsmAdPresenterImpl) target, (RewardedCsmAdPresenter.Listener) t);
                    break;

                // Rich Media
                // Ad Object
            case 21:
                com.smaato.sdk.richmedia.ad.a_2
                    .f((com.smaato.sdk.richmedia.ad.a_2) target, (RichMediaAdContentView) t);
                    break;
            // The listener is told about the this$0 of the com.smaato.sdk.richmedia.ad.a_2.c_2
            // target, not about the target itself.
            case 22:
                ((BannerAdPresenter.Listener) t)
                    .onAdExpanded(((com.smaato.sdk.richmedia.ad.a_2.c_2) target).this$0);
                    break;
            case 23:
                ((InterstitialAdPresenter.Listener) t)
                    .onAdError((com.smaato.sdk.richmedia.ad.b_2) target);
                    break;
            // The collection in this$0.l is cleared before the content view is destroyed; if t is
            // not a RichMediaAdContentView, the clear has already happened when the cast throws.
            case 24:
                ((b_2$a) target).this$0.l.clear();
                ((RichMediaAdContentView) t).destroy();
                    break;
            // MRAID
            // Interactor
            case 25:
                // Kinds 25 to 27 each pair a captured MRAID value with the
                // MraidInteractor.Callback passed to accept, each through a different static
                // helper.
                MraidInteractor
                    .z((MraidStateMachineFactory.State) target, (MraidInteractor.Callback) t);
                    break;
            case 26:
                MraidInteractor
                    .D((MraidLocationProperties) target, (MraidInteractor.Callback) t);
                    break;
            case 27:
                MraidInteractor
                    .f((MraidOrientationProperties) target, (MraidInteractor.Callback) t);
                    break;
            // Presenter
            case 28:
                MraidPresenterImpl
                    .i((MraidPresenterImpl) target, (Whatever) t);
                    break;

            // Catches kind 29 and every unlisted kind, so a mistyped number also lands here; for
            // example, new ActionConsumer(presenter, 40).accept(x) casts presenter to Whatever and
            // throws ClassCastException unless presenter is one.
            default:
                MraidPresenterImpl
                        .j((Whatever) target, (Consumer) t);

        }

    }



}
