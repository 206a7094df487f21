package app.entrydetail;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BackgroundExecutors;
import app.ads.NetworkUtils;
import app.grid.MuvGridAdapter;
import app.grid.PostGridAdapter;
import app.muv.MuvGridFragment;
import app.muv.MuvPostSearchFragment;
import app.related.DetailFragment;
import app.related.MubSearchFragment;
import app.related2.RelatedPostsFragment2;
import app.related2.SettingsFragment;
import app.related2.VideoSearchFragment;
import app.relatedposts.BaseVideoPostDetailFragment;
import app.relatedposts.RelatedPostsFragment;
import app.tasks.EntryTask;
import app.ui.adapters.PostAdapter;
import app.ui.adapters.PostSelectionAdapter;
import app.ui.adapters.VideoPostAdapter;
import app.video.YoutubeVideoAdapter;
import app.youtube.BaseListFragment;

import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

/**
 * Shared callback object; {@link #kind} selects which behaviour each interface method performs
 * on the captured {@link #target}.
 */
public final class CallbackHandler implements EntryPagerFragment.PageListener, androidx.lifecycle.s_2, p7.b_2.a_2, o7.n_2.b_2, p9.p_2.b_2, p9.p_2.a_2, a0_2.a_2, lc.a_2.a_3, Continuation,
        OnSuccessListener,
        OnCompleteListener,
        SuccessContinuation,
        Predicate,
        Function1,
        NullableSupplier,
        Action1 {
    /**
     * Selects which branch the switching methods run. Every caller must pair a kind with a target
     * of the matching type, or the cast in that branch throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Tries to register the listener under origin "clx" first and falls back to "crash". If both
     * registrations return null, it only logs a warning and the proxy keeps its current loggers.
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
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", (Throwable) null);
            }
            // A null handle from "clx" means that registration failed, so the same listener is
            // offered again under "crash".
            handle = analyticsConnector.d("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", (Throwable) null);
            }
        }
        if (handle != null) {
            logger.t("Registered Firebase Analytics listener.");
            nb.d_2 analyticsEventLogger = new nb.d_2();
            // This logger wraps the origin logger and is given a 500 millisecond duration.
            nb.c_2 quotaEnforcingEventLogger = new nb.c_2(originLogger, 500, TimeUnit.MILLISECONDS);
            // Copying the queued breadcrumb handlers and publishing both loggers happen under the
            // proxy's monitor. Code that synchronizes on the same proxy therefore sees either none
            // or all of these changes.
            synchronized (analyticsDeferredProxy) {
                for (ob.a_2 breadcrumbHandler : analyticsDeferredProxy.d) {
                    analyticsEventLogger.a(breadcrumbHandler);
                }
                listener.b = analyticsEventLogger;
                listener.a = quotaEnforcingEventLogger;
                analyticsDeferredProxy.c = analyticsEventLogger;
                analyticsDeferredProxy.b = quotaEnforcingEventLogger;
            }
            // The early return means the warning below is reached only when neither origin could
            // be registered.
            return;
        }
        logger.h0("Could not register Firebase Analytics listener; a listener is already registered.");
    }

    @Override
    public Object apply(Object arg) {
        switch (this.kind) {
            case 12:
                o7.n_2 store = (o7.n_2) this.target;
                Cursor cursor = (Cursor) arg;
                e7.b_2 storeTag = o7.n_2.f;
                Objects.requireNonNull(store);
                // Each row gives an int event id in column 0 and a name in column 1. Every row is
                // reported to store.f as MESSAGE_TOO_OLD, and an empty cursor reports nothing.
                while (cursor.moveToNext()) {
                    int eventId = cursor.getInt(0);
                    String valueName = cursor.getString(1);
                    store.f(eventId, l7.c_2.a_2.MESSAGE_TOO_OLD, valueName);
                }
                return null;
            case 13:
                Map map = (Map) this.target;
                Cursor values = (Cursor) arg;
                e7.b_2 tag = o7.n_2.f;
                // Groups rows by the long in column 0 and creates a set the first time a key is
                // seen. Rows (5,"a","x") and (5,"b","y") end up as two entries under key 5.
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
                // Any kind other than 12 or 13 goes to the banner loader, so a new cursor kind
                // needs its own case.
                return BannerViewLoader.C((BannerViewLoader.d_2) this.target, (AdRequest) arg);
        }
    }

    @Override
    public void e(Object obj) {
        switch (this.kind) {
            case 1:
                final BaseVideoPostDetailFragment relatedPostsFragment = (RelatedPostsFragment) this.target;
                List<v1.o_2> it = (List<v1.o_2>) obj;
                int defaultIndex = RelatedPostsFragment.DEFAULT_INDEX;
                Objects.requireNonNull(relatedPostsFragment);
                // A null or empty work list is ignored, and only the first element's state is
                // looked at.
                if (it == null || it.isEmpty()) {
                    return;
                }
                // When b.a() of the first item is false, the loading indicator is shown; otherwise
                // the load-more button is shown.
                if (!it.get(0).b.a()) {
                    relatedPostsFragment.showLoadingMore();
                    return;
                }
                relatedPostsFragment.showLoadMoreButton();
                return;
            case 2:
                final DetailFragment detailFragment = (DetailFragment) this.target;
                List<v1.o_2> it2 = (List<v1.o_2>) obj;
                int detailDefaultIndex = DetailFragment.DEFAULT_INDEX;
                Objects.requireNonNull(detailFragment);
                if (it2 == null || it2.isEmpty()) {
                    return;
                }
                if (!it2.get(0).b.a()) {
                    ProgressBar progressBar = detailFragment.progressBar;
                    if (progressBar != null) {
                        // The values 0 and 8 are View.VISIBLE and View.GONE. A missing progress
                        // bar is skipped silently.
                        progressBar.setVisibility(0);
                        return;
                    }
                    return;
                }
                ProgressBar progressBar2 = detailFragment.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(8);
                    return;
                }
                return;
            case 3:
                final MubSearchFragment mubSearchFragment = (MubSearchFragment) this.target;
                List<v1.o_2> it3 = (List<v1.o_2>) obj;
                int firstPage = MubSearchFragment.firstPage;
                Objects.requireNonNull(mubSearchFragment);
                if (it3 == null || it3.isEmpty()) {
                    return;
                }
                v1.o_2 workInfo = it3.get(0);
                boolean finished = workInfo.b.a();
                androidx.work.b_2 outputData = workInfo.c;
                // Both output flags default to false when the key is absent.
                boolean noResults = outputData.b("no_results_found", false);
                boolean hasFailed = outputData.b("is_has_failed", false);
                // While the work is unfinished, the empty view is hidden and the progress bar is
                // shown.
                if (!finished) {
                    mubSearchFragment.emptyView.setVisibility(8);
                    ProgressBar progressBar3 = mubSearchFragment.progressBar;
                    if (progressBar3 != null) {
                        progressBar3.setVisibility(0);
                        return;
                    }
                    return;
                }
                ProgressBar progressBar4 = mubSearchFragment.progressBar;
                if (progressBar4 != null) {
                    progressBar4.setVisibility(8);
                }
                // With neither flag set, a finished search leaves the empty view as it was.
                if (noResults || hasFailed) {
                    mubSearchFragment.emptyView.setVisibility(0);
                    final TextView textView = (TextView) mubSearchFragment.emptyView.findViewById(com.landetec.R.id.msg_1);
                    final TextView textView2 = (TextView) mubSearchFragment.emptyView.findViewById(com.landetec.R.id.msg_2);
                    final Button button = (Button) mubSearchFragment.emptyView.findViewById(com.landetec.R.id.retrySearchButton);
                    // A no-results outcome shows both messages and hides retry. A failure shows
                    // retry and an error message instead.
                    if (!hasFailed) {
                        textView.setText(mubSearchFragment.getString(com.landetec.R.string.search_no_results));
                        textView2.setText(mubSearchFragment.getString(com.landetec.R.string.search_try_different_keywords));
                        textView2.setVisibility(0);
                        button.setVisibility(8);
                        return;
                    }
                    // The value 4 is View.INVISIBLE, which keeps the second message's space in the
                    // layout, unlike GONE.
                    textView2.setVisibility(4);
                    button.setVisibility(0);
                    // The offline message is chosen only when no network is connected; otherwise
                    // the generic error is shown.
                    int messageId = !NetworkUtils.isNetworkConnected(mubSearchFragment.requireContext()) ?
                            com.landetec.R.string.error_msg_not_network_connection :
                            com.landetec.R.string.error;
                    textView.setText(mubSearchFragment.getString(messageId));
                    return;
                }
                return;
            case 4:
                final MuvGridFragment muvGridFragment = (MuvGridFragment) this.target;
                final y_2 gridList = (y_2) obj;
                int defaultFlag = MuvGridFragment.DEFAULT_FLAG;
                Objects.requireNonNull(muvGridFragment);
                // A null list is ignored, and so is a missing adapter, for example when the view
                // has not been built yet.
                if (gridList == null) {
                    return;
                }
                final PostGridAdapter postGridAdapter = muvGridFragment.adapter;
                if (postGridAdapter != null) {
                    postGridAdapter.d.f(gridList);
                    return;
                }
                return;
            case 5:
                final MuvPostSearchFragment muvPostSearchFragment = (MuvPostSearchFragment) this.target;
                final y_2 searchList = (y_2) obj;
                int initialState = MuvPostSearchFragment.initialState;
                Objects.requireNonNull(muvPostSearchFragment);
                if (searchList == null) {
                    return;
                }
                final MuvGridAdapter muvGridAdapter = muvPostSearchFragment.adapter;
                if (muvGridAdapter != null) {
                    muvGridAdapter.d.f(searchList);
                    return;
                }
                return;
            case 6:
                final app.related2.RelatedPostsFragment relatedPostsListFragment = (app.related2.RelatedPostsFragment) this.target;
                final y_2 relatedList = (y_2) obj;
                int noFlag = app.related2.RelatedPostsFragment.NO_FLAG;
                Objects.requireNonNull(relatedPostsListFragment);
                if (relatedList == null) {
                    return;
                }
                final PostSelectionAdapter postSelectionAdapter = relatedPostsListFragment.adapter;
                if (postSelectionAdapter != null) {
                    postSelectionAdapter.d.f(relatedList);
                    return;
                }
                return;
            case 7:
                final BaseVideoPostDetailFragment relatedPostsFragment2 = (RelatedPostsFragment2) this.target;
                final List<v1.o_2> it4 = (List<v1.o_2>) obj;
                int noIndex = RelatedPostsFragment2.NO_INDEX;
                Objects.requireNonNull(relatedPostsFragment2);
                if (it4 == null || it4.isEmpty()) {
                    return;
                }
                if (!it4.get(0).b.a()) {
                    relatedPostsFragment2.showLoadingMore();
                    return;
                }
                relatedPostsFragment2.showLoadMoreButton();
                return;
            case 8:
                final SettingsFragment settingsFragment = (SettingsFragment) this.target;
                final y_2 postList = (y_2) obj;
                int settingsDefaultIndex = SettingsFragment.DEFAULT_INDEX;
                Objects.requireNonNull(settingsFragment);
                if (postList == null) {
                    return;
                }
                final PostAdapter postAdapter = settingsFragment.adapter;
                if (postAdapter != null) {
                    postAdapter.d.f(postList);
                    return;
                }
                return;
            case 9:
                final VideoSearchFragment videoSearchFragment = (VideoSearchFragment) this.target;
                final y_2 videoList = (y_2) obj;
                int initialValue = VideoSearchFragment.INITIAL_VALUE;
                Objects.requireNonNull(videoSearchFragment);
                if (videoList == null) {
                    return;
                }
                final VideoPostAdapter videoPostAdapter = videoSearchFragment.adapter;
                if (videoPostAdapter != null) {
                    videoPostAdapter.d.f(videoList);
                    return;
                }
                return;
            // Every kind not listed above lands here, including kinds used only by other methods.
            // A new list kind must therefore get its own case.
            default:
                final BaseListFragment baseListFragment = (BaseListFragment) this.target;
                final y_2 youtubeList = (y_2) obj;
                String tag = BaseListFragment.TAG;
                Objects.requireNonNull(baseListFragment);
                if (youtubeList == null) {
                    return;
                }
                final YoutubeVideoAdapter youtubeVideoAdapter = baseListFragment.adapter;
                if (youtubeVideoAdapter != null) {
                    youtubeVideoAdapter.d.f(youtubeList);
                    return;
                }
                return;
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
        // A new WebView is built from holder.a on every call, only to read its user-agent string.
        return new WebView(holder.a).getSettings().getUserAgentString();
    }

    @Override
    public void h(Object listener, p9.k_2 flags) {
        // The flags are wrapped in c1_2.c_2 and passed on together with player.f.
        c0_2 player = (c0_2) this.target;
        ((c1_2.d_2) listener).N(player.f, new c1_2.c_2(flags));
    }

    @Override
    public void invoke(Object listener) {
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
            // Every kind other than 15 to 18 stores the listener in the AtomicReference, so the
            // caller can read it back afterwards.
            default:
                ((AtomicReference) this.target).set(listener);
        }
    }

    @Override
    public void onComplete(Task task) {
        j0_2.a_2 pendingResult = (j0_2.a_2) this.target;
        int defaultValue = i0_2.b;
        // The task's outcome is ignored. pendingResult.a() runs after success, failure or
        // cancellation alike.
        pendingResult.a();
    }

    @Override
    public void onSuccess(Object object) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        f0_2 subscriber = (f0_2) object;
        // Acts only when g.b() is true and h.a() is non-null. The flag is read under the
        // subscriber's monitor, and g(0L) is called only when the flag is false.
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
        Void voidResult2 = (Void) voidInput;
        Task<vc.e> activatedConfigs = remoteConfig.d.b();
        Task<vc.e> fetchedConfigs = remoteConfig.e_3.b();
        // whenAllComplete waits for both tasks even if one fails. The continuation then runs on
        // remoteConfig.c.
        return Tasks.whenAllComplete(activatedConfigs, fetchedConfigs).continueWithTask(remoteConfig.c, new t7.k_2(remoteConfig, activatedConfigs, fetchedConfigs));
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 21:
                h0_2 reportSender = (h0_2) this.target;
                Objects.requireNonNull(reportSender);
                // On success the report is logged and its file deleted, and true is returned even
                // if the delete fails. On failure the exception is logged and false is returned.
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
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                return false;
            default:
                TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
                ExecutorService directExecutor = pb.j0_2.a;
                // Forwards the task's outcome to the completion source. The trySet methods let a
                // source that is already complete ignore this instead of throwing.
                if (task.isSuccessful()) {
                    completionSource.trySetResult(task.getResult());
                    return null;
                }
                Exception exception = task.getException();
                // A cancelled task has no exception, so requireNonNull throws here instead of
                // completing the source.
                Objects.requireNonNull(exception);
                completionSource.trySetException(exception);
                return null;
        }
    }

    @Override
    public boolean test(Object format) {
        return BannerAdLoaderPlugin.a((BannerAdLoaderPlugin) this.target, (AdFormat) format);
    }

    /**
     * The position is zero-based. Position 2 of 10 gives the subtitle "3/10", or "10/3" in
     * right-to-left layouts. If default-locale formatting throws, the left-to-right form is built
     * with Locale.US.
     */
    public void onPageChanged(int position, int count) {
        int pageNumber;
        final EntryPagerFragment entryPagerFragment = (EntryPagerFragment) this.target;
        int defaultIndex = EntryPagerFragment.DEFAULT_INDEX;
        EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) entryPagerFragment.requireActivity();
        // The subtitle is set only when an action bar exists and both counts are positive.
        if (entryDetailsActivity.actionBar != null && (pageNumber = position + 1) > 0 && count > 0) {
            try {
                entryDetailsActivity.screenSubTitle = AppUtils.isRtl(entryDetailsActivity) ? String.format(Locale.getDefault(), "%d%s%d", Integer.valueOf(count), "/", Integer.valueOf(pageNumber)) : String.format(Locale.getDefault(), "%d%s%d", Integer.valueOf(pageNumber), "/", Integer.valueOf(count));
            } catch (Exception e) {
                entryDetailsActivity.screenSubTitle = String.format(Locale.US, "%d%s%d", Integer.valueOf(pageNumber), "/", Integer.valueOf(count));
            }
            entryDetailsActivity.actionBar.u(entryDetailsActivity.screenSubTitle);
        }
        EntryPagerFragment.EntryPagerAdapter pagerAdapter = entryPagerFragment.adapter;
        if (pagerAdapter != null) {
            // The position must index into entryIds. The page callback calls this only after ids
            // have loaded.
            int entryId = pagerAdapter.entryIds[position];
            EntryDetailsActivity activity = (EntryDetailsActivity) entryPagerFragment.requireActivity();
            BackgroundExecutors executors = activity.executors;
            if (executors != null) {
                // Two EntryTasks run for the same id: kind 0 on the activity's disk executor, if
                // there is one, and kind 1 on a fresh single-thread executor.
                executors.diskIO.execute(new EntryTask(activity, entryId, 0));
            }
            final Context applicationContext = entryPagerFragment.requireActivity().getApplicationContext();
            final Executor cachedThreadPool = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            cachedThreadPool.execute(new EntryTask(applicationContext, entryId, 1));
        }
        // A positive feed id stores the position per feed; otherwise it is stored per category.
        // FragmentResultHandler reads this back to scroll the list.
        if (entryPagerFragment.feedId > 0) {
            AppPreferences.setCurrentListPositionFeed(entryPagerFragment.requireActivity(), entryPagerFragment.feedId, position);
        } else {
            AppPreferences.setCurrentListPositionCat(entryPagerFragment.requireActivity(), entryPagerFragment.categoryId, position);
        }
    }
}
