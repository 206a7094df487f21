package app.ads;

import android.text.TextUtils;

import certificates.a0_2;
import certificates.e0_2;
import certificates.s_2;
import certificates.u_2;

import java.io.IOException;

/**
 * Adds the configured headers to every outgoing request, then unpacks gzip-encoded responses
 * before handing them back.
 */
public final class HeaderInterceptor implements u_2 {

    public final s_2 headers;

    public final String userAgent;

    public final String referer;

    public final String authorization;

    public final String cookie;

    @Override
    public final e0_2 intercept(u_2.a_2 chain) throws IOException {
        a0_2 request = chain.request();
        a0_2.a_2 builder = new a0_2.a_2(request);
        s_2 extraHeaders = this.headers;
        // A null or empty extra header set is skipped, and the extra headers are applied before
        // the named headers below.
        if (extraHeaders != null && extraHeaders.size() > 0) {
            builder.e(extraHeaders);
        }
        String userAgent = this.userAgent;
        // Null or empty values add nothing, so each named header is optional.
        if (!TextUtils.isEmpty(userAgent)) {
            builder.d("User-Agent", userAgent);
        }
        String referer = this.referer;
        if (!TextUtils.isEmpty(referer)) {
            builder.d("Referer", referer);
        }
        String authorization = this.authorization;
        if (!TextUtils.isEmpty(authorization)) {
            builder.d("Authorization", authorization);
        }
        String cookie = this.cookie;
        if (!TextUtils.isEmpty(cookie)) {
            // Cookie goes through a(...) rather than d(...), unlike the other named headers.
            builder.a("Cookie", cookie);
        }
        builder.f(request.c, request.e_3);
        e0_2 response = chain.a(builder.b());
        // Gzip bodies are unpacked here; failures leave the response untouched
        boolean isGzip = false;
        try {
            // If the header is absent or the lookup throws, the response is returned exactly as
            // received.
            if (e0_2.f(response, "Content-Encoding", null, 2) != null
                    && e0_2.f(response, "Content-Encoding", null, 2).contains("gzip")) {
                isGzip = true;
            }
        } catch (Exception ignored) {
        }
        if (isGzip) {
            try {
                response = NetworkUtils.unzipResponse(response);
            } catch (Exception ignored) {
            }
        }
        return response;
    }

    public HeaderInterceptor(s_2 headers, String userAgent, String referer, String authorization, String cookie) {
        this.headers = headers;
        this.userAgent = userAgent;
        this.referer = referer;
        this.authorization = authorization;
        this.cookie = cookie;
    }
}
