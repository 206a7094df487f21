/*
 * Runs one small deferred action on a target object, chosen by an integer tag that is fixed when
 * the instance is built. The actions cover database cleanup, loading interstitial ads, finishing a
 * web screen, choosing a playback source for the player, turning on refresh spinners, opening a
 * saved post, and handing work to a view model's serial executor. Most branches first check that
 * their activity is not finishing or their fragment is still attached, and do nothing otherwise.
 * Tag 9 queues a new instance with tag 16, which fills the related-post table from stored rows
 * when the current post has none. The static copyPost helper moves the shared post columns between
 * row types for that step.
 */
package app.dispatch;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;

import app.ads.AppPreferences;
import app.articles.ArticleListPresenter;
import app.detail.BasePlayerActivity;
import app.detail.DispatchTask;
import app.entity.EntryRow;
import app.entity.FeedRow;
import app.entity.RelatedPostEntity;
import app.entrydetail.CategoryFragment;
import app.list.BaseListFragment;
import app.muv.MuvGridFragment;
import app.muv.RelatedMuvPostFragment;
import app.news.RelatedPostsViewModel;
import app.promo.TaskRunnable;
import app.promo.TaskRunnable2;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related.RelatedPostsFragment;
import app.related2.SettingsFragment;
import app.relatedposts.RelatedPostsFragment2;
import app.viewmodel2.RelatedPostViewModel;
import app.viewmodel3.RelatedVideoViewModel;
import model.BasePost;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one of several deferred actions; the tag chooses which action is run on the target.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch of run(); it is final, so one instance performs the same action every
     * time it runs.
     */
    public final int tag;
    /**
     * Held as Object so one class can serve every branch; nothing checks its type until run()
     * casts it.
     */
    public final Object target;

    /**
     * The tag picks the branch and the target must be the type that branch casts to, or run()
     * throws ClassCastException. Tags without a branch do nothing.
     */
    public TaskRunner(Object obj, int i) {
        this.tag = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Each case ends with its own return, so no branch falls through into the next one.
        switch (this.tag) {
            case 1:
                MyApplication myApplication = (MyApplication) this.target;
                int defaultMode = MyApplication.DEFAULT_MODE;
                // A null target passes the cast, so this check makes it fail here with a
                // NullPointerException, outside the try and therefore not swallowed by the catch
                // below.
                Objects.requireNonNull(myApplication);
                try {
                    // The cleanup runs on whichever thread executes this runnable; any exception
                    // from getting the database or from the DAO call is discarded, so a failed
                    // cleanup leaves no trace.
                    AppDatabase.getInstance(myApplication, myApplication.taskRunner).maintenanceDao().cleanUp();
                } catch (Exception ignored) {
                }
                return;
            case 2:
                MyMainActivity myMainActivity = (MyMainActivity) this.target;
                int mainDefault = MyMainActivity.DEFAULT_VALUE2;
                // No ad load starts for an activity that is finishing, and a null interstitial
                // field is skipped rather than dereferenced.
                if (!myMainActivity.isFinishing()) {
                    MaxInterstitialAd maxInterstitialAd = myMainActivity.applovinInterstitial;
                    if (maxInterstitialAd != null) {
                        maxInterstitialAd.loadAd();
                    }
                }
                return;
            case 3:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) this.target;
                // Checking isFinishing first means finish is not called again on an activity that
                // is already closing.
                if (!myWebViewActivity.isFinishing()) {
                    myWebViewActivity.finish();
                }
                return;
            case 4:
                EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) this.target;
                int detailsIndex = EntryDetailsActivity.DEFAULT_INDEX;
                // Same guard as tag 2, applied to the details screen's interstitial.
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
                // Same null check as tag 1, placed before the try so a null target is not hidden
                // by the catch.
                Objects.requireNonNull(basePlayerActivity);
                try {
                    // Sources are tried in a fixed order: a non-empty fileId, then vtsdUrl, then a
                    // non-empty mazaUrls list, then sourceType, and last the stream data; only the
                    // first match acts, so later fields are ignored when an earlier one is set.
                    if (!basePlayerActivity.isFinishing()) {
                        if (!TextUtils.isEmpty(basePlayerActivity.fileId)) {
                            String fileId = basePlayerActivity.fileId;
                            Executors.newSingleThreadExecutor();
                            Executor executor = Executors.newFixedThreadPool(3);
                            new Handler(Looper.getMainLooper());
                            // The task goes to a fresh three-thread pool and shutdown follows at
                            // once; shutdown lets the submitted task finish but accepts no more,
                            // so the pool's threads end after it.
                            executor.execute(new DispatchTask(basePlayerActivity, fileId, 1));
                            ((ExecutorService) executor).shutdown();
                        } else if (!TextUtils.isEmpty(basePlayerActivity.vtsdUrl)) {
                            String vtsdUrl = basePlayerActivity.vtsdUrl;
                            Executors.newSingleThreadExecutor();
                            Executor executor = Executors.newFixedThreadPool(3);
                            new Handler(Looper.getMainLooper());
                            // Same hand-off as the fileId branch, passing vtsdUrl and 3 to the
                            // task.
                            executor.execute(new app.dispatch.TaskRunnable(basePlayerActivity, vtsdUrl, 3));
                            ((ExecutorService) executor).shutdown();
                        } else {
                            ArrayList<String> mazaUrls = basePlayerActivity.mazaUrls;
                            // A null or empty list falls through to the sourceType check instead
                            // of starting a task.
                            if (mazaUrls != null && !mazaUrls.isEmpty()) {
                                ArrayList<String> urlList = basePlayerActivity.mazaUrls;
                                Executors.newSingleThreadExecutor();
                                Executor executor = Executors.newFixedThreadPool(3);
                                new Handler(Looper.getMainLooper());
                                executor.execute(new TaskRunnable2(basePlayerActivity, urlList, 3));
                                ((ExecutorService) executor).shutdown();
                            } else if (!TextUtils.isEmpty(basePlayerActivity.sourceType)) {
                                // With a sourceType set, a loader starts only when a playback
                                // error code above zero was recorded and the type equals "1D"; any
                                // other sourceType does nothing, and the stream-data step below is
                                // not tried.
                                if (basePlayerActivity.playbackErrorCode > 0 && Objects.equals(basePlayerActivity.sourceType, "1D")) {
                                    new BasePlayerActivity.SourceLoader(basePlayerActivity, basePlayerActivity.parseStreamData(basePlayerActivity.extrasBundle)).start();
                                }
                            } else {
                                // Reached only when none of the earlier fields are set; the
                                // resolved URL alone decides whether a source is added.
                                String resolveStreamUrl = basePlayerActivity.resolveStreamUrl(basePlayerActivity.streamData);
                                // The extension hint is m3u8 when the URL contains m3u8, m3u, hls
                                // or HLS or ends in .ts, otherwise null so the type is inferred
                                // from the URI itself; for example a URL ending in
                                // /live/index.m3u8 gets the hint and counts as HLS, while one
                                // ending in .mp4 does not and no source is added.
                                if (!TextUtils.isEmpty(resolveStreamUrl) && Util.inferContentType(Uri.parse(resolveStreamUrl), (resolveStreamUrl.contains("m3u8") || resolveStreamUrl.contains("m3u") || resolveStreamUrl.contains("hls") || resolveStreamUrl.contains("HLS") || resolveStreamUrl.endsWith(".ts")) ? "m3u8" : null) == C.CONTENT_TYPE_HLS) {
                                    // The MIME type is fixed to the HLS playlist type, which
                                    // matches the inferType filter above.
                                    MediaItem mediaItem = new MediaItem.Builder()
                                            .setUri(Uri.parse(resolveStreamUrl))
                                            .setMimeType(MimeTypes.APPLICATION_M3U8)
                                            .build();
                                    // The live flag is computed from the same stream data the URL
                                    // was resolved from.
                                    basePlayerActivity.addSource(mediaItem, basePlayerActivity.isLiveStream(basePlayerActivity.streamData));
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
                // Banner setup happens only while the activity is alive and isTemporaryHideBanner
                // returns false for it.
                if (!videoPlayerExoActivity.isFinishing() && !AppPreferences.isTemporaryHideBanner(videoPlayerExoActivity)) {
                    videoPlayerExoActivity.setupAds();
                }
                return;
            case 7:
                SwipeRefreshLayout swipeRefreshLayout = ((CategoryFragment) this.target).swipeRefresh;
                // Only turns the spinner on; a null layout field is skipped.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                return;
            case 8:
                RelatedPostsFragment2 postsFragment = (RelatedPostsFragment2) this.target;
                int relatedPostsIndex = RelatedPostsFragment2.INITIAL_INDEX;
                // Skips the work when the fragment is not attached; otherwise a
                // BackgroundTaskRunner with tag 25 is queued on the presenter's serial executor
                // rather than run inline here.
                if (postsFragment.isAdded()) {
                    ArticleListPresenter articleListPresenter = postsFragment.relatedViewModel;
                    if (articleListPresenter != null) {
                        articleListPresenter.executors.serialExecutor.execute(new BackgroundTaskRunner(articleListPresenter, 25));
                    }
                }
                return;
            case 9:
                RelatedPostsFragment relatedPostsFragment = (RelatedPostsFragment) this.target;
                int relatedIndex = RelatedPostsFragment.defaultIndex;
                if (relatedPostsFragment.isAdded()) {
                    RelatedPostViewModel relatedPostViewModel = relatedPostsFragment.getViewModel();
                    if (relatedPostViewModel != null) {
                        // Queues this same class with tag 16, so the related-post fill below runs
                        // through the view model's serial executor.
                        relatedPostViewModel.executors.serialExecutor.execute(new TaskRunner(relatedPostViewModel, 16));
                    }
                }
                return;
            case 10:
                DetailFragment detailFragment = (DetailFragment) this.target;
                int detailFlag = DetailFragment.DEFAULT_FLAG;
                // The saved post opens only while the fragment is attached and not being removed;
                // otherwise nothing opens and selectedBundle is left as it was.
                if (detailFragment.isAdded() && !detailFragment.isRemoving()) {
                    detailFragment.openPost(detailFragment.selectedBundle);
                }
                return;
            case 11:
                EntryFragment entryFragment = (EntryFragment) this.target;
                int entryFlag = EntryFragment.DEFAULT_FLAG;
                // Same guard and action as tag 10, for this fragment's own selectedBundle.
                if (entryFragment.isAdded() && !entryFragment.isRemoving()) {
                    entryFragment.openPost(entryFragment.selectedBundle);
                }
                return;
            case 12:
                RelatedMuvPostFragment relatedMuvPostFragment = (RelatedMuvPostFragment) this.target;
                int muvPosition = RelatedMuvPostFragment.DEFAULT_POSITION;
                if (relatedMuvPostFragment.isAdded()) {
                    RelatedPostsViewModel relatedPostsViewModel = relatedMuvPostFragment.getRelatedViewModel();
                    if (relatedPostsViewModel != null) {
                        // Queues app.promo.TaskRunnable with its tag 21, which is that class's tag
                        // and not case 21 of this switch.
                        relatedPostsViewModel.executors.serialExecutor.execute(new TaskRunnable(relatedPostsViewModel, 21));
                    }
                }
                return;
            case 13:
                MuvGridFragment muvGridFragment = (MuvGridFragment) this.target;
                int gridFlag = MuvGridFragment.DEFAULT_FLAG;
                // Navigates to the menu item held in pendingMenuItem, under the same attached and
                // not-removing guard as tags 10 and 11.
                if (muvGridFragment.isAdded() && !muvGridFragment.isRemoving()) {
                    muvGridFragment.navigateFromMenu(muvGridFragment.pendingMenuItem);
                }
                return;
            case 14:
                // The video module's related list (app.related2.RelatedPostsFragment).
                app.related2.RelatedPostsFragment relatedVideosFragment = (app.related2.RelatedPostsFragment) this.target;
                if (relatedVideosFragment.isAdded()) {
                    RelatedVideoViewModel relatedVideoViewModel = relatedVideosFragment.getRelatedViewModel();
                    if (relatedVideoViewModel != null) {
                        // Unlike tags 8, 9 and 12, the work goes to the view model's loader
                        // executor rather than an executors field.
                        relatedVideoViewModel.loader.serialExecutor.execute(new androidx.emoji2.text.k_2(relatedVideoViewModel, 10));
                    }
                }
                return;
            case 15:
                SwipeRefreshLayout listRefreshLayout = ((BaseListFragment) this.target).swipeRefresh;
                // Same as tag 7, for the base list fragment's refresh view.
                if (listRefreshLayout != null) {
                    listRefreshLayout.setRefreshing(true);
                }
                return;
            case 16:
                RelatedPostViewModel postViewModel = (RelatedPostViewModel) this.target;
                // Same early null check as tags 1 and 5, ahead of the try.
                Objects.requireNonNull(postViewModel);
                try {
                    // The post id comes from the view model's arguments; a null result skips the
                    // whole fill, the same as a non-empty one.
                    List<RelatedPostEntity> storedPosts = ((AppDatabase) postViewModel.repository.database).relatedPostDao().getRelatedPosts(postViewModel.arguments.getString("post_id"));
                    // Fallback posts are stored only while the post has none of its own yet
                    if (storedPosts != null && storedPosts.isEmpty()) {
                        // Both fallback queries run, each with 9, before either result is checked,
                        // so the feed query still runs when entries are found.
                        List<EntryRow> entries = ((AppDatabase) postViewModel.repository.database).mubPostDao().getVideoPosts(9);
                        List<FeedRow> feedRows = ((AppDatabase) postViewModel.repository.database).mubPostSearchDao().getPostsByPage(9);
                        ArrayList<RelatedPostEntity> relatedPosts = new ArrayList<>();
                        // Entries are used when there are any, feed rows otherwise
                        if (entries != null && !entries.isEmpty()) {
                            // Each row is converted inside its own try, so a failing row is
                            // dropped and the rest are kept; for example 5 entries with one
                            // failing copy leave 4 posts to insert.
                            for (EntryRow entryRow : entries) {
                                try {
                                    RelatedPostEntity entryPost = new RelatedPostEntity();
                                    // postId is set here because copyPost does not copy it.
                                    entryPost.postId = entryRow.postId;
                                    copyPost(entryRow, entryPost);
                                    relatedPosts.add(entryPost);
                                } catch (Exception ignored) {
                                }
                            }
                        } else if (feedRows != null && !feedRows.isEmpty()) {
                            // Reached only when there are no entries; converted the same way, one
                            // try per row.
                            for (FeedRow feedRow : feedRows) {
                                try {
                                    RelatedPostEntity feedPost = new RelatedPostEntity();
                                    feedPost.postId = feedRow.postId;
                                    copyPost(feedRow, feedPost);
                                    relatedPosts.add(feedPost);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // When neither source produced a row, insertAll is not called and nothing
                        // is written.
                        if (!relatedPosts.isEmpty()) {
                            ((AppDatabase) postViewModel.repository.database).relatedPostDao().insertAll(relatedPosts);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 21:
                SwipeRefreshLayout gridRefreshLayout = ((MuvGridFragment) this.target).swipeRefresh;
                // Same as case 7, for the muv grid's refresh view.
                if (gridRefreshLayout != null) {
                    gridRefreshLayout.setRefreshing(true);
                }
                return;
            case 23:
                SwipeRefreshLayout settingsRefreshLayout = ((SettingsFragment) this.target).swipeRefresh;
                // Same as case 7, for the video list's refresh view.
                if (settingsRefreshLayout != null) {
                    settingsRefreshLayout.setRefreshing(true);
                }
                return;
            // Tags 0, 17 to 20, 22, 24 to 28 and the default branch were ExoPlayer, Firebase
            // Messaging, Smaato and ad-web internals that no app caller selects; they are left
            // out. Tags 21 and 23 are the ones the app's observers post to show the refresh
            // spinner of the muv grid and of the video list.
        }
    }

    /**
     * Copies the shared post columns of one post row into another. Only a stored 1 in the two
     * flag columns stays 1; any other value, such as 2 or -1, becomes 0.
     */
    public static void copyPost(BasePost from, BasePost to) {
        // Fields are assigned onto an existing object, so any field of the target that is not
        // listed here, such as postId, keeps whatever value it already had.
        to.kalbeId = from.kalbeId;
        to.title = from.title;
        to.date = from.date;
        to.dateMillis = from.dateMillis;
        to.content = from.content;
        to.format = from.format;
        to.duration = from.duration;
        to.posta = from.posta;
        to.thumb = from.thumb;
        to.thumbFull = from.thumbFull;
        to.videoUrl = from.videoUrl;
        to.streamData = from.streamData;
        to.url = from.url;
        to.categories = from.categories;
        to.tags = from.tags;
        to.badge1 = from.badge1;
        to.badge2 = from.badge2;
        to.badge3 = from.badge3;
        to.isWeb = from.isWeb == 1 ? 1 : 0;
        to.isIFrame = from.isIFrame == 1 ? 1 : 0;
        // isKalbe is copied as is, without the 1-or-0 mapping that the two flags above receive.
        to.isKalbe = from.isKalbe;
        to.timestamp = from.timestamp;
    }
}
