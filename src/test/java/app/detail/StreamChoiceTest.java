package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;
import com.landetec.R;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.PlayerScreens;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Which media items a player screen builds from a post's stream data ("x_data"), and how it loads
 * them: direct sources with their qualities, HLS and DASH, headers, and HLS found on a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamChoiceTest {

    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        site.route("/", new MockResponse().setBody("media"))
                .route(".m3u8", new MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n"))
                .route(".mpd", new MockResponse().setBody("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                        + " mediaPresentationDuration=\"PT10S\" minBufferTime=\"PT2S\"><Period><AdaptationSet mimeType=\"audio/mp4\">"
                        + "<Representation id=\"a\" bandwidth=\"64000\" codecs=\"mp4a.40.2\"><BaseURL>audio.mp4</BaseURL>"
                        + "<SegmentBase indexRange=\"0-99\"/></Representation></AdaptationSet></Period></MPD>"));
    }

    private String url(String path) {
        return site.url(path);
    }

    private PostPlayerExoActivity open(String xData) throws Exception {
        PostPlayerExoActivity screen = PlayerScreens.open(PostPlayerExoActivity.class,
                PlayerScreens.post("7", "Match", url("/fallback.mp4"), PlayerScreens.stream(url("/fallback.mp4"), xData)));
        assertTrue(PlayerScreens.playing(screen));
        return screen;
    }

    private boolean requested(String path) throws InterruptedException {
        return TestSupport.waitFor(() -> site.count(path) > 0, 10_000);
    }

    /** Direct sources play in the quality the settings name; the quality menu swaps to another. */
    @Test
    public void directSourcesStartInTheDefaultQualityAndTheMenuSwitches() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("default_stream_quality", "720").commit();
        PostPlayerExoActivity screen = open("{\"direct_src\":[{\"url\":\"" + url("/low.mp4") + "\",\"quality\":\"360\"},"
                + "{\"url\":\"" + url("/high.mp4") + "\",\"quality\":\"720\"}]}");

        assertEquals(url("/high.mp4"), PlayerScreens.playingUri(screen));
        assertEquals(2, screen.qualityItems.size());
        assertTrue(requested("/high.mp4"));
        // the served bytes are no real media: the player stops on them before the quality changes
        assertTrue(TestSupport.waitFor(() -> screen.player.getPlaybackState() == Player.STATE_IDLE, 10_000));

        screen.onVisibilityChange(View.VISIBLE);
        View button = screen.findViewById(R.id.qualityBtnHolder);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("720p", ((TextView) screen.findViewById(R.id.qualityTV)).getText().toString());

        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // the menu lists the disabled title first, then the qualities in their order
        list.performItemClick(null, 1, 0);
        assertEquals(url("/low.mp4"), PlayerScreens.playingUri(screen));
        assertTrue(requested("/low.mp4"));
    }

    /** An HLS source is read as a playlist: its segment is fetched next. */
    @Test
    public void hlsSourcePlaysThroughItsPlaylist() throws Exception {
        PostPlayerExoActivity screen = open("{\"direct_src\":[{\"url\":\"" + url("/live/index.m3u8")
                + "\",\"mime_type\":\"application/x-mpegURL\"}]}");

        assertEquals(MimeTypes.APPLICATION_M3U8, screen.player.getCurrentMediaItem().localConfiguration.mimeType);
        assertTrue(requested("/live/index.m3u8"));
        assertTrue(requested("/live/seg0.ts"));
    }

    /** A DASH source is read as a manifest. */
    @Test
    public void dashSourceLoadsItsManifest() throws Exception {
        PostPlayerExoActivity screen = open("{\"direct_src\":[{\"url\":\"" + url("/vod/manifest.mpd")
                + "\",\"mime_type\":\"application/dash+xml\"}]}");

        assertTrue(requested("/vod/manifest.mpd"));
        assertTrue(TestSupport.waitFor(() -> screen.player.getCurrentTimeline().getWindowCount() == 1, 10_000));
        assertNull(screen.player.getPlayerError());
    }

    /** The stream's headers go with every media request. */
    @Test
    public void streamHeadersReachTheMediaServer() throws Exception {
        open("{\"headers\":[\"X-Token: abc:1\",\"Referer: http://127.0.0.1/page\"],\"direct_src\":[{\"url\":\""
                + url("/private.mp4") + "\"}]}");

        RecordedRequest request = site.server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/private.mp4", request.getPath());
        assertEquals("abc:1", request.getHeader("X-Token"));
        assertEquals("http://127.0.0.1/page", request.getHeader("Referer"));
    }

    /** Without a direct source, the source page is opened in a hidden web view and the HLS it loads plays. */
    @Test
    public void hlsFoundOnTheSourcePagePlays() throws Exception {
        PostPlayerExoActivity screen = open("{\"source_url\":\"" + url("/watch/page.html") + "\",\"source_contains\":[\"live\"]}");

        assertTrue(TestSupport.waitFor(() -> screen.webView != null
                && url("/watch/page.html").equals(shadowOf(screen.webView).getLastLoadedUrl()), 10_000));
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        client.onLoadResource(screen.webView, url("/ads/banner.m3u8"));
        client.onLoadResource(screen.webView, url("/live/index.m3u8"));

        assertEquals(url("/live/index.m3u8"), PlayerScreens.playingUri(screen));
        assertTrue(requested("/live/seg0.ts"));
    }
}
