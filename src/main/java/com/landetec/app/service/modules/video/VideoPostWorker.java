/*
 * Loads one page of video posts for a module as a background WorkManager job and stores them
 * tagged with that module id. doWork reads the module id, category and load-more flag from the
 * input and takes a second filter value from the module's row in youtubeVideoDao. It fetches from
 * Blogger when both a URL and a blog id are configured, otherwise from WordPress. Paging state is
 * kept per module in AppPreferences as a Blogger page token or a WordPress page number. Each exit
 * from doWork clears that module's video page loading flag. Posts pass through a Bundle into
 * TitledEntity rows, and any flagged as country blocked or excluded are dropped.
 */
package com.landetec.app.service.modules.video;

import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.api2.ApiProvider;
import app.config3.VideoSettings;
import app.model4.TitledEntity;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import blogger.model.Post2;
import blogger.model.PostPage;

import blogger.BloggerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoPostWorker extends Worker {

    public VideoPostWorker(@NonNull Context context,
                           @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returns Failure on an HTTP error, an unsent Blogger request or any exception, and Success
     * with no output data otherwise. An empty page or null body also counts as Success; then
     * nothing is saved and the paging state stays as it was.
     */
    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // -1 is used when the input lacks a module id and is then passed as is to the DAO lookup
        // and the preference calls.
        int moduleId = getInputData().getInt("module_id", -1);
        int perPage = 15;
        HashMap<String, Object> map = new HashMap<>();
        // data is prepared before the try and is the payload of every Failure returned below.
        Data data = androidx.activity.result.c_2.p(map, "is_has_failed", Boolean.TRUE, map);
        try {
            MyApplication application = (MyApplication) context;
            AppDataStore dataStore = application.getRepository();
            String category = getInputData().getString("cat_id");
            // The orderBy column of this module's row is sent as the third argument of every
            // request; an exception from this lookup ends in the catch as a failure.
            String ftsCategory = ((AppDatabase) dataStore.database).youtubeVideoDao().getById(moduleId).orderBy;
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            String url = "";
            String blogId = "";
            String key = "";
            String orderBy = "";
            int pageCount = 0;

            VideoSettings settings = s0.n(context);

            if (settings != null) {
                url = settings.url;
                blogId = settings.blogId;
                key = RemoteConfigs.getBloggerVideoApiKey();
                // Here orderBy comes from the settings' exclude value, and only the WordPress
                // request uses it.
                orderBy = settings.exclude;
                perPage = settings.postPerPage;
                // Page size has a floor of 15: a setting of 8 becomes 15, while 30 is kept.
                if (perPage < 15) {
                    perPage = 15;
                }
            }

            // Blogger is used when both its URL and blog id are set, WordPress otherwise
            boolean isBlogger = !TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (isBlogger) {
                // Tokens are stored per module, so paging one module leaves the others untouched.
                // Load-more needs a stored token, and a first load is sent only when none is
                // stored; otherwise response stays null and the worker fails.
                String nextToken = AppPreferences.getBloggerVideoNextPageToken(context, moduleId);
                Response<PostPage> response = null;
                if (isLoadMore) {
                    if (!TextUtils.isEmpty(nextToken)) {
                        // page token
                        response = BloggerApi.getService().getPostsNextPage(blogId, category, ftsCategory, nextToken, perPage, key).execute();
                    }
                } else {
                    if (TextUtils.isEmpty(nextToken)) {
                        response = BloggerApi.getService().getPosts(blogId, category, ftsCategory, perPage, key).execute();
                    }
                }

                // A successful response with a null body or no items falls through to Success
                // without touching the token.
                if (response != null && response.isSuccessful()) {
                    PostPage postPage = response.body();
                    if (postPage != null) {
                        List<Post2> item = postPage.items;
                        if (item != null && !item.isEmpty()) {
                            String token = postPage.nextPageToken;
                            String cachedPageToken = AppPreferences.getBloggerVideoNextPageToken(context, moduleId);
                            // An empty next token clears the stored one, so the next load-more for
                            // this module sends no request and returns a failure.
                            if (!TextUtils.isEmpty(token)) {
                                if (!cachedPageToken.equalsIgnoreCase(token)) {
                                    AppPreferences.setBloggerVideoNextPageToken(context, moduleId, token);
                                }
                            } else {
                                AppPreferences.setBloggerVideoNextPageToken(context, moduleId, "");
                            }
                            saveBloggerVideos(dataStore, postPage.items, moduleId);
                        }
                    }
                } else {
                    // The loading flag is cleared before every return in doWork, so the module's
                    // loading state is released whether the run succeeds or fails.
                    AppPreferences.setVideoPageLoading(context, moduleId, false);
                    return new Result.Failure(data);
                }
            } else {
                if (isLoadMore) {
                    // With page 2 stored, load-more asks for page 3; a first load always asks for
                    // page 1.
                    int page = AppPreferences.getWpVideoPageNumber(context, moduleId);
                    pageCount = page + 1;
                } else {
                    pageCount = 1;
                }
                Response<List<Post>> response = ApiProvider.getApiService(context).listPostsByCategory(category, orderBy, ftsCategory, pageCount, perPage).execute();
                if (!response.isSuccessful()) {
                    AppPreferences.setVideoPageLoading(context, moduleId, false);
                    return new Result.Failure(data);
                }

                List<Post> videos = response.body();
                // The page number is saved only for a load-more that returned posts, so an empty
                // or failed load-more repeats the same page next time.
                if (videos != null && !videos.isEmpty()) {
                    if (isLoadMore) {
                        AppPreferences.setWpVideoPageNumber(context, moduleId, pageCount);
                    }
                    saveWordPressVideos(dataStore, videos, moduleId);
                }
            }
        } catch (Exception e) {
            // Any exception in the try, from the lookup, the requests or the save methods, lands
            // here and still clears the loading flag.
            AppPreferences.setVideoPageLoading(context, moduleId, false);
            return new Result.Failure(data);
        }
        AppPreferences.setVideoPageLoading(context, moduleId, false);
        // This Success carries no output data, unlike the search worker, which sets is_has_failed
        // to false.
        return new Result.Success();
    }

    /**
     * Builds one TitledEntity per usable post, with the Blogger post id in subtitle and moduleId
     * in count. A post is skipped when its Bundle is empty, when it is flagged is_country_blocked
     * or is_excluded, or when its conversion throws.
     */
    public final void saveBloggerVideos(AppDataStore dataStore, List<Post2> posts,
                                        int moduleId) {
        List<TitledEntity> postEntities = new ArrayList<>();
        for (Post2 p : posts) {
            try {
                Context context = getApplicationContext();
                // The third argument is true here, while the search worker passes false and does
                // not check the two flags.
                Bundle bundle = s0.g(context, p, true);
                if (bundle.isEmpty() || bundle.getBoolean("is_country_blocked", false) ||
                        bundle.getBoolean("is_excluded", false)) {
                    continue;
                }
                TitledEntity e = new TitledEntity();
                e.subtitle = p.id;
                e.count = moduleId;
                e.title = (bundle.getString("title"));
                e.date = (bundle.getString("date"));
                // Missing keys fall back to Bundle defaults: null for strings, 0 for date_millis,
                // and false, stored as 0, for is_web and is_iframe.
                e.dateMillis = bundle.getLong("date_millis");
                e.content = (bundle.getString("content"));
                e.format = (bundle.getString("format"));
                e.duration = (bundle.getString("duration"));
                e.posta = (bundle.getString("posta"));
                e.thumb = (bundle.getString("thumb"));
                e.thumbFull = (bundle.getString("thumbFull"));
                e.videoUrl = (bundle.getString("videoUrl"));
                e.streamData = (bundle.getString("x_stream_data"));
                e.url = (bundle.getString("b_url"));
                e.categories = (bundle.getString("b_categories"));
                e.tags = (bundle.getString("b_tags"));
                e.badge1 = (bundle.getString("b_badge1"));
                e.badge2 = (bundle.getString("b_badge2"));
                e.badge3 = (bundle.getString("b_badge3"));
                e.isWeb = (bundle.getBoolean("is_web") ? 1 : 0);
                e.isIFrame = (bundle.getBoolean("is_iframe") ? 1 : 0);
                e.timestamp = (System.currentTimeMillis());
                postEntities.add(e);
            } catch (Exception e) {
                // continue
            }
        }
        // The rows go to videoPostDao in one batch, and only when at least one post passed the
        // filters.
        if (!postEntities.isEmpty()) {
            ((AppDatabase) dataStore.database).videoPostDao().insertAll(postEntities);
        }
    }

    /**
     * Same filtering and mapping as saveBloggerVideos, for WordPress posts; the numeric id is
     * stored as text in subtitle, so 108 becomes "108".
     */
    public final void saveWordPressVideos(AppDataStore dataStore, List<Post> posts,
                                          int moduleId) {
        List<TitledEntity> postEntities = new ArrayList<>();
        for (Post p : posts) {
            try {
                Context context = getApplicationContext();
                Bundle bundle = s0.s(context, p, true);
                if (bundle.isEmpty() || bundle.getBoolean("is_country_blocked", false) ||
                        bundle.getBoolean("is_excluded", false)) {
                    continue;
                }

                TitledEntity e = new TitledEntity();
                e.subtitle = String.valueOf(p.id);
                e.count = moduleId;
                e.title = (bundle.getString("title"));
                e.date = (bundle.getString("date"));
                e.dateMillis = bundle.getLong("date_millis");
                e.content = (bundle.getString("content"));
                e.format = (bundle.getString("format"));
                e.duration = (bundle.getString("duration"));
                e.posta = (bundle.getString("posta"));
                e.thumb = (bundle.getString("thumb"));
                e.thumbFull = (bundle.getString("thumbFull"));
                e.videoUrl = (bundle.getString("videoUrl"));
                e.streamData = (bundle.getString("x_stream_data"));
                e.url = (bundle.getString("b_url"));
                e.categories = (bundle.getString("b_categories"));
                e.tags = (bundle.getString("b_tags"));
                e.badge1 = (bundle.getString("b_badge1"));
                e.badge2 = (bundle.getString("b_badge2"));
                e.badge3 = (bundle.getString("b_badge3"));
                e.isWeb = (bundle.getBoolean("is_web") ? 1 : 0);
                e.isIFrame = (bundle.getBoolean("is_iframe") ? 1 : 0);
                e.timestamp = (System.currentTimeMillis());
                postEntities.add(e);
            } catch (Exception e) {
                // continue
            }
        }
        if (!postEntities.isEmpty()) {
            ((AppDatabase) dataStore.database).videoPostDao().insertAll(postEntities);
        }
    }
}
