/*
 * Callback object with two fields, kind and target, that serves many single-method interfaces:
 * each method casts target to the type its use needs and works on it, and invoke() and apply()
 * also switch on kind. The largest path is apply with kind 18, which POSTs a gzip-compressed JSON
 * log request and turns the HTTP outcome into a CctResponse holding a status code, an optional
 * redirect URL and a wait time. Other methods build interceptors, derive frame timing from a
 * display's refresh rate, register an entry, store a native component, count down a latch, cancel
 * a scheduled future or build an ad markup record.
 */
package app.dispatch;

// Kinds of CallbackDispatcher2 that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.content.Intent;
import android.util.Log;
import android.view.Display;
import backend.EncodedRequest;
import backend.JsonReader2;
import backend.LogResponse;
import callbacks.ValueListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.smaato.sdk.core.configcheck.AppConfigChecker;
import com.smaato.sdk.core.deeplink.LinkResolver;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.dnsbasedresource.DnsBasedResourceCache;
import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.util.fi.Predicate;
import com.verizon.ads.Bid;
import com.verizon.ads.BidRequestListener;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.nativeplacement.NativeAdFactory;
import crash.CrashlyticsHolder;
import crash.CrashlyticsNativeComponent;
import encoding.EncodingException;
import encoding.RequestEncoder;
import events.EventHub;
import fallback.Fallbacks;
import interceptors.Interceptor;
import interceptors.InterceptorProvider;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import json.JsonRequestEncoder;
import markup.AdMarkupData;
import markup.AdMarkupSource;
import playback.VideoFrameReleaseHelper;
import registry.ListenerRegistry;
import request.InterceptorRequest;
import sdk.SdkFlags;
import sdk.SdkFlags.SdkFlagsDefault;
import sdk.SdkInterceptor;
import tasks.TaskHolder;
import tasks.TaskResult;
import transport.CctTransportBackend;
import util.HtmlUtils;

final class CallbackDispatcher2DroppedKinds {
    // The dropped members implemented these interfaces of the merged class: Action0, ValueListener,
    // InterceptorProvider, EventHub.Listener, VideoFrameReleaseHelper.DisplayHelper.DisplayListener,
    // TaskHolder.ResultListener, BidRequestListener, UrlLauncher, OnCompleteListener, Function1, Predicate.
    public final int kind;
    /**
     * Cast by every method to the type of its use, so target must match the interface the object
     * is handed out as, and, for invoke() and apply(), the kind as well.
     */
    public final Object target;

    public Interceptor[] createInterceptors(Uri uri, Map map) {
        // The uri and map arguments play no part; the result depends only on target.
        return createInterceptors();
    }

    public Interceptor[] createInterceptors() {
        InterceptorRequest request = (InterceptorRequest) target;
        // Always exactly one interceptor: the SDK one when the default flags enable the request,
        // otherwise the fallback one.
        Interceptor[] interceptorArr = new Interceptor[1];
        SdkFlags flags = (SdkFlagsDefault) SdkFlags.DEFAULT_INSTANCE;
        if (flags.isEnabled(request)) {
            interceptorArr[0] = new SdkInterceptor(flags.createSource(request), request);
        } else {
            interceptorArr[0] = new Fallbacks.FallbackInterceptor(request);
        }
        return interceptorArr;
    }

    public void updateRefreshRate(Display captureDisplay) {
        VideoFrameReleaseHelper helper = (VideoFrameReleaseHelper) target;
        Objects.requireNonNull(helper);
        long releaseTimeoutNs;
        if (captureDisplay != null) {
            // Frame interval in nanoseconds, then a timeout at 80 percent of it; for example, 60
            // Hz gives 1e9 / 60 = 16,666,666 ns and 16,666,666 * 80 / 100 = 13,333,332 ns.
            // Multiplying before dividing keeps the integer result from losing the fraction that
            // dividing first would drop.
            helper.refreshIntervalNs = (long) (1E09 / captureDisplay.getRefreshRate());
            releaseTimeoutNs = helper.refreshIntervalNs * 80L / 100L;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // With no display both fields get the same constant instead of a measured interval,
            // after a warning is logged.
            releaseTimeoutNs = -9223372036854775807L;
            helper.refreshIntervalNs = -9223372036854775807L;
        }
        helper.releaseTimeoutNs = releaseTimeoutNs;
    }

    @Override

    public void invoke(Object callback) {
        // Here target is the entry and the argument is the registry that receives it.
        ListenerRegistry.Entry entry = (ListenerRegistry.Entry) target;
        ((ListenerRegistry) callback).register(entry);
    }

    @Override

    @Override
    public void onResult(TaskResult taskResult) {
        CrashlyticsHolder holder = (CrashlyticsHolder) target;
        Objects.requireNonNull(holder);
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for that
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // taskResult.get() must yield a CrashlyticsNativeComponent, or the cast throws before
        // anything is stored.
        holder.nativeComponent.set((CrashlyticsNativeComponent) taskResult.get());
    }

    @Override
    public void invoke() {
        // Kind 24 only counts the latch down; every other kind treats target as a
        // DnsBasedResourceCache.
        switch (this.kind) {
            case 24:
                ((CountDownLatch) target).countDown();
                return;
            default:
                DnsBasedResourceCache.b((DnsBasedResourceCache) target);
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        ScheduledFuture future = (ScheduledFuture) target;
        // With false a task already running is not interrupted; cancel only keeps the future from
        // running if it has not started.
        future.cancel(false);
    }

    /**
     * This launchUrl, onComplete(Bid, ErrorInfo) and test only pass target, cast, together with
     * their own arguments to a static library method.
     */
    @Override
    public void launchUrl(WeakReference weakReference, Runnable runnable, Runnable runnable2) {
        LinkResolver.e((Intent) target, weakReference, runnable, runnable2);
    }

    @Override
    public void onComplete(Bid bid, ErrorInfo errorInfo) {
        NativeAdFactory.a((BidRequestListener) target, bid, errorInfo);
    }

    @Override
    public boolean test(Object first) {
        return AppConfigChecker.b((AppConfigChecker) target, (String) first);
    }

    @Override
    public Object apply(Object first) {
        // Any Throwable, checked ones included, leaves through sneakyThrow, so apply can throw
        // IOException without declaring it.
        try {
            switch (this.kind) {
                case 18: {
                    CctTransportBackend backend = (CctTransportBackend) target;
                    CctTransportBackend.CctRequest cctRequest = (CctTransportBackend.CctRequest) first;
                    Objects.requireNonNull(backend);
                    HtmlUtils.logFormatted("CctTransportBackend", "Making request to: %s", cctRequest.url);
                    HttpURLConnection openConnection = (HttpURLConnection) cctRequest.url.openConnection();
                    // Connect timeout is fixed at 30 seconds while the read timeout comes from the
                    // backend; redirects are not followed but returned to the caller below.
                    openConnection.setConnectTimeout(30000);
                    openConnection.setReadTimeout(backend.readTimeout);
                    openConnection.setDoOutput(true);
                    openConnection.setInstanceFollowRedirects(false);
                    openConnection.setRequestMethod("POST");
                    openConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.2"));
                    openConnection.setRequestProperty("Content-Encoding", "gzip");
                    openConnection.setRequestProperty("Content-Type", "application/json");
                    openConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = cctRequest.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        openConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Try-with-resources closes the gzip stream before the raw one, which writes
                    // the gzip trailer before the response code is read.
                    try (OutputStream outputStream = openConnection.getOutputStream();
                         OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        RequestEncoder encoder = backend.encoder;
                        EncodedRequest request = cctRequest.encodedRequest;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                        ((JsonRequestEncoder) encoder).encode(request, bufferedWriter);
                    } catch (ConnectException | UnknownHostException e) {
                        // A failed connection maps to 500 and an encoding or other I/O failure to
                        // 400; ConnectException and UnknownHostException must be caught first
                        // because both are IOExceptions.
                        HtmlUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctTransportBackend.CctResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        HtmlUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.CctResponse(400, null, 0L);
                    }
                    int responseCode = openConnection.getResponseCode();
                    HtmlUtils.logInfo("CctTransportBackend", "Status Code: " + responseCode);
                    HtmlUtils.logInfo("CctTransportBackend", "Content-Type: " + openConnection.getHeaderField("Content-Type"));
                    HtmlUtils.logInfo("CctTransportBackend", "Content-Encoding: " + openConnection.getHeaderField("Content-Encoding"));
                    // Codes 301, 302 and 307 return the Location header as the redirect URL with
                    // zero wait; a malformed header makes new URL throw, and the outer catch
                    // rethrows it.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = openConnection.getHeaderField("Location");
                        return new CctTransportBackend.CctResponse(responseCode, new URL(location), 0L);
                    }
                    // Any other non-200 code comes back with no URL and zero wait; only 200 reads
                    // the body.
                    if (responseCode != 200) {
                        return new CctTransportBackend.CctResponse(responseCode, null, 0L);
                    }
                    // The body is unzipped only when the response's Content-Encoding is gzip, and
                    // only nextRequestWaitMillis is taken from it.
                    try (InputStream inputStream = openConnection.getInputStream();
                         InputStream input = "gzip".equals(openConnection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream)
                                 : inputStream) {
                        long nextRequestWaitMillis = ((LogResponse) JsonReader2.read(new BufferedReader(new InputStreamReader(input)))).nextRequestWaitMillis;
                        return new CctTransportBackend.CctResponse(responseCode, null, nextRequestWaitMillis);
                    }
                }
                default: {
                    // Any kind other than 18 builds an AdMarkup from the source: markup, ad format
                    // and space ID come from its data, the session ID from the source itself, and
                    // the expiry from the spec's TTL through createExpirationTimestampFor.
                    com.smaato.sdk.iahb.a_2 factory = (com.smaato.sdk.iahb.a_2) target;
                    AdMarkupSource adMarkupSource = (AdMarkupSource) first;
                    Objects.requireNonNull(factory);
                    AdMarkupData data = adMarkupSource.getData();
                    return AdMarkup.builder().markup(data.getMarkup()).adFormat(data.getSpec().getAdFormat())
                            .expiresAt(factory.d.createExpirationTimestampFor(data.getSpec().getTtl(), null))
                            .sessionId(adMarkupSource.getSessionId())
                            .adSpaceId(data.getSpec().getSpaceId()).build();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept rethrowing any Throwable; the
        // RuntimeException return type is never produced and only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
