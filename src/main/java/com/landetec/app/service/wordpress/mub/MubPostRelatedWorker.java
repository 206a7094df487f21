/*
 * Fetches one page of posts related to a given post from the Mub API and caches them as
 * related-post rows in the local Room database. doWork reads the input flags and works out the
 * page number, advancing a counter kept in default shared preferences when loading more. It then
 * loads the module config from settings, or from a bundled asset if the settings hold none, and
 * picks one of four API calls based on which tag lists are non-empty. saveRelatedPosts turns the
 * returned posts into records and inserts them in one batch. Every failure path returns a Failure
 * carrying "is_has_failed" true, while success returns a plain Success.
 */
package com.landetec.app.service.wordpress.mub;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.news.app.AppSettings;
import core.news.app.data.PostContentParser;
import core.news.app.data.AppDatabase;
import core.news.app.data.local.room.entity.RelatedPostRecord;
import core.news.app.model.content.ParsedContent;
import core.news.app.model.content.ParsedMedia;
import core.news.app.model.module.config.MubModuleConfig;
import core.news.app.network.api.mub.MubApi;
import core.news.app.util.DateUtils;
import core.news.app.util.PreferenceUtils;
import core.news.app.util.AssetUtils;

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

/**
 * WorkManager runs doWork on a background thread, and the worker keeps no fields, so all its state
 * comes from input data, settings, preferences and the database.
 */
public class MubPostRelatedWorker extends Worker {

    public MubPostRelatedWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        // Output data attached to every failure result
        Data outputData = new Data.Builder()
                .putBoolean("is_has_failed", true)
                .build();

        try {
            // The application context must be MyApplication; a ClassCastException here is caught
            // below and becomes a Failure like any other error.
            AppDatabase db = ((MyApplication) context).getAppDatabase();

            // With no "is_load_more" flag the request is for page 1, and the stored page counter
            // is neither read nor written.
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            int perPage = AppSettings.getRelatedPostsPerPage();
            int nextPage = 1;

            if (isLoadMore) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // The stored counter defaults to 1, so the first load-more asks for page 2; a
                // stored 3 makes nextPage 4.
                int pageNow = sp.getInt("current_mub_page_number_related", 1);
                nextPage = pageNow + 1;
            }

            // A missing "post_id" becomes 0, which is sent as the string "0".
            String postId = String.valueOf(
                    getInputData().getInt("post_id", 0)
            );

            // This may be null; TextUtils.isEmpty treats null and "" alike, so both mean the post
            // has no tags.
            String isPostTags = getInputData().getString("is_post_tags");

            String config = AppSettings.getMubModuleConfig();

            if (TextUtils.isEmpty(config)) {
                // The bundled asset is the fallback only when the settings value is null or empty.
                config = AssetUtils.readAssetFile(context, "module_mub.json");
            }

            String moduleCategories = "";
            String moduleTags = "";
            // These defaults reach the API unchanged only when no config text was found at all.
            String moduleOrderBy = "date";

            if (!TextUtils.isEmpty(config)) {
                // Malformed JSON makes Gson throw, which ends the work as a Failure through the
                // outer catch.
                MubModuleConfig mubModuleConfig =
                        new Gson().fromJson(config, MubModuleConfig.class);

                if (!TextUtils.isEmpty(mubModuleConfig.categories)) {
                    moduleCategories = mubModuleConfig.categories;
                }

                // Module tags only apply when the post brings no tags of its own
                if (!TextUtils.isEmpty(mubModuleConfig.tags) && TextUtils.isEmpty(isPostTags)) {
                    moduleTags = mubModuleConfig.tags;
                }

                moduleOrderBy = mubModuleConfig.orderBy;
            }

            Response<List<Post>> execute;

            // The call is chosen first by whether the post supplied its own tags, then by whether
            // module tags were kept. For example, post tags "5,7" with empty module tags use
            // getRelatedByTags.
            if (!TextUtils.isEmpty(isPostTags)) {
                if (!TextUtils.isEmpty(moduleTags)) {
                    execute = MubApi.getInstance(context)
                            .getRelatedByTagsFiltered(isPostTags,
                                    postId,
                                    moduleCategories,
                                    moduleTags,
                                    moduleOrderBy,
                                    nextPage,
                                    perPage)
                            .execute();
                } else {
                    execute = MubApi.getInstance(context)
                            .getRelatedByTags(isPostTags,
                                    postId,
                                    moduleCategories,
                                    moduleOrderBy,
                                    nextPage,
                                    perPage)
                            .execute();
                }
            } else {
                // Without post tags, non-empty module tags select the filtered request and empty
                // ones select the plain related request.
                if (!TextUtils.isEmpty(moduleTags)) {
                    execute = MubApi.getInstance(context)
                            .getRelatedFiltered(postId,
                                    moduleCategories,
                                    moduleTags,
                                    moduleOrderBy,
                                    nextPage,
                                    perPage)
                            .execute();
                } else {
                    execute = MubApi.getInstance(context)
                            .getRelated(postId,
                                    moduleCategories,
                                    moduleOrderBy,
                                    nextPage,
                                    perPage)
                            .execute();
                }
            }

            // When this response check fails the work fails at once, before the page counter or
            // the database is touched.
            if (!execute.a()) {
                return new Result.Failure(outputData);
            }

            List<Post> items = execute.b;

            // A null or empty page is reported as a failure, just like an error, and leaves the
            // stored page number unchanged.
            if (items == null || items.isEmpty()) {
                return new Result.Failure(outputData);
            }

            if (isLoadMore) {
                // The counter is advanced only after a non-empty page arrives, so a failed
                // load-more asks for the same page again on retry. It is written before the rows
                // are saved.
                PreferenceUtils.setCurrentMubRelatedPage(context, nextPage);
            }

            // An exception thrown by the batch insert is caught below and turns the result into a
            // Failure, even though the page counter was already advanced.
            saveRelatedPosts(db, items);

        } catch (Exception ignored) {
            return new Result.Failure(outputData);
        }

        return new Result.Success();
    }

    /**
     * Builds one record per post inside its own try block, so a post that throws is dropped and
     * the rest are still saved. All records are inserted together at the end.
     */
    public final void saveRelatedPosts(AppDatabase db,
                                       List<Post> items) {

        ArrayList<RelatedPostRecord> entities = new ArrayList<>();

        for (Post p : items) {
            try {
                RelatedPostRecord r = new RelatedPostRecord();

                String title = p.title.rendered;
                String date = p.date;
                // The parsed timestamp is stored as dateTime next to the raw date string.
                long dateInt = DateUtils.parseDate(date, false);

                String content = PostContentParser.parseContent(p.content.rendered);
                String contentShowMore = PostContentParser.parseShowMore(p.content.rendered);

                // The image URL is searched for in the parsed content first. The featured media
                // URL and the metadata image are later fallbacks, in that order.
                String imgUrl = PostContentParser.findImageUrl(content);

                if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(p.featuredMediaUrl)) {
                    // Lowercasing with Locale.US makes the extension test case-insensitive. For
                    // example, ".../PHOTO.JPG?x=1" matches ".jpg", while ".../clip.mp4" leaves
                    // imgUrl empty.
                    String url = p.featuredMediaUrl.toLowerCase(Locale.US);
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

                // The show-more text is read as JSON metadata. Its values only fill gaps or set
                // the media fields, and unreadable text changes nothing.
                if (!TextUtils.isEmpty(contentShowMore)) {
                    try {
                        ParsedContent parsedContent =
                                new Gson().fromJson(
                                        contentShowMore,
                                        ParsedContent.class
                                );

                        if (parsedContent != null) {
                            // The metadata title is used only when the rendered title is empty.
                            if (TextUtils.isEmpty(title)
                                    && !TextUtils.isEmpty(parsedContent.title)) {
                                title = parsedContent.title;
                            }

                            if (!TextUtils.isEmpty(parsedContent.excerpt)) {
                                excerpt = parsedContent.excerpt;
                            }

                            ParsedMedia media = parsedContent.media;

                            if (media != null) {
                                if (!TextUtils.isEmpty(media.thumbnail)) {
                                    thumbnail = media.thumbnail;
                                }

                                if (TextUtils.isEmpty(imgUrl)
                                        && !TextUtils.isEmpty(media.imageUrl)) {
                                    imgUrl = media.imageUrl;
                                }

                                // The gallery flag is copied as it stands, whereas the video flag
                                // depends on a non-empty video URL.
                                isGallery = media.isGallery;

                                if (!TextUtils.isEmpty(media.videoUrl)) {
                                    isVideo = true;
                                    videoUrl = media.videoUrl;
                                }

                                String embedPlatform = media.embedHtml;

                                if (!TextUtils.isEmpty(embedPlatform)) {
                                    try {
                                        // The embed HTML is parsed into a jsoup document. If
                                        // parsing fails, the embed is blanked so the parsed post
                                        // content is kept.
                                        Parser parser = Parser.a();
                                        Document document = parser.a.d(
                                                new StringReader(embedPlatform),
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

                // When the metadata gave no thumbnail, the chosen image URL is reused, so a post
                // with an image always has a thumbnail.
                if (TextUtils.isEmpty(thumbnail)
                        && !TextUtils.isEmpty(imgUrl)) {
                    thumbnail = imgUrl;
                }

                String categories = "";
                String tags = "";

                if (p.categories != null
                        && !p.categories.isEmpty()) {
                    // Category ids are joined with commas, so [3, 9] becomes "3,9"; a null or
                    // empty list stores "".
                    categories =
                            TextUtils.join(",", p.categories);
                }

                if (p.tags != null
                        && !p.tags.isEmpty()) {
                    tags = TextUtils.join(",", p.tags);
                }

                r.id = p.id;
                r.title = title;
                r.date = p.date;
                r.dateTime = dateInt;
                r.content = content;
                r.format = p.format;
                r.excerpt = excerpt;
                r.thumbnail = thumbnail;
                r.imageUrl = imgUrl;
                // The same URL is stored as both the normal and the full-size image.
                r.fullImageUrl = imgUrl;
                r.videoUrl = videoUrl;
                r.contentShowMore = contentShowMore;
                r.link = p.link;
                r.categories = categories;
                r.tags = tags;
                // Room stores the two flags as 1 or 0.
                r.isGallery = isGallery ? 1 : 0;
                r.isVideo = isVideo ? 1 : 0;
                // Each record takes its own timestamp when it is built.
                r.cachedAt = System.currentTimeMillis();

                entities.add(r);

            } catch (Exception ignored) {
            }
        }

        if (!entities.isEmpty()) {
            // The insert is skipped when every post failed or the list was empty.
            db.database.relatedPostDao().insertAll(entities);
        }
    }
}
