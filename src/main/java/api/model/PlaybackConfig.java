package api.model;

import java.util.ArrayList;
import java.util.List;

public class PlaybackConfig {
    
        @wc.b_2("sudo")
        public String sudo;
        @wc.b_2("userToken")
        public String userToken;
        @wc.b_2("drmTokenUrl")
        public String drmTokenUrl;
        @wc.b_2("drmTokenPrefix")
        public String drmTokenPrefix;
        @wc.b_2("licenseUrl")
        public String licenseUrl;
        @wc.b_2("licenseRequestAuthHeader")
        public String licenseRequestAuthHeader;
        /**
         * Defaults to false when unassigned.
         */
        @wc.b_2("isTrustAllCerts")
        public boolean isTrustAllCerts;
        /**
         * drmTokenHeaders and headers are ArrayList and licenseRequestHeaders is only List. All
         * three start null.
         */
        @wc.b_2("drmTokenHeaders")
        public ArrayList<String> drmTokenHeaders = null;
        @wc.b_2("licenseRequestHeaders")
        public List<String> licenseRequestHeaders = null;
        @wc.b_2("headers")
        public ArrayList<String> headers = null;
    

}
