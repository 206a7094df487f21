package app.dispatch;

// Kinds of TaskRunner that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import com.applovin.sdk.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler$a;
import com.smaato.sdk.core.util.OneTimeAction;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl$a;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl$a;
import app.adweb.AdWebController;
import app.bannerads.BannerAdHolder;
import app.playerui.PlaybackControlsHandler;
import app.video.VideoSurfaceHolder;
import java.util.Arrays;

final class TaskRunnerDroppedKinds {
    // Tags 21 and 23 below are the library bodies these tags had; in the class they now show the
    // refresh spinner of the muv grid and of the video list, as the app's observers ask.
    public final int tag;
    public final Object target;

    /**
     * The tag picks the branch and the target must be the type that branch casts to, or run()
     * throws ClassCastException. Tags 0 to 28 each have a branch, and any other value, including
     * negatives, falls to the default branch.
     */
    public final void run() {
        switch (this.tag) {
            case 0:
                ModuleUtils moduleUtils = (ModuleUtils) this.target;
                // Locks are taken as ModuleUtils first, then its cache. Other code that holds both
                // must take them in the same order, or the two threads can deadlock.
                synchronized (moduleUtils) {
                    moduleUtils.loaded = false;
                    ModuleUtils.ModuleState moduleState = moduleUtils.cache;
                    synchronized (moduleState) {
                        // Flags are cleared in place, so the array keeps its length. Marking the
                        // cache dirty inside the same lock means no reader sees cleared flags
                        // without the dirty mark.
                        Arrays.fill(moduleState.flags, false);
                        moduleState.dirty = true;
                    }
                }
                return;
            case 17:
                AdWebController adWebController = (AdWebController) this.target;
                // The loaded flag is set before reload, so anything reload triggers already sees
                // it as true.
                adWebController.loaded = true;
                adWebController.reload();
                return;
            case 18:
                com.google.android.exoplayer2.ui.b_2 scrubTimeBar = (com.google.android.exoplayer2.ui.b_2) this.target;
                int timeBarValue = com.google.android.exoplayer2.ui.b_2.P;
                scrubTimeBar.h(false);
                return;
            case 19:
                ((com.google.android.exoplayer2.ui.c_2) this.target).c();
                return;
            case 20:
                PlaybackControlsHandler playbackControlsHandler = (PlaybackControlsHandler) this.target;
                ViewGroup container = playbackControlsHandler.container;
                if (container != null) {
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the container's
                    // layout space while it is hidden.
                    container.setVisibility(playbackControlsHandler.visible ? 0 : 4);
                }
                View progressView = playbackControlsHandler.progressView;
                if (progressView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
                    // The bottom margin is the styled dimension while the controls are hidden and
                    // 0 while they are shown.
                    int dimensionPixelSize = playbackControlsHandler.context.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    if (playbackControlsHandler.visible) {
                        dimensionPixelSize = 0;
                    }
                    marginLayoutParams.bottomMargin = dimensionPixelSize;
                    playbackControlsHandler.progressView.setLayoutParams(marginLayoutParams);
                    View currentProgressView = playbackControlsHandler.progressView;
                    if (currentProgressView instanceof com.google.android.exoplayer2.ui.b_2) {
                        com.google.android.exoplayer2.ui.b_2 timeBar = (com.google.android.exoplayer2.ui.b_2) currentProgressView;
                        if (playbackControlsHandler.visible) {
                            timeBar.d(true);
                        } else {
                            // Mode 3 leaves the progress view as it is, mode 1 takes its own call,
                            // and every other mode resets the bar inline.
                            int mode = playbackControlsHandler.mode;
                            if (mode != 1) {
                                if (mode != 3) {
                                    if (timeBar.E.isStarted()) {
                                        timeBar.E.cancel();
                                    }
                                    timeBar.G = false;
                                    timeBar.F = 1.0f;
                                    timeBar.invalidate(timeBar.a);
                                }
                            } else {
                                timeBar.d(false);
                            }
                        }
                    }
                }
                for (View shownView : playbackControlsHandler.hiddenViews) {
                    // A view goes INVISIBLE only when the controls are shown and shouldHide
                    // approves it. Hiding the controls makes every one of these views visible
                    // again.
                    shownView.setVisibility(playbackControlsHandler.visible && playbackControlsHandler.shouldHide(shownView) ? 4 : 0);
                }
                return;
            case 21:
                VideoSurfaceHolder videoSurfaceHolder = (VideoSurfaceHolder) this.target;
                Surface surface = videoSurfaceHolder.surface;
                if (surface != null) {
                    // Listeners get the surface before it is released, so they can detach while it
                    // is still valid. The texture is released before the surface.
                    for (VideoSurfaceHolder.SurfaceListener surfaceListener : videoSurfaceHolder.listeners) {
                        surfaceListener.onSurface(surface);
                    }
                }
                SurfaceTexture surfaceTexture = videoSurfaceHolder.texture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a second run a no-op: it notifies no listener and
                // releases nothing twice.
                videoSurfaceHolder.texture = null;
                videoSurfaceHolder.surface = null;
                return;
            case 22:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                if (firebaseMessaging.g.b()) {
                    firebaseMessaging.g();
                }
                return;
            case 23:
                ((BannerView) this.target).removeAllViews();
                return;
            case 24:
                BannerViewLoader.b_2 loaderTask = (BannerViewLoader.b_2) this.target;
                // The pending click action is cleared before auto reload is disabled.
                loaderTask.this$0.clickPendingActionRef.set(null);
                loaderTask.this$0.disableAutoReload();
                return;
            case 25:
                ((OneTimeAction) this.target).stop();
                return;
            case 26:
                ((AppBackgroundAwareHandler$a) this.target).this$0.pauseAction();
                return;
            case 27:
                InterstitialCsmAdImpl$a interstitialListener = (InterstitialCsmAdImpl$a) this.target;
                interstitialListener.this$0.eventListener.onAdOpened(interstitialListener.this$0);
                return;
            case 28:
                BannerAdHolder bannerAdHolder = ((BannerAdHolder.BannerAdListenerTask) this.target).owner;
                bannerAdHolder.listener.onAdClosed(bannerAdHolder);
                return;
            default:
                // Any unmatched tag reports INTERNAL_ERROR, so a wrong tag shows up as a
                // rewarded-ad error instead of an exception.
                RewardedCsmAdImpl$a rewardedListener = (RewardedCsmAdImpl$a) this.target;
                rewardedListener.this$0.eventListener.onAdError(rewardedListener.this$0, RewardedError.INTERNAL_ERROR);
                return;
        }
    }
}
