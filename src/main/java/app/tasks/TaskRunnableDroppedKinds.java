/*
 * Runs one deferred call per object: taskType picks the branch, and target, payload and extra hold
 * the receiver and arguments, each cast to the types that branch expects. Cases 3 to 9 have their
 * own branches; any other taskType, such as 0, 1, 2 or 10, runs the default branch. Branches 6, 7
 * and 9 forward all three fields to a static method.
 */
package app.tasks;

// Kinds of TaskRunnable that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import ak.d_2;
import ak.g_2;
import ak.y_2;

import android.os.Handler;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.execution.NetworkTask;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

import p9.g0_2;

import java.io.IOException;
import java.util.Set;

import s7.j0_2;

import s8.r_2;
import s8.x_2;

import t8.b_2;

import u7.k_2;

import v7.i_2;

final class TaskRunnableDroppedKinds {
    public final int taskType;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public final void run() {
        switch (taskType) {
            case 3: {
                k_2.a_2 dispatcher = (k_2.a_2) target;
                j0_2 value = (j0_2) payload;
                i_2 detail = (i_2) extra;
                k_2 listener = dispatcher.b;
                int initValue = g0_2.a;
                // x receives the value before h gets the value together with the detail.
                listener.x(value);
                dispatcher.b.h(value, detail);
                return;
            }
            case 4: {
                x_2.a_2 dispatcher = (x_2.a_2) target;
                x_2 listener = (x_2) payload;
                r_2 data = (r_2) extra;
                // The dispatcher's own fields a and b go ahead of data as the call's first two
                // arguments.
                listener.l0(dispatcher.a, dispatcher.b, data);
                return;
            }
            case 5: {
                Objects.requireNonNull((b_2.a_2) target);
                // Always throws a NullPointerException.
                throw null;
            }
            case 6: {
                NetworkTask.b((Supplier) target, (NetworkTask) payload, (Consumer) extra);
                return;
            }
            case 7: {
                Interstitial.a((EventListener) target, (String) payload, (String) extra);
                return;
            }
            case 8: {
                gh.k_2 adLoader = (gh.k_2) target;
                com.smaato.sdk.rewarded.EventListener listener = (com.smaato.sdk.rewarded.EventListener) payload;
                AdPresenter adPresenter = (AdPresenter) extra;
                gh.d_2 factory = adLoader.d.a;
                // A new UI handler is created on every run of this branch, not reused.
                Handler handler = Threads.newUiHandler();
                Logger logger = adLoader.d.f;
                // Throws ClassCastException when extra holds an AdPresenter of another kind.
                RewardedCsmAdPresenter presenter = (RewardedCsmAdPresenter) adPresenter;
                // factory is only checked for null; the ad object is built directly from handler,
                // logger, presenter and listener.
                Objects.requireNonNull(factory);
                listener.onAdLoaded(new RewardedCsmAdImpl(handler, logger, presenter, listener));
                return;
            }
            case 9: {
                VastEventTracker.b((VastEventTracker) target, (Set) payload, (PlayerState) extra);
                return;
            }
            default: {
                g_2.b_2.a task = (g_2.b_2.a) target;
                d_2 consumer = (d_2) payload;
                y_2 response = (y_2) extra;
                // The cancel check picks exactly one callback: when canceled, consumer.b with
                // IOException("Canceled"); otherwise consumer.a with the response.
                boolean canceled = task.this$0.b.t();
                g_2.b_2 c = task.this$0;
                if (canceled) {
                    consumer.b(c, new IOException("Canceled"));
                } else {
                    consumer.a(c, response);
                }
                return;
            }
        }
    }
}
