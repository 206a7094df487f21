/*
 * Runs in the background as a WorkManager job that fetches posts related to one post and stores
 * them as RelatedPostEntity rows through relatedPostDao. doWork reads the post id, categories,
 * tags and a load-more flag from its input. It builds query settings from the AppConfig returned
 * by s0.j, then sends a Blogger request when the config has both a url and a blog id, and a
 * WordPress request otherwise. Paging state is kept in default SharedPreferences as a Blogger page
 * token or a WordPress page number, and each is written only after a non-empty successful page.
 * The two save methods turn each fetched post into a row and insert all rows in one batch.
 */
package com.landetec.app.service.modules.mub;

import retrofit2.Call;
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
import app.entity.RelatedPostEntity;
import app.model.AppConfig;
import app.repository.AppDataStore;

import blogger.BloggerApi;
import blogger.model.Post2;
import blogger.model.PostPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MubPostRelatedWorker extends Worker {

    public MubPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data resultData;
        Context context = getApplicationContext();

        // Every failure return below reuses this data, so a failed run always reports
        // is_has_failed true, while the success result carries no output data.
        HashMap<String, Object> resultParams = new HashMap<>();
        resultParams.put("is_has_failed", true);

        resultData = new Data(resultParams);

        Data.toByteArrayInternal(resultData);

        try {
            // The cast requires the Application to be MyApplication; a ClassCastException here is
            // caught below and turns into the failure result.
            AppDataStore appDataStore = ((MyApplication) context).getRepository();

            String postId = getInputData().getString("post_id");
            String categories = getInputData().getString("is_post_categories");
            String tags = getInputData().getString("is_post_tags");
            // is_load_more defaults to false, so a request without the flag loads a fresh first
            // page.
            boolean isLoadingMore = getInputData().getBoolean("is_load_more", false);


            AppConfig appConfig = s0.j(context);

            // These defaults hold when appConfig is null: isBlogger stays false, so the WordPress
            // path runs with ten items ordered by date and no excluded labels.
            boolean isBlogger = false;
            int itemsLimit = 10;
            String mubApiKey = "";
            String orderBy = "date";
            String id = "";
            String exclude = "";


            if (appConfig != null) {
                id = appConfig.blogId;
                mubApiKey = RemoteConfigs.getBloggerMubApiKey();
                // Blogger is used only when both the config url and blogId are non-empty.
                isBlogger = !TextUtils.isEmpty(appConfig.url) && !TextUtils.isEmpty(id);
                orderBy = appConfig.relatedOrderBy;
                itemsLimit = appConfig.relatedPerPage;
                // The page size is raised to at least ten; for example, a relatedPerPage of 5
                // becomes 10, while 25 stays 25.
                if (itemsLimit < 10) {
                    itemsLimit = 10;
                }

                // Excluded labels are only used when the post has no tags
                if (!TextUtils.isEmpty(appConfig.exclude) && TextUtils.isEmpty(tags)) {
                    exclude = appConfig.exclude;
                }

                // Label trimming runs only for Blogger, and only when categories contains a comma,
                // so a single label is sent unchanged.
                if (isBlogger && categories != null && categories.contains(",")) {
                    String[] splitCategories = categories.split(",");
                    List<String> newList = new ArrayList<>(Arrays.asList(splitCategories));

                    // A single include label is dropped from the list. List.remove takes out only
                    // its first occurrence, so a label listed twice still survives once.
                    if (!TextUtils.isEmpty(appConfig.include) && !appConfig.include.contains(",") && !newList.isEmpty()) {
                        newList.remove(appConfig.include);
                    }

                    if (!TextUtils.isEmpty(appConfig.exclude)) {
                        String[] splitExclude = appConfig.exclude.split(",");
                        // Each excluded label is removed the same way. For example, categories
                        // "A,B,C,D" with include "B" and exclude "D" leave [A, C], which is joined
                        // back as "A,C".
                        for (String excludeVal : splitExclude) {

                            if (!newList.isEmpty()) {
                                newList.remove(excludeVal);
                            }
                        }
                    }

                    // At most two labels are queried
                    if (newList.size() > 2) {
                        // For example, a remaining list [A, C, E] is sent as "A,C".
                        categories = TextUtils.join(",", newList.subList(0, 2));
                    } else {
                        categories = TextUtils.join(",", newList);
                    }
                }
            }


            if (isBlogger) {

                Response<PostPage> response = null;

                if (isLoadingMore) {
                    // Loading another page needs the stored token. When the token is empty,
                    // response stays null and the check below returns failure.
                    String nextPageToken = PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("blogger_mub_next_page_token_related", "");
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        response = BloggerApi.getService().getPostsNextPage(id, categories, orderBy,
                                nextPageToken, itemsLimit, mubApiKey).execute();
                    }
                } else {
                    // A fresh load calls clearChannelTable before the request, so the clear
                    // happens even if the fetch then fails.
                    appDataStore.clearChannelTable();
                    response = BloggerApi.getService().getPosts(id, categories, orderBy, itemsLimit, mubApiKey).execute();
                }

                if (response == null || !response.isSuccessful()) {
                    return new Result.Failure(resultData);
                }

                PostPage postPage = response.body();

                // An empty page counts as a failure and leaves the stored token as it was.
                if (postPage == null || postPage.items == null || postPage.items.isEmpty()) {
                    return new Result.Failure(resultData);
                }

                String nextPageToken = postPage.nextPageToken;
                String savedToken = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("blogger_mub_next_page_token_related", "");

                // A new token is stored only if it differs, ignoring case, from the saved one. A
                // missing token clears the saved one, so the next load-more sends no request and
                // fails.
                if (!TextUtils.isEmpty(nextPageToken)) {
                    if (!savedToken.equalsIgnoreCase(nextPageToken)) {
                        AppPreferences.setBloggerMubNextPageTokenRelated(context, nextPageToken);
                    }
                } else {
                    AppPreferences.setBloggerMubNextPageTokenRelated(context, "");
                }

                this.saveBloggerRelated(appDataStore, postPage.items);
            } else {
                int pageNumber = 1;

                if (isLoadingMore) {
                    // Load-more asks for the page after the stored one; for example, a stored 3
                    // gives page 4, and with nothing stored the default of 1 gives page 2.
                    pageNumber = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("wp_mub_page_number_related", 1) + 1;
                } else {
                    // A fresh load resets the stored page number to 1 before the request is made.
                    AppPreferences.setWpMubPageNumberRelated(context, pageNumber);
                }

                Call<List<Post>> call;

                // One of four endpoints is picked by whether tags and exclude are non-empty. Each
                // of them passes postId, categories, orderBy, the page number and the limit.
                if (!TextUtils.isEmpty(tags)) {
                    if (!TextUtils.isEmpty(exclude)) {
                        call = ApiProvider.getApiService(context)
                                .listPosts(
                                        tags, postId, categories, exclude, orderBy,
                                        pageNumber, itemsLimit);
                    } else {
                        call = ApiProvider.getApiService(context)
                                .listPostsByTag(tags, postId, categories, orderBy, pageNumber, itemsLimit);
                    }
                } else {
                    if (!TextUtils.isEmpty(exclude)) {
                        call = ApiProvider.getApiService(context)
                                .listPostsExcluding(postId, categories, exclude, orderBy, pageNumber, itemsLimit);
                    } else {
                        call = ApiProvider.getApiService(context)
                                .listPostsByCategoryExcluding(postId, categories, orderBy, pageNumber, itemsLimit);
                    }
                }

                // execute runs the call synchronously on the worker thread, so network errors
                // throw and reach the catch below.
                Response<List<Post>> response = call.execute();

                if (!response.isSuccessful()) {
                    return new Result.Failure(resultData);
                }

                List<Post> posts = response.body();

                if (posts == null || posts.isEmpty()) {
                    return new Result.Failure(resultData);
                }

                // The page number advances only after a non-empty page, so a failed load-more asks
                // for the same page next time.
                if (isLoadingMore) {
                    AppPreferences.setWpMubPageNumberRelated(context, pageNumber);
                }

                this.saveWordpressRelated(appDataStore, posts);
            }
        } catch (Exception ignored) {
            return new Result.Failure(resultData);
        }

        // Success is returned even when the save method filters out every post and nothing is
        // inserted.
        return new Result.Success();
    }

    /**
     * Converts each Blogger post through the Bundle from s0.g and inserts the rows in one batch.
     * Items whose bundle is empty or has is_country_blocked set are skipped. An exception on one
     * item skips only that item. When no row survives, insertAll is not called.
     */
    public final void saveBloggerRelated(AppDataStore appDataStore, List<Post2> items) {
        ArrayList<RelatedPostEntity> toStore = new ArrayList<>();

        RelatedPostEntity entity;
        for (Post2 item : items) {
            try {
                Bundle data = s0.g(getApplicationContext(), item, true);

                if (!data.isEmpty()) {
                    if (!data.getBoolean("is_country_blocked", false)) {

                        entity = new RelatedPostEntity();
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
                        // Bundle booleans are stored as 1 or 0, and a missing key reads as false,
                        // so it is stored as 0.
                        entity.isWeb = data.getBoolean("is_web") ? 1 : 0;
                        entity.isIFrame = data.getBoolean("is_iframe") ? 1 : 0;
                        // Each row is stamped with the time of insertion in epoch milliseconds.
                        entity.timestamp = System.currentTimeMillis();

                        toStore.add(entity);
                    }
                }
            } catch (Exception ignored) {

            }
        }

        if (!toStore.isEmpty()) {
            ((AppDatabase) appDataStore.database).relatedPostDao().insertAll(toStore);
        }
    }

    /**
     * Works like saveBloggerRelated but for WordPress posts: it uses s0.s and stores the id as
     * text via String.valueOf. Skipping, per-item error handling and the empty-batch check are the
     * same.
     */
    public final void saveWordpressRelated(AppDataStore appDataStore, List<Post> items) {
        ArrayList<RelatedPostEntity> toStore = new ArrayList<>();

        RelatedPostEntity entity;
        for (Post item : items) {
            try {
                Bundle data = s0.s(getApplicationContext(), item, true);
                if (!data.isEmpty()) {
                    if (!data.getBoolean("is_country_blocked", false)) {

                        entity = new RelatedPostEntity();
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
                }
            } catch (Exception ignored) {

            }
        }

        if (!toStore.isEmpty()) {
            ((AppDatabase) appDataStore.database).relatedPostDao().insertAll(toStore);
        }
    }

}
