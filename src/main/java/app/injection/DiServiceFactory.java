/*
 * Implements ClassFactory by picking one of two builders, chosen by the integer type given at
 * construction; the held target is passed along with the DiConstructor to the chosen builder.
 */
package app.injection;

import android.content.Context;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.kpi.DiKpiDBHelper;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class DiServiceFactory implements ClassFactory {

    public final int type;
    public final Object target;

    public DiServiceFactory(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object get(DiConstructor constructor) {
        switch (this.type) {
            case 0:
                return DiKpiDBHelper.a((Context) target, constructor);
            // Any type other than 0 lands here, so target must then be a VideoModuleInterface.
            default:
                return VideoModuleInterface.b0((VideoModuleInterface) target, constructor);
        }
    }
}
