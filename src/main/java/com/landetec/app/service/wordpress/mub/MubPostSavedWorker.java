/*
 * Refreshes locally saved posts with current data from the Mub API. doWork collects the ids of all
 * saved rows, joins them into a comma list and requests those posts in one call, passing the
 * saved-posts page size from settings. If posts come back, it sets "is_saved_mub_refreshed" in
 * default preferences and hands them to updateSavedPosts. That method derives title, image,
 * thumbnail, media flags and content for each post and overwrites the matching saved row. Having
 * no saved posts, a failed response check or any exception returns a Failure with no output data.
 */
package com.landetec.app.service.wordpress.mub;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.news.app.AppSettings;
import core.news.app.data.AppDatabase;
import core.news.app.data.PostContentParser;
import core.news.app.data.local.room.entity.SavedPostRecord;
import core.news.app.model.content.ParsedContent;
import core.news.app.model.content.ParsedMedia;
import core.news.app.network.api.mub.MubApi;
import core.news.app.util.DateUtils;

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

public class MubPostSavedWorker extends Worker {

    public MubPostSavedWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            // The cast requires the application to be MyApplication; if it is not, the exception
            // is caught below and the result is a Failure.
            AppDatabase db = ((MyApplication) context).getAppDatabase();

            int perPage = AppSettings.getSavedPostsPerPage();
            String savedIds = "";

            // A null or empty result leaves savedIds empty, which ends the work as a Failure
            // before any network call is made.
            List<SavedPostRecord> savedPosts =
                    db.database.savedPostDao().getAll();

            if (savedPosts != null && !savedPosts.isEmpty()) {
                ArrayList<Integer> ids = new ArrayList<>();

                for (SavedPostRecord post : savedPosts) {
                    ids.add(post.id);
                }

                if (!ids.isEmpty()) {
                    // Ids are joined with commas, so rows 12 and 40 become "12,40".
                    savedIds =
                            TextUtils.join(",", ids);
                }
            }

            if (TextUtils.isEmpty(savedIds)) {
                return new Result.Failure();
            }

            Response<List<Post>> execute =
                    MubApi.getInstance(context)
                            .getPostsByIds(savedIds, perPage)
                            .execute();

            // When this response check fails the work fails, and neither preferences nor rows are
            // changed.
            if (!execute.a()) {
                return new Result.Failure();
            }

            List<Post> items =
                    execute.b;

            // An empty or null list still ends in Success, but the refreshed flag is not set and
            // no row is updated.
            if (items != null && !items.isEmpty()) {
                SharedPreferences sp =
                        PreferenceManager.getDefaultSharedPreferences(context);

                // The flag is written with apply, which saves asynchronously, and it is set before
                // the rows are updated.
                sp.edit()
                        .putBoolean(
                                "is_saved_mub_refreshed",
                                true
                        )
                        .apply();

                updateSavedPosts(db, items);
            }

        } catch (Exception ignored) {
            return new Result.Failure();
        }

        return new Result.Success();
    }

    /**
     * Only updates rows that already exist; each post runs in its own try block, so one failing
     * post does not stop the others.
     */
    public final void updateSavedPosts(AppDatabase db,
                                       List<Post> items) {

        for (Post p : items) {
            try {
                SavedPostRecord entity =
                        db.getSavedPost(p.id);

                if (entity == null) continue;

                String title = p.title.rendered;
                String date = p.date;
                long dateInt =
                        DateUtils.parseDate(date, false);

                String content =
                        PostContentParser.parseContent(p.content.rendered);

                String contentShowMore =
                        PostContentParser.parseShowMore(p.content.rendered);

                // The image URL is taken from the parsed content first, then from the featured
                // media URL, then from the metadata image.
                String imgUrl =
                        PostContentParser.findImageUrl(content);

                if (TextUtils.isEmpty(imgUrl)
                        && !TextUtils.isEmpty(p.featuredMediaUrl)) {
                    String url =
                            p.featuredMediaUrl
                                    .toLowerCase(Locale.US);

                    // The featured media URL is used only if its lowercased form contains one of
                    // these image extensions.
                    if (url.contains(".jpg")
                            || url.contains(".jpeg")
                            || url.contains(".png")
                            || url.contains(".gif")) {
                        imgUrl = p.featuredMediaUrl;
                    }
                }

                boolean isGallery = false;
                boolean isVideo = false;
                String excerpt = "";
                String thumbnail = "";
                String videoUrl = "";

                // The show-more metadata fills an empty title, sets the excerpt and thumbnail, and
                // sets the media fields. A JSON error keeps the defaults.
                if (!TextUtils.isEmpty(contentShowMore)) {
                    try {
                        ParsedContent parsedContent =
                                new Gson().fromJson(
                                        contentShowMore,
                                        ParsedContent.class
                                );

                        if (parsedContent != null) {
                            if (TextUtils.isEmpty(title)
                                    && !TextUtils.isEmpty(parsedContent.title)) {
                                title = parsedContent.title;
                            }

                            if (!TextUtils.isEmpty(parsedContent.excerpt)) {
                                excerpt = parsedContent.excerpt;
                            }

                            ParsedMedia media =
                                    parsedContent.media;

                            if (media != null) {
                                if (!TextUtils.isEmpty(media.thumbnail)) {
                                    thumbnail = media.thumbnail;
                                }

                                if (TextUtils.isEmpty(imgUrl)
                                        && !TextUtils.isEmpty(media.imageUrl)) {
                                    imgUrl = media.imageUrl;
                                }

                                isGallery = media.isGallery;

                                if (!TextUtils.isEmpty(media.videoUrl)) {
                                    isVideo = true;
                                    videoUrl = media.videoUrl;
                                }

                                String embedPlatform =
                                        media.embedHtml;

                                if (!TextUtils.isEmpty(embedPlatform)) {
                                    try {
                                        // If parsing the embed HTML fails, the embed is blanked so
                                        // the parsed post content stays in place.
                                        Parser parser = Parser.a();
                                        Document document =
                                                parser.a.d(
                                                        new StringReader(
                                                                embedPlatform
                                                        ),
                                                        "",
                                                        parser
                                                );

                                        // Clean up the embed markup before storing it
                                        for (Element tags : document.n0("*")) {
                                            if (tags == null) continue;

                                            if (tags.f.k
                                                    && !tags.d0()) {
                                                tags.E();
                                            }
                                        }

                                        embedPlatform =
                                                document.s0().e0();

                                    } catch (Exception ignored) {
                                        embedPlatform = "";
                                    }
                                }

                                // The cleaned embed markup replaces the post content when present
                                if (!TextUtils.isEmpty(embedPlatform)) {
                                    content = embedPlatform;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // Unreadable metadata leaves the defaults in place
                    }
                }

                // Without a metadata thumbnail, the image URL is reused as the thumbnail.
                if (TextUtils.isEmpty(thumbnail)
                        && !TextUtils.isEmpty(imgUrl)) {
                    thumbnail = imgUrl;
                }

                String categories = "";
                String tags = "";

                // Category and tag ids are stored as comma-joined strings, or "" when the list is
                // null or empty.
                if (p.categories != null
                        && !p.categories.isEmpty()) {
                    categories =
                            TextUtils.join(",", p.categories);
                }

                if (p.tags != null
                        && !p.tags.isEmpty()) {
                    tags = TextUtils.join(",", p.tags);
                }

                // Fields not assigned here keep the values loaded from the stored row, including
                // its id.
                entity.title = title;
                entity.date = p.date;
                entity.dateTime = dateInt;
                entity.content = content;
                entity.format = p.format;
                entity.excerpt = excerpt;
                entity.thumbnail = thumbnail;
                entity.imageUrl = imgUrl;
                entity.fullImageUrl = imgUrl;
                entity.videoUrl = videoUrl;
                entity.contentShowMore = contentShowMore;
                entity.link = p.link;
                entity.categories = categories;
                entity.tags = tags;
                entity.isGallery = isGallery ? 1 : 0;
                entity.isVideo = isVideo ? 1 : 0;

                // Each post is written with its own update call. A failing update is swallowed by
                // the catch, and the remaining posts are still processed.
                db.database.savedPostDao().update(entity);

            } catch (Exception ignored) {
            }
        }
    }
}
