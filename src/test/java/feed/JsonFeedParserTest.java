/*
 * Checks JsonFeedParser on WordPress REST post arrays through parse, which wraps the text in a
 * stream and tags the results with a FeedSource of id 9 and title Blog. One test reads a full post
 * and a bare one, then checks each derived field and the reversed order. The other checks that a
 * body which is not an array throws IOException, while posts that can't be read or have nothing to
 * show are skipped.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.model3.CachedEntry;
import app.model3.FeedSource;

/** The rules JsonFeedParser reads the JSON feeds (WordPress REST posts) by. */
@RunWith(RobolectricTestRunner.class)
public class JsonFeedParserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<CachedEntry> parse(String json) throws IOException {
        FeedSource source = new FeedSource();
        source.id = 9;
        source.title = "Blog";
        return new JsonFeedParser().parseStream(app, source, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** A post gives its plain title, link, GMT date, excerpt, embedded author and featured image; the last post comes first. */
    @Test
    public void readsWordpressPosts() throws Exception {
        // Two posts in array order: the second, id 1, carries every field, and the first has only
        // a title and a link.
        List<CachedEntry> entries = parse("[{\"id\":2,\"title\":{\"rendered\":\"Second\"},\"link\":\"http://b.test/2\"},"
                + "{\"id\":1,\"title\":{\"rendered\":\"Tom &amp; Jerry\"},\"link\":\"http://b.test/1\","
                + "\"date\":\"2025-06-03T11:39:21\",\"date_gmt\":\"2025-06-03T09:39:21\","
                + "\"content\":{\"rendered\":\"<p>Body<script>x()</script><img src=\\\"/in.jpg\\\"></p>\"},"
                + "\"excerpt\":{\"rendered\":\"<p>Short</p>\"},"
                + "\"_embedded\":{\"author\":[{\"name\":\"Ann\"}],\"wp:featuredmedia\":[{\"source_url\":\"http://b.test/f.jpg\"}]}}]");
        assertEquals(2, entries.size());
        CachedEntry post = entries.get(0);
        // postId is the numeric id turned into a string.
        assertEquals("1", post.postId);
        // The HTML entity in the rendered title is decoded.
        assertEquals("Tom & Jerry", post.title);
        assertEquals("http://b.test/1", post.url);
        // 1748943561000 is 2025-06-03T09:39:21Z, so the time comes from date_gmt; the local date,
        // two hours ahead, would give 7200000 ms more.
        assertEquals(1748943561000L, post.dateMillis);
        // The excerpt loses its p tags.
        assertEquals("Short", post.excerpt);
        assertEquals("Ann", post.author);
        assertEquals("http://b.test/f.jpg", post.thumbUrl);
        // The script element is stripped from the content while the body text stays.
        assertTrue(!post.content.contains("script") && post.content.contains("Body"));
        assertEquals(9, post.feedId);
        // Second comes first in the array, so it ends up last in the entries.
        assertEquals("Second", entries.get(1).title);
    }

    /** What is not an array fails the feed; a post that can't be read or shows nothing is skipped. */
    @Test
    public void skipsWhatItCannotRead() throws Exception {
        try {
            parse("{\"code\":\"rest_no_route\"}");
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
            // the worker moves on to the next feed
        }
        // The 5 is not an object, and the post with id 3 has no title or content, so only id 4 is
        // kept.
        List<CachedEntry> entries = parse("[5, {\"id\":3}, {\"id\":4,\"title\":{\"rendered\":\"Kept\"},"
                + "\"content\":{\"rendered\":\"<img src=\\\"/pic.png\\\">\"},\"link\":\"http://b.test/4\"}]");
        assertEquals(1, entries.size());
        assertEquals("http://b.test/pic.png", entries.get(0).thumbUrl);
        // A post with no date still gets a positive time rather than zero.
        assertTrue(entries.get(0).dateMillis > 0);
    }
}
