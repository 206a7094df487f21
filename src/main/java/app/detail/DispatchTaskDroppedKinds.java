/*
 * Runs one queued action chosen by its action code: each case casts the held target and argument
 * to the types that code expects and calls into them, then returns, so no case falls through into
 * the next. The work ranges from forwarding a player error or a media message, through swapping
 * the texture behind a video surface and adding to a set that may not be resolved yet, to
 * subscribing a flow and passing ad events on. Every action reads only its own target and
 * argument, so they share no state.
 */
package app.detail;

// Kinds of DispatchTask that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.flow.ops.FlowSubscribeOn;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.tracker.VisibilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.NativeAdResponse;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl$a;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.verizon.ads.Logger;
import com.verizon.ads.VideoPlayer;
import com.verizon.ads.support.VideoViewabilityRuleComponent;
import com.verizon.ads.utils.HttpUtils;
import com.verizon.ads.vastcontroller.VASTVideoView;
import components.DeferredSet;
import entries.EntryData;
import media.PlaylistEntry;
import muv.MuvPost;
import muv.MuvPostSummary;
import placeholder.PlaceholderFragment;
import playback.PlayerController;
import progressive.ProgressiveMedia;
import provider.Provider;
import saved.SavedVideo;
import surface.VideoSurfaceHolder;
import util.UriUtils;
import youtube.BaseListFragment;
import java.util.Set;

final class DispatchTaskDroppedKinds {
    void dropped() {
        // The action code picks exactly one branch, and the cast in that branch must match what
        // was stored for that code, or a ClassCastException follows.
        switch (action) {
            case 9: {
                PlayerController.ErrorCallback callback = (PlayerController.ErrorCallback) this.target;
                Exception error = (Exception) this.argument;
                // The error is handed to the controller the callback belongs to, not to the
                // callback itself.
                PlayerController controller = callback.controller;
                int sdkInt = UriUtils.SDK_INT;
                controller.onError(error);
                return;
            }
            case 10: {
                com.google.android.exoplayer2.drm.e.a_2 request = (com.google.android.exoplayer2.drm.e.a_2) this.target;
                ((com.google.android.exoplayer2.drm.e) this.argument).H(request.a, request.b);
                return;
            }
            case 11:
                android.support.v4.media.c_2.s(this.target);
                throw null;
            case 12: {
                ProgressiveMedia.ProgressiveMediaRef ref = (ProgressiveMedia.ProgressiveMediaRef) this.target;
                String message = (String) this.argument;
                // Like case 9, the work is passed on to the object the reference holds.
                ProgressiveMedia media = ref.media;
                int sdkInt = UriUtils.SDK_INT;
                media.process(message);
                return;
            }
            case 13: {
                VideoSurfaceHolder holder = (VideoSurfaceHolder) this.target;
                SurfaceTexture texture = (SurfaceTexture) this.argument;
                // The old texture and surface are captured before the fields are overwritten, so
                // they can be released afterwards.
                SurfaceTexture oldTexture = holder.surfaceTexture;
                Surface oldSurface = holder.surface;
                // The new Surface wraps the incoming texture, so every listener gets a surface
                // that draws into it.
                Surface surface = new Surface(texture);
                holder.surfaceTexture = texture;
                holder.surface = surface;
                // Listeners move to the new surface before the old ones are released.
                for (VideoSurfaceHolder.SurfaceListener listener : holder.listeners) {
                    listener.onSurfaceChanged(surface);
                }
                // On the first texture there is nothing to release, which is why both old values
                // are checked for null.
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
            case 14: {
                DeferredSet set = (DeferredSet) this.target;
                Provider provider = (Provider) this.argument;
                Object value = provider;
                // Locked on the set, so choosing between pending and resolved and adding happen as
                // one step for other code holding the same lock.
                synchronized (set) {
                    // Before resolution the provider itself is kept, afterwards its value
                    Set destination;
                    // A null resolved set means resolution has not happened yet, so the raw
                    // provider is kept for later.
                    if (set.resolved == null) {
                        destination = set.pending;
                    } else {
                        destination = set.resolved;
                        // provider.get() runs while the lock is held.
                        value = provider.get();
                    }
                    // Both destinations are Sets, so a value equal to one already present is
                    // stored only once.
                    destination.add(value);
                }
                return;
            }
            case 15:
                BannerViewLoader.f((BannerViewLoader) this.target, (AdPresenter) this.argument);
                return;
            case 16: {
                FlowSubscribeOn flow = (FlowSubscribeOn) this.target;
                FlowSubscribeOn.SubscribeOnSubscriber subscriber = (FlowSubscribeOn.SubscribeOnSubscriber) this.argument;
                // The subscribe call runs on whatever thread executes this action, which is what
                // makes the subscription happen on that thread.
                flow.source.subscribe(subscriber);
                return;
            }
            case 17:
                VisibilityTracker.a((VisibilityTracker) this.target, (VisibilityTracker.b_2) this.argument);
                return;
            case 18:
                NativeAdRepository.c((Consumer) this.target, (NativeAdResponse) this.argument);
                return;
            case 19:
                NativeAdRepository.h((Consumer) this.target, (Exception) this.argument);
                return;
            case 20: {
                RewardedCsmAdImpl$a listener = (RewardedCsmAdImpl$a) this.target;
                RewardedCsmAdPresenter presenter = (RewardedCsmAdPresenter) this.argument;
                // A null listener throws here, before the presenter is released or any event is
                // sent.
                Objects.requireNonNull(listener);
                // The presenter is released before the close event reaches the listener.
                presenter.release();
                listener.this$0.eventListener.onAdClosed(listener.this$0);
                return;
            }
            case 21:
                VideoViewabilityRuleComponent.j((VideoViewabilityRuleComponent) this.target, (VideoPlayer) this.argument);
                return;
            // Any action code not listed above, such as 22 or a negative one, lands here.
            default: {
                VASTVideoView videoView = (VASTVideoView) this.target;
                HttpUtils.Response response = (HttpUtils.Response) this.argument;
                Logger logger = VASTVideoView.N;
                // A null view throws here, before any image view is created or attached.
                Objects.requireNonNull(videoView);
                // The image view is built from the video view's own context, so it belongs to the
                // same window.
                ImageView imageView = new ImageView(videoView.getContext());
                // The companion bitmap comes straight from the fetched response; a null bitmap
                // leaves the view empty.
                imageView.setImageBitmap(response.bitmap);
                imageView.setOnClickListener(new com.verizon.ads.vastcontroller.a_2(videoView, 1));
                // Code that later looks this view up by tag has to use this exact string.
                imageView.setTag("mmVastVideoView_companionImageView");
                FrameLayout.LayoutParams layoutParams
                        = new FrameLayout.LayoutParams(-1, -1);
                videoView.j.setBackgroundColor(videoView.k(videoView.F.staticResource));
                // The image is added only after the container's background is set, so the colour
                // shows around the bitmap wherever it does not cover the area.
                videoView.j.addView(imageView, layoutParams);
                return;
            }
        }
    }

}
