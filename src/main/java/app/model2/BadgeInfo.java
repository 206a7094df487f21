/*
 * Gson model of FeedConfig's badges object: three strings, each null when its key is absent.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class BadgeInfo {

    @SerializedName("badge1")

    public String badge1;

    @SerializedName("badge2")

    public String badge2;

    @SerializedName("badge3")

    public String badge3;

}
