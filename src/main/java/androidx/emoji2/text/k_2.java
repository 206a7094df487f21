package androidx.emoji2.text;

import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.youtube.YoutubeFullscreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.ads.AppPreferences;
import app.articles.ArticleListPresenter;
import app.config3.VideoSettings;
import app.dialogs.WebViewBottomSheet;
import app.dispatch.BackgroundTaskRunner;
import app.dispatch.TaskRunner;
import app.model4.TextEntity;
import app.model4.TextEntityC;
import app.model4.TitledEntity;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related2.RelatedPostsFragment2;
import app.relatedposts.RelatedPostsFragment;
import app.viewmodel3.RelatedVideoViewModel;
import model.BasePost;

/**
 * More of the app's small deferred steps that the build merged into one Runnable under this name;
 * kind picks the step and the type of target.
 */
public final class k_2 implements Runnable {

    public final Object target;
    public final int kind;

    public k_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // The banner hide has ended: the browser's banners come back.
                MyWebViewActivity activity = (MyWebViewActivity) target;
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.loadTopBanner();
                    activity.loadBottomBanner();
                }
                return;
            }
            case 3: {
                // Retry of a failed AppLovin interstitial load (the caller's backoff decides when).
                YoutubeFullscreenActivity activity = (YoutubeFullscreenActivity) target;
                if (!activity.isFinishing() && activity.applovinInterstitial != null) {
                    activity.applovinInterstitial.loadAd();
                }
                return;
            }
            case 4: {
                // The page could not be prepared: the sheet shows it as the site serves it.
                WebViewBottomSheet sheet = (WebViewBottomSheet) target;
                if (sheet.webView != null && sheet.url != null) {
                    sheet.webView.loadUrl(sheet.url);
                }
                return;
            }
            case 6: {
                // Retry of the post module's related list: fill it from the stored posts when still
                // empty.
                RelatedPostsFragment fragment = (RelatedPostsFragment) target;
                if (fragment.isAdded()) {
                    ArticleListPresenter presenter = fragment.getViewModel();
                    if (presenter != null) {
                        presenter.executors.serialExecutor.execute(new BackgroundTaskRunner(presenter, 25));
                    }
                }
                return;
            }
            case 7: {
                // The refresh has finished: its spinner stops.
                DetailFragment fragment = (DetailFragment) target;
                if (fragment.swipeRefresh != null) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
                return;
            }
            case 8: {
                // A refresh is running: its spinner shows.
                EntryFragment fragment = (EntryFragment) target;
                if (fragment.swipeRefresh != null) {
                    fragment.swipeRefresh.setRefreshing(true);
                }
                return;
            }
            case 9: {
                // The banner hide has ended: the related list's banner comes back.
                RelatedPostsFragment2 fragment = (RelatedPostsFragment2) target;
                if (fragment.isAdded() && !fragment.isRemoving()
                        && !AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.loadBannerAd();
                }
                return;
            }
            case 10:
                fillRelatedVideos((RelatedVideoViewModel) target);
                return;
        }
    }

    /**
     * Background step: while no related videos are stored, the latest video posts of the video
     * module (or, without them, of the video search) stand in for them, as many as the module's
     * related page size (at least 10) less one.
     */
    private static void fillRelatedVideos(RelatedVideoViewModel viewModel) {
        try {
            AppDatabase database = (AppDatabase) viewModel.appContainer.database;
            String postId = viewModel.arguments.getString("post_id");
            // The related rows other than the post on screen.
            List<TextEntityC> stored = database.postCommentDao().findComments(postId);
            if (stored == null || !stored.isEmpty()) {
                return;
            }
            int limit = 10;
            VideoSettings settings = com.google.common.collect.s0.n(viewModel.getApplication());
            if (settings != null && settings.relatedPerPage >= 10) {
                limit = settings.relatedPerPage;
            }
            int count = limit - 1;
            ArrayList<TextEntityC> related = new ArrayList<>();
            List<TitledEntity> modulePosts = database.videoPostDao().getVideoPosts(count);
            if (modulePosts != null && !modulePosts.isEmpty()) {
                for (TitledEntity post : modulePosts) {
                    // The module rows keep the post id in subtitle.
                    related.add(copyPost(post, post.subtitle));
                }
            } else {
                List<TextEntity> searchPosts = database.videoFeedStore().getPage(count);
                if (searchPosts != null) {
                    for (TextEntity post : searchPosts) {
                        related.add(copyPost(post, post.text));
                    }
                }
            }
            if (!related.isEmpty()) {
                database.postCommentDao().insertAll(related);
            }
        } catch (Exception ignored) {
        }
    }

    /** A related row with the post columns every video post row shares, stamped now. */
    private static TextEntityC copyPost(BasePost from, String postId) {
        TextEntityC to = new TextEntityC();
        TaskRunner.copyPost(from, to);
        to.text = postId;
        to.timestamp = System.currentTimeMillis();
        return to;
    }
}
