/*
 * Refreshes the posts the user has saved, as a WorkManager background job. doWork reads every
 * SavedPost row and joins their ids into a comma list. It then fetches fresh data from one of two
 * sources: the Blogger API when the site config has both a URL and a blog id, otherwise the API
 * from RetrofitHolder. Each returned post goes through s0.g or s0.s, and the values of the
 * returned Bundle are copied onto the matching SavedPost row, which is then updated. Posts with no
 * saved row are skipped, never inserted, and the saved-refresh preference flag is set only after a
 * successful response.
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

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import blogger.BloggerApi;

import blogger.model.Post2;


import app.config2.SiteConfig;

import app.network.RetrofitHolder;

import app.repository.AppDataStore;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;

import v4.SavedPost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MuvPostSavedWorker extends Worker {

    public MuvPostSavedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        try {

            Context context = getApplicationContext();
            MyApplication myApplication = (MyApplication) context;
            AppDataStore dataStore = myApplication.getRepository();

            // Site Configs
            SiteConfig config = s0.k(context);
            // Empty defaults make hasBlogger false when no config is found, so the WordPress
            // request is used.
            String url = "";
            String blogId = "";
            String apiKey = "";
            int postPerPage = 15;

            if (config != null) {
                url = config.url;
                blogId = config.googleBlogId;
                apiKey = RemoteConfigs.getBloggerMuvApiKey();
                // Page size has a floor of 15: a configured 10 becomes 15 and 20 stays 20. In this
                // worker the value only reaches the WordPress request.
                postPerPage = config.postPerPage < 15 ? 15 : config.postPerPage;
            }

            // The read is synchronous, which WorkManager permits because Worker.doWork runs on a
            // background thread.
            final List<SavedPost> list = ((AppDatabase) dataStore.database).savedPostDao().getAll();

            // Having no saved posts is reported as failure, not success, so anyone watching this
            // work sees FAILED when the list is empty.
            if (list == null || list.isEmpty()) {
                return Result.failure();
            }

            String postIds = "";
            List<String> items = new ArrayList<>();

            for (SavedPost item : list) {
                items.add(item.postId);
            }

            if (!items.isEmpty()) {
                // For saved ids 12, 34 and 56 this gives "12,34,56". The Blogger branch splits it
                // back into single ids, and the WordPress branch sends it in one request.
                postIds = TextUtils.join(",", items);
            }

            // Catches a joined result that is still empty, for example a single saved row whose
            // postId is an empty string.
            if (TextUtils.isEmpty(postIds)) {
                return Result.failure();
            }

            // Both values must be non-blank after trimming; if either is missing, the code falls
            // back to the WordPress API.
            boolean hasBlogger = !TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (hasBlogger) {

                // Only the first id is fetched with execute(), which blocks this worker thread,
                // and only its success sets the refreshed flag. The other ids use enqueue(), so
                // doWork can return success before their responses arrive; those posts are saved
                // later from the callback.
                boolean isFirst = true;

                // The first post is fetched synchronously, the rest are enqueued
                for (String postId : TextUtils.split(postIds, ",")) {
                    if (isFirst) {
                        Response<Post2> response = BloggerApi.getService().getPost(blogId, postId, apiKey).execute();
                        if (response.isSuccessful()) {
                            AppPreferences.setSavedMuvRefreshed(context, true);
                            saveBloggerPost(dataStore, response);
                        }
                        isFirst = false;
                    } else {
                        BloggerApi.getService().getPost(blogId, postId, apiKey).enqueue(new Callback<Post2>() {
                            @Override
                            public void onResponse(@NonNull Call<Post2> call, @NonNull Response<Post2> response) {
                                // Each callback makes its own executor, submits one save and then
                                // calls shutdown, so that thread ends once the save finishes.
                                Executor executor = Executors.newSingleThreadExecutor();
                                Executors.newFixedThreadPool(3);
                                Handler handler = new Handler(Looper.getMainLooper());

                                // Each async response is written through saveBloggerPost on its own
                                // single-thread executor, not inside the callback.
                                executor.execute(() -> saveBloggerPost(dataStore, response));
                                ((ExecutorService) executor).shutdown();
                            }

                            // A failed request leaves that saved post as it was.
                            @Override
                            public void onFailure(@NonNull Call<Post2> call, @NonNull Throwable t) {

                            }
                        });
                    }
                }

            } else {

                // One request carries all the saved ids together with postPerPage, instead of one
                // request per post as in the Blogger branch.
                final Response<List<Post>> response = RetrofitHolder.getApi(context).listIncludedPosts(postIds, postPerPage).execute();

                if (!response.isSuccessful()) {
                    return Result.failure();
                }

                List<Post> posts = response.body();
                // A null or empty body is not treated as an error: the worker still returns
                // success but does not set the refreshed flag.
                if (posts != null && !posts.isEmpty()) {
                    AppPreferences.setSavedMuvRefreshed(context, true);
                    saveWordpressPosts(dataStore, posts);
                }
            }

        } catch (Exception e) {
            // Any exception ends the work as failure. This includes network I/O errors from
            // execute() and a ClassCastException if the application is not a MyApplication.
            return Result.failure();
        }

        return Result.success();
    }

    /**
     * Refreshes one existing SavedPost from a Blogger response. It returns quietly when the
     * response failed, the body is null, the Bundle from s0.g is empty, or no saved row has the
     * post's id. Any exception also ends it quietly, so neither caller learns whether the row was
     * updated. It runs both on the worker thread and on the executor threads created in the
     * callbacks.
     */
    public final void saveBloggerPost(@NonNull AppDataStore dataStore, @NonNull Response<Post2> response) {

        try {

            // The enqueue callback passes its response in without checking it, so for those calls
            // this check is what filters out HTTP errors.
            if (!response.isSuccessful()) {
                return;
            }

            Post2 post = response.body();
            if (post == null) {
                return;
            }

            Context context = getApplicationContext();

            Bundle result = s0.g(context, post, false);
            if (result.isEmpty()) {
                return;
            }

            // The lookup goes through the data store using the Blogger post id, while the
            // WordPress path queries the DAO directly.
            final SavedPost saved = dataStore.getSavedPost(post.id);

            if (saved == null) {
                return;
            }

            // Every field is overwritten, so a key missing from the Bundle stores null for
            // strings, 0 for dateMillis and 0 for the two flags.
            saved.title = result.getString("title");
            saved.date = result.getString("date");
            saved.dateMillis = result.getLong("date_millis");
            saved.content = result.getString("content");
            saved.format = result.getString("format");
            saved.duration = result.getString("duration");
            saved.posta = result.getString("posta");
            saved.thumb = result.getString("thumb");
            saved.thumbFull = result.getString("thumbFull");
            saved.videoUrl = result.getString("videoUrl");
            saved.streamData = result.getString("x_stream_data");
            saved.url = result.getString("b_url");
            saved.categories = result.getString("b_categories");
            saved.tags = result.getString("b_tags");
            saved.badge1 = result.getString("b_badge1");
            saved.badge2 = result.getString("b_badge2");
            saved.badge3 = result.getString("b_badge3");
            // Booleans are stored as the integers 1 or 0.
            saved.isWeb = result.getBoolean("is_web") ? 1 : 0;
            saved.isIFrame = result.getBoolean("is_iframe") ? 1 : 0;

            ((AppDatabase) dataStore.database).savedPostDao().update(saved);

        } catch (Exception e) {
        }
    }

    /**
     * Does the same copy as saveBloggerPost for a list of WordPress posts, matching rows by the
     * numeric id turned into a String. Each post has its own try, so one failing post does not
     * stop the others. Each matched row is updated on its own, not in a batch.
     */
    public final void saveWordpressPosts(@NonNull AppDataStore dataStore, @NonNull List<Post> posts) {

        for (Post post : posts) {

            try {

                Context context = getApplicationContext();
                Bundle result = s0.s(context, post, false);
                if (result.isEmpty()) {
                    continue;
                }

                final SavedPost saved = ((AppDatabase) dataStore.database).savedPostDao().findById(String.valueOf(post.id));

                if (saved == null) {
                    continue;
                }

                saved.title = result.getString("title");
                saved.date = result.getString("date");
                saved.dateMillis = result.getLong("date_millis");
                saved.content = result.getString("content");
                saved.format = result.getString("format");
                saved.duration = result.getString("duration");
                saved.posta = result.getString("posta");
                saved.thumb = result.getString("thumb");
                saved.thumbFull = result.getString("thumbFull");
                saved.videoUrl = result.getString("videoUrl");
                saved.streamData = result.getString("x_stream_data");
                saved.url = result.getString("b_url");
                saved.categories = result.getString("b_categories");
                saved.tags = result.getString("b_tags");
                saved.badge1 = result.getString("b_badge1");
                saved.badge2 = result.getString("b_badge2");
                saved.badge3 = result.getString("b_badge3");
                saved.isWeb = result.getBoolean("is_web") ? 1 : 0;
                saved.isIFrame = result.getBoolean("is_iframe") ? 1 : 0;

                ((AppDatabase) dataStore.database).savedPostDao().update(saved);

            } catch (Exception e) {
            }
        }
    }
}
