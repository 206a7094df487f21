/*
 * Runs one of three jobs chosen by taskType, casting the three Object fields to the types that job
 * expects. Types 0 and 1 hand a data store and a Retrofit response to a worker's update method.
 * Type 2 fetches the web page for a video item and rebuilds it as a black, full-body page that
 * keeps only the chosen video element and the page's scripts. It then posts the resulting HTML to
 * the activity's UI thread. Any other taskType falls through the switch and does nothing.
 */
package app.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.landetec.app.service.modules.mub.MubPostSavedWorker;
import com.landetec.app.service.modules.video.VideoPostRecentWorker;

import app.ads.AppUtils;
import app.detail.VideoWebActivity;
import app.dispatch.UiTaskRunnable;
import app.model2.VideoItem;
import app.repository.AppDataStore;

import blogger.model.Post2;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Response;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run, and so decides what type target, payload and extra must have.
     */
    public final int taskType;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * taskType comes last here, unlike the field order; a field of the wrong type for the chosen
     * branch throws ClassCastException in run.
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
            // Cases 0 and 1 pass the store and response to the worker's update method on whatever
            // thread runs this task.
            case 0: {
                // target is the worker whose queued request answered
                ((MubPostSavedWorker) target).updateBloggerSaved((AppDataStore) payload, (Response<Post2>) extra);
                return;
            }
            case 1: {
                ((VideoPostRecentWorker) target).updateVideoDetail((AppDataStore) payload, (Response<Post2>) extra);
                return;
            }
            case 2: {
                // For type 2, target is the activity, payload is the video item and extra is a
                // Context used to read the bundled stylesheet.
                VideoWebActivity activity = (VideoWebActivity) target;
                VideoItem streamData = (VideoItem) payload;
                Context appContext = (Context) extra;
                int i = VideoWebActivity.DEFAULT_FLAGS;
                // This check sits outside the try, so a null activity throws out of run instead of
                // being ignored.
                Objects.requireNonNull(activity);
                try {
                    // Each of these three values falls back to an empty string when the item has
                    // no stream data or the field is empty.
                    String videoUrl = activity.hasStreamData(streamData) && !TextUtils.isEmpty(streamData.extraData.sourceUrl) ? streamData.extraData.sourceUrl : "";
                    String videoDiv = activity.hasStreamData(streamData) && !TextUtils.isEmpty(streamData.extraData.webCssQuery) ? streamData.extraData.webCssQuery : "";
                    String removeTags = activity.hasStreamData(streamData) && !TextUtils.isEmpty(streamData.extraData.webCssRemove) ? streamData.extraData.webCssRemove : "";

                    HashMap<String, String> headers = new HashMap<>();
                    // Headers come from the activity's own streamData field, not from the payload
                    // item.
                    VideoItem videoItem = activity.streamData;
                    ArrayList<String> headerList = null;

                    if (activity.hasStreamData(videoItem) && videoItem.extraData.headers != null && !videoItem.extraData.headers.isEmpty()) {
                        headerList = videoItem.extraData.headers;
                    }

                    if (headerList != null && !headerList.isEmpty()) {
                        for (String headerStr : headerList) {
                            // The split is at the first colon only, so "Accept: a:b" gives key
                            // "Accept" and value "a:b". A line with no colon makes parts[1] throw,
                            // and the outer catch then drops the whole task. A repeated header
                            // name keeps its last value.
                            String[] parts = headerStr.split(":", 2);
                            headers.put(parts[0].trim(), parts[1].trim());
                        }
                    }

                    Document document = activity.fetchDocument(videoUrl, activity.userAgent, headers);

                    // The bundled style_video.css is inlined into the head unless the item asks,
                    // through isWebCss, to use the page's own CSS.
                    boolean useOWN = activity.hasStreamData(streamData) && streamData.extraData.isWebCss;
                    if (!useOWN) {
                        String basicStyleCss = "<style type='text/css'>" + AppUtils.readAsset(appContext, "style_video.css") + "</style>";
                        document.head().append(basicStyleCss);
                    }

                    document.body().attr("style", "margin: 0 !important;padding:0 !important; overflow: hidden !important; background: #000 !important");
                    document.body().prepend("<div class='bodywrap_x'><div class='content_x'></div></div>");

                    // An empty or invalid selector throws here, and the catch lets the page carry
                    // on with no removals.
                    try {
                        document.body().select(removeTags).remove();
                    } catch (Exception ignored) {
                    }

                    // Only the first match is used. With no selector or no match, the page ends up
                    // holding just the wrapper and the scripts.
                    Element div = TextUtils.isEmpty(videoDiv) ? null : document.body().selectFirst(videoDiv);
                    if (div != null) {
                        Element divBox;
                        // When the tag name is "div", the videoBox classes are added to that element.
                        // Otherwise a new x_vid_box_x div is created inside content_x as its
                        // holder.
                        if (div.tagName().equals("div")) {
                            // Existing classes are kept, so a div with class "player" becomes
                            // "player videoBox widescreen vimeo".
                            String originalClass = TextUtils.isEmpty(div.className()) ? "" : div.className();
                            if (!TextUtils.isEmpty(originalClass)) {
                                div.attr("class", String.format("%s %s", originalClass, "videoBox widescreen vimeo"));
                            } else {
                                div.attr("class", "videoBox widescreen vimeo");
                            }
                            divBox = document.body().selectFirst("div[class=content_x]");
                        } else {
                            document.body().selectFirst("div[class=content_x]").append("<div id='x_vid_box_x' class='videoBox widescreen vimeo'></div>");
                            divBox = document.body().selectFirst("div[id=x_vid_box_x]");
                        }

                        Validate.notNull(divBox);
                        // appendChild moves the element out of its old parent, which lets it
                        // survive when the rest of the body is removed below.
                        divBox.appendChild(div);
                    }

                    // Every script is moved into bodywrap_x first, so the sibling removal below
                    // does not delete it.
                    Elements scriptsCss = document.body().select("script");
                    if (!scriptsCss.isEmpty()) {
                        for (Element element : scriptsCss) {
                            Element bodyFull = document.body().selectFirst("div[class=bodywrap_x]");
                            Validate.notNull(bodyFull);
                            bodyFull.appendChild(element);
                        }
                    }

                    // Removes every body element except the wrapper, dropping the page's own
                    // layout around the video.
                    document.body().selectFirst("div[class=bodywrap_x]").siblingElements().remove();

                    // The scripts are then moved back out and appended to the end of the body,
                    // after the wrapper, in document order.
                    Elements scriptsJavaScript = document.body().select("script");
                    if (!scriptsJavaScript.isEmpty()) {
                        for (Element element : scriptsJavaScript) {
                            document.body().appendChild(element);
                        }
                    }

                    String html = document.html();
                    // A finishing activity gets no result; otherwise the URL and the HTML go to
                    // the UI thread as a type 1 UiTaskRunnable.
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new UiTaskRunnable(activity, videoUrl, html, 1));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Kinds 3 to 9 and the default (ExoPlayer listener dispatch, Smaato network, interstitial,
            // rewarded and VAST tasks, Retrofit's executor callback) are library internals that no
            // app code selects; they stand in TaskRunnableDroppedKinds, out of the build.
        }
    }
}
