/*
 * Runs one deferred call per object: kind picks the branch, and target, firstArg and secondArg
 * carry that branch's receiver and arguments. Each branch casts the three fields to its own types,
 * so they must be set together with a matching kind, or a ClassCastException follows. Kinds 1 to 6
 * have their own branches; every other value, including 0 and negatives, takes the default branch
 * to VastBeaconTracker.a.
 */
package app.task;

// Kinds of TaskDispatcher that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.net.Uri;
import android.widget.ImageView;

import com.google.android.exoplayer2.source.rtsp.f_2;
import com.google.android.exoplayer2.source.rtsp.g_2;
import com.google.common.collect.u_2;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenter;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.video.vast.model.VastBeaconEvent;
import com.smaato.sdk.video.vast.tracking.VastBeaconTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

import app.dispatch.e;

import java.util.Objects;

import p9.g0_2;

import q9.q;

import s7.j0_2;
import s7.t0_2;

import v7.i_2;

final class TaskDispatcherDroppedKinds {
    /**
     * Set once at construction and only read by run; it decides which casts the other three fields
     * must satisfy.
     */
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Each branch returns at its end, and no state changes between runs beyond what the called
     * objects keep.
     */
    public final void run() {
        switch (this.kind) {
            case 1:
                ((t0_2) this.target).c.R(((u_2.a_2) this.firstArg).f(), (s8.u_2.b_2) this.secondArg);
                return;
            case 2:
                com.google.android.exoplayer2.source.rtsp.b_2 rtspTask = (com.google.android.exoplayer2.source.rtsp.b_2) this.target;
                String value = (String) this.firstArg;
                com.google.android.exoplayer2.source.rtsp.a_2 dataChannel = (com.google.android.exoplayer2.source.rtsp.a_2) this.secondArg;
                // The string goes onto the listener reached through the task's field, before any
                // channel handling.
                f_2.d_2 periodListener = (f_2.d_2) ((e) rtspTask.c).b;
                periodListener.c = value;
                g_2.b_2 channelListener = dataChannel.i();
                // A registration happens only when the data channel yields a listener; it is
                // stored in the client's map under the channel's id and the flag is set.
                if (channelListener != null) {
                    com.google.android.exoplayer2.source.rtsp.d_2 client = periodListener.this$0.d;
                    int channelId = dataChannel.d();
                    client.j.c.put(channelId, channelListener);
                    periodListener.this$0.v = true;
                }
                // Called on both paths, whether or not a listener was registered above.
                periodListener.this$0.i();
                return;
            case 3:
                g_2.g_3 sender = (g_2.g_3) this.target;
                byte[] bytes = (byte[]) this.firstArg;
                // A null target fails here with a NullPointerException, before any bytes are
                // written.
                Objects.requireNonNull(sender);
                try {
                    sender.a.write(bytes);
                    return;
                } catch (Exception e) {
                    if (!sender.this$0.f) {
                        Objects.requireNonNull(sender.this$0.a);
                    }
                }
                return;
            case 4:
                q.a_2 dispatcher = (q.a_2) this.target;
                j0_2 input = (j0_2) this.firstArg;
                i_2 details = (i_2) this.secondArg;
                q targetListener = dispatcher.b;
                int ignoredValue = g0_2.a;
                // Passes input to w before the second call gets both input and details.
                targetListener.w(input);
                dispatcher.b.c(input, details);
                return;
            case 5:
                com.smaato.sdk.interstitial.a_2 interstitial = (com.smaato.sdk.interstitial.a_2) this.target;
                EventListener eventListener = (EventListener) this.firstArg;
                InterstitialCsmAdPresenter interstitialCsmAdPresenter = (InterstitialCsmAdPresenter) this.secondArg;
                Objects.requireNonNull(interstitial);
                // A valid presenter gives onAdLoaded with a new InterstitialCsmAdImpl built from
                // the presenter and listener; otherwise onAdFailedToLoad reports
                // CREATIVE_RESOURCE_EXPIRED with the presenter's publisher and ad space ids.
                if (interstitialCsmAdPresenter.isValid()) {
                    eventListener.onAdLoaded(new InterstitialCsmAdImpl(interstitialCsmAdPresenter, eventListener));
                    return;
                }
                eventListener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.CREATIVE_RESOURCE_EXPIRED, interstitialCsmAdPresenter.getPublisherId(), interstitialCsmAdPresenter.getAdSpaceId()));
                return;
            case 6:
                NativeAdRepository.l((NativeAdRepository) this.target, (Uri) this.firstArg, (ImageView) this.secondArg);
                return;
            default:
                VastBeaconTracker.a((VastBeaconTracker) this.target, (VastBeaconEvent) this.firstArg, (PlayerState) this.secondArg);
                return;
        }
    }
}
