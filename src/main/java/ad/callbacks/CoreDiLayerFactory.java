/*
 * Maps each of thirty fixed layer indices to one static provider method, so the dependency
 * injector can ask a shared instance for an object by calling get with its constructor. Each
 * public static instance below holds one index. get switches on that index and returns whatever
 * the matching provider builds from the constructor. The instances hold no state beyond the final
 * index, so one shared instance per index can be handed out wherever that layer's factory is
 * needed.
 */
package ad.callbacks;

import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.banner.framework.BannerModuleInterface;
import com.smaato.sdk.core.ad.DiAdLayer;
import com.smaato.sdk.core.api.DiApiLayer;
import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.config.DiConfiguration;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.deeplink.DiDeepLinkLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.network.DiNetworkLayer;
import com.smaato.sdk.core.repository.DiAdRepository;
import com.smaato.sdk.core.resourceloader.DiResourceLoaderLayer;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.image.ad.DiImageAdLayer;
import com.smaato.sdk.image.framework.ImageModuleInterface;
import com.smaato.sdk.interstitial.DiInterstitial;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.openmeasurement.OMViewabilityPlugin;

public final class CoreDiLayerFactory implements ClassFactory {
  /**
   * Each index from 0 to 29 is used by exactly one of these constants. A constant's name only
   * labels which case of get it reaches. For example, adLayerRoot (2) reaches DiAdLayer.l and
   * adLayerImpl (3) reaches DiAdLayer.i.
   */
  public static final CoreDiLayerFactory adLayerAlt = new CoreDiLayerFactory(4);
  public static final CoreDiLayerFactory adLayerImpl = new CoreDiLayerFactory(3);
  public static final CoreDiLayerFactory adLayerRoot = new CoreDiLayerFactory(2);
  public static final CoreDiLayerFactory adRepositoryLayer = new CoreDiLayerFactory(17);
  public static final CoreDiLayerFactory apiLayer = new CoreDiLayerFactory(5);
  public static final CoreDiLayerFactory bannerCsmLayer = new CoreDiLayerFactory(0);
  public static final CoreDiLayerFactory bannerLayer = new CoreDiLayerFactory(1);
  public static final CoreDiLayerFactory browserLayer = new CoreDiLayerFactory(6);
  public static final CoreDiLayerFactory configLayer = new CoreDiLayerFactory(7);
  public static final CoreDiLayerFactory coreModuleAltLayer = new CoreDiLayerFactory(12);
  public static final CoreDiLayerFactory coreModuleLayer = new CoreDiLayerFactory(11);
  public static final CoreDiLayerFactory dataCollectorAltLayer = new CoreDiLayerFactory(9);
  public static final CoreDiLayerFactory dataCollectorLayer = new CoreDiLayerFactory(8);
  public static final CoreDiLayerFactory deepLinkLayer = new CoreDiLayerFactory(10);
  public static final CoreDiLayerFactory iahbLayer = new CoreDiLayerFactory(21);
  public static final CoreDiLayerFactory imageAdLayer = new CoreDiLayerFactory(22);
  public static final CoreDiLayerFactory imageLayer = new CoreDiLayerFactory(25);
  public static final CoreDiLayerFactory imageModuleAltLayer = new CoreDiLayerFactory(24);
  public static final CoreDiLayerFactory imageModuleLayer = new CoreDiLayerFactory(23);
  public static final CoreDiLayerFactory interstitialLayer = new CoreDiLayerFactory(26);
  public static final CoreDiLayerFactory locationAwareLayer = new CoreDiLayerFactory(13);
  public static final CoreDiLayerFactory nativeLayer = new CoreDiLayerFactory(27);
  public static final CoreDiLayerFactory networkAltLayer = new CoreDiLayerFactory(15);
  public static final CoreDiLayerFactory networkLayer = new CoreDiLayerFactory(14);
  public static final CoreDiLayerFactory networkThirdLayer = new CoreDiLayerFactory(16);

  public static final CoreDiLayerFactory resourceLoaderLayer = new CoreDiLayerFactory(18);
  /**
   * Index 29 has no case label in get, so this instance is served by the default branch,
   * OMViewabilityPlugin.d.
   */
  public static final CoreDiLayerFactory viewabilityAltLayer = new CoreDiLayerFactory(29);
  public static final CoreDiLayerFactory viewabilityLayer = new CoreDiLayerFactory(28);
  public static final CoreDiLayerFactory violationReporterLayer = new CoreDiLayerFactory(19);
  public static final CoreDiLayerFactory webViewLayer = new CoreDiLayerFactory(20);
  /**
   * Selects the provider in get; it is fixed at construction and never changed.
   */
  public final int index;

  /**
   * Public, so callers may create further instances, but any index outside 0 to 28 gives the same
   * result as index 29.
   */
  public CoreDiLayerFactory(int layerIndex) {
    this.index = layerIndex;
  }

  @Override
  public final Object get(DiConstructor constructor) {
    // The labels are not in numeric order. Every branch returns at once, so their order has no
    // effect and no case falls through into another.
    switch(this.index) {
      case 26:
        // Each branch passes the constructor through unchanged; what it resolves, and whether it
        // builds a new object, is left to the static provider.
        return DiInterstitial.a(constructor);
      case 9:
        return DiDataCollectorLayer.c(constructor);
      case 5:
        return DiApiLayer.d(constructor);
      case 6:
        return DiBrowserLayer.c(constructor);
      case 18:
        return DiResourceLoaderLayer.c(constructor);
      case 24:
        return ImageModuleInterface.m(constructor);
      case 20:
        return DiWebViewLayer.c(constructor);
      case 17:
        return DiAdRepository.b(constructor);
      case 23:
        return ImageModuleInterface.n(constructor);
      case 28:
        return OMViewabilityPlugin.f(constructor);
      case 8:
        return DiDataCollectorLayer.e(constructor);
      case 10:
        return DiDeepLinkLayer.c(constructor);
      case 27:
        return NativeModuleInterface.f(constructor);
      case 12:
        return CoreModuleInterface.i(constructor);
      case 11:
        return CoreModuleInterface.c(constructor);
      case 21:
        return IahbModuleInterface.c(constructor);
      case 3:
        return DiAdLayer.i(constructor);
      case 7:
        return DiConfiguration.c(constructor);
      case 14:
        return DiNetworkLayer.d(constructor);
      case 2:
        return DiAdLayer.l(constructor);
      case 15:
        return DiNetworkLayer.m(constructor);
      case 16:
        return DiNetworkLayer.g(constructor);
      case 22:
        return DiImageAdLayer.d(constructor);
      case 4:
        return DiAdLayer.d(constructor);
      case 25:
        return ImageModuleInterface.j(constructor);
      case 0:
        return BannerCsmModuleInterface.b(constructor);
      case 19:
        return DiAdQualityViolationReporterLayer.f(constructor);
      // Taken only when no label matches: index 29, or any out-of-range value such as -1 or 30.
      default:
        return OMViewabilityPlugin.d(constructor);
      // Labels placed after default still match normally, so index 1 returns here and never
      // reaches default.
      case 1:
        return BannerModuleInterface.k(constructor);
      case 13:
        return DiLocationAware.e(constructor);
    }
  }
}
