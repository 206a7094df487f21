/*
 * Turns feed data into lists of CachedEntry: XML feeds (RSS 2.0, Atom, RDF, or a feed root holding
 * item elements) through parseStream or parseDocument, Blogger JSON through parseBloggerPosts, and
 * WordPress JSON by handing it to JsonFeedParser. For each XML item, the getters pull title,
 * author, date, link and content from child elements, each trying several tag names in a fixed
 * order. The parse methods then clean the content HTML, pick a cover image, build an excerpt and
 * copy the source's fields into the entry. The isRss field is shared state: parseStream and
 * getItems set it from the detected format and pass it to getAuthor, getLink and getContent, so
 * getItems must run before the per-item getters in parseDocument. Items are walked from last to
 * first, so entries come out in reverse document order, and an item that throws while being read
 * is skipped without failing the rest.
 */
package feed;

import android.content.Context;
import android.text.TextUtils;

import html.HtmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;

import app.model3.CachedEntry;
import app.model3.FeedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class FeedParser {
    /**
     * Stays true for RSS, RDF and feed/item layouts and becomes false only when Atom entries were
     * found; it selects which tag names the link, author and content getters look for.
     */
    public boolean isRss = true;  // RSS or Atom feed format

    /**
     * Builds a plain-text excerpt from HTML. The input is cut to 2048 characters to limit how much
     * Jsoup parses, the tags are stripped, and the text is cut to 156 characters plus an ellipsis.
     * For example, 200 characters of text become the first 156 followed by "…", 157 characters in
     * all. Empty or null input, or any parse failure, yields "".
     */
    public final String makeSummary(String text) {
        String summary = "";
        if (!TextUtils.isEmpty(text)) {
            try {
                if (text.length() > 2048) {
                    text = text.substring(0, 2048);
                }
                summary = Jsoup.parse(text).text();
                try {
                    if (summary.length() > 156) {
                        summary = summary.substring(0, 156) + "…";
                    }
                } catch (Exception e) { }
            } catch (Exception e) {
                summary = "";
            }
        }
        return summary;
    }

    /**
     * Reads the whole stream into memory and parses it with Jsoup's XML parser, so prefixed tags
     * such as content:encoded or dc:creator keep their prefixes and can be matched with the ns|tag
     * selectors used below.
     */
    public List<CachedEntry> parseStream(Context context, FeedSource source, InputStream stream) throws IOException {
        List<CachedEntry> entries = new ArrayList<>();
        String xml = AppUtils.readString(stream);
        Element rootDocument = Jsoup.parse(xml, "", Parser.xmlParser());
        // Detects the format inline, in the same order as getItems, and sets isRss before any item
        // is read.
        Elements items = rootDocument.select("channel").select("item"); // RSS 2.0
        isRss = true;
        if (items.isEmpty()) {
            items = rootDocument.select("feed").select("entry");  // ATOM 1.0
            if (items.isEmpty()) {
                items = rootDocument.select("rdf|rdf").select("item");  // RDF 1.0
                if (items.isEmpty()) {
                    items = rootDocument.select("feed").select("item");  // <feed><item>..</feed>
                }
            } else {
                isRss = false;
            }
        }
        int maxEntries = items.size();
        // Walks backward, so the last item in the document becomes the first entry in the list.
        for (int idx = maxEntries - 1; idx >= 0; idx--) {
            try {
                Element item = items.get(idx);
                String entryTitle = getChildText(item, "title");
                String entryAuthor = getAuthor(item, isRss);
                String entryDateTimeString = getPubDate(item);
                // A missing date string or a parse result of 0 is replaced by the current time,
                // while entry.date keeps the raw string, which may be empty.
                long timestamp = 0L;
                if (!TextUtils.isEmpty(entryDateTimeString)) {
                    timestamp = DateFormatter.parse(entryDateTimeString, false);
                }
                if (timestamp == 0) {
                    timestamp = DateFormatter.now();  // now
                }
                String entryLink = getLink(item, isRss);
                String entryCoverImageUrl;
                String entryContent = getContent(item, isRss);
                // Content is parsed as an HTML fragment, cleaned in place by HtmlUtils.cleanUp and
                // serialized back, so the stored content is the cleaned body's inner HTML.
                Element itemDocument = Jsoup.parse(entryContent).body();
                HtmlUtils.cleanUp(itemDocument);
                entryContent = itemDocument.html();
                // The first choice for the cover comes from img tags already in the cleaned
                // content; the entry link is passed so that HtmlUtils can work relative to it.
                entryCoverImageUrl = HtmlUtils.findCoverImage(itemDocument.select("img"), entryLink);
                if (TextUtils.isEmpty(entryCoverImageUrl)) {
                    try {
                        entryCoverImageUrl = HtmlUtils.findItemImage(item, entryLink);
                        if (TextUtils.isEmpty(entryCoverImageUrl)) {
                            String mediaUrl = getChildText(item, "URL");
                            String prepared = mediaUrl.toLowerCase(Locale.US);
                            if (prepared.contains(".jpg") || prepared.contains(".jpeg") || prepared.contains(".png") || prepared.contains(".gif")) {
                                entryCoverImageUrl = mediaUrl;
                            }
                        }
                        // Only a fallback image is prepended as an img tag, because an image found
                        // in the content is already shown there.
                        if (!TextUtils.isEmpty(entryCoverImageUrl)) {
                            entryContent = HtmlUtils.imageTag(entryCoverImageUrl) + entryContent;
                        }
                    } catch (Exception e) { }
                }
                try {
                    // An item is kept if either its title or its content is non-empty; content
                    // counts even when it holds only a prepended image tag or the audio/video
                    // markup added by getContent.
                    if (!TextUtils.isEmpty(entryTitle) || !TextUtils.isEmpty(entryContent)) {
                        CachedEntry entry = new CachedEntry();
                        entry.feedId = source.id;
                        entry.feedTitle = source.title;
                        entry.isShowInHome = source.isShowInHome;
                        entry.isVisitWebsite = source.isVisitWebsite;
                        entry.title = entryTitle;
                        entry.author = entryAuthor;
                        entry.date = entryDateTimeString;
                        entry.dateMillis = timestamp;
                        entry.url = entryLink;
                        entry.thumbUrl = entryCoverImageUrl;
                        entry.content = entryContent;
                        entry.excerpt = makeSummary(entryContent);
                        entry.isUnread = 1;
                        entry.isBookmarked = 0;
                        // Outside a safe country, the title and the content are joined and checked
                        // against the remote word list; any match drops the item through continue.
                        // The checked text includes the content's HTML markup, not only its
                        // visible text.
                        if (!AppPreferences.isSafeCountry(context)) {
                            String itemText = TextUtils.isEmpty(entryTitle) ? "" : entryTitle;
                            if (!TextUtils.isEmpty(entryContent)) {
                                itemText += entryContent;
                            }
                            if (AppUtils.containsAny(itemText, RemoteConfigs.getUnsafeWordsJson())) {
                                continue;
                            }
                        }
                        entries.add(entry);
                    }
                } catch (Exception e) { }
            } catch (Exception e) { }
        }
        return entries;
    }

    /**
     * Does the same per-item work as parseStream on an already parsed Document; getItems sets
     * isRss before the loop, which the getters depend on. A change to one loop body has to be
     * repeated in the other to keep both inputs consistent.
     */
    public List<CachedEntry> parseDocument(Context context, FeedSource source, Document document) {
        List<CachedEntry> entries = new ArrayList<>();
        Elements items = getItems(document);
        int maxEntries = items.size();
        for (int idx = maxEntries - 1; idx >= 0; idx--) {
            try {
                Element item = items.get(idx);
                String entryTitle = getChildText(item, "title");
                String entryAuthor = getAuthor(item, isRss);
                String entryDateTimeString = getPubDate(item);
                long timestamp = 0L;
                if (!TextUtils.isEmpty(entryDateTimeString)) {
                    timestamp = DateFormatter.parse(entryDateTimeString, false);
                }
                if (timestamp == 0) {
                    timestamp = DateFormatter.now();  // now
                }
                String entryLink = getLink(item, isRss);
                String entryCoverImageUrl;
                String entryContent = getContent(item, isRss);
                Element itemDocument = Jsoup.parse(entryContent).body();
                HtmlUtils.cleanUp(itemDocument);
                entryContent = itemDocument.html();
                entryCoverImageUrl = HtmlUtils.findCoverImage(itemDocument.select("img"), entryLink);
                if (TextUtils.isEmpty(entryCoverImageUrl)) {
                    try {
                        entryCoverImageUrl = HtmlUtils.findItemImage(item, entryLink);
                        if (TextUtils.isEmpty(entryCoverImageUrl)) {
                            String mediaUrl = getChildText(item, "URL");
                            String prepared = mediaUrl.toLowerCase(Locale.US);
                            if (prepared.contains(".jpg") || prepared.contains(".jpeg") || prepared.contains(".png") || prepared.contains(".gif")) {
                                entryCoverImageUrl = mediaUrl;
                            }
                        }
                        if (!TextUtils.isEmpty(entryCoverImageUrl)) {
                            entryContent = HtmlUtils.imageTag(entryCoverImageUrl) + entryContent;
                        }
                    } catch (Exception e) { }
                }
                try {
                    if (!TextUtils.isEmpty(entryTitle) || !TextUtils.isEmpty(entryContent)) {
                        CachedEntry entry = new CachedEntry();
                        entry.feedId = source.id;
                        entry.feedTitle = source.title;
                        entry.isShowInHome = source.isShowInHome;
                        entry.isVisitWebsite = source.isVisitWebsite;
                        entry.title = entryTitle;
                        entry.author = entryAuthor;
                        entry.date = entryDateTimeString;
                        entry.dateMillis = timestamp;
                        entry.url = entryLink;
                        entry.thumbUrl = entryCoverImageUrl;
                        entry.content = entryContent;
                        entry.excerpt = makeSummary(entryContent);
                        entry.isUnread = 1;
                        entry.isBookmarked = 0;
                        if (!AppPreferences.isSafeCountry(context)) {
                            String itemText = TextUtils.isEmpty(entryTitle) ? "" : entryTitle;
                            if (!TextUtils.isEmpty(entryContent)) {
                                itemText += entryContent;
                            }
                            if (AppUtils.containsAny(itemText, RemoteConfigs.getUnsafeWordsJson())) {
                                continue;
                            }
                        }
                        entries.add(entry);
                    }
                } catch (Exception e) { }
            } catch (Exception e) { }
        }
        return entries;
    }

    /**
     * Entries of a Blogger API v3 response: one post (posts/bypath) or a page of posts ("items").
     * Posts without title and content are left out.
     */
    public List<CachedEntry> parseBloggerPosts(Context context, FeedSource source, InputStream stream) throws IOException {
        List<CachedEntry> entries = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(AppUtils.readString(stream));
            JSONArray items = root.optJSONArray("items");
            // A single-post response has no items array, so the root object is wrapped as a
            // one-element array and one loop handles both shapes.
            if (items == null) {
                items = new JSONArray().put(root);
            }
            for (int idx = items.length() - 1; idx >= 0; idx--) {
                JSONObject post = items.getJSONObject(idx);
                String title = post.optString("title", "");
                // Content is cleaned before the emptiness check, so a post whose content is only
                // markup removed by cleanUp counts as having no content.
                Element body = Jsoup.parse(post.optString("content", "")).body();
                HtmlUtils.cleanUp(body);
                String content = body.html();
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    continue;
                }
                String link = post.optString("url", "");
                String published = post.optString("published", "");
                // Unlike the XML path, the date string is parsed even when empty; a 0 result is
                // replaced by the current time further down, while entry.date keeps the raw value.
                long timestamp = DateFormatter.parse(published, true);
                JSONObject author = post.optJSONObject("author");
                JSONArray images = post.optJSONArray("images");
                // The first image URL supplied by the API wins; otherwise the cover is searched
                // among the cleaned body's img tags. No image tag is prepended to the content
                // here.
                String thumbUrl = images != null && images.length() > 0
                        ? images.getJSONObject(0).optString("url", "")
                        : HtmlUtils.findCoverImage(body.select("img"), link);

                CachedEntry entry = new CachedEntry();
                entry.feedId = source.id;
                entry.feedTitle = source.title;
                entry.isShowInHome = source.isShowInHome;
                entry.isVisitWebsite = source.isVisitWebsite;
                // postId is set only on this path; the XML parsers leave it unset.
                entry.postId = post.optString("id", "");
                entry.title = title;
                entry.author = author != null ? author.optString("displayName", "") : "";
                entry.date = published;
                entry.dateMillis = timestamp != 0L ? timestamp : DateFormatter.now();
                entry.url = link;
                entry.thumbUrl = thumbUrl;
                entry.content = content;
                entry.excerpt = makeSummary(content);
                entry.isUnread = 1;
                entry.isBookmarked = 0;
                entries.add(entry);
            }
        } catch (JSONException e) {
            // JSON errors, including a non-object element in items, are rethrown as IOException,
            // so one malformed post fails the whole response instead of being skipped as XML items
            // are.
            throw new IOException(e);
        }
        return entries;
    }

    /** Entries of a WordPress REST posts array (wp-json/wp/v2/posts). */
    public List<CachedEntry> parseWordpressPosts(Context context, FeedSource source, InputStream stream) throws IOException {
        // Each call uses a fresh JsonFeedParser, so this class's isRss state plays no part.
        return new JsonFeedParser().parseStream(context, source, stream);
    }

    /**
     * Returns the text of the first selector match whose parent has the same tag name as the
     * element, so a title nested inside for example media:group loses to the item's own title. The
     * check compares tag names, not identity, so a match under a nested element with the same tag
     * name also passes. text() returns CDATA or escaped HTML as a markup string, which callers
     * re-parse with Jsoup. Returns "" when nothing matches or when selecting throws.
     */
    public final String getChildText(Element element, String tag) {
        try {
            Elements items = element.select(tag);
            if (!items.isEmpty()) {
                for (Element node : items) {
                    // only matches whose parent carries the element's tag
                    if (node != null && node.parent().tagName().equals(element.tagName())) {
                        return node.text();
                    }
                }
            }
        } catch (Exception ef) { }
        return "";
    }

    public final String getContent(Element element, boolean isRss) {
        // Priority: fulltext, then content:encoded for RSS or content for Atom, then description
        // or summary, and last a YouTube-style entry's media description.
        String content = getChildText(element, "fulltext");
        if (TextUtils.isEmpty(content)) {
            content = getChildText(element, isRss ? "content|encoded" : "content");
            if (TextUtils.isEmpty(content)) {
                content = getChildText(element, isRss ? "description" : "summary");
                if (TextUtils.isEmpty(content)) {
                    // <feed xmlns:yt="http://www.youtube.com/xml/schemas/2015" xmlns:media="http://search.yahoo.com/mrss/" xmlns="http://www.w3.org/2005/Atom">
                    // <entry>
                    //      <yt:videoId>sAkfKylgFSg</yt:videoId>
                    //      <title>The embarrassing disappearance of Clear</title>
                    //      <link rel="alternate" href="https://www.youtube.com/watch?v=sAkfKylgFSg"/>
                    //      <published>2019-12-23T17:49:04+00:00</published>
                    //      <updated>2019-12-23T17:59:06+00:00</updated>
                    //      <media:group>
                    //          <media:title>The embarrassing disappearance of Clear</media:title>
                    //          <media:content url="https://www.youtube.com/v/sAkfKylgFSg?version=3" type="application/x-shockwave-flash" width="655" height="368"/>/
                    //          <media:thumbnail url="https://i2.ytimg.com/vi/sAkfKylgFSg/hqdefault.jpg" width="480" height="360"/>
                    //          <media:description>In just three months, this startup convinced thousands of people in... New York to give it their fingerprints. Why? </media:description>
                    //          <media:community>
                    //              <media:starRating count="400" average="8.20" min="1" max="10"/>
                    //              <media:statistics views="25199"/>
                    //          </media:community>
                    //      </media:group>
                    // </entry>
                    Element videoIdElement = element.selectFirst("yt|videoId");
                    Element descriptionElement = element.selectFirst("media|description");
                    // Both the video id and the description are required; with only one of them
                    // the content stays empty.
                    if (videoIdElement != null && descriptionElement != null) {
                        String videoId = videoIdElement.text();
                        content = descriptionElement.text();
                        if (!TextUtils.isEmpty(videoId) && !content.contains(videoId)){
                            content = "<iframe width=\"655\" height=\"368\" src=\"" + String.format("https://www.youtube.com/embed/%s?feature=oembed", encodeUrlComponent(videoId)) + "\" frameborder=\"0\" allowfullscreen></iframe>" + " " + content;
                        }
                    }
                }
            }
        }
        // Audio and video markup from HtmlUtils.mediaTag is appended after whichever content
        // source won. Null, blank or throwing results become "", so a failure for one kind does
        // not drop the other.
        String audio, video;
        audio = video = "";
        try {
            audio = HtmlUtils.mediaTag(element, "audio");
            if (audio == null || audio.trim().length() == 0) {
                audio = "";
            }
        } catch (Exception ef) { }
        try{
            video = HtmlUtils.mediaTag(element, "video");
            if (video == null || video.trim().length() == 0) {
                video = "";
            }
        } catch (Exception ef) {}

        return content + audio + video;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the empty fallback is not expected
     * to run.
     */
    private static String encodeUrlComponent(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public final String getLink(Element element, boolean isRss) {
        String entryLink = "";
        if (isRss) {
            entryLink = getChildText(element, "link");
        } else {
            // For Atom, rel=alternate links are preferred, then text/html links, then any link
            // with an href; within the chosen set, the first one whose parent matches the item's
            // tag supplies its href.
            Elements links = element.select("link[rel=alternate]");
            if (links.isEmpty()) {
                links = element.select("link[type=text/html]");
                if (links.isEmpty()) {
                    links = element.select("link[href]");
                }
            }
            if (!links.isEmpty()) {
                for (Element node: links) {
                    if (node != null && node.parent().tagName().equals(element.tagName())) {
                        entryLink = node.attr("href");
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(entryLink)) {
            entryLink = getChildText(element, "feedburner|origLink");  // feedburner.google.com
            if (TextUtils.isEmpty(entryLink)) {
                // use GUID as URL if contains valid URL
                try {
                    String prepared = getChildText(element, "guid");
                    if (TextUtils.isEmpty(prepared)) {
                        prepared = getChildText(element, "id");
                    }
                    if (prepared.matches("^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*")) {
                        entryLink = prepared;
                    }
                } catch (Exception ef) { }
            }
        }
        if (!TextUtils.isEmpty(entryLink)) {
            if (entryLink.startsWith("https://")) {  // rewrite HTTPS -> HTTP
                entryLink = "http://" + entryLink.substring(8);
            }
            try {
                // A link ending in .mp3 or .mp4 (any case) is replaced by a URL-shaped guid or id.
                // This happens after the scheme rewrite, so a replacement taken from the guid
                // keeps https.
                if (entryLink.toLowerCase(Locale.US).endsWith(".mp3") || entryLink.toLowerCase(Locale.US).endsWith(".mp4")) {
                    // links to MP3/MP4 files: prefer a valid URL from GUID
                    String prepared = getChildText(element, "guid");
                    if (TextUtils.isEmpty(prepared)) {
                        prepared = getChildText(element, "id");
                    }
                    if (prepared.matches("^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*")) {
                        entryLink = prepared;
                    }
                }
            } catch (Exception e) { }
        }
        return entryLink;
    }

    /**
     * RSS uses dc:creator. Atom uses the name inside the first author element, searched among all
     * descendants. If neither yields a name, the fallback is the author element's text, which for
     * an Atom author without a name joins all text inside it.
     */
    public final String getAuthor(Element element, boolean isRss) {
        String entryAuthor = "";
        if (isRss) {
            entryAuthor = getChildText(element, "dc|creator");
        } else {
            Element author = element.getElementsByTag("author").first();
            if (author != null) {
                Element name = author.getElementsByTag("name").first();
                if (name != null) {
                    entryAuthor = name.text();
                }
            }
        }
        if (TextUtils.isEmpty(entryAuthor)) {
            entryAuthor = getChildText(element, "author");
        }
        return entryAuthor;
    }

    /**
     * Returns the raw string of the first non-empty tag in a fixed order, for example published
     * before updated, without parsing it; callers convert it with DateFormatter.
     */
    public final String getPubDate(Element element) {
        String entryDateTimeString = getChildText(element, "pubDate"); // rfc822 (RSS 2.0)
        if (TextUtils.isEmpty(entryDateTimeString)) {
            entryDateTimeString = getChildText(element, "dc|date"); // dc:date (RDF 1.0)
            if (TextUtils.isEmpty(entryDateTimeString)) {
                entryDateTimeString = getChildText(element, "published"); // (ATOM 1.0)
                if (TextUtils.isEmpty(entryDateTimeString)) {
                    entryDateTimeString = getChildText(element, "updated");
                    if (TextUtils.isEmpty(entryDateTimeString)) {
                        entryDateTimeString = getChildText(element, "atom|updated");
                        if (TextUtils.isEmpty(entryDateTimeString)) {
                            entryDateTimeString = getChildText(element, "atom|published");
                            if (TextUtils.isEmpty(entryDateTimeString)) {
                                entryDateTimeString = getChildText(element, "a10|updated");
                                if (TextUtils.isEmpty(entryDateTimeString)) {
                                    entryDateTimeString = getChildText(element, "date");
                                    if (TextUtils.isEmpty(entryDateTimeString)) {
                                        entryDateTimeString = getChildText(element, "publishedDate");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return entryDateTimeString;
    }

    /**
     * Tries, in order, items under channel, entries under feed, items under the RDF root and items
     * under feed; isRss is set to false only for the entries-under-feed case.
     */
    public final Elements getItems(Document rootDocument) {
        Elements items = rootDocument.select("channel").select("item"); // RSS 2.0
        isRss = true;
        if (items.isEmpty()) {
            items = rootDocument.select("feed").select("entry");  // ATOM 1.0
            if (items.isEmpty()) {
                items = rootDocument.select("rdf|rdf").select("item");  // RDF 1.0
                if (items.isEmpty()) {
                    items = rootDocument.select("feed").select("item");  // <feed><item>..</feed>
                }
            } else {
                isRss = false;
            }
        }
        return items;
    }

}
