/*
 * Refreshes video posts already stored locally. It collects the post ids of all stored VideoPost
 * rows, requests those posts by id from the video API in one synchronous call, and rewrites the
 * matching rows with fresh content. saveRecentPosts derives each field as the Muv sync does, post
 * body first and then the embedded JSON block. It updates existing rows instead of inserting and
 * skips any post whose id has no stored row. A non-empty response also sets the
 * is_recent_video_refreshed preference. doWork fails when nothing is stored, when the response is
 * unsuccessful, or when anything throws.
 */
package com.landetec.app.service.wordpress.video;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.newsapp.core.AppSettings;
import com.newsapp.core.api.client.video.VideoApi;
import com.newsapp.core.data.AppDatabase;
import com.newsapp.core.data.PostContentParser;
import com.newsapp.core.data.local.entity.video.VideoPost;
import com.newsapp.core.model.content.ParsedContent;
import com.newsapp.core.model.content.ParsedMedia;
import com.newsapp.core.util.DateUtils;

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
import java.util.List;
import java.util.Locale;

public class VideoPostRecentWorker extends Worker {
    public VideoPostRecentWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Each post is looked up by id and only existing rows are updated, one update call per post.
     * Posts without a row are ignored, so this method never adds rows. Fields not assigned below
     * keep the values loaded from the stored row.
     */
    public final void saveRecentPosts(AppDatabase db, List<Post> posts) {
        for (Post post : posts) {
            VideoPost vPost;
            String title;
            long dateTimestamp;
            String html;
            String contentJson;
            String thumbnailUrl;
            try {
                int id = post.id;
                // The lookup sits inside the try, so a database error here skips the post just
                // like unreadable fields do.
                vPost = db.database.videoPostDao().getById(id);
                if (vPost == null) {
                    continue;
                }

                title = post.title.rendered;
                String dateTimeStr = post.date;
                dateTimestamp = DateUtils.toTimestamp(dateTimeStr, false);
                html = PostContentParser.extractContent(post.content.rendered);
                contentJson = PostContentParser.extractJson(post.content.rendered);
                thumbnailUrl = PostContentParser.extractImageUrl(html);
                // The featured media URL replaces a missing body image only when it contains .jpg,
                // .jpeg, .png or .gif, compared case-insensitively through Locale.US lowercasing.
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
            String iframeList = "";
            String videoDesc = "";
            boolean isStickyPost = false;
            boolean isHaveVideo = false;

            String categoryIds;
            try {
                // Title and thumbnail from the JSON only fill gaps, while summary and description
                // take any non-empty JSON value over their empty defaults.
                if (!TextUtils.isEmpty(contentJson)) {
                    Gson gson = new Gson();
                    ParsedContent parsedContent = gson.fromJson(contentJson, ParsedContent.class);
                    if (parsedContent != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(parsedContent.title)) {
                            title = parsedContent.title;
                        }

                        if (!TextUtils.isEmpty(parsedContent.summary)) {
                            summary = parsedContent.summary;
                        }

                        if (parsedContent.media != null) {
                            ParsedMedia parsedMedia = parsedContent.media;
                            if (!TextUtils.isEmpty(parsedMedia.description)) {
                                videoDesc = parsedMedia.description;
                            }

                            if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(parsedMedia.imageUrl)) {
                                thumbnailUrl = parsedMedia.imageUrl;
                            }

                            isStickyPost = parsedMedia.sticky;
                            if (!TextUtils.isEmpty(parsedMedia.videoItems)) {
                                isHaveVideo = true;
                                iframeList = parsedMedia.videoItems;
                            }

                            String contentClean = parsedMedia.content;
                            // A failure in the markup step is caught here so the metadata already
                            // read survives, and html keeps the body content.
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

                                // Only non-empty processed markup replaces html.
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
                // A JSON failure resets these values, but a title or thumbnail already filled from
                // the JSON before the throw is kept.
                videoDesc = "";
                isStickyPost = false;
                isHaveVideo = false;
                iframeList = "";
            }

            try {
                // The thumbnail URL doubles as the description when the JSON gave none.
                if (TextUtils.isEmpty(videoDesc) && !TextUtils.isEmpty(thumbnailUrl)) {
                    videoDesc = thumbnailUrl;
                }

                List<Integer> categories = post.categories;
                if (categories != null && !categories.isEmpty()) {
                    categoryIds = TextUtils.join(",", categories);
                } else {
                    categoryIds = "";
                }

                String tagIds;
                List<Integer> tags = post.tags;
                // Ids are joined with commas, for example [4, 8] gives "4,8", and a null or empty
                // list gives "".
                if (tags != null && !tags.isEmpty()) {
                    tagIds = TextUtils.join(",", tags);
                } else {
                    tagIds = "";
                }

                vPost.title = title;
                vPost.date = post.date;
                vPost.timestamp = dateTimestamp;
                vPost.content = html;
                vPost.format = postFormat;
                vPost.summary = summary;
                vPost.description = videoDesc;
                vPost.thumbnailUrl = thumbnailUrl;
                vPost.imageUrl = thumbnailUrl;
                vPost.videoItems = iframeList;
                vPost.contentJson = contentJson;
                vPost.link = post.link;
                vPost.categoryIds = categoryIds;
                vPost.tagIds = tagIds;
                vPost.sticky = isStickyPost ? 1 : 0;
                vPost.hasVideo = isHaveVideo ? 1 : 0;
                // Each update is its own database call. A failure skips only this post and the
                // loop continues.
                db.database.videoPostDao().update(vPost);
            } catch (Exception e) {
                // posts that cannot be stored are skipped
            }
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            Context appContext = getApplicationContext();
            // The cast is inside the try, so an application object of another class ends in
            // Failure rather than an uncaught exception.
            MyApplication application = (MyApplication) appContext;
            AppDatabase db = application.getAppDatabase();

            int perPage = AppSettings.getRecentVideosPerPage();

            String ids = "";
            List<VideoPost> vPostList = db.database.videoPostDao().getAll();

            // The ids of all stored rows are joined into one string, so rows for posts 5, 9 and 12
            // give "5,9,12". With no rows, ids stays empty and the job fails without a request.
            if (vPostList != null && !vPostList.isEmpty()) {
                ArrayList<Integer> list = new ArrayList<>();

                for (VideoPost videoPost : vPostList) {
                    list.add(videoPost.postId);
                }

                if (!list.isEmpty()) {
                    ids = TextUtils.join(",", list);
                }
            }

            if (TextUtils.isEmpty(ids)) {
                return new ListenableWorker.Result.Failure();
            } else {
                Response<List<Post>> response = VideoApi.getService(appContext).getPostsByIds(ids, perPage).execute();
                if (!response.isSuccessful()) {
                    return new ListenableWorker.Result.Failure();
                } else {
                    List<Post> posts = response.body();
                    if (posts != null && !posts.isEmpty()) {
                        // The refreshed flag is written before any row is updated and only when
                        // the response held posts. It is set even if every post is later skipped.
                        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean("is_recent_video_refreshed", true).apply();
                        this.saveRecentPosts(db, posts);
                    }

                    // A successful response with a null or empty body still counts as success and
                    // changes no rows.
                    return new ListenableWorker.Result.Success();
                }
            }
        } catch (Exception e) {
            // Every failure path, including this catch, returns Failure with no output data.
            return new ListenableWorker.Result.Failure();
        }
    }
}
