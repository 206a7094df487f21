package app.dispatch;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.google.common.collect.n0_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler$a;
import com.smaato.sdk.core.util.OneTimeAction;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl$a;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl$a;

import app.ads.AppPreferences;
import app.adweb.AdWebController;
import app.articles.ArticleListPresenter;
import app.bannerads.BannerAdHolder;
import app.detail.BasePlayerActivity;
import app.detail.DispatchTask;
import app.entity.EntryRow;
import app.entity.FeedRow;
import app.entity.RelatedPostEntity;
import app.entrydetail.CategoryFragment;
import app.list.BaseListFragment;
import app.media.MediaTypeInfo;
import app.media.PlaylistEntry;
import app.mediautil.Assertions;
import app.mediautil.UriUtils;
import app.muv.MuvGridFragment;
import app.muv.RelatedMuvPostFragment;
import app.news.RelatedPostsViewModel;
import app.playerui.PlaybackControlsHandler;
import app.promo.TaskRunnable;
import app.promo.TaskRunnable2;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related.RelatedPostsFragment;
import app.relatedposts.RelatedPostsFragment2;
import app.relatedvideos.RelatedVideosFragment;
import app.video.VideoSurfaceHolder;
import app.viewmodel2.RelatedPostViewModel;
import app.viewmodel3.RelatedVideoViewModel;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs one of several deferred actions; the tag chooses which action is run on the target.
 */
public final class TaskRunner implements Runnable {
    public final int tag;
    public final Object target;

    /**
     * The tag picks the branch and the target must be the type that branch casts to, or run()
     * throws ClassCastException. Tags 0 to 28 each have a branch, and any other value, including
     * negatives, falls to the default branch.
     */
    public TaskRunner(Object obj, int i) {
        this.tag = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                ModuleUtils moduleUtils = (ModuleUtils) this.target;
                // Locks are taken as ModuleUtils first, then its cache. Other code that holds both
                // must take them in the same order, or the two threads can deadlock.
                synchronized (moduleUtils) {
                    moduleUtils.loaded = false;
                    ModuleUtils.ModuleState moduleState = moduleUtils.cache;
                    synchronized (moduleState) {
                        // Flags are cleared in place, so the array keeps its length. Marking the
                        // cache dirty inside the same lock means no reader sees cleared flags
                        // without the dirty mark.
                        Arrays.fill(moduleState.flags, false);
                        moduleState.dirty = true;
                    }
                }
                return;
            case 1:
                MyApplication myApplication = (MyApplication) this.target;
                int defaultMode = MyApplication.DEFAULT_MODE;
                // As in case 5, a null target fails here before the try and is not swallowed.
                Objects.requireNonNull(myApplication);
                try {
                    // Cleanup failures are ignored, which leaves the stored data unchanged and
                    // reports nothing.
                    AppDatabase.getInstance(myApplication, myApplication.taskRunner).maintenanceDao().cleanUp();
                } catch (Exception ignored) {
                }
                return;
            case 2:
                MyMainActivity myMainActivity = (MyMainActivity) this.target;
                int mainDefault = MyMainActivity.DEFAULT_VALUE2;
                // Nothing is loaded once the activity is finishing. A null interstitial means none
                // was created, so there is nothing to load.
                if (!myMainActivity.isFinishing()) {
                    MaxInterstitialAd maxInterstitialAd = myMainActivity.applovinInterstitial;
                    if (maxInterstitialAd != null) {
                        maxInterstitialAd.loadAd();
                    }
                }
                return;
            case 3:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) this.target;
                int webViewFlag = MyWebViewActivity.DEFAULT_FLAG;
                // The finishing check keeps finish() from running twice when this task is posted
                // more than once.
                if (!myWebViewActivity.isFinishing()) {
                    myWebViewActivity.finish();
                }
                return;
            case 4:
                EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) this.target;
                int detailsIndex = EntryDetailsActivity.DEFAULT_INDEX;
                // Same guard as case 2, applied to the details screen's interstitial.
                if (!entryDetailsActivity.isFinishing()) {
                    MaxInterstitialAd detailsInterstitial = entryDetailsActivity.applovinInterstitial;
                    if (detailsInterstitial != null) {
                        detailsInterstitial.loadAd();
                    }
                }
                return;
            case 5:
                BasePlayerActivity basePlayerActivity = (BasePlayerActivity) this.target;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                // This check sits outside the try, so a null target throws here instead of being
                // swallowed below.
                Objects.requireNonNull(basePlayerActivity);
                // Any exception while choosing or building a source is swallowed, so playback
                // silently gets no source from this run.
                try {
                    // Sources are tried in a fixed order: fileId, then vtsdUrl, then a non-empty
                    // mazaUrls list, then sourceType, then the URL resolved from streamData. Only
                    // the first one present is used, even if it later fails.
                    if (!basePlayerActivity.isFinishing()) {
                        if (!TextUtils.isEmpty(basePlayerActivity.fileId)) {
                            String fileId = basePlayerActivity.fileId;
                            Executors.newSingleThreadExecutor();
                            Executor executor = Executors.newFixedThreadPool(3);
                            new Handler(Looper.getMainLooper());
                            executor.execute(new DispatchTask(basePlayerActivity, fileId, 1));
                        } else if (!TextUtils.isEmpty(basePlayerActivity.vtsdUrl)) {
                            String vtsdUrl = basePlayerActivity.vtsdUrl;
                            Executors.newSingleThreadExecutor();
                            Executor executor = Executors.newFixedThreadPool(3);
                            new Handler(Looper.getMainLooper());
                            executor.execute(new AppConfig(basePlayerActivity, vtsdUrl, 3));
                        } else {
                            ArrayList<String> mazaUrls = basePlayerActivity.mazaUrls;
                            if (mazaUrls != null && !mazaUrls.isEmpty()) {
                                ArrayList<String> urlList = basePlayerActivity.mazaUrls;
                                Executors.newSingleThreadExecutor();
                                Executor executor = Executors.newFixedThreadPool(3);
                                new Handler(Looper.getMainLooper());
                                executor.execute(new TaskRunnable2(basePlayerActivity, urlList, 3));
                            } else if (!TextUtils.isEmpty(basePlayerActivity.sourceType)) {
                                // When sourceType is set, a source is loaded only if an earlier
                                // playback error code is positive and the type equals "1D".
                                // Otherwise this branch does nothing and the resolved-URL branch
                                // is not tried.
                                if (basePlayerActivity.playbackErrorCode > 0 && Objects.equals(basePlayerActivity.sourceType, "1D")) {
                                    new BasePlayerActivity.SourceLoader(basePlayerActivity, basePlayerActivity.parseStreamData(basePlayerActivity.extrasBundle)).load();
                                }
                            } else {
                                String resolveStreamUrl = basePlayerActivity.resolveStreamUrl(basePlayerActivity.streamData);
                                // A URL counts as HLS when it contains "m3u8", "m3u", "hls" or
                                // "HLS", or ends with ".ts". In that case "m3u8" is passed to
                                // inferType as the extension hint. The match is case sensitive, so
                                // "Hls" alone gives no hint, and a path ending in "clip.ts" does.
                                // Only an inferType result of 2 builds a source.
                                if (!TextUtils.isEmpty(resolveStreamUrl) && UriUtils.inferType(Uri.parse(resolveStreamUrl), (resolveStreamUrl.contains("m3u8") || resolveStreamUrl.contains("m3u") || resolveStreamUrl.contains("hls") || resolveStreamUrl.contains("HLS") || resolveStreamUrl.endsWith(".ts")) ? "m3u8" : null) == 2) {
                                    PlaylistEntry.MediaItemBuilder.Builder builder = new PlaylistEntry.MediaItemBuilder.Builder();
                                    PlaylistEntry.SourceConfig.Builder configBuilder = new PlaylistEntry.SourceConfig.Builder((PlaylistEntry.AccessMarker) null);
                                    List emptyList = Collections.emptyList();
                                    com.google.common.collect.u_2<Object> immutableEmpty = n0_2.e;
                                    PlaylistEntry.MediaMetadata.Builder metadataBuilder = new PlaylistEntry.MediaMetadata.Builder();
                                    Uri uri = Uri.parse(resolveStreamUrl);
                                    boolean configValid = false;
                                    // The state check needs a config whenever a config URI is set.
                                    // The builder here was given neither, so the check passes.
                                    if (configBuilder.uri == null || configBuilder.config != null) {
                                        configValid = true;
                                    }
                                    Assertions.checkState(configValid);
                                    // The MIME type is fixed to the HLS playlist type, which
                                    // matches the inferType filter above. The source is null only
                                    // when the parsed URI is null.
                                    PlaylistEntry.MediaSource mediaSource = uri != null ? new PlaylistEntry.MediaSource(uri, "application/x-mpegURL", configBuilder.config != null ? configBuilder.build() : null, null, emptyList, null, immutableEmpty, null, null) : null;
                                    basePlayerActivity.addSource(new PlaylistEntry("", builder.build(), mediaSource, metadataBuilder.build(), MediaTypeInfo.HLS, null), basePlayerActivity.isLiveStream(basePlayerActivity.streamData));
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 6:
                VideoPlayerExoActivity videoPlayerExoActivity = (VideoPlayerExoActivity) this.target;
                int playerIndex = VideoPlayerExoActivity.defaultIndex;
                // Ads are set up only while the activity is live and the temporary banner hide
                // preference is off.
                if (!videoPlayerExoActivity.isFinishing() && !AppPreferences.isTemporaryHideBanner(videoPlayerExoActivity)) {
                    videoPlayerExoActivity.setupAds();
                }
                return;
            case 7:
                SwipeRefreshLayout swipeRefreshLayout = ((CategoryFragment) this.target).swipeRefresh;
                // The refresh view can be null, in which case the spinner request is dropped.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                return;
            case 8:
                RelatedPostsFragment2 postsFragment = (RelatedPostsFragment2) this.target;
                int relatedPostsIndex = RelatedPostsFragment2.INITIAL_INDEX;
                // Work is skipped when the fragment is detached. A null view model means it was
                // never created, so no load is queued.
                if (postsFragment.isAdded()) {
                    ArticleListPresenter articleListPresenter = postsFragment.relatedViewModel;
                    if (articleListPresenter != null) {
                        articleListPresenter.executors.executor.execute(new PresenterTask(articleListPresenter, 25));
                    }
                }
                return;
            case 9:
                RelatedPostsFragment relatedPostsFragment = (RelatedPostsFragment) this.target;
                int relatedIndex = RelatedPostsFragment.defaultIndex;
                if (relatedPostsFragment.isAdded()) {
                    RelatedPostViewModel relatedPostViewModel = relatedPostsFragment.viewModel;
                    if (relatedPostViewModel != null) {
                        // Case 16 runs on the view model's executor instead of the caller's
                        // thread, so its database reads stay off this thread.
                        relatedPostViewModel.executors.executor.execute(new TaskRunner(relatedPostViewModel, 16));
                    }
                }
                return;
            case 10:
                DetailFragment detailFragment = (DetailFragment) this.target;
                int detailFlag = DetailFragment.DEFAULT_FLAG;
                // Both checks are needed: an added fragment can still be in the middle of removal.
                if (detailFragment.isAdded() && !detailFragment.isRemoving()) {
                    detailFragment.updateDetail(detailFragment.detailArgs);
                }
                return;
            case 11:
                EntryFragment entryFragment = (EntryFragment) this.target;
                int entryFlag = EntryFragment.DEFAULT_FLAG;
                if (entryFragment.isAdded() && !entryFragment.isRemoving()) {
                    entryFragment.refreshEntry(entryFragment.entryArgs);
                }
                return;
            case 12:
                RelatedMuvPostFragment relatedMuvPostFragment = (RelatedMuvPostFragment) this.target;
                int muvPosition = RelatedMuvPostFragment.DEFAULT_POSITION;
                if (relatedMuvPostFragment.isAdded()) {
                    RelatedPostsViewModel relatedPostsViewModel = relatedMuvPostFragment.relatedViewModel;
                    if (relatedPostsViewModel != null) {
                        relatedPostsViewModel.executors.executor.execute(new TaskRunnable(relatedPostsViewModel, 21));
                    }
                }
                return;
            case 13:
                MuvGridFragment muvGridFragment = (MuvGridFragment) this.target;
                int gridFlag = MuvGridFragment.DEFAULT_FLAG;
                if (muvGridFragment.isAdded() && !muvGridFragment.isRemoving()) {
                    muvGridFragment.navigateFromMenu(muvGridFragment.pendingMenuItem);
                }
                return;
            case 14:
                RelatedVideosFragment relatedVideosFragment = (RelatedVideosFragment) this.target;
                int videosFlag = RelatedVideosFragment.NO_FLAG;
                if (relatedVideosFragment.isAdded()) {
                    RelatedVideoViewModel relatedVideoViewModel = relatedVideosFragment.relatedViewModel;
                    if (relatedVideoViewModel != null) {
                        relatedVideoViewModel.loader.executor.execute(new androidx.emoji2.text.k_2(relatedVideoViewModel, 10));
                    }
                }
                return;
            case 15:
                SwipeRefreshLayout listRefreshLayout = ((BaseListFragment) this.target).swipeRefresh;
                // Same as case 7, for the list fragment's refresh view.
                if (listRefreshLayout != null) {
                    listRefreshLayout.setRefreshing(true);
                }
                return;
            case 16:
                RelatedPostViewModel postViewModel = (RelatedPostViewModel) this.target;
                Objects.requireNonNull(postViewModel);
                try {
                    List<RelatedPostEntity> storedPosts = ((AppDatabase) postViewModel.context.database).postDao().findByPostId(postViewModel.arguments.getString("post_id"));
                    // Fallback posts are stored only while the post has none of its own yet
                    if (storedPosts != null && storedPosts.isEmpty()) {
                        // Both tables are read before either is chosen. Entries win whenever there
                        // is at least one, and feed rows are only a fallback.
                        List<EntryRow> entries = ((AppDatabase) postViewModel.context.database).entryDao().getEntries(9);
                        List<FeedRow> feedRows = ((AppDatabase) postViewModel.context.database).feedDao().getFeedRows(9);
                        ArrayList<RelatedPostEntity> relatedPosts = new ArrayList<>();
                        // Entries are used when there are any, feed rows otherwise
                        if (entries != null && !entries.isEmpty()) {
                            for (EntryRow entryRow : entries) {
                                // A row that throws while being copied is skipped, and the rest
                                // are still copied.
                                try {
                                    RelatedPostEntity entryPost = new RelatedPostEntity();
                                    entryPost.title = entryRow.title;
                                    entryPost.imageUrl = entryRow.imageUrl;
                                    entryPost.publishedAt = entryRow.publishedAt;
                                    entryPost.summary = entryRow.summary;
                                    entryPost.category = entryRow.category;
                                    entryPost.sourceName = entryRow.sourceName;
                                    entryPost.slug = entryRow.slug;
                                    entryPost.thumbnailUrl = entryRow.thumbnailUrl;
                                    entryPost.content = entryRow.content;
                                    entryPost.keywords = entryRow.keywords;
                                    entryPost.authorName = entryRow.authorName;
                                    entryPost.rank = entryRow.rank;
                                    entryPost.extraTitle = entryRow.extraTitle;
                                    entryPost.extraInfo = entryRow.extraInfo;
                                    // Only a stored value of exactly 1 counts as true, so 0, 2 or
                                    // -1 all give false.
                                    entryPost.isFeatured = entryRow.featuredFlag == 1;
                                    entryPost.isPinned = entryRow.pinnedFlag == 1;
                                    entryPost.priority = entryRow.priority;
                                    entryPost.sortOrder = entryRow.sortOrder;
                                    relatedPosts.add(entryPost);
                                } catch (Exception ignored) {
                                }
                            }
                        } else if (feedRows != null && !feedRows.isEmpty()) {
                            for (FeedRow feedRow : feedRows) {
                                try {
                                    RelatedPostEntity feedPost = new RelatedPostEntity();
                                    feedPost.title = feedRow.title;
                                    feedPost.imageUrl = feedRow.imageUrl;
                                    feedPost.publishedAt = feedRow.publishedAt;
                                    feedPost.summary = feedRow.summary;
                                    feedPost.category = feedRow.category;
                                    feedPost.sourceName = feedRow.sourceName;
                                    feedPost.slug = feedRow.slug;
                                    feedPost.thumbnailUrl = feedRow.thumbnailUrl;
                                    feedPost.content = feedRow.content;
                                    feedPost.keywords = feedRow.keywords;
                                    feedPost.authorName = feedRow.authorName;
                                    feedPost.rank = feedRow.rank;
                                    feedPost.extraTitle = feedRow.extraTitle;
                                    feedPost.extraInfo = feedRow.extraInfo;
                                    feedPost.isFeatured = feedRow.featuredFlag == 1;
                                    feedPost.isPinned = feedRow.pinnedFlag == 1;
                                    feedPost.priority = feedRow.priority;
                                    feedPost.sortOrder = feedRow.sortOrder;
                                    relatedPosts.add(feedPost);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Nothing is inserted when no row was copied. The post then stays empty
                        // and the fallback is tried again on the next run.
                        if (!relatedPosts.isEmpty()) {
                            ((AppDatabase) postViewModel.context.database).postDao().insertAll(relatedPosts);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 17:
                AdWebController adWebController = (AdWebController) this.target;
                // The loaded flag is set before reload, so anything reload triggers already sees
                // it as true.
                adWebController.loaded = true;
                adWebController.reload();
                return;
            case 18:
                com.google.android.exoplayer2.ui.b_2 scrubTimeBar = (com.google.android.exoplayer2.ui.b_2) this.target;
                int timeBarValue = com.google.android.exoplayer2.ui.b_2.P;
                scrubTimeBar.h(false);
                return;
            case 19:
                ((com.google.android.exoplayer2.ui.c_2) this.target).c();
                return;
            case 20:
                PlaybackControlsHandler playbackControlsHandler = (PlaybackControlsHandler) this.target;
                ViewGroup container = playbackControlsHandler.container;
                if (container != null) {
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the container's
                    // layout space while it is hidden.
                    container.setVisibility(playbackControlsHandler.visible ? 0 : 4);
                }
                View progressView = playbackControlsHandler.progressView;
                if (progressView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
                    // The bottom margin is the styled dimension while the controls are hidden and
                    // 0 while they are shown.
                    int dimensionPixelSize = playbackControlsHandler.context.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    if (playbackControlsHandler.visible) {
                        dimensionPixelSize = 0;
                    }
                    marginLayoutParams.bottomMargin = dimensionPixelSize;
                    playbackControlsHandler.progressView.setLayoutParams(marginLayoutParams);
                    View currentProgressView = playbackControlsHandler.progressView;
                    if (currentProgressView instanceof com.google.android.exoplayer2.ui.b_2) {
                        com.google.android.exoplayer2.ui.b_2 timeBar = (com.google.android.exoplayer2.ui.b_2) currentProgressView;
                        if (playbackControlsHandler.visible) {
                            timeBar.d(true);
                        } else {
                            // Mode 3 leaves the progress view as it is, mode 1 takes its own call,
                            // and every other mode resets the bar inline.
                            int mode = playbackControlsHandler.mode;
                            if (mode != 1) {
                                if (mode != 3) {
                                    if (timeBar.E.isStarted()) {
                                        timeBar.E.cancel();
                                    }
                                    timeBar.G = false;
                                    timeBar.F = 1.0f;
                                    timeBar.invalidate(timeBar.a);
                                }
                            } else {
                                timeBar.d(false);
                            }
                        }
                    }
                }
                for (View shownView : playbackControlsHandler.hiddenViews) {
                    // A view goes INVISIBLE only when the controls are shown and shouldHide
                    // approves it. Hiding the controls makes every one of these views visible
                    // again.
                    shownView.setVisibility(playbackControlsHandler.visible && playbackControlsHandler.shouldHide(shownView) ? 4 : 0);
                }
                return;
            case 21:
                VideoSurfaceHolder videoSurfaceHolder = (VideoSurfaceHolder) this.target;
                Surface surface = videoSurfaceHolder.surface;
                if (surface != null) {
                    // Listeners get the surface before it is released, so they can detach while it
                    // is still valid. The texture is released before the surface.
                    for (VideoSurfaceHolder.SurfaceListener surfaceListener : videoSurfaceHolder.listeners) {
                        surfaceListener.onSurface(surface);
                    }
                }
                SurfaceTexture surfaceTexture = videoSurfaceHolder.texture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a second run a no-op: it notifies no listener and
                // releases nothing twice.
                videoSurfaceHolder.texture = null;
                videoSurfaceHolder.surface = null;
                return;
            case 22:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                if (firebaseMessaging.g.b()) {
                    firebaseMessaging.g();
                }
                return;
            case 23:
                ((BannerView) this.target).removeAllViews();
                return;
            case 24:
                BannerViewLoader.b_2 loaderTask = (BannerViewLoader.b_2) this.target;
                // The pending click action is cleared before auto reload is disabled.
                loaderTask.this$0.clickPendingActionRef.set(null);
                loaderTask.this$0.disableAutoReload();
                return;
            case 25:
                ((OneTimeAction) this.target).stop();
                return;
            case 26:
                ((AppBackgroundAwareHandler$a) this.target).this$0.pauseAction();
                return;
            case 27:
                InterstitialCsmAdImpl$a interstitialListener = (InterstitialCsmAdImpl$a) this.target;
                interstitialListener.this$0.eventListener.onAdOpened(interstitialListener.this$0);
                return;
            case 28:
                BannerAdHolder bannerAdHolder = ((BannerAdHolder.BannerAdListenerTask) this.target).owner;
                bannerAdHolder.listener.onAdClosed(bannerAdHolder);
                return;
            default:
                // Any unmatched tag reports INTERNAL_ERROR, so a wrong tag shows up as a
                // rewarded-ad error instead of an exception.
                RewardedCsmAdImpl$a rewardedListener = (RewardedCsmAdImpl$a) this.target;
                rewardedListener.this$0.eventListener.onAdError(rewardedListener.this$0, RewardedError.INTERNAL_ERROR);
                return;
        }
    }
}
