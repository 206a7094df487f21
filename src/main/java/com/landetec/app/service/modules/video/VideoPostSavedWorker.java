/*
 * Refreshes the stored details of saved videos. doWork joins the text ids of all rows from
 * savedVideoDao().getAllPosts() into one comma list. With a non-blank settings url and blogId, it
 * fetches each id from BloggerApi: the first synchronously, the rest through enqueued callbacks
 * that run updateSavedVideoDetail on a single-thread executor. Otherwise it requests all ids at
 * once through ApiProvider.listIncludedPosts and passes the list to updateSavedVideoPosts. Both
 * update paths match posts to existing rows by id, overwrite their fields from a Bundle, and save
 * them through savedVideoDao().update.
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
import app.model4.TextEntityD;
import app.repository.AppDataStore;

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

public class VideoPostSavedWorker extends Worker {

    public VideoPostSavedWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Context context = this.getApplicationContext();
            AppDataStore dataStore = ((MyApplication) context).getRepository();

            // The page size defaults to 15, never goes below 15, and matters only for the
            // listIncludedPosts request.
            int videoPostPerPage = 15;

            String blogId = "";
            String blogKey = "";
            String blogUrl = "";

            VideoSettings objVideo = s0.n(context);
            if (objVideo != null) {
                blogUrl = objVideo.url;
                blogId = objVideo.blogId;
                blogKey = RemoteConfigs.getBloggerVideoApiKey();
                videoPostPerPage = objVideo.postPerPage;

                if (videoPostPerPage < 15) {
                    videoPostPerPage = 15;
                }
            }

            String postIds = "";

            // Each row's text field is a post id. Rows "7" and "9" give postIds "7,9", and with no
            // rows the work fails before any network call.
            List<TextEntityD> list = ((AppDatabase) dataStore.database).savedVideoDao().getAllPosts();
            if (list != null && !list.isEmpty()) {
                ArrayList<String> listToString = new ArrayList<>();
                for (TextEntityD textEntity : list) {
                    listToString.add(textEntity.text);
                }

                if (!listToString.isEmpty()) {
                    postIds = TextUtils.join(",", listToString);
                }
            }

            if (TextUtils.isEmpty(postIds)) {
                return new Result.Failure();
            }

            boolean isFromBlogger = false;

            // Trimmed checks mean whitespace-only settings pick the ApiProvider path.
            if (!TextUtils.isEmpty(blogUrl.trim()) && !TextUtils.isEmpty(blogId.trim())) {
                isFromBlogger = true;
            }

            if (isFromBlogger) {
                String[] ids = TextUtils.split(postIds, ",");

                // The first post is refreshed synchronously, the others in the background
                boolean isFirst = true;
                for (String id : ids) {
                    if (isFirst) {
                        // The first id is fetched with a blocking execute, so its row is updated
                        // before doWork returns. Only this response sets the saved-refreshed flag.
                        Call<Post2> call = BloggerApi.getService().getPost(blogId, id, blogKey);
                        Response<Post2> response = call.execute();

                        if (response.isSuccessful()) {
                            AppPreferences.setSavedVideoRefreshed(context, true);
                            updateSavedVideoDetail(dataStore, response);
                        }

                        // Every id after the first is enqueued, so doWork can return Success while
                        // those responses are still pending.
                        isFirst = false;
                    } else {
                        Call<Post2> call = BloggerApi.getService().getPost(blogId, id, blogKey);
                        call.enqueue(new Callback<Post2>() {
                            @Override
                            public void onResponse(Call<Post2> call, Response<Post2> response) {
                                Executor executor = Executors.newSingleThreadExecutor();
                                Executors.newFixedThreadPool(3);
                                Handler mainThread = new Handler(Looper.getMainLooper());

                                // The lambda runs updateSavedVideoDetail off the callback thread.
                                // That method checks isSuccessful itself, so failed responses
                                // write nothing.
                                executor.execute(() -> updateSavedVideoDetail(dataStore, response));
                                ((ExecutorService) executor).shutdown();
                            }

                            @Override
                            public void onFailure(Call<Post2> call, Throwable t) {

                            }
                        });
                    }
                }
            } else {
                // All saved ids go out in one request, limited by the clamped page size.
                Call<List<Post>> call = ApiProvider.getApiService(context).listIncludedPosts(postIds, videoPostPerPage);
                Response<List<Post>> response = call.execute();

                // An HTTP error fails the work, while an empty body still returns Success without
                // setting the flag.
                if (!response.isSuccessful()) {
                    return new Result.Failure();
                }

                List<Post> listPost = response.body();

                if (listPost != null && !listPost.isEmpty()) {
                    AppPreferences.setSavedVideoRefreshed(context, true);
                    updateSavedVideoPosts(dataStore, listPost);
                }
            }

            return new Result.Success();
        } catch (Exception e) {
            // Any exception ends in a plain Failure without output data.
            return new Result.Failure();
        }
    }

    /**
     * Updates one saved row from a Blogger response. It returns silently on a failed response, a
     * null body, an empty Bundle or an unknown id, and it swallows any exception, so a background
     * call cannot crash the callback thread.
     */
    public final void updateSavedVideoDetail(AppDataStore dataStore, Response<Post2> response) {
        try {
            if (!response.isSuccessful()) {
                return;
            }

            Post2 objPost = response.body();

            if (objPost == null) {
                return;
            }

            Context context = this.getApplicationContext();

            Bundle bundle = s0.g(context, objPost, false);
            if (bundle.isEmpty()) {
                return;
            }

            String postId = objPost.id;
            // The saved row is looked up through dataStore.getSubtitleByKey rather than the DAO,
            // but it is written back through savedVideoDao().update.
            TextEntityD textEntity = dataStore.getSubtitleByKey(postId);
            if (textEntity == null) {
                return;
            }

            // Fields are overwritten unconditionally, so a key missing from the Bundle stores
            // null, and absent booleans store 0.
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

            ((AppDatabase) dataStore.database).savedVideoDao().update(textEntity);

        } catch (Exception ignored) {

        }
    }

    /**
     * Updates saved rows from an ApiProvider list. Each post has its own try, so a failing post is
     * skipped and the loop continues.
     */
    public final void updateSavedVideoPosts(AppDataStore dataStore, List<Post> listAllPost) {
        for (Post objPost : listAllPost) {
            try {
                Context context = this.getApplicationContext();

                Bundle bundle = s0.s(context, objPost, false);
                if (bundle.isEmpty()) {
                    continue;
                }

                // The numeric id is converted to a string to match the text ids sent in the
                // request; posts without a saved row are skipped, not inserted.
                String postId = String.valueOf(objPost.id);
                TextEntityD textEntity = ((AppDatabase) dataStore.database).savedVideoDao().getPostById(postId);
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

                ((AppDatabase) dataStore.database).savedVideoDao().update(textEntity);
            } catch (Exception e) {

            }
        }
    }
}
