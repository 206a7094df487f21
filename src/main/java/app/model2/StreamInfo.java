/*
 * Gson model of one direct_src entry in FeedConfig: URL, quality, MIME type, DRM scheme, license
 * URL, and license request headers as a string list.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamInfo {

    @SerializedName("mime_type")
    public String mimeType;

    @SerializedName("drm_scheme")
    public String drmScheme;

    @SerializedName("drm_license_url")
    public String drmLicenseUrl;

    @SerializedName("drm_license_request_headers")
    public List<String> drmLicenseRequestHeaders;

    @SerializedName("url")
    public String url;

    @SerializedName("quality")
    public String quality;

}
