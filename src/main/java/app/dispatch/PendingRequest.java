/*
 * Holds a callback, an item list and a URL for a data source request.
 */
package app.dispatch;

import java.util.List;

import app.callback.ResultCallback;
import app.data.DataSource;

public final class PendingRequest
        implements DataSource {
    public ResultCallback callback;
    public List<Object> items;
    public String url;
}
