/*
 * Runs one deferred action, chosen by kind, against the values held in target and arg. Kind 11
 * merges a playback-info update into the player core. The core's pending-ack count is reduced
 * first, and the new state is published only when that count reaches zero. The other kinds pass an
 * error or result to a task or media, complete a completion source from a provider, or read a
 * counter under lock before notifying a listener. They can also route an ad click, fetch a
 * background image for the UI thread, or drop a player listener. Every branch casts target and arg
 * to its own types, so a kind paired with the wrong objects throws ClassCastException.
 */
package app.promo;

// Kinds of TaskRunnable2 that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.widget.ImageView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.smaato.sdk.core.ad.AdStateMachine;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.video.vast.widget.element.VastElementView;
import com.verizon.ads.VideoPlayer;
import com.verizon.ads.utils.HttpUtils;
import com.verizon.ads.utils.ThreadUtils;
import com.verizon.ads.vastcontroller.VASTParser;
import com.verizon.ads.videoplayer.VerizonVideoPlayer;
import com.verizon.ads.webview.VASAdsWebView;
import app.fragments.UiRunnable;
import app.player.ArrayTimeline;
import app.player.PlaybackState;
import app.player.PlayerCore;
import app.player.PlayerInternal;
import app.player.Timeline;
import app.playertasks.ExoPlayerTask;
import app.playerutil.Checks;
import app.playerutil.PlayerSource;
import app.progressive.ProgressiveMedia;
import app.progressive.ProgressiveResult;
import app.tasks.TaskProvider;
import java.util.Arrays;

final class TaskRunnable2DroppedKinds {
    /**
     * Kinds 11 to 13 and 15 to 23 each have their own branch. Any other value, including 14, falls
     * to the default branch, which casts target to a web view and arg to a String.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public final void run() {
        switch (kind) {
            case 11 -> {
                PlayerCore core = (PlayerCore) target;
                PlayerInternal.PlaybackInfo update = (PlayerInternal.PlaybackInfo) arg;
                // Subtracts the acks this update carries from the core's pending count. For
                // example, 3 pending minus an update carrying 2 leaves 1, so the reasons below are
                // recorded but nothing is published until a later update brings the count to 0.
                int pendingAcks = core.pendingOperationAcks -= update.operationAcks;
                // Starts true and is cleared only when no discontinuity is pending, or when the
                // period and position turn out to be unchanged.
                boolean discontinuity = true;
                // The discontinuity and play-when-ready reasons are stored on the core even while
                // acks remain outstanding. That way the update that finally reaches zero publishes
                // them.
                if (update.positionDiscontinuity) {
                    core.pendingDiscontinuityReason = update.discontinuityReason;
                    core.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    core.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                if (pendingAcks == 0) {
                    Timeline timeline = update.playbackState.timeline;
                    // Only a change from a non-empty timeline to an empty one resets the masking
                    // window index to -1 and its position to 0.
                    if (!core.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        core.maskingWindowIndex = -1;
                        core.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // A non-empty timeline is treated as an ArrayTimeline whose child
                        // timelines pair by index with the media source holders. checkState guards
                        // that the two counts match before any holder's timeline is overwritten.
                        List timelines = Arrays.asList(((ArrayTimeline) timeline).timelines);
                        Checks.checkState(timelines.size() == core.mediaSourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            core.mediaSourceHolders.get(i).timeline = (Timeline) timelines.get(i);
                        }
                    }
                    // Long.MIN_VALUE + 1 marks an unset position
                    long positionMs = -9223372036854775807L;
                    if (core.pendingDiscontinuity) {
                        // The same period with a start position equal to the old current position
                        // is not a real jump. In that case discontinuity is cleared and the
                        // position stays unset.
                        if (update.playbackState.periodId.equals(core.playbackState.periodId)
                                && update.playbackState.startPositionUs == core.playbackState.positionUs) {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            // Only a content period in a non-empty timeline is converted through
                            // toWindowPositionMs. Ads and empty timelines pass the start position
                            // unchanged.
                            if (!timeline.isEmpty() && !update.playbackState.periodId.isAd()) {
                                PlaybackState state = update.playbackState;
                                positionMs = core.toWindowPositionMs(timeline, state.periodId, state.startPositionUs);
                            } else {
                                positionMs = update.playbackState.startPositionUs;
                            }
                        }
                    } else {
                        // With no pending discontinuity, the position stays unset and no
                        // discontinuity is reported.
                        positionMs = -9223372036854775807L;
                        discontinuity = false;
                    }
                    // Cleared before publishing so that the next counted-down update starts
                    // without a stale discontinuity.
                    core.pendingDiscontinuity = false;
                    core.updatePlaybackState(update.playbackState, 1, core.pendingPlayWhenReadyChangeReason, false,
                            discontinuity, core.pendingDiscontinuityReason, positionMs, -1);
                }
            }
            case 12 -> {
                ExoPlayerTask.ExoPlayerTaskRef ref = (ExoPlayerTask.ExoPlayerTaskRef) target;
                Exception error = (Exception) arg;
                ExoPlayerTask task = ref.task;
                task.onError(error);
            }
            case 13 -> {
                com.google.android.exoplayer2.drm.e.a_2 event = (com.google.android.exoplayer2.drm.e.a_2) target;
                ((com.google.android.exoplayer2.drm.e) arg).B(event.a, event.b);
            }
            case 15 -> {
                PlayerSource source = (PlayerSource) target;
                PlayerSource.CounterListener listener = (PlayerSource.CounterListener) arg;
                int count;
                // The count is read under the source's lock and the listener is called after the
                // lock is released, so the callback gets a snapshot and runs without holding the
                // lock.
                synchronized (source.lock) {
                    count = source.count;
                }
                listener.onCountChanged(count);
            }
            case 16 -> {
                ProgressiveMedia.ProgressiveMediaRef ref = (ProgressiveMedia.ProgressiveMediaRef) target;
                ProgressiveResult result = (ProgressiveResult) arg;
                ProgressiveMedia media = ref.media;
                media.onResult(result);
            }
            case 17 -> {
                ProgressiveMedia.ProgressiveMediaRef ref = (ProgressiveMedia.ProgressiveMediaRef) target;
                Exception error = (Exception) arg;
                ProgressiveMedia media = ref.media;
                media.onError(error);
            }
            case 18 -> {
                TaskProvider provider = (TaskProvider) target;
                TaskCompletionSource completionSource = (TaskCompletionSource) arg;
                // Any Exception from compute completes the source with that failure instead of
                // propagating. Otherwise the computed value becomes the result.
                try {
                    completionSource.setResult(provider.compute());
                } catch (Exception e) {
                    completionSource.setException(e);
                }
            }
            case 19 -> NativeAdRepository.i((Consumer) target, (Exception) arg);
            case 20 -> {
                com.smaato.sdk.richmedia.ad.a_2.c_2.a listener = (com.smaato.sdk.richmedia.ad.a_2.c_2.a) target;
                UrlLauncher launcher = (UrlLauncher) arg;
                com.smaato.sdk.richmedia.ad.a_2.c_2.a(listener.this$1, launcher);
                com.smaato.sdk.richmedia.ad.a_2.c_2 outer = listener.this$1;
                // The launcher call above runs in either case. Only the CLICK event depends on the
                // app being in the foreground; in the background it is only logged.
                boolean appInBackground = outer.this$0.appBackgroundDetector.isAppInBackground();
                com.smaato.sdk.richmedia.ad.a_2 ad = outer.this$0;
                if (appInBackground) {
                    ad.logger.info(LogDomain.AD, "skipping click event, because app is in background");
                } else {
                    ad.adInteractor.onEvent(AdStateMachine.Event.CLICK);
                }
            }
            case 21 -> com.smaato.sdk.video.vast.widget.element.VastElementView.g((VastElementView) target, (String) arg);
            case 22 -> {
                VASTParser.Background background = (VASTParser.Background) target;
                ImageView imageView = (ImageView) arg;
                // The GET request runs on the calling thread. Only a 200 response is posted to the
                // UI thread together with the image view; any other code is dropped without a log.
                HttpUtils.Response response = HttpUtils.getBitmapFromGetRequest(background.staticResource.uri);
                if (response.code == 200) {
                    ThreadUtils.postOnUiThread(new UiRunnable(imageView, response, 29));
                }
            }
            case 23 -> {
                VerizonVideoPlayer player = (VerizonVideoPlayer) target;
                VideoPlayer.VideoPlayerListener listener = (VideoPlayer.VideoPlayerListener) arg;
                player.b.remove(listener);
            }
            default -> VASAdsWebView.b((VASAdsWebView) target, (String) arg);
        }
    }
}
