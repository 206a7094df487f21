/*
 * Loads posts related to one post and stores them in the local database as a WorkManager job
 * driven by its input data. doWork picks a source from the stored module_api_base_url. When a
 * matching config gives a non-blank url and blog id, it pages through the Blogger API using a
 * saved page token; otherwise it pages through a WordPress API using a saved page number. Each
 * fetched page goes to saveBloggerPosts or saveWordpressPosts, which turn posts into LabeledPost
 * rows and insert them in one batch. Paging state stays in default shared preferences between
 * runs, so a load-more run continues from what the previous successful run saved.
 */
package com.landetec.app.service.modules;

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

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.api.ApiFactory;
import app.config2.SiteConfig;
import app.config3.VideoSettings;
import app.model.AppConfig;
import app.repository.AppDataStore;

import blogger.BloggerApi;
import blogger.model.PostPage;
import blogger.model.Post2;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.landetec.app.db.AppDatabase;
import com.google.common.collect.s0;

import model.LabeledPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostRelatedWorker extends Worker {

    /**
     * Converts Blogger posts into LabeledPost rows and inserts them together. A post is skipped
     * when its bundle is empty, when it is flagged is_country_blocked or is_excluded, or when
     * building it throws. For example, three posts with one blocked give a two-row insert.
     */
    public final void saveBloggerPosts(AppDataStore repo, List<Post2> posts) {
        ArrayList<LabeledPost> list = new ArrayList<>();
        for (Post2 post : posts) {
            try {
                Bundle bundle = s0.g(getApplicationContext(), post, true);

                if (bundle.isEmpty()) continue;
                if (bundle.getBoolean("is_country_blocked", false)) continue;
                if (bundle.getBoolean("is_excluded", false)) continue;

                LabeledPost entity = new LabeledPost();
                entity.postId = post.id;
                entity.title = bundle.getString("title");
                entity.date = bundle.getString("date");
                entity.dateMillis = bundle.getLong("date_millis");
                entity.content = bundle.getString("content");
                entity.format = bundle.getString("format");
                entity.duration = bundle.getString("duration");
                entity.posta = bundle.getString("posta");
                entity.thumb = bundle.getString("thumb");
                entity.thumbFull = bundle.getString("thumbFull");
                entity.videoUrl = bundle.getString("videoUrl");
                entity.streamData = bundle.getString("x_stream_data");
                entity.url = bundle.getString("b_url");
                entity.categories = bundle.getString("b_categories");
                entity.tags = bundle.getString("b_tags");
                entity.badge1 = bundle.getString("b_badge1");
                entity.badge2 = bundle.getString("b_badge2");
                entity.badge3 = bundle.getString("b_badge3");
                // Both flags are stored as 1 or 0 integers, and a missing key reads as false and
                // so becomes 0.
                entity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                entity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                // Each row is stamped with the time it was built, while the post's own date is
                // kept in dateMillis.
                entity.timestamp = System.currentTimeMillis();
                list.add(entity);

            } catch (Exception ignored) {
            }
        }

        // Because the call is skipped for an empty list, a page made only of filtered posts leaves
        // the table untouched.
        if (!list.isEmpty()) {
            ((AppDatabase) repo.database).getLabeledPostDao().insertAll(list);
        }
    }

    /**
     * Does the same conversion as saveBloggerPosts for WordPress posts; the only difference is
     * that the id is passed through String.valueOf so both sources fill the same postId column.
     */
    public final void saveWordpressPosts(AppDataStore repo, List<Post> posts) {
        ArrayList<LabeledPost> list = new ArrayList<>();
        for (Post post : posts) {
            try {
                Bundle bundle = s0.s(getApplicationContext(), post, true);

                if (bundle.isEmpty()) continue;
                if (bundle.getBoolean("is_country_blocked", false)) continue;
                if (bundle.getBoolean("is_excluded", false)) continue;

                LabeledPost entity = new LabeledPost();
                entity.postId = String.valueOf(post.id);
                entity.title = bundle.getString("title");
                entity.date = bundle.getString("date");
                entity.dateMillis = bundle.getLong("date_millis");
                entity.content = bundle.getString("content");
                entity.format = bundle.getString("format");
                entity.duration = bundle.getString("duration");
                entity.posta = bundle.getString("posta");
                entity.thumb = bundle.getString("thumb");
                entity.thumbFull = bundle.getString("thumbFull");
                entity.videoUrl = bundle.getString("videoUrl");
                entity.streamData = bundle.getString("x_stream_data");
                entity.url = bundle.getString("b_url");
                entity.categories = bundle.getString("b_categories");
                entity.tags = bundle.getString("b_tags");
                entity.badge1 = bundle.getString("b_badge1");
                entity.badge2 = bundle.getString("b_badge2");
                entity.badge3 = bundle.getString("b_badge3");
                entity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                entity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                entity.timestamp = System.currentTimeMillis();
                list.add(entity);

            } catch (Exception ignored) {
            }
        }

        if (!list.isEmpty()) {
            ((AppDatabase) repo.database).getLabeledPostDao().insertAll(list);
        }
    }

    public PostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        HashMap map = new HashMap<>();
        // The prepared output holds is_has_failed set to true and is attached to every failure
        // result, while success returns no output data.
        Data output = android.support.v4.media.session.b_2.f(map, "is_has_failed", Boolean.TRUE, map);

        try {
            AppDataStore repository = ((MyApplication) context).getRepository();

            // post_id, is_post_categories and is_post_tags read as null when absent. is_load_more
            // defaults to false, so a plain request starts from the first page.
            String postId = getInputData().getString("post_id");
            String postCategories = getInputData().getString("is_post_categories");
            String postTags = getInputData().getString("is_post_tags");
            boolean loadMore = getInputData().getBoolean("is_load_more", false);

            String apiBaseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("module_api_base_url", "");

            // url, blogId and key stay empty unless a block below matches and its config is
            // non-null. The blocks run in order and each match overwrites these values, so when
            // the base URL equals more than one setting, the last match wins.
            String url = "";
            String blogId = "";
            String key = "";
            int postPerPage = 10;

            // Video settings
            if ((apiBaseUrl.equals(AppPreferences.getBloggerVideoApiBaseUrl(context)) || apiBaseUrl.equals(AppPreferences.getWpVideoApiBaseUrl(context)))) {
                VideoSettings settings = s0.n(context);
                if (settings != null) {
                    url = settings.url;
                    blogId = settings.blogId;
                    key = RemoteConfigs.getBloggerVideoApiKey();
                    // The page size is the larger of 10 and the config's relatedPerPage, so 6
                    // gives 10 and 20 gives 20.
                    postPerPage = settings.relatedPerPage < postPerPage ? postPerPage : settings.relatedPerPage;
                }
            }

            // MUB Settings
            if ((apiBaseUrl.equals(AppPreferences.getBloggerMubApiBaseUrl(context)) || apiBaseUrl.equals(AppPreferences.getWpMubApiBaseUrl(context)))) {
                AppConfig config = s0.j(context);
                if (config != null) {
                    url = config.url;
                    blogId = config.blogId;
                    key = RemoteConfigs.getBloggerMubApiKey();
                    postPerPage = config.relatedPerPage < postPerPage ? postPerPage : config.relatedPerPage;
                }
            }

            // MUV Settings
            if ((apiBaseUrl.equals(AppPreferences.getBloggerMuvApiBaseUrl(context)) || apiBaseUrl.equals(AppPreferences.getWpMuvApiBaseUrl(context)))) {
                SiteConfig config = s0.k(context);
                if (config != null) {
                    url = config.url;
                    blogId = config.googleBlogId;
                    key = RemoteConfigs.getBloggerMuvApiKey();
                    postPerPage = config.relatedPerPage < postPerPage ? postPerPage : config.relatedPerPage;
                }
            }

            // Blogger is used only when both url and blogId are non-blank after trimming;
            // otherwise, including when no block matched, the WordPress path runs with a page size
            // of 10.
            boolean isBloggerApi = !TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (isBloggerApi) {
                String nextPageToken = "";
                Call<PostPage> call;
                Response<PostPage> response = null;

                // A load-more run with no saved token leaves response null and fails below, which
                // ends paging once the last page has cleared the token.
                if (loadMore) {
                    nextPageToken = PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_next_page_token_related", "");
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        call = BloggerApi.getService().getPostsNextPage(blogId, postCategories, "published", nextPageToken, postPerPage, key);
                        response = call.execute();
                    }
                } else {
                    // A fresh load calls clearSourceTable before fetching, while load-more runs
                    // keep existing rows and add the new page to them.
                    repository.clearSourceTable();
                    call = BloggerApi.getService().getPosts(blogId, postCategories, "published", postPerPage, key);
                    response = call.execute();
                }

                // A failed call or a page with no items returns the failure output without
                // touching the saved token.
                if (response == null || !response.isSuccessful()) return new Result.Failure(output);
                PostPage page = response.body();
                if (page == null || page.items == null || page.items.isEmpty()) {
                    return new Result.Failure(output);
                }

                // The new token is saved when it is non-empty and differs from the stored one, and
                // it is cleared when the page has none. The next load-more run therefore either
                // fetches the following page or fails at once.
                nextPageToken = page.nextPageToken;
                String previousNextPageToken = PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_next_page_token_related", "");
                if (!TextUtils.isEmpty(nextPageToken)) {
                    if (!previousNextPageToken.equalsIgnoreCase(nextPageToken)) {
                        AppPreferences.setBloggerNextPageTokenRelated(context, nextPageToken);
                    }
                } else {
                    AppPreferences.setBloggerNextPageTokenRelated(context, "");
                }
                saveBloggerPosts(repository, page.items);

            } else {
                Response<List<Post>> response;
                int pageNumber = 1;

                if (loadMore) {
                    // Load-more asks for the page after the one last stored; with nothing stored,
                    // the default of 1 gives page 2.
                    pageNumber = PreferenceManager.getDefaultSharedPreferences(context).getInt("wordpress_page_number_related", 1) + 1;
                }
                ApiFactory.retrofit = null;

                // The tag query is used only when is_post_tags is non-empty; otherwise
                // listPostsByCategoryExcluding is called with the post id and categories.
                if (!TextUtils.isEmpty(postTags)) {
                    response = ApiFactory.getApi(context).listPostsByTag(postTags, postId, postCategories, "date", pageNumber, postPerPage).execute();
                } else {
                    response = ApiFactory.getApi(context).listPostsByCategoryExcluding(postId, postCategories, "date", pageNumber, postPerPage).execute();
                }

                // Failing here before the page number is stored means that a failed load-more asks
                // for the same page again next time.
                if (!response.isSuccessful()) return new Result.Failure(output);
                final List<Post> posts = response.body();
                if (posts == null || posts.isEmpty()) {
                    return new Result.Failure(output);
                }

                // A fresh load resets the stored page to 1, so the next load-more asks for page 2.
                if (loadMore) {
                    AppPreferences.setWordpressPageNumberRelated(context, pageNumber);
                } else {
                    AppPreferences.setWordpressPageNumberRelated(context, 1);
                }
                saveWordpressPosts(repository, posts);
            }
            return new Result.Success();
        } catch (Exception e) {
            // Any exception, including a network error thrown by execute or a context that is not
            // MyApplication, ends in the same failure output.
            return new Result.Failure(output);
        }
    }

}
