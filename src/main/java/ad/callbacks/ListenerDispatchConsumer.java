/*
 * Keeps a target object and a kind code, and on accept uses the value on that target in one of
 * thirty ways. These include notifying a listener about an ad presenter, forwarding to a static
 * helper, dismissing a dialog, or setting a field on a builder. Both target and value arrive as
 * Object and are cast inside each case. The pairing of target type, value type and kind must
 * therefore be right when the consumer is built, because a mismatch only appears as a
 * ClassCastException once accept runs.
 */
package ad.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.csm.BannerCsmAdPresenterImpl$a;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.csm.CsmAdPresenter;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ad.a_2$a$a;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenter;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl$a;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl$a;
import com.smaato.sdk.richmedia.ad.RichMediaAdInteractor;
import com.smaato.sdk.richmedia.ad.RichMediaAdObject;
import com.smaato.sdk.richmedia.framework.RichMediaModuleInterface;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.d_2;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.UniversalAdId;

// Applies the consumed value to the captured target in the way selected by kind.
public final class ListenerDispatchConsumer implements Consumer {
  /**
   * The object the value is applied to; its real type depends on kind. For example, kind 11
   * expects an InterstitialAd and kind 26 an Advertiser.Builder.
   */
  public final Object target;
  /**
   * Chooses the branch of accept. Kinds 0 to 28 have their own cases, and every other value, 29
   * included, reaches the UniversalAdId.Builder default.
   */
  public final int kind;

  public ListenerDispatchConsumer(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object value) {
    switch (this.kind) {
      case 0: {
        // The listener is told the load failed for the object held in this target's this$0 field,
        // not for the target itself.
        BannerCsmAdPresenterImpl$a networkListener = (BannerCsmAdPresenterImpl$a) this.target;
        ((CsmAdPresenter.Listener) value).onAdFailedToLoad(networkListener.this$0);
        break;
      }
      case 1:
        BannerView.h((AutoReloadInterval) this.target, (BannerViewLoader) value);
        break;
      case 2:
        BannerView.a((BannerView) this.target, (BannerView.EventListener) value);
        break;
      case 3:
        BannerViewLoader.q((BannerError) this.target, (BannerView) value);
        break;
      case 4: {
        a_2$a browserCallback = (a_2$a) this.target;
        Intent intent = (Intent) value;
        // The nested consumer runs only when field f of the callback's this$0 is non-null;
        // otherwise the intent is silently dropped. It receives both the callback and the intent,
        // with kind 1.
        Objects.onNotNull(browserCallback.this$0.f, new CallbackIntentConsumer(browserCallback, intent, 1));
        break;
      }
      case 5:
        SmaatoSdkBrowserActivity.b((SmaatoSdkBrowserActivity) this.target, (com.smaato.sdk.core.browser.a_2) value);
        break;
      case 6:
        AndroidXLifecycle.c((AndroidXLifecycle) this.target, (Lifecycle.Observer) value);
        break;
      case 7:
        LifecycleAdapter.c((LifecycleAdapter) this.target, (Lifecycle.Observer) value);
        break;
      case 8:
        ProcessLifecycleOwner.b((ProcessLifecycleOwner) this.target, (Handler) value);
        break;
      case 9: {
        // Reaches two levels out, through this$1 and then this$0, to find the object reported in
        // onAdError.
        a_2$a$a resolveListener = (a_2$a$a) this.target;
        ((BannerAdPresenter.Listener) value).onAdError(resolveListener.this$1.this$0);
        break;
      }
      case 10: {
        com.smaato.sdk.image.ad.c_2 presenter = (com.smaato.sdk.image.ad.c_2) this.target;
        // The value is cast as an interstitial listener but held as AdPresenter.Listener, so
        // onAdError receives the presenter through that wider listener type.
        AdPresenter.Listener listener = (InterstitialAdPresenter.Listener) value;
        listener.onAdError(presenter);
        break;
      }
      case 11: {
        InterstitialAd interstitialAd = (InterstitialAd) this.target;
        ((EventListener) value).onAdClosed(interstitialAd);
        break;
      }
      case 12:
        InterstitialCsmAdPresenterImpl.a((InterstitialCsmAdPresenterImpl) this.target, (InterstitialCsmAdPresenter.Listener) value);
        break;
      case 13: {
        InterstitialCsmAdPresenterImpl$a networkListener = (InterstitialCsmAdPresenterImpl$a) this.target;
        ((InterstitialCsmAdPresenter.Listener) value).onAdClosed(networkListener.this$0);
        break;
      }
      case 14:
        NativeAdViewModel.a((NativeAdViewModel) this.target, (Throwable) value);
        break;
      case 15: {
        RewardedCsmAdPresenterImpl$a networkListener = (RewardedCsmAdPresenterImpl$a) this.target;
        ((RewardedCsmAdPresenter.Listener) value).onAdReward(networkListener.this$0);
        break;
      }
      case 16:
        com.smaato.sdk.richmedia.ad.a_2.c((com.smaato.sdk.richmedia.ad.a_2) this.target, (BannerAdPresenter.Listener) value);
        break;
      case 17: {
        RichMediaAdInteractor adInteractor = (RichMediaAdInteractor) this.target;
        Exception e = (Exception) value;
        // Casts the ad object to RichMediaAdObject to read its click tracking URLs. The API
        // context and these URLs go, along with the exception, to the violation handler in field
        // f.
        adInteractor.f.handleAdQualityViolationIfRequired(adInteractor.getAdObject().getSomaApiContext(), ((RichMediaAdObject)adInteractor.getAdObject()).getClickTrackingUrls(), e);
        break;
      }
      case 18:
        RichMediaModuleInterface.k((RichMediaModuleInterface) this.target, (DiRegistry) value);
        break;
      case 19:
        MraidJsProperties.c((MraidException) this.target, (ErrorListener) value);
        break;
      case 20:
        MraidInteractor.E((MraidAudioVolumeLevel) this.target, (MraidInteractor.Callback) value);
        break;
      case 21:
        ((MraidInteractor) this.target).handleUrlOpen((String) value);
        break;
      case 22: {
        MraidPresenterImpl$a callback = (MraidPresenterImpl$a) this.target;
        final RichMediaAdContentView adContentView = (RichMediaAdContentView) value;
        // Only the content view's context is used, to restore the orientation through the
        // orientation manager of the callback's this$0.
        callback.this$0.orientationManager.restoreOriginalOrientation(adContentView.getContext());
        break;
      }
      case 23:
        RichMediaHtmlUtils.a((StringBuilder) this.target, (String) value);
        break;
      case 24: {
        d_2 dialogHolder = (d_2) this.target;
        Dialog dialog = (Dialog) value;
        // Dismisses first, then clears the holder's field a, so the holder no longer points at a
        // closed dialog.
        dialog.dismiss();
        dialogHolder.a = null;
        break;
      }
      case 25:
        InterstitialVideoAdPresenter.g((InterstitialVideoAdPresenter) this.target, (InterstitialAdPresenter.Listener) value);
        break;
      case 26:
        ((Advertiser.Builder) this.target).setName((String) value);
        break;
      case 27:
        ((CompanionAds.Builder) this.target).setRequired((CompanionAds.Required) value);
        break;
      case 28:
        ((StaticResource.Builder) this.target).setUri((String) value);
        break;
      default:
        ((UniversalAdId.Builder) this.target).setIdRegistry((String) value);
        break;
    }
  }
}
