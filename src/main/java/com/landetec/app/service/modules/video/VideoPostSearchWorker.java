/*
 * Runs a video search as a background WorkManager job, fetching one page of results from Blogger
 * or WordPress and inserting them through searchVideoPostDao. doWork reads the query and a
 * load-more flag from the input and takes endpoint and paging values from the settings object. It
 * picks the Blogger branch when both a URL and a blog id are configured. Paging state persists in
 * default SharedPreferences between runs, as one search page token for Blogger and one search page
 * number for WordPress. The two save methods map each post through a Bundle into TextEntity rows,
 * and the result is reported in output Data under is_has_failed or no_results_found.
 */
package com.landetec.app.service.modules.video;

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

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.api2.ApiProvider;
import app.config3.VideoSettings;
import app.model4.TextEntity;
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
import java.util.Map;

public class VideoPostSearchWorker extends Worker {

    public VideoPostSearchWorker(@NonNull Context context, @NonNull WorkerParameters worker) {
        super(context, worker);
    }

    /**
     * Returns Failure with is_has_failed true when a request fails, is never sent or throws. It
     * returns Failure with only no_results_found true when the page holds no posts, and Success
     * with is_has_failed false after saving. A Worker's doWork runs on a background thread, so the
     * blocking execute() calls are made directly.
     */
    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            // The cast expects the application object to be MyApplication; a ClassCastException
            // falls to the catch below and becomes a failure result.
            MyApplication application = (MyApplication) context;
            AppDataStore dataStore = application.getRepository();
            String searchFilter = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // These defaults stand when no settings are available: empty url and blogId force the
            // WordPress branch, which then sends 15 per page, relevance order and an empty include
            // value.
            String url = "";
            String blogId = "";
            String key = "";
            String userName = "";
            int perPage = 15;
            String orderBy = "relevance";
            int pageCount = 0;

            VideoSettings settings = s0.n(context);

            // With settings present, the Blogger key still comes from remote config rather than
            // from the settings object.
            if (settings != null) {
                // A null url or blogId makes the trim() calls below throw, which the catch turns
                // into a failure result.
                url = settings.url;
                blogId = settings.blogId;
                key = RemoteConfigs.getBloggerVideoApiKey();
                userName = settings.include;
                // A null or empty include value becomes an empty string, so the requests never
                // receive null for it.
                if (TextUtils.isEmpty(userName)) {
                    userName = "";
                }
                // orderBy is copied as is; only the WordPress branch replaces an empty value with
                // relevance, so the Blogger request receives whatever the settings hold.
                orderBy = settings.searchOrderBy;
                perPage = settings.postPerPage;
                // Page size has a floor of 15: a setting of 10 becomes 15, while 25 is kept.
                if (perPage < 15) {
                    perPage = 15;
                }
            }

            // Blogger is used when both its URL and blog id are set, WordPress otherwise
            boolean isBlogger = !TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (isBlogger) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // One token is shared by every search run, whatever the query, and it decides
                // which request goes out: load-more needs a stored token, while a fresh search is
                // sent only when none is stored.
                String nextToken = preferences.getString("blogger_video_next_page_token_search", "");
                Response<PostPage> response = null;
                if (isLoadMore) {
                    if (!TextUtils.isEmpty(nextToken)) {
                        // page token
                        response = BloggerApi.getService().searchPostsNextPage(blogId, searchFilter, userName, orderBy, nextToken, perPage, key).execute();
                    }
                } else {
                    // If a token is still stored from earlier paging, no request is made, response
                    // stays null and the check below returns a failure.
                    if (TextUtils.isEmpty(nextToken)) {
                        response = BloggerApi.getService().searchPosts(blogId, searchFilter, userName, orderBy, perPage, key).execute();
                    }
                }
                // Covers both a request that was never sent and an HTTP error status.
                if (response == null || !response.isSuccessful()) {
                    Data data = createOutputData(true);
                    return new Result.Failure(data);
                }
                PostPage postPage = response.body();
                List<Post2> item = postPage != null ? postPage.items : null;
                // An empty or missing item list yields output with no_results_found set and no
                // is_has_failed key.
                if (item == null || item.isEmpty()) {
                    HashMap<String, Boolean> dataMap = new HashMap<>();
                    dataMap.put("no_results_found", true);
                    Data data = new Data(dataMap);
                    // Serializing the Data makes WorkManager's size limit apply here; an oversized
                    // payload throws and ends in the catch.
                    Data.toByteArrayInternal(data);
                    return new Result.Failure(data);
                }
                // A new non-empty token replaces the stored one, and a missing token stores an
                // empty string, so after the last page a later load-more sends no request and
                // returns a failure.
                String token = postPage.nextPageToken;
                SharedPreferences preferencesSearch = PreferenceManager.getDefaultSharedPreferences(context);
                String cachedPageToken = preferencesSearch.getString("blogger_video_next_page_token_search", "");
                if (!TextUtils.isEmpty(token)) {
                    // The write is skipped when the token matches the stored one, ignoring case.
                    if (!cachedPageToken.equalsIgnoreCase(token)) {
                        AppPreferences.setBloggerVideoNextPageTokenSearch(context, token);
                    }
                } else {
                    AppPreferences.setBloggerVideoNextPageTokenSearch(context, "");
                }
                // The token is updated before saving, so if the insert throws, the stored token
                // has already advanced while the worker reports failure.
                saveBloggerVideos(dataStore, postPage.items);
            } else {
                // WordPress paging counts pages: with 3 stored, load-more requests page 4, and
                // with nothing stored the default 1 makes it request page 2; a fresh search always
                // requests page 1.
                if (isLoadMore) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    int page = preferences.getInt("wp_video_page_number_search", 1);
                    pageCount = page + 1;
                } else {
                    pageCount = 1;
                }

                if (TextUtils.isEmpty(orderBy)) orderBy = "relevance";
                Response<List<Post>> response = ApiProvider.getApiService(context).searchPosts(searchFilter, orderBy, userName, pageCount, perPage).execute();
                // Here the request is always sent, so only an HTTP error status leads to this
                // failure.
                if (!response.isSuccessful()) {
                    Data data = createOutputData(true);
                    return new Result.Failure(data);
                }

                List<Post> videos = response.body();

                if (videos == null || videos.isEmpty()) {
                    HashMap<String, Boolean> dataMap = new HashMap<>();
                    dataMap.put("no_results_found", true);
                    Data data = new Data(dataMap);
                    Data.toByteArrayInternal(data);
                    return new Result.Failure(data);
                }

                // The page number is stored only after a load-more that returned posts, so with 3
                // stored, a failed or empty request for page 4 leaves 3 and the next load-more
                // asks for page 4 again.
                if (isLoadMore) {
                    AppPreferences.setWpVideoPageNumberSearch(context, pageCount);
                }

                saveWordPressVideos(dataStore, videos);
            }
        } catch (Exception e) {
            // Any exception thrown in the try, including I/O from execute() and errors from the
            // save methods, produces the same failure output as an HTTP error.
            Data data = createOutputData(true);
            return new Result.Failure(data);
        }

        Data data = createOutputData(false);
        return new Result.Success(data);
    }

    /**
     * Output holds only is_has_failed set to hasError; the no-results path builds its own map
     * instead.
     */
    public final Data createOutputData(boolean hasError) {
        Map<String, Boolean> map = new HashMap<>();
        map.put("is_has_failed", hasError);
        Data data = new Data(map);
        Data.toByteArrayInternal(data);
        return data;
    }

    /**
     * Each post becomes a Bundle and is copied field by field into a TextEntity whose text holds
     * the Blogger post id. Posts whose Bundle is empty, or whose conversion throws, are skipped
     * one at a time, so the others are still saved.
     */
    public final void saveBloggerVideos(AppDataStore dataStore, List<Post2> posts) {
        List<TextEntity> textEntities = new ArrayList<>();
        for (Post2 p : posts) {
            try {
                Context context = getApplicationContext();
                // The third argument is false here, whereas VideoPostWorker passes true and also
                // drops posts flagged as country blocked or excluded.
                Bundle bundle = s0.g(context, p, false);
                if (bundle.isEmpty()) {
                    continue;
                }
                TextEntity postEntity = new TextEntity();
                postEntity.text = p.id;
                postEntity.title = (bundle.getString("title"));
                postEntity.date = (bundle.getString("date"));
                // Missing keys fall back to Bundle defaults: null for strings, 0 for date_millis,
                // and false, stored as 0, for the is_web and is_iframe flags.
                postEntity.dateMillis = bundle.getLong("date_millis");
                postEntity.content = (bundle.getString("content"));
                postEntity.format = (bundle.getString("format"));
                postEntity.duration = (bundle.getString("duration"));
                postEntity.posta = (bundle.getString("posta"));
                postEntity.thumb = (bundle.getString("thumb"));
                postEntity.thumbFull = (bundle.getString("thumbFull"));
                postEntity.videoUrl = (bundle.getString("videoUrl"));
                postEntity.streamData = (bundle.getString("x_stream_data"));
                postEntity.url = (bundle.getString("b_url"));
                postEntity.categories = (bundle.getString("b_categories"));
                postEntity.tags = (bundle.getString("b_tags"));
                postEntity.badge1 = (bundle.getString("b_badge1"));
                postEntity.badge2 = (bundle.getString("b_badge2"));
                postEntity.badge3 = (bundle.getString("b_badge3"));
                postEntity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                postEntity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                // Each row gets the time it was built, so posts from one page carry nearly equal
                // timestamps.
                postEntity.timestamp = (System.currentTimeMillis());
                textEntities.add(postEntity);
            } catch (Exception e) {
                // continue
            }
        }

        // The DAO is called once with the whole page and not at all when every post was skipped.
        if (!textEntities.isEmpty()) {
            ((AppDatabase) dataStore.database).searchVideoPostDao().insertAll(textEntities);
        }
    }

    /**
     * Same mapping and skipping as saveBloggerVideos, for WordPress posts; the numeric post id is
     * stored as text, so id 42 becomes "42".
     */
    public final void saveWordPressVideos(AppDataStore dataStore, List<Post> posts) {
        List<TextEntity> textEntities = new ArrayList<>();
        for (Post p : posts) {
            try {
                Context context = getApplicationContext();
                Bundle bundle = s0.s(context, p, false);
                if (bundle.isEmpty()) {
                    continue;
                }

                TextEntity postEntity = new TextEntity();
                postEntity.text = String.valueOf(p.id);
                postEntity.title = (bundle.getString("title"));
                postEntity.date = (bundle.getString("date"));
                postEntity.dateMillis = bundle.getLong("date_millis");
                postEntity.content = (bundle.getString("content"));
                postEntity.format = (bundle.getString("format"));
                postEntity.duration = (bundle.getString("duration"));
                postEntity.posta = (bundle.getString("posta"));
                postEntity.thumb = (bundle.getString("thumb"));
                postEntity.thumbFull = (bundle.getString("thumbFull"));
                postEntity.videoUrl = (bundle.getString("videoUrl"));
                postEntity.streamData = (bundle.getString("x_stream_data"));
                postEntity.url = (bundle.getString("b_url"));
                postEntity.categories = (bundle.getString("b_categories"));
                postEntity.tags = (bundle.getString("b_tags"));
                postEntity.badge1 = (bundle.getString("b_badge1"));
                postEntity.badge2 = (bundle.getString("b_badge2"));
                postEntity.badge3 = (bundle.getString("b_badge3"));
                postEntity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                postEntity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                postEntity.timestamp = (System.currentTimeMillis());
                textEntities.add(postEntity);
            } catch (Exception e) {
                // continue
            }
        }

        if (!textEntities.isEmpty()) {
            ((AppDatabase) dataStore.database).searchVideoPostDao().insertAll(textEntities);
        }
    }
}
