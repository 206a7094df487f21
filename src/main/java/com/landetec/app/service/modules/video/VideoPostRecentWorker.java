/*
 * Refreshes the stored details of the videos listed in the recent-video table. doWork reads the
 * video settings and joins the text ids of all rows returned by recentVideoDao().getAll() into one
 * comma list. If the settings' url and blogId are both non-blank, it fetches each id from
 * BloggerApi: the first synchronously, the rest through enqueued callbacks. Otherwise it requests
 * all ids at once through ApiProvider.listIncludedPosts. Fetched posts are matched to existing
 * rows by id, and updateVideoDetail or updatePostVideos overwrite the row fields from a Bundle and
 * save them with update.
 */
package com.landetec.app.service.modules.video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.api2.ApiProvider;
import app.config3.VideoSettings;
import app.model4.TextEntityB;
import app.repository.AppDataStore;
import app.tasks.TaskRunnable;

import blogger.model.Post2;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import blogger.BloggerApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WorkManager runs doWork on a background thread, so the blocking execute() calls below do not
 * touch the main thread.
 */
public class VideoPostRecentWorker extends Worker {

    public VideoPostRecentWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Context context = this.getApplicationContext();
            AppDataStore dataStore = ((MyApplication) context).getRepository();

            // 15 is both the default and the lower bound for the page size. It is used only by the
            // listIncludedPosts request, not by the per-id Blogger calls.
            int videoPostPerPage = 15;

            String blogId = "";
            String blogKey = "";
            String blogUrl = "";

            // A null settings object leaves url, blogId and key empty, so the source check below
            // falls through to ApiProvider.
            VideoSettings objVideo = s0.n(context);
            if (objVideo != null) {
                blogUrl = objVideo.url;
                blogId = objVideo.blogId;
                blogKey = RemoteConfigs.getBloggerVideoApiKey();
                videoPostPerPage = objVideo.postPerPage;

                // The configured value is clamped from below. For example, postPerPage 8 becomes
                // 15, while 20 is kept.
                if (videoPostPerPage < 15) {
                    videoPostPerPage = 15;
                }
            }

            String postIds = "";

            // Each row's text field holds a post id. For rows with ids "101" and "202", postIds
            // becomes "101,202".
            List<TextEntityB> list = ((AppDatabase) dataStore.database).recentVideoDao().getAll();
            if (list != null && !list.isEmpty()) {
                ArrayList<String> listToString = new ArrayList<>();
                for (TextEntityB textEntity : list) {
                    listToString.add(textEntity.text);
                }

                if (!listToString.isEmpty()) {
                    postIds = TextUtils.join(",", listToString);
                }
            }

            // With no stored rows there is nothing to refresh, so the work fails before any
            // network call.
            if (TextUtils.isEmpty(postIds)) {
                return new Result.Failure();
            }

            boolean isFromBlogger = false;

            // Both values are trimmed, so whitespace-only settings count as empty and select the
            // ApiProvider path.
            if (!TextUtils.isEmpty(blogUrl.trim()) && !TextUtils.isEmpty(blogId.trim())) {
                isFromBlogger = true;
            }

            if (isFromBlogger) {
                // Splitting the joined string turns it back into one id per element for the
                // per-post Blogger requests.
                String[] ids = TextUtils.split(postIds, ",");

                // The first post is refreshed synchronously, the others in the background
                boolean isFirst = true;
                for (String id : ids) {
                    if (isFirst) {
                        // execute() blocks until the first post's response arrives, so its row is
                        // updated before doWork returns.
                        Call<Post2> call = BloggerApi.getService().getPost(blogId, id, blogKey);
                        Response<Post2> response = call.execute();

                        // The refreshed flag is set only from this first synchronous response. A
                        // non-successful response here still lets the work end in Success.
                        if (response.isSuccessful()) {
                            AppPreferences.setRecentVideoRefreshed(context, true);
                            updateVideoDetail(dataStore, response);
                        }

                        isFirst = false;
                    } else {
                        // enqueue returns at once, so doWork can report Success before these later
                        // responses arrive. Their rows are written afterwards from the callbacks.
                        Call<Post2> call = BloggerApi.getService().getPost(blogId, id, blogKey);
                        call.enqueue(new Callback<Post2>() {
                            @Override
                            public void onResponse(Call<Post2> call, Response<Post2> response) {
                                // Each callback gets its own single-thread executor; the shutdown
                                // call after the submit lets that thread end once the task
                                // finishes.
                                Executor executor = Executors.newSingleThreadExecutor();
                                Executors.newFixedThreadPool(3);
                                Handler mainThread = new Handler(Looper.getMainLooper());

                                // The response is handed on with the worker, the data store and
                                // the argument 1. Neither the HTTP status nor the body is checked
                                // in this callback itself.
                                executor.execute(new TaskRunnable(VideoPostRecentWorker.this, dataStore, response, 1));
                                ((ExecutorService) executor).shutdown();
                            }

                            @Override
                            public void onFailure(Call<Post2> call, Throwable t) {

                            }
                        });
                    }
                }
            } else {
                // All ids go out in a single request, with the page size passed alongside them.
                Call<List<Post>> call = ApiProvider.getApiService(context).listIncludedPosts(postIds, videoPostPerPage);
                Response<List<Post>> response = call.execute();

                // Only an HTTP-level failure fails the work here. An empty body still falls
                // through to Success, but without setting the refreshed flag.
                if (!response.isSuccessful()) {
                    return new Result.Failure();
                }

                List<Post> listPost = response.body();

                if (listPost != null && !listPost.isEmpty()) {
                    AppPreferences.setRecentVideoRefreshed(context, true);
                    updatePostVideos(dataStore, listPost);
                }
            }

            // Reached after the first Blogger post, or after the ApiProvider update, has been
            // handled.
            return new Result.Success();
        } catch (Exception e) {
            // Any exception, from the database, the casts or the network, turns into a plain
            // Failure with no output data.
            return new Result.Failure();
        }
    }

    /**
     * Applies one Blogger post to its existing recent-video row. It returns silently on a
     * non-successful response, a null body, an empty Bundle or an unknown id, and it swallows any
     * exception, so a bad post never fails its caller.
     */
    public final void updateVideoDetail(AppDataStore dataStore, Response<Post2> response) {
        try {
            if (!response.isSuccessful()) {
                return;
            }

            Post2 objPost = response.body();

            if (objPost == null) {
                return;
            }

            Context context = this.getApplicationContext();

            // An empty Bundle stops the update before any field is touched, so the row keeps its
            // old values.
            Bundle bundle = s0.g(context, objPost, false);
            if (bundle.isEmpty()) {
                return;
            }

            String postId = objPost.id;
            // The row is looked up by the post's id; a post that has no row is not inserted.
            TextEntityB textEntity = ((AppDatabase) dataStore.database).recentVideoDao().findById(postId);
            if (textEntity == null) {
                return;
            }

            // Every mapped field is overwritten, even when its Bundle key is missing, in which
            // case getString stores null.
            textEntity.title = bundle.getString("title");

            textEntity.date = bundle.getString("date");
            textEntity.dateMillis = bundle.getLong("date_millis");
            textEntity.content = bundle.getString("content");
            textEntity.format = bundle.getString("format");
            textEntity.duration = bundle.getString("duration");
            textEntity.posta = bundle.getString("posta");
            textEntity.thumb = bundle.getString("thumb");
            textEntity.thumbFull = bundle.getString("thumbFull");
            textEntity.videoUrl = bundle.getString("videoUrl");
            textEntity.streamData = bundle.getString("x_stream_data");

            textEntity.url = bundle.getString("b_url");
            textEntity.categories = bundle.getString("b_categories");
            textEntity.tags = bundle.getString("b_tags");

            textEntity.badge1 = bundle.getString("b_badge1");
            textEntity.badge2 = bundle.getString("b_badge2");
            textEntity.badge3 = bundle.getString("b_badge3");

            // The Bundle booleans are stored as 1 or 0, and an absent key reads as false, which
            // stores 0.
            textEntity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
            textEntity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;

            ((AppDatabase) dataStore.database).recentVideoDao().update(textEntity);

        } catch (Exception ignored) {

        }
    }

    /**
     * Updates recent-video rows from an ApiProvider post list. Each post is handled in its own
     * try, so one failing post only skips that post and the loop goes on.
     */
    public final void updatePostVideos(AppDataStore dataStore, List<Post> listAllPost) {
        for (Post objPost : listAllPost) {
            try {
                Context context = this.getApplicationContext();

                Bundle bundle = s0.s(context, objPost, false);
                if (bundle.isEmpty()) {
                    continue;
                }

                // The numeric post id is turned into a string so it can match the text ids that
                // were sent in the request.
                String postId = String.valueOf(objPost.id);
                TextEntityB textEntity = ((AppDatabase) dataStore.database).recentVideoDao().findById(postId);
                if (textEntity == null) {
                    continue;
                }

                textEntity.title = bundle.getString("title");

                textEntity.date = bundle.getString("date");
                textEntity.dateMillis = bundle.getLong("date_millis");
                textEntity.content = bundle.getString("content");
                textEntity.format = bundle.getString("format");
                textEntity.duration = bundle.getString("duration");
                textEntity.posta = bundle.getString("posta");
                textEntity.thumb = bundle.getString("thumb");
                textEntity.thumbFull = bundle.getString("thumbFull");
                textEntity.videoUrl = bundle.getString("videoUrl");
                textEntity.streamData = bundle.getString("x_stream_data");

                textEntity.url = bundle.getString("b_url");
                textEntity.categories = bundle.getString("b_categories");
                textEntity.tags = bundle.getString("b_tags");

                textEntity.badge1 = bundle.getString("b_badge1");
                textEntity.badge2 = bundle.getString("b_badge2");
                textEntity.badge3 = bundle.getString("b_badge3");

                textEntity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                textEntity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;

                ((AppDatabase) dataStore.database).recentVideoDao().update(textEntity);
            } catch (Exception e) {

            }
        }
    }
}
