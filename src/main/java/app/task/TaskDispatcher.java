package app.task;

import app.repository.AppDataStore;

import blogger.model.Post2;

import com.landetec.app.service.modules.muv.MuvPostRecentWorker;

import retrofit2.Response;

// Runs one of several deferred actions, selected by kind.
public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Each kind expects particular runtime types for target, firstArg and secondArg. A mismatch
     * throws ClassCastException when run() executes, not at construction.
     */
    public TaskDispatcher(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // target is the worker whose queued request answered; its row is updated here.
                ((MuvPostRecentWorker) this.target).updateBloggerPost((AppDataStore) this.firstArg, (Response<Post2>) this.secondArg);
                return;
            // Kinds 1 to 6 and the default (ExoPlayer RTSP, Smaato interstitial and native ads, VAST
            // beacons) are library internals that no app code selects; they stand in
            // TaskDispatcherDroppedKinds, out of the build.
        }
    }
}
