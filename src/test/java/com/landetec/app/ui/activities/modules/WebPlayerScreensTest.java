/*
 * Robolectric tests of the WebView-based players. Each screen is opened with a post bundle flagged
 * "is_iframe", and the HTML it passes to loadDataWithBaseURL is parsed with Jsoup. Two tests check
 * that the video URL becomes an iframe src. One checks that a stream marked for web CSS fetches
 * its source page with the stream's headers and keeps only the selected element. One calls
 * VideoWebActivity.interceptBlockedRequest directly to check the stream's allow and block lists.
 */
package com.landetec.app.ui.activities.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerWebActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerYoutubeActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import app.detail.VideoWebActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The web (iframe) and YouTube player screens: the page each builds for its WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerScreensTest {

    /**
     * The mock server serves the source page that the web CSS stream fetches.
     */
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    /**
     * Starts from the shared post bundle, sets "is_iframe" and titles the post "Live " plus its
     * id.
     */
    private static Bundle webPost(String postId, String videoUrl, String streamJson) {
        Bundle post = PlayerScreens.post(postId, "Live " + postId, videoUrl, streamJson);
        post.putBoolean("is_iframe", true);
        return post;
    }

    /** The post web player embeds the bundle's video URL in an iframe page. */
    @Test
    public void postWebPlayerEmbedsTheVideoUrl() throws Exception {
        // The "&" between the query parameters must come back unchanged from the parsed iframe
        // src, which checks how the URL is written into the page.
        String embed = "http://127.0.0.1/embed/5?a=1&b=2";
        PostPlayerWebActivity screen = PlayerScreens.open(PostPlayerWebActivity.class, webPost("5", embed, ""));

        // No wait is used, so this page must already be loaded when setup() returns.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(screen.webView).getLastLoadDataWithBaseURL();
        assertNotNull(page);
        assertEquals(embed, Jsoup.parse(page.data).selectFirst("iframe").attr("src"));
        // The page is loaded with an https base URL, not the local address of the embed.
        assertTrue(page.baseUrl.startsWith("https://"));
    }

    /** A web_css stream's page is fetched with its headers and cut down to its video element. */
    @Test
    public void muvWebPlayerCutsTheSourcePage() throws Exception {
        // The source page holds an ads div, a nav and a player div with the video inside it.
        site.enqueue(new MockResponse().setBody("<html><body><div class='ads'>ad</div><nav>menu</nav>"
                + "<div class='player'><video src='/v.mp4'></video></div></body></html>"));
        String page = site.url("/watch/8");
        // In x_data, source_url names the page to fetch, web_css_query "div.player" selects the
        // part to keep, web_css_remove ".ads" names what to drop, and headers are "Name: value"
        // strings.
        MuvPlayerWebActivity screen = PlayerScreens.open(MuvPlayerWebActivity.class, webPost("8", page,
                PlayerScreens.stream(page, "{\"is_web_css\":true,\"source_url\":\"" + page + "\",\"web_css_query\":\"div.player\","
                        + "\"web_css_remove\":\".ads\",\"headers\":[\"Referer: http://127.0.0.1/list\"]}")));

        // The single recorded request must be the source page, carrying the Referer from the
        // stream's header list.
        RecordedRequest request = site.server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/watch/8", request.getPath());
        assertEquals("http://127.0.0.1/list", request.getHeader("Referer"));
        assertTrue(TestSupport.waitFor(() -> shadowOf(screen.webView).getLastLoadDataWithBaseURL() != null, 10_000));
        Document shown = Jsoup.parse(shadowOf(screen.webView).getLastLoadDataWithBaseURL().data);
        // The kept player div sits inside a div.content_x wrapper, and the nav and the .ads div
        // are both absent from the shown page.
        assertNotNull(shown.selectFirst("div.content_x div.player video"));
        assertNull(shown.selectFirst(".ads"));
        assertNull(shown.selectFirst("nav"));
    }

    /** The web player lets through only what the stream allows and drops what it blocks. */
    @Test
    public void webPlayerFiltersThePageRequests() throws Exception {
        PostPlayerWebActivity screen = PlayerScreens.open(PostPlayerWebActivity.class, webPost("6", "http://127.0.0.1/embed/6",
                PlayerScreens.stream("http://127.0.0.1/embed/6",
                        "{\"accepted_urls\":[\"127.0.0.1\"],\"url_interceptors\":[\"/track\"]}")));

        // A null result lets the request through; a non-null one is returned for a blocked
        // request. The .m3u8 URL is on the accepted host and contains no "/track", so it passes.
        assertNull(VideoWebActivity.interceptBlockedRequest(screen, TestSupport.webRequest("http://127.0.0.1/embed/6/video.m3u8")));
        // This URL is on the accepted host but contains "/track", so the interceptor list blocks
        // it.
        assertNotNull(VideoWebActivity.interceptBlockedRequest(screen, TestSupport.webRequest("http://127.0.0.1/track?id=1")));
        // This host is not in accepted_urls, so the request is blocked.
        assertNotNull(VideoWebActivity.interceptBlockedRequest(screen, TestSupport.webRequest("http://ads.invalid/pop.js")));
    }

    /** The YouTube player embeds the YouTube link in its page. */
    @Test
    public void youtubePlayerEmbedsTheYoutubeLink() throws Exception {
        String link = "https://www.youtube.com/embed/abcdefghijk";
        VideoPlayerYoutubeActivity screen = PlayerScreens.open(VideoPlayerYoutubeActivity.class, webPost("9", link, ""));

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(screen.webView).getLastLoadDataWithBaseURL();
        assertNotNull(page);
        assertEquals(link, Jsoup.parse(page.data).selectFirst("iframe").attr("src"));
        // The YouTube page is not loaded against the local address.
        assertFalse(page.baseUrl.contains("127.0.0.1"));
    }
}
