package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.PostListAdapter;

import app.ui.adapters2.SimpleVideoAdapter;
import app.ui.adapters2.VideoPostAdapter;

import app.ads.AppPreferences;
import app.ads.NetworkUtils;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import backend.EncodedRequest;
import backend.JsonReader2;
import backend.LogResponse;

import callbacks.ValueListener;

import com.landetec.R;
import com.landetec.app.service.modules.muv.MuvPostSearchKalbeWorker;
import com.landetec.app.ui.activities.DeepLinkActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.smaato.sdk.core.configcheck.AppConfigChecker;
import com.smaato.sdk.core.deeplink.LinkResolver;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.dnsbasedresource.DnsBasedResourceCache;
import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.util.fi.Predicate;
import com.verizon.ads.Bid;
import com.verizon.ads.BidRequestListener;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.nativeplacement.NativeAdFactory;

import crash.CrashlyticsHolder;
import crash.CrashlyticsNativeComponent;

import encoding.EncodingException;
import encoding.RequestEncoder;

import entry.EntryViewModel;

import app.entrydetail.EntrySearchFragment;

import events.EventHub;

import fallback.Fallbacks;

import app.grid.RelatedPostAdapter;

import interceptors.Interceptor;
import interceptors.InterceptorProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jobs.ExistingWorkPolicy;
import jobs.OneTimeWorkRequest;
import jobs.WorkRequest;
import jobs.WorkStatus;

import json.JsonRequestEncoder;

import links.PendingLinkData;

import lists.BaseListFragment;
import lists.VideoListFragment;

import markup.AdMarkupData;
import markup.AdMarkupSource;

import app.muv.MuvGridFragment;
import app.muv.MuvPostSearchFragment2;
import app.muv.RelatedMuvExoPostFragment;
import app.muv.RelatedMuvPostFragment;

import app.news.SearchViewModel;

import d1.PagedList;

import playback.VideoFrameReleaseHelper;

import registry.ListenerRegistry;

import app.related.EntryFragment;
import app.related.RelatedExoPostsFragment;
import related.RelatedPostsFragment;

import app.related2.SavedVideosFragment;
import app.related2.SettingsFragment;
import app.related2.VideoSearchFragment2;

import relatedposts.BasePostsFragment;
import app.relatedposts.PremiumDialogFragment;
import app.relatedposts.RelatedPostsFragment2;

import request.InterceptorRequest;

import app.fragments.TaskRunnable;

import sdk.SdkFlags;
import sdk.SdkFlags.SdkFlagsDefault;
import sdk.SdkInterceptor;

import tasks.TaskHolder;
import tasks.TaskResult;

import transport.CctTransportBackend;

import util.HtmlUtils;

import app.video.FragmentVideoAdapter;

import workmanager.WorkManagerImpl;

// One callback object for many listener types; kind selects the behaviour where an interface is shared.
public final class CallbackDispatcher2 implements Action0, ValueListener, Observer, OnUserEarnedRewardListener, InterceptorProvider, EventHub.Listener, VideoFrameReleaseHelper.DisplayHelper.DisplayListener, TaskHolder.ResultListener, BidRequestListener, UrlLauncher, OnSuccessListener, OnCompleteListener, Function1, Predicate {
    public final int kind;
    public final Object target;

    /**
     * kind has to match the type of target. Each callback casts target, so a mismatch throws
     * ClassCastException when the callback runs, not here.
     */
    public CallbackDispatcher2(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public Interceptor[] createInterceptors(Uri uri, Map map) {
        // The URI and the map are ignored; the choice depends only on the request held as target.
        return createInterceptors();
    }

    public Interceptor[] createInterceptors() {
        InterceptorRequest request = (InterceptorRequest) target;
        Interceptor[] interceptorArr = new Interceptor[1];
        SdkFlags flags = (SdkFlagsDefault) SdkFlags.DEFAULT_INSTANCE;
        // Exactly one interceptor is returned: the SDK one when the flags enable it for this
        // request, otherwise the fallback.
        if (flags.isEnabled(request)) {
            interceptorArr[0] = new SdkInterceptor(flags.createSource(request), request);
        } else {
            interceptorArr[0] = new Fallbacks.FallbackInterceptor(request);
        }
        return interceptorArr;
    }

    public void updateRefreshRate(Display captureDisplay) {
        VideoFrameReleaseHelper helper = (VideoFrameReleaseHelper) target;
        Objects.requireNonNull(helper);
        long releaseTimeoutNs;
        if (captureDisplay != null) {
            // The frame interval in nanoseconds comes from the refresh rate. At 60 Hz, 1e9 / 60
            // gives 16,666,666 ns. The release timeout is 80% of that: 16,666,666 * 80 / 100 =
            // 13,333,332 ns. Multiplying first loses less than dividing first, which would give
            // 16,666,666 / 100 * 80 = 13,333,280.
            helper.refreshIntervalNs = (long) (1E09 / captureDisplay.getRefreshRate());
            releaseTimeoutNs = helper.refreshIntervalNs * 80L / 100L;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Without a display, both fields take the same sentinel, one above Long.MIN_VALUE, a
            // value no real interval can take.
            releaseTimeoutNs = -9223372036854775807L;
            helper.refreshIntervalNs = -9223372036854775807L;
        }
        helper.releaseTimeoutNs = releaseTimeoutNs;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        PremiumDialogFragment fragment = (PremiumDialogFragment) target;
        int flag = PremiumDialogFragment.DEFAULT_FLAG;
        // The reward is granted only while the fragment is attached and not being removed, because
        // requireContext throws once it is detached. A reward earned after that point is dropped.
        if (fragment.isAdded() && !fragment.isRemoving()) {
            AppPreferences.setHasPremium(fragment.requireContext(), true);
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragment.requireContext(), fragment.getUnlockedMessage(), 0).show();
        }
    }

    @Override
    public void onChanged(Object o) {
        // Each kind expects its own fragment as target and its own value type, either a list of
        // work statuses or a paged list. Only the first status in a list counts, and a null or
        // empty value changes nothing.
        switch (this.kind) {
            case 2: {
                EntrySearchFragment fragment = (EntrySearchFragment) target;
                List workStatusList = (List) o;
                String tag = EntrySearchFragment.TAG;
                Objects.requireNonNull(fragment);
                if (workStatusList != null && !workStatusList.isEmpty()) {
                    if (!((WorkStatus) workStatusList.get(0)).state.isFinished()) {
                        ProgressBar progressBar = fragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar2 = fragment.progressBar;
                        if (progressBar2 != null) {
                            // INVISIBLE (4) keeps the bar's layout space here. The other screens
                            // use GONE (8).
                            progressBar2.setVisibility(4);
                        }
                        EntryViewModel viewModel = fragment.viewModel;
                        String query = fragment.query;
                        // The follow-up task runs on the view model's background executor. It runs
                        // once for every finished update that arrives, not once per search.
                        viewModel.executors.background.execute(new TaskRunnable(viewModel, query, 14));
                    }
                }
                return;
            }
            case 3: {
                BasePostsFragment fragment2 = (RelatedPostsFragment2) target;
                List workStatusList2 = (List) o;
                int i = RelatedPostsFragment2.INITIAL_INDEX;
                Objects.requireNonNull(fragment2);
                if (workStatusList2 != null && !workStatusList2.isEmpty()) {
                    WorkStatus workStatus2 = (WorkStatus) workStatusList2.get(0);
                    boolean isFinished2 = workStatus2.state.isFinished();
                    boolean booleanExtra = workStatus2.data.getBoolean("is_has_failed", false);
                    if (!isFinished2) {
                        fragment2.showProgress();
                    } else {
                        fragment2.hideProgress();
                        // Here only a reported failure schedules the retry, half a second later on
                        // the main thread. A successful but empty result does not retry.
                        if (booleanExtra) {
                            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(fragment2, 8), TimeUnit.MILLISECONDS.toMillis(500L));
                        }
                    }
                }
                return;
            }
            case 5: {
                RelatedPostsFragment fragment4 = (RelatedPostsFragment) target;
                List workStatusList3 = (List) o;
                int i2 = RelatedPostsFragment.defaultIndex;
                Objects.requireNonNull(fragment4);
                if (workStatusList3 != null && !workStatusList3.isEmpty()) {
                    WorkStatus workStatus3 = (WorkStatus) workStatusList3.get(0);
                    boolean isFinished3 = workStatus3.state.isFinished();
                    boolean booleanExtra2 = workStatus3.data.getBoolean("is_has_failed", false);
                    if (!isFinished3) {
                        fragment4.showProgress();
                    } else {
                        fragment4.hideProgress();
                        // When the work reports failure, this check is skipped and the retry below
                        // is always posted. Without failure, the retry is posted only when the
                        // adapter exists and holds no items.
                        if (!booleanExtra2) {
                            SimpleVideoAdapter simpleVideoAdapter = fragment4.adapter;
                            // Retry only when the list came back empty.
                            if (simpleVideoAdapter == null || simpleVideoAdapter.getItemCount() != 0) {
                                return;
                            }
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(fragment4, 9), TimeUnit.MILLISECONDS.toMillis(500L));
                    }
                }
                return;
            }
            case 6: {
                RelatedExoPostsFragment fragment5 = (RelatedExoPostsFragment) target;
                PagedList pagedList = (PagedList) o;
                int i3 = RelatedExoPostsFragment.defaultIndex;
                Objects.requireNonNull(fragment5);
                if (pagedList != null) {
                    SimpleVideoAdapter simpleVideoAdapter2 = fragment5.adapter;
                    // With no adapter yet, this paged list is dropped rather than kept.
                    if (simpleVideoAdapter2 != null) {
                        simpleVideoAdapter2.differ.submitList(pagedList);
                    }
                }
                return;
            }
            case 7: {
                EntryFragment fragment6 = (EntryFragment) target;
                PagedList pagedList2 = (PagedList) o;
                int i4 = EntryFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment6);
                if (pagedList2 != null) {
                    VideoPostAdapter videoPostAdapter = fragment6.adapter;
                    if (videoPostAdapter != null) {
                        videoPostAdapter.differ.submitList(pagedList2);
                    }
                }
                return;
            }
            case 8: {
                RelatedMuvPostFragment fragment7 = (RelatedMuvPostFragment) target;
                List workStatusList5 = (List) o;
                int i5 = RelatedMuvPostFragment.DEFAULT_POSITION;
                Objects.requireNonNull(fragment7);
                if (workStatusList5 != null && !workStatusList5.isEmpty()) {
                    WorkStatus workStatus5 = (WorkStatus) workStatusList5.get(0);
                    boolean isFinished5 = workStatus5.state.isFinished();
                    boolean booleanExtra3 = workStatus5.data.getBoolean("is_has_failed", false);
                    if (!isFinished5) {
                        fragment7.showProgress();
                    } else {
                        fragment7.hideProgress();
                        // Same rule as the other related-posts screen: failure always retries, and
                        // success retries only into an existing, empty adapter.
                        if (!booleanExtra3) {
                            RelatedPostAdapter relatedPostAdapter = fragment7.adapter;
                            // Retry only when the list came back empty.
                            if (relatedPostAdapter == null || relatedPostAdapter.getItemCount() != 0) {
                                return;
                            }
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(fragment7, 12), TimeUnit.MILLISECONDS.toMillis(500L));
                    }
                }
                return;
            }
            case 9: {
                RelatedMuvExoPostFragment fragment8 = (RelatedMuvExoPostFragment) target;
                PagedList pagedList3 = (PagedList) o;
                int i6 = RelatedMuvExoPostFragment.DEFAULT_POSITION;
                Objects.requireNonNull(fragment8);
                if (pagedList3 != null) {
                    RelatedPostAdapter relatedPostAdapter2 = fragment8.adapter;
                    if (relatedPostAdapter2 != null) {
                        relatedPostAdapter2.differ.submitList(pagedList3);
                    }
                }
                return;
            }
            case 10: {
                MuvGridFragment fragment9 = (MuvGridFragment) target;
                List workStatusList9 = (List) o;
                int i7 = MuvGridFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment9);
                if (workStatusList9 != null && !workStatusList9.isEmpty()) {
                    if (!((WorkStatus) workStatusList9.get(0)).state.isFinished()) {
                        ProgressBar progressBar3 = fragment9.loadMoreBar;
                        if (progressBar3 != null) {
                            progressBar3.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar4 = fragment9.loadMoreBar;
                        if (progressBar4 != null) {
                            progressBar4.setVisibility(8);
                        }
                    }
                }
                return;
            }
            case 11: {
                MuvPostSearchFragment2 fragment10 = (MuvPostSearchFragment2) target;
                List workStatusList10 = (List) o;
                int i8 = MuvPostSearchFragment2.startIndex;
                Objects.requireNonNull(fragment10);
                if (workStatusList10 != null && !workStatusList10.isEmpty()) {
                    WorkStatus workStatus10 = (WorkStatus) workStatusList10.get(0);
                    boolean isFinished10 = workStatus10.state.isFinished();
                    Data data = workStatus10.data;
                    // Both flags are copied from the work output on every update. While the work
                    // is still running they are forced back to false.
                    fragment10.isLoadingMore = data.getBoolean("no_results_found", false);
                    fragment10.isRefreshing = data.getBoolean("is_has_failed", false);
                    if (!isFinished10) {
                        fragment10.resultNotFoundView.setVisibility(8);
                        fragment10.isLoadingMore = false;
                        fragment10.isRefreshing = false;
                        ProgressBar progressBar5 = fragment10.loadingProgress;
                        if (progressBar5 != null) {
                            progressBar5.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar6 = fragment10.loadingProgress;
                        if (progressBar6 != null) {
                            progressBar6.setVisibility(8);
                        }
                        SearchViewModel viewModel = fragment10.viewModel;
                        Context context = viewModel.context.getApplicationContext();
                        HashMap inputMap = android.support.v4.media.session.b_2.k("search_query", viewModel.query);
                        Data inputData = new Data(inputMap);
                        Data.e(inputData);
                        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostSearchKalbeWorker.class);
                        builder.workSpec.input = inputData;
                        // Every finished update enqueues a new refresh under one unique name with
                        // the REPLACE policy. A newer request therefore takes the place of one
                        // still queued under that name instead of adding a second.
                        builder.tags.add("muv_kalbe_search_refresh_work");
                        OneTimeWorkRequest workRequest = (OneTimeWorkRequest) builder.build();
                        WorkManagerImpl.getInstance(context).enqueueUniqueWork("name_muv_kalbe_search_refresh_work", ExistingWorkPolicy.REPLACE, workRequest).enqueue();
                    }
                }
                return;
            }
            case 12: {
                BasePostsFragment fragment11 = (related2.RelatedPostsFragment) target;
                List workStatusList12 = (List) o;
                int i9 = related2.RelatedPostsFragment.NO_FLAG;
                Objects.requireNonNull(fragment11);
                if (workStatusList12 != null && !workStatusList12.isEmpty()) {
                    if (!((WorkStatus) workStatusList12.get(0)).state.isFinished()) {
                        // Once the work finishes, the load-more button comes back whether or not
                        // the work failed.
                        fragment11.showLoadingMore();
                    } else {
                        fragment11.showLoadMoreButton();
                    }
                }
                return;
            }
            case 13: {
                SettingsFragment fragment12 = (SettingsFragment) target;
                List workStatusList13 = (List) o;
                int i10 = SettingsFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment12);
                if (workStatusList13 != null && !workStatusList13.isEmpty()) {
                    if (!((WorkStatus) workStatusList13.get(0)).state.isFinished()) {
                        ProgressBar progressBar7 = fragment12.progressBar;
                        if (progressBar7 != null) {
                            progressBar7.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar8 = fragment12.progressBar;
                        if (progressBar8 != null) {
                            progressBar8.setVisibility(8);
                        }
                    }
                }
                return;
            }
            case 14: {
                SavedVideosFragment fragment13 = (SavedVideosFragment) target;
                PagedList pagedList4 = (PagedList) o;
                int i11 = SavedVideosFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment13);
                if (pagedList4 != null) {
                    PostListAdapter postListAdapter = fragment13.adapter;
                    if (postListAdapter != null) {
                        postListAdapter.differ.submitList(pagedList4);
                    }
                }
                return;
            }
            case 15: {
                VideoSearchFragment2 fragment14 = (VideoSearchFragment2) target;
                List workStatusList14 = (List) o;
                int i12 = VideoSearchFragment2.DEFAULT_FLAG;
                Objects.requireNonNull(fragment14);
                if (workStatusList14 != null && !workStatusList14.isEmpty()) {
                    WorkStatus workStatus14 = (WorkStatus) workStatusList14.get(0);
                    boolean isFinished14 = workStatus14.state.isFinished();
                    Data data2 = workStatus14.data;
                    boolean booleanExtra4 = data2.getBoolean("no_results_found", false);
                    boolean booleanExtra5 = data2.getBoolean("is_has_failed", false);
                    if (!isFinished14) {
                        // This hides any message left from the previous search while a new search
                        // runs.
                        fragment14.notFoundView.setVisibility(8);
                        ProgressBar progressBar9 = fragment14.progressBar;
                        if (progressBar9 != null) {
                            progressBar9.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar10 = fragment14.progressBar;
                        if (progressBar10 != null) {
                            progressBar10.setVisibility(8);
                        }
                        // The not-found panel shows for either an empty result or a failure.
                        // Failure takes precedence: it shows the retry button, and the error text
                        // depends on whether a network is connected at that moment.
                        if (booleanExtra4 || booleanExtra5) {
                            fragment14.notFoundView.setVisibility(0);
                            TextView textView = (TextView) fragment14.notFoundView.findViewById(R.id.msg_1);
                            TextView textView2 = (TextView) fragment14.notFoundView.findViewById(R.id.msg_2);
                            Button button = (Button) fragment14.notFoundView.findViewById(R.id.retrySearchButton);
                            if (booleanExtra5) {
                                textView2.setVisibility(4);
                                button.setVisibility(0);
                                textView.setText(fragment14.getString(!NetworkUtils.isNetworkConnected(fragment14.requireContext())
                                        ? R.string.error_msg_not_network_connection
                                        : R.string.error));
                            } else {
                                textView.setText(fragment14.getString(R.string.search_no_results));
                                textView2.setText(fragment14.getString(R.string.search_try_different_keywords));
                                textView2.setVisibility(0);
                                button.setVisibility(8);
                            }
                        }
                    }
                }
                return;
            }
            case 16: {
                BaseListFragment fragment15 = (BaseListFragment) target;
                List workStatusList16 = (List) o;
                String str2 = BaseListFragment.DEFAULT_TAG;
                Objects.requireNonNull(fragment15);
                if (workStatusList16 != null && !workStatusList16.isEmpty()) {
                    if (!((WorkStatus) workStatusList16.get(0)).state.isFinished()) {
                        ProgressBar progressBar11 = fragment15.progressBar;
                        if (progressBar11 != null) {
                            progressBar11.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar12 = fragment15.progressBar;
                        if (progressBar12 != null) {
                            progressBar12.setVisibility(8);
                        }
                    }
                }
                return;
            }
            default: {
                VideoListFragment fragment16 = (VideoListFragment) target;
                PagedList pagedList5 = (PagedList) o;
                String str3 = VideoListFragment.DEFAULT_TAG;
                Objects.requireNonNull(fragment16);
                if (pagedList5 != null) {
                    FragmentVideoAdapter fragmentVideoAdapter = fragment16.adapter;
                    if (fragmentVideoAdapter != null) {
                        fragmentVideoAdapter.differ.submitList(pagedList5);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void invoke(Object callback) {
        // The stored entry is registered with whichever registry the caller passes in.
        ListenerRegistry.Entry entry = (ListenerRegistry.Entry) target;
        ((ListenerRegistry) callback).register(entry);
    }

    @Override
    public void onSuccess(Object o) {
        DeepLinkActivity activity = (DeepLinkActivity) target;
        PendingLinkData pendingLinkData = (PendingLinkData) o;
        int noResult = DeepLinkActivity.NO_RESULT;
        Objects.requireNonNull(activity);
        // Any exception while reading or parsing the link, including a null result, falls back to
        // normal intent handling. A missing or empty link falls back the same way.
        try {
            DynamicLinkData dynamicLinkData = pendingLinkData.linkData;
            Uri uri = null;
            if (dynamicLinkData != null) {
                String link = dynamicLinkData.b;
                if (link != null) {
                    uri = Uri.parse(link);
                }
            }
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                String uriString = uri.toString();
                String youtubePrefix = activity.getString(R.string.scheme_youtube) + "://";
                // The YouTube scheme prefix is stripped first and then the app's own. A link that
                // starts with both loses both, so "<scheme>://post/5" becomes "post/5".
                if (uriString.startsWith(youtubePrefix)) {
                    uriString = uriString.substring(youtubePrefix.length());
                }
                String appPrefix = activity.getString(R.string.scheme_my_app) + "://";
                if (uriString.startsWith(appPrefix)) {
                    uriString = uriString.substring(appPrefix.length());
                }
                new DeepLinkActivity.PostResolver(activity, uriString).startLoad();
            } else {
                activity.handleIntent();
            }
        } catch (Exception e) {
            activity.handleIntent();
        }
    }

    @Override
    public void onResult(TaskResult taskResult) {
        CrashlyticsHolder holder = (CrashlyticsHolder) target;
        Objects.requireNonNull(holder);
        // 3 is Log.DEBUG, so this line is written only when debug logging is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        holder.nativeComponent.set((CrashlyticsNativeComponent) taskResult.get());
    }

    @Override
    public void invoke() {
        // Kind 24 releases one waiter on a latch. Every other kind is treated as the DNS cache
        // callback.
        switch (this.kind) {
            case 24:
                ((CountDownLatch) target).countDown();
                return;
            default:
                DnsBasedResourceCache.b((DnsBasedResourceCache) target);
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        ScheduledFuture future = (ScheduledFuture) target;
        // Passing false lets a run already in progress finish; only a run that has not started is
        // stopped.
        future.cancel(false);
    }

    @Override
    public void launchUrl(WeakReference weakReference, Runnable runnable, Runnable runnable2) {
        LinkResolver.e((Intent) target, weakReference, runnable, runnable2);
    }

    @Override
    public void onComplete(Bid bid, ErrorInfo errorInfo) {
        NativeAdFactory.a((BidRequestListener) target, bid, errorInfo);
    }

    @Override
    public boolean test(Object first) {
        return AppConfigChecker.b((AppConfigChecker) target, (String) first);
    }

    @Override
    public Object apply(Object first) {
        try {
            // Kind 18 sends a CCT upload; any other kind builds ad markup.
            switch (this.kind) {
                case 18: {
                    CctTransportBackend backend = (CctTransportBackend) target;
                    CctTransportBackend.CctRequest cctRequest = (CctTransportBackend.CctRequest) first;
                    Objects.requireNonNull(backend);
                    HtmlUtils.logFormatted("CctTransportBackend", "Making request to: %s", cctRequest.url);
                    HttpURLConnection openConnection = (HttpURLConnection) cctRequest.url.openConnection();
                    // The connect timeout is a fixed 30000 ms, which is 30 seconds. The read
                    // timeout comes from the backend.
                    openConnection.setConnectTimeout(30000);
                    openConnection.setReadTimeout(backend.readTimeout);
                    openConnection.setDoOutput(true);
                    openConnection.setInstanceFollowRedirects(false);
                    openConnection.setRequestMethod("POST");
                    openConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.2"));
                    openConnection.setRequestProperty("Content-Encoding", "gzip");
                    openConnection.setRequestProperty("Content-Type", "application/json");
                    openConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = cctRequest.apiKey;
                    if (apiKey != null) {
                        openConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Leaving this block closes the gzip stream, which writes the gzip trailer.
                    // getResponseCode must come after that, or the body sent is incomplete.
                    try (OutputStream outputStream = openConnection.getOutputStream();
                         OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        RequestEncoder encoder = backend.encoder;
                        EncodedRequest request = cctRequest.encodedRequest;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                        ((JsonRequestEncoder) encoder).encode(request, bufferedWriter);
                    } catch (ConnectException | UnknownHostException e) {
                        HtmlUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctTransportBackend.CctResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        HtmlUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.CctResponse(400, null, 0L);
                    }
                    int responseCode = openConnection.getResponseCode();
                    HtmlUtils.logInfo("CctTransportBackend", "Status Code: " + responseCode);
                    HtmlUtils.logInfo("CctTransportBackend", "Content-Type: " + openConnection.getHeaderField("Content-Type"));
                    HtmlUtils.logInfo("CctTransportBackend", "Content-Encoding: " + openConnection.getHeaderField("Content-Encoding"));
                    // The connection does not follow redirects itself, because
                    // setInstanceFollowRedirects(false) was set. A 301, 302 or 307 is handed back
                    // with its Location URL so the caller can decide whether to resend. A missing
                    // Location header makes new URL throw, and that goes to the outer catch.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = openConnection.getHeaderField("Location");
                        return new CctTransportBackend.CctResponse(responseCode, new URL(location), 0L);
                    }
                    if (responseCode != 200) {
                        return new CctTransportBackend.CctResponse(responseCode, null, 0L);
                    }
                    // The body is unzipped only when the response states Content-Encoding gzip,
                    // even though the request accepts gzip. A plain body is read as it is.
                    try (InputStream inputStream = openConnection.getInputStream();
                         InputStream input = "gzip".equals(openConnection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream)
                                 : inputStream) {
                        // The wait hint from the body is passed on only for a 200. Every other
                        // outcome above reports 0.
                        long nextRequestWaitMillis = ((LogResponse) JsonReader2.read(new BufferedReader(new InputStreamReader(input)))).nextRequestWaitMillis;
                        return new CctTransportBackend.CctResponse(responseCode, null, nextRequestWaitMillis);
                    }
                }
                default: {
                    com.smaato.sdk.iahb.a_2 factory = (com.smaato.sdk.iahb.a_2) target;
                    AdMarkupSource adMarkupSource = (AdMarkupSource) first;
                    Objects.requireNonNull(factory);
                    AdMarkupData data = adMarkupSource.getData();
                    // The expiry timestamp is derived from the spec's TTL.
                    return AdMarkup.builder().markup(data.getMarkup()).adFormat(data.getSpec().getAdFormat())
                            .expiresAt(factory.d.createExpirationTimestampFor(data.getSpec().getTtl(), null))
                            .sessionId(adMarkupSource.getSessionId())
                            .adSpaceId(data.getSpec().getSpaceId()).build();
                }
            }
        } catch (Throwable thrown) {
            // Any failure in either branch leaves here as the original exception, not wrapped.
            // That includes a MalformedURLException from a redirect Location and an IOException
            // while reading the response.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable, checked or
        // not, propagates unchanged. The method never returns normally; its RuntimeException
        // return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
