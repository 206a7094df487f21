/*
 * Runs a video search in the background: it reads the query and the load-more flag from the work
 * input, takes the ordering and category from the video module settings, requests one page of
 * posts through VideoApi and caches the results in the local database. saveSearchResults turns
 * each returned post into a VideoSearchEntity, merging the HTML content, the featured media and a
 * JSON block embedded in the post, and inserts the batch in one call. The outcome goes back as
 * work output: an "is_has_failed" flag, or "no_results_found" when the server returns no posts.
 * Load-more requests use a stored page number, which is advanced only after a non-empty page
 * arrives.
 */
package com.landetec.app.service.wordpress.video;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.common.app.AppSettings;
import core.common.app.data.AppDatabase;
import core.common.app.data.PostContentParser;
import core.common.app.data.local.entity.video.VideoSearchEntity;
import core.common.app.model.content.ParsedContent;
import core.common.app.model.module.video.ModuleVideoResponse;
import core.common.app.model.module.video.ModuleVideoSettings;
import core.common.app.network.api.video.VideoApi;
import core.common.app.util.AssetUtils;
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

public class VideoPostSearchWorker extends Worker {

    public VideoPostSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Wraps the single "is_has_failed" flag as work output; doWork passes true for request errors
     * and exceptions and false for a completed search.
     */
    public final Data buildOutputData(boolean hasFailed) {
        Map<String, Object> data = new HashMap<>();
        data.put("is_has_failed", hasFailed);
        Data output = new Data(data);
        Data.toByteArrayInternal(output);
        return output;
    }

    /**
     * Builds one entity per post and writes them together; an exception while reading a post drops
     * only that post, and if every post fails nothing is inserted.
     */
    public final void saveSearchResults(AppDatabase db, List<Post> posts) {
        List<VideoSearchEntity> entities = new ArrayList<>();
        for (Post post : posts) {
            try {
                VideoSearchEntity e = new VideoSearchEntity();
                String title = post.title.rendered;
                long dateMs = DateUtils.parseDateToMillis(post.date, false);
                String cleanContent = PostContentParser.cleanContent(post.content.rendered);

                // JSON block embedded in the post content
                String rawContentHtml = PostContentParser
                        .extractParsedJson(post.content.rendered);
                String body = cleanContent;
                String excerpt = "";
                String videoUrl = "";
                // Image URL priority: first an image found in the cleaned content, then the
                // featured media URL, then the embedded media image further down.
                String imageUrl = PostContentParser.extractImageUrl(cleanContent);
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String fm = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (fm.contains(".jpg") || fm.contains(".jpeg")
                            || fm.contains(".png") || fm.contains(".gif")) {
                        imageUrl = post.featuredMediaUrl;
                    }
                }
                boolean isVideo = false;
                String mediaUrl = "";
                boolean hasMedia = false;
                // Values from the embedded JSON only fill gaps or replace defaults: the rendered
                // title wins unless it is empty, and the excerpt and video URL stay empty unless
                // the JSON supplies them.
                if (!TextUtils.isEmpty(rawContentHtml)) {
                    try {
                        Gson g = new Gson();
                        ParsedContent pc = g.fromJson(rawContentHtml,
                                ParsedContent.class);
                        if (pc != null) {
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
                                    // The stripped HTML replaces the body only when something
                                    // remains; otherwise the body from cleanContent is kept.
                                    parsedBody = doc.s0().e0();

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
                    // with the same value.
                    videoUrl = imageUrl;
                }

                String categoryIds = "";
                if (post.categories != null && !post.categories.isEmpty()) {
                    // Category and tag ids are stored as one comma-joined string, e.g. [3, 17]
                    // becomes "3,17"; a null or empty list stores "".
                    categoryIds = TextUtils.join(",", post.categories);
                }

                String tagIds = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    tagIds = TextUtils.join(",", post.tags);
                }

                e.postId = post.id;
                e.title = title;
                e.date = post.date;
                e.dateMillis = dateMs;
                e.body = body;
                e.format = post.format;
                e.excerpt = excerpt;
                e.videoUrl = videoUrl;
                e.imageUrl = imageUrl;
                // The thumbnail reuses the image URL, since no separate thumbnail source is read.
                e.thumbnailUrl = imageUrl;
                e.mediaUrl = mediaUrl;
                e.rawContent = rawContentHtml;
                e.link = post.link;
                e.categoryIds = categoryIds;
                e.tagIds = tagIds;
                // The flags are stored as the integers 1 or 0.
                e.isVideo = isVideo ? 1 : 0;
                e.hasMedia = hasMedia ? 1 : 0;
                // fetchedAt records when this worker built the row, not when the post was
                // published; the publish date is kept separately in date and dateMillis.
                e.fetchedAt = System.currentTimeMillis();
                entities.add(e);
            } catch (Exception e) {
                // skip bad record
            }
        }
        // When every post was rejected, the insert is skipped instead of writing an empty list.
        if (!entities.isEmpty()) {
            db.database.videoSearchDao().insertAll(entities);
        }
    }

    /**
     * WorkManager calls this on a background thread. The whole request is wrapped, so any
     * exception, including a failed cast of the application context or malformed settings JSON,
     * ends as a Failure with "is_has_failed" true.
     */
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();

        try {
            AppDatabase db = ((MyApplication) context).getAppDatabase();
            String searchQuery = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int perPage = AppSettings.getPostsPerPage();
            // Video search uses its own module settings (saved JSON, else the bundled asset);
            // without settings it is ordered by relevance and has no category filter.
            String videoOrderBy = "relevance";
            String videoCategory = "";
            String savedJson = AppSettings.getModuleVideoJson();
            // An empty saved module JSON falls back to the bundled "module_video.json" asset.
            if (TextUtils.isEmpty(savedJson)) {
                savedJson = AssetUtils.readAsset(context, "module_video.json");
            }

            if (!TextUtils.isEmpty(savedJson)) {
                ModuleVideoResponse resp = new Gson().fromJson(savedJson,
                        ModuleVideoResponse.class);
                // If the parsed response has no data object, this line throws and the worker fails
                // through the outer catch.
                ModuleVideoSettings vs = resp.data.settings;
                // Saved JSON that parses but has no settings is filled in from the bundled asset
                // instead of being treated as an error.
                if (vs == null) {
                    String assetJ = AssetUtils.readAsset(context, "module_video.json");
                    if (!TextUtils.isEmpty(assetJ)) {
                        vs = new Gson().fromJson(assetJ, ModuleVideoResponse.class).data.settings;
                    }
                }
                if (vs != null) {
                    if (!TextUtils.isEmpty(vs.category)) videoCategory = vs.category;
                    // A null or empty orderBy is reset to "relevance", so the request always
                    // carries an ordering.
                    videoOrderBy = vs.orderBy;
                    if (TextUtils.isEmpty(videoOrderBy)) videoOrderBy = "relevance";
                }
            }
            int page = 1;

            // Load more asks for the page after the stored one, e.g. a stored 2 requests page 3,
            // and with nothing stored the default 1 gives page 2. A fresh search requests page 1
            // and leaves the stored number unchanged.
            if (isLoadMore) {
                page = PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt("current_video_page_number_search", 1) + 1;
            }

            u<List<Post>> response = VideoApi.getInstance(context)
                    .searchVideos(searchQuery, videoOrderBy, videoCategory, page, perPage)
                    .execute();

            // When a() is false, the worker reports failure without touching the database or the
            // page number.
            if (!response.a()) {
                Data output = buildOutputData(true);
                return new ListenableWorker.Result.Failure(output);
            }

            List<Post> posts = response.b;
            // An empty page returns Failure with only "no_results_found" set, so the caller can
            // tell "nothing matched" from an error by which key is present.
            if (posts == null || posts.isEmpty()) {
                Map<String, Object> data = new HashMap<>();
                data.put("no_results_found", true);
                Data output = new Data(data);
                Data.toByteArrayInternal(output);
                return new ListenableWorker.Result.Failure(output);
            }

            // The page number is stored only after a non-empty page, so a failed or empty
            // load-more requests the same page again next time.
            if (isLoadMore) {
                PreferenceUtils.setVideoSearchPageNumber(context, page);
            }
            saveSearchResults(db, posts);

        } catch (Exception e) {
            Data output = buildOutputData(true);
            return new ListenableWorker.Result.Failure(output);
        }

        Data output = buildOutputData(false);
        return new ListenableWorker.Result.Success(output);
    }
}
