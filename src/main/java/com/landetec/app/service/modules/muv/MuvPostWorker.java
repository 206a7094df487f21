/*
 * Loads one page of posts for the module given by module_id and stores them as MuvPost rows tagged
 * with that module. The module's orderBy value from the muvModule table is the sort argument, and
 * the input data supplies the category id and the load-more flag. Paging state is kept per module,
 * as a Blogger next-page token or a WordPress page number, read and written through AppPreferences
 * with the module id. Every return from doWork, success or failure, first clears that module's
 * page-loading flag through setMuvPageLoading.
 */
package com.landetec.app.service.modules.muv;

import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import blogger.BloggerApi;

import blogger.model.Post2;
import blogger.model.PostPage;

import app.config2.SiteConfig;

import app.network.RetrofitHolder;

import app.repository.AppDataStore;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;

import v4.MuvPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MuvPostWorker extends Worker {

    public MuvPostWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        final Context context = getApplicationContext();

        // Defaults to -1 when the input lacks module_id. The same id is used for the module
        // lookup, every preference call and every stored row.
        int moduleId = getInputData().getInt("module_id", -1);

        // The failure Data is built before the work starts, so every failure return carries the
        // same is_has_failed=true payload; success returns no output data.
        Map<String, Object> outputs = new HashMap<>();
        outputs.put("is_has_failed", true);
        Data failureData = new Data(outputs);
        Data.toByteArrayInternal(failureData);

        try {

            final MyApplication app = (MyApplication) getApplicationContext();
            final AppDataStore dataStore = app.getRepository();

            final String catId = getInputData().getString("cat_id");
            // If no module row exists for the id, reading orderBy throws, and the catch reports
            // failure.
            final String slug = ((AppDatabase) dataStore.database).muvModuleDao().getById(moduleId).orderBy;
            final boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // Site Configs
            SiteConfig config = s0.k(context);
            String url = "";
            String blogId = "";
            String apiKey = "";
            String excludeCats = "";
            int postPerPage = 15;

            if (config != null) {
                url = config.url;
                blogId = config.googleBlogId;
                apiKey = RemoteConfigs.getBloggerMuvApiKey();
                // The excluded categories go only to the WordPress request.
                excludeCats = config.exclude;
                // Page size has a floor of 15: a configured 12 becomes 15 and 25 stays 25.
                postPerPage = config.postPerPage < 15 ? 15 : config.postPerPage;
            }

            boolean hasBlogger = !TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (hasBlogger) {

                // Each module keeps its own token, so paging one module does not affect another.
                String pageToken = AppPreferences.getBloggerMuvNextPageToken(context, moduleId);
                Response<PostPage> response = null;

                // As in the search worker, a request is sent only for load-more with a token or a
                // first load without one. Any other combination leaves response null and returns
                // failure.
                if (isLoadMore) {
                    if (!TextUtils.isEmpty(pageToken)) {
                        response = BloggerApi.getService().getPostsNextPage(blogId, catId, slug, pageToken, postPerPage, apiKey).execute();
                    }

                } else {
                    if (TextUtils.isEmpty(pageToken)) {
                        response = BloggerApi.getService().getPosts(blogId, catId, slug, postPerPage, apiKey).execute();
                    }
                }

                if (response == null || !response.isSuccessful()) {
                    AppPreferences.setMuvPageLoading(context, moduleId, false);
                    return Result.failure(failureData);
                }

                PostPage body = response.body();

                // A successful response with a null body or no items falls through to success and
                // leaves the stored token unchanged.
                if (body != null) {

                    if (body.items != null && !body.items.isEmpty()) {

                        String curPageToken = body.nextPageToken;
                        String prevPageToken = AppPreferences.getBloggerMuvNextPageToken(context, moduleId);

                        // A returned token is kept for the next load-more, and a missing one
                        // clears the stored token, so a later load-more sends no request.
                        if (!TextUtils.isEmpty(curPageToken)) {
                            if (!prevPageToken.equalsIgnoreCase(curPageToken)) {
                                AppPreferences.setBloggerMuvNextPageToken(context, moduleId, curPageToken);
                            }
                        } else {
                            AppPreferences.setBloggerMuvNextPageToken(context, moduleId, "");
                        }

                        saveBloggerPosts(dataStore, body.items, moduleId);
                    }
                }
            } else {

                // page is 1 for a first load. For load-more it is the stored number plus one, so a
                // stored 3 requests page 4.
                int page = 1;

                if (isLoadMore) {
                    int prefPage = AppPreferences.getWpMuvPageNumber(context, moduleId);
                    page = prefPage + 1;
                }

                final Response<List<Post>> response = RetrofitHolder.getApi(context)
                        .listPostsByCategory(catId, excludeCats, slug, page, postPerPage).execute();

                if (!response.isSuccessful()) {
                    AppPreferences.setMuvPageLoading(context, moduleId, false);
                    return Result.failure(failureData);
                }

                List<Post> posts = response.body();
                // An empty page still ends in success and leaves the page number as it was, while
                // the search worker reports the same case as no_results_found.
                if (posts != null && !posts.isEmpty()) {

                    if (isLoadMore) {
                        AppPreferences.setWpMuvPageNumber(context, moduleId, page);
                    }
                    saveWordpressPosts(dataStore, posts, moduleId);
                }
            }

        } catch (Exception e) {
            AppPreferences.setMuvPageLoading(context, moduleId, false);
            return Result.failure(failureData);
        }

        AppPreferences.setMuvPageLoading(context, moduleId, false);
        return Result.success();
    }

    /**
     * Turns WordPress posts into MuvPost rows for one module and inserts them in a single batch.
     * Calling s0.s with true lets the Bundle carry is_country_blocked and is_excluded. Posts
     * marked with either flag, posts with an empty Bundle and posts whose conversion throws are
     * left out. Both flags default to false when absent, so such posts are kept.
     */
    public final void saveWordpressPosts(@NonNull AppDataStore dataStore, @NonNull List<Post> posts, final int moduleId) {

        List<MuvPost> list = new ArrayList<>();

        for (Post post : posts) {

            try {

                Context context = getApplicationContext();
                Bundle result = s0.s(context, post, true);

                if (result.isEmpty() ||
                        result.getBoolean("is_country_blocked", false) ||
                        result.getBoolean("is_excluded", false)) {

                    continue;
                }

                MuvPost muvPost = new MuvPost();
                muvPost.postId = String.valueOf(post.id);
                // The module id tag lets rows from different modules share one table.
                muvPost.moduleId = moduleId;
                muvPost.title = result.getString("title");
                muvPost.date = result.getString("date");
                muvPost.dateMillis = result.getLong("date_millis");
                muvPost.content = result.getString("content");
                muvPost.format = result.getString("format");
                muvPost.duration = result.getString("duration");
                muvPost.posta = result.getString("posta");
                muvPost.thumb = result.getString("thumb");
                muvPost.thumbFull = result.getString("thumbFull");
                muvPost.videoUrl = result.getString("videoUrl");
                muvPost.streamData = result.getString("x_stream_data");
                muvPost.url = result.getString("b_url");
                muvPost.categories = result.getString("b_categories");
                muvPost.tags = result.getString("b_tags");
                muvPost.badge1 = result.getString("b_badge1");
                muvPost.badge2 = result.getString("b_badge2");
                muvPost.badge3 = result.getString("b_badge3");
                muvPost.isWeb = result.getBoolean("is_web") ? 1 : 0;
                muvPost.isIFrame = result.getBoolean("is_iframe") ? 1 : 0;
                // The time is taken for each row as it is built, so posts in one page can differ
                // by a few milliseconds.
                muvPost.timestamp = System.currentTimeMillis();

                list.add(muvPost);

            } catch (Exception e) {
            }
        }

        // Nothing is inserted when every post was filtered out or failed.
        if (!list.isEmpty()) {
            ((AppDatabase) dataStore.database).muvPostDao().insertAndReturnIds(list);
        }
    }

    /**
     * Does the same work as saveWordpressPosts for Blogger posts: it calls s0.g with true, applies
     * the same country and exclusion filters, and stores the Blogger id string as it is.
     */
    public final void saveBloggerPosts(@NonNull AppDataStore dataStore, @NonNull List<Post2> posts, final int moduleId) {

        List<MuvPost> list = new ArrayList<>();

        for (Post2 post : posts) {

            try {

                Context context = getApplicationContext();
                Bundle result = s0.g(context, post, true);

                if (result.isEmpty() ||
                        result.getBoolean("is_country_blocked", false) ||
                        result.getBoolean("is_excluded", false)) {

                    continue;
                }

                MuvPost muvPost = new MuvPost();
                muvPost.postId = post.id;
                muvPost.moduleId = moduleId;
                muvPost.title = result.getString("title");
                muvPost.date = result.getString("date");
                muvPost.dateMillis = result.getLong("date_millis");
                muvPost.content = result.getString("content");
                muvPost.format = result.getString("format");
                muvPost.duration = result.getString("duration");
                muvPost.posta = result.getString("posta");
                muvPost.thumb = result.getString("thumb");
                muvPost.thumbFull = result.getString("thumbFull");
                muvPost.videoUrl = result.getString("videoUrl");
                muvPost.streamData = result.getString("x_stream_data");
                muvPost.url = result.getString("b_url");
                muvPost.categories = result.getString("b_categories");
                muvPost.tags = result.getString("b_tags");
                muvPost.badge1 = result.getString("b_badge1");
                muvPost.badge2 = result.getString("b_badge2");
                muvPost.badge3 = result.getString("b_badge3");
                muvPost.isWeb = result.getBoolean("is_web") ? 1 : 0;
                muvPost.isIFrame = result.getBoolean("is_iframe") ? 1 : 0;
                muvPost.timestamp = System.currentTimeMillis();

                list.add(muvPost);

            } catch (Exception e) {
            }
        }

        if (!list.isEmpty()) {
            ((AppDatabase) dataStore.database).muvPostDao().insertAndReturnIds(list);
        }
    }
}
