package com.landetec.app.service.modules.youtube;

import com.landetec.app.TestSupport;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;

import api.YoutubeApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The YouTube Data API v3 and the channel/playlist feeds (www.youtube.com/feeds/videos.xml) on a
 * local site (TestSupport.Site, a rule): each endpoint answers what the test put for it (404
 * else), and every request is kept. YoutubeApi is pointed at it through YoutubeApi.Holder.baseUrl.
 */
public final class YoutubeServer extends TestSupport.Site {
    /** Where the https handler sends www.youtube.com, read on each request (the handler outlives tests). */
    private static final String FEEDS_PROPERTY = "test.youtube.feeds.url";

    @Override
    protected void before() throws Throwable {
        super.before();
        YoutubeApi.Holder.baseUrl = url("/youtube/v3/");
        routeFeedsHost();
        System.setProperty(FEEDS_PROPERTY, url("/"));
    }

    @Override
    protected void after() {
        System.clearProperty(FEEDS_PROPERTY);
        super.after();
    }

    /** The route of an endpoint: an API method (its path, then the query) or the feeds' path. */
    private static String routeOf(String endpoint) {
        return endpoint.startsWith("feeds/") ? "/" + endpoint : "/youtube/v3/" + endpoint + "?";
    }

    /** What an endpoint ("channels", "search", "videos", "feeds/videos.xml", ...) answers. */
    public YoutubeServer answer(String endpoint, int code, String body) {
        String type = body.startsWith("<") ? "text/xml; charset=UTF-8" : "application/json; charset=UTF-8";
        route(routeOf(endpoint), new MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(body));
        return this;
    }

    public YoutubeServer answer(String endpoint, String body) {
        return answer(endpoint, 200, body);
    }

    /** The requests made to an endpoint, in order. */
    @Override
    public List<RecordedRequest> requestsTo(String endpoint) {
        return super.requestsTo(routeOf(endpoint));
    }

    /** A videos answer: each id with title "Title <id>", channel "Chan", 5:30 long, 1,234 views. */
    public static String videos(String... ids) {
        List<String> items = new ArrayList<>();
        for (String id : ids) {
            items.add("{\"id\":\"" + id + "\",\"snippet\":{\"publishedAt\":\"2025-06-03T09:39:21Z\",\"channelId\":\"UC1\","
                    + "\"channelTitle\":\"Chan\",\"title\":\"Title " + id + "\",\"thumbnails\":{\"high\":{\"url\":"
                    + "\"http://127.0.0.1/" + id + ".jpg\"}}},\"contentDetails\":{\"duration\":\"PT5M30S\"},"
                    + "\"statistics\":{\"viewCount\":\"1234\"}}");
        }
        return "{\"items\":[" + String.join(",", items) + "]}";
    }

    /** A search or playlistItems answer listing these video ids, with the next page token. */
    public static String listing(boolean playlist, String nextPageToken, String... ids) {
        List<String> items = new ArrayList<>();
        for (String id : ids) {
            items.add(playlist ? "{\"contentDetails\":{\"videoId\":\"" + id + "\"}}" : "{\"id\":{\"videoId\":\"" + id + "\"}}");
        }
        return "{\"nextPageToken\":\"" + nextPageToken + "\",\"items\":[" + String.join(",", items) + "]}";
    }

    /**
     * The feeds' host is written in the worker (https://www.youtube.com/...), so the JVM's https
     * handler is wrapped once: that host goes to the running server as plain http, any other
     * https link to where it points.
     */
    private static synchronized void routeFeedsHost() throws IOException {
        if (System.getProperty(FEEDS_PROPERTY + ".routed") != null) {
            return;
        }
        System.setProperty(FEEDS_PROPERTY + ".routed", "true");
        URL jdkHttps = new URL("https://www.youtube.com/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String local = System.getProperty(FEEDS_PROPERTY);
                if (local != null && "www.youtube.com".equals(url.getHost())) {
                    return new URL(local + url.getFile().substring(1)).openConnection();
                }
                // a URL built against jdkHttps keeps the JDK's own handler
                return new URL(jdkHttps, url.toExternalForm()).openConnection();
            }
        });
    }
}
