/*
 * Loads the videos of one YouTube channel or playlist into the local video table, page by page.
 * doWork reads the source id, object id and flags from the input data, asks the API for up to 20
 * item ids (the next page when loading more and a page token is stored), saves the returned
 * next-page token through saveNextPageToken, then fetches details for those ids and turns them
 * into rows with buildVideoItems. When a first-page run finds no ids, or the details response
 * fails a() or has a null body, fetchChannelFeed reads the public RSS feed instead. Both paths
 * store rows through saveVideos, and the loading flag for the source is cleared on both exits.
 */
package com.landetec.app.service.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.shared.app.AppSettings;
import core.shared.app.api.youtube.YoutubeApiClient;
import core.shared.app.data.AppDatabase;
import core.shared.app.data.PostContentParser;
import core.shared.app.data.entity.youtube.VideoEntity;
import core.shared.app.parser.FeedParser;
import core.shared.app.util.AssetUtils;
import core.shared.app.util.DateUtils;
import core.shared.app.util.PreferenceUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.youtube.model.playlistitems.PContentDetails;
import com.landetec.app.api.youtube.model.playlistitems.Playlist;
import com.landetec.app.api.youtube.model.playlistitems.PlaylistItem;
import com.landetec.app.api.youtube.model.search.channel.Channel;
import com.landetec.app.api.youtube.model.search.channel.ChannelItem;
import com.landetec.app.api.youtube.model.search.channel.ChannelItemId;
import com.landetec.app.api.youtube.model.videos.ContentDetails;
import com.landetec.app.api.youtube.model.videos.High;
import com.landetec.app.api.youtube.model.videos.Item;
import com.landetec.app.api.youtube.model.videos.Maxres;
import com.landetec.app.api.youtube.model.videos.Snippet;
import com.landetec.app.api.youtube.model.videos.Standard;
import com.landetec.app.api.youtube.model.videos.Statistics;
import com.landetec.app.api.youtube.model.videos.Thumbnails;
import com.landetec.app.api.youtube.model.videos.Video;

import i.a.h.f_2;
import i.a.h.h_2;

import j.u;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YoutubeKindVideoWorker extends Worker {

    public YoutubeKindVideoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data inputData = getInputData();

        // The source id keys both the stored page token and the loading flag, so a missing value
        // uses 0 for both.
        int sourceId = inputData.getInt("id", 0);

        try {
            MyApplication application = (MyApplication) context;
            AppDatabase database = application.getDatabase();

            String apiKey = AppSettings.getApiKey();
            String countryCode = AssetUtils.getCountryCode(context);
            // An empty country code from the assets falls back to "US" before any request.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "US";
            }

            String objectId = inputData.getString("unique_id");
            // Without the flag the object id is treated as a channel; is_load_more defaults to
            // false, meaning a first-page fetch.
            boolean isChannel = inputData.getBoolean("is_channel", true);
            boolean isLoadMore = inputData.getBoolean("is_load_more", false);

            String pageToken = PreferenceUtils.getPageToken(context, sourceId);
            List<String> videoIds = null;

            if (isChannel) {
                // Fetch channel videos
                u<Channel> channelResponse;
                // A page request needs both the load-more flag and a non-empty stored token;
                // otherwise the first page is fetched, so after the token has been cleared a
                // load-more run reloads page one.
                if (isLoadMore && !TextUtils.isEmpty(pageToken)) {
                    channelResponse = YoutubeApiClient.getInstance(context).getChannelItemsPage(
                            objectId, apiKey, countryCode, pageToken, 20).execute();
                } else {
                    channelResponse = YoutubeApiClient.getInstance(context).getChannelItems(
                            objectId, apiKey, countryCode, 20).execute();
                }

                // When a() is false or the body b is null, videoIds stays null, which later
                // triggers the feed fallback on a first-page run.
                if (channelResponse.a()) {
                    Channel channel = channelResponse.b;
                    if (channel != null) {
                        // The token is saved before the items are read, so the next load-more run
                        // continues from here even if none of the items yield an id.
                        saveNextPageToken(context, sourceId, channel.nextPageToken);
                        videoIds = new ArrayList<>();
                        List<ChannelItem> items = channel.items;
                        // Only items with a non-empty video id are kept; others are dropped
                        // without error.
                        if (items != null && !items.isEmpty()) {
                            for (ChannelItem item : items) {
                                ChannelItemId id = item.id;
                                if (id != null) {
                                    String videoId = id.videoId;
                                    if (!TextUtils.isEmpty(videoId)) {
                                        videoIds.add(videoId);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Fetch playlist videos
                u<Playlist> playlistResponse;
                // Same page-selection rule as for channels, using the playlist requests and the
                // same per-source token.
                if (isLoadMore && !TextUtils.isEmpty(pageToken)) {
                    playlistResponse = YoutubeApiClient.getInstance(context).getPlaylistItemsPage(
                            objectId, apiKey, countryCode, pageToken, 20).execute();
                } else {
                    playlistResponse = YoutubeApiClient.getInstance(context).getPlaylistItems(
                            objectId, apiKey, countryCode, 20).execute();
                }

                if (playlistResponse.a()) {
                    Playlist playlist = playlistResponse.b;
                    if (playlist != null) {
                        saveNextPageToken(context, sourceId, playlist.nextPageToken);
                        videoIds = new ArrayList<>();
                        List<PlaylistItem> items = playlist.items;
                        if (items != null && !items.isEmpty()) {
                            for (PlaylistItem item : items) {
                                // Playlist items carry their video id in contentDetails rather
                                // than in id, unlike channel results.
                                PContentDetails details = item.contentDetails;
                                if (details != null) {
                                    String videoId = details.videoId;
                                    if (!TextUtils.isEmpty(videoId)) {
                                        videoIds.add(videoId);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The RSS fallback runs only on first-page loads; a load-more run that finds nothing
            // simply ends with success.
            if (videoIds == null || videoIds.isEmpty()) {
                if (!isLoadMore) {
                    fetchChannelFeed(database, sourceId, objectId, isChannel);
                }
            } else {
                // All collected ids go into one details request, e.g. ids "a1" and "b2" become
                // "a1,b2".
                String videoIdString = TextUtils.join(",", videoIds);
                u<Video> detailsResponse = YoutubeApiClient.getInstance(context)
                        .getVideoDetails(videoIdString, apiKey).execute();

                if (detailsResponse.a()) {
                    Video output = detailsResponse.b;
                    if (output != null) {
                        List<VideoEntity> videoEntities = buildVideoItems(sourceId, output);
                        // An empty built list writes nothing and does not fall back to the feed.
                        if (!videoEntities.isEmpty()) {
                            saveVideos(database, videoEntities);
                        }
                    } else {
                        if (!isLoadMore) {
                            fetchChannelFeed(database, sourceId, objectId, isChannel);
                        }
                    }
                } else {
                    if (!isLoadMore) {
                        fetchChannelFeed(database, sourceId, objectId, isChannel);
                    }
                }
            }

        } catch (Exception e) {
            // Clearing the loading flag here as well as before the success return keeps it from
            // staying set after a failed run.
            PreferenceUtils.setLoading(context, sourceId, false);
            return Result.failure();
        }

        PreferenceUtils.setLoading(context, sourceId, false);
        return Result.success();
    }

    /**
     * Builds one row per detail item, tagged with the source id; an item that throws, for example
     * one without a snippet, is skipped and the others are kept. An empty or null item list gives
     * an empty list.
     */
    public final List<VideoEntity> buildVideoItems(int sourceId, Video output) {
        ArrayList<VideoEntity> list = new ArrayList<>();
        // The pattern groups digits in threes with commas, so DecimalFormat would write 1234567 as
        // 1,234,567.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        List<Item> items = output.items;
        if (items == null || items.isEmpty()) {
            return list;
        }

        for (Item item : items) {
            try {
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

                VideoEntity entity = new VideoEntity();
                entity.sourceId = sourceId;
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

    // Reads the public RSS feed of the channel or playlist
    public final void fetchChannelFeed(AppDatabase database, int sourceId, String id, boolean isChannel) throws IOException {
        // The id goes into either the channel_id or the playlist_id query parameter, so one feed
        // address serves both source types.
        String feedUrl = String.format(isChannel ?
                        "https://www.youtube.com/feeds/videos.xml?channel_id=%s" :
                        "https://www.youtube.com/feeds/videos.xml?playlist_id=%s",
                id);
        i.a.f.c_2 connection = (i.a.f.c_2) c.n.a.kd.a_2.Y(feedUrl);
        connection.d(true);
        connection.f("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.114 Safari/537.36");
        connection.b(true);
        // The value passed to e is 30 seconds converted to milliseconds, 30000.
        connection.e((int) TimeUnit.SECONDS.toMillis(30));

        f_2 document = connection.c();
        FeedParser parser = new FeedParser();
        ArrayList<VideoEntity> list = new ArrayList<>();
        ArrayList<h_2> items = parser.parse(document);
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        // Each parsed entry is handled on its own; one that throws is dropped and the loop moves
        // on to the next index.
        for (int i = 0; i < items.size(); i++) {
            try {
                h_2 entry = items.get(i);
                String videoId = "";
                String title = "";
                String channelTitle = "";
                String publishedAt = "";
                long publishedMillis = 0L;
                String viewCount = "";
                String thumbnail = "";

                // The video id comes from the first source that gives a non-empty value:
                // o0("yt|videoId"), then o0("id") with its yt:video: prefix removed, then the id
                // extracted from the entry's link.
                h_2 element = entry.o0("yt|videoId");
                videoId = element != null ? element.q0() : "";
                if (TextUtils.isEmpty(videoId)) {
                    element = entry.o0("id");
                    videoId = element != null ? element.q0().replace("yt:video:", "") : "";
                }
                if (TextUtils.isEmpty(videoId)) {
                    String videoUrl = parser.getLink(entry, parser.baseUri);
                    String extractedId = PostContentParser.extractId(videoUrl);
                    if (!TextUtils.isEmpty(extractedId)) {
                        videoId = extractedId;
                    }
                }

                title = parser.getText(entry, "title");
                channelTitle = parser.getAuthor(entry, parser.baseUri);
                publishedAt = parser.getDate(entry);
                if (!TextUtils.isEmpty(publishedAt)) {
                    publishedMillis = DateUtils.parseDate(publishedAt, false);
                }
                // An empty date, or one that parses to 0, leaves publishedMillis at
                // DateUtils.now().
                if (publishedMillis == 0L) {
                    publishedMillis = DateUtils.now();
                }

                element = entry.o0("media|thumbnail");
                thumbnail = element != null ? element.e("url") : "";
                // When the media|thumbnail lookup gives no url, the URL is built from the video
                // id; with no id either, the thumbnail stays empty.
                if (TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(videoId)) {
                    thumbnail = String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
                }

                element = entry.o0("media|statistics");
                if (element != null) {
                    viewCount = element.e("views");
                    try {
                        // The value of e("views") is formatted with the same grouping pattern as
                        // the API path; if formatting throws, the raw value is kept.
                        viewCount = AssetUtils.formatCount(formatter, viewCount);
                    } catch (Exception e) {
                        // keep the raw count
                    }
                }

                // Feed rows never set a duration, so this path leaves it at the entity's default.
                VideoEntity videoEntity = new VideoEntity();
                videoEntity.sourceId = sourceId;
                videoEntity.videoId = videoId;
                videoEntity.title = title;
                videoEntity.channelTitle = channelTitle;
                videoEntity.publishedAt = publishedAt;
                videoEntity.publishedMillis = publishedMillis;
                videoEntity.viewCount = viewCount;
                videoEntity.thumbnailUrl = thumbnail;

                list.add(videoEntity);
            } catch (Exception e) {
                // ignore
            }
        }

        if (!list.isEmpty()) {
            saveVideos(database, list);
        }
    }

    /**
     * Each video is checked by source id and video id: a count above 0 means update, and a failed
     * count is treated as missing, so that row is inserted. All inserts then go in one batch and
     * all updates in another.
     */
    public final void saveVideos(AppDatabase database, List<VideoEntity> videos) {
        if (videos.isEmpty()) {
            return;
        }

        ArrayList<VideoEntity> inserts = new ArrayList<>();
        ArrayList<VideoEntity> updates = new ArrayList<>();

        for (VideoEntity item : videos) {
            boolean exists = false;
            try {
                int count = database.store.videoDao().count(item.sourceId, item.videoId);
                exists = count > 0;
            } catch (Exception e) {
                // ignore
            }
            if (!exists) {
                inserts.add(item);
            } else {
                VideoEntity existing = database.store.videoDao().find(item.sourceId, item.videoId);
                // The update rebuilds the row from the stored rowId, sourceId, videoId and
                // duration plus the new title, channel, dates, view count and thumbnail, so a
                // stored duration is never replaced by a later pass.
                VideoEntity entity = new VideoEntity();
                entity.rowId = existing.rowId;
                entity.sourceId = existing.sourceId;
                entity.videoId = existing.videoId;
                entity.title = item.title;
                entity.channelTitle = item.channelTitle;
                entity.publishedAt = item.publishedAt;
                entity.publishedMillis = item.publishedMillis;
                entity.duration = existing.duration;
                entity.viewCount = item.viewCount;
                entity.thumbnailUrl = item.thumbnailUrl;

                updates.add(entity);
            }
        }

        if (!inserts.isEmpty()) {
            database.store.videoDao().insert(inserts);
        }
        if (!updates.isEmpty()) {
            database.store.videoDao().update(updates);
        }
    }

    /**
     * A non-empty token is stored only when it differs, ignoring case, from the current one; an
     * empty or null token stores "", which makes the next load-more run fetch the first page
     * again.
     */
    public final void saveNextPageToken(Context context, int sourceId, String nextPageToken) {
        String currentToken = PreferenceUtils.getPageToken(context, sourceId);
        if (!TextUtils.isEmpty(nextPageToken)) {
            if (!currentToken.equalsIgnoreCase(nextPageToken)) {
                PreferenceUtils.setPageToken(context, sourceId, nextPageToken);
            }
        } else {
            PreferenceUtils.setPageToken(context, sourceId, "");
        }
    }

}
