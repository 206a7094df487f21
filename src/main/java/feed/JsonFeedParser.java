package feed;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import app.model3.CachedEntry;
import app.model3.FeedSource;

import html.HtmlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the JSON feeds of the feed table (isJson = 1): a WordPress REST posts array
 * (wp-json/wp/v2/posts, optionally with _embed) into feed entries, as FeedParser does for XML.
 */
public class JsonFeedParser {

    /** Reads the whole stream as a JSON array of posts. */
    public List<CachedEntry> parseStream(Context context, FeedSource source, InputStream stream) throws IOException {
        try {
            return parseJsonArray(context, source, new JSONArray(AppUtils.readString(stream)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * One entry per post, taken from the end of the array first, as FeedParser does. A post that
     * fails to read is skipped; posts with neither title nor content, or that hit the unsafe-word
     * list outside safe countries, are left out.
     */
    public List<CachedEntry> parseJsonArray(Context context, FeedSource source, JSONArray posts) {
        List<CachedEntry> entries = new ArrayList<>();
        FeedParser feedParser = new FeedParser();
        for (int idx = posts.length() - 1; idx >= 0; idx--) {
            try {
                JSONObject post = posts.getJSONObject(idx);
                String title = Jsoup.parse(rendered(post, "title")).text();
                String content = rendered(post, "content");
                String link = post.optString("link", "");
                String dateText = post.optString("date_gmt", post.optString("date", ""));
                long dateMillis = DateFormatter.parse(dateText, true);
                if (dateMillis == 0L) {
                    dateMillis = DateFormatter.now();
                }

                Element body = Jsoup.parse(content).body();
                HtmlUtils.cleanUp(body);
                content = body.html();
                String thumbUrl = post.optString("jetpack_featured_media_url", "");
                JSONObject embedded = post.optJSONObject("_embedded");
                String author = "";
                if (embedded != null) {
                    JSONArray authors = embedded.optJSONArray("author");
                    if (authors != null && authors.length() > 0) {
                        author = authors.getJSONObject(0).optString("name", "");
                    }
                    JSONArray media = embedded.optJSONArray("wp:featuredmedia");
                    if (TextUtils.isEmpty(thumbUrl) && media != null && media.length() > 0) {
                        thumbUrl = media.getJSONObject(0).optString("source_url", "");
                    }
                }
                if (TextUtils.isEmpty(thumbUrl)) {
                    thumbUrl = HtmlUtils.findCoverImage(body.select("img"), link);
                }
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    continue;
                }

                CachedEntry entry = new CachedEntry();
                entry.feedId = source.id;
                entry.feedTitle = source.title;
                entry.isShowInHome = source.isShowInHome;
                entry.isVisitWebsite = source.isVisitWebsite;
                entry.postId = String.valueOf(post.opt("id"));
                entry.title = title;
                entry.author = author;
                entry.date = dateText;
                entry.dateMillis = dateMillis;
                entry.url = link;
                entry.thumbUrl = thumbUrl;
                entry.content = content;
                String excerpt = rendered(post, "excerpt");
                entry.excerpt = feedParser.makeSummary(TextUtils.isEmpty(excerpt) ? content : excerpt);
                entry.isUnread = 1;
                entry.isBookmarked = 0;
                if (!AppPreferences.isSafeCountry(context)
                        && AppUtils.containsAny(title + content, RemoteConfigs.getUnsafeWordsJson())) {
                    continue;
                }
                entries.add(entry);
            } catch (Exception ignored) {
            }
        }
        return entries;
    }

    /** The "rendered" text of a WordPress field such as title, or "" when it is absent. */
    private static String rendered(JSONObject post, String field) {
        JSONObject value = post.optJSONObject(field);
        return value == null ? "" : value.optString("rendered", "");
    }
}
