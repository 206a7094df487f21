/*
 * Refreshes posts already held in the cache table with new data from the server, as a background
 * WorkManager job. doWork gathers every CacheEntry post id into a comma-separated list and fails
 * when there are none. It then fetches each post from Blogger one at a time, or fetches all of
 * them from WordPress in a single call. updateBloggerSaved and updateWordpressSaved rewrite only
 * rows that already exist; they never insert new ones. A successful refresh sets the
 * SavedMubRefreshed preference to true.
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

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import api.ApiProvider;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.entity.CacheEntry;
import app.model.AppConfig;
import app.repository.AppDataStore;

import blogger.BloggerApi;
import blogger.model.Post2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("NullableProblems")
public class MubPostSavedWorker extends Worker {

    public MubPostSavedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();

            AppDataStore appDataStore = ((MyApplication) context).getRepository();

            String projects = "";
            String mubApiKey = "";
            String isBlogger = "";

            // These defaults hold when appConfig is null; with an empty url and blogId, the
            // refresh goes to WordPress.
            int limit = 15;

            AppConfig appConfig = s0.j(context);

            if (appConfig != null) {
                isBlogger = appConfig.url;
                projects = appConfig.blogId;
                mubApiKey = RemoteConfigs.getBloggerMubApiKey();
                limit = appConfig.postPerPage;

                // postPerPage is raised to at least 15 and used as the WordPress limit; for
                // example, 10 becomes 15.
                if (limit < 15) {
                    limit = 15;
                }
            }

            String savedIds = "";


            // All cached entries are read, and their postIds become a string such as "12,34,56".
            List<CacheEntry> postEntities = ((AppDatabase) appDataStore.database).cacheEntryDao().getAll();

            if (postEntities != null && !postEntities.isEmpty()) {
                List<String> postIds = new ArrayList<>();

                for (CacheEntry entity : postEntities) {
                    postIds.add(entity.postId);
                }

                if (!postIds.isEmpty()) {
                    savedIds = TextUtils.join(",", postIds);
                }
            }

            // With no cached posts there is nothing to refresh, so the worker reports failure.
            if (TextUtils.isEmpty(savedIds)) {
                return new Result.Failure();
            }

            if (TextUtils.isEmpty(savedIds)) {
                return new Result.Failure();
            }

            // The Blogger API returns one post per request, so each saved id is fetched on its
            // own.
            if (!isBlogger.trim().isEmpty() && !projects.trim().isEmpty()) {
                String[] ids = TextUtils.split(savedIds, ",");

                // The first post is fetched synchronously, the others in the background
                boolean isFirst = true;

                for (String postId : ids) {
                    if (isFirst) {
                        Response<Post2> response = BloggerApi.getService()
                                .getPost(projects, postId, mubApiKey).execute();

                        // Only a successful first fetch sets the refreshed flag. If this request
                        // fails, nothing is reported and the worker still returns Success.
                        if (response.isSuccessful()) {
                            AppPreferences.setSavedMubRefreshed(context, true);
                            this.updateBloggerSaved(appDataStore, response);
                        }

                        isFirst = false;
                    } else {
                        // Enqueued calls finish after doWork has already returned Success, so
                        // their results cannot change the worker's outcome, and onFailure ignores
                        // errors.
                        BloggerApi.getService().getPost(projects, postId, mubApiKey).enqueue(new Callback<Post2>() {
                            @Override
                            public void onResponse(Call<Post2> call, Response<Post2> response) {
                                // Each response is written from its own single-thread executor,
                                // which keeps the database update off Retrofit's callback thread
                                // (the main thread on Android by default).
                                Executor executor = Executors.newSingleThreadExecutor();

                                Executors.newFixedThreadPool(3);

                                new Handler(Looper.getMainLooper());

                                // shutdown lets the already queued update finish before the thread
                                // ends.
                                executor.execute(() -> updateBloggerSaved(appDataStore, response));
                                ((ExecutorService) executor).shutdown();
                            }

                            @Override
                            public void onFailure(Call<Post2> call, Throwable t) {

                            }
                        });
                    }
                }
            } else {
                // WordPress receives all saved ids in one request, together with the limit worked
                // out above.
                Response<List<Post>> response = ApiProvider.getApiService(context).listIncludedPosts(savedIds, limit)
                        .execute();

                if (!response.isSuccessful()) {

                    return new Result.Failure();
                } else {
                    List<Post> posts = response.body();

                    // An empty list still counts as success, but the refreshed flag is not set.
                    if (posts != null && !posts.isEmpty()) {
                        AppPreferences.setSavedMubRefreshed(context, true);
                        this.updateWordpressSaved(appDataStore, posts);
                    }
                }
            }
        } catch (Exception ignored) {
            return new Result.Failure();
        }

        return new Result.Success();
    }

    /**
     * Refreshes one cached Blogger post from a fetch response. It returns without changes if the
     * response failed, has no body, the Bundle from s0.g is empty, or no cached entry matches the
     * post id. Otherwise the existing row's fields are overwritten and updated, with its timestamp
     * left as it was. All exceptions are swallowed.
     */
    public final void updateBloggerSaved(AppDataStore appDataStore, Response<Post2> response) {
        try {
            // This check matters for enqueued callbacks, because Retrofit calls onResponse for
            // HTTP error responses too.
            if (!response.isSuccessful()) {
                return;
            }

            Post2 item = response.body();

            if (item == null) {
                return;
            }

            try {
                Bundle data = s0.g(getApplicationContext(), item, false);

                if (data.isEmpty()) {
                    return;
                }


                CacheEntry entity = appDataStore.getVideoByKey(item.id);

                if (entity == null) {
                    return;
                }

                entity.title = data.getString("title");
                entity.date = data.getString("date");
                entity.dateMillis = data.getLong("date_millis");
                entity.content = data.getString("content");
                entity.format = data.getString("format");
                entity.duration = data.getString("duration");
                entity.posta = data.getString("posta");
                entity.thumb = data.getString("thumb");
                entity.thumbFull = data.getString("thumbFull");
                entity.videoUrl = data.getString("videoUrl");
                entity.streamData = data.getString("x_stream_data");
                entity.url = data.getString("b_url");
                entity.categories = data.getString("b_categories");
                entity.tags = data.getString("b_tags");
                entity.badge1 = data.getString("b_badge1");
                entity.badge2 = data.getString("b_badge2");
                entity.badge3 = data.getString("b_badge3");
                entity.isWeb = data.getBoolean("is_web") ? 1 : 0;
                entity.isIFrame = data.getBoolean("is_iframe") ? 1 : 0;

                ((AppDatabase) appDataStore.database).cacheEntryDao().update(entity);

            } catch (Exception ignored) {

            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Refreshes the cached row of each WordPress post, found by the post id as text. Posts with an
     * empty Bundle or no matching row are skipped, and an error on one post skips only that post.
     */
    public final void updateWordpressSaved(AppDataStore appDataStore, List<Post> items) {
        for (Post item : items) {
            try {
                Bundle data = s0.s(getApplicationContext(), item, false);
                if (!data.isEmpty()) {
                    String postId = String.valueOf(item.id);

                    CacheEntry entity = ((AppDatabase) appDataStore.database).cacheEntryDao().getById(postId);

                    if (entity == null) {
                        continue;
                    }

                    entity.title = data.getString("title");
                    entity.date = data.getString("date");
                    entity.dateMillis = data.getLong("date_millis");
                    entity.content = data.getString("content");
                    entity.format = data.getString("format");
                    entity.duration = data.getString("duration");
                    entity.posta = data.getString("posta");
                    entity.thumb = data.getString("thumb");
                    entity.thumbFull = data.getString("thumbFull");
                    entity.videoUrl = data.getString("videoUrl");
                    entity.streamData = data.getString("x_stream_data");
                    entity.url = data.getString("b_url");
                    entity.categories = data.getString("b_categories");
                    entity.tags = data.getString("b_tags");
                    entity.badge1 = data.getString("b_badge1");
                    entity.badge2 = data.getString("b_badge2");
                    entity.badge3 = data.getString("b_badge3");
                    // Stored as 1 or 0, the same as in the Blogger update.
                    entity.isWeb = data.getBoolean("is_web") ? 1 : 0;
                    entity.isIFrame = data.getBoolean("is_iframe") ? 1 : 0;

                    ((AppDatabase) appDataStore.database).cacheEntryDao().update(entity);
                }
            } catch (Exception ignored) {

            }
        }
    }

}
