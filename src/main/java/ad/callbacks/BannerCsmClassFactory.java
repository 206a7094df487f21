/*
 * Builds objects for the dependency injector. get passes the injector's constructor and the
 * captured module interface to one of two static methods on BannerCsmModuleInterface, chosen by
 * kind.
 */
package ad.callbacks;

import com.smaato.sdk.banner.csm.BannerCsmModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class BannerCsmClassFactory implements ClassFactory {
  public final BannerCsmModuleInterface moduleInterface;
  public final int kind;

  public BannerCsmClassFactory(BannerCsmModuleInterface moduleInterface, int kind) {
    this.kind = kind;
    this.moduleInterface = moduleInterface;
  }

  @Override
  public final Object get(DiConstructor constructor) {
    switch(this.kind) {
      case 0:
        return BannerCsmModuleInterface.i(moduleInterface, constructor);
    }

    // Every kind except 0 ends here.
    return BannerCsmModuleInterface.j(moduleInterface, constructor);
  }
}
