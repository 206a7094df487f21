/*
 * Rewrites every request that passes through an OkHttp client, then unpacks gzip-encoded
 * responses. Extra headers are appended first. User-Agent, Referer and Authorization then replace
 * any value already on the request, and Cookie is appended. A null or empty string skips its
 * header. After the call proceeds, a Content-Encoding containing gzip sends the response through
 * NetworkUtils.unzipResponse.
 */
package app.ads;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    public final Headers headers;

    public final String userAgent;

    public final String referer;

    public final String authorization;

    public final String cookie;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Headers extraHeaders = this.headers;
        // addHeader keeps existing values, so a name already on the request ends up with both the
        // old and the new value.
        if (extraHeaders != null && extraHeaders.size() > 0) {
            for (int i = 0; i < extraHeaders.size(); i++) {
                builder.addHeader(extraHeaders.name(i), extraHeaders.value(i));
            }
        }
        String userAgent = this.userAgent;
        if (!TextUtils.isEmpty(userAgent)) {
            // header() removes every earlier value of this name, including one added from the
            // extra headers above.
            builder.header("User-Agent", userAgent);
        }
        String referer = this.referer;
        if (!TextUtils.isEmpty(referer)) {
            builder.header("Referer", referer);
        }
        String authorization = this.authorization;
        if (!TextUtils.isEmpty(authorization)) {
            builder.header("Authorization", authorization);
        }
        String cookie = this.cookie;
        if (!TextUtils.isEmpty(cookie)) {
            // Cookie is added rather than set, unlike the other named headers.
            builder.addHeader("Cookie", cookie);
        }
        builder.method(request.method(), request.body());
        Response response = chain.proceed(builder.build());
        // Gzip bodies are unpacked here; failures leave the response untouched
        boolean isGzip = false;
        try {
            // A missing Content-Encoding header leaves isGzip false, so the response is returned
            // as received.
            if (response.header("Content-Encoding") != null
                    && response.header("Content-Encoding").contains("gzip")) {
                isGzip = true;
            }
        } catch (Exception ignored) {
        }
        if (isGzip) {
            try {
                // If unpacking throws, response still refers to the value returned by
                // chain.proceed.
                response = NetworkUtils.unzipResponse(response);
            } catch (Exception ignored) {
            }
        }
        return response;
    }

    public HeaderInterceptor(Headers headers, String userAgent, String referer, String authorization, String cookie) {
        this.headers = headers;
        this.userAgent = userAgent;
        this.referer = referer;
        this.authorization = authorization;
        this.cookie = cookie;
    }
}
