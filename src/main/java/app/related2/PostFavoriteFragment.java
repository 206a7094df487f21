/*
 * Adds favorite handling to the video context sheet. When the view is created, it wires the
 * favorite button and starts BackgroundTask, which runs a TaskRunnable on one background thread.
 * FavoriteToggleTask flips a post's stored state: if the repository already has a record for the
 * post id, it deletes it, and otherwise it builds an entity from the argument Bundle and inserts
 * it. Both tasks hold the fragment only weakly and do nothing once it is gone, detached or being
 * removed.
 */
package app.related2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragments.TaskRunnable;
import app.model4.TextEntityD;
import app.relatedposts.CombinedClickListener;
import app.relatedposts.VideoContextSheet;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostFavoriteFragment extends VideoContextSheet {

    public static PostFavoriteFragment newInstance(Bundle args) {
        PostFavoriteFragment instance = new PostFavoriteFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        favoriteButton.setOnClickListener(new CombinedClickListener(this, 4));
        // The task is started synchronously here, and it hands the actual work to a background
        // thread itself.
        BackgroundTask task = new BackgroundTask(this, args);
        task.run();
    }

    public static class FavoriteToggleTask {

        /**
         * Weak, so a pending task does not keep a closed sheet alive.
         */
        public final WeakReference<PostFavoriteFragment> fragmentRef;
        public final Bundle arguments;

        public FavoriteToggleTask(PostFavoriteFragment fragment, Bundle arguments) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.arguments = arguments;
        }

        public final void run() {
            // Any failure, including a database error, ends the task silently.
            try {
                PostFavoriteFragment fragment = fragmentRef.get();
                // The attached check also guards requireContext below, which throws once the
                // fragment is detached.
                if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) return;

                // The application object must be MyApplication for this cast to succeed.
                AppDataStore repository = ((MyApplication)
                        fragment.requireContext().getApplicationContext()
                ).getRepository();

                // The keys read here, such as post_id, b_url and is_iframe, are the ones
                // VideoSearchFragment.buildArguments writes.
                Bundle arg = this.arguments;
                String postId = arg.getString("post_id");

                // A non-null lookup means the post is already stored, so this call removes it;
                // running again with the same Bundle stores it anew.
                if (repository.getSubtitleByKey(postId) != null) {
                    // Already stored -> remove
                    ((AppDatabase) repository.database).videoPostStoreDao().deleteByPostId(postId);
                } else {
                    // Not stored yet -> save
                    TextEntityD entity = new TextEntityD();

                    entity.text = postId;
                    entity.title = arg.getString("title", "");
                    entity.date = arg.getString("date", "");
                    // Missing numeric and boolean keys fall back to 0 and false; format has no
                    // default, so it stays null when absent.
                    entity.dateMillis = arg.getLong("date_millis");
                    entity.content = arg.getString("content", "");
                    entity.format = arg.getString("format");
                    entity.posta = arg.getString("posta", "");
                    entity.thumb = arg.getString("thumb", "");
                    entity.thumbFull = arg.getString("thumbFull", "");
                    entity.videoUrl = arg.getString("videoUrl", "");
                    entity.streamData = arg.getString("x_stream_data", "");
                    entity.url = arg.getString("b_url", "");
                    entity.categories = arg.getString("b_categories", "");
                    entity.tags = arg.getString("b_tags", "");
                    entity.badge1 = arg.getString("b_badge1", "");
                    entity.badge2 = arg.getString("b_badge2", "");
                    entity.badge3 = arg.getString("b_badge3", "");
                    // Stored as an int flag: true becomes 1 and false becomes 0.
                    entity.isIFrame = arg.getBoolean("is_iframe") ? 1 : 0;
                    entity.timestamp = System.currentTimeMillis();

                    ((AppDatabase) repository.database).videoPostStoreDao().insertPost(entity);
                }

            } catch (Exception e) {
            }
        }
    }

    public static class BackgroundTask {

        public final WeakReference<PostFavoriteFragment> fragmentRef;
        public final Bundle arguments;

        public BackgroundTask(PostFavoriteFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.arguments = args;
        }

        public void run() {
            try {
                PostFavoriteFragment fragment = fragmentRef.get();
                if (fragment == null ||
                        !fragment.isAdded() ||
                        fragment.isRemoving()
                ) return;

                // TaskRunnable runs with code 13 on this single thread; calling shutdown right
                // after execute still lets that queued task finish before the thread exits.
                Executor executor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                executor.execute(new TaskRunnable(this, fragment, 13));
                ((ExecutorService) executor).shutdown();

            } catch (Exception exception) {
            }
        }
    }
}
