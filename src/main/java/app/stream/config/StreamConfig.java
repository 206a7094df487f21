/*
 * Gson-mapped stream settings, with each field bound to the JSON key in its SerializedName; the
 * key isTrustAllCerts fills trustAllCerts. A key missing from the JSON leaves its field false or
 * null, both lists included.
 */
package app.stream.config;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StreamConfig {
    @SerializedName("vodAuthorisation")
    public boolean vodAuthorisation;
    @SerializedName("vodAuthKey")
    public String vodAuthKey;

    @SerializedName("sessionJsonUrl")
    public String sessionJsonUrl;
    @SerializedName("sessionJsonKeys")
    public List<String> sessionJsonKeys = null;

    @SerializedName("licenseUrl")
    public String licenseUrl;
    @SerializedName("customLicenseUrl")
    public String customLicenseUrl;
    @SerializedName("isTrustAllCerts")
    public boolean trustAllCerts;
    @SerializedName("headers")
    public ArrayList<String> headers = null;
}
