/*
 * Runs one page of a post search as a background job and stores the hits as PostSearch rows. The
 * input data gives the query and says whether this is a load-more request. Blogger paging uses a
 * next-page token held in the default SharedPreferences, and WordPress paging uses a stored page
 * number. Each result goes through s0.g or s0.s, and the converted rows are inserted in one batch.
 * The outcome reaches observers through output Data: success carries is_has_failed=false, and
 * failures carry either is_has_failed=true or no_results_found=true.
 */
package com.landetec.app.service.modules.muv;

import retrofit2.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import v4.PostSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MuvPostSearchWorker extends Worker {

    public MuvPostSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Context context = getApplicationContext();

        try {

            MyApplication myApplication = (MyApplication) getApplicationContext();
            AppDataStore dataStore = myApplication.getRepository();

            // The query is null when the input lacks it, and it is passed to the request
            // unchanged.
            String searchQuery = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // Site Configs
            SiteConfig config = s0.k(context);
            String url = "";
            String blogId = "";
            String apiKey = "";
            String include = "";
            // This is only the fallback; when a config exists, config.searchOrderBy replaces it.
            String searchOrderBy = "relevance";
            int postPerPage = 15;

            if (config != null) {
                url = config.url;
                blogId = config.googleBlogId;
                apiKey = RemoteConfigs.getBloggerMuvApiKey();
                // A null or empty include becomes "", so the request always gets a String.
                include = TextUtils.isEmpty(config.include) ? "" : config.include;
                searchOrderBy = config.searchOrderBy;
                // Page size has a floor of 15, for example 10 becomes 15 and 30 stays 30.
                postPerPage = config.postPerPage < 15 ? 15 : config.postPerPage;
            }

            boolean hasBlogger = !TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (hasBlogger) {

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                // An empty token means "start a new search" to the branches below, and a non-empty
                // one means "continue".
                String pageToken = sharedPrefs.getString("blogger_muv_next_page_token_search", "");

                Response<PostPage> response = null;

                // A request is sent in only two cases: load-more with a stored token, or a new
                // search with no stored token. A new search while a token is still stored, or
                // load-more without one, leaves response null and is reported as is_has_failed.
                // The stored token must therefore be cleared before a new query can run.
                if (isLoadMore) {
                    if (!TextUtils.isEmpty(pageToken)) {
                        response = BloggerApi.getService().searchPostsNextPage(blogId, searchQuery, include, searchOrderBy, pageToken, postPerPage, apiKey).execute();
                    }
                } else {
                    if (TextUtils.isEmpty(pageToken)) {
                        response = BloggerApi.getService().searchPosts(blogId, searchQuery, include, searchOrderBy, postPerPage, apiKey).execute();
                    }
                }

                if (response == null || !response.isSuccessful()) {

                    HashMap<String, Object> output = new HashMap<>();
                    output.put("is_has_failed", true);
                    Data resultData = new Data(output);
                    Data.toByteArrayInternal(resultData);

                    return Result.failure(resultData);
                }

                PostPage body = response.body();

                // An empty page is reported as no_results_found instead of success, even on a
                // load-more that goes past the last page.
                if (body == null || body.items == null || body.items.isEmpty()) {

                    HashMap<String, Object> outputs = new HashMap<>();
                    outputs.put("no_results_found", true);
                    Data critData = new Data(outputs);
                    Data.toByteArrayInternal(critData);

                    return Result.failure(critData);
                }

                // Saving the returned token lets the next load-more continue from it. A missing
                // token clears the stored one, so the next load-more sends nothing and a new
                // search becomes possible again.
                String curPageToken = body.nextPageToken;
                String prevPageToken = sharedPrefs.getString("blogger_muv_next_page_token_search", "");

                if (!TextUtils.isEmpty(curPageToken)) {
                    // A token equal to the stored one, ignoring case, is not written again.
                    if (!prevPageToken.equalsIgnoreCase(curPageToken)) {
                        AppPreferences.setBloggerMuvNextPageTokenSearch(context, curPageToken);
                    }
                } else {
                    AppPreferences.setBloggerMuvNextPageTokenSearch(context, "");
                }

                saveBloggerResults(dataStore, body.items);

            } else {

                // page starts at 1. On load-more it is the stored number plus one, so a stored 2
                // requests page 3. A new search always asks for page 1 and does not reset the
                // stored number.
                int page = 1;

                if (isLoadMore) {
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    int prefPage = sharedPrefs.getInt("wp_muv_page_number_search", 1);
                    page = prefPage + 1;
                }

                final Response<List<Post>> response = RetrofitHolder.getApi(context)
                        .searchPosts(searchQuery, searchOrderBy, include, page, postPerPage).execute();

                if (!response.isSuccessful()) {

                    HashMap<String, Object> outputs = new HashMap<>();
                    outputs.put("is_has_failed", true);
                    Data resultData = new Data(outputs);
                    Data.toByteArrayInternal(resultData);

                    return Result.failure(resultData);
                }

                List<Post> posts = response.body();
                // The page number is saved only after a load-more returns posts, so a failed or
                // empty load-more asks for the same page again next time.
                if (posts != null && !posts.isEmpty()) {

                    if (isLoadMore) {
                        AppPreferences.setWpMuvPageNumberSearch(context, page);
                    }

                    saveWordpressResults(dataStore, posts);

                } else {

                    HashMap<String, Object> output = new HashMap<>();
                    output.put("no_results_found", true);
                    Data outputData = new Data(output);
                    Data.toByteArrayInternal(outputData);

                    return Result.failure(outputData);
                }
            }

        } catch (Exception e) {

            // Any exception, including network errors from execute(), is reported to observers the
            // same way as an HTTP failure.
            HashMap<String, Object> output = new HashMap<>();
            output.put("is_has_failed", true);
            Data resultData = new Data(output);
            Data.toByteArrayInternal(resultData);

            return Result.failure(resultData);
        }

        // The success output carries is_has_failed=false so observers can read the same key on
        // every outcome.
        Data resultData = buildResult(false);
        return Result.success(resultData);
    }

    /**
     * Builds PostSearch rows from WordPress posts and inserts them with one insertAll call. A post
     * is dropped on its own when its Bundle is empty or its conversion throws. The method only
     * inserts and never deletes earlier search rows.
     */
    public final void saveWordpressResults(@NonNull AppDataStore dataStore, @NonNull List<Post> posts) {

        List<PostSearch> searchList = new ArrayList<>();

        for (Post post : posts) {

            try {

                Context context = getApplicationContext();
                Bundle result = s0.s(context, post, false);
                if (result.isEmpty()) {
                    continue;
                }

                PostSearch item = new PostSearch();
                // The numeric WordPress id is stored as a String, the same type as the Blogger
                // ids.
                item.postId = String.valueOf(post.id);
                item.title = result.getString("title");
                item.date = result.getString("date");
                item.dateMillis = result.getLong("date_millis");
                item.content = result.getString("content");
                item.format = result.getString("format");
                item.duration = result.getString("duration");
                item.posta = result.getString("posta");
                item.thumb = result.getString("thumb");
                item.thumbFull = result.getString("thumbFull");
                item.videoUrl = result.getString("videoUrl");
                item.streamData = result.getString("x_stream_data");
                item.url = result.getString("b_url");
                item.categories = result.getString("b_categories");
                item.tags = result.getString("b_tags");
                item.badge1 = result.getString("b_badge1");
                item.badge2 = result.getString("b_badge2");
                item.badge3 = result.getString("b_badge3");
                item.isWeb = result.getBoolean("is_web") ? 1 : 0;
                item.isIFrame = result.getBoolean("is_iframe") ? 1 : 0;
                // The time is taken for each item, so rows from one page can carry slightly
                // different timestamps.
                item.timestamp = System.currentTimeMillis();

                searchList.add(item);

            } catch (Exception e) {
            }
        }

        // An empty batch skips the DAO call entirely.
        if (!searchList.isEmpty()) {
            ((AppDatabase) dataStore.database).postSearchDao().insertAll(searchList);
        }
    }

    /**
     * Does the same work as saveWordpressResults for Blogger posts, storing the Blogger post id
     * string as it is.
     */
    public final void saveBloggerResults(@NonNull AppDataStore dataStore, @NonNull List<Post2> posts) {

        List<PostSearch> searchList = new ArrayList<>();

        for (Post2 post : posts) {

            try {

                Context context = getApplicationContext();
                Bundle result = s0.g(context, post, false);
                if (result.isEmpty()) {
                    continue;
                }

                PostSearch item = new PostSearch();
                item.postId = post.id;
                item.title = result.getString("title");
                item.date = result.getString("date");
                item.dateMillis = result.getLong("date_millis");
                item.content = result.getString("content");
                item.format = result.getString("format");
                item.duration = result.getString("duration");
                item.posta = result.getString("posta");
                item.thumb = result.getString("thumb");
                item.thumbFull = result.getString("thumbFull");
                item.videoUrl = result.getString("videoUrl");
                item.streamData = result.getString("x_stream_data");
                item.url = result.getString("b_url");
                item.categories = result.getString("b_categories");
                item.tags = result.getString("b_tags");
                item.badge1 = result.getString("b_badge1");
                item.badge2 = result.getString("b_badge2");
                item.badge3 = result.getString("b_badge3");
                item.isWeb = result.getBoolean("is_web") ? 1 : 0;
                item.isIFrame = result.getBoolean("is_iframe") ? 1 : 0;
                item.timestamp = System.currentTimeMillis();

                searchList.add(item);

            } catch (Exception e) {
            }
        }

        if (!searchList.isEmpty()) {
            ((AppDatabase) dataStore.database).postSearchDao().insertAll(searchList);
        }
    }

    /**
     * Wraps a single is_has_failed flag in Data. doWork only calls this with false, to build its
     * success output.
     */
    @NonNull
    public final Data buildResult(boolean isFailed) {

        Map<String, Object> output = new HashMap<>();
        output.put("is_has_failed", isFailed);
        Data outputData = new Data(output);
        Data.toByteArrayInternal(outputData);

        return outputData;
    }
}
