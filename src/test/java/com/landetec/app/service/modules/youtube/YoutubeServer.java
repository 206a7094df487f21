package com.landetec.app.service.modules.youtube;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.YoutubeApi;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The YouTube Data API v3 and the channel/playlist feeds (www.youtube.com/feeds/videos.xml) on
 * 127.0.0.1 for the YouTube tests: each endpoint answers what the test put for it (404 else), and
 * every request is kept. YoutubeApi is pointed at it through YoutubeApi.Holder.baseUrl.
 */
public final class YoutubeServer extends Dispatcher {
    private static final String DEFAULT_BASE_URL = YoutubeApi.Holder.baseUrl;
    /** Where the https handler sends www.youtube.com, read on each request (the handler outlives tests). */
    private static final String FEEDS_PROPERTY = "test.youtube.feeds.url";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new ArrayList<>();

    /** Starts the server and points the API and the feeds host at it. */
    public YoutubeServer start() throws IOException {
        server.setDispatcher(this);
        server.start();
        YoutubeApi.Holder.baseUrl = server.url("/youtube/v3/").toString();
        routeFeedsHost();
        System.setProperty(FEEDS_PROPERTY, server.url("/").toString());
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty(FEEDS_PROPERTY);
        YoutubeApi.Holder.baseUrl = DEFAULT_BASE_URL;
        server.shutdown();
    }

    /** What an endpoint ("channels", "search", "videos", "feeds/videos.xml", ...) answers. */
    public YoutubeServer answer(String endpoint, int code, String body) {
        String type = body.startsWith("<") ? "text/xml; charset=UTF-8" : "application/json; charset=UTF-8";
        answers.put(endpoint, new MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(body));
        return this;
    }

    public YoutubeServer answer(String endpoint, String body) {
        return answer(endpoint, 200, body);
    }

    /** The requests made to an endpoint, in order. */
    public synchronized List<RecordedRequest> requestsTo(String endpoint) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (endpoint.equals(endpointOf(request))) {
                out.add(request);
            }
        }
        return out;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        synchronized (this) {
            requests.add(request);
        }
        MockResponse answer = answers.get(endpointOf(request));
        return answer != null ? answer : new MockResponse().setResponseCode(404);
    }

    private static String endpointOf(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        return path.startsWith("/youtube/v3/") ? path.substring("/youtube/v3/".length()) : path.substring(1);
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
