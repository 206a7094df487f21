/*
 * Runs one deferred action, picked by the final kind field, and passes the fields first and second
 * to it as arguments. Each branch casts both fields to its own types, does its work and then
 * returns or throws, so each call runs exactly one action. Some branches check their arguments
 * before use. Others catch failures and log them or pass them on. Unmatched kinds, including 2
 * through 14, fall to the last branch, which treats the pair as a video component and its player.
 */
package app.fragments;

// Kinds of TaskRunnable that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.os.Looper;

import checks.NullChecks;

import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.network.Callback;
import com.smaato.sdk.core.network.Response;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.NativeAdResponse;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.video.vast.player.VastVideoPlayerPresenter;
import com.verizon.ads.Logger;
import com.verizon.ads.VideoPlayer;
import com.verizon.ads.verizonnativecontroller.VerizonNativeVideoComponent;

import decoder.DecoderStats;

import dispatch.ResultCallback;

import playback.RendererListener;

import player.MediaFormat;
import player.PlayerException;
import player.PlayerInternals;
import player.QueuedMessage;

import playerutil.DeviceInfo;
import playerutil.PlayerLog;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

final class TaskRunnableDroppedKinds {
    /**
     * Chooses the branch in run. Any value outside 0, 1 and 15 through 23 takes the default
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public final void run() {
        switch (this.kind) {
            case 0: {
                StrictModeRules.Policy policy = (StrictModeRules.Policy) this.first;
                FragmentException violation = (FragmentException) this.second;
                // Both checks run before the listener is reached, and they name the parameters
                // "$policy" and "$violation".
                NullChecks.checkParameter(policy, "$policy");
                NullChecks.checkParameter(violation, "$violation");
                policy.listener.onViolation(violation);
                return;
            }
            case 1: {
                ResultCallback callback = (ResultCallback) this.first;
                String result = (String) this.second;
                // The result goes out with a new empty list as the second argument, so no list is
                // shared between calls.
                callback.listener.onResult(result, new ArrayList<>(0));
                return;
            }
            case 15: {
                PlayerInternals internals = (PlayerInternals) this.first;
                QueuedMessage message = (QueuedMessage) this.second;
                // A null internals fails here with NullPointerException before any message is
                // delivered.
                Objects.requireNonNull(internals);
                try {
                    internals.deliverMessage(message);
                    return;
                } catch (PlayerException playerException) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", playerException);
                    // run declares no checked exceptions, so the PlayerException is logged under
                    // the ExoPlayerImplInternal tag and rethrown wrapped in a RuntimeException.
                    throw new RuntimeException(playerException);
                }
            }
            case 16: {
                RendererListener.Dispatcher dispatcher = (RendererListener.Dispatcher) this.first;
                DecoderStats stats = (DecoderStats) this.second;
                Objects.requireNonNull(dispatcher);
                // takes the lock once so the latest stats are visible to this thread
                synchronized (stats) {}
                RendererListener listener = dispatcher.listener;
                int apiLevel = DeviceInfo.apiLevel;
                listener.report(stats);
                return;
            }
            case 17: {
                com.google.android.exoplayer2.drm.b_2.e reference = (com.google.android.exoplayer2.drm.b_2.e) this.first;
                MediaFormat format = (MediaFormat) this.second;
                com.google.android.exoplayer2.drm.b_2 manager = reference.this$0;
                // Work is done only while the manager's p is nonzero and the reference's c flag is
                // unset. Otherwise the branch returns without changes.
                if (manager.p != 0 && !reference.c) {
                    Looper looper = manager.t;
                    Objects.requireNonNull(looper);
                    // The looper is null-checked before e is called. The result is stored in b,
                    // and only then is the reference added to the manager's n.
                    reference.b = manager.e(looper, reference.a, format, false);
                    reference.this$0.n.add(reference);
                }
                return;
            }
            case 18: {
                com.google.android.exoplayer2.drm.e.a_2 event = (com.google.android.exoplayer2.drm.e.a_2) this.first;
                ((com.google.android.exoplayer2.drm.e) this.second).o0(event.a, event.b);
                return;
            }
            case 19:
                AppBackgroundAwareHandler.b((AppBackgroundAwareHandler) this.first, (Runnable) this.second);
                return;
            case 20: {
                com.smaato.sdk.core.network.h_2 call = (com.smaato.sdk.core.network.h_2) this.first;
                Callback cb = (Callback) this.second;
                Objects.requireNonNull(call);
                Response response;
                try {
                    // When call() itself fails, only onFailure runs, with the exception converted
                    // through c. onResponse is never reached.
                    response = call.call();
                } catch (Exception exception) {
                    cb.onFailure(call, call.c(exception));
                    return;
                }
                try {
                    try {
                        // If onResponse throws, the response is still closed. A failure while
                        // closing is attached to the original as suppressed, and the original is
                        // rethrown.
                        cb.onResponse(call, response);
                    } catch (Throwable throwable) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            throwable.addSuppressed(closeError);
                        }
                        throw throwable;
                    }
                    // On success the response is closed only after onResponse returns, so the
                    // callback can read it first.
                    response.close();
                } catch (Exception exception) {
                    // Exceptions from onResponse or from close land here, so onFailure can follow
                    // a call that already reached onResponse. Errors are not caught here and
                    // escape run.
                    cb.onFailure(call, call.c(exception));
                }
                return;
            }
            case 21:
                Threads.b((Runnable) this.first, (AtomicBoolean) this.second);
                return;
            case 22:
                NativeAdRepository.b((Consumer) this.first, (NativeAdResponse) this.second);
                return;
            case 23:
                VastVideoPlayerPresenter.e((VastVideoPlayerPresenter) this.first, (UrlLauncher) this.second);
                return;
            default: {
                VerizonNativeVideoComponent component = (VerizonNativeVideoComponent) this.first;
                VideoPlayer videoPlayer = (VideoPlayer) this.second;
                Logger logger = VerizonNativeVideoComponent.D;
                Objects.requireNonNull(component);
                // The player's duration is stored on the component before the follow-up task is
                // created.
                component.u = videoPlayer.getDuration();
                com.verizon.ads.verizonnativecontroller.e task = new com.verizon.ads.verizonnativecontroller.e(component, 2);
                // When s is set, the task runs at once on this thread. Otherwise it is appended to
                // n instead of running.
                if (component.s != null) {
                    task.run();
                } else {
                    component.n.add(task);
                }
                return;
            }
        }
    }
}
