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

import app.progress.q;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;

import app.model3.CachedEntry;
import app.model3.FeedSource;

import wj.f_2;
import wj.h_2;

import xj.j_2;

import zj.d_2;

public class FeedParser {
    public boolean isRss = true;  // RSS or Atom feed format

    public final String makeSummary(String text) {
        String summary = "";
        if (!TextUtils.isEmpty(text)) {
            try {
                if (text.length() > 2048) {
                    text = text.substring(0, 2048);
                }
                q parser = q.b();
                summary = ((j_2) parser.a).e(new StringReader(text), "", parser).t0();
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

    public List<CachedEntry> parseStream(Context context, FeedSource source, InputStream stream) throws IOException {
        List<CachedEntry> entries = new ArrayList<>();
        String xml = AppUtils.readString(stream);
        q xmlParser = q.e();
        h_2 rootDocument = ((j_2) xmlParser.a).e(new StringReader(xml), "", xmlParser);
        d_2 items = rootDocument.q0("channel").g("item"); // RSS 2.0
        isRss = true;
        if (items.isEmpty()) {
            items = rootDocument.q0("feed").g("entry");  // ATOM 1.0
            if (items.isEmpty()) {
                items = rootDocument.q0("rdf|rdf").g("item");  // RDF 1.0
                if (items.isEmpty()) {
                    items = rootDocument.q0("feed").g("item");  // <feed><item>..</feed>
                }
            } else {
                isRss = false;
            }
        }
        int maxEntries = items.size();
        for (int idx = maxEntries - 1; idx >= 0; idx--) {
            try {
                h_2 item = items.get(idx);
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
                q htmlParser = q.b();
                h_2 itemDocument = ((j_2) htmlParser.a).e(new StringReader(entryContent), "", htmlParser).v0();
                HtmlUtils.cleanUp(itemDocument);
                entryContent = itemDocument.f0();
                entryCoverImageUrl = HtmlUtils.findCoverImage(itemDocument.q0("img"), entryLink);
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
                        entry.feedOptions = source.options;
                        entry.feedSettings = source.settings;
                        entry.title = entryTitle;
                        entry.author = entryAuthor;
                        entry.dateString = entryDateTimeString;
                        entry.timestamp = timestamp;
                        entry.link = entryLink;
                        entry.coverImageUrl = entryCoverImageUrl;
                        entry.content = entryContent;
                        entry.summary = makeSummary(entryContent);
                        entry.status = 1;
                        entry.flags = 0;
                        if (!AppPreferences.isFilterDisabled(context)) {
                            String itemText = TextUtils.isEmpty(entryTitle) ? "" : entryTitle;
                            if (!TextUtils.isEmpty(entryContent)) {
                                itemText += entryContent;
                            }
                            if (AppUtils.containsAny(itemText, RemoteConfigs.getFilterWords())) {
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

    public List<CachedEntry> parseDocument(Context context, FeedSource source, f_2 document) {
        List<CachedEntry> entries = new ArrayList<>();
        d_2 items = getItems(document);
        int maxEntries = items.size();
        for (int idx = maxEntries - 1; idx >= 0; idx--) {
            try {
                h_2 item = items.get(idx);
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
                q htmlParser = q.b();
                h_2 itemDocument = ((j_2) htmlParser.a).e(new StringReader(entryContent), "", htmlParser).v0();
                HtmlUtils.cleanUp(itemDocument);
                entryContent = itemDocument.f0();
                entryCoverImageUrl = HtmlUtils.findCoverImage(itemDocument.q0("img"), entryLink);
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
                        entry.feedOptions = source.options;
                        entry.feedSettings = source.settings;
                        entry.title = entryTitle;
                        entry.author = entryAuthor;
                        entry.dateString = entryDateTimeString;
                        entry.timestamp = timestamp;
                        entry.link = entryLink;
                        entry.coverImageUrl = entryCoverImageUrl;
                        entry.content = entryContent;
                        entry.summary = makeSummary(entryContent);
                        entry.status = 1;
                        entry.flags = 0;
                        if (!AppPreferences.isFilterDisabled(context)) {
                            String itemText = TextUtils.isEmpty(entryTitle) ? "" : entryTitle;
                            if (!TextUtils.isEmpty(entryContent)) {
                                itemText += entryContent;
                            }
                            if (AppUtils.containsAny(itemText, RemoteConfigs.getFilterWords())) {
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

    public final String getChildText(h_2 element, String tag) {
        try {
            d_2 items = element.q0(tag);
            if (!items.isEmpty()) {
                for (h_2 node : items) {
                    // only matches whose parent carries the element's tag
                    if (node != null && ((h_2) node.a).d.a.equals(element.d.a)) {
                        return node.t0();
                    }
                }
            }
        } catch (Exception ef) { }
        return "";
    }

    public final String getContent(h_2 element, boolean isRss) {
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
                    h_2 videoIdElement = element.r0("yt|videoId");
                    h_2 descriptionElement = element.r0("media|description");
                    if (videoIdElement != null && descriptionElement != null) {
                        String videoId = videoIdElement.t0();
                        content = descriptionElement.t0();
                        if (!TextUtils.isEmpty(videoId) && !content.contains(videoId)){
                            content = "<iframe width=\"655\" height=\"368\" src=\"" + String.format("https://www.youtube.com/embed/%s?feature=oembed", encodeUrlComponent(videoId)) + "\" frameborder=\"0\" allowfullscreen></iframe>" + " " + content;
                        }
                    }
                }
            }
        }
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

    private static String encodeUrlComponent(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public final String getLink(h_2 element, boolean isRss) {
        String entryLink = "";
        if (isRss) {
            entryLink = getChildText(element, "link");
        } else {
            d_2 links = element.q0("link[rel=alternate]");
            if (links.isEmpty()) {
                links = element.q0("link[type=text/html]");
                if (links.isEmpty()) {
                    links = element.q0("link[href]");
                }
            }
            if (!links.isEmpty()) {
                for (h_2 node: links) {
                    if (node != null && ((h_2) node.a).d.a.equals(element.d.a)) {
                        entryLink = node.e("href");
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

    public final String getAuthor(h_2 element, boolean isRss) {
        String entryAuthor = "";
        if (isRss) {
            entryAuthor = getChildText(element, "dc|creator");
        } else {
            h_2 author = element.c0("author").d();
            if (author != null) {
                h_2 name = author.c0("name").d();
                if (name != null) {
                    entryAuthor = name.t0();
                }
            }
        }
        if (TextUtils.isEmpty(entryAuthor)) {
            entryAuthor = getChildText(element, "author");
        }
        return entryAuthor;
    }

    public final String getPubDate(h_2 element) {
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

    public final d_2 getItems(f_2 rootDocument) {
        d_2 items = rootDocument.q0("channel").g("item"); // RSS 2.0
        isRss = true;
        if (items.isEmpty()) {
            items = rootDocument.q0("feed").g("entry");  // ATOM 1.0
            if (items.isEmpty()) {
                items = rootDocument.q0("rdf|rdf").g("item");  // RDF 1.0
                if (items.isEmpty()) {
                    items = rootDocument.q0("feed").g("item");  // <feed><item>..</feed>
                }
            } else {
                isRss = false;
            }
        }
        return items;
    }

}
