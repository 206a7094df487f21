/*
 * Checks two AppUtils helpers under Robolectric. isYoutubeUrl decides by the link's host or
 * scheme, and extractVideoId pulls the id out of each link shape the app meets. The two tests
 * share no state.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which links are YouTube's (the lists open those in the YouTube player screens) and the video id
 * a link carries (the players, the feed fallback and the entry pages play by it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsYoutubeTest {

    @Test
    public void youtubeLinksAreKnownByTheirHost() {
        assertTrue(AppUtils.isYoutubeUrl("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        assertTrue(AppUtils.isYoutubeUrl("http://m.youtube.com/watch?v=dQw4w9WgXcQ"));
        assertTrue(AppUtils.isYoutubeUrl("youtu.be/dQw4w9WgXcQ"));
        assertTrue(AppUtils.isYoutubeUrl("https://www.youtube-nocookie.com/embed/dQw4w9WgXcQ"));
        assertTrue(AppUtils.isYoutubeUrl("vnd.youtube:dQw4w9WgXcQ"));
        // The word youtube.com in a query parameter does not count; only the host does.
        assertFalse(AppUtils.isYoutubeUrl("https://example.com/watch?v=dQw4w9WgXcQ&ref=youtube.com"));
        // A host that merely ends in youtube.com is rejected, so the match is not a plain suffix
        // test.
        assertFalse(AppUtils.isYoutubeUrl("https://notyoutube.com/watch?v=dQw4w9WgXcQ"));
        // Null gives false rather than throwing.
        assertFalse(AppUtils.isYoutubeUrl(null));
    }

    @Test
    public void theVideoIdIsTakenFromEachFormOfLink() {
        assertEquals("dQw4w9WgXcQ", AppUtils.extractVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        // The v parameter is found among other parameters, and the trailing t is not taken into
        // the id.
        assertEquals("dQw4w9WgXcQ", AppUtils.extractVideoId("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ&t=42"));
        // A query string after the short-link id is not part of the id.
        assertEquals("dQw4w9WgXcQ", AppUtils.extractVideoId("https://youtu.be/dQw4w9WgXcQ?t=42"));
        assertEquals("dQw4w9WgXcQ", AppUtils.extractVideoId("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", AppUtils.extractVideoId("https://www.youtube.com/shorts/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", AppUtils.extractVideoId("http://www.youtube.com/v/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", AppUtils.extractVideoId("vnd.youtube:dQw4w9WgXcQ"));
        // no id, or one too short to be an id
        assertEquals("", AppUtils.extractVideoId("https://www.youtube.com/channel/UC38IQsAvIsxxjztdMZQtwHA"));
        assertEquals("", AppUtils.extractVideoId("https://youtu.be/short"));
        // Empty input yields "" and not null.
        assertEquals("", AppUtils.extractVideoId(""));
    }
}
