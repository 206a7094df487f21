/*
 * Gson model of the five display booleans nested under misc in FeedConfig; each reads false when
 * its key is missing.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class MiscFlags {

    @SerializedName("hide_download_button")

    public boolean hideDownloadButton;

    @SerializedName("hide_fullscreen_button")

    public boolean hideFullscreenButton;

    @SerializedName("hide_rewarded_button")

    public boolean hideRewardedButton;

    @SerializedName("show_fullscreen_banner")

    public boolean showFullscreenBanner;

    @SerializedName("premium")

    public boolean premium;

}
