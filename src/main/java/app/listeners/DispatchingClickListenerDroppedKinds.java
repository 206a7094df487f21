/*
 * Two click dispatchers pick an action by kind, reading target as the object that kind needs and
 * using the clicked view. The first sends playback controls clicks and a video view click, and for
 * any other kind a "tap" event on a native ad component with the view's context. The second
 * forwards kind 3 to a static UI helper. Kind 4 turns text tracks off on the attached player by
 * adding track type 3 to the disabled set, then calls dismiss on t0.
 */
package app.listeners;

// Kinds of DispatchingClickListener that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.google.android.exoplayer2.ui.f_2;
import com.google.common.collect.p0_2;
import com.google.common.collect.x0;
import com.google.common.collect.z;
import com.verizon.ads.Logger;
import com.verizon.ads.vastcontroller.VASTVideoView;
import com.verizon.ads.verizonnativecontroller.VerizonNativeComponent;
import app.dialogs.ShareBottomSheet;
import app.tracks.TrackParameters;
import app.controls.PlaybackControlsHandler;
import app.player.MediaPlayer;
import app.config.RemoteConfig;

final class DispatchingClickListenerDroppedKinds {
    void dropped() {
        // Kinds other than 5 and 6 fall to the tap event.
        switch (kind) {
            case 5:
                PlaybackControlsHandler.handleClick((PlaybackControlsHandler) this.target, view);
                return;
            case 6:
                VASTVideoView videoView = (VASTVideoView) this.target;
                Logger logger = VASTVideoView.N;
                videoView.t();
                return;
            default:
                VerizonNativeComponent verizonNativeComponent = (VerizonNativeComponent) this.target;
                Logger logger2 = VerizonNativeComponent.g;
                Objects.requireNonNull(verizonNativeComponent);
                verizonNativeComponent.k(view.getContext(), "tap", null);
                return;
        }
    }

    void dropped() {
        switch (kind) {
            case 3:
                f_2.a((f_2) this.target, view);
                return;
            case 4:
                f_2.j_2 controlsListener = (f_2.j_2) this.target;
                MediaPlayer mediaPlayer = controlsListener.this$0$.O;
                // With no player attached the click does nothing, not even dismissing.
                if (mediaPlayer != null) {
                    TrackParameters param = mediaPlayer.getTrackSelectionParameters();
                    MediaPlayer playerToUpdate = controlsListener.this$0$.O;
                    TrackParameters.Builder paramBuilder = param.toBuilder();
                    // Builds the disabled track types set with the text track type (3) added
                    com.google.common.collect.s_2.a_2 typesBuilder = new z.a_2<>();
                    z<Integer> disabledTypes = param.disabledTrackTypes;
                    Objects.requireNonNull(disabledTypes);
                    typesBuilder.d(disabledTypes);
                    Integer textTrackType = 3;
                    Objects.requireNonNull(textTrackType);
                    typesBuilder.c(textTrackType);
                    int size = typesBuilder.b;
                    z disabledTypesWithText;
                    // The set is built by size: 0 gives the shared empty set p0_2.j, 1 a
                    // single-element x0 holding the first array slot, and more goes through z.j,
                    // after which b is set to the built set's size and c to true.
                    if (size != 0) {
                        if (size != 1) {
                            disabledTypesWithText = z.j(size, typesBuilder.a);
                            typesBuilder.b = disabledTypesWithText.size();
                            typesBuilder.c = true;
                        } else {
                            Object onlyType = typesBuilder.a[0];
                            Objects.requireNonNull(onlyType);
                            int c = z.c;
                            disabledTypesWithText = new x0<>(onlyType);
                        }
                    } else {
                        int c = z.c;
                        disabledTypesWithText = p0_2.j;
                    }
                    // Only disabled track types change; the other parameters are carried over
                    // through toBuilder().
                    playerToUpdate.setTrackSelectionParameters(paramBuilder.setDisabledTrackTypes(disabledTypesWithText).build());
                    // Dismissal comes only after the new parameters are applied.
                    controlsListener.this$0$.t0.dismiss();
                    return;
                }
                return;
        }
    }

}
