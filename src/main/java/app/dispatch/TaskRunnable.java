/*
 * Runs one of eleven deferred jobs chosen by an integer code. Each job casts the untyped target
 * and argument to the types it expects, so a caller must pair the code with matching objects or
 * the cast fails inside run. Most jobs read or change stored bookmarks, favourites or entries
 * through the application's repository, or fetch data off the main thread, and then post another
 * runnable with its own code to the UI thread. Every case catches its own exceptions, so a failure
 * ends that step silently. Case 6 still posts a null result after a failed lookup, and case 7
 * falls back to opening a URL.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.DeepLinkActivity;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;

import app.detail.BaseActivity;
import app.detail.BasePlayerActivity;
import app.detail.DispatchTask;
import app.entity.CacheEntry;
import app.entrydetail.EntryDetailFragment;
import app.model3.CachedEntry;
import app.model4.TextEntityB;
import app.promo.TaskRunnable2;
import app.relatedposts.VideoContextSheet;
import app.repository.AppDataStore;
import v4.SavedPost;

/**
 * Runnable that performs one of several deferred tasks, selected by {@code taskType}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction and read once per run, so the same instance repeats the same job each
     * time it is run.
     */
    public final int taskType;
    /**
     * Its runtime type must match taskType: for example, a BaseActivity for code 2 or a
     * MubPlayerExoActivity for code 4. Any mismatch throws inside the try and is swallowed.
     */
    public final Object target;
    /**
     * Depending on the code, this is an activity, a Bundle, a post id string, a fragment or a
     * CachedEntry. Only case 7 handles a null value explicitly, by opening the loader's URL
     * instead.
     */
    public final Object argument;

    /**
     * The parameter order (target, argument, taskType) differs from the field order, and no
     * argument is checked here.
     */
    public TaskRunnable(Object target, Object argument, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // A taskType without a case does nothing.
        switch (taskType) {
            case 1: {
                // Resolves the bundle on the calling thread, then hands both resolver and bundle
                // back to the UI thread under code 2.
                DeepLinkActivity.PostResolver activityRef = (DeepLinkActivity.PostResolver) target;
                Activity deepLinkActivity = (DeepLinkActivity) argument;
                try {
                    Bundle bundle = activityRef.resolveBundle();
                    // The bundle is dropped if the deep-link activity is already closing, so
                    // nothing runs against a finishing screen.
                    if (!deepLinkActivity.isFinishing()) {
                        deepLinkActivity.runOnUiThread(new TaskRunnable2(activityRef, bundle, 2));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 2: {
                BaseActivity baseActivity = (BaseActivity) target;
                Bundle argsBundle = (Bundle) argument;
                try {
                    // Builds a bookmark row from bundle keys. Missing string keys default to an
                    // empty string, except post_id and format, which stay null when absent. A
                    // missing date_millis gives 0, and missing booleans store 0.
                    AppDataStore dataStore = ((MyApplication) baseActivity.getApplicationContext()).getRepository();
                    String postId = argsBundle.getString("post_id");
                    TextEntityB entry = new TextEntityB();
                    entry.text = postId;
                    entry.title = argsBundle.getString("title", "");
                    entry.date = argsBundle.getString("date", "");
                    entry.dateMillis = argsBundle.getLong("date_millis");
                    entry.content = argsBundle.getString("content", "");
                    entry.format = argsBundle.getString("format");
                    entry.posta = argsBundle.getString("posta", "");
                    entry.thumb = argsBundle.getString("thumb", "");
                    entry.thumbFull = argsBundle.getString("thumbFull", "");
                    entry.videoUrl = argsBundle.getString("videoUrl", "");
                    entry.streamData = argsBundle.getString("x_stream_data", "");
                    entry.url = argsBundle.getString("b_url", "");
                    entry.categories = argsBundle.getString("b_categories", "");
                    entry.tags = argsBundle.getString("b_tags", "");
                    entry.badge1 = argsBundle.getString("b_badge1", "");
                    entry.badge2 = argsBundle.getString("b_badge2", "");
                    entry.badge3 = argsBundle.getString("b_badge3", "");
                    // The booleans are stored as 1 or 0 integers: is_web true gives 1, absent or
                    // false gives 0.
                    entry.isWeb = argsBundle.getBoolean("is_web") ? 1 : 0;
                    entry.isIFrame = argsBundle.getBoolean("is_iframe") ? 1 : 0;
                    // The timestamp records when the bookmark was saved, not the post's own
                    // date_millis.
                    entry.timestamp = System.currentTimeMillis();
                    ((AppDatabase) dataStore.database).bookmarkDao().insert(entry);
                    // Reached only if the insert returned without throwing.
                    baseActivity.runInBackground();
                } catch (Exception ignored) {}
                break;
            }
            case 3: {
                // The VTSD source of TaskRunner tag 5: built off the main thread, played on it.
                BasePlayerActivity basePlayerActivity = (BasePlayerActivity) target;
                String postId = (String) argument;
                try {
                    // The stream URL is derived from the activity's streamData first, then passed
                    // along with the post id to build the media item.
                    MediaItem mediaItem = basePlayerActivity.loadVtsdSource(postId, basePlayerActivity.resolveStreamUrl(basePlayerActivity.streamData));
                    // A null media item or a closing activity means nothing is posted to the UI
                    // thread.
                    if (mediaItem != null && !basePlayerActivity.isFinishing()) {
                        basePlayerActivity.runOnUiThread(new DispatchTask(basePlayerActivity, mediaItem, 2));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 4: {
                // Toggles the favourite: an existing row for the post id is deleted, otherwise a
                // new one is inserted. Running the job twice for the same post therefore returns
                // to the starting state.
                MubPlayerExoActivity mubActivity = (MubPlayerExoActivity) target;
                Bundle videoBundle = (Bundle) argument;
                try {
                    AppDataStore dataStore = ((MyApplication) mubActivity.getApplicationContext()).getRepository();
                    String postId = videoBundle.getString("post_id");
                    if (dataStore.findMubFavorite(postId) != null) {
                        ((AppDatabase) dataStore.database).mubFavoriteDao().delete(postId);
                    } else {
                        // Uses the same key-to-field mapping as case 2, minus the is_web flag and
                        // with no bookmark-specific fields.
                        CacheEntry entry = new CacheEntry();
                        entry.postId = postId;
                        entry.title = videoBundle.getString("title", "");
                        entry.date = videoBundle.getString("date", "");
                        entry.dateMillis = videoBundle.getLong("date_millis");
                        entry.content = videoBundle.getString("content", "");
                        entry.format = videoBundle.getString("format");
                        entry.posta = videoBundle.getString("posta", "");
                        entry.thumb = videoBundle.getString("thumb", "");
                        entry.thumbFull = videoBundle.getString("thumbFull", "");
                        entry.videoUrl = videoBundle.getString("videoUrl", "");
                        entry.streamData = videoBundle.getString("x_stream_data", "");
                        entry.url = videoBundle.getString("b_url", "");
                        entry.categories = videoBundle.getString("b_categories", "");
                        entry.badge1 = videoBundle.getString("b_badge1", "");
                        entry.badge2 = videoBundle.getString("b_badge2", "");
                        entry.badge3 = videoBundle.getString("b_badge3", "");
                        entry.tags = videoBundle.getString("b_tags", "");
                        entry.isIFrame = videoBundle.getBoolean("is_iframe") ? 1 : 0;
                        entry.timestamp = System.currentTimeMillis();
                        ((AppDatabase) dataStore.database).mubFavoriteDao().insert(entry);
                    }
                    // Refreshes the favourite icon from the screen's current post, not the post_id
                    // read from the bundle.
                    mubActivity.prefetchPostData(mubActivity.extrasBundle);
                } catch (Exception ignored) {}
                break;
            }
            case 5: {
                MuvPlayerExoActivity muvActivity = (MuvPlayerExoActivity) target;
                Bundle episodeBundle = (Bundle) argument;
                try {
                    AppDataStore dataStore = ((MyApplication) muvActivity.getApplicationContext()).getRepository();
                    String postId = episodeBundle.getString("post_id");
                    // Read before the branch because it sets both the stored flag and whether the
                    // kalve id lookup below is made.
                    int isKalbe = episodeBundle.getBoolean("is_kalbe") ? 1 : 0;
                    if (dataStore.findMuvFavorite(postId) != null) {
                        ((AppDatabase) dataStore.database).muvFavoriteDao().delete(postId);
                    } else {
                        SavedPost post = new SavedPost();
                        post.postId = postId;
                        post.kalbeId = episodeBundle.getString("kalve_id", "");
                        post.title = episodeBundle.getString("title", "");
                        post.date = episodeBundle.getString("date", "");
                        post.dateMillis = episodeBundle.getLong("date_millis");
                        post.content = episodeBundle.getString("content", "");
                        post.format = episodeBundle.getString("format");
                        post.posta = episodeBundle.getString("posta", "");
                        post.thumb = episodeBundle.getString("thumb", "");
                        post.thumbFull = episodeBundle.getString("thumbFull", "");
                        post.videoUrl = episodeBundle.getString("videoUrl", "");
                        post.streamData = episodeBundle.getString("x_stream_data", "");
                        post.url = episodeBundle.getString("b_url", "");
                        post.categories = episodeBundle.getString("b_categories", "");
                        post.badge1 = episodeBundle.getString("b_badge1", "");
                        post.badge2 = episodeBundle.getString("b_badge2", "");
                        post.badge3 = episodeBundle.getString("b_badge3", "");
                        post.tags = episodeBundle.getString("b_tags", "");
                        post.isIFrame = episodeBundle.getBoolean("is_iframe") ? 1 : 0;
                        post.isKalbe = isKalbe;
                        post.timestamp = System.currentTimeMillis();
                        // Worked case: the bundle has post id 7 and a saved row with the same
                        // kalve id already has post id 3, so the new row is inserted with post id
                        // 3. With isKalbe 0, the bundle's id is used unchanged.
                        if (isKalbe != 0) {
                            // Reuse the post id of an already saved entry with the same kalve id
                            SavedPost existing = dataStore.findMuvFavoriteByKalveId(post.kalbeId);
                            if (existing != null) {
                                post.postId = existing.postId;
                            }
                        }
                        ((AppDatabase) dataStore.database).muvFavoriteDao().insert(post);
                    }
                    // The screen reloads from its extras bundle after either a delete or an
                    // insert, but not if either step threw.
                    muvActivity.loadContent(muvActivity.extrasBundle);
                } catch (Exception ignored) {}
                break;
            }
            case 6: {
                // Loads a cached entry by id off the main thread and returns it to the loader on
                // the UI thread under code 8.
                EntryDetailFragment.EntryLoader entryLoader = (EntryDetailFragment.EntryLoader) target;
                Fragment entryDetailFragment = (EntryDetailFragment) argument;
                CachedEntry entry;
                try {
                    // If the owning fragment is gone or no longer added, no database read is made
                    // and entry stays null.
                    Fragment ownerFragment = (EntryDetailFragment) entryLoader.fragmentRef.get();
                    if (ownerFragment != null && ownerFragment.isAdded()) {
                        AppDataStore dataStore = ((MyApplication) ownerFragment.requireActivity().getApplicationContext()).getRepository();
                        int entryId = entryLoader.entryId;
                        entry = ((AppDatabase) dataStore.database).entryDao().findById(entryId);
                    } else {
                        entry = null;
                    }
                } catch (Exception e) {
                    entry = null;
                }
                try {
                    // This checks the fragment passed as the argument, which is separate from the
                    // loader's own reference checked above.
                    if (entryDetailFragment.isAdded() && !entryDetailFragment.requireActivity().isFinishing()) {
                        entryDetailFragment.requireActivity().runOnUiThread(new TaskRunnable2(entryLoader, entry, 8));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 7: {
                // Decides between replacing the current screen with another entry's detail screen
                // and opening the loader's URL in place.
                EntryDetailFragment.UrlEntryLoader urlEntryLoader = (EntryDetailFragment.UrlEntryLoader) target;
                CachedEntry entry = (CachedEntry) argument;
                try {
                    EntryDetailFragment fragment = urlEntryLoader.entryRef.get();
                    // Nothing happens if the fragment is gone, detached or being removed.
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        try {
                            if (entry != null && !entry.url.equalsIgnoreCase(fragment.entryUrl)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("entry_id", entry.entryId);
                                bundle.putString("post_id", entry.postId);
                                bundle.putString("title", entry.title);
                                bundle.putString("thumb_url", entry.thumbUrl);
                                bundle.putString("b_url", entry.url);
                                Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
                                intent.putExtra("i_bundle", bundle);
                                intent.putExtra("is_single_layout", true);
                                intent.putExtra("is_go_home", fragment.goHome);
                                // Interstitial readiness is sampled before the new activity starts
                                // and before showInterstitial runs, so the extra reflects the
                                // state prior to showing it.
                                intent.putExtra("is_interstitial_loaded", fragment.isInterstitialReady(fragment.requireActivity()));
                                fragment.startActivity(intent);
                                fragment.showInterstitial(fragment.requireActivity());
                                // The current activity is finished after the new one has been
                                // started, so the new detail screen replaces it in the back stack.
                                fragment.requireActivity().finish();
                            } else {
                                String url = urlEntryLoader.url;
                                fragment.openUrl(url);
                            }
                        } catch (Exception e) {
                            String url = urlEntryLoader.url;
                            fragment.openUrl(url);
                        }
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 8: {
                VideoContextSheet.RatingLoader infoLoader = (VideoContextSheet.RatingLoader) target;
                Fragment videoContextSheet = (VideoContextSheet) argument;
                try {
                    // Fetches the rating for the loader's IMDb id on this thread. The result, even
                    // if null, is posted under code 10 while the sheet is still attached.
                    Object itemInfo = infoLoader.fetchRating(infoLoader.imdbId);
                    if (videoContextSheet.isAdded() && !videoContextSheet.requireActivity().isFinishing()) {
                        videoContextSheet.requireActivity().runOnUiThread(new TaskRunnable2(infoLoader, itemInfo, 10));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 9: {
                // Cases 9 to 11 share one pattern: do the storage work here, then post a
                // BackgroundTaskRunner to the UI thread with codes 13, 18 and 22 respectively. The
                // post happens only while the fragment is added and its activity is not finishing.
                app.related.PostDetailFragment.PostFavoriteTask postFavoriteTask = (app.related.PostDetailFragment.PostFavoriteTask) target;
                Fragment postDetailFragment = (app.related.PostDetailFragment) argument;
                try {
                    // If the toggle throws, the UI follow-up is skipped entirely.
                    postFavoriteTask.toggleFavorite();
                    if (postDetailFragment.isAdded() && !postDetailFragment.requireActivity().isFinishing()) {
                        postDetailFragment.requireActivity().runOnUiThread(new BackgroundTaskRunner(postFavoriteTask, 13));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 10: {
                app.muv.PostDetailFragment.PostSaver postSaver = (app.muv.PostDetailFragment.PostSaver) target;
                Fragment postDetailFragment2 = (app.muv.PostDetailFragment) argument;
                try {
                    // The save completes on this thread before the fragment's state is checked, so
                    // it is kept even if the screen has closed.
                    postSaver.savePost();
                    if (postDetailFragment2.isAdded() && !postDetailFragment2.requireActivity().isFinishing()) {
                        postDetailFragment2.requireActivity().runOnUiThread(new BackgroundTaskRunner(postSaver, 18));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 11: {
                app.related2.PostFavoriteFragment.FavoriteToggleTask favoriteToggleTask = (app.related2.PostFavoriteFragment.FavoriteToggleTask) target;
                Fragment postDetailFragment3 = (app.related2.PostFavoriteFragment) argument;
                try {
                    // The task's run method is called directly here, so its work finishes before
                    // the UI follow-up is considered.
                    favoriteToggleTask.run();
                    if (postDetailFragment3.isAdded() && !postDetailFragment3.requireActivity().isFinishing()) {
                        postDetailFragment3.requireActivity().runOnUiThread(new BackgroundTaskRunner(favoriteToggleTask, 22));
                    }
                } catch (Exception ignored) {}
                break;
            }
        }
    }
}
