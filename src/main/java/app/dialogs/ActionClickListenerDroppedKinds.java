/*
 * Click handling chosen by kind: each case casts the stored target to the view or controller it
 * was built for and passes it the clicked view to a static handler, except kind 7, which branches
 * on a row number read from its holder.
 */
package app.dialogs;

// Kinds of ActionClickListener that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.smaato.sdk.interstitial.InterstitialAdActivity;
import com.smaato.sdk.video.vast.player.VideoPlayerView;
import com.verizon.ads.vastcontroller.VASTVideoView;

final class ActionClickListenerDroppedKinds {
    void dropped() {
        switch (kind) {
            case 6:
                {
                    com.google.android.exoplayer2.ui.f_2.a((com.google.android.exoplayer2.ui.f_2) target,view);

                    return;
                }
            case 7:
                final com.google.android.exoplayer2.ui.f_2.g_2 settingsHolder = (com.google.android.exoplayer2.ui.f_2.g_2) target;
                final com.google.android.exoplayer2.ui.f_2 controlView = settingsHolder.this$0;
                final int position=settingsHolder.f();
                // The int from the holder's f() picks the branch: 0 and 1 each pass a different
                // field of the control view to the same method, and every other value calls
                // dismiss() instead.
                switch(position){
                        case 0:
                                controlView.f(controlView.s0);
                                return;
                        case 1:
                                controlView.f(controlView.x0);
                                return;
                        default:
                                controlView.t0.dismiss();
                                return;
                }
            case 8:InterstitialAdActivity.b((InterstitialAdActivity) this.target,view);
               return;
        }
    }

    /**
     * Kind 10 casts target to a VideoPlayerView; every other kind falls to default and treats
     * target as a VASTVideoView.
     */
    void dropped() {
        switch (kind) {
            case 10:
                final VideoPlayerView videoPlayerView= (VideoPlayerView) this.target;
                VideoPlayerView.g(videoPlayerView,view);
                return;
            default:
                VASTVideoView.b((VASTVideoView)this.target,view);
                return;
        }
    }

}
