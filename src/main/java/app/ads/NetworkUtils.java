/*
 * Builds OkHttp clients and offers two connectivity checks. createClient reads timeouts, header
 * settings and a certificate mode from a Bundle, and installs a HeaderInterceptor whose gzip
 * handling calls unzipResponse. createBasicClient sets only cookies and timeouts. Both derive from
 * the OkHttpClient held by JsonHolder through newBuilder, so they share its connection pool and
 * dispatcher while overriding their own settings. The trust-manager array forwards every check to
 * the platform's default X509 trust manager, looking it up again on each call.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;


import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

public class NetworkUtils {

    /**
     * If no platform trust manager is found, both check methods throw and the issuer list is
     * empty, so no certificate chain is accepted.
     */
    public static final TrustManager[] TRUST_ALL_MANAGERS = {new X509TrustManager() {
        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            X509TrustManager platform = platformTrustManager();
            if (platform == null) {
                throw new CertificateException("No default trust manager");
            }
            platform.checkClientTrusted(chain, authType);
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            X509TrustManager platform = platformTrustManager();
            if (platform == null) {
                throw new CertificateException("No default trust manager");
            }
            platform.checkServerTrusted(chain, authType);
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            X509TrustManager platform = platformTrustManager();
            return platform != null ? platform.getAcceptedIssuers() : new X509Certificate[0];
        }
    }};

    /**
     * Initialising with a null KeyStore loads the system's default trust store. The first
     * X509TrustManager is returned, or null if there is none or setup throws.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException ignored) {
        }
        return null;
    }

    /**
     * Reads the whole body into memory as bytes and rebuilds the response without
     * Content-Encoding and Content-Length, which described the body as received. A response with
     * no body comes back unchanged.
     */
    public static Response unzipResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // GzipSource verifies the gzip header and trailer while inflating, so a malformed body
        // throws to the caller instead of yielding partial data.
        byte[] content = Okio.buffer(new GzipSource(body.source())).readByteArray();
        // The new body keeps the original content type, and its length is now the decompressed
        // size.
        ResponseBody newBody = ResponseBody.create(content, body.contentType());
        Headers headers = response.headers().newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build();
        return response.newBuilder().headers(headers).body(newBody).build();
    }

    public static OkHttpClient createClient(Bundle bundle) {
        // JsonHolder's value is cast to OkHttpClient, so it must already hold one when this runs.
        OkHttpClient.Builder builder = ((OkHttpClient) JsonHolder.getInstance().value).newBuilder();
        // Each client gets its own CookieManager, so cookies are not shared between clients built
        // here.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        builder.cookieJar(new CookieManagerJar(cookieManager));
        // Missing keys read as 0 and false, so an absent timeout keeps the base client's value and
        // the certificate mode stays off.
        long connectionTimeout = bundle.getLong("connection_timeout");
        long readTimeout = bundle.getLong("read_timeout");
        boolean trustAllCerts = bundle.getBoolean("x_is_trust_all_certs");
        String userAgent = bundle.getString("x_user_agent");
        String referer = bundle.getString("x_referer");
        String authorization = bundle.getString("x_auth");
        String cookie = bundle.getString("x_cookie");
        ArrayList<String> headerLines = bundle.getStringArrayList("x_headers");
        Headers headers = null;
        if (!(headerLines == null || headerLines.isEmpty())) {
            Headers.Builder headersBuilder = new Headers.Builder();
            Iterator<String> it = headerLines.iterator();
            while (it.hasNext()) {
                // Each line splits at its first colon only, so values may contain colons. For
                // example, "X-Time: 10:30" gives name "X-Time" and value "10:30". Lines without a
                // colon, or with an empty name or value after trimming, are dropped.
                String[] parts = it.next().split(":", 2);
                if (parts.length >= 2) {
                    String name = parts[0].trim();
                    String value = parts[1].trim();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        headersBuilder.add(name, value);
                    }
                }
            }
            // If every line was dropped this is an empty Headers, which the interceptor treats the
            // same as null.
            headers = headersBuilder.build();
        }
        builder.addInterceptor(new HeaderInterceptor(headers, userAgent, referer, authorization, cookie));
        // Caller-requested mode with its own socket factory and host verifier
        if (trustAllCerts) {
            // Any failure while setting this up is swallowed, and the client keeps the base socket
            // factory and verifier.
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                TrustManager[] trustManagers = TRUST_ALL_MANAGERS;
                sslContext.init(null, trustManagers, new SecureRandom());
                // OkHttp is given the same trust manager instance that the SSL context was
                // initialised with, so both use one object for their checks.
                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
                builder.hostnameVerifier(HostVerifier.ALLOW_ALL);
            } catch (Exception ignored) {
            }
        }
        // Timeouts are in seconds, so a value of 15 gives 15 seconds. Zero or negative values keep
        // the base client's timeouts.
        if (connectionTimeout > 0) {
            builder.connectTimeout(connectionTimeout, TimeUnit.SECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    public static OkHttpClient createBasicClient(boolean useCookies, long connectionTimeout, long readTimeout) {
        OkHttpClient.Builder builder = ((OkHttpClient) JsonHolder.getInstance().value).newBuilder();
        if (useCookies) {
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            builder.cookieJar(new CookieManagerJar(cookieManager));
        }
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Unlike createClient, these are always applied. OkHttp treats 0 as no timeout and rejects
        // a negative value with an exception.
        builder.connectTimeout(connectionTimeout, timeUnit);
        builder.readTimeout(readTimeout, timeUnit);
        return builder.build();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Returns true only for an active network that reports itself connected. A null
            // manager or network, or any exception, gives false.
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isVpnConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Below API 23 this returns false without asking. Any exception from a missing active
            // network is caught and also gives false.
            if (connectivityManager != null && Build.VERSION.SDK_INT >= 23) {
                // transport 4 is the VPN transport
                return connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4);
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
