/*
 * Runs a YouTube search for the query in the input data and stores the resulting videos in the
 * search table. doWork requests up to 20 results (the next page when loading more and a search
 * page token is stored), saves the returned next-page token, collects the video ids, fetches their
 * details in one request and passes them to buildSearchItems, whose rows are inserted in one
 * batch. The search page token and the search loading flag are single preference values shared by
 * every search rather than kept per source. The loading flag is cleared on every return path,
 * failure or success.
 */
package com.landetec.app.service.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.shared.app.AppSettings;
import core.shared.app.api.youtube.YoutubeApiClient;
import core.shared.app.data.AppDatabase;
import core.shared.app.data.entity.youtube.SearchEntity;
import core.shared.app.util.AssetUtils;
import core.shared.app.util.DateUtils;
import core.shared.app.util.PreferenceUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.youtube.model.search.SearchItem;
import com.landetec.app.api.youtube.model.search.SearchItemId;
import com.landetec.app.api.youtube.model.search.YoutubeSearch;
import com.landetec.app.api.youtube.model.videos.ContentDetails;
import com.landetec.app.api.youtube.model.videos.High;
import com.landetec.app.api.youtube.model.videos.Item;
import com.landetec.app.api.youtube.model.videos.Maxres;
import com.landetec.app.api.youtube.model.videos.Snippet;
import com.landetec.app.api.youtube.model.videos.Standard;
import com.landetec.app.api.youtube.model.videos.Statistics;
import com.landetec.app.api.youtube.model.videos.Thumbnails;
import com.landetec.app.api.youtube.model.videos.Video;

import j.u;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication application = (MyApplication) context;
            AppDatabase database = application.getDatabase();
            String apiKey = AppSettings.getApiKey();
            String country = AssetUtils.getCountryCode(context);
            if (TextUtils.isEmpty(country)) {
                // An empty country code falls back to "US" before the request.
                country = "US";
            }

            String query = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            String pageToken = PreferenceUtils.getSearchPageToken(context);
            u<YoutubeSearch> response;
            // A page request needs both the load-more flag and a non-empty stored token; with the
            // token cleared, a load-more run repeats the first-page search.
            if (isLoadMore && !TextUtils.isEmpty(pageToken)) {
                response = YoutubeApiClient.getInstance(context).searchPage(
                        query, apiKey, country, pageToken, 20).execute();
            } else {
                response = YoutubeApiClient.getInstance(context).search(
                        query, apiKey, country, 20).execute();
            }

            // When a() is false the run fails at once, clearing the loading flag first because the
            // clearing at the end is not reached.
            if (!response.a()) {
                PreferenceUtils.setSearchLoading(getApplicationContext(), false);
                return Result.failure();
            }

            List<String> videoIds = null;
            YoutubeSearch output = response.b;
            // A null body b leaves videoIds null, so nothing is fetched or stored and the run
            // still ends with success.
            if (output != null) {
                String nextPageToken = output.nextPageToken;
                String oldToken = PreferenceUtils.getSearchPageToken(context);
                // A non-empty token replaces the stored one only when it differs ignoring case; an
                // empty or null token stores "", so the next load-more request starts from the
                // first page.
                if (!TextUtils.isEmpty(nextPageToken)) {
                    if (!oldToken.equalsIgnoreCase(nextPageToken)) {
                        PreferenceUtils.setSearchPageToken(context, nextPageToken);
                    }
                } else {
                    PreferenceUtils.setSearchPageToken(context, "");
                }

                videoIds = new ArrayList<>();
                List<SearchItem> items = output.items;
                if (items != null && !items.isEmpty()) {
                    for (SearchItem item : items) {
                        SearchItemId id = item.id;
                        if (id != null) {
                            String videoId = id.videoId;
                            // Only results whose id carries a non-empty videoId are kept; others
                            // are left out without error.
                            if (!TextUtils.isEmpty(videoId)) {
                                videoIds.add(videoId);
                            }
                        }
                    }
                }
            }

            if (videoIds != null && !videoIds.isEmpty()) {
                // All ids go into a single details request, e.g. "a1" and "b2" become "a1,b2".
                String videoIdString = TextUtils.join(",", videoIds);
                u<Video> detailsResponse = YoutubeApiClient.getInstance(context)
                        .getVideoDetails(videoIdString, apiKey).execute();
                if (!detailsResponse.a()) {
                    PreferenceUtils.setSearchLoading(getApplicationContext(), false);
                    return Result.failure();
                }

                Video videoOutput = detailsResponse.b;
                if (videoOutput != null) {
                    List<SearchEntity> entries = buildSearchItems(videoOutput);
                    if (!entries.isEmpty()) {
                        // Rows are inserted directly, with no lookup of existing entries first.
                        database.store.searchDao().insert(entries);
                    }
                }
            }

        } catch (Exception e) {
            PreferenceUtils.setSearchLoading(getApplicationContext(), false);
            return Result.failure();
        }

        PreferenceUtils.setSearchLoading(getApplicationContext(), false);
        return Result.success();
    }

    /**
     * Builds one search row per detail item with title, channel title, dates, shortened duration,
     * formatted view count and best thumbnail; an item that throws, such as one without a snippet,
     * is dropped and the rest are kept. An empty or null item list gives an empty list.
     */
    public final List<SearchEntity> buildSearchItems(Video output) {
        ArrayList<SearchEntity> list = new ArrayList<>();
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        List<Item> items = output.items;
        if (items == null || items.isEmpty()) {
            return list;
        }

        for (Item item : items) {
            try {
                SearchEntity entity = new SearchEntity();
                String publishedAt = item.snippet.publishedAt;
                long publishedMillis = DateUtils.parseDate(publishedAt, true);
                // The channel title is kept only when the snippet has a non-empty channel id;
                // otherwise an empty string is stored.
                String channelTitle = TextUtils.isEmpty(item.snippet.channelId) ? "" : item.snippet.channelTitle;

                String duration = "";
                ContentDetails contentDetails = item.contentDetails;
                if (contentDetails != null && !TextUtils.isEmpty(contentDetails.duration)) {
                    duration = DateUtils.formatDuration(contentDetails.duration);
                    // The formatted duration is split on colons and one leading zero is dropped
                    // from the first field, e.g. 05:30 becomes 5:30 and 00:45 becomes 0:45.
                    String[] timeParts = TextUtils.split(duration, "\\:");
                    String hour = timeParts[0];
                    if (hour.startsWith("0")) {
                        duration = duration.substring(1);
                    }
                }

                String viewCount = "";
                Statistics statistics = item.statistics;
                if (statistics != null) {
                    String views = statistics.viewCount;
                    // The raw count is kept when it is empty or when formatting throws.
                    viewCount = views;
                    if (!TextUtils.isEmpty(views)) {
                        try {
                            viewCount = AssetUtils.formatCount(formatter, views);
                        } catch (Exception e) {
                            viewCount = views;
                        }
                    }
                }

                String thumbnail = "";
                Snippet snippet = item.snippet;
                Thumbnails thumbnails = snippet.thumbnails;
                if (thumbnails != null) {
                    Maxres maxres = thumbnails.maxres;
                    Standard standard = thumbnails.standard;
                    High high = thumbnails.high;
                    // The largest available thumbnail wins: maxres, then standard, then high; with
                    // none of them the URL stays empty.
                    if (maxres != null) {
                        thumbnail = maxres.url;
                    } else if (standard != null) {
                        thumbnail = standard.url;
                    } else if (high != null) {
                        thumbnail = high.url;
                    }
                }

                entity.videoId = item.id;
                entity.title = snippet.title;
                entity.channelTitle = channelTitle;
                entity.publishedAt = publishedAt;
                entity.publishedMillis = publishedMillis;
                entity.duration = duration;
                entity.viewCount = viewCount;
                entity.thumbnailUrl = thumbnail;

                list.add(entity);
            } catch (Exception e) {
                // ignore item
            }
        }

        return list;
    }

}
