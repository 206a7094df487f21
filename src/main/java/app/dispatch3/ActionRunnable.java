/*
 * Bundles many unrelated deferred actions into one Runnable. The constructor stores a target
 * object and an integer kind. run switches on the kind, casts the target to the type that kind
 * expects and performs one callback, notification or state change on it. Each kind must be paired
 * with an owner of the matching type, because a mismatch only shows up as a ClassCastException
 * when run executes. Kind 2 is the exception: it never returns and turns the calling thread into a
 * reference-cleanup loop.
 */
package app.dispatch3;

import com.smaato.sdk.core.ad.AdInteractor;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.image.ui.StaticImageAdContentView;
import com.smaato.sdk.interstitial.InterstitialAdActivity$b;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl$a;
import com.smaato.sdk.nativead.view.ViewVisibilityObserver;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl$a;
import com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.player.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoPlayerView;
import com.verizon.ads.VideoPlayer;
import com.verizon.ads.vastcontroller.VASTVideoView;
import com.verizon.ads.videoplayer.VerizonVideoPlayer;

import ads.BannerAdHolder;
import ads.BannerAdListenerTask;

import ad.callbacks.SecondaryActionConsumer;

import app.dispatch1.ViewActionConsumer;
import app.dispatch2.ViewConsumer;

import cleanup.ReferenceCleaner;

import listeners.ListenerConsumer;

import vastmeasurement.VastOmTracker;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 14, 16 and 17 have their own cases, and every other
     * value, 15 included, reaches the default branch.
     */
    public final int kind;
    public ActionRunnable(Object owner, int type) {
        kind = type;
        this.owner = owner;
    }

    /**
     * Target of the action; its runtime type must match what the branch for kind casts it to.
     */
    public final Object owner;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdInteractor.c((AdInteractor) this.owner);
                return;
            case 1:
                AppBackgroundAwareHandler.a((AppBackgroundAwareHandler) this.owner);
                return;
            case 2:
                // Polls released references forever and runs each one's registered action once.
                ReferenceCleaner workQueue = (ReferenceCleaner) this.owner;
                // The outer loop has no exit, so whichever thread runs kind 2 stays in it. The 100
                // ms sleep sets how often the queue is drained, and an interrupt only cuts one
                // sleep short rather than ending the loop.
                while (true) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException unused) {
                    }
                    while (true) {
                        // A null result means nothing is queued right now, so the inner loop
                        // breaks back to the sleep.
                        ReferenceCleaner.TrackedReference task = (ReferenceCleaner.TrackedReference) workQueue.queue.poll();
                        if (task == null) {
                            break;
                        }
                        // The processed flag makes each reference's action run at most once, even
                        // if the same reference is dequeued again.
                        if (!task.processed) {
                            task.processed = true;
                        } else {
                            continue;
                        }
                        Runnable runnable = null;
                        // Removing under the cleaner's own monitor keeps this map access
                        // consistent with any code that synchronizes on the same cleaner. remove
                        // returns null when no action was registered for the reference.
                        synchronized (workQueue) {
                            runnable = workQueue.cleanupActions.remove(task);
                        }
                        if (runnable != null) {
                            // The action runs after the lock is released, so a slow action does
                            // not hold the cleaner's monitor.
                            runnable.run();
                        }
                        task.clear();
                    }
                }
            case 3:
                ((StaticImageAdContentView) this.owner).showProgressIndicator(false);
                return;
            case 4:
                ((InterstitialAdActivity$b) this.owner).this$0.onClose();
                return;
            case 5:
                {
                    InterstitialCsmAdImpl$a listener = (InterstitialCsmAdImpl$a) this.owner;
                    listener.this$0.eventListener.onAdImpression(listener.this$0);
                    return;
                }
            case 6:
                ViewVisibilityObserver.a((ViewVisibilityObserver) this.owner);
                return;
            case 7:
                {
                    BannerAdHolder holder = (BannerAdHolder) this.owner;
                    // An ad that fails isValid is not shown; only a debug message is logged and no
                    // activity starts.
                    if (holder.ad.isValid()) {
                        // The same freshly supplied id is put into the registry with the ad and
                        // passed to the activity start call, which links the two.
                        String id = holder.idSupplier.get();
                        holder.registry.put(holder.ad, id);
                        RewardedInterstitialAdActivity.start(holder.context, id, holder.displaySettings);
                    } else {
                        holder.logger.debug(LogDomain.REWARDED,
                                "RewardedInterstitialAd is already shown on screen or expired. Please request new one.");
                    }
                    return;
                }
            case 8:
                {
                    BannerAdHolder holder = ((BannerAdListenerTask) this.owner).this$0;
                    holder.eventListener.onAdReward(holder);
                    return;
                }
            case 9:
                {
                    RewardedCsmAdImpl$a listener = (RewardedCsmAdImpl$a) this.owner;
                    listener.this$0.eventListener.onAdReward(listener.this$0);
                    return;
                }
            case 10:
                {
                    com.smaato.sdk.richmedia.ad.a_2.c_2 callback = (com.smaato.sdk.richmedia.ad.a_2.c_2) this.owner;
                    // Logs the invalid url, then applies the shared invalid-url view action and
                    // notifies the listener. Each of the last two steps runs only when its
                    // reference's get returns non-null, so a view or listener that is already gone
                    // is skipped.
                    callback.this$0.logger.error(LogDomain.AD, "The url seems to be invalid");
                    com.smaato.sdk.core.util.Objects.onNotNull((RichMediaAdContentView) callback.this$0.contentViewRef.get(),
                            ViewConsumer.invalidUrlViewAction);
                    com.smaato.sdk.core.util.Objects.onNotNull((BannerAdPresenter.Listener) callback.this$0.listener.get(),
                            new ListenerConsumer(callback, 1));
                    return;
                }
            case 11:
                {
                    com.smaato.sdk.richmedia.ad.b_2.d_2 callback = (com.smaato.sdk.richmedia.ad.b_2.d_2) this.owner;
                    // Same sequence as kind 10 for another enclosing object: log, view action on
                    // what l holds, then the consumer with code 20 applied to j when j is
                    // non-null.
                    callback.this$0.a.error(LogDomain.AD, "The url seems to be invalid");
                    com.smaato.sdk.core.util.Objects.onNotNull((RichMediaAdContentView) callback.this$0.l.get(),
                            ViewActionConsumer.invalidUrlViewAction);
                    com.smaato.sdk.core.util.Objects.onNotNull(callback.this$0.j, new SecondaryActionConsumer(callback, 20));
                    return;
                }
            case 12:
                ((MraidInteractor) this.owner).handleVisibilityParamsCheck();
                return;
            case 13:
                VastVideoPlayerPresenter.d((VastVideoPlayerPresenter) this.owner);
                return;
            case 14:
                VastVideoPlayerView.b((VastVideoPlayerView) this.owner);
                return;
            case 16:
                {
                    // When L is null nothing is fired. Any Throwable from pause is caught and
                    // logged, so this posted task never throws into the thread that runs it.
                    VastOmTracker tracker = ((VASTVideoView) this.owner).L;
                    if (tracker != null) {
                        try {
                            tracker.pause();
                            VASTVideoView.N.d("Fired OMSDK pause event.");
                        } catch (Throwable error) {
                            VASTVideoView.N.e("Error occurred firing OMSDK pause event.", error);
                        }
                    }
                    return;
                }
            case 17:
                ((VideoPlayer) this.owner).play();
                return;
            default:
                {
                    VerizonVideoPlayer player = (VerizonVideoPlayer) this.owner;
                    // Every listener in b receives onPaused with this player, in iteration order.
                    for (VideoPlayer.VideoPlayerListener listener : player.b) {
                        listener.onPaused(player);
                    }
                    return;
                }
        }
    }
}
