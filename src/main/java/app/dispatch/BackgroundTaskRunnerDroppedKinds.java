package app.dispatch;

// Kinds of BackgroundTaskRunner that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import app.detail.CallbackDispatcher;
import app.playback.AdWebController;
import app.playback.PlaybackController;
import app.progress.ProgressFragment;
import app.queue.ActionQueue;
import com.google.android.exoplayer2.source.dash.DashMediaSource;

final class BackgroundTaskRunnerDroppedKinds {
    public final int kind;
    public final Object target;

    public final void run() {
        switch (kind) {
            case 0: {
                PendingRequest request = (PendingRequest) this.target;
                // The callback receives whatever url and items hold at run time, including null.
                request.callback.onResult(request.url, request.items);
                return;
            }
            case 26: {
                ActionQueue actionQueue = (ActionQueue) this.target;
                // The new dispatcher is queued on the queue's own dispatcher rather than run here.
                actionQueue.dispatcher.enqueue(new CallbackDispatcher(actionQueue, 15));
                return;
            }
            case 27: {
                DashMediaSource dashMediaSource = (DashMediaSource) this.target;
                int n = DashMediaSource.P;
                dashMediaSource.G();
                return;
            }
            case 28:
                ((PlaybackController) (AdWebController.PlaybackHostBuilder) this.target).start();
                return;
            // Any kind outside 0 to 28 lands here and treats the target as a ProgressFragment.
            default: {
                ProgressFragment progressFragment = (ProgressFragment) this.target;
                Object lock = ProgressFragment.LOCK;
                progressFragment.setLoading(false);
                return;
            }
        }
    }
}
