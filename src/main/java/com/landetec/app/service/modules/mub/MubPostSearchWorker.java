/*
 * Runs a search against Blogger or WordPress as a background WorkManager job and stores the hits
 * as FeedRow rows through feedRowDao. doWork takes search_query and is_load_more from its input
 * and reads settings from the AppConfig returned by s0.j. It uses the Blogger API only when the
 * config has both a url and a blog id. Paging state is kept in default SharedPreferences as a
 * Blogger page token or a WordPress page number. The output data carries is_has_failed, built by
 * createResultData, or carries only no_results_found when a page comes back empty.
 */
package com.landetec.app.service.modules.mub;

import retrofit2.Response;

import android.content.Context;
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

import api.ApiProvider;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.entity.FeedRow;
import app.model.AppConfig;
import app.repository.AppDataStore;

import blogger.BloggerApi;
import blogger.model.Post2;
import blogger.model.PostPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("NullableProblems")
public class MubPostSearchWorker extends Worker {

    public MubPostSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data resultData;

        Context context = getApplicationContext();

        try {

            AppDataStore appDataStore = ((MyApplication) context).getRepository();

            String searchQuery = getInputData().getString("search_query");

            boolean isLoadingMore = getInputData().getBoolean("is_load_more", false);


            String isBlogger = "";
            String mubApiKey = "";
            String id = "";
            String include = "";
            // These defaults hold when appConfig is null: relevance order, 15 results per page, no
            // include label, and the WordPress branch.
            String orderBy = "relevance";

            int limit = 15;

            AppConfig appConfig = s0.j(context);

            if (appConfig != null) {
                isBlogger = appConfig.url;
                id = appConfig.blogId;
                mubApiKey = RemoteConfigs.getBloggerMubApiKey();

                // include keeps its empty default unless the config supplies a value.
                if (!TextUtils.isEmpty(appConfig.include)) {
                    include = appConfig.include;
                }

                // searchOrderBy replaces the default outright, and only the WordPress branch falls
                // back to "relevance" when it is empty.
                orderBy = appConfig.searchOrderBy;
                limit = appConfig.postPerPage;
                // The page size is at least 15; for example, a postPerPage of 8 becomes 15.
                if (limit < 15) {
                    limit = 15;
                }
            }

            if (!isBlogger.trim().isEmpty() && !id.trim().isEmpty()) {
                // The token is read once and decides which of the two requests is sent.
                String nextPageToken = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("blogger_mub_next_page_token_search", "");

                Response<PostPage> response = null;

                // Load-more runs only when a token is stored, and a fresh search runs only when
                // none is stored. In the other two cases response stays null and the worker fails
                // with is_has_failed true.
                if (isLoadingMore) {
                    if (!nextPageToken.isEmpty())
                        response = BloggerApi.getService()
                                .searchPostsNextPage(id, searchQuery,
                                        include,
                                        orderBy,
                                        nextPageToken, limit, mubApiKey)
                                .execute();
                } else {
                    if (nextPageToken.isEmpty())
                        response = BloggerApi.getService()
                                .searchPosts(id, searchQuery,
                                        include,
                                        orderBy, limit, mubApiKey)
                                .execute();
                }

                if (response == null || !response.isSuccessful()) {
                    resultData = createResultData(true);

                    return Result.failure(resultData);
                } else {
                    PostPage postPage = response.body();

                    // An empty page returns only no_results_found, with no is_has_failed key,
                    // which sets it apart from the error result.
                    if (postPage == null || postPage.items == null || postPage.items.isEmpty()) {
                        HashMap<String, Object> resultParams = new HashMap<>();
                        resultParams.put("no_results_found", true);

                        resultData = new Data(resultParams);

                        Data.toByteArrayInternal(resultData);

                        return Result.failure(resultData);
                    } else {
                        String newPageToken = postPage.nextPageToken;

                        String isLoading = PreferenceManager.getDefaultSharedPreferences(context)
                                .getString("blogger_mub_next_page_token_search", "");

                        // A missing next token clears the stored one, so a following load-more
                        // sends nothing and fails. A new token is written only if it differs,
                        // ignoring case, from the stored one.
                        if (TextUtils.isEmpty(newPageToken)) {
                            AppPreferences.setBloggerMubNextPageTokenSearch(context, "");
                        } else {
                            if (!isLoading.equalsIgnoreCase(newPageToken)) {
                                AppPreferences.setBloggerMubNextPageTokenSearch(context, newPageToken);
                            }
                        }

                        // Unlike the related-posts save, every non-empty Bundle is stored here,
                        // and is_country_blocked is not checked.
                        cacheBloggerSearch(appDataStore, postPage.items);
                    }
                }
            } else {

                int pageNumber = 1;

                if (isLoadingMore) {
                    // Load-more asks for the stored page plus one; for example, a stored 2 gives
                    // page 3. A fresh search always asks for page 1 and leaves the stored number
                    // unchanged.
                    pageNumber = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("wp_mub_page_number_search", 1);

                    pageNumber += 1;
                }

                if (TextUtils.isEmpty(orderBy)) orderBy = "relevance";
                Response<List<Post>> response
                        = ApiProvider.getApiService(context)
                        .searchPosts(searchQuery, orderBy, include, pageNumber, limit)
                        .execute();

                if (!response.isSuccessful()) {
                    // An HTTP error gives is_has_failed true.
                    return Result.failure(createResultData(true));
                } else {
                    List<Post> posts = response.body();

                    if (posts == null || posts.isEmpty()) {
                        HashMap<String, Object> resultParams = new HashMap<>();

                        resultParams.put("no_results_found", true);

                        resultData = new Data(resultParams);

                        Data.toByteArrayInternal(resultData);

                        return Result.failure(resultData);
                    } else {
                        // The stored page advances only after a non-empty load-more page, so a
                        // failed or empty page is asked for again next time.
                        if (isLoadingMore) {
                            AppPreferences.setWpMubPageNumberSearch(context, pageNumber);
                        }

                        cacheWordpressSearch(appDataStore, posts);
                    }

                }

            }

        } catch (Exception ex) {
            // Any exception, such as an I/O error from execute, ends in is_has_failed true.
            return Result.failure(createResultData(true));
        }

        // Success carries is_has_failed set to false.
        return Result.success(createResultData(false));
    }

    /**
     * Wraps a single is_has_failed flag in WorkManager Data, the form used by both the error and
     * the success results.
     */
    @NonNull
    public final Data createResultData(boolean isHasFailed) {
        Map<String, Object> resultParams = new HashMap<>();

        resultParams.put("is_has_failed", isHasFailed);

        Data resultData = new Data(resultParams);

        Data.toByteArrayInternal(resultData);

        return resultData;
    }

    /**
     * Turns each Blogger hit into a FeedRow, passing false as the third argument to s0.g. Items
     * with an empty Bundle, or that throw, are skipped one by one, and the batch is inserted only
     * if it is not empty.
     */
    public final void cacheBloggerSearch(AppDataStore appDataStore, List<Post2> items) {
        ArrayList<FeedRow> toStore = new ArrayList<>();

        FeedRow entity;
        for (Post2 item : items) {
            try {
                Bundle data = s0.g(getApplicationContext(), item, false);

                if (!data.isEmpty()) {


                    entity = new FeedRow();

                    entity.postId = item.id;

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
                    // Time of insertion in epoch milliseconds.
                    entity.timestamp = System.currentTimeMillis();

                    toStore.add(entity);
                }
            } catch (Exception ignored) {

            }
        }

        if (!toStore.isEmpty()) {
            ((AppDatabase) appDataStore.database).feedRowDao().insertAll(toStore);
        }
    }

    /**
     * Does the same as cacheBloggerSearch for WordPress hits, using s0.s and storing the post id
     * as text via String.valueOf.
     */
    public final void cacheWordpressSearch(AppDataStore appDataStore, List<Post> items) {
        ArrayList<FeedRow> toStore = new ArrayList<>();

        FeedRow entity;
        for (Post item : items) {
            try {
                Bundle data = s0.s(getApplicationContext(), item, false);

                if (!data.isEmpty()) {
                    entity = new FeedRow();

                    entity.postId = String.valueOf(item.id);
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
                    entity.timestamp = System.currentTimeMillis();

                    toStore.add(entity);
                }
            } catch (Exception ignored) {

            }
        }

        if (!toStore.isEmpty()) {
            ((AppDatabase) appDataStore.database).feedRowDao().insertAll(toStore);
        }
    }
}
