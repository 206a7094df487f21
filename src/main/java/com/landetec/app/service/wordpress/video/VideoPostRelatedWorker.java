/*
 * Fetches one page of videos related to a post from the video API in a background WorkManager job
 * and stores them as RelatedVideo rows. doWork reads the input data (post id, tags, load-more
 * flag) and resolves the video module settings from AppConfig or the local module_video.json. It
 * then picks one of four API calls and, when the response is successful and non-empty, hands the
 * posts to saveRelatedVideos. Paging state lives in the default SharedPreferences key
 * current_video_page_number_related: a load-more run asks for the stored page plus one and records
 * that page only after posts arrive. Every failure path returns Failure carrying
 * is_has_failed=true.
 */
package com.landetec.app.service.wordpress.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.app.shared.AppConfig;
import core.app.shared.api.remote.video.VideoApi;
import core.app.shared.data.ContentUtils;
import core.app.shared.data.DataRepository;
import core.app.shared.data.local.entity.video.RelatedVideo;
import core.app.shared.model.module.video.ModuleVideoResponse;
import core.app.shared.model.module.video.ModuleVideoSettings;
import core.app.shared.model.parsed.ParsedContent;
import core.app.shared.model.parsed.ParsedMedia;
import core.app.shared.util.DateUtils;
import core.app.shared.util.FileUtils;
import core.app.shared.util.PreferenceUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.google.gson.Gson;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.parser.TreeBuilder;
import org.jsoup.select.Elements;

import retrofit2.Response;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * doWork runs synchronously on WorkManager's background thread, which is where the blocking
 * execute() call below is made.
 */
public class VideoPostRelatedWorker extends Worker {

    public VideoPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Failure output is built once before the try, so each of the three failure returns hands
        // back the same is_has_failed=true data.
        Map<String, Object> logKeys = new HashMap<>();
        logKeys.put("is_has_failed", true);
        Data errorData = new Data(logKeys);
        Data.toByteArrayInternal(errorData);

        try {
            MyApplication app = (MyApplication) context;
            DataRepository db = app.getDataRepository();
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int loadingPage = 1;
            int perPage = AppConfig.getRelatedVideosPerPage();
            // Without load-more, page 1 is requested. For example, a stored page of 3 with
            // is_load_more=true gives loadingPage 4.
            if (isLoadMore) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                int currPageNumber = sharedPreferences.getInt("current_video_page_number_related", 1);
                loadingPage = currPageNumber + 1; // loading page.
            }
            // A missing post_id becomes "0", which is still sent to the API as the current video
            // id.
            String currVideoId = String.valueOf(getInputData().getInt("post_id", 0));
            String tags = getInputData().getString("is_post_tags");
            String videosSettingsJSON = AppConfig.getVideoModuleSettings();
            // Remote settings from AppConfig win, and an empty value falls back to the local
            // module_video.json file.
            if (TextUtils.isEmpty(videosSettingsJSON)) {
                videosSettingsJSON = FileUtils.readJsonFile(context, "module_video.json");
            }
            ModuleVideoSettings videosSettings = null;
            String mediaPersonIds = "";

            if (!TextUtils.isEmpty(videosSettingsJSON)) {
                // If the JSON has no data object, this dereference throws and the outer catch
                // turns it into Failure. A null settings object instead triggers a read of the
                // local file, even when that file was already the source.
                videosSettings = new Gson().fromJson(videosSettingsJSON, ModuleVideoResponse.class).data.settings;
                if (videosSettings == null) {
                    String videosSettingsLocalJSON = FileUtils.readJsonFile(context, "module_video.json");
                    if (!TextUtils.isEmpty(videosSettingsLocalJSON)) {
                        videosSettings = new Gson().fromJson(videosSettingsLocalJSON, ModuleVideoResponse.class).data.settings;
                    }
                }
            }

            // Defaults that apply when no settings could be read: an empty vfName and date
            // ordering.
            String vfName = "";
            String orderby = "date";
            if (videosSettings != null) {
                vfName = videosSettings.vfName;
                if (TextUtils.isEmpty(vfName)){
                    vfName = "";
                }
                // Only used when no tags were given.
                if (!TextUtils.isEmpty(videosSettings.mediaPersonIds) && TextUtils.isEmpty(tags)) {
                    mediaPersonIds = videosSettings.mediaPersonIds;
                }
                // Replaces the date default with whatever the settings hold, even an empty or
                // missing value.
                orderby = videosSettings.orderBy;
            }

            // Exactly one endpoint is called, chosen by which of tags and mediaPersonIds are
            // non-empty. execute() blocks until the response arrives and throws on network errors,
            // which the outer catch reports as Failure.
            Response<List<Post>> response; // network connection
            if (!TextUtils.isEmpty(tags)) {
                if (!TextUtils.isEmpty(mediaPersonIds)) {
                    response = VideoApi.getService(context).getRelatedByTagsAndMediaPersons(tags, currVideoId, vfName, mediaPersonIds, orderby, loadingPage, perPage).execute();
                } else {
                    response = VideoApi.getService(context).getRelatedByTags(tags, currVideoId, vfName, orderby, loadingPage, perPage).execute();
                }
            } else {
                if (!TextUtils.isEmpty(mediaPersonIds)) {
                    response = VideoApi.getService(context).getRelatedByMediaPersons(currVideoId, vfName, mediaPersonIds, orderby, loadingPage, perPage).execute();
                } else {
                    response = VideoApi.getService(context).getRelated(currVideoId, vfName, orderby, loadingPage, perPage).execute();
                }
            }
            if (response.isSuccessful()) {
                List<Post> serverPosts = response.body();
                // An empty page counts as failure and leaves the stored page number where it was,
                // so a later load-more asks for the same page again.
                if (serverPosts == null || serverPosts.isEmpty()) {
                    return new Result.Failure(errorData);
                }

                // Stored only for load-more runs that returned posts; a first-page run does not
                // touch the page number here.
                if (isLoadMore) {
                    PreferenceUtils.setRelatedVideoPageNumber(context, loadingPage);
                }

                saveRelatedVideos(db, serverPosts);
            } else {
                return new Result.Failure(errorData);
            }
        } catch (Exception ex) {
            return new Result.Failure(errorData);
        }
        return new Result.Success();
    }

    /**
     * Converts each server post into a RelatedVideo and inserts the whole batch in one call. A
     * post whose conversion throws is dropped without stopping the others. Image, title, youtube
     * id and content come first from the rendered post, then are filled in or replaced from the
     * JSON that ContentUtils.extractParsedData pulls out of the rendered content.
     */
    public final void saveRelatedVideos(@NonNull DataRepository db, @NonNull List<Post> relatedVideos) {
        ArrayList<RelatedVideo> relatedVideoEntityList = new ArrayList<>();
        for (Post post : relatedVideos) {
            try {
                RelatedVideo relatedVideo = new RelatedVideo();
                // A post missing its title, content or date throws here, which skips only this
                // post.
                String title = post.title.rendered;
                long postTime = DateUtils.parseDate(post.date, false);
                String postContent = ContentUtils.extractContent(post.content.rendered);
                String parsedContent = ContentUtils.extractParsedData(post.content.rendered);
                String img = ContentUtils.extractFirstImage(postContent);
                // Fallback image: featuredMediaUrl is used only if its lower-cased form contains a
                // known image extension. For example, PHOTO.JPG?w=300 matches .jpg, and the
                // original-case value is kept.
                if (TextUtils.isEmpty(img)) {
                    if (!TextUtils.isEmpty(post.featuredMediaUrl)) {
                        String imgUrl = post.featuredMediaUrl.toLowerCase(Locale.US);
                        if (imgUrl.contains(".jpg") || imgUrl.contains(".jpeg") || imgUrl.contains(".png") || imgUrl.contains(".gif")) {
                            img = post.featuredMediaUrl;
                        }
                    }
                }
                // Save media data to db.
                String embedLink = "";
                String youtubeId = "";
                String excerpt = "";
                boolean hasMedia = false;
                boolean hasFullvideo = false;
                // Without parsed data, or when it fails to parse or has no media object, the
                // values above keep their empty or false defaults.
                if (!TextUtils.isEmpty(parsedContent)) {
                    Gson gson = new Gson();
                    ParsedContent parsedData = null;
                    try {
                        parsedData = gson.fromJson(parsedContent, ParsedContent.class);
                    } catch (Exception ex) {
                        // Unreadable media data: keep the defaults.
                    }
                    if (parsedData != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(parsedData.title)){
                            title = parsedData.title;
                        }
                        // A null excerpt is stored as an empty string, so this field is never
                        // null.
                        excerpt = TextUtils.isEmpty(parsedData.excerpt) ? "" : parsedData.excerpt;
                        ParsedMedia parsedMedia = parsedData.media;
                        if (parsedMedia != null) {
                            youtubeId = TextUtils.isEmpty(parsedMedia.youtubeId) ? "" : parsedMedia.youtubeId;
                            // Third image source, used only when neither the content nor
                            // featuredMediaUrl gave an image.
                            if (TextUtils.isEmpty(img) && !TextUtils.isEmpty(parsedMedia.image)) {
                                img = parsedMedia.image;
                            }
                            hasFullvideo = parsedMedia.hasFullVideo;

                            String findStr = parsedMedia.embedLink;
                            // hasMedia is set only by a non-empty embed link; the description and
                            // image do not affect it.
                            if (!TextUtils.isEmpty(findStr)) {
                                embedLink = findStr;
                                hasMedia = true;
                            }

                            // Use the cleaned-up description as post content.
                            findStr = parsedMedia.description;
                            if (!TextUtils.isEmpty(findStr)) {
                                String htmlText = "";
                                // Clean up html tags.
                                try {
                                    // The description is parsed with the tree builder of the
                                    // parser from Parser.a(). E() is called on every element for
                                    // which f.k is true and d0() is false. The text from e0() on
                                    // the s0() root then becomes the post content.
                                    Parser parseSettings = Parser.a();
                                    TreeBuilder htmlParser = parseSettings.a;
                                    Document jSoupDoc = htmlParser.parse(new StringReader(findStr), "", parseSettings);
                                    Elements elements = jSoupDoc.select("*");
                                    for (Element element : elements) {
                                        if (element != null) {
                                            if (element.f.k && !element.d0()) {
                                                element.E();
                                            }
                                        }
                                    }
                                    Element root = jSoupDoc.s0();
                                    if (root != null) {
                                        htmlText = root.e0();
                                    }
                                } catch (Exception ex) {
                                    // On any parse error htmlText stays empty, and the check below
                                    // then keeps the content extracted from the rendered post.
                                    htmlText = "";
                                }
                                if (!TextUtils.isEmpty(htmlText)) {
                                    postContent = htmlText;
                                }
                            }
                        }
                    }
                }

                // When the media data gave no youtube id, the chosen image string is stored in its
                // place, so youtubeId is empty only if there is no image either.
                if (TextUtils.isEmpty(youtubeId) && !TextUtils.isEmpty(img)) {
                    youtubeId = img;
                }
                List<Integer> categoryIds = post.categories;
                String categories = "";
                if (categoryIds != null) {
                    if (!categoryIds.isEmpty()) {
                        // Ids are joined with commas, so [3, 7] becomes 3,7. A null or empty list
                        // gives an empty string.
                        categories = TextUtils.join(",", categoryIds);
                    }
                }
                List<Integer> tagIds = post.tags;
                String tagsOfPost = "";
                if (tagIds != null) {
                    if (!tagIds.isEmpty()) {
                        tagsOfPost = TextUtils.join(",", tagIds);
                    }
                }
                ///// Save to db.
                relatedVideo.id = post.id;
                // The server post id becomes the row id.
                relatedVideo.title = (title);
                relatedVideo.date = (post.date);
                relatedVideo.time = (postTime);
                relatedVideo.content = (postContent);
                relatedVideo.format = (post.format);
                relatedVideo.excerpt = (excerpt);
                relatedVideo.youtubeId = (youtubeId);
                relatedVideo.featuredImage = (img);
                relatedVideo.thumbnailImage = (img); // save featured image and thumbnail image as the same one.
                relatedVideo.embedLink = (embedLink);
                relatedVideo.parsedContent = (parsedContent);
                relatedVideo.link = (post.link);
                relatedVideo.categories = (categories);
                relatedVideo.tags = (tagsOfPost);
                // Booleans are stored as 1 or 0.
                relatedVideo.hasFullVideo = (hasFullvideo ? 1 : 0);
                relatedVideo.hasMedia = (hasMedia ? 1 : 0);
                // createdAt is the device time of conversion, not the post date.
                relatedVideo.createdAt = (System.currentTimeMillis());
                relatedVideoEntityList.add(relatedVideo);
            } catch (Exception ex) {
                // Skip posts that fail to convert.
            }
        }
        // save (append) the new loaded videos to local DB.
        if (!relatedVideoEntityList.isEmpty()) {
            // Skipped when every post failed to convert, so such a page writes nothing even though
            // doWork still returns Success.
            db.appDatabase.relatedVideoDao().insertAll(relatedVideoEntityList);
        }
    }
}
