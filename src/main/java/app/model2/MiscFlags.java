package app.model2;

import json.JsonKey;

/**
 * Flags from the misc object. As primitives they default to false.
 */
public class MiscFlags {

    @JsonKey("hide_download_button")

    public boolean hideDownloadButton;

    @JsonKey("hide_fullscreen_button")

    public boolean hideFullscreenButton;

    @JsonKey("hide_rewarded_button")

    public boolean hideRewardedButton;

    @JsonKey("show_fullscreen_banner")

    public boolean showFullscreenBanner;

    @JsonKey("premium")

    public boolean premium;

}
