/*
 * Fetches posts related to one post and inserts them into the related-video table. doWork reads
 * post_id, is_post_categories, is_post_tags and is_load_more from the input Data, along with the
 * video settings. It uses Blogger when both url and blogId are non-empty, and ApiProvider
 * otherwise. Paging state is read from the default SharedPreferences and written through
 * AppPreferences: a next-page token for Blogger, a page number for ApiProvider.
 * insertRelatedVideos and insertRelatedPosts build one row per usable post and insert them in a
 * single insertAll.
 */
package com.landetec.app.service.modules.video;

import retrofit2.Call;
import retrofit2.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.api2.ApiProvider;
import app.config3.VideoSettings;
import app.model4.TextEntityC;
import app.repository.AppDataStore;

import blogger.model.Post2;
import blogger.model.PostPage;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import blogger.BloggerApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Each run loads either a first page or, with is_load_more, the page after the last one stored.
 */
public class VideoPostRelatedWorker extends Worker {

    public VideoPostRelatedWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = this.getApplicationContext();

        HashMap<String, Object> map = new HashMap<>();
        // outputData goes with every Failure result in this method, including the exception path.
        // Success carries no output.
        Data outputData = android.support.v4.media.session.b_2.f(map, "is_has_failed", Boolean.TRUE, map);

        try {
            AppDataStore dataStore = ((MyApplication) context).getRepository();

            // Missing input keys come back as null. post_id is sent only on the ApiProvider path,
            // while categories and tags shape both requests.
            String postId = getInputData().getString("post_id");
            String categories = getInputData().getString("is_post_categories");
            String tags = getInputData().getString("is_post_tags");

            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            VideoSettings objVideo = s0.n(context);

            boolean isFromBlogger = false;

            String blogId = "";
            String blogKey = "";
            String blogUrl = "";

            // Defaults used when no video settings exist: order by "date" and 10 posts per page.
            String relatedOrderBy = "date";

            int videoPostPerPage = 10;

            String excludeCategory = "";

            if (objVideo != null) {
                blogUrl = objVideo.url;
                blogId = objVideo.blogId;
                blogKey = RemoteConfigs.getBloggerVideoApiKey();

                // Unlike the url and blogId checks in the other video workers, these values are
                // not trimmed here.
                isFromBlogger = !TextUtils.isEmpty(blogUrl) && !TextUtils.isEmpty(blogId);

                relatedOrderBy = objVideo.relatedOrderBy;
                videoPostPerPage = objVideo.relatedPerPage;

                // Page size is clamped from below, so a configured 5 becomes 10.
                if (videoPostPerPage < 10) {
                    videoPostPerPage = 10;
                }

                excludeCategory = objVideo.exclude;

                // The exclusion list is dropped when none is configured or when tags are present.
                // With tags set, the ApiProvider path therefore always takes a tag request without
                // exclusion.
                if (TextUtils.isEmpty(excludeCategory) || !TextUtils.isEmpty(tags)) {
                    excludeCategory = "";
                }

                // Keep at most two categories, leaving out the configured include and exclude ones
                if (isFromBlogger && categories != null) {
                    // Only a comma list is filtered; a single category is passed through
                    // unchanged, even if it matches include or exclude.
                    if (categories.contains(",")) {
                        String[] catData = categories.split(",");
                        List<String> categoryList = new ArrayList<>(Arrays.asList(catData));

                        // include is removed only when it names one category. List.remove drops
                        // just the first equal entry.
                        if (!TextUtils.isEmpty(objVideo.include) && !objVideo.include.contains(",")) {
                            if (!categoryList.isEmpty()) {
                                categoryList.remove(objVideo.include);
                            }
                        }

                        if (!TextUtils.isEmpty(objVideo.exclude)) {
                            // Each excluded name removes at most one matching entry. For example,
                            // categories "a,b,c,d" with exclude "c" leave [a, b, d].
                            String[] excludes = objVideo.exclude.split(",");

                            for (String sExclude : excludes) {
                                if (!categoryList.isEmpty()) {
                                    categoryList.remove(sExclude);
                                }
                            }
                        }

                        // At most the first two remaining categories are kept, so [a, b, d]
                        // becomes [a, b] and is sent as "a,b".
                        if (categoryList.size() > 2) {
                            categoryList = categoryList.subList(0, 2);
                        }

                        categories = TextUtils.join(",", categoryList);
                    }
                }
            }

            if (isFromBlogger) {
                Call<PostPage> call = null;
                // Load-more needs a stored next-page token. When the token is empty, call stays
                // null and the work fails below.
                if (isLoadMore) {
                    String nextPageToken = PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("blogger_video_next_page_token_related", "");

                    if (!TextUtils.isEmpty(nextPageToken)) {
                        call = BloggerApi.getService().getPostsNextPage(blogId, categories, relatedOrderBy, nextPageToken, videoPostPerPage, blogKey);
                    }
                } else {
                    // The first-page path clears through dataStore.clearPlaylistTable() before
                    // fetching. That happens even if the request then fails.
                    dataStore.clearPlaylistTable();
                    call = BloggerApi.getService().getPosts(blogId, categories, relatedOrderBy, videoPostPerPage, blogKey);
                }

                // Null here means load-more was requested with no stored token.
                if (call == null) {
                    return new Result.Failure(outputData);
                }

                // A non-successful response, a null body and an empty item list all fail the same
                // way and insert nothing. The stored token is left unchanged in these cases.
                Response<PostPage> response = call.execute();
                if (!response.isSuccessful()) {
                    return new Result.Failure(outputData);
                }

                PostPage data = response.body();
                if (data == null) {
                    return new Result.Failure(outputData);
                }

                List<Post2> list = data.items;
                if (list == null || list.isEmpty()) {
                    return new Result.Failure(outputData);
                }

                // The token is rewritten only when it differs, ignoring case. An absent token
                // resets it to "", so the next load-more request fails at the null-call check.
                String nextPageToken = data.nextPageToken;
                String existingNextPageToken = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("blogger_video_next_page_token_related", "");

                if (!TextUtils.isEmpty(nextPageToken)) {
                    if (!existingNextPageToken.equalsIgnoreCase(nextPageToken)) {
                        AppPreferences.setBloggerVideoNextPageTokenRelated(context, nextPageToken);
                    }
                } else {
                    AppPreferences.setBloggerVideoNextPageTokenRelated(context, "");
                }

                // Rows are inserted only after the token is stored. A conversion that yields no
                // rows still ends in Success.
                insertRelatedVideos(dataStore, data.items);
            } else {
                // The page number starts at 1. Load-more reads the stored number and adds one, so
                // a stored 2 requests page 3.
                int videoPageNumber = 1;

                if (isLoadMore) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                    videoPageNumber = sharedPreferences.getInt("wp_video_page_number_related", 1);

                    videoPageNumber++;
                }

                Call<List<Post>> call;
                // Four endpoints cover the combinations of tags present or absent and exclusion
                // present or absent. Every call passes postId, categories, order, page number and
                // page size.
                if (!TextUtils.isEmpty(tags)) {
                    if (!TextUtils.isEmpty(excludeCategory)) {
                        call = ApiProvider.getApiService(context).listPosts(tags, postId, categories, excludeCategory, relatedOrderBy, videoPageNumber, videoPostPerPage);
                    } else {
                        call = ApiProvider.getApiService(context).listPostsByTag(tags, postId, categories, relatedOrderBy, videoPageNumber, videoPostPerPage);
                    }
                } else {
                    if (!TextUtils.isEmpty(excludeCategory)) {
                        call = ApiProvider.getApiService(context).listPostsExcluding(postId, categories, excludeCategory, relatedOrderBy, videoPageNumber, videoPostPerPage);
                    } else {
                        call = ApiProvider.getApiService(context).listPostsByCategoryExcluding(postId, categories, relatedOrderBy, videoPageNumber, videoPostPerPage);
                    }
                }

                Response<List<Post>> response = call.execute();

                if (!response.isSuccessful()) {
                    return new Result.Failure(outputData);
                }

                List<Post> listPost = response.body();

                // An empty page fails the work and leaves the stored page number as it was, so the
                // next load-more requests the same page again.
                if (listPost == null || listPost.isEmpty()) {
                    return new Result.Failure(outputData);
                }

                // The page number is saved only after a non-empty response. A first-page load
                // resets it to 1.
                if (isLoadMore) {
                    AppPreferences.setWpVideoPageNumberRelated(context, videoPageNumber);
                } else {
                    AppPreferences.setWpVideoPageNumberRelated(context, 1);
                }

                // Unlike the Blogger path, this path clears nothing before inserting.
                insertRelatedPosts(dataStore, listPost);
            }

            return new Result.Success();
        } catch (Exception e) {
            return new Result.Failure(outputData);
        }
    }

    /**
     * Turns Blogger posts into related-video rows. Posts whose Bundle is empty, whose
     * is_country_blocked is true, or whose conversion throws are skipped one by one, and the rest
     * go into a single insertAll.
     */
    public final void insertRelatedVideos(AppDataStore dataStore, List<Post2> listAllBloggerPosts) {
        ArrayList<TextEntityC> textEntities = new ArrayList<>();

        for (Post2 objPost : listAllBloggerPosts) {
            try {
                Context context = this.getApplicationContext();

                Bundle bundle = s0.g(context, objPost, true);
                if (bundle.isEmpty()) {
                    continue;
                }

                // An absent is_country_blocked key reads as false, so such posts are kept.
                if (bundle.getBoolean("is_country_blocked", false)) {
                    continue;
                }

                TextEntityC textEntity = new TextEntityC();
                // The row's text field holds the post id, the same field the recent and saved
                // workers read as an id.
                textEntity.text = objPost.id;
                textEntity.title = bundle.getString("title");
                textEntity.date = bundle.getString("date");
                textEntity.dateMillis = bundle.getLong("date_millis");
                textEntity.content = bundle.getString("content");
                textEntity.format = bundle.getString("format");
                textEntity.duration = bundle.getString("duration");
                textEntity.posta = bundle.getString("posta");
                textEntity.thumb = bundle.getString("thumb");
                textEntity.thumbFull = bundle.getString("thumbFull");
                textEntity.videoUrl = bundle.getString("videoUrl");
                textEntity.streamData = bundle.getString("x_stream_data");

                textEntity.url = bundle.getString("b_url");
                textEntity.categories = bundle.getString("b_categories");
                textEntity.tags = bundle.getString("b_tags");

                textEntity.badge1 = bundle.getString("b_badge1");
                textEntity.badge2 = bundle.getString("b_badge2");
                textEntity.badge3 = bundle.getString("b_badge3");

                textEntity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                textEntity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                // Every row in one batch gets its own current time when built, so rows from one
                // call carry close but not always equal timestamps.
                textEntity.timestamp = System.currentTimeMillis();

                textEntities.add(textEntity);
            } catch (Exception ignore) {

            }
        }

        // insertAll is skipped when nothing survived, so an all-blocked page writes nothing yet
        // the work still returns Success.
        if (!textEntities.isEmpty()) {
            ((AppDatabase) dataStore.database).relatedVideoDao().insertAll(textEntities);
        }
    }

    /**
     * Same row building as insertRelatedVideos, applied to ApiProvider posts; the numeric id is
     * stored as a string in text.
     */
    public final void insertRelatedPosts(AppDataStore dataStore, List<Post> listAllPost) {
        ArrayList<TextEntityC> textEntities = new ArrayList<>();

        for (Post objPost : listAllPost) {
            try {
                Context context = this.getApplicationContext();

                Bundle bundle = s0.s(context, objPost, true);
                if (bundle.isEmpty()) {
                    continue;
                }

                if (bundle.getBoolean("is_country_blocked", false)) {
                    continue;
                }

                TextEntityC textEntity = new TextEntityC();
                textEntity.text = String.valueOf(objPost.id);
                textEntity.title = bundle.getString("title");
                textEntity.date = bundle.getString("date");
                textEntity.dateMillis = bundle.getLong("date_millis");
                textEntity.content = bundle.getString("content");
                textEntity.format = bundle.getString("format");
                textEntity.duration = bundle.getString("duration");
                textEntity.posta = bundle.getString("posta");
                textEntity.thumb = bundle.getString("thumb");
                textEntity.thumbFull = bundle.getString("thumbFull");
                textEntity.videoUrl = bundle.getString("videoUrl");
                textEntity.streamData = bundle.getString("x_stream_data");

                textEntity.url = bundle.getString("b_url");
                textEntity.categories = bundle.getString("b_categories");
                textEntity.tags = bundle.getString("b_tags");

                textEntity.badge1 = bundle.getString("b_badge1");
                textEntity.badge2 = bundle.getString("b_badge2");
                textEntity.badge3 = bundle.getString("b_badge3");

                textEntity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                textEntity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                textEntity.timestamp = System.currentTimeMillis();

                textEntities.add(textEntity);
            } catch (Exception ignore) {

            }
        }

        if (!textEntities.isEmpty()) {
            ((AppDatabase) dataStore.database).relatedVideoDao().insertAll(textEntities);
        }
    }
}
