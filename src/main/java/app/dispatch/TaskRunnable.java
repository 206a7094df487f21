package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.DeepLinkActivity;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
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

import java.net.CookieManager;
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
import app.detail.BaseActivity;
import app.detail.BasePlayerActivity;
import app.entrydetail.EntryDetailFragment;
import app.extractor.SeekMapInfo;
import app.iteminfo.ItemInfo;
import app.mediacore.MediaItemFactory;
import app.mediacore.MediaParseException;
import app.mediasource.MediaPeriodLoader;
import app.mediasource.ProgressiveSource;
import app.mediautil.Assertions;
import app.mediautil.UriUtils;
import app.model3.CachedEntry;
import app.model4.TextEntityB;
import app.mubmodel.CacheEntry;
import app.muvmodel.SavedPost;
import app.playback.ExoPlayerTask;
import app.playertasks.PlayerUiRunnable;
import app.playlist.PlaylistMonitor;
import app.relatedposts.VideoContextSheet;
import app.repository.AppDataStore;
import app.rtspmodel.DescribeResult;
import app.rtspmodel.PendingRtspRequest;
import app.rtspmodel.PlayResult;
import app.rtspmodel.SdpDescription;
import app.rtspmodel.SdpParser;
import app.rtspmodel.SessionTiming;
import app.rtspmodel.TrackTimingParser;
import app.textutil.LineJoiner;
import app.uitasks.UiTaskRunnable;

/**
 * Runnable that performs one of several deferred tasks, selected by {@code taskType}.
 */
public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object argument;

    /**
     * Parameter order is target, argument, taskType. Nothing is checked until run() casts the
     * fields.
     */
    public TaskRunnable(Object target, Object argument, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Handles an RTSP message: either a response to a pending request, or a request from the
     * server, which is answered with 405 Method Not Allowed.
     */
    private final void handleRtspResponse() {
        com.google.android.exoplayer2.source.rtsp.d_2.c_2 listener = (com.google.android.exoplayer2.source.rtsp.d_2.c_2) target;
        List message = (List) argument;
        // Called with every incoming message before it is parsed, and with the outgoing 405 lines
        // further down.
        com.google.android.exoplayer2.source.rtsp.d_2.c(listener.this$0, message);
        Pattern statusLinePattern = com.google.android.exoplayer2.source.rtsp.h_2.b;
        // A first line matching the status-line pattern marks an incoming reply. Anything else is
        // handled as a server-initiated request in the else branch.
        if (statusLinePattern.matcher((CharSequence) message.get(0)).matches()) {
            Matcher statusLineMatcher = statusLinePattern.matcher((CharSequence) message.get(0));
            Assertions.checkArgument(statusLineMatcher.matches());
            String statusCodeText = statusLineMatcher.group(1);
            Objects.requireNonNull(statusCodeText);
            int statusCode = Integer.parseInt(statusCodeText);
            int emptyLineIndex = message.indexOf("");
            Assertions.checkArgument(emptyLineIndex > 0);
            List headerLines = message.subList(1, emptyLineIndex);
            com.google.android.exoplayer2.source.rtsp.e.b_2 headersBuilder = new com.google.android.exoplayer2.source.rtsp.e.b_2();
            headersBuilder.b(headerLines);
            com.google.android.exoplayer2.source.rtsp.e headers = headersBuilder.c();
            String lineSeparator = com.google.android.exoplayer2.source.rtsp.h_2.h;
            String messageBody = new LineJoiner(lineSeparator).join(message.subList(emptyLineIndex + 1, message.size()));
            // CSeq must be present and numeric. A missing header throws NullPointerException and a
            // non-numeric one NumberFormatException; neither is caught by the MediaParseException
            // handler below.
            String cSeqText = headers.b("CSeq");
            Objects.requireNonNull(cSeqText);
            int cSeq = Integer.parseInt(cSeqText);
            // A reply whose CSeq matches no pending request is dropped without any callback.
            PendingRtspRequest rtspRequest = listener.this$0.g.get(cSeq);
            if (rtspRequest != null) {
                // The pending entry is removed before the status is examined, so each request
                // receives at most one reply.
                listener.this$0.g.remove(cSeq);
                int requestMethod = rtspRequest.method;
                try {
                    if (statusCode != 200) {
                        if (statusCode != 401) {
                            if (statusCode == 301 || statusCode == 302) {
                                com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                                // A redirect resets o to 0 unless it is -1, so the -1 value
                                // survives the redirect.
                                if (rtspClient.o != -1) {
                                    rtspClient.o = 0;
                                }
                                String location = headers.b("Location");
                                // A 301 or 302 without Location ends the exchange with an error
                                // and sends nothing.
                                if (location == null) {
                                    ((com.google.android.exoplayer2.source.rtsp.f_2.b_2) listener.this$0.a)
                                            .b("Redirection without new location.", null);
                                    return;
                                }
                                Uri redirectUri = Uri.parse(location);
                                // Both i and k are recomputed from the redirect target before
                                // DESCRIBE (method 2) is re-sent there. The current session l and
                                // an empty header map go with it.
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
                            // The auth retry is only attempted when k is set and q is still false.
                            // Otherwise the 401 is reported as an ordinary error.
                            if (rtspClient.k != null && !rtspClient.q) {
                                com.google.common.collect.u_2<String> authHeaders = headers.a.g(com.google.android.exoplayer2.source.rtsp.e.a("WWW-Authenticate"));
                                if (authHeaders.isEmpty()) {
                                    throw MediaParseException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                }
                                // Tries each WWW-Authenticate value in order and stops at the
                                // first whose parsed result has a == 2. If none has it, the value
                                // parsed from the last header is kept.
                                for (int i = 0; i < authHeaders.size(); i++) {
                                    listener.this$0.n = com.google.android.exoplayer2.source.rtsp.h_2.f(authHeaders.get(i));
                                    if (listener.this$0.n.a == 2) {
                                        break;
                                    }
                                }
                                listener.this$0.h.b();
                                // Setting q means a second 401 on this connection skips this
                                // branch and falls through to the "<method> <status>" error below.
                                listener.this$0.q = true;
                                return;
                            }
                        }
                        com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                        String methodName = com.google.android.exoplayer2.source.rtsp.h_2.h(requestMethod);
                        // The 12 extra characters cover the separating space plus the longest int,
                        // which is 11 characters with its sign. For example, a 5-character method
                        // name reserves 17.
                        int capacity = methodName.length() + 12;
                        String errorMessage = new StringBuilder(capacity).append(methodName).append(" ").append(statusCode).toString();
                        com.google.android.exoplayer2.source.rtsp.d_2.b(rtspClient, new RtspMediaSource.c_2(errorMessage));
                    } else {
                        switch (requestMethod) {
                            // Successful replies to these methods need no further handling.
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
                                    com.google.common.collect.u_2 methodsSupported = com.google.common.collect.u_2.l(com.google.android.exoplayer2.source.rtsp.h_2.d(headers.b("Public")));
                                    // When m is already set, the OPTIONS-style reply is ignored
                                    // and nothing further is sent.
                                    if (listener.this$0.m != null) {
                                        break;
                                    }
                                    // A missing or empty Public header counts as supporting method
                                    // 2 (DESCRIBE). Only an explicit list without it ends with the
                                    // "DESCRIBE not supported." error.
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
                                    // This reply is only valid while o == 2. Afterwards o becomes
                                    // 1 and r is cleared.
                                    Assertions.checkState(listener.this$0.o == 2);
                                    com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                                    rtspClient.o = 1;
                                    rtspClient.r = false;
                                    long pendingPositionUs = rtspClient.s;
                                    // A seek is issued only when s differs from
                                    // -9223372036854775807. The value is converted from
                                    // microseconds to milliseconds for u().
                                    if (pendingPositionUs != -9223372036854775807L) {
                                        rtspClient.u(UriUtils.usToMs(pendingPositionUs));
                                    }
                                    break;
                                }
                            case 6:
                                {
                                    String rangeHeader = headers.b("Range");
                                    // Without a Range header, the default session timing is used.
                                    SessionTiming timing = rangeHeader == null ? SessionTiming.DEFAULT : SessionTiming.parse(rangeHeader);
                                    com.google.common.collect.u_2 trackTimings;
                                    // A missing or unparseable RTP-Info header yields an empty
                                    // track list instead of failing the PLAY reply.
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
                                    // Both Session and Transport are mandatory. Either missing
                                    // becomes a MediaParseException and is reported as a playback
                                    // error.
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
                                    // The optional timeout group is only checked for being an int.
                                    // Its value is not stored anywhere.
                                    if (timeoutText != null) {
                                        try {
                                            Integer.parseInt(timeoutText);
                                        } catch (NumberFormatException e) {
                                            throw MediaParseException.create(sessionHeader, e);
                                        }
                                    }
                                    // Fails with IllegalStateException if o is -1. That exception
                                    // is not turned into a media error.
                                    Assertions.checkState(listener.this$0.o != -1);
                                    com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = listener.this$0;
                                    // The session id from this reply becomes l, which is sent with
                                    // later requests such as the DESCRIBE on redirect.
                                    rtspClient.o = 1;
                                    rtspClient.l = sessionId;
                                    rtspClient.e();
                                    break;
                                }
                            default:
                                // An unknown request method is a programming error. It escapes the
                                // MediaParseException handler.
                                throw new IllegalStateException();
                        }
                    }
                } catch (MediaParseException e) {
                    // Any parse failure while handling the reply, including a 401 without
                    // WWW-Authenticate, is reported as an error on the client.
                    com.google.android.exoplayer2.source.rtsp.d_2.b(listener.this$0, new RtspMediaSource.c_2(e));
                }
            }
        } else {
            com.google.android.exoplayer2.source.rtsp.d_2.d_3 sender = listener.this$0.h;
            Matcher requestLineMatcher = com.google.android.exoplayer2.source.rtsp.h_2.a.matcher((CharSequence) message.get(0));
            Assertions.checkArgument(requestLineMatcher.matches());
            String methodText = requestLineMatcher.group(1);
            Objects.requireNonNull(methodText);
            // The method name and URI are parsed only for validation; their results are not used.
            // Whatever the method, the answer is always 405.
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
            // The request body is joined and discarded, but the empty-line checks above still
            // apply to it.
            new LineJoiner(lineSeparator).join(message.subList(emptyLineIndex + 1, message.size()));
            String cSeqText = headers.b("CSeq");
            Objects.requireNonNull(cSeqText);
            int cSeq = Integer.parseInt(cSeqText);
            com.google.android.exoplayer2.source.rtsp.d_2 rtspClient = sender.this$0;
            String userAgent = rtspClient.c;
            String sessionId = rtspClient.l;
            com.google.android.exoplayer2.source.rtsp.e responseHeaders = new com.google.android.exoplayer2.source.rtsp.e.b_2(userAgent, sessionId,
                    cSeq).c();
            Pattern requestLinePattern = com.google.android.exoplayer2.source.rtsp.h_2.a;
            // The reply must carry CSeq so the server can match it to its request.
            Assertions.checkArgument(responseHeaders.b("CSeq") != null);
            com.google.common.collect.u_2.a_2 responseLines = new com.google.common.collect.u_2.a_2<>();
            responseLines.c(UriUtils.formatInvariant("%s %s %s", "RTSP/1.0", 405, "Method Not Allowed"));
            com.google.common.collect.v_2<String, String> headerMap = responseHeaders.a;
            Iterator iterator = headerMap.f().h_5();
            while (iterator.hasNext()) {
                String headerName = (String) iterator.next();
                com.google.common.collect.u_2 headerValues = headerMap.g(headerName);
                // Each value of a multi-valued header goes on its own "Name: value" line.
                for (int i = 0; i < headerValues.size(); i++) {
                    responseLines.c(UriUtils.formatInvariant("%s: %s", headerName, headerValues.get(i)));
                }
            }
            // Two empty entries close the header block, and the reply has no body.
            responseLines.c("");
            responseLines.c("");
            com.google.common.collect.u_2 response = responseLines.f();
            com.google.android.exoplayer2.source.rtsp.d_2.c(sender.this$0, response);
            sender.this$0.j.c(response);
            // Raises sender.a to at least one past the CSeq the server used and never lowers it.
            // For example, a = 3 with an incoming CSeq of 7 gives 8, while a = 9 with CSeq 7 stays
            // 9.
            sender.a = Math.max(sender.a, cSeq + 1);
        }
    }

    @Override
    public final void run() {
        // Values 0 to 24 have their own cases. Any other taskType, negative included, reaches the
        // default branch.
        switch (taskType) {
            case 0: {
                ResultCallback callback = (ResultCallback) target;
                String screenId = (String) argument;
                // Always reports an empty result list for the given screen id.
                callback.listener.onResult(screenId, Collections.emptyList());
                break;
            }
            case 1: {
                DeepLinkActivity.ActivityRef activityRef = (DeepLinkActivity.ActivityRef) target;
                Activity deepLinkActivity = (DeepLinkActivity) argument;
                try {
                    // If loading the bundle throws, nothing is posted and the error is discarded.
                    Bundle bundle = activityRef.loadBundle();
                    // Results are posted to the UI thread only while the activity is not
                    // finishing.
                    if (!deepLinkActivity.isFinishing()) {
                        deepLinkActivity.runOnUiThread(new UiTaskRunnable(activityRef, bundle, 2));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 2: {
                BaseActivity baseActivity = (BaseActivity) target;
                Bundle argsBundle = (Bundle) argument;
                int launchMode = BaseActivity.launchMode;
                try {
                    AppDataStore dataStore = ((MyApplication) baseActivity.getApplicationContext()).getDataStore();
                    // post_id and format have no default and may be null. Other missing strings
                    // become "", a missing date_millis becomes 0, and missing booleans store 0.
                    String postId = argsBundle.getString("post_id");
                    TextEntityB entry = new TextEntityB();
                    entry.postId = postId;
                    entry.title = argsBundle.getString("title", "");
                    entry.date = argsBundle.getString("date", "");
                    entry.dateMillis = argsBundle.getLong("date_millis");
                    entry.content = argsBundle.getString("content", "");
                    entry.format = argsBundle.getString("format");
                    entry.posta = argsBundle.getString("posta", "");
                    entry.thumb = argsBundle.getString("thumb", "");
                    entry.thumbFull = argsBundle.getString("thumbFull", "");
                    entry.videoUrl = argsBundle.getString("videoUrl", "");
                    entry.xStreamData = argsBundle.getString("x_stream_data", "");
                    entry.bUrl = argsBundle.getString("b_url", "");
                    entry.bCategories = argsBundle.getString("b_categories", "");
                    entry.bTags = argsBundle.getString("b_tags", "");
                    entry.bBadge1 = argsBundle.getString("b_badge1", "");
                    entry.bBadge2 = argsBundle.getString("b_badge2", "");
                    entry.bBadge3 = argsBundle.getString("b_badge3", "");
                    entry.isWeb = argsBundle.getBoolean("is_web") ? 1 : 0;
                    entry.isIframe = argsBundle.getBoolean("is_iframe") ? 1 : 0;
                    // savedAt is the wall-clock time of this save.
                    entry.savedAt = System.currentTimeMillis();
                    ((AppDatabase) dataStore.database).bookmarkDao().insert(entry);
                    // Runs only after the insert succeeds. Any exception skips it and is
                    // discarded.
                    baseActivity.onBookmarkSaved();
                } catch (Exception ignored) {}
                break;
            }
            case 3: {
                BasePlayerActivity basePlayerActivity = (BasePlayerActivity) target;
                String postId = (String) argument;
                CookieManager cookieManager = BasePlayerActivity.COOKIE_MANAGER;
                try {
                    MediaItemFactory mediaItem = basePlayerActivity.createMediaItem(postId, basePlayerActivity.resolveSource(basePlayerActivity.currentSource));
                    // A null media item or a finishing activity means nothing is posted.
                    if (mediaItem != null && !basePlayerActivity.isFinishing()) {
                        basePlayerActivity.runOnUiThread(new PlayerUiRunnable(basePlayerActivity, mediaItem, 2));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 4: {
                MubPlayerExoActivity mubActivity = (MubPlayerExoActivity) target;
                Bundle videoBundle = (Bundle) argument;
                int launchMode = MubPlayerExoActivity.launchMode;
                try {
                    AppDataStore dataStore = ((MyApplication) mubActivity.getApplicationContext()).getDataStore();
                    String postId = videoBundle.getString("post_id");
                    // Toggles the favourite. An existing entry for post_id is deleted, otherwise a
                    // new one is inserted.
                    if (dataStore.findMubFavorite(postId) != null) {
                        ((AppDatabase) dataStore.database).mubFavoriteDao().delete(postId);
                    } else {
                        CacheEntry entry = new CacheEntry();
                        entry.postId = postId;
                        entry.title = videoBundle.getString("title", "");
                        entry.date = videoBundle.getString("date", "");
                        entry.dateMillis = videoBundle.getLong("date_millis");
                        entry.content = videoBundle.getString("content", "");
                        entry.format = videoBundle.getString("format");
                        entry.posta = videoBundle.getString("posta", "");
                        entry.thumb = videoBundle.getString("thumb", "");
                        entry.thumbFull = videoBundle.getString("thumbFull", "");
                        entry.videoUrl = videoBundle.getString("videoUrl", "");
                        entry.xStreamData = videoBundle.getString("x_stream_data", "");
                        entry.bUrl = videoBundle.getString("b_url", "");
                        entry.bCategories = videoBundle.getString("b_categories", "");
                        entry.bBadge1 = videoBundle.getString("b_badge1", "");
                        entry.bBadge2 = videoBundle.getString("b_badge2", "");
                        entry.bBadge3 = videoBundle.getString("b_badge3", "");
                        entry.bTags = videoBundle.getString("b_tags", "");
                        entry.isIframe = videoBundle.getBoolean("is_iframe") ? 1 : 0;
                        entry.savedAt = System.currentTimeMillis();
                        ((AppDatabase) dataStore.database).mubFavoriteDao().insert(entry);
                    }
                    // Refreshes using currentPostId, not the post_id read from the bundle.
                    mubActivity.refreshFavoriteState(mubActivity.currentPostId);
                } catch (Exception ignored) {}
                break;
            }
            case 5: {
                MuvPlayerExoActivity muvActivity = (MuvPlayerExoActivity) target;
                Bundle episodeBundle = (Bundle) argument;
                int launchMode = MuvPlayerExoActivity.launchMode;
                try {
                    AppDataStore dataStore = ((MyApplication) muvActivity.getApplicationContext()).getDataStore();
                    String postId = episodeBundle.getString("post_id");
                    int isKalbe = episodeBundle.getBoolean("is_kalbe") ? 1 : 0;
                    // Toggles the favourite by post_id. When is_kalbe is false, the kalve id
                    // lookup below is skipped.
                    if (dataStore.findMuvFavorite(postId) != null) {
                        ((AppDatabase) dataStore.database).muvFavoriteDao().delete(postId);
                    } else {
                        SavedPost post = new SavedPost();
                        post.postId = postId;
                        post.kalveId = episodeBundle.getString("kalve_id", "");
                        post.title = episodeBundle.getString("title", "");
                        post.date = episodeBundle.getString("date", "");
                        post.dateMillis = episodeBundle.getLong("date_millis");
                        post.content = episodeBundle.getString("content", "");
                        post.format = episodeBundle.getString("format");
                        post.posta = episodeBundle.getString("posta", "");
                        post.thumb = episodeBundle.getString("thumb", "");
                        post.thumbFull = episodeBundle.getString("thumbFull", "");
                        post.videoUrl = episodeBundle.getString("videoUrl", "");
                        post.xStreamData = episodeBundle.getString("x_stream_data", "");
                        post.bUrl = episodeBundle.getString("b_url", "");
                        post.bCategories = episodeBundle.getString("b_categories", "");
                        post.bBadge1 = episodeBundle.getString("b_badge1", "");
                        post.bBadge2 = episodeBundle.getString("b_badge2", "");
                        post.bBadge3 = episodeBundle.getString("b_badge3", "");
                        post.bTags = episodeBundle.getString("b_tags", "");
                        post.isIframe = episodeBundle.getBoolean("is_iframe") ? 1 : 0;
                        post.isKalbe = isKalbe;
                        post.savedAt = System.currentTimeMillis();
                        // The kalve id lookup runs only when inserting, after the post_id lookup
                        // found nothing.
                        if (isKalbe != 0) {
                            // Reuse the post id of an already saved entry with the same kalve id
                            SavedPost existing = dataStore.findMuvFavoriteByKalveId(post.kalveId);
                            if (existing != null) {
                                post.postId = existing.postId;
                            }
                        }
                        ((AppDatabase) dataStore.database).muvFavoriteDao().insert(post);
                    }
                    muvActivity.refreshFavoriteState(muvActivity.currentPostId);
                } catch (Exception ignored) {}
                break;
            }
            case 6: {
                EntryDetailFragment.EntryLoader entryLoader = (EntryDetailFragment.EntryLoader) target;
                Fragment entryDetailFragment = (EntryDetailFragment) argument;
                CachedEntry entry;
                try {
                    Fragment ownerFragment = (EntryDetailFragment) entryLoader.fragmentRef.get();
                    // The weakly held fragment may be gone or detached. In that case no lookup
                    // happens and entry stays null.
                    if (ownerFragment != null && ownerFragment.isAdded()) {
                        AppDataStore dataStore = ((MyApplication) ownerFragment.requireActivity().getApplicationContext()).getDataStore();
                        int entryId = entryLoader.entryId;
                        entry = ((AppDatabase) dataStore.database).entryDao().findById(entryId);
                    } else {
                        entry = null;
                    }
                } catch (Exception e) {
                    entry = null;
                }
                try {
                    // Delivery checks the fragment passed as argument, not the one behind
                    // fragmentRef.
                    if (entryDetailFragment.isAdded() && !entryDetailFragment.requireActivity().isFinishing()) {
                        entryDetailFragment.requireActivity().runOnUiThread(new UiTaskRunnable(entryLoader, entry, 8));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 7: {
                EntryDetailFragment.UrlEntryLoader urlEntryLoader = (EntryDetailFragment.UrlEntryLoader) target;
                CachedEntry entry = (CachedEntry) argument;
                try {
                    EntryDetailFragment fragment = urlEntryLoader.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        try {
                            // A new detail screen opens only when an entry exists and its bUrl
                            // differs from currentUrl, ignoring case. Otherwise the URL loads in
                            // place.
                            if (entry != null && !entry.bUrl.equalsIgnoreCase(fragment.currentUrl)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("entry_id", entry.entryId);
                                bundle.putString("post_id", entry.postId);
                                bundle.putString("title", entry.title);
                                bundle.putString("thumb_url", entry.thumbUrl);
                                bundle.putString("b_url", entry.bUrl);
                                Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
                                intent.putExtra("i_bundle", bundle);
                                intent.putExtra("is_single_layout", true);
                                intent.putExtra("is_go_home", fragment.goHome);
                                // is_interstitial_loaded is read before showInterstitial runs. The
                                // current activity is finished only after the new one is started
                                // and the interstitial call returns.
                                intent.putExtra("is_interstitial_loaded", fragment.isInterstitialLoaded(fragment.requireActivity()));
                                fragment.startActivity(intent);
                                fragment.showInterstitial(fragment.requireActivity());
                                fragment.requireActivity().finish();
                            } else {
                                String url = urlEntryLoader.url;
                                Rect rect = EntryDetailFragment.TEMP_RECT;
                                fragment.loadUrl(url);
                            }
                        } catch (Exception e) {
                            String url = urlEntryLoader.url;
                            Rect rect = EntryDetailFragment.TEMP_RECT;
                            fragment.loadUrl(url);
                        }
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 8: {
                VideoContextSheet.InfoLoader infoLoader = (VideoContextSheet.InfoLoader) target;
                Fragment videoContextSheet = (VideoContextSheet) argument;
                try {
                    // The loaded ItemInfo is handed to the UI only if the sheet is still attached
                    // and its activity is not finishing.
                    ItemInfo itemInfo = infoLoader.load(infoLoader.query);
                    if (videoContextSheet.isAdded() && !videoContextSheet.requireActivity().isFinishing()) {
                        videoContextSheet.requireActivity().runOnUiThread(new UiTaskRunnable(infoLoader, itemInfo, 10));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 9: {
                com.landetec.app.ui.fragments.related.PostDetailFragment.PostFavoriteTask postFavoriteTask = (com.landetec.app.ui.fragments.related.PostDetailFragment.PostFavoriteTask) target;
                Fragment postDetailFragment = (com.landetec.app.ui.fragments.related.PostDetailFragment) argument;
                try {
                    // The UI update (index 13) runs only when loading completes without an
                    // exception.
                    postFavoriteTask.loadPostData();
                    if (postDetailFragment.isAdded() && !postDetailFragment.requireActivity().isFinishing()) {
                        postDetailFragment.requireActivity().runOnUiThread(new IndexedRunnable(postFavoriteTask, 13));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 10: {
                com.landetec.app.ui.fragments.muv.PostDetailFragment.PostSaver postSaver = (com.landetec.app.ui.fragments.muv.PostDetailFragment.PostSaver) target;
                Fragment postDetailFragment2 = (com.landetec.app.ui.fragments.muv.PostDetailFragment) argument;
                try {
                    // The UI update (index 18) runs only when saving completes without an
                    // exception.
                    postSaver.savePost();
                    if (postDetailFragment2.isAdded() && !postDetailFragment2.requireActivity().isFinishing()) {
                        postDetailFragment2.requireActivity().runOnUiThread(new IndexedRunnable(postSaver, 18));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 11: {
                com.landetec.app.ui.fragments.related2.PostDetailFragment2.FavoriteToggleTask favoriteToggleTask = (com.landetec.app.ui.fragments.related2.PostDetailFragment2.FavoriteToggleTask) target;
                Fragment postDetailFragment3 = (com.landetec.app.ui.fragments.related2.PostDetailFragment2) argument;
                try {
                    // The UI update (index 22) runs only when loading completes without an
                    // exception.
                    favoriteToggleTask.loadPostData();
                    if (postDetailFragment3.isAdded() && !postDetailFragment3.requireActivity().isFinishing()) {
                        postDetailFragment3.requireActivity().runOnUiThread(new IndexedRunnable(favoriteToggleTask, 22));
                    }
                } catch (Exception ignored) {}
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
                // When icyHeaders is set, the stored seek map becomes unseekable starting at 0.
                // Duration and the seekable flag passed on below still come from the supplied
                // seekMap.
                mediaPeriod.seekMap = mediaPeriod.icyHeaders == null ? seekMap : new SeekMapInfo.Unseekable(-9223372036854775807L, 0L);
                mediaPeriod.durationUs = seekMap.getDurationUs();
                boolean isLive;
                // Treated as live only when both the stream length is -1 and the duration equals
                // -9223372036854775807. Either one being known makes it non-live.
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
                // Preparation is finished at most once. Later seek maps only refresh the source
                // info.
                if (!mediaPeriod.prepared) {
                    mediaPeriod.maybeFinishPrepare();
                }
                break;
            }
            case 15: {
                PlaylistMonitor.PlaylistEntry playlistEntry = (PlaylistMonitor.PlaylistEntry) target;
                Uri uri = (Uri) argument;
                // loadPending is cleared before loadPlaylist runs, so the flag is already false
                // during the load.
                playlistEntry.loadPending = false;
                playlistEntry.loadPlaylist(uri);
                break;
            }
            case 16: {
                handleRtspResponse();
                break;
            }
            case 17: {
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
                // After the error is logged, listener g is notified if set and the view gets
                // VIEW_ACTION if present. onNotNull skips whichever is null.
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
                // The URL is launched through the content view only if that view is still
                // referenced.
                com.smaato.sdk.core.util.Objects.onNotNull((RichMediaAdContentView) resolveListener.this$1.this$0.l.get(),
                        new LauncherAction(launcher, 1));
                com.smaato.sdk.richmedia.ad.b_2.d_2 outerListener = resolveListener.this$1;
                boolean appInBackground = outerListener.this$0.e.isAppInBackground();
                com.smaato.sdk.richmedia.ad.b_2 adPresenter = outerListener.this$0;
                // A click in the background still launches the URL above but sends no CLICK event.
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
                VerizonNativeComponent verizonNativeComponent = (VerizonNativeVideoComponent) target;
                View view = (View) argument;
                Logger logger = VerizonNativeVideoComponent.D;
                // Reports a "tap" for the view's context. Any taskType without its own case ends
                // up here.
                verizonNativeComponent.k(view.getContext(), "tap", null);
                break;
            }
        }
    }

    /**
     * Shortcut for task 24, which fetches imgUrl as a bitmap and passes it to the listener.
     */
    public TaskRunnable(String imgUrl, HttpUtils.HttpRequestListener listener) {
        this.taskType = 24;
        this.argument = imgUrl;
        this.target = listener;
    }
}
