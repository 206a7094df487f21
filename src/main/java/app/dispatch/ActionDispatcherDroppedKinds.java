/*
 * Single-method callbacks that share two fields, target and kind. Each method casts target to the
 * type its use needs and either forwards the incoming argument to it or reads state from it.
 * invoke(Object), then and onChanged switch on kind, while each other method serves a single use
 * without looking at kind. Results flow back only as return values or as calls on the objects
 * involved; no method keeps state of its own.
 */
package app.dispatch;

// Kinds of ActionDispatcher that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.os.Bundle;
import android.util.Log;
import com.google.android.gms.tasks.Continuation;
import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbId;
import com.smaato.sdk.core.util.fi.CheckedRunnable;
import com.smaato.sdk.core.util.fi.Predicate;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;
import analytics.EventLogger;
import analyticsproxy.AnalyticsProxy;
import audio.FocusRequest;
import codecs.CodecInfo;
import codecs.CodecUtils;
import eventstore.EventStore;
import functions.Mapper;
import listeners.ListenerGroup;
import listeners.ValueConsumer;
import player.InterceptorRequest;
import player.MediaPlayer;
import player.PlaybackState;
import player.PlayerImpl;
import sqlite.SqliteDatabase;
import status.ProgressFragment;
import sync.SyncGuard;
import work.WorkStatus;

final class ActionDispatcherDroppedKinds {
    // The dropped members implemented these interfaces of the merged class: Mapper,
    // SyncGuard.GuardedSection, ListenerGroup.Event, CodecUtils.Scorer, EventLogger,
    // com.google.android.exoplayer2.source.rtsp.b_2.a_2, ValueConsumer, ConnectionStatusWatcher.Callback,
    // CheckedRunnable, Action1, Continuation, Predicate, Action0.
    public final Object target;
    /**
     * kind picks the branch in invoke, then and onChanged, and target, fixed with it, must have
     * the runtime type that branch casts to; a mismatch fails only at call time with
     * ClassCastException.
     */
    public final int kind;

    @Override
    public void logEvent(String str, Bundle bundle) {
        ((AnalyticsProxy)target).eventLogger.logEvent(str, bundle);
    }

    @Override
    public Object apply(Object object) {
        // target holds the SQL text and the database arrives as the argument; the method always
        // returns null.
        String query = (String)target;
        ((SqliteDatabase)object).execSQL(query);
        return null;
    }

    @Override
    public void onConnectionStateChanged() {
        NetworkStateMonitor.c((NetworkStateMonitor)target);
    }

    @Override
    public int matchPattern(Object obj) {
        InterceptorRequest request = (InterceptorRequest)target;
        CodecInfo codecInfo = (CodecInfo)obj;
        // Starting at -1 ranks a codec whose query throws CodecQueryException below both a
        // supported codec (1) and an unsupported one (0).
        int score = -1;

        try {
            score = codecInfo.supports(request) ? 1 : 0;
        } catch (CodecUtils.CodecQueryException e) {
            // query failed: keep the lowest score
        }

        return score;
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 15 to 18 each push one piece of player state to the listener and return; every
        // other kind leaves the switch and logs the message of obj, which must be a Throwable, as
        // a core error.
        switch (this.kind) {
            case 15: {
                PlaybackState playbackState = (PlaybackState)target;
                MediaPlayer.StateListener listener = (MediaPlayer.StateListener) obj;
                listener.onTracksUpdated(playbackState.selectorResult.tracks);
                return;
            }

            case 16: {
                FocusRequest focusRequest = (FocusRequest)target;
                MediaPlayer.StateListener listener = (MediaPlayer.StateListener) obj;
                listener.onFocusRequestChanged(focusRequest);
                return;
            }

            // Kinds 17 and 18 both hand over info held by the player: 17 reads it from the player
            // itself, 18 from the object the callback reaches through its outer field.
            case 17: {
                PlayerImpl player = (PlayerImpl)target;
                ((MediaPlayer.StateListener)obj).onPlayerInfoUpdated(player.playerInfo);
                return;
            }

            case 18: {
                PlayerImpl.PlayerCallback callback = (PlayerImpl.PlayerCallback)target;
                ((MediaPlayer.StateListener)obj).onComponentInfoUpdated(callback.outer.componentInfo);
                return;
            }
        }
        com.smaato.sdk.core.repository.a_2 repository = (com.smaato.sdk.core.repository.a_2) target;
        repository.a.error(LogDomain.CORE, ((Throwable)obj).getMessage());
    }

    @Override
    public void run() throws IOException {
        HttpURLConnection connection = (HttpURLConnection)target;
        connection.getErrorStream().close();
    }

    @Override
    public void accept(Object obj) {
        Exception exception = (Exception) target;
        ((com.google.android.exoplayer2.drm.e.a_2)obj).e(exception);
    }

    @Override
    public Object execute() {
        return ((EventStore)target).loadAll();
    }

    @Override
    public void invoke() {
        ((Runnable)target).run();
    }

    @Override
    public boolean test(Object obj) {
        return UbCache.b((UbId) target, (AdMarkup)obj);
    }

    @Override
    public Object then(Task task) throws IOException {
        // Kind 23 only counts the latch down and returns null; every other kind reads the task
        // result as a Bundle.
        switch (kind) {
            case 23: {
                CountDownLatch latch = (CountDownLatch) target;
                latch.countDown();
                return null;
            }
        }


        // getResult(IOException.class) throws the task's failure directly when it is an
        // IOException, so callers see it unwrapped.
        final Bundle result = (Bundle)((Task<?>)task).getResult(IOException.class);
        if (result == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } else {
            // Lookup order: registration_id wins, then unregistered; only when both are absent
            // does error decide. For example, error "RST" gives INSTANCE_ID_RESET, any other error
            // text becomes the message, and no error at all logs the whole bundle and throws
            // SERVICE_NOT_AVAILABLE.
            String registration_id = result.getString("registration_id");
            if (registration_id == null) {
                registration_id = result.getString("unregistered");
                if (registration_id == null) {
                    String error = result.getString("error");
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    } else if (error != null) {
                        throw new IOException(error);
                    } else {
                        Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                } else {
                    return registration_id;
                }
            } else {
                return registration_id;
            }
        }
    }


    public void onChanged(Object obj) {
        // changes nothing. Kinds 6 and 7 receive paged posts instead. Kinds with no case go to
        // default and treat target as a ProgressFragment.
        switch (kind) {
            default: {
                ProgressFragment progressFragment = (ProgressFragment)target;
                List list = (List)obj;
                // A null or empty list leaves the bar as it is; otherwise only the first status
                // counts: unfinished shows the bar (0 is View.VISIBLE) and finished hides it (8 is
                // View.GONE).
                if (list != null && !list.isEmpty()) {
                    WorkStatus workStatus = (WorkStatus)list.get(0);
                    if (!workStatus.state.isFinished()) {
                        ProgressBar progressBar = progressFragment.progressBar;
                        // The fragment's progressBar field can be null, so both branches check
                        // before touching it.
                        if (progressBar != null) {
                            progressBar.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar = progressFragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(8);
                        }
                    }
                }
            }
        }
    }
}
