/*
 * Runs one of many deferred actions chosen by taskType, each casting target and argument to the
 * types that kind needs and handing them to a player, ad or network component. Most kinds are
 * one-call forwards. Kind 14 applies a seek map to a media period, and kind 16 processes one RTSP
 * message, given as a list of lines, through handleRtspResponse. That helper matches responses by
 * CSeq to a pending request and uses them to move the client's state along.
 */
package app.dispatch;

// Kinds of TaskRunnable that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.net.Uri;
import android.view.View;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.common.collect.n0_2;
import com.google.common.collect.o0_2;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.ad.AdStateMachine;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.mvvm.ViewModelObject;
import com.smaato.sdk.core.network.simplehttp.SimpleHttpClient;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ad.c_2$a$a;
import com.smaato.sdk.image.ui.StaticImageAdContentView;
import com.smaato.sdk.nativead.NativeAdResponse;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.richmedia.ad.b_2$d_2$a;
import com.smaato.sdk.richmedia.ad.tracker.RichMediaVisibilityTracker;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.verizon.ads.Logger;
import com.verizon.ads.utils.HttpUtils;
import com.verizon.ads.verizonnativecontroller.VerizonNativeComponent;
import com.verizon.ads.verizonnativecontroller.VerizonNativeVideoComponent;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adactions.LauncherAction;
import app.adcallbacks.IndexedConsumer;
import app.adcallbacks.ViewConsumers;
import app.extractor.SeekMapInfo;
import app.mediacore.MediaParseException;
import app.mediasource.MediaPeriodLoader;
import app.mediasource.ProgressiveSource;
import app.mediautil.Assertions;
import app.mediautil.UriUtils;
import app.playback.ExoPlayerTask;
import app.playlist.PlaylistMonitor;
import app.rtspmodel.DescribeResult;
import app.rtspmodel.PendingRtspRequest;
import app.rtspmodel.PlayResult;
import app.rtspmodel.SdpDescription;
import app.rtspmodel.SdpParser;
import app.rtspmodel.SessionTiming;
import app.rtspmodel.TrackTimingParser;
import app.textutil.LineJoiner;

final class TaskRunnableDroppedKinds {
    /**
     * taskType picks the branch in run(), and target and argument are cast per kind. A constructor
     * must therefore pair a taskType with objects of exactly the types that branch casts to.
     */
    public final int taskType;
    public final Object target;
    public final Object argument;

    /**
     * Handles an RTSP message: either a response to a pending request, or a request from the
     * server, which is answered with 405 Method Not Allowed.
     */
    private final void handleRtspResponse() {
        // target is a listener whose this$0 is the RTSP client, and argument holds the message
        // lines. The first line is the status or request line, header lines follow up to the first
        // empty string, and the remaining lines are the body.
        com.google.android.exoplayer2.source.rtsp.d_2.c_2 listener = (com.google.android.exoplayer2.source.rtsp.d_2.c_2) target;
        List message = (List) argument;
        // The raw message goes to the client's static c before any parsing, for responses and
        // server requests alike.
        com.google.android.exoplayer2.source.rtsp.d_2.c(listener.this$0, message);
        Pattern statusLinePattern = com.google.android.exoplayer2.source.rtsp.h_2.b;
        // The pattern is matched twice, once to choose the branch and again for the matcher whose
        // groups are read. Group 1 is the status code, and parseInt throws NumberFormatException
        // if it is not a number.
        if (statusLinePattern.matcher((CharSequence) message.get(0)).matches()) {
            Matcher statusLineMatcher = statusLinePattern.matcher((CharSequence) message.get(0));
            Assertions.checkArgument(statusLineMatcher.matches());
            String statusCodeText = statusLineMatcher.group(1);
            Objects.requireNonNull(statusCodeText);
            int statusCode = Integer.parseInt(statusCodeText);
            // A blank line is required after the first line, and checkArgument rejects a message
            // without one (index -1). For example, lines [status, "CSeq: 3", "", body] give index
            // 2, headers subList(1, 2) and body subList(3, 4).
            int emptyLineIndex = message.indexOf("");
            Assertions.checkArgument(emptyLineIndex > 0);
            List headerLines = message.subList(1, emptyLineIndex);
            com.google.android.exoplayer2.source.rtsp.e.b_2 headersBuilder = new com.google.android.exoplayer2.source.rtsp.e.b_2();
            headersBuilder.b(headerLines);
            com.google.android.exoplayer2.source.rtsp.e headers = headersBuilder.c();
            String lineSeparator = com.google.android.exoplayer2.source.rtsp.h_2.h;
            // Body lines after the blank line are joined with the separator h_2.h. A message that
            // ends at the blank line gives the join of an empty list.
            String messageBody = new LineJoiner(lineSeparator).join(message.subList(emptyLineIndex + 1, message.size()));
            // CSeq is mandatory. A missing header throws NullPointerException and a non-numeric
            // one throws NumberFormatException, both outside the MediaParseException catch below.
            String cSeqText = headers.b("CSeq");
            Objects.requireNonNull(cSeqText);
            int cSeq = Integer.parseInt(cSeqText);
            // A response whose CSeq has no pending request is dropped. A matched request is
            // removed first, so a second response with the same CSeq is dropped as well.
            PendingRtspRequest rtspRequest = listener.this$0.g.get(cSeq);
            if (rtspRequest != null) {
                listener.this$0.g.remove(cSeq);
                int requestMethod = rtspRequest.method;
                try {
                    // For codes other than 200, a 401 may retry authentication once and 301 or 302
                    // follow a redirect. Any other code, and a 401 that cannot retry, falls
                    // through to the error built from the method name and status.
                    if (statusCode != 200) {
                        if (statusCode != 401) {
                            if (statusCode == 301 || statusCode == 302) {
                                com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                                if (rtspClient.o != -1) {
                                    rtspClient.o = 0;
                                }
                                String location = headers.b("Location");
                                // A redirect without a Location header is reported as an error
                                // through the client's a, and nothing further is sent.
                                if (location == null) {
                                    ((com.google.android.exoplayer2.source.rtsp.f_2.b_2) listener.this$0.a)
                                            .b("Redirection without new location.", null);
                                    return;
                                }
                                Uri redirectUri = Uri.parse(location);
                                // The location replaces the client's i, and k is rederived from
                                // it. A request of method 2 is then sent to the new i, with
                                // session l and the map in o0_2.g.
                                listener.this$0.i = com.google.android.exoplayer2.source.rtsp.h_2.g(redirectUri);
                                listener.this$0.k = com.google.android.exoplayer2.source.rtsp.h_2.e(redirectUri);
                                com.google.android.exoplayer2.source.rtsp.d_2 redirectedClient = listener.this$0;
                                com.google.android.exoplayer2.source.rtsp.d_2.d_3 sender = redirectedClient.h;
                                Uri describeUri = redirectedClient.i;
                                sender.c(sender.a(2, redirectedClient.l, (Map) o0_2.g, describeUri));
                                return;
                            }
                        } else {
                            com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                            // A retry needs k to be set and q still false. q is set after one
                            // retry, so a second 401 on the same client reaches the error path
                            // instead of retrying again.
                            if (rtspClient.k != null && !rtspClient.q) {
                                com.google.common.collect.u_2<String> authHeaders = headers.a.g(com.google.android.exoplayer2.source.rtsp.e.a("WWW-Authenticate"));
                                if (authHeaders.isEmpty()) {
                                    throw MediaParseException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                }
                                // Each WWW-Authenticate value is parsed into n in turn. The loop
                                // stops at the first whose a is 2; otherwise n keeps the last one
                                // parsed. With values [x, y] where only x has a of 2, n stays x.
                                for (int i = 0; i < authHeaders.size(); i++) {
                                    listener.this$0.n = com.google.android.exoplayer2.source.rtsp.h_2.f(authHeaders.get(i));
                                    if (listener.this$0.n.a == 2) {
                                        break;
                                    }
                                }
                                listener.this$0.h.b();
                                listener.this$0.q = true;
                                return;
                            }
                        }
                        com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                        String methodName = com.google.android.exoplayer2.source.rtsp.h_2.h(requestMethod);
                        // The capacity covers the method name, one space and the status digits.
                        // For example, a 5-character name with status 500 builds 9 characters
                        // against a capacity of 17.
                        int capacity = methodName.length() + 12;
                        String errorMessage = new StringBuilder(capacity).append(methodName).append(" ").append(statusCode).toString();
                        com.google.android.exoplayer2.source.rtsp.d_2.b(rtspClient, new RtspMediaSource.c_2(errorMessage));
                    } else {
                        // On 200, methods 1, 3, 7, 8, 9, 11 and 12 need no further step, and
                        // method 2 parses the body as SDP. Method 4 may send a method 2 request, 5
                        // and 6 update play state, and 10 stores the session. Any other method
                        // throws IllegalStateException.
                        switch (requestMethod) {
                            case 1:
                            case 3:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                            case 12:
                                break;
                            case 2:
                                {
                                    SdpDescription description = SdpParser.parse(messageBody);
                                    listener.a(new DescribeResult(statusCode, description));
                                    break;
                                }
                            case 4:
                                {
                                    // Public header values become method ids. Nothing is sent if
                                    // the client already has m. Otherwise method 2 is sent when
                                    // the server lists no methods or lists 2, and an error is
                                    // reported when it lists others only.
                                    com.google.common.collect.u_2 methodsSupported = com.google.common.collect.u_2.l(com.google.android.exoplayer2.source.rtsp.h_2.d(headers.b("Public")));
                                    if (listener.this$0.m != null) {
                                        break;
                                    }
                                    if (methodsSupported.isEmpty() || methodsSupported.contains(Integer.valueOf(2))) {
                                        com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                                        com.google.android.exoplayer2.source.rtsp.d_2.d_3 sender = rtspClient.h;
                                        Uri describeUri = rtspClient.i;
                                        sender.c(sender.a(2, rtspClient.l, (Map) o0_2.g, describeUri));
                                        break;
                                    }
                                    ((com.google.android.exoplayer2.source.rtsp.f_2.b_2) listener.this$0.a)
                                            .b("DESCRIBE not supported.", null);
                                    break;
                                }
                            case 5:
                                {
                                    // checkState throws IllegalStateException unless o is 2 when
                                    // this response arrives. o then becomes 1 and r is cleared. A
                                    // stored position s that differs from the sentinel is
                                    // converted by usToMs and passed to u.
                                    Assertions.checkState(listener.this$0.o == 2);
                                    com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                                    rtspClient.o = 1;
                                    rtspClient.r = false;
                                    long pendingPositionUs = rtspClient.s;
                                    if (pendingPositionUs != -9223372036854775807L) {
                                        rtspClient.u(UriUtils.usToMs(pendingPositionUs));
                                    }
                                    break;
                                }
                            case 6:
                                {
                                    String rangeHeader = headers.b("Range");
                                    // A missing Range header gives SessionTiming.DEFAULT. A
                                    // missing or unparsable RTP-Info header gives the shared value
                                    // n0_2.e instead of failing the whole response.
                                    SessionTiming timing = rangeHeader == null ? SessionTiming.DEFAULT : SessionTiming.parse(rangeHeader);
                                    com.google.common.collect.u_2 trackTimings;
                                    try {
                                        String rtpInfoHeader = headers.b("RTP-Info");
                                        if (rtpInfoHeader == null) {
                                            com.google.common.collect.a_2 emptyIterator = com.google.common.collect.u_2.b;
                                            trackTimings = n0_2.e;
                                        } else {
                                            trackTimings = TrackTimingParser.parseTrackTiming(rtpInfoHeader, listener.this$0.i);
                                        }
                                    } catch (MediaParseException e) {
                                        com.google.common.collect.a_2 emptyIterator = com.google.common.collect.u_2.b;
                                        trackTimings = n0_2.e;
                                    }
                                    listener.b(new PlayResult(statusCode, timing, trackTimings));
                                    break;
                                }
                            case 10:
                                {
                                    String sessionHeader = headers.b("Session");
                                    String transportHeader = headers.b("Transport");
                                    // Session and Transport are both required. The session header
                                    // must fully match pattern d, whose group 1 is the session id.
                                    // Its optional group 2 must parse as an int, or a
                                    // MediaParseException is thrown, but its value is not kept.
                                    if (sessionHeader == null || transportHeader == null) {
                                        throw MediaParseException.create("Missing mandatory session or transport header", null);
                                    }
                                    Matcher sessionMatcher = com.google.android.exoplayer2.source.rtsp.h_2.d.matcher(sessionHeader);
                                    if (!sessionMatcher.matches()) {
                                        throw MediaParseException.create(sessionHeader, null);
                                    }
                                    String sessionId = sessionMatcher.group(1);
                                    Objects.requireNonNull(sessionId);
                                    String timeoutText = sessionMatcher.group(2);
                                    if (timeoutText != null) {
                                        try {
                                            Integer.parseInt(timeoutText);
                                        } catch (NumberFormatException e) {
                                            throw MediaParseException.create(sessionHeader, e);
                                        }
                                    }
                                    // checkState requires o not to be -1. o becomes 1, the id is
                                    // stored in l for later requests, and e() is called
                                    // afterwards.
                                    Assertions.checkState(listener.this$0.o != -1);
                                    com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                                    rtspClient.o = 1;
                                    rtspClient.l = sessionId;
                                    rtspClient.e();
                                    break;
                                }
                            default:
                                throw new IllegalStateException();
                        }
                    }
                } catch (MediaParseException e) {
                    com.google.android.exoplayer2.source.rtsp.d_2.b(listener.this$0, new RtspMediaSource.c_2(e));
                }
            }
        } else {
            // For a request sent by the server, the request line must match pattern a. Its method
            // text and URI go through h_2.c and Uri.parse, and the body is split off as for a
            // response.
            com.google.android.exoplayer2.source.rtsp.d_2.d_3 sender = listener.this$0.h;
            Matcher requestLineMatcher = com.google.android.exoplayer2.source.rtsp.h_2.a.matcher((CharSequence) message.get(0));
            Assertions.checkArgument(requestLineMatcher.matches());
            String methodText = requestLineMatcher.group(1);
            Objects.requireNonNull(methodText);
            com.google.android.exoplayer2.source.rtsp.h_2.c(methodText);
            String uriText = requestLineMatcher.group(2);
            Objects.requireNonNull(uriText);
            Uri.parse(uriText);
            int emptyLineIndex = message.indexOf("");
            Assertions.checkArgument(emptyLineIndex > 0);
            List headerLines = message.subList(1, emptyLineIndex);
            com.google.android.exoplayer2.source.rtsp.e.b_2 headersBuilder = new com.google.android.exoplayer2.source.rtsp.e.b_2();
            headersBuilder.b(headerLines);
            com.google.android.exoplayer2.source.rtsp.e headers = headersBuilder.c();
            String lineSeparator = com.google.android.exoplayer2.source.rtsp.h_2.h;
            new LineJoiner(lineSeparator).join(message.subList(emptyLineIndex + 1, message.size()));
            String cSeqText = headers.b("CSeq");
            Objects.requireNonNull(cSeqText);
            int cSeq = Integer.parseInt(cSeqText);
            com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = sender.this$0;
            String userAgent = rtspClient.c;
            String sessionId = rtspClient.l;
            // The reply headers are built from the client's c, the session l and the request's
            // CSeq. checkArgument then confirms that the CSeq header is present.
            com.google.android.exoplayer2.source.rtsp.e responseHeaders = new com.google.android.exoplayer2.source.rtsp.e.b_2(userAgent, sessionId,
                    cSeq).c();
            Pattern requestLinePattern = com.google.android.exoplayer2.source.rtsp.h_2.a;
            Assertions.checkArgument(responseHeaders.b("CSeq") != null);
            com.google.common.collect.u_2.a_2 responseLines = new com.google.common.collect.u_2.a_2<>();
            // The reply lines are the 405 status line, then one "name: value" line for each value
            // of each header, then two empty strings. The resulting list goes to the client's c
            // and to j.c.
            responseLines.c(UriUtils.formatInvariant("%s %s %s", "RTSP/1.0", 405, "Method Not Allowed"));
            com.google.common.collect.v_2<String, String> headerMap = responseHeaders.a;
            Iterator iterator = headerMap.f().h_5();
            while (iterator.hasNext()) {
                String headerName = (String) iterator.next();
                com.google.common.collect.u_2 headerValues = headerMap.g(headerName);
                for (int i = 0; i < headerValues.size(); i++) {
                    responseLines.c(UriUtils.formatInvariant("%s: %s", headerName, headerValues.get(i)));
                }
            }
            responseLines.c("");
            responseLines.c("");
            com.google.common.collect.u_2 response = responseLines.f();
            com.google.android.exoplayer2.source.rtsp.d_2.c(sender.this$0, response);
            sender.this$0.j.c(response);
            // Raises sender's counter a to at least one past the server's CSeq. For example, a = 4
            // with CSeq 7 gives 8, and a = 4 with CSeq 2 stays 4.
            sender.a = Math.max(sender.a, cSeq + 1);
        }
    }

    /**
     * A target or argument of the wrong type for its taskType throws ClassCastException at that
     * case's cast, before any work is done.
     */
    public final void run() {
        switch (taskType) {
            case 0: {
                ResultCallback callback = (ResultCallback) target;
                String screenId = (String) argument;
                // Kind 0 reports the screen id with the immutable empty list from
                // Collections.emptyList.
                callback.listener.onResult(screenId, Collections.emptyList());
                break;
            }
            case 12: {
                ExoPlayerTask.Callback callback = (ExoPlayerTask.Callback) target;
                String postId2 = (String) argument;
                ExoPlayerTask exoPlayerTask = callback.owner;
                int sdkInt = UriUtils.sdkInt;
                exoPlayerTask.dispatch(postId2);
                break;
            }
            case 13: {
                com.google.android.exoplayer2.drm.e.a_2 listenerEntry = (com.google.android.exoplayer2.drm.e.a_2) target;
                ((com.google.android.exoplayer2.drm.e) argument).I(listenerEntry.a, listenerEntry.b);
                break;
            }
            case 14: {
                MediaPeriodLoader mediaPeriod = (MediaPeriodLoader) target;
                SeekMapInfo seekMap = (SeekMapInfo) argument;
                // When icyHeaders is set, the stored seek map becomes an Unseekable map.
                // durationUs and the seekable flag passed on below still come from the given
                // seekMap.
                mediaPeriod.seekMap = mediaPeriod.icyHeaders == null ? seekMap : new SeekMapInfo.Unseekable(-9223372036854775807L, 0L);
                mediaPeriod.durationUs = seekMap.getDurationUs();
                boolean isLive;
                // A period counts as live only when its length is -1 and the seek map's duration
                // equals the sentinel. Live periods get dataType 7 and all others 1. For example,
                // length 1000 with the sentinel duration is not live.
                if (mediaPeriod.length == -1L && seekMap.getDurationUs() == -9223372036854775807L) {
                    isLive = true;
                } else {
                    isLive = false;
                }
                mediaPeriod.isLive = isLive;
                mediaPeriod.dataType = isLive ? 7 : 1;
                MediaPeriodLoader.Listener periodListener = mediaPeriod.listener;
                long durationUs = mediaPeriod.durationUs;
                boolean isSeekable = seekMap.isSeekable();
                boolean periodIsLive = mediaPeriod.isLive;
                ((ProgressiveSource) periodListener).onSourceInfoRefreshed(durationUs, isSeekable, periodIsLive);
                // maybeFinishPrepare is called only while the period is unprepared, and after the
                // listener has the new duration, seekability and live flag.
                if (!mediaPeriod.prepared) {
                    mediaPeriod.maybeFinishPrepare();
                }
                break;
            }
            case 15: {
                PlaylistMonitor.PlaylistEntry playlistEntry = (PlaylistMonitor.PlaylistEntry) target;
                Uri uri = (Uri) argument;
                // loadPending is cleared before loadPlaylist runs with the given uri.
                playlistEntry.loadPending = false;
                playlistEntry.loadPlaylist(uri);
                break;
            }
            case 16: {
                handleRtspResponse();
                break;
            }
            case 17: {
                // Kinds 17, 18, 20, 21 and 23 only forward target and argument to a static method
                // of the class named in the call.
                ViewModelObject.a((ViewModelObject) target, argument);
                break;
            }
            case 18: {
                SimpleHttpClient.a((SimpleHttpClient) target, (String[]) argument);
                break;
            }
            case 19: {
                c_2$a$a resolveListener = (c_2$a$a) target;
                AtomicReference viewRef = (AtomicReference) argument;
                // Kind 19 logs an invalid URL in the AD domain. It then runs IndexedConsumer kind
                // 9 on g and VIEW_ACTION on the view held in viewRef, each only when that value is
                // non-null.
                resolveListener.this$1.this$0.a.error(LogDomain.AD, "The url seems to be invalid");
                com.smaato.sdk.core.util.Objects.onNotNull(resolveListener.this$1.this$0.g, new IndexedConsumer(resolveListener, 9));
                com.smaato.sdk.core.util.Objects.onNotNull((StaticImageAdContentView) viewRef.get(), ViewConsumers.VIEW_ACTION);
                break;
            }
            case 20: {
                NativeAdRepository.a((Consumer) target, (NativeAdResponse) argument);
                break;
            }
            case 21: {
                NativeAdRepository.d((Consumer) target, (AdLoaderException) argument);
                break;
            }
            case 22: {
                b_2$d_2$a resolveListener = (b_2$d_2$a) target;
                UrlLauncher launcher = (UrlLauncher) argument;
                // Kind 22 applies a LauncherAction to the content view in l when it is present. It
                // then raises the CLICK event, unless the app is in the background, in which case
                // the click is only logged.
                com.smaato.sdk.core.util.Objects.onNotNull((RichMediaAdContentView) resolveListener.this$1.this$0.l.get(),
                        new LauncherAction(launcher, 1));
                com.smaato.sdk.richmedia.ad.b_2.d_2 outerListener = resolveListener.this$1;
                boolean appInBackground = outerListener.this$0.e.isAppInBackground();
                com.smaato.sdk.richmedia.ad.b_2 adPresenter = outerListener.this$0;
                if (appInBackground) {
                    adPresenter.a.info(LogDomain.AD, "skipping click event, because app is in background");
                } else {
                    adPresenter.b.onEvent(AdStateMachine.Event.CLICK);
                }
                break;
            }
            case 23: {
                RichMediaVisibilityTracker.a((RichMediaVisibilityTracker) target, (RichMediaVisibilityTracker.b_2) argument);
                break;
            }
            case 24: {
                String imgUrl = (String) argument;
                ((HttpUtils.HttpRequestListener) target).onResponse(HttpUtils.getBitmapFromGetRequest(imgUrl));
                break;
            }
            default: {
                // Any taskType not listed above is treated as a tap. target must be a
                // VerizonNativeVideoComponent, and k receives the view's context and the action
                // "tap".
                VerizonNativeComponent verizonNativeComponent = (VerizonNativeVideoComponent) target;
                View view = (View) argument;
                Logger logger = VerizonNativeVideoComponent.D;
                verizonNativeComponent.k(view.getContext(), "tap", null);
                break;
            }
        }
    }


    // The constructor that stood in TaskRunnable for kind 24.
    static final class TaskRunnable {
    public TaskRunnable(String imgUrl, HttpUtils.HttpRequestListener listener) {
        this.taskType = 24;
        this.argument = imgUrl;
        this.target = listener;
    }
    }
}
