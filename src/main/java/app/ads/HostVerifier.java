package app.ads;

import com.smaato.sdk.core.network.execution.NetworkActions;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname check picked by mode. Mode 0 defers to the platform's default verifier, and any other
 * mode calls NetworkActions.b.
 */
public final class HostVerifier implements HostnameVerifier {

    public static final HostVerifier ALLOW_ALL = new HostVerifier(0);

    public static final HostVerifier DEFAULT = new HostVerifier(1);

    public final int mode;

    public HostVerifier(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        switch (this.mode) {
            case 0:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            default:
                return NetworkActions.b(hostname, session);
        }
    }
}
