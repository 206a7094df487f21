/*
 * Runs one of many small deferred tasks, chosen by an integer kind, against a stored target that
 * each branch casts to the type it expects. Most kinds first check that an activity is not
 * finishing, or that a fragment is still added and not being removed, before touching views or
 * loading ads. Several also skip ad work while banners are temporarily hidden. Kind 0 makes a
 * blocking network call and kinds 20 to 22 make blocking database calls, while the other kinds
 * touch views. Kind 11 queues further work on the fragment's serial executor.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.landetec.R;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerWebActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerWebActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerWebActivity;
import com.landetec.app.ui.activities.youtube.YoutubeFullscreenActivity;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.NetworkUtils;

import app.detail.BaseVideoDetailActivity;
import app.entrydetail.CategoryFragment;
import app.entrydetail.EntryDetailFragment;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related2.RelatedPostsFragment;
import app.related2.SettingsFragment;
import app.repository.AppDataStore;
import app.news.RelatedPostsViewModel;
import app.youtube.viewmodel.YoutubeViewModel;

import app.share.ShareTarget;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.list.BaseListFragment;

import app.dispatch.TaskRunner;
import v4.MuvPost;
import v4.PostItem;
import v4.PostSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Runnable whose action is selected by kind and applied to target.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; a value with no matching case does nothing, because the switch
     * has no default branch.
     */
    public final int kind;
    /**
     * Must be an instance of the type the chosen kind casts to, or run throws ClassCastException;
     * even in kinds 11, 13, 21 and 22 the cast comes before the try, so a mismatch is never
     * swallowed.
     */
    public final Object target;

    /**
     * Nothing is checked here; target type and state are only examined when run executes.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Fetch the IP info JSON and cache it in the default preferences.
                Context context = (Context) target;
                try {
                    OkHttpClient client = NetworkUtils.createBasicClient(true, 5L, 5L);
                    client.dispatcher().setMaxRequests(1);

                    // The URL comes from a remote config key; if it is empty or malformed,
                    // Request.Builder.url throws, the outer catch swallows it, and no value is
                    // stored.
                    String url = FirebaseRemoteConfig.getInstance().getString("ip_api_json_url");
                    Request request = new Request.Builder().url(url).build();
                    // try-with-resources closes the response and releases its connection even when
                    // the status is not successful.
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            // A non-successful status skips this, so an earlier cached value stays
                            // in place; a null body makes requireNonNull throw, which the outer
                            // catch absorbs.
                            String json = Objects.requireNonNull(response.body()).string();
                            if (!TextUtils.isEmpty(json)) {
                                // An empty body is not written, so a blank response never replaces
                                // a previously cached value; apply persists asynchronously.
                                PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit()
                                        .putString("ip_api_json", json)
                                        .apply();
                            }
                        }
                    }
                } catch (Exception ignored) {}
                return;

            case 1:
                ((MyMainActivity) target).exitPending = false;
                return;

            case 2:
                MyWebViewActivity activity = (MyWebViewActivity) target;
                // The finishing check keeps an ad from being loaded into an activity that is being
                // torn down; a null ad object is skipped.
                if (!activity.isFinishing()) {
                    MaxInterstitialAd ad = activity.maxInterstitialAd;
                    if (ad != null) ad.loadAd();
                }
                return;

            case 3:
                EntryDetailsActivity entryActivity = (EntryDetailsActivity) target;
                // Kinds 3 and 5 to 9 share this guard: nothing happens if the activity is
                // finishing or banners are temporarily hidden, and only the ad method called
                // differs per activity.
                if (!entryActivity.isFinishing() && !AppPreferences.isTemporaryHideBanner(entryActivity)) {
                    entryActivity.loadBannerAds();
                }
                return;

            case 4:
                // Kinds 4 and 18 stop a refresh spinner and kind 14 starts one; the null check
                // covers a layout that is not bound.
                SwipeRefreshLayout refresh = ((BaseVideoDetailActivity) target).swipeRefresh;
                if (refresh != null) refresh.setRefreshing(false);
                return;

            case 5:
                PostPlayerWebActivity postPlayer = (PostPlayerWebActivity) target;
                if (!postPlayer.isFinishing() && !AppPreferences.isTemporaryHideBanner(postPlayer)) {
                    postPlayer.showAds();
                }
                return;

            case 6:
                MubPlayerExoActivity mubExo = (MubPlayerExoActivity) target;
                if (!mubExo.isFinishing() && !AppPreferences.isTemporaryHideBanner(mubExo)) {
                    mubExo.setupAds();
                }
                return;

            case 7:
                MubPlayerWebActivity mubWeb = (MubPlayerWebActivity) target;
                if (!mubWeb.isFinishing() && !AppPreferences.isTemporaryHideBanner(mubWeb)) {
                    mubWeb.setupAds();
                }
                return;

            case 8:
                MuvPlayerWebActivity muvWeb = (MuvPlayerWebActivity) target;
                if (!muvWeb.isFinishing() && !AppPreferences.isTemporaryHideBanner(muvWeb)) {
                    muvWeb.loadAdByProvider();
                }
                return;

            case 9:
                VideoPlayerWebActivity videoWeb = (VideoPlayerWebActivity) target;
                if (!videoWeb.isFinishing() && !AppPreferences.isTemporaryHideBanner(videoWeb)) {
                    videoWeb.setupAds();
                }
                return;

            case 10:
                Activity ytActivity = (YoutubeFullscreenActivity) target;
                // The check avoids calling finish a second time on an activity already finishing.
                if (!ytActivity.isFinishing()) ytActivity.finish();
                return;

            case 11:
                EntryDetailFragment detail = (EntryDetailFragment) target;
                Objects.requireNonNull(detail);
                try {
                    // requireView and requireActivity throw on a detached fragment, so this guard
                    // must come before them; any later exception is swallowed by the catch.
                    if (!detail.isAdded() || detail.isRemoving()) return;
                    // Social buttons and related-entry loading both depend on the footer being
                    // present; without it the branch does nothing.
                    if (detail.footerLayout != null) {
                        detail.footerLayout.setVisibility(View.VISIBLE);
                        if (detail.socialButtonsLayout != null) {
                            detail.socialButtonsLayout.setVisibility(View.VISIBLE);
                            View root = detail.requireView();
                            LinearLayout telegram = root.findViewById(R.id.telegramContainer);
                            LinearLayout twitter = root.findViewById(R.id.twitterContainer);
                            // Twitter is swapped for Telegram only when the Twitter container is
                            // visible, the Twitter app is missing and the Telegram app is
                            // installed; with neither app installed, Twitter stays shown.
                            if (twitter.getVisibility() == View.VISIBLE &&
                                    !AppUtils.isAppInstalled(detail.requireActivity(), ShareTarget.TWITTER.packageName) &&
                                    AppUtils.isAppInstalled(detail.requireActivity(), ShareTarget.TELEGRAM.packageName)) {
                                twitter.setVisibility(View.GONE);
                                telegram.setVisibility(View.VISIBLE);
                            }
                        }
                        // The fragment is read back through the loader's reference and checked
                        // again, so the follow-up task is queued only while it is still added.
                        EntryDetailFragment.RelatedEntriesLoader loader = new EntryDetailFragment.RelatedEntriesLoader(detail);
                        EntryDetailFragment fragment = loader.fragmentRef.get();
                        if (fragment != null && fragment.isAdded()) {
                            // The serial executor runs this after any earlier queued task and
                            // never concurrently with one.
                            fragment.executor.serialExecutor.execute(new app.fragments.TaskRunnable(loader, fragment, 8));
                        }
                    }
                } catch (Exception ignored) {}
                return;

            case 12:
                CategoryFragment category = (CategoryFragment) target;
                if (category.isAdded() && !category.isRemoving()) {
                    // The guard keeps openEntry from running on a fragment that is detached or
                    // leaving.
                    category.openEntry(category.entryBundle);
                }
                return;

            case 13:
                app.relatedposts.EntryDetailFragment related = (app.relatedposts.EntryDetailFragment) target;
                Objects.requireNonNull(related);
                try {
                    // Same social-button swap as kind 11, but without a footer check and without
                    // queuing related-entry loading.
                    if (!related.isAdded() || related.isRemoving()) return;
                    if (related.socialButtonsContainer != null) {
                        related.socialButtonsContainer.setVisibility(View.VISIBLE);
                        View root = related.requireView();
                        LinearLayout telegram = root.findViewById(R.id.telegramContainer);
                        LinearLayout twitter = root.findViewById(R.id.twitterContainer);
                        if (twitter.getVisibility() == View.VISIBLE &&
                                !AppUtils.isAppInstalled(related.requireActivity(), ShareTarget.TWITTER.packageName) &&
                                AppUtils.isAppInstalled(related.requireActivity(), ShareTarget.TELEGRAM.packageName)) {
                            twitter.setVisibility(View.GONE);
                            telegram.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ignored) {}
                return;

            case 14:
                SwipeRefreshLayout refresh2 = ((DetailFragment) target).swipeRefresh;
                if (refresh2 != null) refresh2.setRefreshing(true);
                return;

            case 15:
                EntryFragment entryFragment = (EntryFragment) target;
                if (!entryFragment.isAdded() || entryFragment.isRemoving()) return;
                // Kinds 12, 15 and 17 all open a stored bundle, each only while the fragment is
                // attached and not being removed.
                entryFragment.openPost(entryFragment.selectedBundle);
                return;

            case 16:
                RelatedPostsFragment related2 = (RelatedPostsFragment) target;
                if (related2.isAdded() && !related2.isRemoving() &&
                        !AppPreferences.isTemporaryHideBanner(related2.requireContext())) {
                    related2.setupAds();
                }
                return;

            case 17:
                SettingsFragment settings = (SettingsFragment) target;
                if (settings.isAdded() && !settings.isRemoving()) {
                    settings.openPost(settings.selectedArgs);
                }
                return;

            case 18:
                SwipeRefreshLayout refresh3 = ((BaseListFragment) target).swipeRefresh;
                if (refresh3 != null) refresh3.setRefreshing(false);
                return;

            case 20:
                ((AppDataStore) target).clearSourceTable();
                return;

            case 21:
                RelatedPostsViewModel relatedVm = (RelatedPostsViewModel) target;
                Objects.requireNonNull(relatedVm);
                try {
                    String postId = relatedVm.arguments.getString("post_id");
                    List<PostItem> existing = ((AppDatabase) relatedVm.appContainer.database)
                            .postItemDao().getByPostId(postId);
                    // Seeding happens only when the query returned an empty list; a null result or
                    // any existing rows leave the table untouched.
                    if (existing != null && existing.isEmpty()) {
                        // Both queries run before the choice is made; video posts win whenever
                        // that list is non-empty, otherwise search posts are used. Example: 0
                        // video posts and 5 search posts leads to 5 items inserted.
                        List<MuvPost> muvPosts = ((AppDatabase) relatedVm.appContainer.database)
                                .muvPostDao().getVideoPosts(9);
                        List<PostSearch> posts = ((AppDatabase) relatedVm.appContainer.database)
                                .postSearchDao().getOldestVideos(9);
                        ArrayList<PostItem> result;
                        PostItem item;
                        if (muvPosts != null && !muvPosts.isEmpty()) {
                            result = new ArrayList<>();
                            for (int i = 0; i < muvPosts.size(); i++) {
                                try {
                                    MuvPost post = muvPosts.get(i);
                                    item = new PostItem();
                                    item.postId = post.postId;
                                    // postId is set before the copy, and each row has its own try,
                                    // so a row that fails to copy is dropped while the rest are
                                    // kept.
                                    TaskRunner.copyPost(post, item);
                                    result.add(item);
                                } catch (Exception ignored) {}
                            }
                            // If every video post fails to copy, nothing is inserted and the
                            // search posts are not tried as a fallback.
                            if (result.isEmpty()) return;
                        } else {
                            if (posts == null || posts.isEmpty()) return;
                            result = new ArrayList<>();
                            for (int i = 0; i < posts.size(); i++) {
                                try {
                                    PostSearch post = posts.get(i);
                                    item = new PostItem();
                                    item.postId = post.postId;
                                    TaskRunner.copyPost(post, item);
                                    result.add(item);
                                } catch (Exception ignored) {}
                            }
                            if (result.isEmpty()) return;
                        }
                        ((AppDatabase) relatedVm.appContainer.database).postItemDao().insertAll(result);
                    }
                } catch (Exception ignored) {}
                return;

            case 22:
                YoutubeViewModel ytVm = (YoutubeViewModel) target;
                Objects.requireNonNull(ytVm);
                try {
                    ((AppDatabase) ytVm.appInstance.database).youtubeDao().deleteAll();
                } catch (Exception ignored) {}
                return;

            // Kinds 23 to 28 and the default branch were ExoPlayer and RecyclerView internals
            // that no app caller selects; they are left out, as is kind 19 (the JavaScript bridge
            // of a custom web view that exists in no version of the app, and no caller).
        }
    }
}
