/*
 * Refreshes the locally saved posts from the remote post service as a background WorkManager job.
 * doWork collects the post id of every stored SavedPost, joins them into one comma-separated list
 * and fetches those posts in a single synchronous request. It then sets a preference flag and
 * hands the response to updateSavedPosts. updateSavedPosts overwrites each matching SavedPost row
 * with fields derived from the fetched post and from the meta JSON embedded in its content. Posts
 * with no stored row are skipped, and an error in one post drops only that post.
 */
package com.landetec.app.service.wordpress.muv;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.common.app.AppConfig;
import core.common.app.data.AppDatabase;
import core.common.app.data.PostContentParser;
import core.common.app.data.local.db.entity.SavedPost;
import core.common.app.model.content.ParsedContent;
import core.common.app.model.content.ParsedMedia;
import core.common.app.network.api.service.MuvApiClient;
import core.common.app.util.DateUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.google.gson.Gson;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import retrofit2.Response;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MuvPostSavedWorker extends Worker {
    public MuvPostSavedWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Only rows that already exist are changed: when getSavedPost returns null the post is
     * skipped, so a fetched post never creates a new row. Each post runs in its own try block, so
     * one failing post does not stop the others.
     */
    public final void updateSavedPosts(AppDatabase db, List<Post> postList) {
        for (Post post : postList) {
            try {
                SavedPost savedPost = db.getSavedPost(post.id);
                if (savedPost == null) {
                    continue;
                }

                String title = post.title.rendered;
                long timestamp = DateUtils.parseDate(post.date, false);
                String content = PostContentParser.cleanContent(post.content.rendered);
                // The meta JSON is read from the raw rendered content, not from the cleaned copy.
                String parsedContent = PostContentParser.extractMetaJson(post.content.rendered);
                String contentImageUrl = PostContentParser.findFirstImageUrl(content);

                // The featured media URL is used only when the content has no image and the
                // lowercased URL contains a common image extension; for example
                // ".../photo.JPG?x=1" contains ".jpg" and is accepted, while ".../clip.mp4" is
                // not.
                if (TextUtils.isEmpty(contentImageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String mediaUrl = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (mediaUrl.contains(".jpg") || mediaUrl.contains(".jpeg") || mediaUrl.contains(".png") || mediaUrl.contains(".gif")) {
                        contentImageUrl = post.featuredMediaUrl;
                    }
                }

                // These defaults are what gets stored when the meta JSON is missing or fails to
                // parse.
                String excerpt = "";
                String imageUrl = "";
                String videoUrl = "";
                boolean isVideo = false;

                // Values from the meta JSON only fill gaps for the title and thumbnail: the title
                // is replaced only when the rendered title is empty, and the thumbnail is taken
                // only when no image was found so far.
                if (!TextUtils.isEmpty(parsedContent)) {
                    try {
                        Gson gson = new Gson();
                        ParsedContent parsedContentObj = gson.fromJson(parsedContent, ParsedContent.class);
                        if (parsedContentObj != null) {
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(parsedContentObj.title)) {
                                title = parsedContentObj.title;
                            }
                            excerpt = TextUtils.isEmpty(parsedContentObj.excerpt) ? "" : parsedContentObj.excerpt;
                            if (parsedContentObj.media != null) {
                                ParsedMedia media = parsedContentObj.media;
                                imageUrl = TextUtils.isEmpty(media.imageUrl) ? "" : media.imageUrl;
                                if (TextUtils.isEmpty(contentImageUrl) && !TextUtils.isEmpty(media.thumbnailUrl)) {
                                    contentImageUrl = media.thumbnailUrl;
                                }
                                isVideo = media.isVideo;
                                videoUrl = TextUtils.isEmpty(media.videoUrl) ? "" : media.videoUrl;
                                // When the media content is non-empty it replaces the cleaned post
                                // content; when it is empty, the cleaned content is kept.
                                String originalContent = parsedContentObj.media.content;
                                if (TextUtils.isEmpty(originalContent)) {
                                    originalContent = "";
                                } else {
                                    // Cleans the embedded HTML before it is stored
                                    Parser htmlParser = Parser.a();
                                    Document document = htmlParser.a.parse(new StringReader(originalContent), "", htmlParser);
                                    for (Element it : document.n0("*")) {
                                        if (it != null && it.f.k && !it.d0()) {
                                            it.E();
                                        }
                                    }
                                    originalContent = document.s0().e0();
                                }
                                content = TextUtils.isEmpty(originalContent) ? content : originalContent;
                            }
                        }
                    } catch (Exception ignore) {
                        // Keeps the values read so far
                    }
                }

                // The final image comes from the meta media imageUrl first, then from
                // contentImageUrl, which is filled from the content image, the featured media or
                // the meta thumbnail, in that order.
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(contentImageUrl)) {
                    imageUrl = contentImageUrl;
                }

                // Ids are stored as a comma-joined string, so [3, 7] becomes "3,7"; a null or
                // empty list stores "".
                String categories = "";
                if (post.categories != null && !post.categories.isEmpty()) {
                    categories = TextUtils.join(",", post.categories);
                }

                String tags = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    List<Integer> tagIds = post.tags;
                    tags = TextUtils.join(",", tagIds);
                }

                savedPost.title = title;
                savedPost.date = post.date;
                savedPost.timestamp = timestamp;
                savedPost.content = content;
                savedPost.format = post.format;
                savedPost.excerpt = excerpt;
                savedPost.imageUrl = imageUrl;
                // The thumbnail and the full image get the same derived URL.
                savedPost.thumbnailUrl = contentImageUrl;
                savedPost.fullImageUrl = contentImageUrl;
                savedPost.videoUrl = videoUrl;
                // The raw meta JSON is stored even when parsing it failed.
                savedPost.metaJson = parsedContent;
                savedPost.link = post.link;
                savedPost.categories = categories;
                savedPost.tags = tags;
                savedPost.isVideo = isVideo ? 1 : 0;
                // hasVideo depends only on a video URL being present and is set apart from the
                // isVideo flag taken from the meta.
                savedPost.hasVideo = !TextUtils.isEmpty(videoUrl) ? 1 : 0;

                db.database.savedPostDao().update(savedPost);
            } catch (Exception ignore) {
                // Skipped post due to error
            }
        }
    }

    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            AppDatabase db = ((MyApplication) context).getAppDatabase();
            String postIds = "";
            // The page size from AppConfig is sent with the id list and is the per_page value for
            // that one request.
            int perPage = AppConfig.getMuvSavedPerPage();

            List<SavedPost> activePostList = db.database.savedPostDao().getAll();
            if (activePostList != null && !activePostList.isEmpty()) {
                List<Integer> itemIds = new ArrayList<>();
                for (SavedPost activeItem : activePostList) {
                    itemIds.add(activeItem.postId);
                }
                if (!itemIds.isEmpty()) {
                    postIds = TextUtils.join(",", itemIds);
                }
            }

            // An empty id list means no posts are saved, so the job reports failure without
            // calling the network.
            if (TextUtils.isEmpty(postIds)) {
                return Result.failure();
            }

            // execute() runs the request synchronously on the worker's background thread.
            Response<List<Post>> response = MuvApiClient.getService(context)
                    .getPostsByIds(postIds, perPage)
                    .execute();

            if (!response.isSuccessful()) {
                return Result.failure();
            }

            List<Post> postList = response.body();
            // A null or empty body counts as success, and both the flag and the rows are left
            // unchanged.
            if (postList == null || postList.isEmpty()) {
                return Result.success();
            }

            // The refreshed flag is written before the rows are updated and only when the response
            // holds at least one post.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("is_saved_muv_refreshed", true);
            editor.apply();

            updateSavedPosts(db, postList);
        } catch (Exception ignore) {
            // Any exception, including a network error or the application cast in the first lines,
            // ends the job as failure.
            return Result.failure();
        }

        return Result.success();
    }
}
