package app.tasks;

import ak.d_2;
import ak.g_2;
import ak.y_2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.landetec.app.service.modules.mub.MubPostSavedWorker;
import com.landetec.app.service.modules.video.VideoPostRecentWorker;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.execution.NetworkTask;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

import app.ads.AppUtils;
import app.detail.VideoWebActivity;
import app.dispatch.UiTaskRunnable;
import app.model2.VideoItem;
import app.repository.AppDataStore;

import p9.g0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import s7.j0_2;

import s8.r_2;
import s8.x_2;

import t8.b_2;

import u7.k_2;

import v7.i_2;

import wj.f_2;
import wj.h_2;

/**
 * Runs one of several unrelated actions chosen by taskType. Each case casts target, payload and
 * extra to its own types, so the arguments must match the taskType given or run() throws
 * ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * The argument order is target, payload, extra, then taskType, which differs from the field
     * order.
     */
    public TaskRunnable(Object target, Object payload, Object extra, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (taskType) {
            // Cases 0 and 1 pass the store and response to the enclosing worker's handleResponse
            // on whatever thread runs this task.
            case 0: {
                // this$0 is the enclosing worker instance
                MubPostSavedWorker.ResponseCallback callback = (MubPostSavedWorker.ResponseCallback) target;
                callback.this$0.handleResponse((AppDataStore) payload, (y_2) extra);
                return;
            }
            case 1: {
                VideoPostRecentWorker.ResponseCallback callback = (VideoPostRecentWorker.ResponseCallback) target;
                callback.this$0.handleResponse((AppDataStore) payload, (y_2) extra);
                return;
            }
            // Builds the video page HTML and posts it to the activity through UiTaskRunnable. Any
            // exception in this block drops the result silently, so the activity receives nothing
            // at all.
            case 2: {
                VideoWebActivity activity = (VideoWebActivity) target;
                VideoItem streamData = (VideoItem) payload;
                Context appContext = (Context) extra;
                int i = VideoWebActivity.DEFAULT_FLAGS;
                Objects.requireNonNull(activity);
                try {
                    // Each of the three selectors falls back to "" when the stream data or its
                    // field is empty.
                    String videoUrl = activity.hasStreamData(streamData) && !TextUtils.isEmpty(streamData.extraData.url) ? streamData.extraData.url : "";
                    String videoDiv = activity.hasStreamData(streamData) && !TextUtils.isEmpty(streamData.extraData.videoSelector) ? streamData.extraData.videoSelector : "";
                    String removeTags = activity.hasStreamData(streamData) && !TextUtils.isEmpty(streamData.extraData.removeSelector) ? streamData.extraData.removeSelector : "";

                    HashMap<String, String> headers = new HashMap<>();
                    // The headers come from activity.streamData, not from the streamData payload
                    // used above.
                    VideoItem videoItem = activity.streamData;
                    ArrayList<String> headerList = null;

                    if (activity.hasStreamData(videoItem) && videoItem.extraData.headers != null && !videoItem.extraData.headers.isEmpty()) {
                        headerList = videoItem.extraData.headers;
                    }

                    if (headerList != null && !headerList.isEmpty()) {
                        for (String headerStr : headerList) {
                            // A limit of 2 keeps any further colons in the value, so "X-Key: a:b"
                            // gives the key "X-Key" and the value "a:b".
                            String[] parts = headerStr.split(":", 2);
                            headers.put(parts[0].trim(), parts[1].trim());
                        }
                    }

                    f_2 document = activity.fetchDocument(videoUrl, activity.userAgent, headers);

                    boolean useOWN = activity.hasStreamData(streamData) && streamData.extraData.useOwnStyle;
                    // The bundled style_video.css is injected unless the stream item sets
                    // useOwnStyle.
                    if (!useOWN) {
                        String basicStyleCss = "<style type='text/css'>" + AppUtils.readAssetFile(appContext, "style_video.css") + "</style>";
                        document.z0().Q(basicStyleCss);
                    }

                    document.v0().f("style", "margin: 0 !important;padding:0 !important; overflow: hidden !important; background: #000 !important");
                    // The class names bodywrap_x and content_x are matched by the selector strings
                    // below. Rename them together.
                    document.v0().k0("<div class='bodywrap_x'><div class='content_x'></div></div>");

                    // A failure here, for example an empty removeSelector, is ignored so that the
                    // rest of the page is still built.
                    try {
                        document.v0().q0(removeTags).f();
                    } catch (Exception ignored) {
                    }

                    h_2 div = document.v0().r0(videoDiv);
                    if (div != null) {
                        h_2 divBox;
                        // When div.d.a is "div", the videoBox classes are added to that element.
                        // Otherwise a new x_vid_box_x div is created inside content_x as its
                        // holder.
                        if (div.d.a.equals("div")) {
                            String originalClass = TextUtils.isEmpty(div.W()) ? "" : div.W();
                            if (!TextUtils.isEmpty(originalClass)) {
                                // Existing classes are kept, so "player" becomes "player videoBox
                                // widescreen vimeo".
                                div.O(String.format("%s %s", originalClass, "videoBox widescreen vimeo"));
                            } else {
                                div.O("videoBox widescreen vimeo");
                            }
                            divBox = document.v0().r0("div[class=content_x]");
                        } else {
                            document.v0().r0("div[class=content_x]").Q("<div id='x_vid_box_x' class='videoBox widescreen vimeo'></div>");
                            divBox = document.v0().r0("div[id=x_vid_box_x]");
                        }

                        uj.e.g(divBox);
                        divBox.R(div);
                    }

                    // Scripts are first moved into bodywrap_x, before the call on that wrapper
                    // that follows. They are then collected again and moved back. Keep the two
                    // passes in this order.
                    ArrayList<h_2> scriptsCss = document.v0().q0("script");
                    if (!scriptsCss.isEmpty()) {
                        for (h_2 element : scriptsCss) {
                            // bodywrap_x is looked up again on every iteration.
                            h_2 bodyFull = document.v0().r0("div[class=bodywrap_x]");
                            uj.e.g(bodyFull);
                            bodyFull.R(element);
                        }
                    }

                    document.v0().r0("div[class=bodywrap_x]").s0().f();

                    ArrayList<h_2> scriptsJavaScript = document.v0().q0("script");
                    if (!scriptsJavaScript.isEmpty()) {
                        for (h_2 element : scriptsJavaScript) {
                            document.v0().R(element);
                        }
                    }

                    String html = document.f0();
                    // The HTML is dropped if the activity is finishing. Delivery runs on the UI
                    // thread.
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new UiTaskRunnable(activity, videoUrl, html, 1));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                k_2.a_2 dispatcher = (k_2.a_2) target;
                j0_2 value = (j0_2) payload;
                i_2 detail = (i_2) extra;
                k_2 listener = dispatcher.b;
                int initValue = g0_2.a;
                // listener and dispatcher.b are the same object. x runs before h.
                listener.x(value);
                dispatcher.b.h(value, detail);
                return;
            }
            case 4: {
                x_2.a_2 dispatcher = (x_2.a_2) target;
                x_2 listener = (x_2) payload;
                r_2 data = (r_2) extra;
                listener.l0(dispatcher.a, dispatcher.b, data);
                return;
            }
            case 5: {
                Objects.requireNonNull((b_2.a_2) target);
                // Always throws a NullPointerException.
                throw null;
            }
            // Cases 6, 7 and 9 only forward the three fields, in order, to a static helper.
            case 6: {
                NetworkTask.b((Supplier) target, (NetworkTask) payload, (Consumer) extra);
                return;
            }
            case 7: {
                Interstitial.a((EventListener) target, (String) payload, (String) extra);
                return;
            }
            case 8: {
                gh.k_2 adLoader = (gh.k_2) target;
                com.smaato.sdk.rewarded.EventListener listener = (com.smaato.sdk.rewarded.EventListener) payload;
                AdPresenter adPresenter = (AdPresenter) extra;
                gh.d_2 factory = adLoader.d.a;
                Handler handler = Threads.newUiHandler();
                Logger logger = adLoader.d.f;
                // The presenter must be a RewardedCsmAdPresenter. Any other AdPresenter throws
                // ClassCastException. factory is only null-checked.
                RewardedCsmAdPresenter presenter = (RewardedCsmAdPresenter) adPresenter;
                Objects.requireNonNull(factory);
                listener.onAdLoaded(new RewardedCsmAdImpl(handler, logger, presenter, listener));
                return;
            }
            case 9: {
                VastEventTracker.b((VastEventTracker) target, (Set) payload, (PlayerState) extra);
                return;
            }
            // Every other taskType, including negative ones, lands here. Exactly one consumer
            // callback runs: an IOException("Canceled") when canceled, otherwise the response.
            default: {
                g_2.b_2.a task = (g_2.b_2.a) target;
                d_2 consumer = (d_2) payload;
                y_2 response = (y_2) extra;
                boolean canceled = task.this$0.b.t();
                g_2.b_2 c = task.this$0;
                if (canceled) {
                    consumer.b(c, new IOException("Canceled"));
                } else {
                    consumer.a(c, response);
                }
                return;
            }
        }
    }
}
