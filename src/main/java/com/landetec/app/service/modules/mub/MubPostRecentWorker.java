/*
 * Refreshes the stored recent posts by fetching each one again from its source and overwriting the
 * stored fields, as a WorkManager job. doWork gathers the post ids already in the recent-post
 * table. Depending on whether the config gives a Blogger url and blog id, it fetches them one by
 * one from Blogger or all in one WordPress request. Fetched posts pass through updateBloggerPost
 * or updateWordpressPosts, which change only rows that already exist and never insert new ones. A
 * refresh that got data is marked through setRecentMubRefreshed.
 */
package com.landetec.app.service.modules.mub;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.model.AppConfig;
import api.ApiProvider;
import app.entity.MuvWatchEntity;
import app.repository.AppDataStore;

import blogger.BloggerApi;
import blogger.model.Post2;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MubPostRecentWorker extends Worker {

    /**
     * Overwrites the stored row for one Blogger post with the fields from its bundle. It returns
     * without changes when the response failed, has no body, yields an empty bundle, or the post
     * id has no stored row, and it swallows any exception. postId and timestamp keep their stored
     * values.
     */
    public final void updateBloggerPost(AppDataStore repo, Response<Post2> response) {
        try {
            if (!response.isSuccessful()) return;
            Post2 post = response.body();
            if (post == null) return;

            Bundle bundle = s0.g(getApplicationContext(), post, false);
            if (bundle.isEmpty()) return;

            String postId = post.id;
            MuvWatchEntity entity = ((AppDatabase) repo.database).getPostRecentDao().findById(postId);
            if (entity == null) return;

            entity.title = bundle.getString("title");
            entity.date = bundle.getString("date");
            entity.dateMillis = bundle.getLong("date_millis");
            entity.content = bundle.getString("content");
            entity.format = bundle.getString("format");
            entity.duration = bundle.getString("duration");
            entity.posta = bundle.getString("posta");
            entity.thumb = bundle.getString("thumb");
            entity.thumbFull = bundle.getString("thumbFull");
            entity.videoUrl = bundle.getString("videoUrl");
            entity.streamData = bundle.getString("x_stream_data");
            entity.url = bundle.getString("b_url");
            entity.categories = bundle.getString("b_categories");
            entity.tags = bundle.getString("b_tags");
            entity.badge1 = bundle.getString("b_badge1");
            entity.badge2 = bundle.getString("b_badge2");
            entity.badge3 = bundle.getString("b_badge3");
            // Both flags become 1 or 0, and a missing key gives 0.
            entity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
            entity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
            ((AppDatabase) repo.database).getPostRecentDao().update(entity);

        } catch (Exception ignored) {
        }

    }

    /**
     * Does the same work as updateBloggerPost for WordPress posts, over a whole list. A failure on
     * one post skips only that post, and posts with no stored row are ignored.
     */
    public final void updateWordpressPosts(AppDataStore repo, List<Post> posts) {
        for (Post post : posts) {
            try {
                Bundle bundle = s0.s(getApplicationContext(), post, false);

                if (bundle.isEmpty()) continue;

                String postId = String.valueOf(post.id);
                MuvWatchEntity entity = ((AppDatabase) repo.database).getPostRecentDao().findById(postId);
                if (entity == null) continue;

                entity.title = bundle.getString("title");
                entity.date = bundle.getString("date");
                entity.dateMillis = bundle.getLong("date_millis");
                entity.content = bundle.getString("content");
                entity.format = bundle.getString("format");
                entity.duration = bundle.getString("duration");
                entity.posta = bundle.getString("posta");
                entity.thumb = bundle.getString("thumb");
                entity.thumbFull = bundle.getString("thumbFull");
                entity.videoUrl = bundle.getString("videoUrl");
                entity.streamData = bundle.getString("x_stream_data");
                entity.url = bundle.getString("b_url");
                entity.categories = bundle.getString("b_categories");
                entity.tags = bundle.getString("b_tags");
                entity.badge1 = bundle.getString("b_badge1");
                entity.badge2 = bundle.getString("b_badge2");
                entity.badge3 = bundle.getString("b_badge3");
                entity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                entity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                ((AppDatabase) repo.database).getPostRecentDao().update(entity);

            } catch (Exception ignored) {
            }
        }

    }

    public MubPostRecentWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();

            AppDataStore repository = ((MyApplication) context).getRepository();

            AppConfig config = s0.j(context);

            String url = "";
            String blogId = "";
            String key = "";
            int postPerPage = 15;

            // Without a config, url and blogId stay empty, so the WordPress path below is taken.
            if (config != null) {
                url = config.url;
                blogId = config.blogId;
                key = RemoteConfigs.getBloggerMubApiKey();
                // The page size is the larger of 15 and config.postPerPage, so 10 gives 15 and 30
                // gives 30.
                postPerPage = config.postPerPage < postPerPage ? postPerPage : config.postPerPage;
            }

            String postIds = "";
            // Ids come from every stored recent row and are joined with commas; for example, rows
            // a, b and c give "a,b,c".
            List<MuvWatchEntity> postRecents = ((AppDatabase) repository.database).getPostRecentDao().getAll();
            if (postRecents != null && !postRecents.isEmpty()) {
                ArrayList<String> ids = new ArrayList<>();
                for (MuvWatchEntity entity : postRecents) {
                    ids.add(entity.postId);
                }
                postIds = !ids.isEmpty() ? TextUtils.join(",", ids) : "";
            }

            // With no stored rows there is nothing to refresh, and the job reports failure with no
            // output data.
            if (TextUtils.isEmpty(postIds)) return new Result.Failure();

            boolean isBloggerApi = !TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (isBloggerApi) {
                Call<Post2> call;
                Response<Post2> response;

                // The first post is refreshed synchronously, the rest asynchronously
                boolean proceed = true;
                // proceed is cleared after the first id whether or not its call succeeded. Only
                // that one call runs synchronously, and only its success sets the refreshed flag.
                for (String postId : TextUtils.split(postIds, ",")) {
                    if (proceed) {
                        call = BloggerApi.getService().getPost(blogId, postId, key);
                        response = call.execute();

                        if (response.isSuccessful()) {
                            // The flag is set on a successful response before the row is updated,
                            // even if the body then turns out unusable.
                            AppPreferences.setRecentMubRefreshed(context, true);
                            updateBloggerPost(repository, response);
                        }
                        proceed = false;
                    } else {
                        call = BloggerApi.getService().getPost(blogId, postId, key);
                        // Enqueued calls may finish after doWork has returned, so Success does not
                        // mean these rows are already updated.
                        call.enqueue(new Callback<Post2>() {
                            @Override
                            public void onResponse(Call<Post2> call, Response<Post2> response) {
                                // A new single-thread executor is created for each response.
                                // Shutting it down after queuing the update lets that task finish
                                // and then ends its thread.
                                Executor diskExecutor = Executors.newSingleThreadExecutor();
                                Executor networkIO = Executors.newFixedThreadPool(3);
                                Handler mainThread = new Handler(Looper.getMainLooper());
                                // Each asynchronous response is saved by updateBloggerPost on a
                                // single-thread executor rather than on the callback thread. A
                                // failed async call is ignored.
                                diskExecutor.execute(() -> updateBloggerPost(repository, response));
                                ((ExecutorService) diskExecutor).shutdown();
                            }

                            @Override
                            public void onFailure(Call<Post2> call, Throwable t) {
                            }
                        });
                    }
                }
            } else {
                Call<List<Post>> call;
                Response<List<Post>> response;

                // All ids go into one WordPress request, with postPerPage as the page size.
                call = ApiProvider.getApiService(context).listIncludedPosts(postIds, postPerPage);
                response = call.execute();

                // An unsuccessful call fails the job, but an empty body still returns Success
                // without setting the refreshed flag.
                if (!response.isSuccessful()) return new Result.Failure();
                final List<Post> posts = response.body();
                if (posts != null && !posts.isEmpty()) {
                    AppPreferences.setRecentMubRefreshed(context, true);
                    updateWordpressPosts(repository, posts);
                }
            }
            return new Result.Success();
        } catch (Exception e) {
            // Any exception, such as a network error from execute, gives a failure with no output
            // data.
            return new Result.Failure();
        }
    }

}
