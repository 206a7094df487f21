/*
 * Refreshes the stored recent posts (MuvPost2 rows) from the server, updating rows that already
 * exist and inserting none. doWork joins the postId of each active row into a comma-separated list
 * and fails at once when the list is empty. With a Blogger config it requests each post by id, the
 * first synchronously and the rest through enqueue; otherwise it sends all ids to the
 * WordPress-style API in one request. Each response is turned into a bundle and copied onto the
 * row with the same post id. The recent-refreshed preference is set true only from the synchronous
 * responses.
 */
package com.landetec.app.service.modules.muv;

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

import blogger.BloggerApi;

import blogger.model.Post2;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import app.config2.SiteConfig;

import v4.MuvPost2;

import app.network.RetrofitHolder;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;

import app.repository.AppDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MuvPostRecentWorker extends Worker {

    public MuvPostRecentWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Applies one Blogger response to the matching stored row. Nothing is written when the response
     * failed, the body is null, the bundle is empty or no row has that id. Any exception is
     * swallowed.
     */
    public final void updateBloggerPost(AppDataStore repository, Response<Post2> apiResponse) {
        try {
            if (!apiResponse.isSuccessful())
                return;

            Post2 post2 = apiResponse.body();

            if (post2 == null)
                return;

            Context appContext = getApplicationContext();

            Bundle bundle = s0.g(appContext, post2, false);

            if (bundle.isEmpty())
                return;

            String id = post2.id;

            // The row is found by the id in the response body, not by the id that was requested.
            MuvPost2 postRow = ((AppDatabase) repository.database).postRecentDao().findByPostId(id);

            if (postRow == null)
                return;

            //update db
            postRow.title = bundle.getString("title");
            // Bundle.getString returns null for a missing key, so an absent value overwrites the
            // stored field with null instead of keeping it.
            postRow.date = bundle.getString("date");
            postRow.dateMillis = bundle.getLong("date_millis");
            postRow.content = bundle.getString("content");
            postRow.format = bundle.getString("format");
            postRow.duration = bundle.getString("duration");
            postRow.posta = bundle.getString("posta");
            postRow.thumb = bundle.getString("thumb");
            postRow.thumbFull = bundle.getString("thumbFull");
            postRow.videoUrl = bundle.getString("videoUrl");
            postRow.streamData = bundle.getString("x_stream_data");
            postRow.url = bundle.getString("b_url");
            postRow.categories = bundle.getString("b_categories");
            postRow.tags = bundle.getString("b_tags");
            postRow.badge1 = bundle.getString("b_badge1");
            postRow.badge2 = bundle.getString("b_badge2");
            postRow.badge3 = bundle.getString("b_badge3");
            postRow.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
            postRow.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;

            ((AppDatabase) repository.database).postRecentDao().update(postRow);//update post

        } catch (Exception ignored) { }
    }

    /**
     * Each post has its own try block, so one post that throws or has no stored row is skipped
     * while the others are still updated.
     */
    public final void updateWordpressPosts(AppDataStore repository, List<Post> posts) {
        for (Post p : posts) {
            try {
                Context appContext = getApplicationContext();

                Bundle bundle = s0.s(appContext, p, false);

                if (bundle.isEmpty())
                    continue;

                // Numeric WordPress ids are turned into strings to match the postId column, so 42
                // is looked up as "42".
                String id = String.valueOf(p.id);

                MuvPost2 postRow = ((AppDatabase) repository.database).postRecentDao().findByPostId(id);

                if (postRow == null)
                    continue;

                //update db
                postRow.title = bundle.getString("title");
                postRow.date = bundle.getString("date");
                postRow.dateMillis = bundle.getLong("date_millis");
                postRow.content = bundle.getString("content");
                postRow.format = bundle.getString("format");
                postRow.duration = bundle.getString("duration");
                postRow.posta = bundle.getString("posta");
                postRow.thumb = bundle.getString("thumb");
                postRow.thumbFull = bundle.getString("thumbFull");
                postRow.videoUrl = bundle.getString("videoUrl");
                postRow.streamData = bundle.getString("x_stream_data");
                postRow.url = bundle.getString("b_url");
                postRow.categories = bundle.getString("b_categories");
                postRow.tags = bundle.getString("b_tags");
                postRow.badge1 = bundle.getString("b_badge1");
                postRow.badge2 = bundle.getString("b_badge2");
                postRow.badge3 = bundle.getString("b_badge3");
                postRow.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                postRow.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;

                ((AppDatabase) repository.database).postRecentDao().update(postRow);//update post

            } catch (Exception ignored) { }
        }
    }

    /**
     * Returns failure without output data, unlike the other workers. Success only means the
     * synchronous part finished; enqueued Blogger requests may still be running afterwards.
     */
    @NonNull
    @Override
    public Result doWork() {

        try {
            Context appContext = getApplicationContext();
            AppDataStore repository = ((MyApplication) appContext).getRepository();

            //get api setup
            String bUrl = "";
            String bId = "";
            String bToken = "";
            // Used when there is no config; a configured value below 15 is raised to 15.
            int postsPerPage = 15;

            SiteConfig siteConfig = s0.k(appContext);

            if (siteConfig != null) {
                bUrl = siteConfig.url;
                bId = siteConfig.googleBlogId;
                bToken = RemoteConfigs.getBloggerMuvApiKey();
                postsPerPage = siteConfig.postPerPage;

                if (postsPerPage < 15)
                    postsPerPage = 15;
            }

            // For example, active rows with ids "7" and "9" produce qIncludes "7,9".
            List<MuvPost2> postRows = ((AppDatabase) repository.database).postRecentDao().getAllActive();

            String qIncludes = "";

            if (postRows != null && !postRows.isEmpty()) {
                ArrayList<String> idsList = new ArrayList<>();
                for (MuvPost2 p : postRows) {
                    idsList.add(p.postId);
                }

                if (!idsList.isEmpty())
                    qIncludes = TextUtils.join(",", idsList);
            }

            // No active rows means nothing to refresh, so the work fails before any network call.
            if (TextUtils.isEmpty(qIncludes))
                return Result.failure();

            boolean hasBloggerApi = !TextUtils.isEmpty(bUrl.trim()) && !TextUtils.isEmpty(bId.trim());

            if (hasBloggerApi) {
                // The joined list is split back into ids, one Blogger request per id.
                String[] idsArr = TextUtils.split(qIncludes, ",");

                boolean isTheFirstAsyncRequestCompleted = false;

                for (String id : idsArr) {

                    // Only the first id blocks doWork; all later ids are enqueued and do not
                    // affect the returned Result.
                    if (!isTheFirstAsyncRequestCompleted) {//run only the first request synchronously
                        // If the response is not successful here, the loop still goes on and the worker still
                        // succeeds.
                        Response<Post2> gPerPageResponse = BloggerApi.getService().getPost(bId, id, bToken).execute();

                        // Only the synchronous response can set the refreshed flag.
                        if (gPerPageResponse.isSuccessful()) {
                            AppPreferences.setRecentMuvRefreshed(appContext, true);
                            updateBloggerPost(repository, gPerPageResponse);
                        }

                        isTheFirstAsyncRequestCompleted = true;
                    } else {//enqueue all other request
                        // On Android, Retrofit delivers this callback on the main thread, so the
                        // database update is moved to a worker thread inside onResponse.
                        BloggerApi.getService().getPost(bId, id, bToken).enqueue(new Callback<Post2>() {

                            @Override
                            public void onResponse(Call<Post2> call, Response<Post2> apiResponse) {
                                // A new single-thread executor per response; shutdown lets the
                                // queued update finish and then ends the thread.
                                Executor executor = Executors.newSingleThreadExecutor();
                                Executors.newFixedThreadPool(3);
                                new Handler(Looper.getMainLooper());
                                executor.execute(() -> updateBloggerPost(repository, apiResponse));
                                ((ExecutorService) executor).shutdown();
                            }

                            @Override
                            public void onFailure(Call<Post2> call, Throwable t) {
                                //nothing to do here
                            }
                        }); //enqueue
                    }
                }

            } else {
                // One request carries every id plus postsPerPage.
                Response<List<Post>> gPerPageResponse = RetrofitHolder.getApi(appContext).listIncludedPosts(qIncludes, postsPerPage).execute();

                List<Post> posts = gPerPageResponse.body();

                if (!gPerPageResponse.isSuccessful())
                    return Result.failure();

                // An empty body is still a success; the flag is set only when posts arrived.
                if (posts != null && !posts.isEmpty()) {
                    AppPreferences.setRecentMuvRefreshed(appContext, true);
                    updateWordpressPosts(repository, posts);
                }
            }

        } catch (Exception ignored) {
            // Any exception, such as a network error from execute(), ends as a plain failure.
            return Result.failure();
        }

        return Result.success();
    }
}
