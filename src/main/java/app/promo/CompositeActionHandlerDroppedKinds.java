/*
 * Holds callback bodies of CompositeActionHandler, picked by id over three stored objects. apply
 * with id 1 turns a cursor of dropped-event rows into a SubtitleCueGroup. It groups the drops by
 * log source and adds the last upload window, the database size and a text from the store. Any
 * other apply id starts a banner load. get puts a presenter into storage. invoke either replays a
 * request's start, load and state on a listener (id 2), or loads HTML into a new web view that
 * reports to an emitter.
 */
package app.promo;

// Kinds of CompositeActionHandler that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.util.HtmlUtils;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.ad.AdSettings;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.api.ApiAdRequest;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.flow.Emitter;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.util.fi.NullableSupplier;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidEnvironmentProperties;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import app.subtitle.cue.GlobalStats;
import app.subtitle.cue.LogEventDropped;
import app.subtitle.cue.LogSourceDrops;
import app.subtitle.cue.StorageStats;
import app.subtitle.cue.SubtitleCueGroup;
import app.subtitle.cue.UploadWindow;
import app.webview.WebViewLoadCallback;
import app.webview.WebViewLoader;
import app.encoding.EventEncoding;
import app.eventstore.DefaultStoreConfig;
import app.eventstore.SQLiteEventStore;
import app.eventstore.StoreConfig;
import app.events.EventDispatcher;
import app.interstitial.PresenterStorage;
import app.media.InterceptorRequest;
import app.loading.LoadData;
import app.playback.PlaybackListener;

final class CompositeActionHandlerDroppedKinds {
    // The dropped members implemented these interfaces of the merged class: SQLiteEventStore.Function,
    // EventDispatcher.Event, Function1, NullableSupplier, Action1.
    public final int id;
    /**
     * first, second and third are cast per id, so objects built for one id and called through
     * another throw ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override // SQLiteEventStore.Function, com.smaato.sdk.core.flow.Function1
    public final Object apply(Object obj) {
        switch (this.id) {
            case 1:
                SQLiteEventStore store = (SQLiteEventStore)this.first;
                Map map = (Map)this.second;
                SubtitleCueGroup.Builder builder = (SubtitleCueGroup.Builder)this.third;
                // Cursor columns are read by position: 0 is the source name, 1 the stored reason
                // code, and 2 a long passed as LogEventDropped's first argument.
                Cursor cursor = (Cursor)obj;
                EventEncoding encoding = SQLiteEventStore.DEFAULT_ENCODING;
                Objects.requireNonNull(store);
                LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
                // Groups the dropped-event counts by log source, mapping each stored reason code
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    int i = cursor.getInt(1);
                    // Each passed test moves the reason one step on, so 0 stays REASON_UNKNOWN, 1
                    // gives MESSAGE_TOO_OLD and up to 6 for SERVER_ERROR; code 3, for example,
                    // passes the checks for 0, 1 and 2 and stops at PAYLOAD_TOO_BIG.
                    LogEventDropped.Reason reason2 = reason;
                    if (i != 0) {
                        reason2 = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                        if (i != 1) {
                            reason2 = LogEventDropped.Reason.CACHE_FULL;
                            if (i != 2) {
                                reason2 = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                                if (i != 3) {
                                    reason2 = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                                    if (i != 4) {
                                        reason2 = LogEventDropped.Reason.INVALID_PAYLOD;
                                        if (i != 5) {
                                            reason2 = LogEventDropped.Reason.SERVER_ERROR;
                                            if (i != 6) {
                                                // Any code outside 0 to 6, such as 7 or -1, is
                                                // logged and counted as REASON_UNKNOWN instead of
                                                // failing the read.
                                                HtmlUtils.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", i);
                                                reason2 = reason;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    long j = cursor.getLong(2);
                    // Each source gets its list the first time it appears, and later rows for it
                    // append in cursor order.
                    if (!map.containsKey(string)) {
                        map.put(string, new ArrayList());
                    }
                    ((List)map.get(string)).add(new LogEventDropped(j, reason2));
                }
                // One LogSourceDrops per source is added to the builder, each wrapping an
                // unmodifiable view of that source's list.
                for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
                    int i2 = LogSourceDrops.CODE;
                    new ArrayList<>();
                    LogSourceDrops sourceDrops = new LogSourceDrops((String)entry.getKey(), Collections.unmodifiableList((List)entry.getValue()));
                    builder.segments.add(sourceDrops);
                }
                // now is read once and becomes the second value of the upload window, after the
                // stored last upload time.
                long now = store.clock.getTime();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                UploadWindow uploadWindow;
                try {
                    // Only the first row is read; with no row, moveToNext returns false and
                    // getLong throws, so endTransaction runs without setTransactionSuccessful.
                    Cursor uploadCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        uploadCursor.moveToNext();
                        long lastUpload = uploadCursor.getLong(0);
                        uploadWindow = new UploadWindow(lastUpload, now);
                    } finally {
                        // This inner finally closes the cursor before the outer one ends the
                        // transaction, whether or not the read succeeded.
                        uploadCursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                builder.origin = uploadWindow;
                // The database size is page_count times page_size; for example, 10 pages of 4096
                // bytes give 40960. It is stored beside the configured maxSize.
                builder.settings = new GlobalStats(new StorageStats(store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong(), ((DefaultStoreConfig)StoreConfig.DEFAULT).maxSize));
                builder.text = store.textProvider.get();
                // The segment list is wrapped as an unmodifiable view, so callers of the group
                // cannot change it.
                return new SubtitleCueGroup(builder.origin, Collections.unmodifiableList(builder.segments), builder.settings, builder.text);
            default:
                // Any id other than 1 passes the three stored objects and the incoming settings to
                // BannerViewLoader.y.
                return BannerViewLoader.y((BannerViewLoader)this.first, (KeyValuePairs)this.second, (BannerViewLoader.d_2)this.third, (AdSettings)obj);
        }
    }

    @Override // com.smaato.sdk.core.util.fi.NullableSupplier
    public final Object get() {
        PresenterStorage storage = (PresenterStorage)this.first;
        UUID uuid = (UUID)this.second;
        InterstitialAdPresenter interstitialAdPresenter = (InterstitialAdPresenter)this.third;
        // Returns the value that storage.presenters.put gives back, not the presenter just stored.
        return (InterstitialAdPresenter)storage.presenters.put(uuid, interstitialAdPresenter);
    }

    @Override // com.smaato.sdk.core.flow.Action1
    public final void invoke(Object obj) {
        switch (this.id) {
            case 2:
                PlaybackListener.EventTime eventTime = (PlaybackListener.EventTime)this.first;
                InterceptorRequest request = (InterceptorRequest)this.second;
                LoadData loadData = (LoadData)this.third;
                PlaybackListener listener = (PlaybackListener)obj;
                // The three calls always run in this order on the one listener, start then loaded
                // then state 2, all with the same event time and request.
                listener.onRequestStarted(eventTime, request);
                listener.onRequestLoaded(eventTime, request, loadData);
                listener.onRequestState(eventTime, 2, request);
                return;
            default:
                // Any id other than 2 builds properties from the app's package name and the
                // request, loads the string in third into a fresh web view, and only then sets the
                // callback that reports to the emitter.
                WebViewLoader loader = (WebViewLoader)this.first;
                ApiAdRequest apiAdRequest = (ApiAdRequest)this.second;
                String str = (String)this.third;
                Emitter emitter = (Emitter)obj;
                MraidEnvironmentProperties build = new MraidEnvironmentProperties.Builder(loader.context.getPackageName(), apiAdRequest).build();
                RichMediaWebView create = loader.webViewFactory.create(loader.context);
                create.loadData(str, build);
                create.setCallback(new WebViewLoadCallback(loader, create, emitter));
                return;
        }
    }
}
