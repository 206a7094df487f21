/*
 * Runs one YouTube keyword search and stores the results as TextPost rows. doWork reads the query
 * and the load-more flag from its input and requests 20 results, either from the first page or
 * from the single saved page token. It saves the returned token, fetches full details for the
 * found video ids, maps them with parseSearchVideos and inserts them. The shared searching flag is
 * cleared on every exit path.
 */
package com.landetec.app.service.modules.youtube;

import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;
import com.landetec.app.api.youtube.model.search.SearchItem;
import com.landetec.app.api.youtube.model.search.YoutubeSearch;
import com.landetec.app.api.youtube.model.videos.Item;
import com.landetec.app.api.youtube.model.videos.Video;
import com.landetec.app.db.AppDatabase;

import api.YoutubeApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.model5.TextPost;

public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication myApplication = (MyApplication) context;
            AppDataStore appRepository = myApplication.getRepository();
            String query = getInputData().getString("search_query");
            boolean loadMore = getInputData().getBoolean("is_load_more", false);
            String nextPageToken = AppPreferences.getYoutubeNextPageToken(context);
            String key = RemoteConfigs.getApiAndroidDeveloperKey();
            String countryCode = AppUtils.getCountryCode(context);
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "US";
            }
            Response<YoutubeSearch> response;
            // Paging continues only on load-more with a saved token; otherwise the search starts
            // at the first page.
            if (loadMore && !TextUtils.isEmpty(nextPageToken)) {
                response = YoutubeApi.getInstance().searchPage(query, key, countryCode, nextPageToken, 20).execute();
            } else {
                response = YoutubeApi.getInstance().search(query, key, countryCode, 20).execute();
            }
            // An unsuccessful search response clears the searching flag and fails the work before
            // the saved token is touched.
            if (!response.isSuccessful()) {
                AppPreferences.setYoutubeSearchingFlag(getApplicationContext(), false);
                return Result.failure();
            }
            List<String> videoIds = null;
            if (response.body() != null) {
                YoutubeSearch entity = response.body();
                nextPageToken = entity.nextPageToken;
                String oldNextPageToken = AppPreferences.getYoutubeNextPageToken(context);
                // A new token replaces the saved one only when it differs ignoring case. A missing
                // token is saved as an empty string, so the next load-more restarts the search
                // from its first page.
                if (!TextUtils.isEmpty(nextPageToken)) {
                    if (!oldNextPageToken.equalsIgnoreCase(nextPageToken)) {
                        AppPreferences.setYoutubeNextPageToken(context, nextPageToken);
                    }
                } else {
                    nextPageToken = "";
                    AppPreferences.setYoutubeNextPageToken(context, nextPageToken);
                }
                // videoIds stays null when the body is missing or has no items, and the run then
                // succeeds without storing anything.
                if (entity.items != null && !entity.items.isEmpty()) {
                    videoIds = new ArrayList<>();
                    for (SearchItem item : entity.items) {
                        if (item.id != null && !TextUtils.isEmpty(item.id.videoId)) {
                            videoIds.add(item.id.videoId);
                        }
                    }
                }
            }
            if (videoIds != null && !videoIds.isEmpty()) {
                // All found ids go into one comma-joined details request, so a single call covers
                // the page.
                String paramId = TextUtils.join(",", videoIds);
                Response<Video> videoResponse = YoutubeApi.getInstance().getVideos(paramId, key).execute();
                if (!videoResponse.isSuccessful()) {
                    AppPreferences.setYoutubeSearchingFlag(getApplicationContext(), false);
                    return Result.failure();
                }
                if (videoResponse.body() != null) {
                    Video entity = videoResponse.body();
                    List<TextPost> zModels = parseSearchVideos(entity);
                    // Rows are inserted as a batch, with no check for rows already stored.
                    if (!zModels.isEmpty()) {
                        ((AppDatabase) appRepository.database).textPostDao().insertAll(zModels);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from either network call or from the insert end in failure with the
            // searching flag cleared.
            AppPreferences.setYoutubeSearchingFlag(getApplicationContext(), false);
            return Result.failure();
        }
        AppPreferences.setYoutubeSearchingFlag(getApplicationContext(), false);
        return Result.success();
    }

    /**
     * Maps each details item to a TextPost. The video id goes into subtitle, the title into id,
     * the channel title into content, the duration into title, the view count into type and the
     * best thumbnail into duration. Any exception for one item, such as a missing snippet, skips
     * only that item.
     */
    public final List<TextPost> parseSearchVideos(Video entity) {
        List<TextPost> textPosts = new ArrayList<>();
        DecimalFormat noDecimalFormat = new DecimalFormat("#,###,###");
        if (entity.items != null && !entity.items.isEmpty()) {
            for (Item item : entity.items) {
                try {
                    TextPost textPost = new TextPost();
                    String videoID = item.id;
                    String postDate = item.snippet.publishedAt;
                    long postedTimeMillis = DateFormatter.parse(postDate, true);
                    String thumbnail = "";
                    // The channel title is kept only when a channel id is present.
                    String channelTitle = TextUtils.isEmpty(item.snippet.channelId) ? "" : item.snippet.channelTitle;
                    String duration = "";
                    if (item.contentDetails != null && !TextUtils.isEmpty(item.contentDetails.duration)) {
                        String t = DateFormatter.formatDuration(item.contentDetails.duration);
                        String[] a = TextUtils.split(t, "\\:");
                        // A first duration field beginning with 0 loses that digit, so a formatted
                        // 05:32 becomes 5:32.
                        if (a[0].startsWith("0")) {
                            t = t.substring(1);
                        }
                        duration = t;
                    }
                    String views = "";
                    if (item.statistics != null) {
                        String text = item.statistics.viewCount;
                        if (!TextUtils.isEmpty(text)) {
                            try {
                                // A formatting error keeps the raw count string.
                                text = AppUtils.formatCount(noDecimalFormat, text);
                            } catch (Exception ignored) {
                            }
                        }
                        views = text;
                    }
                    if (item.snippet.thumbnails != null) {
                        // Thumbnail preference is maxres, then standard, then high, else empty.
                        if (item.snippet.thumbnails.maxres != null) {
                            thumbnail = item.snippet.thumbnails.maxres.url;
                        } else if (item.snippet.thumbnails.standard != null) {
                            thumbnail = item.snippet.thumbnails.standard.url;
                        } else if (item.snippet.thumbnails.high != null) {
                            thumbnail = item.snippet.thumbnails.high.url;
                        }
                    }
                    textPost.subtitle = videoID;
                    textPost.id = item.snippet.title;
                    textPost.content = channelTitle;
                    textPost.dateText = postDate;
                    textPost.timestamp = postedTimeMillis;
                    textPost.title = duration;
                    textPost.type = views;
                    textPost.duration = thumbnail;
                    textPosts.add(textPost);
                } catch (Exception ignore) {
                }
            }
        }
        return textPosts;
    }
}
