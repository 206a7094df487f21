/*
 * Routes three kinds of framework callbacks to one of many screens: each instance pairs an owner
 * object with an integer kind, and every callback casts that owner to the type the kind selects.
 * setFullscreen enters or leaves immersive video mode. On entry it saves the window's UI
 * visibility, navigation bar colour and orientation into the owner's fields, and on exit it puts
 * them back, so an exit only restores correctly after a matching entry. onChanged takes LiveData
 * values, handing PagedLists to adapter differs or turning the first WorkInfo of a list into
 * progress, swipe-refresh and error-view updates. onUserEarnedReward grants premium to a dialog
 * owner whatever the kind.
 */
package app.detail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.landetec.R;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import androidx.paging.PagedList;

import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntrySearchFragment;

import app.relatedposts.PremiumDialogFragment;
import app.relatedposts.RelatedPostsFragment2;

import app.dispatch.BackgroundTaskRunner;
import app.dispatch.TaskRunner;

import app.related.MubSearchFragment;
import app.related.SavedMubFragment;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;


import app.ads.AppPreferences;
import app.ads.BannerAds;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;


import androidx.work.WorkInfo;

import app.ui.adapters.FeedListAdapter;
import app.ui.adapters.PostSelectionAdapter;
import app.promo.TaskRunnable;
import app.muv.DeferredAction;
import app.muv.MuvGridFragment;
import app.muv.MuvPostSearchFragment2;
import app.muv.RelatedMuvPostFragment;
import app.related2.DelayedUiAction;
import app.related2.RelatedPostsFragment;
import app.related2.SettingsFragment;
import app.related2.VideoSearchFragment2;
import app.list.BaseListFragment;
import app.web.CustomWebChromeClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.feed.SimpleEntryAdapter;
import app.posts2.PostAdapter;
import app.ui.adapters2.SavedMubAdapter;
import app.ui.adapters2.SimpleVideoAdapter;
import app.grid.MuvFeedAdapter;
import app.grid.RelatedPostAdapter;
import app.model2.VideoItem;

/** Shared callback; {@code kind} selects which owner and behaviour a call uses. */
public final class CallbackDispatcher implements CustomWebChromeClient.FullscreenListener, Observer, OnUserEarnedRewardListener {
    /**
     * Selects the branch in setFullscreen and onChanged; it must match the runtime type of target,
     * otherwise the cast in that branch throws ClassCastException. onUserEarnedReward does not
     * read it.
     */
    public final int kind;
    /**
     * Owner whose fields and views the callbacks read and write; it is final, so it never changes
     * after construction.
     */
    public final Object target;

    /**
     * The pair is fixed here, so an owner that needs several callbacks gets one instance per kind.
     */
    public CallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // app.web.CustomWebChromeClient.FullscreenListener
    public void setFullscreen(boolean fullscreen) {
        // Kind 0 drives a VideoWebActivity; every other kind is treated as an EntryDetailFragment.
        switch (this.kind) {
            case 0:
                VideoWebActivity videoWebActivity = (VideoWebActivity) this.target;
                Window window = videoWebActivity.getWindow();
                if (fullscreen) {
                    // Saved before anything is changed so the else branch can restore the exact
                    // prior values: pendingStatus keeps the system UI visibility, retryCount the
                    // navigation bar colour and loadAttempts the requested orientation.
                    videoWebActivity.pendingStatus = window.getDecorView().getSystemUiVisibility();
                    videoWebActivity.retryCount = videoWebActivity.getWindow().getNavigationBarColor();
                    videoWebActivity.loadAttempts = videoWebActivity.getRequestedOrientation();
                    WindowManager.LayoutParams attributes = videoWebActivity.getWindow().getAttributes();
                    // In WindowManager.LayoutParams 1024 is FLAG_FULLSCREEN and 128 is
                    // FLAG_KEEP_SCREEN_ON, so the status bar is hidden and the screen stays awake
                    // during playback.
                    attributes.flags |= 1024;
                    attributes.flags |= 128;
                    videoWebActivity.getWindow().setAttributes(attributes);
                    // 2054 combines the View immersive, fullscreen and hide-navigation system UI
                    // flags, so the bars stay hidden until the user swipes them in.
                    videoWebActivity.getWindow().getDecorView().setSystemUiVisibility(2054);
                    // -16777216 is opaque black (0xFF000000) as an ARGB int.
                    videoWebActivity.getWindow().setNavigationBarColor(-16777216);
                    // 10 is the full-sensor orientation, letting the video rotate to any of the
                    // four orientations.
                    videoWebActivity.setRequestedOrientation(10);
                    VideoItem videoItem = videoWebActivity.streamData;
                    // A banner is wanted only when the activity has stream data with non-null misc
                    // extras, and then either the remote switch or the item's own
                    // showFullscreenBanner flag is enough.
                    boolean showBanner = videoWebActivity.hasStreamData(videoItem) && videoItem.extraData.misc != null && (RemoteConfigs.isShowFullscreenBanner() || videoItem.extraData.misc.showFullscreenBanner);
                    // Subscribers never get the banner, whatever the two flags say.
                    if (!AppPreferences.hasSubscription(videoWebActivity) && showBanner) {
                        // The remote value names the ad network; the hash cases only narrow the
                        // candidates and equals confirms, so admob gives 0, facebook 1 and
                        // applovin 2, while any other or empty value leaves -1 and loads nothing.
                        String string = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_fullscreen_module");
                        int network = -1;
                        switch (string.hashCode()) {
                            case 92668925:
                                if (string.equals("admob")) {
                                    network = 0;
                                }
                                break;
                            case 497130182:
                                if (string.equals("facebook")) {
                                    network = 1;
                                }
                                break;
                            case 1179703863:
                                if (string.equals("applovin")) {
                                    network = 2;
                                }
                                break;
                        }
                        switch (network) {
                            case 0:
                                // Each ad view is kept in its own activity field so
                                // destroyFullscreenAds can tear it down on exit.
                                videoWebActivity.googleFullscreenAd = new com.google.android.gms.ads.AdView(videoWebActivity);
                                BannerAds.loadFullscreenBanner(videoWebActivity, videoWebActivity.googleFullscreenAd, RemoteConfigs.getAdmobBannerId());
                                break;
                            case 1:
                                videoWebActivity.facebookFullscreenAd = new com.facebook.ads.AdView(videoWebActivity, RemoteConfigs.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
                                BannerAds.loadFacebookFullscreenBanner(videoWebActivity, videoWebActivity.facebookFullscreenAd);
                                break;
                            case 2:
                                BannerAds.loadApplovinFullscreen(videoWebActivity, videoWebActivity.maxFullscreenAd = new MaxAdView(RemoteConfigs.getApplovinBannerId(), videoWebActivity));
                                break;
                        }
                    }
                } else {
                    WindowManager.LayoutParams attributes2 = window.getAttributes();
                    // -1025 and -129 are the bitwise complements of 1024 and 128, so only those
                    // two flags are cleared and the rest of the window flags survive.
                    attributes2.flags &= -1025;
                    attributes2.flags &= -129;
                    videoWebActivity.getWindow().setAttributes(attributes2);
                    // Values come from the fields filled on entry; if an exit arrives with no
                    // earlier entry they hold whatever the activity last stored there.
                    videoWebActivity.getWindow().getDecorView().setSystemUiVisibility(videoWebActivity.pendingStatus);
                    videoWebActivity.getWindow().setNavigationBarColor(videoWebActivity.retryCount);
                    videoWebActivity.setRequestedOrientation(videoWebActivity.loadAttempts);
                    // Releases whichever fullscreen banner was created on entry.
                    videoWebActivity.destroyFullscreenAds();
                }
                // Passing the same boolean means banner hiding is on while fullscreen and off once
                // it ends; the fragment branch does the same.
                AppPreferences.setTemporaryHideBanner(videoWebActivity, fullscreen);
                return;
            default:
                // Same sequence as kind 0 but on the fragment's host activity, with the saved
                // state held in loadAttempts, retryCount and errorCount and no fullscreen banner.
                EntryDetailFragment entryDetailFragment = (EntryDetailFragment) this.target;
                Rect rect = EntryDetailFragment.tempRect;
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the callback arrives.
                Activity activity = entryDetailFragment.requireActivity();
                Window window2 = activity.getWindow();
                if (fullscreen) {
                    entryDetailFragment.loadAttempts = window2.getDecorView().getSystemUiVisibility();
                    entryDetailFragment.retryCount = activity.getWindow().getNavigationBarColor();
                    entryDetailFragment.errorCount = activity.getRequestedOrientation();
                    WindowManager.LayoutParams attributes3 = activity.getWindow().getAttributes();
                    attributes3.flags |= 1024;
                    attributes3.flags |= 128;
                    activity.getWindow().setAttributes(attributes3);
                    activity.getWindow().getDecorView().setSystemUiVisibility(2054);
                    activity.getWindow().setNavigationBarColor(-16777216);
                    activity.setRequestedOrientation(10);
                    // The fragment's inline ads are paused rather than destroyed so the exit
                    // branch can resume the same instances; either may be null when not loaded.
                    BaseAdView baseAdView = entryDetailFragment.adView;
                    if (baseAdView != null) {
                        baseAdView.pause();
                    }
                    // Stopping MAX auto refresh keeps the hidden banner from fetching new ads
                    // during playback.
                    MaxAdView maxAdView = entryDetailFragment.maxAdView;
                    if (maxAdView != null) {
                        maxAdView.stopAutoRefresh();
                    }
                } else {
                    WindowManager.LayoutParams attributes4 = window2.getAttributes();
                    attributes4.flags &= -1025;
                    attributes4.flags &= -129;
                    activity.getWindow().setAttributes(attributes4);
                    activity.getWindow().getDecorView().setSystemUiVisibility(entryDetailFragment.loadAttempts);
                    activity.getWindow().setNavigationBarColor(entryDetailFragment.retryCount);
                    activity.setRequestedOrientation(entryDetailFragment.errorCount);
                    // Mirrors the entry step: the AdMob view resumes and MAX auto refresh
                    // restarts, each only if present.
                    BaseAdView baseAdView2 = entryDetailFragment.adView;
                    if (baseAdView2 != null) {
                        baseAdView2.resume();
                    }
                    MaxAdView maxAdView2 = entryDetailFragment.maxAdView;
                    if (maxAdView2 != null) {
                        maxAdView2.startAutoRefresh();
                    }
                }
                AppPreferences.setTemporaryHideBanner(activity, fullscreen);
                return;
        }
    }

    @Override
    public void onChanged(Object obj) {
        // Generic error string used by kinds 9 and 12 when the device is online; offline gets the
        // no-network message instead.
        int errorText = R.string.error;
        // Kinds 2, 3, 5, 6, 8, 10 and 13 receive a PagedList; 7, 9, 11, 12 and the default receive
        // a List of WorkInfo from which only element 0 is read.
        switch (this.kind) {
            case 2:
                EntrySearchFragment entrySearchFragment = (EntrySearchFragment) this.target;
                PagedList pagedList = (PagedList) obj;
                String searchTag = EntrySearchFragment.TAG;
                // Throws NullPointerException for a null owner before any field is read.
                Objects.requireNonNull(entrySearchFragment);
                SimpleEntryAdapter simpleEntryAdapter;
                // A null list or an adapter not yet created drops this emission; the data only
                // arrives with a later emission once the adapter exists.
                if (pagedList != null && (simpleEntryAdapter = entrySearchFragment.adapter) != null) {
                    // The adapter's differ computes the change set against the previous list and
                    // dispatches item updates.
                    simpleEntryAdapter.differ.submitList(pagedList);
                    return;
                }
                return;
            case 3:
                RelatedPostsFragment2 relatedPostsFragment2 = (RelatedPostsFragment2) this.target;
                PagedList pagedList2 = (PagedList) obj;
                int initialIndex = RelatedPostsFragment2.INITIAL_INDEX;
                Objects.requireNonNull(relatedPostsFragment2);
                PostAdapter postAdapter;
                if (pagedList2 != null && (postAdapter = relatedPostsFragment2.adapter) != null) {
                    postAdapter.differ.submitList(pagedList2);
                    return;
                }
                return;
            case 5:
                app.related.RelatedPostsFragment relatedPostsFragment = (app.related.RelatedPostsFragment) this.target;
                PagedList pagedList3 = (PagedList) obj;
                int defaultIndex = app.related.RelatedPostsFragment.defaultIndex;
                Objects.requireNonNull(relatedPostsFragment);
                SimpleVideoAdapter simpleVideoAdapter;
                if (pagedList3 != null && (simpleVideoAdapter = relatedPostsFragment.getAdapter()) != null) {
                    simpleVideoAdapter.differ.submitList(pagedList3);
                    return;
                }
                return;
            case 6:
                SavedMubFragment savedMubFragment = (SavedMubFragment) this.target;
                PagedList pagedList4 = (PagedList) obj;
                int firstPage = SavedMubFragment.firstPage;
                Objects.requireNonNull(savedMubFragment);
                SavedMubAdapter savedMubAdapter;
                if (pagedList4 != null && (savedMubAdapter = savedMubFragment.adapter) != null) {
                    savedMubAdapter.differ.submitList(pagedList4);
                    return;
                }
                return;
            case 7:
                MubSearchFragment mubSearchFragment = (MubSearchFragment) this.target;
                List statusList = (List) obj;
                int defaultPage = MubSearchFragment.firstPage;
                Objects.requireNonNull(mubSearchFragment);
                // Empty or null lists leave the progress bar as it was; otherwise it is set to 0
                // (VISIBLE) while the first work item runs and to 8 (GONE) once it reaches any
                // finished state, including failure or cancellation.
                if (statusList != null && !statusList.isEmpty()) {
                    if (!((WorkInfo) statusList.get(0)).getState().isFinished()) {
                        ProgressBar progressBar = mubSearchFragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar2 = mubSearchFragment.progressBar;
                        if (progressBar2 != null) {
                            progressBar2.setVisibility(8);
                        }
                    }
                }
                return;
            case 8:
                RelatedMuvPostFragment relatedMuvPostFragment = (RelatedMuvPostFragment) this.target;
                PagedList pagedList5 = (PagedList) obj;
                int defaultPosition = RelatedMuvPostFragment.DEFAULT_POSITION;
                Objects.requireNonNull(relatedMuvPostFragment);
                RelatedPostAdapter relatedPostAdapter;
                if (pagedList5 != null && (relatedPostAdapter = relatedMuvPostFragment.adapter) != null) {
                    relatedPostAdapter.differ.submitList(pagedList5);
                    return;
                }
                return;
            case 9:
                MuvGridFragment muvGridFragment = (MuvGridFragment) this.target;
                List gridStatusList = (List) obj;
                int defaultSpanCount = MuvGridFragment.DEFAULT_FLAG;
                Objects.requireNonNull(muvGridFragment);
                if (gridStatusList == null || gridStatusList.isEmpty()) {
                    return;
                }
                // Only the first WorkInfo is read, so that entry alone decides the state for the
                // whole load.
                WorkInfo gridStatus = (WorkInfo) gridStatusList.get(0);
                boolean gridFinished = gridStatus.getState().isFinished();
                // Work that finished without writing "is_has_failed" counts as success because the
                // default is false.
                boolean gridFailed = gridStatus.getOutputData().getBoolean("is_has_failed", false);
                // Finished covers succeeded, failed and cancelled alike; only the output flag
                // tells a failure apart.
                if (gridFinished) {
                    SwipeRefreshLayout swipeRefreshLayout = muvGridFragment.swipeRefresh;
                    if (swipeRefreshLayout != null) {
                        // The DeferredAction runs 250 ms later on the animation timeline, after
                        // the grid has taken its final state.
                        swipeRefreshLayout.postOnAnimationDelayed(new DeferredAction(muvGridFragment, 0), 250L);
                    }
                    AutoFitGridRecyclerView autoFitGridRecyclerView = muvGridFragment.gridView;
                    if (autoFitGridRecyclerView != null) {
                        if (gridFailed) {
                            // errorShown is set before the three update calls so that they see the
                            // new value when they refresh the empty, error and loading views.
                            autoFitGridRecyclerView.errorShown = true;
                            autoFitGridRecyclerView.updateEmptyView();
                            autoFitGridRecyclerView.updateErrorView();
                            autoFitGridRecyclerView.updateLoadingView();
                            // The message is picked at failure time: offline shows the no-network
                            // text, otherwise the generic error; a null error view skips it.
                            View gridErrorView = muvGridFragment.errorView;
                            if (gridErrorView != null) {
                                ((TextView) gridErrorView.findViewById(R.id.error_msg)).setText(muvGridFragment.getString(!NetworkUtils.isNetworkAvailable(muvGridFragment.requireContext()) ? R.string.error_msg_not_network_connection : errorText));
                            }
                        } else {
                            autoFitGridRecyclerView.errorShown = false;
                            autoFitGridRecyclerView.updateEmptyView();
                            autoFitGridRecyclerView.updateErrorView();
                            autoFitGridRecyclerView.updateLoadingView();
                        }
                    }
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout2 = muvGridFragment.swipeRefresh;
                // While the work runs, a TaskRunner is posted after 150 ms, but only when it is not
                // refreshing yet.
                if (swipeRefreshLayout2 != null && !swipeRefreshLayout2.isRefreshing()) {
                    swipeRefreshLayout2.postOnAnimationDelayed(new TaskRunner(muvGridFragment, 21), 150L);
                }
                AutoFitGridRecyclerView autoFitGridRecyclerView2 = muvGridFragment.gridView;
                // Clearing the error flag while work runs means a retry hides the previous failure
                // message at once.
                autoFitGridRecyclerView2.errorShown = false;
                autoFitGridRecyclerView2.updateEmptyView();
                autoFitGridRecyclerView2.updateErrorView();
                autoFitGridRecyclerView2.updateLoadingView();
                return;
            case 10:
                MuvPostSearchFragment2 muvPostSearchFragment2 = (MuvPostSearchFragment2) this.target;
                PagedList pagedList6 = (PagedList) obj;
                int startIndex = MuvPostSearchFragment2.startIndex;
                Objects.requireNonNull(muvPostSearchFragment2);
                MuvFeedAdapter muvFeedAdapter;
                if (pagedList6 != null && (muvFeedAdapter = muvPostSearchFragment2.getAdapter()) != null) {
                    muvFeedAdapter.differ.submitList(pagedList6);
                    return;
                }
                return;
            case 11:
                RelatedPostsFragment relatedPosts = (RelatedPostsFragment) this.target;
                List postStatusList = (List) obj;
                int noFlag = RelatedPostsFragment.NO_FLAG;
                Objects.requireNonNull(relatedPosts);
                if (postStatusList == null || postStatusList.isEmpty()) {
                    return;
                }
                WorkInfo postStatus = (WorkInfo) postStatusList.get(0);
                // Example: a running job calls only showProgress; a finished one hides the
                // progress and goes on to the retry check.
                boolean postsFinished = postStatus.getState().isFinished();
                boolean postsFailed = postStatus.getOutputData().getBoolean("is_has_failed", false);
                if (!postsFinished) {
                    relatedPosts.showProgress();
                    return;
                }
                relatedPosts.hideProgress();
                // A delayed action is queued on the main looper when the work failed, or when it
                // succeeded but an existing adapter has zero items; success with items, or with no
                // adapter yet, stops here.
                if (!postsFailed) {
                    PostSelectionAdapter postsAdapter = relatedPosts.adapter;
                    if (postsAdapter == null || postsAdapter.getItemCount() != 0) {
                        return;
                    }
                }
                // Converting 500 ms to milliseconds leaves 500, so the BackgroundTaskRunner runs
                // half a second later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTaskRunner(relatedPosts, 14), TimeUnit.MILLISECONDS.toMillis(500L));
                return;
            case 12:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                List settingsStatusList = (List) obj;
                int defaultFlag = SettingsFragment.DEFAULT_FLAG;
                Objects.requireNonNull(settingsFragment);
                if (settingsStatusList == null || settingsStatusList.isEmpty()) {
                    return;
                }
                WorkInfo settingsStatus = (WorkInfo) settingsStatusList.get(0);
                boolean settingsFinished = settingsStatus.getState().isFinished();
                boolean settingsFailed = settingsStatus.getOutputData().getBoolean("is_has_failed", false);
                // Same shape as kind 9, but here the view also updates its content view and
                // success is reported through clearError.
                if (settingsFinished) {
                    SwipeRefreshLayout swipeRefreshLayout3 = settingsFragment.swipeRefresh;
                    if (swipeRefreshLayout3 != null) {
                        swipeRefreshLayout3.postOnAnimationDelayed(new DelayedUiAction(settingsFragment, 0), 250L);
                    }
                    RecyclerEmptyErrorView recyclerEmptyErrorView = settingsFragment.emptyErrorView;
                    if (recyclerEmptyErrorView != null) {
                        // Example: a finished job with is_has_failed true sets the error flag,
                        // refreshes the empty, error, loading and content views in that order,
                        // then writes the message.
                        if (settingsFailed) {
                            recyclerEmptyErrorView.errorShown = true;
                            recyclerEmptyErrorView.updateEmptyView();
                            recyclerEmptyErrorView.updateErrorView();
                            recyclerEmptyErrorView.updateLoadingView();
                            recyclerEmptyErrorView.updateContentView();
                            View view = settingsFragment.errorView;
                            if (view != null) {
                                ((TextView) view.findViewById(R.id.error_msg)).setText(settingsFragment.getString(!NetworkUtils.isNetworkAvailable(settingsFragment.requireContext()) ? R.string.error_msg_not_network_connection : errorText));
                            }
                        } else {
                            recyclerEmptyErrorView.clearError();
                        }
                    }
                } else {
                    SwipeRefreshLayout swipeRefreshLayout4 = settingsFragment.swipeRefresh;
                    if (swipeRefreshLayout4 != null && !swipeRefreshLayout4.isRefreshing()) {
                        // A running job queues this TaskRunner only if no refresh spinner is
                        // showing, so nothing is posted while a refresh is already in progress.
                        swipeRefreshLayout4.postOnAnimationDelayed(new TaskRunner(settingsFragment, 23), 150L);
                    }
                    RecyclerEmptyErrorView recyclerEmptyErrorView2 = settingsFragment.emptyErrorView;
                    if (recyclerEmptyErrorView2 != null) {
                        // Any error left from an earlier failed run is cleared while new work is
                        // running.
                        recyclerEmptyErrorView2.clearError();
                    }
                }
                return;
            case 13:
                VideoSearchFragment2 videoSearchFragment2 = (VideoSearchFragment2) this.target;
                PagedList pagedList7 = (PagedList) obj;
                int searchDefaultIndex = VideoSearchFragment2.FLAG;
                Objects.requireNonNull(videoSearchFragment2);
                FeedListAdapter feedListAdapter;
                if (pagedList7 != null && (feedListAdapter = videoSearchFragment2.adapter) != null) {
                    feedListAdapter.differ.submitList(pagedList7);
                    return;
                }
                return;
            default:
                // Every kind not listed above, including 0, 1 and 4, ends up here, so such an
                // instance must wrap a BaseListFragment.
                BaseListFragment baseListFragment = (BaseListFragment) this.target;
                List list = (List) obj;
                String listTag = BaseListFragment.TAG;
                Objects.requireNonNull(baseListFragment);
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Finished work schedules a TaskRunnable after 250 ms. Running work schedules a
                // BackgroundTaskRunner after 150 ms, but only when it is not refreshing yet.
                if (((WorkInfo) list.get(0)).getState().isFinished()) {
                    SwipeRefreshLayout swipeRefreshLayout5 = baseListFragment.swipeRefresh;
                    if (swipeRefreshLayout5 != null) {
                        swipeRefreshLayout5.postOnAnimationDelayed(new TaskRunnable(baseListFragment, 18), 250L);
                    }
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout6 = baseListFragment.swipeRefresh;
                if (swipeRefreshLayout6 == null || swipeRefreshLayout6.isRefreshing()) {
                    return;
                }
                swipeRefreshLayout6.postOnAnimationDelayed(new BackgroundTaskRunner(baseListFragment, 29), 150L);
                return;
        }
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        // The cast ignores kind, so any instance used as a reward listener must hold a
        // PremiumDialogFragment.
        PremiumDialogFragment premiumDialogFragment = (PremiumDialogFragment) this.target;
        int dialogId = PremiumDialogFragment.DEFAULT_VISIBILITY;
        // The grant is skipped when the dialog is detached or being removed, where requireContext
        // would throw; the reward is then dropped, not deferred.
        if (premiumDialogFragment.isAdded() && !premiumDialogFragment.isRemoving()) {
            // Premium is written to preferences first; then a toast with duration 0 (LENGTH_SHORT)
            // shows the unlock message.
            AppPreferences.setHasPremium(premiumDialogFragment.requireContext(), true);
            Toast.makeText(premiumDialogFragment.requireContext(), premiumDialogFragment.getUnlockedMessage(), 0).show();
        }
    }
}
