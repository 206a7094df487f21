/*
 * Holds three captured values and, on accept, combines them with the accepted item into a
 * four-argument call chosen by kind. The calls cover loader error reporting, listener
 * notifications for API and network failures, MRAID expand handling and a content-view helper.
 * Most branches use the item as the listener to notify. The default instead takes the item as a
 * String and uses the stored values as content view, web view and callback.
 */
package app.dispatch3;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.ad.AdPresenterBuilderException;
import com.smaato.sdk.core.api.ApiConnector;
import com.smaato.sdk.core.api.ApiConnector$a;
import com.smaato.sdk.core.api.ApiConnectorException;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.NetworkHttpClient$a;
import com.smaato.sdk.core.network.execution.NetworkLayerException;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

import app.dispatch2.PairConsumer;

public final class QuadArgConsumer implements Consumer {
    /**
     * Kinds 0 to 4 have their own branches; any other value reaches the default.
     */
    public final int kind;
    public QuadArgConsumer(Object options, Object type, Object value, int store) {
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
                AdLoader.c((AdLoader) this.options, (AdLoader.Error) this.type, (String) this.value, (AdLoader.Listener) item);
                return;
            case 1:
                {
                    AdLoader.c_2 loaderCallback = (AdLoader.c_2) this.options;
                    AdLoader.Error error = (AdLoader.Error) this.type;
                    AdPresenterBuilderException cause = (AdPresenterBuilderException) this.value;
                    AdLoader.Listener listener = (AdLoader.Listener) item;
                    // A new AdLoaderException wrapping the loader error and the builder failure is
                    // created on every accept, so each listener receives its own instance.
                    AdLoaderException exception = new AdLoaderException(error, cause);
                    listener.onAdLoadError(loaderCallback.this$0, exception);
                    return;
                }
            case 2:
                {
                    ApiConnector$a callback = (ApiConnector$a) this.options;
                    Task task = (Task) this.type;
                    ApiConnectorException exception = (ApiConnectorException) this.value;
                    ((ApiConnector.Listener) item).onAdRequestError(callback.this$0, task, exception);
                    return;
                }
            case 3:
                {
                    NetworkHttpClient$a callback = (NetworkHttpClient$a) this.options;
                    Task task = (Task) this.type;
                    NetworkLayerException exception = (NetworkLayerException) this.value;
                    ((NetworkClient.Listener) item).onRequestError(callback.this$0, task, exception);
                    return;
                }
            case 4:
                {
                    MraidPresenterImpl$a callback = (MraidPresenterImpl$a) this.options;
                    MraidOrientationProperties properties = (MraidOrientationProperties) this.type;
                    String url = (String) this.value;
                    // The item must be a RichMediaAdContentView. Only its Context is used here, to
                    // apply the orientation properties before the expand callback is reached.
                    FrameLayout layout = (RichMediaAdContentView) item;
                    Context context = layout.getContext();
                    callback.this$0.orientationManager.applyOrientationProperties(context, properties);
                    // The expand callback is notified with the url only when it is non-null; the
                    // orientation change has already been applied either way.
                    com.smaato.sdk.core.util.Objects.onNotNull(callback.this$0.expandCallback, new PairConsumer(callback, url, 4));
                    return;
                }
            default:
                RichMediaAdContentView.a((RichMediaAdContentView) this.options, (RichMediaWebView) this.type, (RichMediaAdContentView.Callback) this.value, (String) item);
                return;
        }
    }
}
