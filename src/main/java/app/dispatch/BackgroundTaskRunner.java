/*
 * Runs one deferred UI or database step, chosen by an integer kind, on a stored target that is
 * cast to the one activity, fragment, presenter or task holder that kind expects. A caller builds
 * the runner with the target and the kind, then hands it to whatever executes Runnables. run acts
 * on at most one switch branch and then returns, so a kind with no case does nothing. Most
 * branches first check that the activity is not finishing, or that the fragment is still added and
 * not being removed, so a late post does nothing on a screen that is going away. The database
 * branches swallow every exception.
 */
package app.dispatch;

import android.app.Activity;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AppPreferences;
import app.articles.ArticleListPresenter;
import app.config3.VideoSettings;
import app.detail.BaseActivity;
import app.detail.VideoWebActivity;
import app.entrydetail.CategoryFragment;
import app.entrydetail.CategoryFragmentFactory;
import app.list.BaseListFragment;
import app.model4.TextEntity;
import app.model4.TextEntityB;
import app.model4.TitledEntity;
import app.muv.MuvGridFragment;
import app.muv.RelatedMuvExoPostFragment;
import app.muv.RelatedMuvPostFragment;
import v4.MuvPost2;
import app.entity.MuvWatchEntity;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related.PostDetailFragment;
import app.related.RelatedExoPostsFragment;
import app.related.RelatedPostsFragment;
import app.related2.PostFavoriteFragment;
import app.related2.SettingsFragment;
import app.relatedposts.RelatedPostsFragment2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.repository.AppDataStore;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.landetec.app.ui.activities.modules.PostPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerYoutubeActivity;
import com.google.common.collect.s0;
import model.HistoryEntry;
import model.LabeledPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several deferred tasks, selected by {@code kind}, on {@code target}.
 */
public final class BackgroundTaskRunner implements Runnable {
    /**
     * Selects the switch branch in run; a value with no matching case makes run a no-op.
     */
    public final int kind;
    /**
     * Must be an instance of the type that the chosen kind's branch casts to, or run throws
     * ClassCastException; only the caller keeps the two paired.
     */
    public final Object target;

    /**
     * The argument order is target first, then kind, the reverse of the field order.
     */
    public BackgroundTaskRunner(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }

    /**
     * Work happens on whatever thread calls run; kinds 3 and 25 query and write the database
     * synchronously, so where the runner is posted decides which thread does that I/O.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                EntryDetailActivity activity = (EntryDetailActivity) this.target;
                int state = EntryDetailActivity.DEFAULT_STATE;
                // Skips the ad reload once the activity is finishing, so no new interstitial
                // request is made for a closing screen.
                if (!activity.isFinishing()) {
                    MaxInterstitialAd interstitial = activity.applovinInterstitial;
                    // The interstitial field can still be null if it was never created; then
                    // nothing is loaded.
                    if (interstitial != null) {
                        interstitial.loadAd();
                    }
                }
                return;
            }
            case 2: {
                Activity activity = (EntryDetailsActivity) this.target;
                int index = EntryDetailsActivity.DEFAULT_INDEX;
                // Avoids calling finish again on an activity that is already closing.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                return;
            }
            case 3: {
                Activity activity = (BaseActivity) this.target;
                // Checked before the try, so a null target throws instead of being swallowed by
                // the catch below.
                Objects.requireNonNull(activity);
                // Removes recently watched entries older than the configured number of days.
                try {
                    // The application object must be MyApplication for this cast; its repository
                    // supplies the database that all four cleanups use.
                    AppDataStore store = ((MyApplication) activity.getApplicationContext()).getRepository();
                    long now = System.currentTimeMillis();
                    // A key with no value comes back as zero and is then raised to one day below.
                    long expireDays = FirebaseRemoteConfig.getInstance().getLong("recent_watched_expire_days");
                    // Clamping to at least one day keeps a zero or negative setting from expiring
                    // every past entry at once.
                    if (expireDays < 1L) {
                        expireDays = 1L;
                    }
                    // One try wraps all four tables, so an exception in an earlier table skips the
                    // later ones until the next run.
                    List<HistoryEntry> history = ((AppDatabase) store.database).historyDao().getAll();
                    // A null or empty list skips the delete call; a non-empty list with nothing
                    // expired still calls deleteByIds with an empty list.
                    if (history != null && !history.isEmpty()) {
                        ArrayList<String> expired = new ArrayList<>();
                        for (HistoryEntry entry : history) {
                            // An entry expires once its age reaches the window. With 7 days the
                            // cutoff is lastViewedAt + 604800000 ms, and an entry viewed exactly
                            // that long ago is removed because the test uses >=.
                            if (now >= entry.lastViewedAt + TimeUnit.DAYS.toMillis(expireDays)) {
                                // The title field is the key handed to deleteByIds for this table.
                                expired.add(entry.title);
                            }
                        }
                        ((AppDatabase) store.database).historyDao().deleteByIds(expired);
                    }
                    // The same age test repeats for three more tables, each with its own timestamp
                    // and key field; all of them share now and expireDays, so one run applies a
                    // single cutoff.
                    List<TextEntityB> texts = ((AppDatabase) store.database).textEntityBDao().getAll();
                    if (texts != null && !texts.isEmpty()) {
                        ArrayList<String> expired = new ArrayList<>();
                        for (TextEntityB entry : texts) {
                            if (now >= entry.timestamp + TimeUnit.DAYS.toMillis(expireDays)) {
                                expired.add(entry.text);
                            }
                        }
                        ((AppDatabase) store.database).textEntityBDao().deleteByIds(expired);
                    }
                    List<MuvWatchEntity> watched = ((AppDatabase) store.database).muvWatchDao().getAll();
                    if (watched != null && !watched.isEmpty()) {
                        ArrayList<String> expired = new ArrayList<>();
                        for (MuvWatchEntity entry : watched) {
                            if (now >= entry.timestamp + TimeUnit.DAYS.toMillis(expireDays)) {
                                // The same postId field is also the delete key in the next table.
                                expired.add(entry.postId);
                            }
                        }
                        ((AppDatabase) store.database).muvWatchDao().deleteByIds(expired);
                    }
                    List<MuvPost2> posts = ((AppDatabase) store.database).muvPost2Dao().getAll();
                    if (posts != null && !posts.isEmpty()) {
                        ArrayList<String> expired = new ArrayList<>();
                        for (MuvPost2 entry : posts) {
                            if (now >= entry.timestamp + TimeUnit.DAYS.toMillis(expireDays)) {
                                expired.add(entry.postId);
                            }
                        }
                        ((AppDatabase) store.database).muvPost2Dao().deleteByIds(expired);
                    }
                } catch (Exception exception) {
                }
                return;
            }
            case 4: {
                // The cast happens before the null check, so a wrong target type still throws;
                // only a missing refresh view is tolerated.
                SwipeRefreshLayout refreshLayout = ((VideoWebActivity) this.target).refreshLayout;
                if (refreshLayout != null) {
                    // Passing false hides the pull-to-refresh spinner, ending the loading
                    // indication.
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            case 5: {
                PostPlayerYoutubeActivity activity = (PostPlayerYoutubeActivity) this.target;
                // Ads are shown only while the activity is alive and the stored preference does
                // not hide the banner temporarily.
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.showAds();
                }
                return;
            }
            case 6: {
                MubPlayerYoutubeActivity activity = (MubPlayerYoutubeActivity) this.target;
                int value = MubPlayerYoutubeActivity.NO_VALUE;
                // Same guard as kind 5; only the ad setup method differs.
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.setupAds();
                }
                return;
            }
            case 7: {
                MuvPlayerExoActivity activity = (MuvPlayerExoActivity) this.target;
                int flag = MuvPlayerExoActivity.DEFAULT_FLAG;
                // Same guard again; the activity chooses the ad provider itself inside
                // loadAdByProvider.
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.loadAdByProvider();
                }
                return;
            }
            case 8: {
                MuvPlayerYoutubeActivity activity = (MuvPlayerYoutubeActivity) this.target;
                int flag = MuvPlayerYoutubeActivity.DEFAULT_FLAG;
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.loadAdByProvider();
                }
                return;
            }
            case 9: {
                VideoPlayerYoutubeActivity activity = (VideoPlayerYoutubeActivity) this.target;
                int index = VideoPlayerYoutubeActivity.defaultIndex;
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.setupAds();
                }
                return;
            }
            case 10: {
                CategoryFragmentFactory fragment = (CategoryFragmentFactory) this.target;
                int index = CategoryFragmentFactory.DEFAULT_INDEX;
                // The stored selectedEntryArgs are opened only while the fragment is attached;
                // after removal they are left unused.
                if (fragment.isAdded() && !fragment.isRemoving()) {
                    fragment.openEntry(fragment.selectedEntryArgs);
                }
                return;
            }
            case 11: {
                // Kinds 11 and 17 stop the spinner for their own fragments the same way kind 4
                // does.
                SwipeRefreshLayout swipeRefresh = ((CategoryFragment) this.target).swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                return;
            }
            case 12: {
                RelatedPostsFragment2 fragment = (RelatedPostsFragment2) this.target;
                int index = RelatedPostsFragment2.INITIAL_INDEX;
                // requireContext is reached only after isAdded is true, because && short-circuits,
                // so it is not called on a detached fragment here.
                if (fragment.isAdded() && !fragment.isRemoving() && !AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.loadBannerAd();
                }
                return;
            }
            case 13: {
                PostDetailFragment.PostFavoriteTask holder = (PostDetailFragment.PostFavoriteTask) this.target;
                // The holder must be non-null; the fragment is read through fragmentRef, whose get
                // may return null, and that null is checked below.
                Objects.requireNonNull(holder);
                try {
                    PostDetailFragment fragment = holder.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        int type = PostDetailFragment.DEFAULT_TYPE;
                        Bundle args = fragment.args;
                        // A fresh preload task is built each time from the fragment's current args
                        // and started with execute.
                        new PostDetailFragment.PostPreloadTask(fragment, args).execute();
                    }
                } catch (Exception exception) {
                }
                return;
            }
            case 14: {
                RelatedPostsFragment fragment = (RelatedPostsFragment) this.target;
                int index = RelatedPostsFragment.defaultIndex;
                if (fragment.isAdded() && !fragment.isRemoving() && !AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.loadAdBanner();
                }
                return;
            }
            case 15: {
                RelatedExoPostsFragment fragment = (RelatedExoPostsFragment) this.target;
                int index = RelatedExoPostsFragment.defaultIndex;
                if (fragment.isAdded() && !fragment.isRemoving() && !AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.loadAdBanner();
                }
                return;
            }
            case 16: {
                DetailFragment fragment = (DetailFragment) this.target;
                if (fragment.isAdded() && !fragment.isRemoving()) {
                    // Opens the stored selectedBundle only while the fragment is still attached.
                    fragment.openPost(fragment.selectedBundle);
                }
                return;
            }
            case 17: {
                SwipeRefreshLayout swipeRefresh = ((EntryFragment) this.target).swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                return;
            }
            case 18: {
                app.muv.PostDetailFragment.PostSaver holder = (app.muv.PostDetailFragment.PostSaver) this.target;
                Objects.requireNonNull(holder);
                try {
                    app.muv.PostDetailFragment fragment = holder.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        Bundle args = fragment.args;
                        // This loader is started through load, and any exception it throws here is
                        // swallowed by the catch.
                        new app.muv.PostDetailFragment.PostLoader(fragment, args).load();
                    }
                } catch (Exception exception) {
                }
                return;
            }
            case 19: {
                RelatedMuvPostFragment fragment = (RelatedMuvPostFragment) this.target;
                int position = RelatedMuvPostFragment.DEFAULT_POSITION;
                if (fragment.isAdded() && !fragment.isRemoving() && !AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.loadBannerAd();
                }
                return;
            }
            case 20: {
                RelatedMuvExoPostFragment fragment = (RelatedMuvExoPostFragment) this.target;
                int position = RelatedMuvExoPostFragment.DEFAULT_POSITION;
                if (fragment.isAdded() && !fragment.isRemoving() && !AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.loadBannerAd();
                }
                return;
            }
            case 21: {
                SwipeRefreshLayout swipeRefresh = ((MuvGridFragment) this.target).swipeRefresh;
                if (swipeRefresh != null) {
                    // Passing true shows the spinner, the opposite of kinds 4, 11 and 17.
                    swipeRefresh.setRefreshing(true);
                }
                return;
            }
            case 22: {
                PostFavoriteFragment.FavoriteToggleTask holder = (PostFavoriteFragment.FavoriteToggleTask) this.target;
                Objects.requireNonNull(holder);
                try {
                    PostFavoriteFragment fragment = holder.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        Bundle args = fragment.args;
                        // A new task instance is made on every run with the fragment's current
                        // args and is started through run.
                        new PostFavoriteFragment.BackgroundTask(fragment, args).run();
                    }
                } catch (Exception exception) {
                }
                return;
            }
            case 23: {
                SwipeRefreshLayout swipeRefresh = ((SettingsFragment) this.target).swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
                return;
            }
            case 24: {
                BaseListFragment baseListFragment = (BaseListFragment) this.target;
                String tag = BaseListFragment.TAG;
                if (baseListFragment.isAdded() && !baseListFragment.isRemoving()) {
                    // Opens the video for pendingArguments only while the fragment is attached and
                    // not being removed.
                    baseListFragment.openVideo(baseListFragment.pendingArguments);
                }
                return;
            }
            case 25: {
                ArticleListPresenter articleListPresenter = (ArticleListPresenter) this.target;
                Objects.requireNonNull(articleListPresenter);
                // Seeds the post table from cached entities when it is empty.
                try {
                    // The DAO is reached through the presenter's holder, whose database field must
                    // be an AppDatabase for these casts.
                    List<LabeledPost> existing = ((AppDatabase) articleListPresenter.holder.database).labeledPostDao().getEarliest();
                    // Seeding happens only when the query returns an empty list; a null result or
                    // any existing row leaves the table alone.
                    if (existing != null && existing.isEmpty()) {
                        // Default page size. With relatedPerPage of 20 the limit becomes 20, while
                        // any value below 10 keeps the limit at 10.
                        int limit = 10;
                        VideoSettings settings = s0.n(articleListPresenter.context.getApplicationContext());
                        if (settings != null) {
                            int perPage = settings.relatedPerPage;
                            if (perPage >= 10) {
                                limit = perPage;
                            }
                        }
                        // Both source queries are asked for limit - 1 rows, for example 9 with the
                        // default limit of 10.
                        int count = limit - 1;
                        List<?> titled = ((AppDatabase) articleListPresenter.holder.database).titledEntityDao().getVideoPosts(count);
                        List<TextEntity> texts = ((AppDatabase) articleListPresenter.holder.database).textEntityDao().getPage(count);
                        // Titled entities take priority; the text entities are used only when that
                        // list is null or empty, never both.
                        if (titled != null && !titled.isEmpty()) {
                            ArrayList<LabeledPost> posts = new ArrayList<>();
                            for (int i = 0; i < titled.size(); i++) {
                                // The per-item try drops only a row that fails its cast or copy,
                                // and the rest are still inserted.
                                try {
                                    TitledEntity source = (TitledEntity) titled.get(i);
                                    LabeledPost post = new LabeledPost();
                                    // postId comes from subtitle here but from text in the
                                    // fallback branch; copyPost fills the remaining fields.
                                    post.postId = source.subtitle;
                                    TaskRunner.copyPost(source, post);
                                    posts.add(post);
                                } catch (Exception exception) {
                                }
                            }
                            // insertAll is skipped when every conversion failed.
                            if (!posts.isEmpty()) {
                                ((AppDatabase) articleListPresenter.holder.database).labeledPostDao().insertAll(posts);
                            }
                        } else if (texts != null && !texts.isEmpty()) {
                            ArrayList<LabeledPost> posts = new ArrayList<>();
                            for (int i = 0; i < texts.size(); i++) {
                                try {
                                    TextEntity source = texts.get(i);
                                    LabeledPost post = new LabeledPost();
                                    post.postId = source.text;
                                    TaskRunner.copyPost(source, post);
                                    posts.add(post);
                                } catch (Exception exception) {
                                }
                            }
                            if (!posts.isEmpty()) {
                                ((AppDatabase) articleListPresenter.holder.database).labeledPostDao().insertAll(posts);
                            }
                        }
                    }
                } catch (Exception exception) {
                }
                return;
            }
            case 29: {
                // A YouTube tab's fetch is running (CallbackDispatcher, BaseListFragment's work
                // observer): like cases 21 and 23, the refresh indicator goes on.
                SwipeRefreshLayout swipeRefresh = ((BaseListFragment) this.target).swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
                return;
            }
            // Kinds 0 and 26 to 28 and the default branch were ExoPlayer, ad-web and
            // request-queue internals that no app caller selects; they are left out.
        }
    }
}
