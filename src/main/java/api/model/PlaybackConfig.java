/*
 * Gson-mapped playback settings: user and sudo tokens, where to fetch a DRM token and with what
 * prefix, the license URL with its auth header, a certificate-trust flag, and three lists of
 * header strings.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

public class PlaybackConfig {
    
        @com.google.gson.annotations.SerializedName("sudo")
        public String sudo;
        @com.google.gson.annotations.SerializedName("userToken")
        public String userToken;
        @com.google.gson.annotations.SerializedName("drmTokenUrl")
        public String drmTokenUrl;
        @com.google.gson.annotations.SerializedName("drmTokenPrefix")
        public String drmTokenPrefix;
        @com.google.gson.annotations.SerializedName("licenseUrl")
        public String licenseUrl;
        @com.google.gson.annotations.SerializedName("licenseRequestAuthHeader")
        public String licenseRequestAuthHeader;
        @com.google.gson.annotations.SerializedName("isTrustAllCerts")
        public boolean isTrustAllCerts;
        @com.google.gson.annotations.SerializedName("drmTokenHeaders")
        public ArrayList<String> drmTokenHeaders = null;
        @com.google.gson.annotations.SerializedName("licenseRequestHeaders")
        public List<String> licenseRequestHeaders = null;
        @com.google.gson.annotations.SerializedName("headers")
        public ArrayList<String> headers = null;
    

}
