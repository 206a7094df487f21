/*
 * Gson model for a geolocation lookup result: status, country and country code, city, coordinates,
 * query, timezone, currency and ISP, each filled from the JSON key of the same name.
 */
package app.model.api;

public class GeoLocation {

    @com.google.gson.annotations.SerializedName("status")
    public String status;

    @com.google.gson.annotations.SerializedName("country")
    public String country;

    @com.google.gson.annotations.SerializedName("countryCode")
    public String countryCode;

    @com.google.gson.annotations.SerializedName("city")
    public String city;

    /**
     * Primitive floats, so a missing key leaves 0.0, which is indistinguishable from a real zero
     * coordinate.
     */
    @com.google.gson.annotations.SerializedName("lat")
    public float lat;

    @com.google.gson.annotations.SerializedName("lon")
    public float lon;

    @com.google.gson.annotations.SerializedName("query")
    public String query;

    @com.google.gson.annotations.SerializedName("timezone")
    public String timezone;

    @com.google.gson.annotations.SerializedName("currency")
    public String currency;

    @com.google.gson.annotations.SerializedName("isp")
    public String isp;
}
