package app.model2;

import json.JsonKey;

import java.util.List;

/**
 * One entry of FeedConfig's direct_src list. Field names may change freely, but JsonKey values
 * must match the feed.
 */
public class StreamInfo {

    @JsonKey("mime_type")
    public String mimeType;

    @JsonKey("drm_scheme")
    public String drmScheme;

    @JsonKey("drm_license_url")
    public String drmLicenseUrl;

    @JsonKey("drm_license_request_headers")
    public List<String> drmLicenseRequestHeaders;

    @JsonKey("url")
    public String url;

    @JsonKey("quality")
    public String quality;

}
