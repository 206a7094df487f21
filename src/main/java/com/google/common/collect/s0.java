package com.google.common.collect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.landetec.app.api.wordpress.model.Post;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import app.config2.SiteConfig;
import app.config3.RootConfig;
import app.config3.VideoSettings;
import app.model.AppConfig;
import app.model.api.ItemList;
import app.model2.FeedConfig;
import app.model2.VideoItem;
import blogger.model.Post2;

/**
 * The app's module helpers that the build merged under this library name: the module site
 * configs and the conversion of a Blogger or WordPress post into the Bundle that the module
 * workers, lists and players read (post id, title, date, content, format, stream data, images, badges,
 * flags).
 */
public final class s0 {

    private s0() {
    }

    /** Mub module site config, from remote config "app_module_mub_json" or the bundled asset; null when unreadable. */
    public static AppConfig j(Context context) {
        return readModule(context, "app_module_mub_json", "module_mub.json", AppConfig.class);
    }

    /** Muv module site config, from remote config "app_module_muv_json" or the bundled asset; null when unreadable. */
    public static SiteConfig k(Context context) {
        return readModule(context, "app_module_muv_json", "module_muv.json", SiteConfig.class);
    }

    /** Video sub-module settings of the video module JSON ("module" → "sub_module_video"); null when absent. */
    public static VideoSettings n(Context context) {
        RootConfig root = readModule(context, "app_module_video_json", "module_video.json", RootConfig.class);
        return root != null && root.module != null ? root.module.video : null;
    }

    /**
     * Reads a module JSON the way the remote-config import does: the remote value first, the
     * bundled asset when that is empty.
     */
    private static <T> T readModule(Context context, String remoteKey, String asset, Class<T> type) {
        try {
            String json = FirebaseRemoteConfig.getInstance().getString(remoteKey);
            if (TextUtils.isEmpty(json)) {
                json = AppUtils.readAsset(context, asset);
            }
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Bundle of a Blogger post. Labels become "b_categories"; the first image Blogger lists is
     * the full-size picture. With {@code withFilters} the bundle also carries
     * "is_country_blocked" and "is_excluded".
     */
    public static Bundle g(Context context, Post2 post, boolean withFilters) {
        String labels = post.labels != null ? TextUtils.join(",", post.labels) : "";
        String image = "";
        if (post.images != null && !post.images.isEmpty() && post.images.get(0) instanceof Map) {
            Object url = ((Map<?, ?>) post.images.get(0)).get("url");
            image = url != null ? url.toString() : "";
        }
        // Blogger has no post format of its own: the stream data decides it.
        return buildBundle(context, post.id, post.title, post.published, post.content, null, post.url, labels, "",
                image, withFilters);
    }

    /**
     * Bundle of a WordPress post: its own format, category and tag ids, and the featured image
     * as the full-size picture. The flag works as in {@link #g}.
     */
    public static Bundle s(Context context, Post post, boolean withFilters) {
        String title = post.title != null ? post.title.rendered : "";
        String content = post.content != null ? post.content.rendered : "";
        String categories = post.categories != null ? TextUtils.join(",", post.categories) : "";
        String tags = post.tags != null ? TextUtils.join(",", post.tags) : "";
        return buildBundle(context, post.id != null ? String.valueOf(post.id) : null, title, post.date, content,
                post.format, post.link, categories, tags, post.featuredMediaUrl, withFilters);
    }

    /**
     * Shared part of {@link #g} and {@link #s}. The post's stream JSON (a VideoItem) is the inner
     * text of the first element matching RemoteConfigs.getStreamDataCssQuery(); without it an
     * iframe whose src contains an entry of remote config "frame_src_contains_json" makes the post
     * an iframe video.
     */
    private static Bundle buildBundle(Context context, String postId, String title, String date, String html, String format,
                                      String link, String categories, String tags, String fullImage,
                                      boolean withFilters) {
        Bundle bundle = new Bundle();
        Document doc = Jsoup.parse(html != null ? html : "");

        String streamJson = "";
        VideoItem item = null;
        try {
            Element streamElement = doc.selectFirst(RemoteConfigs.getStreamDataCssQuery());
            if (streamElement != null) {
                streamJson = streamElement.dataNodes().isEmpty()
                        ? streamElement.wholeText().trim() : streamElement.html().trim();
                item = new Gson().fromJson(streamJson, VideoItem.class);
                // The stream data is no part of the text shown to the user.
                streamElement.remove();
            }
        } catch (Exception e) {
            item = null;
        }
        FeedConfig extra = item != null ? item.extraData : null;

        String videoUrl = item != null && item.streamUrl != null ? item.streamUrl : "";
        boolean isIframe = extra != null && !TextUtils.isEmpty(extra.iframeSrc);
        if (isIframe && TextUtils.isEmpty(videoUrl)) {
            videoUrl = extra.iframeSrc;
        }
        if (item == null) {
            String frameSrc = findFrameSrc(doc);
            if (!TextUtils.isEmpty(frameSrc)) {
                isIframe = true;
                videoUrl = frameSrc;
            }
        }
        boolean isVideo = item != null || isIframe;
        if (TextUtils.isEmpty(format)) {
            format = isVideo ? "video" : "standard";
        }

        Element firstImage = doc.selectFirst("img[src]");
        String contentImage = firstImage != null ? firstImage.absUrl("src") : "";
        if (TextUtils.isEmpty(contentImage) && firstImage != null) {
            contentImage = firstImage.attr("src");
        }
        String poster = extra != null ? firstOf(extra.poster, extra.posterAlt) : "";
        String thumb = extra != null ? firstOf(extra.thumb, extra.thumbAlt) : "";
        String thumbFull = firstOf(fullImage, contentImage, poster, thumb);
        if (TextUtils.isEmpty(thumb)) {
            thumb = thumbFull;
        }
        if (TextUtils.isEmpty(poster)) {
            poster = thumbFull;
        }

        if (TextUtils.isEmpty(title) && item != null && item.title != null) {
            title = item.title;
        }
        String content = extra != null && !TextUtils.isEmpty(extra.description)
                ? extra.description : doc.body().html();

        long dateMillis = 0L;
        try {
            dateMillis = DateFormatter.parse(date, true);
        } catch (Exception ignored) {
        }

        bundle.putString("post_id", postId);
        bundle.putString("title", title != null ? title : "");
        bundle.putString("date", date != null ? date : "");
        bundle.putLong("date_millis", dateMillis);
        bundle.putString("content", content);
        bundle.putString("format", format);
        bundle.putString("duration", item != null && item.duration != null ? item.duration : "");
        bundle.putString("posta", poster);
        bundle.putString("thumb", thumb);
        bundle.putString("thumbFull", thumbFull);
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("x_stream_data", streamJson);
        bundle.putString("b_url", link != null ? link : "");
        bundle.putString("b_categories", categories);
        bundle.putString("b_tags", tags);
        bundle.putString("b_badge1", extra != null && extra.badges != null ? nonNull(extra.badges.badge1) : "");
        bundle.putString("b_badge2", extra != null && extra.badges != null ? nonNull(extra.badges.badge2) : "");
        bundle.putString("b_badge3", extra != null && extra.badges != null ? nonNull(extra.badges.badge3) : "");
        bundle.putBoolean("is_web", extra != null && extra.isWeb);
        bundle.putBoolean("is_iframe", isIframe);
        bundle.putBoolean("is_muv", extra != null && extra.isMuv);
        // a site's post, not one of the partner source's
        bundle.putString("kalve_id", "");
        bundle.putBoolean("is_kalbe", false);
        bundle.putBoolean("is_mub", isOnHost(link, AppPreferences.getBloggerMubApiBaseUrl(context))
                || isOnHost(link, AppPreferences.getWpMubApiBaseUrl(context)));
        if (withFilters) {
            bundle.putBoolean("is_country_blocked", extra != null && isCountryBlocked(context, extra));
            bundle.putBoolean("is_excluded", extra != null && extra.isExcluded);
        }
        return bundle;
    }

    /** The src of the first iframe whose src contains an entry of "frame_src_contains_json", or "". */
    private static String findFrameSrc(Document doc) {
        try {
            String json = RemoteConfigs.getFrameSrcContainsJson();
            if (TextUtils.isEmpty(json)) {
                return "";
            }
            ItemList list = new Gson().fromJson(json, ItemList.class);
            if (list == null || list.items == null) {
                return "";
            }
            for (Element frame : doc.select("iframe[src]")) {
                String src = frame.attr("src");
                for (String part : list.items) {
                    if (!TextUtils.isEmpty(part) && src.contains(part)) {
                        return src;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * A post is blocked in the user's country when it lists allowed countries without it, or
     * lists it among the blocked ones. Without a known country nothing is blocked.
     */
    private static boolean isCountryBlocked(Context context, FeedConfig extra) {
        String country = AppUtils.getCountryCode(context);
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        country = country.toUpperCase(Locale.US);
        if (extra.countriesAllowed != null && !extra.countriesAllowed.isEmpty()
                && !containsIgnoreCase(extra.countriesAllowed, country)) {
            return true;
        }
        return extra.countriesBlocked != null && containsIgnoreCase(extra.countriesBlocked, country);
    }

    private static boolean containsIgnoreCase(List<String> values, String value) {
        for (String v : values) {
            if (v != null && v.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** True when the link's host is part of the given module base URL. */
    private static boolean isOnHost(String link, String baseUrl) {
        try {
            if (TextUtils.isEmpty(link) || TextUtils.isEmpty(baseUrl)) {
                return false;
            }
            String host = new URL(link).getHost();
            return !TextUtils.isEmpty(host) && baseUrl.contains(host);
        } catch (Exception e) {
            return false;
        }
    }

    private static String firstOf(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return "";
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
