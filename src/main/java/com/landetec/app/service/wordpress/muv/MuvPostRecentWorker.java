/*
 * Refreshes posts already cached in the recent-post table with fresh copies from the server.
 * doWork collects the postId of every stored MuvRecentPostEntity and joins them into a
 * comma-separated list. It requests those posts with the configured recent-post limit. After a
 * successful, non-empty response it sets a preference flag and passes the posts to
 * updateRecentPosts. updateRecentPosts rewrites each matching row using the rendered HTML, JSON
 * metadata embedded in it, and the featured media URL. An exception in doWork fails the job, while
 * an exception on one post only skips that post.
 */
package com.landetec.app.service.wordpress.muv;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.shared.app.AppSettings;
import core.shared.app.data.AppDatabase;
import core.shared.app.data.PostContentParser;
import core.shared.app.data.local.muv.entity.MuvRecentPostEntity;
import core.shared.app.model.content.ParsedContent;
import core.shared.app.model.content.ParsedMedia;
import core.shared.app.network.api.muv.MuvApiClient;
import core.shared.app.util.DateUtils;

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

public class MuvPostRecentWorker extends Worker {
    public MuvPostRecentWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Only rows that already exist are rewritten; posts with no row for their id are ignored,
     * never inserted. Each post has its own try, so a malformed post (for example a null title or
     * content object) is dropped and the loop moves on to the next one.
     */
    public final void updateRecentPosts(AppDatabase appDatabase, List<Post> posts) {
        for (Post post : posts) {
            try {
                int postId = post.id;
                MuvRecentPostEntity recentPostEntity = appDatabase.database.recentMuvPostDao().getPostById(postId);
                if (recentPostEntity == null) {
                    continue;
                }

                String title = post.title.rendered;

                // The parsed milliseconds are stored next to the raw date string, which is kept
                // unchanged in the entity.
                long dateValue = DateUtils.parseDate(post.date, false);

                String rawContent = post.content.rendered;
                // The metadata JSON is taken from the raw HTML, but the image URL is looked for in
                // the cleaned content.
                String content = PostContentParser.cleanContent(rawContent);
                String contentData = PostContentParser.extractMetaJson(rawContent);
                String imageUrl = PostContentParser.extractImageUrl(content);

                // The featured media URL is a fallback only when its lowercase form contains a
                // common image extension anywhere: ".../A.JPG?w=1" passes as ".jpg", while
                // ".../clip.mp4" leaves imageUrl empty.
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String url = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (url.contains(".jpg") || url.contains(".jpeg") ||
                            url.contains(".png") || url.contains(".gif")) {
                        imageUrl = post.featuredMediaUrl;
                    }
                }

                // These defaults are what gets stored when there is no metadata or it fails to
                // parse: empty strings and 0 for both flags.
                String subtitle = "";
                String aspectRatio = "";
                String audioURL = "";
                boolean hasVideo = false;
                boolean hasAudio = false;

                // Optional JSON metadata embedded in the post content
                if (!TextUtils.isEmpty(contentData)) {
                    try {
                        Gson gson = new Gson();
                        // Invalid JSON throws here and is swallowed by the outer catch, keeping
                        // the defaults and the cleaned HTML content.
                        ParsedContent parsedContent = gson.fromJson(contentData, ParsedContent.class);
                        if (parsedContent != null) {

                            // The rendered title wins; the metadata title only fills in a missing
                            // one.
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(parsedContent.title)) {
                                title = parsedContent.title;
                            }

                            if (!TextUtils.isEmpty(parsedContent.subtitle)) {
                                subtitle = parsedContent.subtitle;
                            }

                            ParsedMedia parsedMedia = parsedContent.media;
                            if (parsedMedia != null) {
                                if (!TextUtils.isEmpty(parsedMedia.coverUrl)) {
                                    // The metadata coverUrl goes into aspectRatio, which is later
                                    // saved as the entity's coverUrl.
                                    aspectRatio = parsedMedia.coverUrl;
                                }

                                // The image URL's priority is: an image in the cleaned content,
                                // then the featured media URL, then the metadata imageUrl.
                                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(parsedMedia.imageUrl)) {
                                    imageUrl = parsedMedia.imageUrl;
                                }
                                // hasVideo is copied as given, but hasAudio becomes true only when
                                // a non-empty audioUrl is present.
                                hasVideo = parsedMedia.hasVideo;

                                if (!TextUtils.isEmpty(parsedMedia.audioUrl)) {
                                    audioURL = parsedMedia.audioUrl;
                                    hasAudio = true;
                                }

                                // The HTML description, once cleaned up, replaces the content when not empty
                                try {
                                    // The description is passed through g_2, m and f_2, and E is
                                    // called on elements that meet the check. The resulting string
                                    // replaces content only when it is non-empty. Any exception
                                    // here keeps the cleanContent result and still keeps the other
                                    // metadata read above.
                                    String str = parsedMedia.description;
                                    if (!TextUtils.isEmpty(str)) {
                                        g_2 parser = g_2.a();
                                        m treeBuilder = parser.a;
                                        f_2 doc = treeBuilder.d(new StringReader(str), "", parser);
                                        for (h_2 e : doc.n0("*")) {
                                            if (e != null && e.f.k && !e.d0()) {
                                                e.E();
                                            }
                                        }
                                        String cleaned = doc.s0().e0();
                                        if (!TextUtils.isEmpty(cleaned)) {
                                            content = cleaned;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // The cover falls back to the image URL, so any post with an image gets a
                // non-empty coverUrl.
                if (TextUtils.isEmpty(aspectRatio) && !TextUtils.isEmpty(imageUrl)) {
                    aspectRatio = imageUrl;
                }

                // Id lists are stored as comma-joined strings, e.g. [3, 17] becomes "3,17"; a null
                // or empty list becomes "".
                List<Integer> catIds = post.categories;
                StringBuilder categoryIds = new StringBuilder();
                if (catIds != null && !catIds.isEmpty()) {
                    String result = TextUtils.join(",", catIds);
                    categoryIds.append(result);
                }

                List<Integer> tagIds = post.tags;
                StringBuilder tagsBuilder = new StringBuilder();
                if (tagIds != null && !tagIds.isEmpty()) {
                    String result = TextUtils.join(",", tagIds);
                    tagsBuilder.append(result);
                }

                recentPostEntity.title = title;
                recentPostEntity.date = post.date;
                recentPostEntity.dateMillis = dateValue;
                recentPostEntity.content = content;
                recentPostEntity.format = post.format;
                recentPostEntity.subtitle = subtitle;
                recentPostEntity.coverUrl = aspectRatio;
                recentPostEntity.imageUrl = imageUrl;
                // The thumbnail and the full image share the same URL.
                recentPostEntity.thumbnailUrl = imageUrl;
                recentPostEntity.audioUrl = audioURL;
                recentPostEntity.contentData = contentData;
                recentPostEntity.link = post.link;
                recentPostEntity.categoryIds = categoryIds.toString();
                recentPostEntity.tagIds = tagsBuilder.toString();
                // The booleans are stored as 1 or 0.
                recentPostEntity.hasVideo = (hasVideo) ? 1 : 0;
                recentPostEntity.hasAudio = (hasAudio) ? 1 : 0;

                // The existing entity is modified in place and written back with update, so its
                // row keeps its identity.
                appDatabase.database.recentMuvPostDao().update(recentPostEntity);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs synchronously on the worker thread. It rebuilds the id list from the whole table on
     * each run, and makes no network call when the table is empty.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            AppDatabase appDatabase = ((MyApplication) context).getAppDatabase();
            String postIDs = "";
            int limitedCount = AppSettings.getMuvRecentPostLimit();

            List<MuvRecentPostEntity> recentPostEntityWPs = appDatabase.database.recentMuvPostDao().getAll();
            if (recentPostEntityWPs != null && !recentPostEntityWPs.isEmpty()) {
                ArrayList<Integer> ids = new ArrayList<>();
                for (MuvRecentPostEntity postEntity : recentPostEntityWPs) {
                    ids.add(postEntity.postId);
                }

                if (!ids.isEmpty()) {
                    postIDs = TextUtils.join(",", ids);
                }
            }

            // Either an empty table or no ids ends the job as a failure.
            if (TextUtils.isEmpty(postIDs)) {
                return new Result.Failure();
            }

            u<List<Post>> response = MuvApiClient.getApi(context).getPostsByIds(
                    postIDs, limitedCount).execute();
            // If a() is false the job fails. If it is true but b is null or empty, the job still
            // succeeds without setting the flag or touching any row.
            if (response.a()) {
                List<Post> body = response.b;
                if (body != null && !body.isEmpty()) {
                    SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager
                            .getDefaultSharedPreferences(context).edit();
                    // The flag is written before the update. Since updateRecentPosts swallows
                    // errors per post, the flag is set even if some rows fail to update.
                    sharedPreferencesEditor.putBoolean("is_recent_muv_refreshed", true);
                    sharedPreferencesEditor.apply();
                    updateRecentPosts(appDatabase, body);
                }
            } else {
                return Result.failure();
            }
        } catch (Exception ignored) {
            // Any exception fails the job, including one thrown while reading the database,
            // calling the API or casting the context.
            return Result.failure();
        }

        return Result.success();
    }
}
