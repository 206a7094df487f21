package app.stream.config;

import java.util.ArrayList;
import java.util.List;

import wc.b_2;

/**
 * Fields are bound by the JSON key named in each b_2 annotation. List fields start as null, not
 * empty, so readers must check for null.
 */
public class StreamConfig {
    @b_2("vodAuthorisation")
    public boolean vodAuthorisation;
    @b_2("vodAuthKey")
    public String vodAuthKey;

    @b_2("sessionJsonUrl")
    public String sessionJsonUrl;
    @b_2("sessionJsonKeys")
    public List<String> sessionJsonKeys = null;

    @b_2("licenseUrl")
    public String licenseUrl;
    @b_2("customLicenseUrl")
    public String customLicenseUrl;
    @b_2("isTrustAllCerts")
    public boolean trustAllCerts;
    @b_2("headers")
    public ArrayList<String> headers = null;
}
