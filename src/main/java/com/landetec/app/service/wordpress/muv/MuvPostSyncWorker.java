/*
 * Fetches one page of a module's posts from the Muv API in a background job, turns each post into
 * a new MuvPost row and inserts the batch into the local database. doWork reads the module id,
 * category filters and load-more flag from the input data. It picks the page number, calls the
 * service synchronously and hands a non-empty body to syncPosts. syncPosts builds each row from
 * the post's own fields, then lets the JSON block embedded in the content fill in or replace
 * title, summary, description, thumbnail, sticky, video and content values. Each of doWork's three
 * return paths clears the module's loading flag in preferences.
 */
package com.landetec.app.service.wordpress.muv;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.newsapp.core.AppSettings;
import com.newsapp.core.api.client.muv.MuvApi;
import com.newsapp.core.data.AppDatabase;
import com.newsapp.core.data.PostContentParser;
import com.newsapp.core.data.local.entity.muv.MuvPost;
import com.newsapp.core.model.content.ParsedContent;
import com.newsapp.core.model.content.ParsedMedia;
import com.newsapp.core.util.DateUtils;
import com.newsapp.core.util.PreferenceUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.google.gson.Gson;

import i.a.h.f_2;
import i.a.h.h_2;
import i.a.i.g_2;
import i.a.i.m;

import retrofit2.Response;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MuvPostSyncWorker extends Worker {
    public MuvPostSyncWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Builds one new MuvPost per readable post, tags it with moduleId and collects them, then
     * inserts the whole batch with a single insertAll call. A post is dropped only when its basic
     * fields cannot be read or its row cannot be filled. A failure inside the embedded JSON only
     * leaves default metadata.
     */
    public final void syncPosts(AppDatabase db, List<Post> posts, int moduleId) {
        ArrayList<MuvPost> list = new ArrayList<>();

        for (Post post : posts) {
            MuvPost vPost;
            String postTitle;
            long dateTimestamp;
            String html;
            String contentJson;
            String thumbnailUrl;
            try {
                vPost = new MuvPost();
                postTitle = post.title.rendered;
                String dateTimeStr = post.date;
                // A post whose title, content or date cannot be read, for example one with a null
                // content object, throws here and is skipped by the catch below.
                dateTimestamp = DateUtils.toTimestamp(dateTimeStr, false);
                html = PostContentParser.extractContent(post.content.rendered);
                contentJson = PostContentParser.extractJson(post.content.rendered);
                thumbnailUrl = PostContentParser.extractImageUrl(html);
                // The featured media URL is used only when the body gave no image and the
                // lowercased URL contains one of the four extensions anywhere. For example
                // "/img/A.JPG?w=300" contains ".jpg" after lowercasing and is taken.
                if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String urlLower = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (urlLower.contains(".jpg") || urlLower.contains(".jpeg") || urlLower.contains(".png") || urlLower.contains(".gif")) {
                        thumbnailUrl = post.featuredMediaUrl;
                    }
                }
            } catch (Exception e) {
                // posts that cannot be read are skipped
                continue;
            }

            String postFormat = post.format;
            String summary = "";
            String description = "";
            boolean isStickyPost = false;
            boolean isHaveVideo = false;
            String videoItems = "";

            String categoryIds;
            try {
                // Title and thumbnail from the JSON only fill gaps left by the post. Summary and
                // description start empty and take the JSON value whenever it is non-empty.
                if (!TextUtils.isEmpty(contentJson)) {
                    ParsedContent parsedContent = new Gson().fromJson(contentJson, ParsedContent.class);
                    if (parsedContent != null) {
                        if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(parsedContent.title)) {
                            postTitle = parsedContent.title;
                        }

                        if (!TextUtils.isEmpty(parsedContent.summary)) {
                            summary = parsedContent.summary;
                        }

                        if (parsedContent.media != null) {
                            ParsedMedia parsedMedia = parsedContent.media;
                            if (!TextUtils.isEmpty(parsedMedia.description)) {
                                description = parsedMedia.description;
                            }

                            if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(parsedMedia.imageUrl)) {
                                thumbnailUrl = parsedMedia.imageUrl;
                            }

                            // Sticky is copied whenever a media block exists, while the video flag
                            // is raised only when videoItems is non-empty.
                            isStickyPost = parsedMedia.sticky;
                            if (!TextUtils.isEmpty(parsedMedia.videoItems)) {
                                isHaveVideo = true;
                                videoItems = parsedMedia.videoItems;
                            }

                            String contentClean = parsedMedia.content;
                            // This inner catch keeps a failure in the markup step from resetting
                            // the summary, description and flags already read. In that case html
                            // stays as extracted from the post body.
                            try {
                                if (!TextUtils.isEmpty(contentClean)) {
                                    g_2 parser = g_2.a();
                                    m treeBuilder = parser.a;
                                    f_2 document = treeBuilder.d(new StringReader(contentClean), "", parser);

                                    // drop the elements that fail the check before taking the markup
                                    for (h_2 element : document.n0("*")) {
                                        if (element != null && element.f.k && !element.d0()) {
                                            element.E();
                                        }
                                    }

                                    contentClean = document.s0().e0();
                                }

                                // The processed markup replaces html only when non-empty, so a
                                // result that comes out empty leaves the body content in place.
                                if (!TextUtils.isEmpty(contentClean)) {
                                    html = contentClean;
                                }
                            } catch (Exception e) {
                                // keep the content taken from the post body
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // unreadable metadata falls back to the defaults
                summary = "";
                // Title and thumbnail are not reset here, so values already taken from the JSON
                // before the failure are kept.
                description = "";
                isStickyPost = false;
                isHaveVideo = false;
                videoItems = "";
            }

            try {
                // With no description from the JSON, the resolved thumbnail URL is stored as the
                // description, so description stays empty only when both are empty.
                if (TextUtils.isEmpty(description) && !TextUtils.isEmpty(thumbnailUrl)) {
                    description = thumbnailUrl;
                }

                List<Integer> categories = post.categories;
                if (categories != null && !categories.isEmpty()) {
                    // Categories and tags are stored as comma-joined strings, so [3, 17] becomes
                    // "3,17". A null or empty list becomes "".
                    categoryIds = TextUtils.join(",", categories);
                } else {
                    categoryIds = "";
                }

                String tagIds;
                List<Integer> tags = post.tags;
                if (tags != null && !tags.isEmpty()) {
                    tagIds = TextUtils.join(",", tags);
                } else {
                    tagIds = "";
                }

                vPost.postId = post.id;
                vPost.moduleId = moduleId;
                vPost.title = postTitle;
                vPost.date = post.date;
                vPost.timestamp = dateTimestamp;
                vPost.content = html;
                vPost.format = postFormat;
                vPost.summary = summary;
                vPost.description = description;
                vPost.thumbnailUrl = thumbnailUrl;
                // imageUrl and thumbnailUrl both receive the same resolved URL.
                vPost.imageUrl = thumbnailUrl;
                vPost.videoItems = videoItems;
                vPost.contentJson = contentJson;
                vPost.link = post.link;
                vPost.categoryIds = categoryIds;
                vPost.tagIds = tagIds;
                vPost.sticky = isStickyPost ? 1 : 0;
                vPost.hasVideo = isHaveVideo ? 1 : 0;
                // syncedAt records the wall-clock milliseconds at which this row was built.
                vPost.syncedAt = System.currentTimeMillis();
                list.add(vPost);
            } catch (Exception e) {
                // posts that cannot be stored are skipped
            }
        }

        if (!list.isEmpty()) {
            // The empty check means insertAll is never called when every post was skipped or the
            // page had none.
            db.database.muvPostDao().insertAll(list);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context appContext = getApplicationContext();

        // The module id defaults to -1 when the input data has no "module_id" key.
        Data errorData = getInputData();
        int moduleId = errorData.getInt("module_id", -1);
        Map<String, Object> errorMap = new HashMap<>();
        // Both failure results carry this data with is_has_failed set to true, while success
        // returns no output data.
        errorMap.put("is_has_failed", true);
        Data data = new Data(errorMap);
        Data.toByteArrayInternal(data);

        try {
            boolean isLoadMore;
            int currentPage;
            Response<List<Post>> response;
            MyApplication application = (MyApplication) appContext;
            AppDatabase db = application.getAppDatabase();
            String categoryId = this.getInputData().getString("cat_id");
            String categoryIdNotIn = this.getInputData().getString("cat_id_exclude");
            isLoadMore = this.getInputData().getBoolean("is_load_more", false);

            String categorySlug = db.database.moduleDao().getById(moduleId).categorySlug;
            int perPage = AppSettings.getPostsPerPage();
            currentPage = 1;
            // For load-more, the page is one past the last page stored for the module, so a stored
            // page 2 requests page 3. Otherwise page 1 is fetched.
            if (isLoadMore) {
                currentPage += PreferenceUtils.getLastPage(appContext, moduleId);
            }

            // execute() runs the request synchronously on the worker thread. An I/O error it
            // throws lands in the catch below and yields Failure.
            response = MuvApi.getService(appContext).getPosts(categoryId, categoryIdNotIn, categorySlug, currentPage, perPage).execute();
            if (!response.isSuccessful()) {
                PreferenceUtils.setLoading(appContext, moduleId, false);
                return new ListenableWorker.Result.Failure(data);
            } else {
                List<Post> posts = response.body();
                // A successful response with a null or empty body writes nothing and still ends in
                // Success.
                if (posts != null && !posts.isEmpty()) {
                    // The stored last page advances only for load-more requests that returned
                    // posts. An empty page leaves it unchanged, so the next load-more asks for the
                    // same page again.
                    if (isLoadMore) {
                        PreferenceUtils.setLastPage(appContext, moduleId, currentPage);
                    }

                    this.syncPosts(db, posts, moduleId);
                }
            }
        } catch (Exception e) {
            PreferenceUtils.setLoading(appContext, moduleId, false);
            return new ListenableWorker.Result.Failure(data);
        }

        PreferenceUtils.setLoading(appContext, moduleId, false);
        return new ListenableWorker.Result.Success();
    }
}
