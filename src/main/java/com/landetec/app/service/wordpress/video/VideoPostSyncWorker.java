/*
 * Fetches one page of video posts for a single content module in the background and caches them in
 * the local database under that module's id. doWork reads the module id, the category include and
 * exclude filters and the load-more flag from the work input, then looks up the module's featured
 * setting. It calls VideoApi and hands non-empty results to saveVideoPosts, which converts each
 * post into a VideoSyncEntity in the same way the search worker does. Every exit path clears the
 * module's loading flag through PreferenceUtils. A load-more request asks for the page after the
 * module's stored page number, and that number is advanced only when a non-empty page comes back.
 */
package com.landetec.app.service.wordpress.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.common.app.AppSettings;
import core.common.app.data.AppDatabase;
import core.common.app.data.PostContentParser;
import core.common.app.data.local.entity.video.VideoSyncEntity;
import core.common.app.model.content.ParsedContent;
import core.common.app.network.api.video.VideoApi;
import core.common.app.util.DateUtils;
import core.common.app.util.PreferenceUtils;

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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoPostSyncWorker extends Worker {

    public VideoPostSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Uses the same conversion as for search results and adds the owning moduleId to every row; an
     * exception on one post drops just that post, and the rest are still inserted.
     */
    public final void saveVideoPosts(AppDatabase db, List<Post> posts, int moduleId) {
        List<VideoSyncEntity> entities = new ArrayList<>();
        for (Post post : posts) {
            try {
                VideoSyncEntity e = new VideoSyncEntity();
                String title = post.title.rendered;
                long dateMs = DateUtils.parseDateToMillis(post.date, false);
                String cleanContent = PostContentParser.cleanContent(post.content.rendered);

                // JSON block embedded in the post content
                String rawContentHtml = PostContentParser
                        .extractParsedJson(post.content.rendered);
                String body = cleanContent;
                String excerpt = "";
                String videoUrl = "";
                // Image URL priority: an image in the cleaned content, then an image-like featured
                // media URL, then the embedded media image.
                String imageUrl = PostContentParser.extractImageUrl(cleanContent);
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String fm = post.featuredMediaUrl.toLowerCase(Locale.US);
                    // This is a substring test on the lowercased URL, so a query string after the
                    // extension still matches, e.g. ".../clip.PNG?size=large".
                    if (fm.contains(".jpg") || fm.contains(".jpeg")
                            || fm.contains(".png") || fm.contains(".gif")) {
                        imageUrl = post.featuredMediaUrl;
                    }
                }
                boolean isVideo = false;
                String mediaUrl = "";
                boolean hasMedia = false;
                if (!TextUtils.isEmpty(rawContentHtml)) {
                    try {
                        Gson g = new Gson();
                        ParsedContent pc = g.fromJson(rawContentHtml,
                                ParsedContent.class);
                        if (pc != null) {
                            // The rendered title is kept unless it is empty; the embedded title
                            // only fills that gap.
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pc.title)) {
                                title = pc.title;
                            }
                            if (!TextUtils.isEmpty(pc.excerpt)) excerpt = pc.excerpt;
                            if (pc.media != null) {
                                if (!TextUtils.isEmpty(pc.media.videoUrl)) videoUrl = pc.media.videoUrl;
                                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(pc.media.imageUrl)) {
                                    imageUrl = pc.media.imageUrl;
                                }
                                isVideo = pc.media.isVideo;
                                // hasMedia is set only by a non-empty media URL and does not
                                // depend on isVideo.
                                if (!TextUtils.isEmpty(pc.media.mediaUrl)) {
                                    hasMedia = true;
                                    mediaUrl = pc.media.mediaUrl;
                                }
                                String parsedBody = pc.media.body;
                                if (!TextUtils.isEmpty(parsedBody)) {
                                    // Re-parse the embedded HTML and strip the matching elements
                                    g_2 parser = g_2.a();
                                    m treeBuilder = parser.a;
                                    f_2 doc = treeBuilder.d(new StringReader(parsedBody), "", parser);
                                    for (h_2 el : doc.n0("*")) {
                                        if (el != null && el.f.k && !el.d0()) {
                                            el.E();
                                        }
                                    }
                                    parsedBody = doc.s0().e0();

                                    // Falls back to the cleaned content when stripping leaves
                                    // nothing.
                                    if (!TextUtils.isEmpty(parsedBody)) {
                                        body = parsedBody;
                                    }
                                }
                            }
                        }
                    } catch (Exception pe) {
                        // Invalid embedded data; keep what was read so far
                    }
                }

                // Fall back to the image URL when there is no video URL
                if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
                    // For a post that has an image but no video link, videoUrl and imageUrl end up
                    // equal.
                    videoUrl = imageUrl;
                }

                String categoryIds = "";
                if (post.categories != null && !post.categories.isEmpty()) {
                    // The ids are joined with commas, e.g. [5, 12] becomes "5,12"; null or empty
                    // lists give "".
                    categoryIds = TextUtils.join(",", post.categories);
                }

                String tagIds = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    tagIds = TextUtils.join(",", post.tags);
                }

                e.postId = post.id;
                // moduleId ties each cached row to the module that requested it.
                e.moduleId = moduleId;
                e.title = title;
                e.date = post.date;
                e.dateMillis = dateMs;
                e.body = body;
                e.format = post.format;
                e.excerpt = excerpt;
                e.videoUrl = videoUrl;
                e.imageUrl = imageUrl;
                e.thumbnailUrl = imageUrl;
                e.mediaUrl = mediaUrl;
                e.rawContent = rawContentHtml;
                e.link = post.link;
                e.categoryIds = categoryIds;
                e.tagIds = tagIds;
                e.isVideo = isVideo ? 1 : 0;
                e.hasMedia = hasMedia ? 1 : 0;
                e.fetchedAt = System.currentTimeMillis();
                entities.add(e);
            } catch (Exception e) {
                // skip bad record
            }
        }
        // Nothing is written when every post failed to convert.
        if (!entities.isEmpty()) {
            db.database.videoPostDao().insertAll(entities);
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        // -1 stands for a missing module id; it is still used for the lookup and the loading flag
        // below.
        int moduleId = getInputData().getInt("module_id", -1);

        // The failure output is built once, before the try, so both failure returns share it; the
        // success result carries no output data.
        Map<String, Object> data = new HashMap<>();
        data.put("is_has_failed", true);
        Data output = new Data(data);
        Data.toByteArrayInternal(output);

        try {
            AppDatabase db = ((MyApplication) context).getAppDatabase();
            String catId = getInputData().getString("cat_id");
            String catIdExclude = getInputData().getString("cat_id_exclude");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // The module row supplies the featured filter for the request; if the lookup throws or
            // returns no row, the resulting exception ends in the catch below as a Failure.
            String videoFeatured = db.database.moduleDao().getById(moduleId).featured;
            int perPage = AppSettings.getPostsPerPage();
            int page = 1;

            // Load more requests one page past the module's stored page, e.g. a stored 3 gives
            // page 4; otherwise page 1 is requested and the stored number is left alone.
            if (isLoadMore) {
                page = 1 + PreferenceUtils.getModulePageNumber(context, moduleId);
            }

            u<List<Post>> response = VideoApi.getInstance(context)
                    .fetchVideos(catId, catIdExclude, videoFeatured, page, perPage).execute();

            // When a() is false, the loading flag is cleared before returning so the module is not
            // left marked as loading.
            if (!response.a()) {
                PreferenceUtils.setModuleLoading(context, moduleId, false);
                return new ListenableWorker.Result.Failure(output);
            }

            List<Post> posts = response.b;
            // A null or empty page is not a failure here: the worker succeeds without writing rows
            // or advancing the page number.
            if (posts != null && !posts.isEmpty()) {
                // Because the page advances only after a non-empty page, a failed load-more
                // retries the same page.
                if (isLoadMore) {
                    PreferenceUtils.setModulePageNumber(context, moduleId, page);
                }
                saveVideoPosts(db, posts, moduleId);
            }

        } catch (Exception e) {
            // Any exception, including a failed cast of the application context, also clears the
            // loading flag and returns the prepared failure output.
            PreferenceUtils.setModuleLoading(context, moduleId, false);
            return new ListenableWorker.Result.Failure(output);
        }

        PreferenceUtils.setModuleLoading(context, moduleId, false);
        return new ListenableWorker.Result.Success();
    }
}
