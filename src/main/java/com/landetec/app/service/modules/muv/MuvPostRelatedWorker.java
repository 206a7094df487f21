/*
 * Loads posts related to a given post, by its categories or tags, and inserts them as PostItem
 * rows. Like the module worker, it uses Blogger when the site config has a URL and blog id, paging
 * by a next-page token, and otherwise a WordPress-style API paged by number. Here both paging
 * cursors are single global preferences rather than per module. A first Blogger load calls
 * repository.clearEpgTable before fetching. The save methods drop only country-blocked posts.
 * Every failure, including an empty page, returns "is_has_failed" true.
 */
package com.landetec.app.service.modules.muv;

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

import blogger.BloggerApi;

import blogger.model.Post2;
import blogger.model.PostPage;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import app.config2.SiteConfig;

import v4.PostItem;

import app.network.RetrofitHolder;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;

import app.repository.AppDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MuvPostRelatedWorker extends Worker {

    public MuvPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Maps each Blogger post to a PostItem and inserts every survivor in one addPostItems call.
     * Unlike the module worker, there is no module id and no is_excluded check, so only empty
     * bundles and country-blocked posts are dropped. An exception on one post skips only that
     * post.
     */
    public final void saveBloggerRelatedPosts(AppDataStore repository, List<Post2> posts2) {
        ArrayList<PostItem> postItems = new ArrayList<>();
        for (Post2 g : posts2) {
            try {
                Context appContext = getApplicationContext();

                Bundle bundle = s0.g(appContext, g, true);

                if (!bundle.isEmpty()) {
                    if (!bundle.getBoolean("is_country_blocked", false)) {
                        PostItem postItem = new PostItem();
                        postItem.postId = g.id;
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

            } catch (Exception e) { }
        }

        if (!postItems.isEmpty())
            ((AppDatabase) repository.database).postItemDao().addPostItems(postItems);//add to db
    }

    /**
     * Same filter and mapping as saveBloggerRelatedPosts for WordPress posts, with numeric ids
     * converted by String.valueOf.
     */
    public final void saveWordpressRelatedPosts(AppDataStore repository, List<Post> posts) {
        ArrayList<PostItem> postItems = new ArrayList<>();
        for (Post p : posts) {
            try {
                Context appContext = getApplicationContext();

                Bundle bundle = s0.s(appContext, p, true);

                if (!bundle.isEmpty()) {
                    if (!bundle.getBoolean("is_country_blocked", false)) {
                        PostItem postItem = new PostItem();
                        postItem.postId = String.valueOf(p.id);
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

            } catch (Exception e) { }
        }

        if (!postItems.isEmpty())
            ((AppDatabase) repository.database).postItemDao().addPostItems(postItems);//add to db
    }

    @NonNull
    @Override
    public Result doWork() {
        Context appContext = getApplicationContext();

        // Shared by every failure return so callers can detect a failure by the is_has_failed key.
        Data failedState = new Data.Builder().putBoolean("is_has_failed", true).build();

        try {
            AppDataStore repository = ((MyApplication) appContext).getRepository();

            //get data pass from params
            String postId = getInputData().getString("post_id");
            // The "is_post_categories" input holds the category ids and "is_post_tags" the tags
            // used to find related posts.
            String cateId = getInputData().getString("is_post_categories");
            String tags = getInputData().getString("is_post_tags");
            boolean isLoadingMore = getInputData().getBoolean("is_load_more", false);

            //get api setup
            String bUrl;
            String bId;
            String bToken;
            String bOrderBy = "date";
            String exclude;
            String include;
            // Without a config the order stays "date" and the page size 10; a configured size
            // below 10 is raised to 10.
            int postsPerPage = 10;

            SiteConfig siteConfig = s0.k(appContext);

            if (siteConfig != null) {
                bUrl = siteConfig.url;
                bId = siteConfig.googleBlogId;
                bToken = RemoteConfigs.getBloggerMuvApiKey();
                bOrderBy = siteConfig.relatedOrderBy;
                postsPerPage = siteConfig.relatedPerPage;

                include = siteConfig.include;
                exclude = siteConfig.exclude;

                // When tags are given, the exclude list is cleared, so the WordPress tag queries
                // send no exclusions. For example, tags "a" with exclude "3" leave exclude as "".
                if (TextUtils.isEmpty(exclude) || !TextUtils.isEmpty(tags))
                    exclude = "";

                if (postsPerPage < 10)
                    postsPerPage = 10;
            } else {
                bUrl = "";
                bId = "";
                bToken = "";
                exclude = "";
                include = "";
            }

            // Nothing is trimmed here, so a URL or id of spaces counts as present.
            boolean hasBloggerApi = !TextUtils.isEmpty(bUrl) && !TextUtils.isEmpty(bId);

            // Reduces a comma list of category ids to at most two. Example: "1,2,3,4" with include
            // "2" and exclude "4" becomes [1,3,4], then [1,3], then "1,3". "5,6,7,8" with neither
            // becomes "5,6". A single id without a comma is left unchanged.
            if (hasBloggerApi) {//limit categories id if exceed 2
                if (cateId != null && cateId.contains(",")) {
                    String[] arrCateId = cateId.split(",");

                    List<String> cateIdsList = new ArrayList<>(Arrays.asList(arrCateId));

                    // The include value is removed only when it holds a single id.
                    if (!TextUtils.isEmpty(include) && !include.contains(","))
                        if (!cateIdsList.isEmpty())
                            cateIdsList.remove(include);

                    // siteConfig.exclude is read directly, not the local copy cleared for tags, so
                    // Blogger queries still drop excluded ids. siteConfig cannot be null here
                    // because hasBloggerApi needs a URL taken from it.
                    if (!TextUtils.isEmpty(siteConfig.exclude)) {
                        String[] ids = siteConfig.exclude.split(",");
                        for (String id : ids) {
                            if (!cateIdsList.isEmpty())
                                cateIdsList.remove(id);
                        }
                    }

                    // List.remove(Object) drops only the first equal string, and ids with spaces
                    // around them do not match.
                    int maxArrSize = cateIdsList.size() > 2 ? 2 : cateIdsList.size();
                    cateIdsList = cateIdsList.size() > 2 ? cateIdsList.subList(0, maxArrSize) : cateIdsList;

                    cateId = TextUtils.join(",", cateIdsList);
                }
            }

            if (hasBloggerApi) {
                // The token is read straight from the default shared preferences under this single
                // key shared by all posts.
                String nextPageToken = PreferenceManager.getDefaultSharedPreferences(appContext).getString("blogger_muv_next_page_token_related", "");

                Response<PostPage> gPerPageResponse = null;

                // Load more without a stored token makes no request and fails below. A first load
                // always fetches, whatever token is stored.
                if (isLoadingMore) {
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        gPerPageResponse = BloggerApi.getService().getPostsNextPage(bId, cateId, bOrderBy,
                                nextPageToken, postsPerPage, bToken).execute();
                    }
                } else {
                    // This runs before the request, so it happens even when the fetch then fails.
                    repository.clearEpgTable();

                    gPerPageResponse = BloggerApi.getService().getPosts(bId, cateId, bOrderBy,
                            postsPerPage, bToken).execute();
                }

                if (gPerPageResponse == null || !gPerPageResponse.isSuccessful())
                    return Result.failure(failedState);

                PostPage postPage = gPerPageResponse.body();

                if (postPage == null)
                    return Result.failure(failedState);

                // An empty page fails here, whereas the module worker treats it as success.
                if (postPage.items == null || postPage.items.isEmpty())
                    return Result.failure(failedState);

                String newNextPageToken = postPage.nextPageToken;

                String storedNextPageToken = PreferenceManager.getDefaultSharedPreferences(appContext).getString("blogger_muv_next_page_token_related", "");

                if (!TextUtils.isEmpty(newNextPageToken)) {

                    // Written only when the token changed, ignoring case.
                    if (!storedNextPageToken.equalsIgnoreCase(newNextPageToken))
                        AppPreferences.setBloggerMuvNextPageTokenRelated(appContext, newNextPageToken);

                } else {
                    // An empty token marks the last page, so a later load more makes no request.
                    AppPreferences.setBloggerMuvNextPageTokenRelated(appContext, "");
                }

                saveBloggerRelatedPosts(repository, postPage.items);

            } else {
                // Pages count from 1. The stored value defaults to 1, so the first load more
                // requests page 2.
                int pageNum = 1;

                if (isLoadingMore) {
                    int pageNext = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("wp_muv_page_number_related", 1) + 1;
                    pageNum = pageNext;
                }

                // One of four calls is chosen by whether tags and exclude are present. postId is
                // passed to each of them.
                Call<List<Post>> call;
                if (!TextUtils.isEmpty(tags)) {
                    if (!TextUtils.isEmpty(exclude)) {
                        call = RetrofitHolder.getApi(appContext).listPosts(tags, postId,
                                cateId, exclude, bOrderBy, pageNum, postsPerPage);
                    } else {
                        call = RetrofitHolder.getApi(appContext).listPostsByTag(tags, postId, cateId,
                                bOrderBy, pageNum, postsPerPage);
                    }
                } else {
                    if (!TextUtils.isEmpty(exclude)) {
                        call = RetrofitHolder.getApi(appContext).listPostsExcluding(postId, cateId, exclude,
                                bOrderBy, pageNum, postsPerPage);
                    } else {
                        call = RetrofitHolder.getApi(appContext).listPostsByCategoryExcluding(postId, cateId, bOrderBy,
                                pageNum, postsPerPage);
                    }
                }

                Response<List<Post>> gPerPageResponse = call.execute();

                List<Post> posts = gPerPageResponse.body();

                if (!gPerPageResponse.isSuccessful())
                    return Result.failure(failedState);

                if (posts == null || posts.isEmpty())
                    return Result.failure(failedState);

                // Only a non-empty load-more page advances the stored number. A first load leaves
                // it unchanged, so a later load more continues from the old value.
                if (isLoadingMore)//only for load more
                    AppPreferences.setWpMuvPageNumberRelated(appContext, pageNum);

                saveWordpressRelatedPosts(repository, posts);
            }

        } catch (Exception e) {
            // Any exception, including network errors from execute(), returns the failure marker.
            return Result.failure(failedState);
        }

        return Result.success();
    }

}
