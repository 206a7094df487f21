/*
 * Adapts static helpers that take a boolean plus one argument to the single-argument Consumer
 * interface, fixing the boolean at construction and choosing the helper by kind.
 */
package app.dispatch3;

import android.view.View;

import com.smaato.sdk.core.ad.DiAdLayer;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.host.DiIndiaHost;
import com.smaato.sdk.core.util.fi.Consumer;

public final class BooleanConsumer implements Consumer {
    public final int kind;
    public BooleanConsumer(boolean hasEnoughData, int store) {
        kind = store;
        this.hasEnoughData = hasEnoughData;
    }

    public final boolean hasEnoughData;

    @Override
    public final void accept(Object item) {
        // Kind 1 expects a View item; kind 0 and every other kind expect a DiRegistry.
        switch (kind) {
            case 0:
                DiAdLayer.n(this.hasEnoughData, (DiRegistry) item);
                return;
            case 1:
                SmaatoSdkBrowserActivity.f(this.hasEnoughData, (View) item);
                return;
            default:
                DiIndiaHost.a(this.hasEnoughData, (DiRegistry) item);
                return;
        }
    }
}
