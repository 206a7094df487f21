/*
 * Acts as one callback object for three unrelated listeners, and each callback casts target to the
 * type it needs. As a fullscreen listener it moves a BaseVideoDetailActivity window into or out of
 * fullscreen. It saves the previous window state on the activity and may load a fullscreen banner.
 * As a Task completion listener it copies Firebase Remote Config values into default shared
 * preferences and refreshes the feeds, video, mub and muv module data when their versions change.
 * As a lifecycle Observer it shows either the first WorkManager status or a paged list in the
 * fragment that kind selects.
 */
package app.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.d1_2;
import androidx.emoji2.text.k_2;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BannerAds;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;
import app.detail.BaseVideoDetailActivity;
import app.config.model.RootConfig;
import app.config2.SiteConfig;
import app.model.AppConfig;
import app.related2.RelatedPostsFragment2;
import app.muv.MuvPostSearchFragment2;
import app.muv.RelatedMuvExoPostFragment;
import app.ui.adapters2.MubPostAdapter;
import app.ui.adapters2.SearchMubAdapter;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related.MubSearchFragment;
import app.related.RecentMubFragment;
import app.related.RelatedExoPostsFragment;
import app.relatedposts.RelatedPostsFragment;
import app.repository.AppDataStore;
import app.seed.Dispatchers;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.promo.TaskRunnable;
import app.model2.VideoItem;
import app.web.CustomWebChromeClient;

/**
 * Shared callback implementation: {@code kind} selects the behaviour and
 * {@code target} holds the captured object it works on.
 */
public final class ActionDispatcher implements CustomWebChromeClient.FullscreenListener, Observer, OnCompleteListener {

    /**
     * Each callback casts this to its own type: setFullscreen needs a BaseVideoDetailActivity,
     * onComplete a Context whose module blocks also need a MyApplication, and onChanged the
     * fragment type that belongs to kind.
     */
    public final Object target;
    /**
     * Only onChanged branches on kind. The other callbacks ignore it.
     */
    public final int kind;

    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void setFullscreen(boolean z) {
        // The exit branch restores from three fields that only the entry branch fills. A call with
        // false is therefore meant to follow a call with true on the same activity; otherwise it
        // restores whatever those fields held before.
        BaseVideoDetailActivity baseVideoDetailActivity = (BaseVideoDetailActivity)target;
        Window window = baseVideoDetailActivity.getWindow();
        if (z) {
            // Saves the current system UI visibility, navigation bar colour and requested
            // orientation into retryCount, lastErrorCode and pageIndex. Whatever their names
            // suggest, these fields hold the state the else branch puts back.
            baseVideoDetailActivity.retryCount = window.getDecorView().getSystemUiVisibility();
            baseVideoDetailActivity.lastErrorCode = baseVideoDetailActivity.getWindow().getNavigationBarColor();
            baseVideoDetailActivity.pageIndex = baseVideoDetailActivity.getRequestedOrientation();
            WindowManager.LayoutParams attributes = baseVideoDetailActivity.getWindow().getAttributes();
            // Sets two window flag bits here, and the else branch clears exactly these two bits
            // with their complement masks.
            attributes.flags |= 0x400;
            attributes.flags = attributes.flags | 0x80;
            baseVideoDetailActivity.getWindow().setAttributes(attributes);
            baseVideoDetailActivity.getWindow().getDecorView().setSystemUiVisibility(2054);
            baseVideoDetailActivity.getWindow().setNavigationBarColor(-16777216);
            baseVideoDetailActivity.setRequestedOrientation(10);
            VideoItem videoItem = baseVideoDetailActivity.streamData;
            // A banner is wanted only when the activity has detail for the stream and its misc
            // block exists. Beyond that, either the remote switch or the item's own flag must ask
            // for it. misc is tested before its flag is read, so that flag is never read through
            // null.
            boolean showFullscreenBanner = baseVideoDetailActivity.hasDetail(videoItem)
                    && videoItem.extraData.misc != null
                    && (RemoteConfigs.isShowFullscreenBanner() || videoItem.extraData.misc.showFullscreenBanner);
            // Subscribers never get the banner. The remote config string names the ad network, and
            // a value other than admob, facebook or applovin, including an empty one, loads
            // nothing.
            if (!AppPreferences.hasSubscription(baseVideoDetailActivity) && showFullscreenBanner) {
                String adsTypes = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_fullscreen_yt");
                switch (adsTypes) {
                    case "admob":
                        // Each case keeps the new ad view in a field on the activity, so it stays
                        // reachable after this call when the else branch runs
                        // destroyFullscreenAds.
                        baseVideoDetailActivity.fullscreenGoogleAdView = new com.google.android.gms.ads.AdView(baseVideoDetailActivity);
                        String admobBannerIdFullscreen = RemoteConfigs.getAdmobBannerIdFullscreen();
                        BannerAds.loadFullscreenBanner(baseVideoDetailActivity, baseVideoDetailActivity.fullscreenGoogleAdView, admobBannerIdFullscreen);
                        break;
                    case "facebook":
                        String facebookBannerIdFullscreen =
                                RemoteConfigs.getFacebookBannerIdFullscreen();
                        AdView adView =
                                new AdView(baseVideoDetailActivity, facebookBannerIdFullscreen, AdSize.BANNER_HEIGHT_50);
                        baseVideoDetailActivity.fullscreenFacebookAdView = adView;
                        BannerAds.loadFacebookFullscreenBanner(baseVideoDetailActivity, adView);
                        break;
                    case "applovin":
                        String applovinBannerIdFullscreen = RemoteConfigs.getApplovinBannerIdFullscreen();
                        MaxAdView maxAdView = new MaxAdView(applovinBannerIdFullscreen, baseVideoDetailActivity);
                        baseVideoDetailActivity.fullscreenMaxAdView = maxAdView;
                        BannerAds.loadApplovinFullscreen(baseVideoDetailActivity, maxAdView);
                        break;
                }
            }
        } else {
            // Clears the same two flag bits set on entry. It then restores the saved UI
            // visibility, navigation colour and orientation before the fullscreen ads are
            // destroyed.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags &= 0xFFFFFBFF;
            attributes.flags = attributes.flags & 0xFFFFFF7F;
            baseVideoDetailActivity.getWindow().setAttributes(attributes);
            baseVideoDetailActivity.getWindow().getDecorView().setSystemUiVisibility(baseVideoDetailActivity.retryCount);
            baseVideoDetailActivity.getWindow().setNavigationBarColor(baseVideoDetailActivity.lastErrorCode);
            baseVideoDetailActivity.setRequestedOrientation(baseVideoDetailActivity.pageIndex);
            baseVideoDetailActivity.destroyFullscreenAds();
        }
        // Runs on both entry and exit, so the temporary-hide preference always matches the latest
        // z passed in.
        AppPreferences.setTemporaryHideBanner(baseVideoDetailActivity, z);
    }

    @Override
    public void onComplete(Task task) {
        // The module blocks below also cast this Context to MyApplication to reach the repository.
        Context context = (Context) target;
        // A failed fetch copies nothing, so every preference keeps the value from the last
        // successful completion.
        if (task.isSuccessful()) {
            boolean initializeAdmob = FirebaseRemoteConfig.getInstance().getBoolean("is_initialize_admob");
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_initialize_admob", initializeAdmob).apply();
            int storageLimit = (int) FirebaseRemoteConfig.getInstance().getLong("app_items_storage_limit");
            // Limits under 100 fall back to 500. For example, a remote value of 50 stores 500,
            // while 200 is stored as is.
            int itemsStorageLimit = storageLimit < 100 ? 500 : storageLimit;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("items_storage_limit", itemsStorageLimit).apply();
            long cacheExpiration = FirebaseRemoteConfig.getInstance().getLong("remote_config_cache_expiration");
            // A negative remote value keeps the stored expiration, or 60 if none is stored yet.
            // Zero and positive remote values replace it.
            long expiration = cacheExpiration < 0L
                    ? PreferenceManager.getDefaultSharedPreferences(context).getLong("remote_config_cache_expiration", 60L)
                    : cacheExpiration;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("remote_config_cache_expiration", expiration)
                    .apply();
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // each module is refreshed on its own; a broken one must not stop the others
            try {
                // Feeds are reloaded when the version string differs from the stored one or when
                // the safe-country flag flipped.
                String feedsJson = remoteConfig.getString("app_module_feeds_json");
                boolean safeCountry = remoteConfig.getBoolean("is_safe_country");
                boolean storedSafeCountry = AppPreferences.isSafeCountry(context);
                // Compares the remote flag with the stored one; the stored flag is rewritten only
                // when the two differ.
                boolean countryChanged = !Objects.equals(Boolean.valueOf(safeCountry), Boolean.valueOf(storedSafeCountry));
                boolean versionChanged = false;
                String version = "";
                // With empty feeds JSON, versionChanged stays false. Then only a country change
                // triggers a reload, and it hands the empty string to reloadFeeds.
                if (!TextUtils.isEmpty(feedsJson)) {
                    RootConfig feedsConfig = new Gson().fromJson(feedsJson, RootConfig.class);
                    String storedVersion = PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("module_feeds_json_version", "");
                    // A blank version stays the empty string, so it counts as changed only when a
                    // non-empty version was stored. For example, a remote version of " 3 " trims
                    // to "3", and against a stored "2" it triggers a reload.
                    if (!TextUtils.isEmpty(feedsConfig.version)) {
                        version = feedsConfig.version.trim();
                    }
                    versionChanged = !version.equals(storedVersion);
                }
                if (countryChanged) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_safe_country", safeCountry).apply();
                }
                // Both triggers run the same reload with the remote feeds JSON, but only a version
                // change also records the new version.
                if (versionChanged) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module_feeds_json_version", version)
                            .apply();
                    RemoteConfigs.reloadFeeds(context, feedsJson);
                } else if (countryChanged) {
                    RemoteConfigs.reloadFeeds(context, feedsJson);
                }
            } catch (Exception e) {}
            try {
                // The enable flag is stored on every successful fetch, whatever later happens to
                // the module data.
                boolean enableVideo = remoteConfig.getBoolean("is_enable_video_module");
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_video_module", enableVideo).apply();
                String videoJson = FirebaseRemoteConfig.getInstance().getString("app_module_video_json");
                // An empty remote value falls back to the bundled asset, so the version check
                // still runs against packaged data.
                if (TextUtils.isEmpty(videoJson)) {
                    videoJson = AppUtils.readAsset(context, "module_video.json");
                }
                if (!TextUtils.isEmpty(videoJson)) {
                    app.config3.RootConfig videoConfig = new Gson().fromJson(videoJson, app.config3.RootConfig.class);
                    String storedVersion = AppPreferences.getModuleVideoJsonVersion(context);
                    String version = videoConfig.version;
                    // Rows are rebuilt only when the version differs. The version is written last,
                    // so if building or saving throws, the catch skips that write and the next
                    // completion tries the rebuild again.
                    if (!version.equals(storedVersion)) {
                        AppDataStore holder = ((MyApplication) context).getRepository();
                        List list = Dispatchers.buildVideo(context, (AppDatabase) holder.database, videoJson);
                        ((AppDatabase) holder.database).subModuleDao().saveAll(list);
                        // The base URL is stored only when module.video exists, while the saved
                        // rows and the version are written either way.
                        if (videoConfig.module != null && videoConfig.module.video != null) {
                            Dispatchers.storeApiBaseUrl(context, "video", videoConfig.module.video.url, videoConfig.module.video.blogId);
                        }
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("module_video_json_version", version).apply();
                    }
                }
            } catch (Exception e) {}
            try {
                // Follows the video block's flow, with one difference: the mub table is emptied
                // before the new rows are inserted.
                boolean enableMub = remoteConfig.getBoolean("is_enable_mub_module");
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_mub_module", enableMub).apply();
                String mubJson = FirebaseRemoteConfig.getInstance().getString("app_module_mub_json");
                if (TextUtils.isEmpty(mubJson)) {
                    mubJson = AppUtils.readAsset(context, "module_mub.json");
                }
                if (!TextUtils.isEmpty(mubJson)) {
                    AppConfig mubConfig = new Gson().fromJson(mubJson, AppConfig.class);
                    String storedVersion = AppPreferences.getModuleMubJsonVersion(context);
                    String version = mubConfig.version;
                    if (!version.equals(storedVersion)) {
                        // Deletes the old rows before the new list is built and inserted, so after
                        // a full run the table holds only rows from this version.
                        AppDataStore holder = ((MyApplication) context).getRepository();
                        ((AppDatabase) holder.database).mubDao().deleteAll();
                        List list = Dispatchers.buildMub(context, mubJson);
                        ((AppDatabase) holder.database).mubDao().insertAll(list);
                        Dispatchers.storeApiBaseUrl(context, "mub", mubConfig.url, mubConfig.blogId);
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("module_mub_json_version", version).apply();
                    }
                }
            } catch (Exception e) {}
            try {
                // Same flow as the mub block, using the muv table and passing googleBlogId as the
                // blog id.
                boolean enableMuv = remoteConfig.getBoolean("is_enable_muv_module");
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_muv_module", enableMuv).apply();
                String muvJson = FirebaseRemoteConfig.getInstance().getString("app_module_muv_json");
                if (TextUtils.isEmpty(muvJson)) {
                    muvJson = AppUtils.readAsset(context, "module_muv.json");
                }
                if (!TextUtils.isEmpty(muvJson)) {
                    SiteConfig muvConfig = new Gson().fromJson(muvJson, SiteConfig.class);
                    String storedVersion = AppPreferences.getModuleMuvJsonVersion(context);
                    String version = muvConfig.version;
                    if (!version.equals(storedVersion)) {
                        AppDataStore holder = ((MyApplication) context).getRepository();
                        ((AppDatabase) holder.database).muvDao().deleteAll();
                        List list = Dispatchers.buildMuv(context, muvJson);
                        ((AppDatabase) holder.database).muvDao().insertAll(list);
                        Dispatchers.storeApiBaseUrl(context, "muv", muvConfig.url, muvConfig.googleBlogId);
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("module_muv_json_version", version).apply();
                    }
                }
            } catch (Exception e) {}
            try {
                // The id is stored only when it is non-blank after trimming and differs from the
                // current one. The untrimmed value is what gets saved.
                String oneSignalAppId = remoteConfig.getString("app_onesignal_app_id");
                if (!TextUtils.isEmpty(oneSignalAppId.trim()) && !oneSignalAppId.equals(AppPreferences.getOneSignalAppId(context))) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("onesignal_app_id_x", oneSignalAppId).apply();
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public void onChanged(Object obj) {
        // Most kinds observe a list of work statuses and read only the first. A null or empty list
        // changes nothing. Kinds 6 and 7 receive paged posts instead. Kinds with no case do
        // nothing.
        switch (this.kind) {
            // Shows progress while the first work item is unfinished. Once it finishes, progress
            // is hidden. If the work reported is_has_failed or the adapter exists but is empty, a
            // d1_2 built from the fragment and 14 is posted to the main looper after 500 ms.
            case 10: {
                RelatedPostsFragment2 relatedPostsFragment2 = (RelatedPostsFragment2)target;
                List list = (List)obj;
                if (list != null && !list.isEmpty()) {
                    WorkInfo workStatus = (WorkInfo)list.get(0);
                    boolean finished = workStatus.getState().isFinished();
                    boolean hasFailed = workStatus.getOutputData().getBoolean("is_has_failed", false);
                    if (!finished) {
                        relatedPostsFragment2.showProgress();
                    } else {
                        relatedPostsFragment2.hideProgress();
                        // A null adapter does not count as empty, so in that case only the failure
                        // flag can schedule the post.
                        if (hasFailed || (relatedPostsFragment2.getAdapter() != null && relatedPostsFragment2.getAdapter().getItemCount() == 0)) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            d1_2 retry = new d1_2(relatedPostsFragment2, 14);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            long delay = unit.toMillis(500L);
                            handler.postDelayed(retry, delay);
                        }
                    }
                }
                // Returning here has the same effect as break, since nothing follows the switch.
                return;
            }

            // Toggles the fragment's progress bar, setting visibility 0 while the first work item
            // runs and 8 once it is finished. A missing bar is skipped.
            case 9: {
                final MuvPostSearchFragment2 muvPostSearchFragment2 = (MuvPostSearchFragment2)target;
                final List list = (List)obj;
                if (list != null && !list.isEmpty()) {
                    if (!((WorkInfo)list.get(0)).getState().isFinished()) {
                        final ProgressBar progressBar = muvPostSearchFragment2.getProgressBar();
                        if (progressBar != null) {
                            progressBar.setVisibility(0);
                        }
                    } else {
                        final ProgressBar progressBar = muvPostSearchFragment2.getProgressBar();
                        if (progressBar != null) {
                            progressBar.setVisibility(8);
                        }
                    }
                }
                break;
            }
            // Shows the loading-more state while the work is unfinished and the load-more button
            // once it is finished. The failure output is never read here.
            case 8: {
                RelatedMuvExoPostFragment relatedMuvExoPostFragment = (RelatedMuvExoPostFragment)target;
                List list = (List)obj;
                if (list != null && !list.isEmpty()) {
                    if (!((WorkInfo)list.get(0)).getState().isFinished()) {
                        relatedMuvExoPostFragment.showLoadingMore();
                    } else {
                        relatedMuvExoPostFragment.showLoadMoreButton();
                    }
                }
                break;
            }
            // Hands each non-null paged list to the search adapter's differ. If the adapter does
            // not exist yet, the update is dropped rather than kept for later.
            case 7: {
                MubSearchFragment mubSearchFragment = (MubSearchFragment)target;
                PagedList pagedPosts = (PagedList)obj;
                if (pagedPosts != null) {
                    SearchMubAdapter searchMubAdapter = mubSearchFragment.adapter;
                    if (searchMubAdapter != null) {
                        searchMubAdapter.differ.submitList(pagedPosts);
                    }
                }
                break;
            }
            // Same as kind 7, for the recent-posts fragment and its MubPostAdapter.
            case 6: {
                RecentMubFragment recentMubFragment = (RecentMubFragment)target;
                PagedList pagedPosts = (PagedList)obj;
                if (pagedPosts != null) {
                    MubPostAdapter mubPostAdapter = recentMubFragment.adapter;
                    if (mubPostAdapter != null) {
                        mubPostAdapter.differ.submitList(pagedPosts);
                    }
                }
                break;
            }
            // Same progress-bar toggle as kind 9, reading the bar from the fragment's progressBar
            // field.
            case 5: {
                EntryFragment entryFragment = (EntryFragment)target;
                List list = (List)obj;
                if (list != null && !list.isEmpty()) {
                    if (!((WorkInfo)list.get(0)).getState().isFinished()) {
                        ProgressBar progressBar = entryFragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar = entryFragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(8);
                        }
                    }
                }
                break;
            }
            // Drives the swipe refresh layout and the recycler's empty, error and loading views
            // from the first work status.
            case 4: {
                DetailFragment detailFragment = (DetailFragment)target;
                List list = (List)obj;
                if (list != null && !list.isEmpty()) {
                    WorkInfo workStatus = (WorkInfo)list.get(0);
                    boolean finished = workStatus.getState().isFinished();
                    boolean hasFailed = workStatus.getOutputData().getBoolean("is_has_failed", false);
                    if (!finished) {
                        SwipeRefreshLayout swipeRefreshLayout = detailFragment.swipeRefresh;
                        // Posts a TaskRunnable built from the fragment and 14 after 150 ms, but
                        // only when the layout is not already refreshing.
                        if (swipeRefreshLayout != null &&
                        !swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.postOnAnimationDelayed(new TaskRunnable(detailFragment, 14), 150L);
                        }

                        RecyclerEmptyErrorView stagGridRecyclerView = detailFragment.recyclerView;
                        // While the work runs, the error flag is cleared and the three views are
                        // refreshed in empty, error, loading order.
                        stagGridRecyclerView.errorShown = false;
                        stagGridRecyclerView.updateEmptyView();
                        stagGridRecyclerView.updateErrorView();
                        stagGridRecyclerView.updateLoadingView();
                    } else {
                        ViewGroup refreshLayout = detailFragment.swipeRefresh;
                        if (refreshLayout != null) {
                            // Once the work finishes, a k_2 built from the fragment and 7 is
                            // posted 250 ms later, whether or not the work failed.
                            refreshLayout.postOnAnimationDelayed(new k_2(detailFragment, 7), 250L);
                        }

                        RecyclerEmptyErrorView recyclerView = detailFragment.recyclerView;
                        if (recyclerView != null) {
                            // errorShown is set from the failure flag before the three views are
                            // refreshed, so they all see the new value.
                            if (hasFailed) {
                                recyclerView.errorShown = true;
                                recyclerView.updateEmptyView();
                                recyclerView.updateErrorView();
                                recyclerView.updateLoadingView();
                                View errorView = detailFragment.errorView;
                                if (errorView != null) {
                                    TextView textView = errorView.findViewById(R.id.error_msg);
                                    // Picks the no-connection string when the network is
                                    // unavailable at this moment, and the generic error string
                                    // otherwise.
                                    textView.setText(detailFragment.getString(
                                            !NetworkUtils.isNetworkAvailable(detailFragment.requireContext()) ? R.string.error_msg_not_network_connection : R.string.error
                                    ));
                                }
                            } else {
                                recyclerView.errorShown = false;
                                recyclerView.updateEmptyView();
                                recyclerView.updateErrorView();
                                recyclerView.updateLoadingView();
                            }
                        }
                    }
                }
                break;
            }
            // Same as kind 8, for RelatedExoPostsFragment.
            case 3: {
                RelatedExoPostsFragment relatedExoPostsFragment = (RelatedExoPostsFragment)target;
                List list = (List)obj;
                if (list != null && !list.isEmpty()) {
                    WorkInfo workStatus = (WorkInfo)list.get(0);
                    if (!workStatus.getState().isFinished()) {
                        relatedExoPostsFragment.showLoadingMore();
                    } else {
                        relatedExoPostsFragment.showLoadMoreButton();
                    }
                }
                break;
            }
            // Like kind 10, except that only the failure flag schedules the delayed post, here a
            // k_2 built with 6; an empty adapter does not.
            case 2: {
                RelatedPostsFragment relatedPostsFragment = (RelatedPostsFragment)target;
                List list = (List)obj;
                if (list != null && !list.isEmpty()) {
                    WorkInfo workStatus = (WorkInfo)list.get(0);
                    boolean finished = workStatus.getState().isFinished();
                    boolean hasFailed = workStatus.getOutputData().getBoolean("is_has_failed", false);
                    if (!finished) {
                        relatedPostsFragment.showProgress();
                    } else {
                        relatedPostsFragment.hideProgress();
                        if (hasFailed) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            k_2 retry = new k_2(relatedPostsFragment, 6);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            long delay = unit.toMillis(500L);
                            handler.postDelayed(retry, delay);
                        }
                    }
                }

                return;
            }
        }
    }

}
