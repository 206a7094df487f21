/*
 * Refreshes locally saved videos with their current server versions in a background WorkManager
 * job. doWork collects the id of every SavedVideo row, requests those posts in one API call, and
 * passes a non-empty result to refreshSavedVideos. refreshSavedVideos rebuilds each matching row's
 * fields from its post and updates the row in place. Posts without a saved row are ignored, so the
 * job only updates existing rows. A successful, non-empty response also sets
 * is_saved_video_refreshed in the default SharedPreferences before any row is rewritten.
 */
package com.landetec.app.service.wordpress.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.app.shared.AppConfig;
import core.app.shared.api.remote.video.VideoApi;
import core.app.shared.data.ContentUtils;
import core.app.shared.data.DataRepository;
import core.app.shared.data.local.entity.video.SavedVideo;
import core.app.shared.model.parsed.ParsedContent;
import core.app.shared.model.parsed.ParsedMedia;
import core.app.shared.util.DateUtils;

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
import java.util.List;
import java.util.Locale;

/**
 * doWork runs on WorkManager's background thread, where the blocking DAO read and execute() call
 * below are made.
 */
public class VideoPostSavedWorker extends Worker {

    public VideoPostSavedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @NonNull
    @Override
    public Result doWork() {
        // Every exception, including a network error from execute(), is caught below and reported
        // as Failure. These failures carry no output data.
        try {
            Context context = getApplicationContext();
            MyApplication app = (MyApplication) context;
            DataRepository db = app.getDataRepository();
            int perPage = AppConfig.getSavedVideosPerPage();
            // Saved rows are read first because their ids form the request.
            List<SavedVideo> savedVideosList = db.appDatabase.savedVideoDao().getAll(); // get saved videos from db.
            String listOfSavedVideos = "";
            if (savedVideosList != null) {
                if (!savedVideosList.isEmpty()) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (SavedVideo savedVideo : savedVideosList) {
                         ids.add(savedVideo.id);
                    }
                    if (!ids.isEmpty()) {
                        // For example, saved ids 12 and 45 give 12,45.
                        listOfSavedVideos = TextUtils.join(",", ids);
                    }
                }
            }

            // With no saved videos, or a null list from the DAO, the job ends as Failure without a
            // network call.
            if (TextUtils.isEmpty(listOfSavedVideos)) {
                return new Result.Failure();
            }
            Response<List<Post>> response; // network connection
            // The perPage value from AppConfig is sent with the id list.
            response = VideoApi.getService(context).getPostsByIds(listOfSavedVideos, perPage).execute();
            if (response.isSuccessful()) {
                List<Post> serverPosts = response.body();
                // A successful but empty response still returns Success and leaves the flag and
                // every row untouched.
                if (serverPosts != null && !serverPosts.isEmpty()) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // The flag is set before the rows are rewritten, so it is true even if every
                    // conversion below fails. apply() writes it asynchronously.
                    sharedPreferences.edit().putBoolean("is_saved_video_refreshed", true).apply();
                    refreshSavedVideos(db, serverPosts);
                }
            } else {
                return new Result.Failure();
            }
        } catch (Exception ex) {
            return new Result.Failure();
        }
        return new Result.Success();
    }

    /**
     * Updates only rows that already exist: each post is looked up by its id, and its fields are
     * rebuilt with the same rules the related-video conversion uses. Each post has its own try, so
     * a bad post is skipped and the rest still update.
     */
    public final void refreshSavedVideos(@NonNull DataRepository db, @NonNull List<Post> savedVideos) {
        for (Post post : savedVideos) {
            try {
                // Posts the server returned that have no saved row are skipped.
                SavedVideo savedVideo = db.getSavedVideo(post.id);
                if (savedVideo == null) {
                    continue;
                }
                // A post missing its title, content or date throws here and is skipped, which
                // leaves its saved row as it was.
                String title = post.title.rendered;
                long postTime = DateUtils.parseDate(post.date, false);
                String postContent = ContentUtils.extractContent(post.content.rendered);
                String parsedContent = ContentUtils.extractParsedData(post.content.rendered);
                String img = ContentUtils.extractFirstImage(postContent);
                // featuredMediaUrl is used only if it lower-cases to something containing .jpg,
                // .jpeg, .png or .gif. parsedMedia.image below is tried last.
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
                // Without parsed data, the row is overwritten with an empty excerpt and embed
                // link, both flags false, and a youtube id taken from the image if there is one.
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
                        excerpt = TextUtils.isEmpty(parsedData.excerpt) ? "" : parsedData.excerpt;
                        ParsedMedia parsedMedia = parsedData.media;
                        if (parsedMedia != null) {
                            youtubeId = TextUtils.isEmpty(parsedMedia.youtubeId) ? "" : parsedMedia.youtubeId;
                            if (TextUtils.isEmpty(img) && !TextUtils.isEmpty(parsedMedia.image)) {
                                img = parsedMedia.image;
                            }
                            // Copied as-is from the media data; it stays false when there is no
                            // media object.
                            hasFullvideo = parsedMedia.hasFullVideo;

                            String findStr = parsedMedia.embedLink;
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
                                    // The description goes through the tree builder of the parser
                                    // from Parser.a(). E() is called on each element with f.k true
                                    // and d0() false, and the e0() text of the s0() root replaces
                                    // the content.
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
                                    // On a parse error, the content extracted from the rendered
                                    // post is kept.
                                    htmlText = "";
                                }
                                if (!TextUtils.isEmpty(htmlText)) {
                                    postContent = htmlText;
                                }
                            }
                        }
                    }
                }

                // As in the related worker, youtubeId falls back to the image string.
                if (TextUtils.isEmpty(youtubeId) && !TextUtils.isEmpty(img)) {
                    youtubeId = img;
                }

                List<Integer> categoryIds = post.categories;
                String categories = "";
                if (categoryIds != null) {
                    if (!categoryIds.isEmpty()) {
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
                savedVideo.title = (title);
                // The row's id and createdAt are not touched. Every field assigned below is
                // replaced with the server-derived value, even when that value is empty.
                savedVideo.date = (post.date);
                savedVideo.time = (postTime);
                savedVideo.content = (postContent);
                savedVideo.format = (post.format);
                savedVideo.excerpt = (excerpt);
                savedVideo.youtubeId = (youtubeId);
                savedVideo.featuredImage = (img);
                savedVideo.thumbnailImage = (img); // save featured image and thumbnail image as the same one.
                savedVideo.embedLink = (embedLink);
                savedVideo.parsedContent = (parsedContent);
                savedVideo.link = (post.link);
                savedVideo.categories = (categories);
                savedVideo.tags = (tagsOfPost);
                savedVideo.hasFullVideo = (hasFullvideo ? 1 : 0);
                // Each row is written with its own update call instead of one batch.
                savedVideo.hasMedia = (hasMedia ? 1 : 0);
                // update saved video
                db.appDatabase.savedVideoDao().update(savedVideo);
            } catch (Exception ex) {
                // Skip posts that fail to convert.
            }
        }
    }
}
