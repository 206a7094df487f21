/*
 * Builds objects for the dependency injector by passing the captured module instance and the
 * constructor to a static method picked by kind. The instance is stored as Object and cast in each
 * branch.
 */
package ad.callbacks;

import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.image.framework.ImageModuleInterface;
import com.smaato.sdk.rewarded.csm.RewardedCsmModuleInterface;
import com.smaato.sdk.richmedia.framework.RichMediaModuleInterface;

public final class ModuleClassFactory implements ClassFactory {
  public final Object moduleInterface;
  public final int kind;

  public ModuleClassFactory(Object moduleInterface, int kind) {
    this.kind = kind;
    this.moduleInterface = moduleInterface;
  }

  @Override
  public final Object get(DiConstructor constructor) {
    switch(this.kind) {
      case 2:
        return RewardedCsmModuleInterface.a((RewardedCsmModuleInterface)this.moduleInterface, constructor);
      case 1:
        return ImageModuleInterface.d((ImageModuleInterface)this.moduleInterface, constructor);
      // Any kind other than 0, 1 or 2 lands here, so the stored module must then be a
      // RichMediaModuleInterface.
      default:
        return RichMediaModuleInterface.o((RichMediaModuleInterface)this.moduleInterface, constructor);
      case 0:
        return BannerCsmModuleInterface.h((BannerCsmModuleInterface)this.moduleInterface, constructor);
    }
  }
}
