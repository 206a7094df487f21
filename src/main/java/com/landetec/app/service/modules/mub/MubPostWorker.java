/*
 * Fetches one page of posts for the module given by the "module_id" input and stores them as
 * EntryRow rows. doWork uses the Blogger API when the config has both a URL and a blog id, and
 * otherwise the WordPress-style ApiService. Blogger paging follows a next-page token and the other
 * API a page number, both kept per module in AppPreferences. Fetched posts go through
 * saveBloggerPosts or saveWordpressPosts, which drop blocked or excluded posts and insert the rest
 * in one batch. Each return path in doWork sets the module's page-loading flag false, and each
 * failure returns output data with "is_has_failed" true.
 */
package com.landetec.app.service.modules.mub;

import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.ApiProvider;

import blogger.BloggerApi;

import blogger.model.Post2;
import blogger.model.PostPage;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import app.model.AppConfig;

import app.entity.EntryRow;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;

import app.repository.AppDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * WorkManager runs doWork on a background thread, so the Retrofit calls below can block with
 * execute() instead of using callbacks.
 */
public class MubPostWorker extends Worker {

    public MubPostWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Maps each Blogger post to an EntryRow tagged with moduleId and inserts every surviving row
     * in a single addEntryRows call. A post is skipped when its bundle is empty or has
     * is_country_blocked or is_excluded set. An exception on one post skips only that post. For
     * example, 3 posts with one excluded insert 2 rows, and 0 survivors write nothing.
     */
    public final void saveBloggerPosts(AppDataStore repository, List<Post2> posts2, int moduleId) {
        ArrayList<EntryRow> postItems = new ArrayList<>();
        for (Post2 g : posts2) {
            try {
                Context appContext = getApplicationContext();

                Bundle bundle = s0.g(appContext, g, true);

                if (!bundle.isEmpty()) {
                    if (!bundle.getBoolean("is_country_blocked", false)) {
                        if (!bundle.getBoolean("is_excluded", false)) {
                            EntryRow postItem = new EntryRow();
                            // Blogger ids are already strings; the WordPress path converts its
                            // numeric ids so both fill the same String field.
                            postItem.postId = g.id;
                            postItem.mubModuleId = moduleId;
                            postItem.title = bundle.getString("title");
                            postItem.date = bundle.getString("date");
                            // Bundle.getLong returns 0 when the key is missing, so such a post
                            // stores 0 rather than failing.
                            postItem.dateMillis = bundle.getLong("date_millis");
                            postItem.content = bundle.getString("content");
                            postItem.format = bundle.getString("format");
                            postItem.duration = bundle.getString("duration");
                            postItem.posta = bundle.getString("posta");
                            postItem.thumb = bundle.getString("thumb");
                            postItem.thumbFull = bundle.getString("thumbFull");
                            postItem.videoUrl = bundle.getString("videoUrl");
                            postItem.streamData = bundle.getString("x_stream_data");
                            postItem.url = bundle.getString("b_url");
                            postItem.categories = bundle.getString("b_categories");
                            postItem.tags = bundle.getString("b_tags");
                            postItem.badge1 = bundle.getString("b_badge1");
                            postItem.badge2 = bundle.getString("b_badge2");
                            postItem.badge3 = bundle.getString("b_badge3");
                            // getBoolean defaults to false, so a missing flag is stored as 0.
                            postItem.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                            postItem.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                            // This is the time of the save, not of the post, and it is read again
                            // for each row.
                            postItem.timestamp = System.currentTimeMillis();

                            postItems.add(postItem);
                        }
                    }
                }

            } catch (Exception e) { }
        }

        // A single batch insert after the loop, skipped when every post was filtered out.
        if (!postItems.isEmpty())
            ((AppDatabase) repository.database).entryRowDao().addEntryRows(postItems);//add to db
    }

    /**
     * Applies the same filters and mapping as saveBloggerPosts to WordPress posts. The numeric id
     * goes through String.valueOf, so id 42 is stored as "42".
     */
    public final void saveWordpressPosts(AppDataStore repository, List<Post> posts, int moduleId) {
        ArrayList<EntryRow> postItems = new ArrayList<>();
        for (Post p : posts) {
            try {
                Context appContext = getApplicationContext();

                Bundle bundle = s0.s(appContext, p, true);

                if (!bundle.isEmpty()) {
                    if (!bundle.getBoolean("is_country_blocked", false)) {
                        if (!bundle.getBoolean("is_excluded", false)) {
                            EntryRow postItem = new EntryRow();
                            postItem.postId = String.valueOf(p.id);
                            postItem.mubModuleId = moduleId;
                            postItem.title = bundle.getString("title");
                            postItem.date = bundle.getString("date");
                            postItem.dateMillis = bundle.getLong("date_millis");
                            postItem.content = bundle.getString("content");
                            postItem.format = bundle.getString("format");
                            postItem.duration = bundle.getString("duration");
                            postItem.posta = bundle.getString("posta");
                            postItem.thumb = bundle.getString("thumb");
                            postItem.thumbFull = bundle.getString("thumbFull");
                            postItem.videoUrl = bundle.getString("videoUrl");
                            postItem.streamData = bundle.getString("x_stream_data");
                            postItem.url = bundle.getString("b_url");
                            postItem.categories = bundle.getString("b_categories");
                            postItem.tags = bundle.getString("b_tags");
                            postItem.badge1 = bundle.getString("b_badge1");
                            postItem.badge2 = bundle.getString("b_badge2");
                            postItem.badge3 = bundle.getString("b_badge3");
                            postItem.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                            postItem.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                            postItem.timestamp = System.currentTimeMillis();

                            postItems.add(postItem);
                        }
                    }
                }

            } catch (Exception e) { }
        }

        if (!postItems.isEmpty())
            ((AppDatabase) repository.database).entryRowDao().addEntryRows(postItems);//add to db
    }

    /**
     * Reads module_id, cat_id and is_load_more from the input, fetches one page from the chosen
     * API and saves it. Any exception, including an IOException from execute(), ends in the catch
     * below as a failure.
     */
    @NonNull
    @Override
    public Result doWork() {
        Context appContext = getApplicationContext();
        // Defaults to -1 when the caller set no module id.
        int moduleId = getInputData().getInt("module_id", -1);

        // Built once so every failure return carries the same is_has_failed marker.
        Data failedState = new Data.Builder().putBoolean("is_has_failed", true).build();

        try {
            // The cast requires the application to be MyApplication; otherwise the
            // ClassCastException is caught below and the work fails.
            AppDataStore repository = ((MyApplication) appContext).getRepository();

            String cateId = getInputData().getString("cat_id");
            boolean isLoadingMore = getInputData().getBoolean("is_load_more", false);

            // The module's orderBy value is sent as the third argument to both APIs. A null module
            // row throws here and the work fails.
            String cateSlug = ((AppDatabase) repository.database).mubModuleDao().getById(moduleId).orderBy;

            //get api setup
            String bUrl = "";
            String bId = "";
            String bToken = "";
            String exclude = "";
            // Used when there is no config; a config value below 15 is raised to 15.
            int postsPerPage = 15;

            AppConfig appConfig = s0.j(appContext);

            if (appConfig != null) {
                bUrl = appConfig.url;
                bId = appConfig.blogId;
                bToken = RemoteConfigs.getBloggerMubApiKey();

                exclude = appConfig.exclude;
                postsPerPage = appConfig.postPerPage;

                // For example, a configured 10 becomes 15, and 20 stays 20.
                if (postsPerPage < 15)
                    postsPerPage = 15;
            }

            // Because of the trim, a URL or id made only of spaces counts as missing and sends the
            // request down the WordPress path.
            boolean hasBloggerApi = !TextUtils.isEmpty(bUrl.trim()) && !TextUtils.isEmpty(bId.trim());

            if (hasBloggerApi) {
                String nextPageToken = AppPreferences.getBloggerMubNextPageToken(appContext, moduleId);
                Response<PostPage> gPerPageResponse = null;

                // Four cases: load more with a stored token fetches the next page; load more
                // without a token makes no request; a first load with no stored token fetches page
                // one; a first load while a token is stored makes no request. Both cases without a
                // request leave the response null and fail below.
                if (isLoadingMore) {
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        gPerPageResponse = BloggerApi.getService().getPostsNextPage(bId, cateId, cateSlug,
                                nextPageToken, postsPerPage, bToken).execute();
                    }
                } else if (TextUtils.isEmpty(nextPageToken)) {
                    gPerPageResponse = BloggerApi.getService().getPosts(bId, cateId, cateSlug,
                            postsPerPage, bToken).execute();
                }

                // A null response means no request was made in the branch above.
                if (gPerPageResponse == null || !gPerPageResponse.isSuccessful()) {
                    AppPreferences.setMubPageLoading(appContext, moduleId, false);
                    return Result.failure(failedState);
                }

                PostPage postPage = gPerPageResponse.body();

                // An empty page saves nothing and leaves the token as it was, yet the work still
                // succeeds.
                if (postPage != null && postPage.items != null && !postPage.items.isEmpty()) {
                    String newNextPageToken = postPage.nextPageToken;
                    String storedNextPageToken = AppPreferences.getBloggerMubNextPageToken(appContext, moduleId);
                    if (!TextUtils.isEmpty(newNextPageToken)) {

                        // The token is written only when it differs from the stored one, ignoring
                        // case.
                        if (!storedNextPageToken.equalsIgnoreCase(newNextPageToken)) {
                            nextPageToken = newNextPageToken;
                            AppPreferences.setBloggerMubNextPageToken(appContext, moduleId, nextPageToken);
                        }

                    } else {
                        // An empty token marks the last page, so a later load more makes no
                        // request and fails.
                        AppPreferences.setBloggerMubNextPageToken(appContext, moduleId, "");
                    }

                    saveBloggerPosts(repository, postPage.items, moduleId);
                }
            } else {
                // Pages are counted from 1. A load more asks for the stored page plus one, so a
                // stored 2 requests page 3.
                int pageNum = 1;

                if (isLoadingMore) {
                    int pageNext = AppPreferences.getWpMubPageNumber(appContext, moduleId) + 1;
                    pageNum = pageNext;
                }

                Response<List<Post>> gPerPageResponse = ApiProvider.getApiService(appContext).listPostsByCategory(cateId, exclude, cateSlug,
                        pageNum, postsPerPage).execute();

                // The body is read before the success check but used only when it holds.
                List<Post> posts = gPerPageResponse.body();

                if (!gPerPageResponse.isSuccessful()) {
                    AppPreferences.setMubPageLoading(appContext, moduleId, false);
                    return Result.failure(failedState);
                }

                if (posts != null && !posts.isEmpty()) {
                    // The page number advances only after a non-empty load-more page. A first load
                    // does not reset it, so a later load more continues from the old stored value.
                    if (isLoadingMore)//only for load more
                        AppPreferences.setWpMubPageNumber(appContext, moduleId, pageNum);

                    saveWordpressPosts(repository, posts, moduleId);
                }
            }

        } catch (Exception e) {
            // The loading flag is cleared here too, so the module does not stay marked as loading
            // after an error.
            AppPreferences.setMubPageLoading(appContext, moduleId, false);
            return Result.failure(failedState);
        }

        AppPreferences.setMubPageLoading(appContext, moduleId, false);
        return Result.success();
    }

}
