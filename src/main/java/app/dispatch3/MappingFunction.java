/*
 * Wraps one of two owner-bound static helpers as a Function: apply passes the stored owner plus
 * its argument to the helper and returns the helper's result.
 */
package app.dispatch3;

import com.smaato.sdk.core.ad.AdDimension;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdRequestMapper;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.interstitial.framework.InterstitialModuleInterface;

public final class MappingFunction implements Function {
    public final int kind;
    public MappingFunction(Object owner, int type) {
        kind = type;
        this.owner = owner;
    }

    public final Object owner;

    @Override
    public final Object apply(Object value) {
        // Kind 0 expects an AdDimension argument; every other kind expects an AdFormat and an
        // InterstitialModuleInterface owner.
        switch (kind) {
            case 0:
                return AdRequestMapper.b((AdRequestMapper) this.owner, (AdDimension) value);
            default:
                return InterstitialModuleInterface.a((InterstitialModuleInterface) this.owner, (AdFormat) value);
        }
    }
}
