/*
 * Background job that refreshes the locally stored mub posts. It collects the ids of all stored
 * records, requests those posts by id in one call, and overwrites the matching records field by
 * field. doWork fails when nothing is stored, when the request is unsuccessful, or on any
 * exception. An empty response still counts as success but neither sets is_recent_mub_refreshed
 * nor touches the database. updateExistingPosts only changes records that already exist, so it
 * never adds rows, and it repeats the related-post conversion while keeping each record's id and
 * savedAt.
 */
package com.landetec.app.service.wordpress.mub;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.common.app.AppSettings;
import core.common.app.data.AppDatabase;
import core.common.app.data.PostContentParser;
import core.common.app.data.local.entity.mub.MubPostRecord;
import core.common.app.model.content.ParsedContent;
import core.common.app.model.content.ParsedMedia;
import core.common.app.network.wordpress.mub.MubApiClient;
import core.common.app.util.DateUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.google.gson.Gson;

import i.a.h.f_2;
import i.a.h.h_2;
import i.a.i.g_2;
import i.a.i.m;

import j.u;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MubPostRecentWorker extends Worker {

    public MubPostRecentWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Every failure path returns Failure with no output data, unlike the related-post worker,
     * which sets is_has_failed.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication app = (MyApplication) context;
            AppDatabase database = app.getAppDatabase();

            String postIncludes = "";
            // The whole id list and perPage go into a single request, and no paging loop follows.
            int perPage = AppSettings.getRecentPostsPerPage();
            List<MubPostRecord> list = database.roomDatabase.mubPostDao().getAll();
            if (list != null && !list.isEmpty()) {
                List<Integer> data = new ArrayList<>();
                for (MubPostRecord item : list) {
                    data.add(item.id);
                }
                if (!data.isEmpty()) {
                    // For stored ids 12, 40 and 57, the request receives "12,40,57".
                    postIncludes = TextUtils.join(",", data);
                }
            }
            // With an empty table, the job ends as Failure without making a network call.
            if (TextUtils.isEmpty(postIncludes)) {
                return new Result.Failure();
            }

            u response = MubApiClient.getInstance(context).getPostsByIds(postIncludes, perPage).execute();
            if (response.a()) {
                List<Post> posts = (List<Post>) response.b;
                if (posts != null && !posts.isEmpty()) {
                    // Mark the recent list as refreshed
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // The flag is written with an asynchronous apply before any record is updated.
                    // It stays set even if every post is then skipped as unknown or failing.
                    preferences.edit().putBoolean("is_recent_mub_refreshed", true).apply();

                    updateExistingPosts(database, posts);
                }
            } else {
                return new Result.Failure();
            }
        } catch (Exception e) {
            return new Result.Failure();
        }
        return new Result.Success();
    }

    /**
     * Looks up each post by id and skips any post without a stored record. Each post is updated
     * with its own DAO call, and an exception in one post is swallowed so the remaining posts
     * still update.
     */
    public final void updateExistingPosts(AppDatabase dbClient, List<Post> posts) {
        for (Post item : posts) {
            try {
                MubPostRecord postRecord = dbClient.roomDatabase.mubPostDao().getById(item.id);
                if (postRecord == null) {
                    continue;
                }
                String postTitle = item.title.rendered;
                String postCreatedDate = item.date;
                long postTimestamp = DateUtils.parseDate(postCreatedDate, false);
                String postContentHtml = PostContentParser.cleanContent(item.content.rendered);

                String postJson =
                        PostContentParser.extractMetaJson(item.content.rendered);

                // The image URL comes first from the cleaned content, then from the featured media
                // URL if that URL contains a common image extension, and finally from the meta
                // JSON's media.imageUrl.
                String postDescription = PostContentParser.extractImageUrl(postContentHtml);
                if (TextUtils.isEmpty(postDescription) && !TextUtils.isEmpty(item.featuredMediaUrl)) {
                    String lowercaseStr = item.featuredMediaUrl.toLowerCase(Locale.US);
                    if (lowercaseStr.contains(".jpg") ||
                            lowercaseStr.contains(".jpeg") ||
                            lowercaseStr.contains(".png") ||
                            lowercaseStr.contains(".gif")) {
                        postDescription = item.featuredMediaUrl;
                    }
                }

                String postExcerpt = "";
                String postThumbnail = "";
                String postLargeThumbnail = "";
                String postContent = postContentHtml;
                boolean postYoutube = false;
                boolean hasGallery = false;
                // Meta JSON values only replace the title when it is empty, and replace the
                // excerpt, thumbnail and large thumbnail only when they are non-empty. hasGallery
                // follows the presence of a large thumbnail.
                if (!TextUtils.isEmpty(postJson)) {
                    try {
                        Gson gson = new Gson();
                        ParsedContent result = gson.fromJson(postJson, ParsedContent.class);
                        if (result != null) {
                            if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(result.title)) {
                                postTitle = result.title;
                            }
                            if (!TextUtils.isEmpty(result.excerpt)) {
                                postExcerpt = result.excerpt;
                            }
                            ParsedMedia media = result.media;
                            if (media != null) {
                                if (!TextUtils.isEmpty(media.thumbnail)) {
                                    postThumbnail = media.thumbnail;
                                }
                                if (TextUtils.isEmpty(postDescription) && !TextUtils.isEmpty(media.imageUrl)) {
                                    postDescription = media.imageUrl;
                                }
                                postYoutube = media.youtube;
                                if (!TextUtils.isEmpty(media.largeThumbnail)) {
                                    postLargeThumbnail = media.largeThumbnail;
                                    hasGallery = true;
                                }
                                String mediaHtml = media.contentHtml;
                                if (!TextUtils.isEmpty(mediaHtml)) {
                                    try {
                                        // Parse the HTML, remove elements failing the tag/content check and keep the body markup
                                        g_2 parser = g_2.a();
                                        m treeBuilder = parser.a;
                                        f_2 document = treeBuilder.d(new StringReader(mediaHtml), "", parser);
                                        for (h_2 element : document.n0("*")) {
                                            if (element != null && element.f.k && !element.d0()) {
                                                element.E();
                                            }
                                        }
                                        mediaHtml = document.s0().e0();
                                    } catch (Exception e) {
                                        mediaHtml = "";
                                    }
                                }
                                // An empty cleanup result, including one caused by a parse
                                // exception, keeps the cleaned post HTML as the content.
                                if (!TextUtils.isEmpty(mediaHtml)) {
                                    postContent = mediaHtml;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Malformed meta JSON resets the derived fields, while any title or image
                        // URL already taken from the JSON is kept.
                        postExcerpt = "";
                        postThumbnail = "";
                        postLargeThumbnail = "";
                        postContent = postContentHtml;
                        postYoutube = false;
                        hasGallery = false;
                    }
                }

                // Without a thumbnail from the meta JSON, the chosen image URL is used as the
                // thumbnail.
                if (TextUtils.isEmpty(postThumbnail) && !TextUtils.isEmpty(postDescription)) {
                    postThumbnail = postDescription;
                }

                String postCategories = "";
                if (item.categories != null && !item.categories.isEmpty()) {
                    postCategories = TextUtils.join(",", item.categories);
                }

                String postTags = "";
                if (item.tags != null && !item.tags.isEmpty()) {
                    postTags = TextUtils.join(",", item.tags);
                }

                // The id and savedAt are left as loaded, so the update targets the same row and
                // the stored save time does not change.
                postRecord.title = (postTitle);
                postRecord.date = (postCreatedDate);
                postRecord.timestamp = (postTimestamp);
                postRecord.content = (postContent);
                postRecord.format = (item.format);
                postRecord.excerpt = (postExcerpt);
                postRecord.thumbnail = (postThumbnail);
                postRecord.imageUrl = (postDescription);
                postRecord.originalImageUrl = (postDescription);
                postRecord.largeThumbnail = (postLargeThumbnail);
                postRecord.metaJson = (postJson);
                postRecord.link = (item.link);
                postRecord.categories = (postCategories);
                postRecord.tags = (postTags);
                postRecord.isYoutube = postYoutube ? 1 : 0;
                postRecord.hasGallery = hasGallery ? 1 : 0;

                // Writes each record separately right after its conversion, so posts handled
                // before a later exception are already saved.
                dbClient.roomDatabase.mubPostDao().update(postRecord);

            } catch (Exception ignored) {
            }
        }
    }
}
