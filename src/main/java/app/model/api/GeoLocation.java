package app.model.api;

/**
 * lat and lon are floats, so coordinates keep only about seven significant digits.
 */
public class GeoLocation {

    @wc.b_2("status")
    public String status;

    @wc.b_2("country")
    public String country;

    @wc.b_2("countryCode")
    public String countryCode;

    @wc.b_2("city")
    public String city;

    @wc.b_2("lat")
    public float lat;

    @wc.b_2("lon")
    public float lon;

    @wc.b_2("query")
    public String query;

    @wc.b_2("timezone")
    public String timezone;

    @wc.b_2("currency")
    public String currency;

    @wc.b_2("isp")
    public String isp;
}
