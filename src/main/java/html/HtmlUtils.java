package html;

import android.text.TextUtils;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.Locale;

/**
 * Helpers the feed parsers use on an entry's HTML (clean it, find its cover image, build the image
 * and media tags put in front of its content) and the page the entry detail screens show.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /** Removes the elements that must not run or show in the entry view (scripts, styles, forms). */
    public static void cleanUp(Element element) {
        if (element == null) {
            return;
        }
        element.select("script, noscript, style, link, meta, form, input, button, select, textarea, object, embed").remove();
    }

    /** The same clean-up on each element of a selection. */
    public static void cleanUp(Elements elements) {
        for (Element element : elements) {
            cleanUp(element);
        }
    }

    /**
     * The first image of images that is not a tracking pixel, as an absolute URL resolved against
     * baseUrl; "" when there is none.
     */
    public static String findCoverImage(Elements images, String baseUrl) {
        if (images == null) {
            return "";
        }
        for (Element image : images) {
            String src = image.attr("src");
            if (TextUtils.isEmpty(src)) {
                src = image.attr("data-src");
            }
            if (TextUtils.isEmpty(src) || src.startsWith("data:")) {
                continue;
            }
            // 1x1 images are counters, not pictures.
            if ("1".equals(image.attr("width")) || "1".equals(image.attr("height"))) {
                continue;
            }
            return absolute(src, baseUrl);
        }
        return "";
    }

    /**
     * An image the feed item names outside its content: media:content or media:thumbnail, an image
     * enclosure, or itunes:image; "" when there is none.
     */
    public static String findItemImage(Element item, String baseUrl) {
        if (item == null) {
            return "";
        }
        for (Element media : item.select("media|content[url]")) {
            String type = media.attr("type").toLowerCase(Locale.US);
            String medium = media.attr("medium").toLowerCase(Locale.US);
            if (medium.equals("image") || type.startsWith("image/")) {
                return absolute(media.attr("url"), baseUrl);
            }
        }
        Element thumbnail = item.selectFirst("media|thumbnail[url]");
        if (thumbnail != null) {
            return absolute(thumbnail.attr("url"), baseUrl);
        }
        for (Element enclosure : item.select("enclosure[url]")) {
            if (enclosure.attr("type").toLowerCase(Locale.US).startsWith("image/")) {
                return absolute(enclosure.attr("url"), baseUrl);
            }
        }
        Element itunesImage = item.selectFirst("itunes|image[href]");
        if (itunesImage != null) {
            return absolute(itunesImage.attr("href"), baseUrl);
        }
        return "";
    }

    /** An img tag showing url, to put in front of an entry's content. */
    public static String imageTag(String url) {
        return "<img src=\"" + url + "\" />";
    }

    /**
     * An audio or video player tag (kind is "audio" or "video") for the item's first enclosure or
     * media:content of that type; "" when the item has none.
     */
    public static String mediaTag(Element item, String kind) {
        String url = "";
        for (Element enclosure : item.select("enclosure[url], media|content[url]")) {
            String type = enclosure.attr("type").toLowerCase(Locale.US);
            String medium = enclosure.attr("medium").toLowerCase(Locale.US);
            if (type.startsWith(kind + "/") || medium.equals(kind)) {
                url = enclosure.attr("url");
                break;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return "<" + kind + " controls=\"controls\" preload=\"none\" src=\"" + url + "\"></" + kind + ">";
    }

    /**
     * The page an entry detail screen shows: title (linked to url) in .header_x, the subheader
     * markup in .subheader_x, the content in .content_x and a "visit website" link (#visitWeb), all
     * inside .bodywrap_x, with css in the head. The screens style and hide these parts by class.
     */
    public static String buildPage(String title, String subheader, String url, String content, String css, String visitWebsiteText) {
        String safeUrl = url == null ? "" : TextUtils.htmlEncode(url);
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style type=\"text/css\">" + (css == null ? "" : css) + "</style></head><body>"
                + "<div class=\"bodywrap_x\">"
                + "<div class=\"header_x\"><h1><a href=\"" + safeUrl + "\">" + (title == null ? "" : TextUtils.htmlEncode(title)) + "</a></h1></div>"
                + "<div class=\"subheader_x\">" + (subheader == null ? "" : subheader) + "</div>"
                + "<div class=\"content_x\">" + (content == null ? "" : content) + "</div>"
                + "<a id=\"visitWeb\" href=\"" + safeUrl + "\">" + (visitWebsiteText == null ? "" : visitWebsiteText) + "</a>"
                + "</div></body></html>";
    }

    /** url made absolute against baseUrl; protocol-relative URLs get https. */
    private static String absolute(String url, String baseUrl) {
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || TextUtils.isEmpty(baseUrl)) {
            return url;
        }
        try {
            return new java.net.URL(new java.net.URL(baseUrl), url).toString();
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }
}
