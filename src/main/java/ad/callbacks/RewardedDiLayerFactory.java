/*
 * Maps thirty layer indices to static provider methods for the dependency injector, in the same
 * way as CoreDiLayerFactory but with a different set of providers. It reaches rewarded,
 * unified-bidding and rich-media providers, and has no configuration or deep-link ones. Each
 * public static constant fixes one index, and get switches on it to return what that provider
 * builds from the given constructor. The numbering is local to each class: index 2 here reaches
 * BannerModuleInterface.g, while CoreDiLayerFactory sends 2 to DiAdLayer.l, so indices must not be
 * carried between the two.
 */
package ad.callbacks;

import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.banner.framework.BannerModuleInterface;
import com.smaato.sdk.core.ad.DiAdLayer;
import com.smaato.sdk.core.api.DiApiLayer;
import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.network.DiNetworkLayer;
import com.smaato.sdk.core.ub.DiUnifiedBidding;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.image.framework.ImageModuleInterface;
import com.smaato.sdk.interstitial.DiInterstitial;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.rewarded.DiRewardedAds;
import com.smaato.sdk.richmedia.ad.DiRichMediaAdLayer;

public final class RewardedDiLayerFactory implements ClassFactory {
  /**
   * Each index from 0 to 29 is used by exactly one constant. For example, adLayerRoot (3) reaches
   * DiAdLayer.k, adLayerImpl (4) reaches DiAdLayer.p and adLayerAlt (5) reaches DiAdLayer.f.
   */
  public static final RewardedDiLayerFactory adLayerAlt = new RewardedDiLayerFactory(5);
  public static final RewardedDiLayerFactory adLayerImpl = new RewardedDiLayerFactory(4);
  public static final RewardedDiLayerFactory adLayerRoot = new RewardedDiLayerFactory(3);
  public static final RewardedDiLayerFactory apiLayer = new RewardedDiLayerFactory(6);
  public static final RewardedDiLayerFactory bannerAltLayer = new RewardedDiLayerFactory(2);
  public static final RewardedDiLayerFactory bannerCsmLayer = new RewardedDiLayerFactory(0);
  public static final RewardedDiLayerFactory bannerLayer = new RewardedDiLayerFactory(1);
  public static final RewardedDiLayerFactory browserLayer = new RewardedDiLayerFactory(7);
  public static final RewardedDiLayerFactory coreModuleAltLayer = new RewardedDiLayerFactory(11);

  public static final RewardedDiLayerFactory coreModuleLayer = new RewardedDiLayerFactory(10);
  public static final RewardedDiLayerFactory dataCollectorAltLayer = new RewardedDiLayerFactory(9);
  public static final RewardedDiLayerFactory dataCollectorLayer = new RewardedDiLayerFactory(8);
  public static final RewardedDiLayerFactory iahbLayer = new RewardedDiLayerFactory(20);
  public static final RewardedDiLayerFactory imageLayer = new RewardedDiLayerFactory(23);
  public static final RewardedDiLayerFactory imageModuleAltLayer = new RewardedDiLayerFactory(22);
  public static final RewardedDiLayerFactory imageModuleLayer = new RewardedDiLayerFactory(21);
  public static final RewardedDiLayerFactory interstitialAltLayer = new RewardedDiLayerFactory(25);
  public static final RewardedDiLayerFactory interstitialLayer = new RewardedDiLayerFactory(24);
  public static final RewardedDiLayerFactory locationAwareLayer = new RewardedDiLayerFactory(12);
  public static final RewardedDiLayerFactory nativeLayer = new RewardedDiLayerFactory(26);
  public static final RewardedDiLayerFactory networkAltLayer = new RewardedDiLayerFactory(14);
  public static final RewardedDiLayerFactory networkLayer = new RewardedDiLayerFactory(13);
  public static final RewardedDiLayerFactory networkThirdLayer = new RewardedDiLayerFactory(15);
  /**
   * Index 29 has no label in get, so it is served by the default branch, DiRichMediaAdLayer.l.
   */
  public static final RewardedDiLayerFactory richMediaAdLayer = new RewardedDiLayerFactory(29);
  public static final RewardedDiLayerFactory rewardedAdsLayer = new RewardedDiLayerFactory(28);
  public static final RewardedDiLayerFactory unifiedBiddingLayer = new RewardedDiLayerFactory(16);
  public static final RewardedDiLayerFactory viewabilityLayer = new RewardedDiLayerFactory(27);

  public static final RewardedDiLayerFactory violationReporterAltLayer = new RewardedDiLayerFactory(18);
  public static final RewardedDiLayerFactory violationReporterLayer = new RewardedDiLayerFactory(17);
  public static final RewardedDiLayerFactory webViewLayer = new RewardedDiLayerFactory(19);
  /**
   * Set once in the constructor and read only by get.
   */
  public final int index;

  /**
   * Callers may build other instances, but any index outside 0 to 28 behaves like 29 and yields
   * the rich-media ad layer provider.
   */
  public RewardedDiLayerFactory(int layerIndex) {
    this.index = layerIndex;
  }

  @Override
  public final Object get(DiConstructor diConstructor) {
    // Every branch returns directly, so the scattered order of the labels, with default in the
    // middle, has no effect on which provider is chosen.
    switch(this.index) {
      case 2:
        // Indices 2 and 1 both go to BannerModuleInterface, through g and i respectively, so
        // bannerAltLayer and bannerLayer reach different providers.
        return BannerModuleInterface.g(diConstructor);
      case 24:
        return DiInterstitial.d(diConstructor);
      case 1:
        return BannerModuleInterface.i(diConstructor);
      case 4:
        return DiAdLayer.p(diConstructor);
      case 6:
        return DiApiLayer.f(diConstructor);
      case 7:
        return DiBrowserLayer.g(diConstructor);
      case 16:
        return DiUnifiedBidding.d(diConstructor);
      case 10:
        return CoreModuleInterface.g(diConstructor);
      case 22:
        return ImageModuleInterface.i(diConstructor);
      case 9:
        return DiDataCollectorLayer.f(diConstructor);
      // Matched only when no label fits: index 29 or an out-of-range value. Labels written after
      // it, such as 19 and 27, still match normally.
      default:
        return DiRichMediaAdLayer.l(diConstructor);
      case 19:
        return DiWebViewLayer.a(diConstructor);
      case 17:
        return DiAdQualityViolationReporterLayer.e(diConstructor);
      case 26:
        return NativeModuleInterface.a(diConstructor);
      case 12:
        return DiLocationAware.c(diConstructor);
      case 11:
        return CoreModuleInterface.f(diConstructor);
      case 23:
        return ImageModuleInterface.a(diConstructor);
      case 20:
        return IahbModuleInterface.a(diConstructor);
      case 3:
        return DiAdLayer.k(diConstructor);
      case 13:
        return DiNetworkLayer.b(diConstructor);
      case 8:
        return DiDataCollectorLayer.a(diConstructor);
      case 14:
        return DiNetworkLayer.c(diConstructor);
      case 15:
        return DiNetworkLayer.f(diConstructor);
      case 28:
        return DiRewardedAds.a(diConstructor);
      case 25:
        return DiInterstitial.h(diConstructor);
      case 5:
        return DiAdLayer.f(diConstructor);
      case 0:
        return BannerCsmModuleInterface.c(diConstructor);
      case 18:
        return DiAdQualityViolationReporterLayer.b(diConstructor);
      case 21:
        return ImageModuleInterface.g(diConstructor);
      case 27:
        // Index 27, viewabilityLayer, is the last label. The closing brace is never reached,
        // because default already returns.
        return OMViewabilityPlugin.a(diConstructor);
    }
  }
}
