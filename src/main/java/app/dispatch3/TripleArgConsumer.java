/*
 * Holds two captured values and combines them with the accepted item. Kind 0 forwards a loader
 * error to an AdLoader helper. Any other kind converts two rectangles to pixels and hands them to
 * the presenter's resize callback.
 */
package app.dispatch3;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.api.ApiConnectorException;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.util.RectUtils;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class TripleArgConsumer implements Consumer {
    public final int kind;
    public TripleArgConsumer(Object options, Object type, Object value, int store) {
        kind = store;
        this.options = options;
        this.type = type;
        this.value = value;
    }

    public final Object options;
    public final Object type;
    public final Object value;

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0:
                AdLoader.f((AdLoader) this.options, (AdLoader.Error) this.type, (ApiConnectorException) this.value, (AdLoader.Listener) item);
                return;
            default:
                {
                    MraidPresenterImpl$a callback = (MraidPresenterImpl$a) this.options;
                    Rect first = (Rect) this.type;
                    Rect second = (Rect) this.value;
                    FrameLayout layout = (RichMediaAdContentView) item;
                    Context context = layout.getContext();
                    // Both rectangles are converted to pixels using the accepted content view's
                    // Context.
                    Rect firstPx = RectUtils.mapToPx(context, first);
                    Rect secondPx = RectUtils.mapToPx(context, second);
                    // ValueConsumer kind 4 builds ResizeParams from its first and second
                    // constructor arguments in that order. The second pixel rectangle therefore
                    // becomes the first ResizeParams argument and the first becomes the second.
                    // Nothing happens when resizeCallback is null.
                    com.smaato.sdk.core.util.Objects.onNotNull(callback.this$0.resizeCallback, new ValueConsumer(secondPx, firstPx, 4));
                    return;
                }
        }
    }
}
