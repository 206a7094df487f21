/*
 * Gson model of one video entry: duration, title and stream URL as strings, plus a FeedConfig
 * under x_data.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class VideoItem {

    @SerializedName("duration")

    public String duration;

    @SerializedName("title")

    public String title;

    @SerializedName("stream_url")

    public String streamUrl;

    @SerializedName("x_data")

    public FeedConfig extraData;

}
