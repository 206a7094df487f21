/*
 * Gson-mapped watermark payload: an integer watermark id and its token string.
 */
package api.model;

public class WatermarkToken {
    @com.google.gson.annotations.SerializedName("watermarkId")
    public int watermarkId;
    @com.google.gson.annotations.SerializedName("token")
    public String token;
}
