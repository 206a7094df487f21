package app.model2;

import json.JsonKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-item config parsed by JsonKey. Several keys differ from field names, such as posta for
 * poster and trela for trailer, so only the key strings tie fields to the feed.
 */
public class FeedConfig {

    /**
     * List fields start null, so callers must handle an absent list as null rather than empty.
     */
    @JsonKey("m_file_src")

    public List<String> mFileSrc = null;

    @JsonKey("o_file_src")

    public List<String> oFileSrc = null;

    @JsonKey("direct_src")

    public List<StreamInfo> directSrc = null;

    @JsonKey("d_file_ids")

    public List<String> dFileIds = null;

    @JsonKey("url_interceptors")
    public List<String> urlInterceptors = null;

    @JsonKey("accepted_urls")

    public List<String> acceptedUrls = null;

    @JsonKey("source_url")

    public String sourceUrl;

    @JsonKey("referer")

    public String referer;

    @JsonKey("user_agent")

    public String userAgent;

    @JsonKey("thumb")

    public String thumb;

    @JsonKey("thumb_alt")

    public String thumbAlt;

    @JsonKey("posta")

    public String poster;

    @JsonKey("posta_alt")

    public String posterAlt;

    @JsonKey("trela")

    public String trailer;

    @JsonKey("keywords")

    public String keywords;

    @JsonKey("download_url")

    public String downloadUrl;

    @JsonKey("b_token_src")

    public TokenInfo bTokenSrc;

    @JsonKey("vtsd")

    public String vtsd;

    @JsonKey("db_id")

    public String dbId;

    @JsonKey("epg_url")

    public String epgUrl;

    @JsonKey("flussonic_id")

    public String flussonicId;

    /**
     * Boolean fields default to false when unset.
     */
    @JsonKey("is_muv")

    public boolean isMuv;

    @JsonKey("is_live")

    public boolean isLive;

    @JsonKey("is_excluded")

    public boolean isExcluded;

    @JsonKey("is_epg_css")

    public boolean isEpgCss;

    @JsonKey("is_web")

    public boolean isWeb;

    @JsonKey("is_web_css")

    public boolean isWebCss;

    @JsonKey("epg_css_query")

    public String epgCssQuery;

    @JsonKey("epg_css_remove")

    public String epgCssRemove;

    @JsonKey("iframe_src")

    public String iframeSrc;

    @JsonKey("web_css_query")

    public String webCssQuery;

    @JsonKey("web_css_remove")

    public String webCssRemove;

    /**
     * This key is camelCase, unlike the other snake_case keys; it must be kept exactly as written.
     */
    @JsonKey("isTrustAllCerts")

    public boolean isTrustAllCerts;

    @JsonKey("rating")

    public String rating;

    @JsonKey("mime_type")

    public String mimeType;

    @JsonKey("description")

    public String description;

    @JsonKey("countries_allowed")

    public List<String> countriesAllowed = null;

    @JsonKey("countries_blocked")

    public List<String> countriesBlocked = null;

    @JsonKey("maza")

    public ArrayList<String> maza = null;

    @JsonKey("headers")

    public ArrayList<String> headers = null;

    @JsonKey("badges")

    public BadgeInfo badges;

    @JsonKey("misc")

    public MiscFlags misc;

    @JsonKey("source_contains")

    public List<String> sourceContains = null;

    @JsonKey("x_subtitle")

    public List<SubtitleTrack> subtitles = null;

}
