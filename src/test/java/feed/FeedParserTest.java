package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.landetec.app.TestSupport;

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

/** The rules FeedParser reads RSS, Atom and RDF feeds (and Blogger API answers) by. */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {
    private static final long JUNE_3 = 1748943561000L; // 2025-06-03T09:39:21Z
    private final Application app = RuntimeEnvironment.getApplication();

    private List<CachedEntry> parse(String xml) throws IOException {
        FeedSource source = new FeedSource();
        source.id = 4;
        source.title = "Source";
        return new FeedParser().parseStream(app, source, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** Each format gives its items' title, link, author and date; the last item comes first. */
    @Test
    public void readsRssAtomAndRdf() throws Exception {
        List<CachedEntry> rss = parse("<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>C</title>"
                + "<item><title>Old</title><link>http://a.test/old</link></item>"
                + "<item><title>New</title><link>http://a.test/new</link><dc:creator>Ann</dc:creator>"
                + "<pubDate>Tue, 03 Jun 2025 09:39:21 GMT</pubDate><description>Text</description></item></channel></rss>");
        assertEquals(2, rss.size());
        CachedEntry item = rss.get(0);
        assertEquals("New", item.title);
        assertEquals("http://a.test/new", item.url);
        assertEquals("Ann", item.author);
        assertEquals(JUNE_3, item.dateMillis);
        assertEquals(4, item.feedId);
        assertEquals("Source", item.feedTitle);
        assertEquals(1, item.isUnread);

        CachedEntry atom = parse("<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>A</title>"
                + "<link rel=\"alternate\" href=\"http://a.test/a\"/><author><name>Bo</name></author>"
                + "<published>2025-06-03T09:39:21Z</published><summary>S</summary></entry></feed>").get(0);
        assertEquals("http://a.test/a", atom.url);
        assertEquals("Bo", atom.author);
        assertEquals(JUNE_3, atom.dateMillis);

        CachedEntry rdf = parse("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><item><title>R</title><link>http://a.test/r</link>"
                + "<dc:date>2025-06-03T09:39:21+00:00</dc:date><description>D</description></item></rdf:RDF>").get(0);
        assertEquals("R", rdf.title);
        assertEquals(JUNE_3, rdf.dateMillis);
    }

    /** A date that is missing or can't be read counts as the time of parsing. */
    @Test
    public void anUnreadableDateCountsAsNow() throws Exception {
        long before = System.currentTimeMillis();
        List<CachedEntry> entries = parse("<rss><channel><item><title>A</title><pubDate>someday</pubDate></item>"
                + "<item><title>B</title></item></channel></rss>");
        for (CachedEntry entry : entries) {
            assertTrue(entry.dateMillis >= before && entry.dateMillis <= System.currentTimeMillis());
        }
    }

    /** https links are stored as http; without a link, or with a link to a media file, a URL guid is the link. */
    @Test
    public void linksComeAsHttpOrFromTheGuid() throws Exception {
        List<CachedEntry> entries = parse("<rss><channel>"
                + "<item><title>1</title><link>https://a.test/1</link></item>"
                + "<item><title>2</title><guid>http://a.test/2</guid></item>"
                + "<item><title>3</title><link>http://a.test/3.mp3</link><guid>http://a.test/3</guid></item>"
                + "</channel></rss>");
        assertEquals("http://a.test/3", entries.get(0).url);
        assertEquals("http://a.test/2", entries.get(1).url);
        assertEquals("http://a.test/1", entries.get(2).url);
    }

    /**
     * The cover is the content's first real image (made absolute), else the item's media image,
     * which is then put in front of the content; a YouTube feed entry gets the video's player.
     */
    @Test
    public void findsTheCoverImage() throws Exception {
        List<CachedEntry> entries = parse("<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<item><title>T</title><link>http://a.test/p/1</link><media:thumbnail url=\"http://a.test/t.jpg\"/>"
                + "<description>No picture</description></item>"
                + "<item><title>C</title><link>http://a.test/p/2</link><description><![CDATA[<img src=\"http://a.test/px.gif\" "
                + "width=\"1\" height=\"1\"><img src=\"/img/c.png\"> text]]></description></item>"
                + "</channel></rss>");
        assertEquals("http://a.test/img/c.png", entries.get(0).thumbUrl);
        assertEquals("http://a.test/t.jpg", entries.get(1).thumbUrl);
        assertTrue(entries.get(1).content.startsWith("<img src=\"http://a.test/t.jpg\""));

        CachedEntry video = parse("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\" "
                + "xmlns:media=\"http://search.yahoo.com/mrss/\"><entry><yt:videoId>abc123</yt:videoId><title>V</title>"
                + "<link rel=\"alternate\" href=\"https://www.youtube.com/watch?v=abc123\"/><media:group>"
                + "<media:thumbnail url=\"https://i2.ytimg.com/vi/abc123/hqdefault.jpg\"/>"
                + "<media:description>Words</media:description></media:group></entry></feed>").get(0);
        assertTrue(video.content.contains("https://www.youtube.com/embed/abc123?feature=oembed"));
        assertEquals("https://i2.ytimg.com/vi/abc123/hqdefault.jpg", video.thumbUrl);
    }

    /**
     * What is no feed gives no entries, items without title and content are left out, and outside
     * safe countries items with an unsafe word are dropped; a broken Blogger answer is an IOException.
     */
    @Test
    public void leavesOutWhatItCannotOrMustNotShow() throws Exception {
        assertTrue(parse("<html><body><p>Not a feed</p></body></html>").isEmpty());
        assertTrue(parse("not xml at all").isEmpty());
        assertEquals(1, parse("<rss><channel><item><title>Kept</title></item><item><link>http://a.test/x</link></item>"
                + "</channel></rss>").size());

        TestSupport.activateRemoteConfig("{\"app_unsafe_words_json\":\"[\\\"casino\\\"]\"}");
        String feed = "<rss><channel><item><title>Casino night</title></item><item><title>Weather</title></item></channel></rss>";
        assertEquals(2, parse(feed).size());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_safe_country", false).commit();
        List<CachedEntry> filtered = parse(feed);
        assertEquals(1, filtered.size());
        assertEquals("Weather", filtered.get(0).title);

        try {
            new FeedParser().parseBloggerPosts(app, new FeedSource(), new ByteArrayInputStream("<html>".getBytes()));
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
            // the caller skips the feed
        }
    }
}
