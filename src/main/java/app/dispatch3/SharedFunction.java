/*
 * Provides shared Function instances that map one value to another, with the mapping picked by
 * kind.
 */
package app.dispatch3;

import android.app.Activity;
import android.net.UrlQuerySanitizer;

import com.smaato.sdk.core.ad.ApiUtils;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.network.NetworkConnectionType;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.fi.Function;

import activities.ActivityMapper;

public final class SharedFunction implements Function {
    public final int kind;
    public SharedFunction(int type) {
        this.kind = type;
    }

    /**
     * These static instances for kinds 0 to 2 can be reused anywhere, since the only state a
     * SharedFunction holds is its final kind.
     */
    public static final SharedFunction connectionTypeMapper = new SharedFunction(0);
    public static final SharedFunction advertisingIdMapper = new SharedFunction(1);
    public static final SharedFunction paramValueMapper = new SharedFunction(2);

    @Override
    public final Object apply(Object value) {
        // Any kind other than 0 to 2 maps an Activity through ActivityMapper; no shared instance
        // is declared for that branch.
        switch (this.kind) {
            case 0:
                return ApiUtils.connectionTypeToApiValue((NetworkConnectionType) value);
            case 1:
                return ((GoogleAdvertisingClientInfo) value).getAdvertisingId();
            case 2:
                return TextUtils.b((UrlQuerySanitizer.ParameterValuePair) value);
            default:
                return ActivityMapper.map((Activity) value);
        }
    }
}
