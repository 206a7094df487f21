/*
 * Each method is a callback entry point that casts this.target to the type it expects and, where
 * it switches, branches on this.kind. One method registers a Crashlytics listener with the
 * Analytics connector, trying the "clx" origin before "crash". Others walk database cursor rows,
 * forward player events to listeners, chain Firebase tasks and read a WebView user agent. No state
 * is shared between calls except target and kind, so the methods need no particular call order.
 */
package app.entrydetail;

// Kinds of CallbackHandler that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.database.Cursor;
import android.util.Log;
import android.webkit.WebView;
import app.tasks.EntryTask;
import app.youtube.BaseListFragment;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smaato.sdk.banner.ad.BannerAdLoaderPlugin;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdRequest;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.util.fi.NullableSupplier;
import com.smaato.sdk.core.util.fi.Predicate;
import d1.y_2;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import pb.h0_2;
import pb.z;
import rc.f0_2;
import rc.i0_2;
import rc.j0_2;
import s7.a1_2;
import s7.c0_2;
import s7.c1_2;
import s7.q0_2;
import s8.a0_2;

final class CallbackHandlerDroppedKinds {
    /**
     * Takes the connector from the provider and tries to register a listener under "clx", then
     * under "crash". On success, both new loggers are installed on the listener and on the
     * deferred proxy.
     */
    @Override
    public void a(lc.b_2 provider) {
        lb.a_2 analyticsDeferredProxy = (lb.a_2) this.target;
        Objects.requireNonNull(analyticsDeferredProxy);
        be.f_2 logger = be.f_2.d;
        logger.t("AnalyticsConnector now available.");
        ib.a_2 analyticsConnector = (ib.a_2) provider.get();
        w1.a_2 originLogger = new w1.a_2(analyticsConnector);
        lb.b_2 listener = new lb.b_2();
        ib.a_2.a_3 handle = analyticsConnector.d("clx", listener);
        // A null handle means the registration was refused; the "crash" origin is then tried, and
        // succeeding there logs a warning to update the SDK.
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", (Throwable) null);
            }
            handle = analyticsConnector.d("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", (Throwable) null);
            }
        }
        if (handle != null) {
            logger.t("Registered Firebase Analytics listener.");
            nb.d_2 analyticsEventLogger = new nb.d_2();
            nb.c_2 quotaEnforcingEventLogger = new nb.c_2(originLogger, 500, TimeUnit.MILLISECONDS);
            // Under the proxy's lock, each breadcrumb handler already held in its d set is first
            // added to the new event logger, and only then are the loggers swapped in. Any other
            // code that locks the proxy sees either the old loggers or the fully filled new ones.
            synchronized (analyticsDeferredProxy) {
                for (ob.a_2 breadcrumbHandler : analyticsDeferredProxy.d) {
                    analyticsEventLogger.a(breadcrumbHandler);
                }
                listener.b = analyticsEventLogger;
                listener.a = quotaEnforcingEventLogger;
                analyticsDeferredProxy.c = analyticsEventLogger;
                analyticsDeferredProxy.b = quotaEnforcingEventLogger;
            }
            return;
        }
        // Reached only when both registration attempts returned null.
        logger.h0("Could not register Firebase Analytics listener; a listener is already registered.");
    }

    @Override
    public Object apply(Object arg) {
        // For kinds 12 and 13 the cursor is read until moveToNext returns false, so an empty
        // cursor does nothing and null is returned.
        switch (this.kind) {
            case 12:
                o7.n_2 store = (o7.n_2) this.target;
                Cursor cursor = (Cursor) arg;
                e7.b_2 storeTag = o7.n_2.f;
                Objects.requireNonNull(store);
                while (cursor.moveToNext()) {
                    int eventId = cursor.getInt(0);
                    String valueName = cursor.getString(1);
                    // Each row gives an int id from column 0 and a string from column 1, and both
                    // are passed to the store with the MESSAGE_TOO_OLD reason.
                    store.f(eventId, l7.c_2.a_2.MESSAGE_TOO_OLD, valueName);
                }
                return null;
            case 13:
                Map map = (Map) this.target;
                Cursor values = (Cursor) arg;
                e7.b_2 tag = o7.n_2.f;
                // Groups rows into the target map by the long in column 0, creating a set the
                // first time a key appears. For example, rows (5,a,b), (5,c,d) and (7,e,f) leave
                // key 5 with two entries and key 7 with one.
                while (values.moveToNext()) {
                    long longValue3 = values.getLong(0);
                    Set set = (Set) map.get(longValue3);
                    if (set == null) {
                        set = new HashSet();
                        map.put(longValue3, set);
                    }
                    set.add(new o7.n_2.c_2(values.getString(1), values.getString(2), null));
                }
                return null;
            default:
                // Any other kind hands the request to the banner loader's static method.
                return BannerViewLoader.C((BannerViewLoader.d_2) this.target, (AdRequest) arg);
        }
    }


    @Override
    public Object execute() {
        ((n7.i_2) this.target).i.c();
        return null;
    }

    @Override
    public Object get() {
        wf.d_2 holder = (wf.d_2) this.target;
        Objects.requireNonNull(holder);
        // A new WebView is built on holder.a only to read its default user agent string. The view
        // itself is then dropped.
        return new WebView(holder.a).getSettings().getUserAgentString();
    }

    @Override
    public void h(Object listener, p9.k_2 flags) {
        // The flags are wrapped before being passed, together with player.f, to the listener.
        c0_2 player = (c0_2) this.target;
        ((c1_2.d_2) listener).N(player.f, new c1_2.c_2(flags));
    }

    @Override
    public void invoke(Object listener) {
        // Kinds 15 to 18 each pass one value from the target to a different listener method.
        switch (this.kind) {
            case 15:
                a1_2 playbackInfo = (a1_2) this.target;
                c1_2.d_2 playerListener = (c1_2.d_2) listener;
                int defaultValue = c0_2.n0;
                playerListener.w(playbackInfo.m);
                return;
            case 16:
                q0_2 mediaMetadata = (q0_2) this.target;
                c1_2.d_2 metadataListener = (c1_2.d_2) listener;
                int defaultValue2 = c0_2.n0;
                metadataListener.Z(mediaMetadata);
                return;
            case 17:
                Metadata metadata = (Metadata) this.target;
                ((c1_2.d_2) listener).k(metadata);
                return;
            case 18:
                t7.b_2.a_2 eventTime = (t7.b_2.a_2) this.target;
                ((t7.b_2) listener).i0(eventTime);
                return;
            default:
                ((AtomicReference) this.target).set(listener);
        }
    }

    @Override
    public void onComplete(Task task) {
        j0_2.a_2 pendingResult = (j0_2.a_2) this.target;
        int defaultValue = i0_2.b;
        // The task is ignored, so pendingResult.a() runs whether the task succeeded or failed.
        pendingResult.a();
    }

    @Override
    public void onSuccess(Object object) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        f0_2 subscriber = (f0_2) object;
        // Scheduling is considered only when firebaseMessaging.g.b() is true and subscriber.h.a()
        // is not null. The flag is read under the subscriber's lock, and g(0L) is called only when
        // it was not already set.
        if (firebaseMessaging.g.b() && subscriber.h.a() != null) {
            boolean syncScheduled;
            synchronized (subscriber) {
                syncScheduled = subscriber.g;
            }
            if (!syncScheduled) {
                subscriber.g(0L);
            }
        }
    }

    @Override
    public Task then(Object voidInput) {
        uc.a_2 remoteConfig = (uc.a_2) this.target;
        // The Void input is ignored. Both config tasks are started and awaited with
        // whenAllComplete, which completes even when one of them fails. The continuation then runs
        // on remoteConfig.c with both tasks in hand.
        Void voidResult2 = (Void) voidInput;
        Task<vc.e> activatedConfigs = remoteConfig.d.b();
        Task<vc.e> fetchedConfigs = remoteConfig.e_3.b();
        return Tasks.whenAllComplete(activatedConfigs, fetchedConfigs).continueWithTask(remoteConfig.c, new t7.k_2(remoteConfig, activatedConfigs, fetchedConfigs));
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 21:
                h0_2 reportSender = (h0_2) this.target;
                Objects.requireNonNull(reportSender);
                // A successful task logs the report id and deletes the report file. The result is
                // true even when the delete fails; that failure is only logged.
                if (task.isSuccessful()) {
                    z crashlyticsReport = (z) task.getResult();
                    be.f_2 logger = be.f_2.d;
                    StringBuilder enqueuedMessage = android.support.v4.media.c_2.p("Crashlytics report successfully enqueued to DataTransport: ");
                    enqueuedMessage.append(crashlyticsReport.c());
                    logger.t(enqueuedMessage.toString());
                    File file = crashlyticsReport.b();
                    if (file.delete()) {
                        StringBuilder deletedMessage = android.support.v4.media.c_2.p("Deleted report file: ");
                        deletedMessage.append(file.getPath());
                        logger.t(deletedMessage.toString());
                    } else {
                        StringBuilder failedMessage = android.support.v4.media.c_2.p("Crashlytics could not delete report file: ");
                        failedMessage.append(file.getPath());
                        logger.h0(failedMessage.toString());
                    }
                    return true;
                }
                // A failed task is logged with its exception and yields false.
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                return false;
            default:
                TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
                ExecutorService directExecutor = pb.j0_2.a;
                // Copies the outcome into the completion source. The trySet calls leave an already
                // completed source unchanged instead of throwing.
                if (task.isSuccessful()) {
                    completionSource.trySetResult(task.getResult());
                    return null;
                }
                Exception exception = task.getException();
                // A task that failed without an exception makes requireNonNull throw here.
                Objects.requireNonNull(exception);
                completionSource.trySetException(exception);
                return null;
        }
    }

    @Override
    public boolean test(Object format) {
        // The format check is delegated entirely to the plugin's static method.
        return BannerAdLoaderPlugin.a((BannerAdLoaderPlugin) this.target, (AdFormat) format);
    }

}
