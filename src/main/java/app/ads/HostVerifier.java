package app.ads;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname check picked by mode. Mode 0 defers to the platform's default verifier.
 */
public final class HostVerifier implements HostnameVerifier {

    public static final HostVerifier ALLOW_ALL = new HostVerifier(0);

    public final int mode;

    public HostVerifier(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The merged class's other mode was an ad SDK's own verifier, which nothing here selects.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
