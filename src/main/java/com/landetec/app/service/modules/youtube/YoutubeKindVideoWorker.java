/*
 * Loads one page of videos for a single YouTube channel or playlist and stores them as VideoPost
 * rows tagged with the caller's index. doWork reads the index, the channel or playlist id and two
 * flags from its input data. It fetches up to 20 video ids using the page token saved for that
 * index, then requests full details for those ids and maps them with parseVideos. When a
 * first-page load yields no ids or no details, loadFeed reads the public XML feed instead. Both
 * paths end in upsertVideos, and the per-index searching flag is cleared on every exit.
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
import com.landetec.app.api.youtube.model.playlistitems.Playlist;
import com.landetec.app.api.youtube.model.playlistitems.PlaylistItem;
import com.landetec.app.api.youtube.model.search.channel.Channel;
import com.landetec.app.api.youtube.model.search.channel.ChannelItem;
import com.landetec.app.api.youtube.model.videos.Item;
import com.landetec.app.api.youtube.model.videos.Video;
import com.landetec.app.db.AppDatabase;

import feed.FeedParser;

import api.YoutubeApi;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model5.VideoPost;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class YoutubeKindVideoWorker extends Worker {

    public YoutubeKindVideoWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // The index selects the saved page token and the searching flag, and it is written into
        // each stored row's height field; it defaults to 0 when absent.
        int index = getInputData().getInt("id", 0);
        try {
            MyApplication myApplication = (MyApplication) context;
            AppDataStore appRepository = myApplication.getRepository();
            String key = RemoteConfigs.getApiAndroidDeveloperKey();
            String countryCode = AppUtils.getCountryCode(context);
            // An empty country code falls back to US for the region parameter of the listing
            // request.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "US";
            }
            String kindId = getInputData().getString("unique_id");
            // A missing is_channel value treats the id as a channel.
            boolean isChannel = getInputData().getBoolean("is_channel", true);
            boolean loadMore = getInputData().getBoolean("is_load_more", false);
            String nextPageToken = AppPreferences.getYoutubeNextPageTokenForIndex(context, index);
            List<String> ids = null;
            if (isChannel) {
                Response<Channel> channelResponse;
                // The saved token is used only on a load-more request. A first load, or a
                // load-more with no saved token, fetches the first page of 20.
                if (loadMore && !TextUtils.isEmpty(nextPageToken)) {
                    channelResponse = YoutubeApi.getInstance().getChannelItemsPage(kindId, key, countryCode, nextPageToken, 20).execute();
                } else {
                    channelResponse = YoutubeApi.getInstance().getChannelItems(kindId, key, countryCode, 20).execute();
                }
                if (channelResponse.isSuccessful() && channelResponse.body() != null) {
                    Channel result = channelResponse.body();
                    // The token is saved as soon as a body arrives, even if the page holds no
                    // usable ids, so the next load-more continues past this page.
                    saveNextPageToken(context, index, result.nextPageToken);
                    ids = new ArrayList<>();
                    if (result.items != null && !result.items.isEmpty()) {
                        for (ChannelItem item : result.items) {
                            // Items without an id object or with an empty video id are skipped.
                            if (item.id != null && !TextUtils.isEmpty(item.id.videoId)) {
                                ids.add(item.id.videoId);
                            }
                        }
                    }
                }
            } else {
                Response<Playlist> response;
                if (loadMore && !TextUtils.isEmpty(nextPageToken)) {
                    response = YoutubeApi.getInstance().getPlaylistItemsPage(kindId, key, countryCode, nextPageToken, 20).execute();
                } else {
                    response = YoutubeApi.getInstance().getPlaylistItems(kindId, key, countryCode, 20).execute();
                }
                if (response.isSuccessful() && response.body() != null) {
                    Playlist result = response.body();
                    saveNextPageToken(context, index, result.nextPageToken);
                    ids = new ArrayList<>();
                    if (result.items != null && !result.items.isEmpty()) {
                        for (PlaylistItem item : result.items) {
                            // Playlist entries carry the video id under contentDetails rather than
                            // under id.
                            if (item.contentDetails != null && !TextUtils.isEmpty(item.contentDetails.videoId)) {
                                ids.add(item.contentDetails.videoId);
                            }
                        }
                    }
                }
            }
            // ids stays null when the listing failed or had no body, and stays empty when no item
            // had a video id. Either way the feed fallback runs only on a first-page load, so an
            // empty or failed load-more adds nothing.
            if (ids != null && !ids.isEmpty()) {
                String param = TextUtils.join(",", ids);
                Response<Video> videoResponse = YoutubeApi.getInstance().getVideos(param, key).execute();
                if (videoResponse.isSuccessful() && videoResponse.body() != null) {
                    List<VideoPost> videos = parseVideos(index, videoResponse.body());
                    if (!videos.isEmpty()) {
                        upsertVideos(appRepository, videos);
                    }
                } else if (!loadMore) {
                    loadFeed(appRepository, index, kindId, isChannel);
                }
            } else if (!loadMore) {
                loadFeed(appRepository, index, kindId, isChannel);
            }
        } catch (Exception e) {
            // Any exception, including a network error from a request or from the feed fetch,
            // clears the searching flag and fails the work.
            AppPreferences.setYoutubeSearching(context, index, false);
            return Result.failure();
        }
        AppPreferences.setYoutubeSearching(context, index, false);
        return Result.success();
    }

    /**
     * Maps each video in a details response to a VideoPost, writing the value passed as height
     * into every row. Any exception on one item, such as a missing snippet, skips only that item.
     */
    public final List<VideoPost> parseVideos(int height, Video entity) {
        List<VideoPost> zModels = new ArrayList<>();
        DecimalFormat noDecimalFormat = new DecimalFormat("#,###,###");
        if (entity.items != null && !entity.items.isEmpty()) {
            for (Item item : entity.items) {
                try {
                    String videoID = item.id;
                    String postDate = item.snippet.publishedAt;
                    long postedTimeMillis = DateFormatter.parse(postDate, true);
                    String thumbnail = "";
                    // The channel title is kept only when a channel id is present; otherwise
                    // content is empty.
                    String channelTitle = TextUtils.isEmpty(item.snippet.channelId) ? "" : item.snippet.channelTitle;
                    String duration = "";
                    if (item.contentDetails != null && !TextUtils.isEmpty(item.contentDetails.duration)) {
                        String t = DateFormatter.formatDuration(item.contentDetails.duration);
                        String[] a = TextUtils.split(t, "\\:");
                        // A leading zero in the first field of the formatted duration is dropped,
                        // so a formatted value of 05:32 is stored as 5:32.
                        if (a[0].startsWith("0")) {
                            t = t.substring(1);
                        }
                        duration = t;
                    }
                    String views = "";
                    if (item.statistics != null) {
                        String text = item.statistics.viewCount;
                        if (!TextUtils.isEmpty(text)) {
                            // If count formatting throws, the raw view count string is kept.
                            try {
                                text = AppUtils.formatCount(noDecimalFormat, text);
                            } catch (Exception ignored) {
                            }
                        }
                        views = text;
                    }
                    // The largest available thumbnail wins: maxres, then standard, then high. With
                    // none of them the thumbnail stays empty.
                    if (item.snippet.thumbnails != null) {
                        if (item.snippet.thumbnails.maxres != null) {
                            thumbnail = item.snippet.thumbnails.maxres.url;
                        } else if (item.snippet.thumbnails.standard != null) {
                            thumbnail = item.snippet.thumbnails.standard.url;
                        } else if (item.snippet.thumbnails.high != null) {
                            thumbnail = item.snippet.thumbnails.high.url;
                        }
                    }
                    VideoPost model = new VideoPost();
                    // Values are stored under differently named fields: the video id in url, the
                    // video title in id, the duration in title, the view count in type and the
                    // thumbnail address in duration. loadFeed writes the same layout, and
                    // upsertVideos matches rows by height and url.
                    model.height = height;
                    model.url = videoID;
                    model.id = item.snippet.title;
                    model.content = channelTitle;
                    model.dateText = postDate;
                    model.timestamp = postedTimeMillis;
                    model.title = duration;
                    model.type = views;
                    model.duration = thumbnail;
                    zModels.add(model);
                } catch (Exception ignore) {
                }
            }
        }
        return zModels;
    }

    /**
     * Stores the listing's next page token for this index and does not rewrite a token that is
     * unchanged ignoring case. A response without a token saves an empty string, so a later
     * load-more starts again from the first page.
     */
    public final void saveNextPageToken(Context context, int index, String nextPageToken) {
        String currentToken = AppPreferences.getYoutubeNextPageTokenForIndex(context, index);
        if (!TextUtils.isEmpty(nextPageToken)) {
            if (currentToken.equalsIgnoreCase(nextPageToken)) {
                return;
            }
        } else {
            nextPageToken = "";
        }
        AppPreferences.setYoutubeNextPageTokenForIndex(context, index, nextPageToken);
    }

    /**
     * Reads the public XML feed for a channel or playlist and stores its entries in the same field
     * layout as parseVideos, without setting a duration. Because HTTP errors are ignored, an error
     * status does not throw, but a network failure propagates to doWork.
     */
    public final void loadFeed(AppDataStore appRepository, int height, String playlistUrl, boolean isChannel) throws IOException {
        String url = String.format("https://www.youtube.com/feeds/videos.xml?playlist_id=%s", playlistUrl);
        if (isChannel) {
            url = String.format("https://www.youtube.com/feeds/videos.xml?channel_id=%s", playlistUrl);
        }
        Connection request = Jsoup.connect(url);
        request.followRedirects(true);
        request.userAgent(RemoteConfigs.getRandomUserAgent());
        request.ignoreHttpErrors(true);
        // The 30-second limit is passed to jsoup in milliseconds, giving 30000.
        request.timeout((int) TimeUnit.SECONDS.toMillis(30));
        Document document = request.get();
        FeedParser feedParser = new FeedParser();
        List<VideoPost> items = new ArrayList<>();
        List<Element> iterator = feedParser.getItems(document);
        DecimalFormat noDecimalFormat = new DecimalFormat("#,###,###");
        for (int i = 0; i < iterator.size(); i++) {
            try {
                Element element = iterator.get(i);
                // The video id comes from the yt:videoId element, then from the entry id with its
                // yt:video: prefix removed, then from the id extracted from the entry link.
                Element videoIdElm = element.selectFirst("yt|videoId");
                String videoId = "";
                if (videoIdElm != null) {
                    videoId = videoIdElm.text();
                }
                if (TextUtils.isEmpty(videoId)) {
                    Element aux = element.selectFirst("id");
                    if (aux != null) {
                        videoId = aux.text().replace("yt:video:", "");
                    }
                }
                if (TextUtils.isEmpty(videoId)) {
                    String linkValue = feedParser.getLink(element, feedParser.isRss);
                    String auxId = AppUtils.extractVideoId(linkValue);
                    if (!TextUtils.isEmpty(auxId)) {
                        videoId = auxId;
                    }
                }
                // id receives the entry title and content receives the author, matching the
                // parseVideos layout.
                String pageName = feedParser.getChildText(element, "title");
                String title = feedParser.getAuthor(element, feedParser.isRss);
                String pubDate = feedParser.getPubDate(element);
                long pubDateMillis = 0L;
                if (!TextUtils.isEmpty(pubDate)) {
                    pubDateMillis = DateFormatter.parse(pubDate, false);
                }
                // A missing date or a parse that yields 0 is replaced by the current time.
                if (pubDateMillis == 0L) {
                    pubDateMillis = DateFormatter.now();
                }
                String thumbnail = "";
                Element thumbnailElm = element.selectFirst("media|thumbnail");
                if (thumbnailElm != null) {
                    thumbnail = thumbnailElm.attr("url");
                }
                // Without a media thumbnail, a thumbnail address is built from the video id. With
                // no id either, it stays empty.
                if (TextUtils.isEmpty(thumbnail)) {
                    if (!TextUtils.isEmpty(videoId)) {
                        thumbnail = String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
                    }
                }
                String views = "";
                Element elementStats = element.selectFirst("media|statistics");
                if (elementStats != null) {
                    views = elementStats.attr("views");
                    try {
                        views = AppUtils.formatCount(noDecimalFormat, views);
                    } catch (Exception ignored) {
                    }
                }
                VideoPost videoPost = new VideoPost();
                videoPost.height = height;
                videoPost.url = videoId;
                videoPost.id = pageName;
                videoPost.content = title;
                videoPost.dateText = pubDate;
                videoPost.timestamp = pubDateMillis;
                videoPost.type = views;
                videoPost.duration = thumbnail;
                items.add(videoPost);
            } catch (Exception ignore) {
            }
        }
        if (!items.isEmpty()) {
            upsertVideos(appRepository, items);
        }
    }

    /**
     * Splits the batch into new rows and rows already stored for the same height and url, then
     * inserts the first group and updates the second, one call each. A count query that throws
     * treats the item as new.
     */
    public final void upsertVideos(AppDataStore appRepository, List<VideoPost> itemModels) {
        if (itemModels.isEmpty()) {
            return;
        }
        List<VideoPost> resultItems = new ArrayList<>();
        List<VideoPost> existingItems = new ArrayList<>();
        for (VideoPost model : itemModels) {
            boolean alreadyDB = false;
            try {
                int count = ((AppDatabase) appRepository.database).videoDao().countByKindAndVideoId(model.height, model.url);
                alreadyDB = count > 0;
            } catch (Exception ignore) {
            }
            if (!alreadyDB) {
                resultItems.add(model);
            } else {
                VideoPost lModel = ((AppDatabase) appRepository.database).videoDao().findByKindAndVideoId(model.height, model.url);
                // The stored width, height and url are kept, and the stored title (the duration)
                // when the fresh one is empty; the other fields take the
                // fresh values. A feed refresh therefore keeps a duration fetched earlier.
                VideoPost zModel = new VideoPost();
                zModel.width = lModel.width;
                zModel.height = lModel.height;
                zModel.url = lModel.url;
                zModel.id = model.id;
                zModel.content = model.content;
                zModel.dateText = model.dateText;
                zModel.timestamp = model.timestamp;
                zModel.title = lModel.title;
                if (!TextUtils.isEmpty(model.title)) zModel.title = model.title;
                zModel.type = model.type;
                zModel.duration = model.duration;
                existingItems.add(zModel);
            }
        }
        if (!resultItems.isEmpty()) {
            ((AppDatabase) appRepository.database).videoDao().insertAndReturnIds(resultItems);
        }
        if (!existingItems.isEmpty()) {
            ((AppDatabase) appRepository.database).videoDao().updateAll(existingItems);
        }
    }
}
