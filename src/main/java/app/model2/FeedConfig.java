/*
 * Gson model of the configuration nested in a video item. It holds source lists, URL strings,
 * image and text fields, boolean switches, country lists, and nested badge, flag, token, stream
 * and subtitle objects. Each field is filled from the JSON key in its annotation, so a field can
 * be renamed without affecting parsing, but the annotation value must match the key. List fields
 * start as null, so a missing key leaves them null rather than empty.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedConfig {

    @SerializedName("m_file_src")

    public List<String> mFileSrc = null;

    @SerializedName("o_file_src")

    public List<String> oFileSrc = null;

    /**
     * Each element here is a nested StreamInfo object, not a plain string like the other source
     * lists.
     */
    @SerializedName("direct_src")

    public List<StreamInfo> directSrc = null;

    @SerializedName("d_file_ids")

    public List<String> dFileIds = null;

    @SerializedName("url_interceptors")
    public List<String> urlInterceptors = null;

    @SerializedName("accepted_urls")

    public List<String> acceptedUrls = null;

    @SerializedName("source_url")

    public String sourceUrl;

    @SerializedName("referer")

    public String referer;

    @SerializedName("user_agent")

    public String userAgent;

    @SerializedName("thumb")

    public String thumb;

    @SerializedName("thumb_alt")

    public String thumbAlt;

    /**
     * Here the JSON key differs from the field name (posta to poster, and likewise posta_alt and
     * trela), so a search by key finds only these annotations.
     */
    @SerializedName("posta")

    public String poster;

    @SerializedName("posta_alt")

    public String posterAlt;

    @SerializedName("trela")

    public String trailer;

    @SerializedName("keywords")

    public String keywords;

    @SerializedName("download_url")

    public String downloadUrl;

    /**
     * A nested TokenInfo object, null when the key is absent.
     */
    @SerializedName("b_token_src")

    public TokenInfo bTokenSrc;

    @SerializedName("vtsd")

    public String vtsd;

    @SerializedName("db_id")

    public String dbId;

    @SerializedName("epg_url")

    public String epgUrl;

    @SerializedName("flussonic_id")

    public String flussonicId;

    /**
     * A primitive field: a missing or null key leaves it false, and the same holds for the other
     * booleans.
     */
    @SerializedName("is_muv")

    public boolean isMuv;

    @SerializedName("is_live")

    public boolean isLive;

    @SerializedName("is_excluded")

    public boolean isExcluded;

    @SerializedName("is_epg_css")

    public boolean isEpgCss;

    @SerializedName("is_web")

    public boolean isWeb;

    @SerializedName("is_web_css")

    public boolean isWebCss;

    @SerializedName("epg_css_query")

    public String epgCssQuery;

    @SerializedName("epg_css_remove")

    public String epgCssRemove;

    @SerializedName("iframe_src")

    public String iframeSrc;

    @SerializedName("web_css_query")

    public String webCssQuery;

    @SerializedName("web_css_remove")

    public String webCssRemove;

    @SerializedName("isTrustAllCerts")

    public boolean isTrustAllCerts;

    @SerializedName("rating")

    public String rating;

    @SerializedName("mime_type")

    public String mimeType;

    @SerializedName("description")

    public String description;

    @SerializedName("countries_allowed")

    public List<String> countriesAllowed = null;

    @SerializedName("countries_blocked")

    public List<String> countriesBlocked = null;

    /**
     * Declared as ArrayList, like headers below, so callers get that concrete type without a cast.
     */
    @SerializedName("maza")

    public ArrayList<String> maza = null;

    @SerializedName("headers")

    public ArrayList<String> headers = null;

    @SerializedName("badges")

    public BadgeInfo badges;

    @SerializedName("misc")

    public MiscFlags misc;

    @SerializedName("source_contains")

    public List<String> sourceContains = null;

    /**
     * The key x_subtitle fills subtitles; each element is a SubtitleTrack.
     */
    @SerializedName("x_subtitle")

    public List<SubtitleTrack> subtitles = null;

}
