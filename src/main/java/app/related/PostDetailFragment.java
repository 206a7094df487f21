/*
 * Shows a post's detail sheet. Once its view exists, it wires the favourite button to a
 * CombinedClickListener and starts a background preload through TaskRunnable. PostPreloadTask and
 * PostFavoriteTask each hold the fragment weakly with the argument bundle, and do nothing once the
 * fragment is gone, detached or being removed. toggleFavorite looks up the post id in the app
 * repository, then either deletes the entry or builds a new CacheEntry from the bundle and inserts
 * it.
 */
package app.related;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.repository.AppDataStore;
import app.entity.CacheEntry;
import app.fragments.TaskRunnable;
import app.relatedposts.CombinedClickListener;
import app.relatedposts.VideoContextSheet;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostDetailFragment extends VideoContextSheet {

    public static final int DEFAULT_TYPE = 0;

    /**
     * The bundle is attached through setArguments before the fragment is shown, so Android
     * restores it when the fragment is recreated.
     */
    public static PostDetailFragment newInstance(Bundle args) {
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // favoriteButton and args are inherited from VideoContextSheet and must be set by the time
        // super.onViewCreated returns.
        favoriteButton.setOnClickListener(new CombinedClickListener(this, 2));

        // The preload starts at once, on a new executor made for this call.
        new PostPreloadTask(this, args).execute();

    }

    public static class PostPreloadTask {

        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public PostPreloadTask(PostDetailFragment fragment, Bundle args) {

            this.fragmentRef = new WeakReference<>(fragment);

            this.args = args;
        }

        public void execute() {

            try {

                PostDetailFragment fragment = fragmentRef.get();

                // Skips the preload if the fragment was collected, is not added, or is being
                // removed.
                if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                    return;
                }

                // One thread per call; shutdown lets the queued runnable finish and then ends the
                // thread.
                Executor ioExecutor = Executors.newSingleThreadExecutor();

                Executors.newFixedThreadPool(3);

                Handler mainHandler = new Handler(Looper.getMainLooper());

                // TaskRunnable receives this task, which carries the bundle, and the fragment.
                ioExecutor.execute(new TaskRunnable(this, fragment, 10));
                ((ExecutorService) ioExecutor).shutdown();
            } catch (Exception e) {
            }
        }
    }

    public static class PostFavoriteTask {

        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public PostFavoriteTask(PostDetailFragment fragment, Bundle args) {

            this.fragmentRef = new WeakReference<>(fragment);

            this.args = args;
        }

        // Removes the post if it is already stored, otherwise stores it from the arguments.
        public final void toggleFavorite() {

            try {

                PostDetailFragment fragment = fragmentRef.get();

                if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                    return;
                }

                // The cast requires the Application to be MyApplication; otherwise
                // ClassCastException is caught below and the toggle does nothing.
                AppDataStore repository =
                        ((MyApplication) fragment.requireContext()
                                .getApplicationContext())
                                .getRepository();

                // A missing post_id gives null, which is passed on to the lookup unchanged.
                String postId = args.getString("post_id");

                // The lookup and the write run on the calling thread, because toggleFavorite has
                // no executor of its own.
                CacheEntry videoInfo = repository.getVideoByKey(postId);

                // A stored entry for the id means the post is already a favourite, so this call
                // removes it.
                if (videoInfo != null) {
                    ((AppDatabase) repository.database).favoriteDao().deleteById(postId);
                } else {

                    videoInfo = new CacheEntry();

                    // Text fields fall back to empty strings when absent, except format, which may
                    // be null; date_millis defaults to 0.
                    videoInfo.postId = postId;
                    videoInfo.title = args.getString("title", "");
                    videoInfo.date = args.getString("date", "");
                    videoInfo.dateMillis = args.getLong("date_millis");
                    videoInfo.content = args.getString("content", "");
                    videoInfo.format = args.getString("format");
                    videoInfo.posta = args.getString("posta", "");
                    videoInfo.thumb = args.getString("thumb", "");
                    videoInfo.thumbFull = args.getString("thumbFull", "");
                    videoInfo.videoUrl = args.getString("videoUrl", "");
                    videoInfo.streamData = args.getString("x_stream_data", "");

                    videoInfo.url = args.getString("b_url", "");
                    videoInfo.categories = args.getString("b_categories", "");
                    videoInfo.tags = args.getString("b_tags", "");
                    videoInfo.badge1 = args.getString("b_badge1", "");
                    videoInfo.badge2 = args.getString("b_badge2", "");
                    videoInfo.badge3 = args.getString("b_badge3", "");

                    // Stored as an int flag: true becomes 1, and false or a missing key becomes 0.
                    videoInfo.isIFrame = args.getBoolean("is_iframe") ? 1 : 0;
                    // Records when the entry was saved, in epoch milliseconds.
                    videoInfo.timestamp = System.currentTimeMillis();

                    ((AppDatabase) repository.database).favoriteDao().insert(videoInfo);
                }
            } catch (Exception e) {
            }

        }
    }

}
