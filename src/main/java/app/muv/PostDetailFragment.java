/*
 * A post detail screen built on VideoContextSheet. onViewCreated wires the favorite button to a
 * CombinedClickListener and starts a PostLoader. PostSaver adds the post to the repository, or
 * deletes it, using values from the argument Bundle. Both helpers hold the fragment only through a
 * WeakReference. Before touching its context they check that it is still added and not being
 * removed. Rows are found by post_id, or by kalve_id for posts flagged is_kalbe.
 */
package app.muv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.relatedposts.CombinedClickListener;
import app.relatedposts.VideoContextSheet;
import app.repository.AppDataStore;
import v4.SavedPost;

public class PostDetailFragment extends VideoContextSheet {

    public static final int LOAD_MODE = 0;

    /**
     * Passing the Bundle through setArguments lets the system rebuild the fragment with the same
     * arguments.
     */
    public static PostDetailFragment newInstance(Bundle args) {
        PostDetailFragment f = new PostDetailFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        favoriteButton.setOnClickListener(new CombinedClickListener(this, 3));

        // Loading starts once the view exists, since PostLoader returns at once unless the
        // fragment is added.
        new PostLoader(this, args).load();
    }

    // === DB helpers (small static to avoid leaks) ===
    public static class PostSaver {
        /**
         * A cleared reference makes savePost return without writing, and a pending save does not
         * hold the fragment in memory.
         */
        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public PostSaver(PostDetailFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        // Removes the post if it is already stored, otherwise stores it from the arguments.
        public final void savePost() {
            try {
                PostDetailFragment frag = fragmentRef.get();
                // The fragment is needed only to reach the application context.
                if (frag == null || !frag.isAdded() || frag.isRemoving()) return;

                MyApplication app = (MyApplication) frag.requireContext().getApplicationContext();
                AppDataStore repo = app.getRepository();

                String id = args.getString("post_id");
                boolean isKalve = args.getBoolean("is_kalbe");

                // Existence is checked by post_id even for is_kalbe posts, so the delete branch
                // runs whenever a row with this id exists.
                SavedPost header = repo.getHeaderByUrl(id);
                boolean isExist = header != null;

                if (isExist) {
                    ((AppDatabase) repo.database).savedPostDao().deleteById(id);
                } else {
                    SavedPost p = new SavedPost();
                    p.postId = id;
                    // Missing string keys default to empty strings. format has no default, so it
                    // is stored as null when absent, and date_millis falls back to 0.
                    p.kalbeId = args.getString("kalve_id", "");
                    p.title = args.getString("title", "");
                    p.date = args.getString("date", "");
                    p.dateMillis = args.getLong("date_millis");
                    p.content = args.getString("content", "");
                    p.format = args.getString("format");
                    p.posta = args.getString("posta", "");
                    p.thumb = args.getString("thumb", "");
                    p.thumbFull = args.getString("thumbFull", "");
                    p.videoUrl = args.getString("videoUrl", "");

                    p.streamData = args.getString("x_stream_data", "");

                    p.url = args.getString("b_url", "");
                    p.categories = args.getString("b_categories", "");
                    p.badge1 = args.getString("b_badge1", "");
                    p.badge2 = args.getString("b_badge2", "");
                    p.badge3 = args.getString("b_badge3", "");
                    p.tags = args.getString("b_tags", "");

                    // Booleans are stored as 1 or 0 ints.
                    p.isIFrame = args.getBoolean("is_iframe") ? 1 : 0;
                    p.isKalbe = isKalve ? 1 : 0;
                    // Records when the post was saved. The post's own date is kept in date and
                    // dateMillis.
                    p.timestamp = System.currentTimeMillis();

                    // For is_kalbe posts, an existing row found by the kalbe name gives its
                    // postId, so the insert uses that id instead of post_id.
                    if (isKalve) {
                        SavedPost existing = repo.getHeaderByName(p.kalbeId);
                        if (existing != null) p.postId = existing.postId;
                    }
                    ((AppDatabase) repo.database).savedPostDao().insert(p);
                }
            } catch (Exception ignored) { }
        }
    }

    public static class PostLoader {
        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public PostLoader(PostDetailFragment f, Bundle a) {
            this.fragmentRef = new WeakReference<>(f);
            this.args = a;
        }

        /**
         * Returns the stored row: by kalve_id for is_kalbe posts, by post_id otherwise. It returns
         * null when the fragment is gone or leaving, or when any step throws.
         */
        public final SavedPost queryPost() {
            try {
                PostDetailFragment frag = fragmentRef.get();
                if (frag == null || !frag.isAdded() || frag.isRemoving()) return null;
                MyApplication app = (MyApplication) frag.requireContext().getApplicationContext();
                AppDataStore repo = app.getRepository();
                String id = args.getString("post_id");
                String kalveId = args.getString("kalve_id");
                boolean isKalve = args.getBoolean("is_kalbe");
                return isKalve ? repo.getHeaderByName(kalveId) : repo.getHeaderByUrl(id);
            } catch (Exception e) {
                return null;
            }
        }

        public void load() {
            try {
                PostDetailFragment frag = fragmentRef.get();
                // This check happens on the calling thread before any work is queued.
                if (frag == null || !frag.isAdded() || frag.isRemoving()) return;

                Executor executor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());

                // The repository lookup runs on a single background thread. The attached check is
                // repeated inside the task because the fragment may leave before the task runs.
                executor.execute(() -> {
                    if (frag.isAdded() && !frag.isRemoving()) {
                        queryPost();
                    }
                });
                ((ExecutorService) executor).shutdown();
            } catch (Exception ignored) { }
        }
    }
}
