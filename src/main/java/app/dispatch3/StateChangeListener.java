/*
 * Forwards state machine transitions to one of three handlers chosen by kind, casting the from and
 * to states to the state type that handler uses.
 */
package app.dispatch3;

import com.smaato.sdk.core.ad.AdInteractor;
import com.smaato.sdk.core.ad.AdStateMachine;
import com.smaato.sdk.core.util.Metadata;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.vast.player.VastVideoPlayerPresenter;

import vastplayer.PlayerState;
import videoad.ShareDialogFragment$PlayerEventListener;

public final class StateChangeListener implements StateMachine.Listener {
    public final int kind;
    public StateChangeListener(Object owner, int type) {
        kind = type;
        this.owner = owner;
    }

    public final Object owner;

    @Override
    public final void onStateChanged(Object from, Object to, Metadata meta) {
        // Kinds 0 and 1 expect AdStateMachine states; every other kind expects PlayerState values
        // and a VastVideoPlayerPresenter owner.
        switch (kind) {
            case 0:
                AdInteractor.b((AdInteractor) this.owner, (AdStateMachine.State) from, (AdStateMachine.State) to, meta);
                return;
            case 1:
                {
                    ShareDialogFragment$PlayerEventListener listener = (ShareDialogFragment$PlayerEventListener) this.owner;
                    AdStateMachine.State newState = (AdStateMachine.State) to;
                    // Only the target state matters here. Any transition whose new state is
                    // TO_BE_DELETED calls onAdError once, and from and meta are ignored.
                    if (newState == AdStateMachine.State.TO_BE_DELETED) {
                        listener.this$0.onAdError();
                    }
                    return;
                }
            default:
                VastVideoPlayerPresenter.g((VastVideoPlayerPresenter) this.owner, (PlayerState) from, (PlayerState) to, meta);
                return;
        }
    }
}
