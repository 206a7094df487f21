package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides shared background executors.
 */
public class BackgroundExecutors {

    /** Used in tasks where runtime must happen in serial order. */
    public final Executor serialExecutor;

    /** Used in tasks where runtime can happen in non-deterministic order or concurrently. */
    public final Executor parallelExecutor;

    /**
     * Each instance starts its own single-thread executor and 3-thread pool, and nothing here
     * shuts them down. Sharing one instance avoids piling up threads.
     */
    public BackgroundExecutors() {
        ExecutorService serialService = Executors.newSingleThreadExecutor();
        // At most three tasks run at once; further tasks wait in the pool's queue.
        ExecutorService parallelService = Executors.newFixedThreadPool(3);

        new Handler(Looper.getMainLooper());
        this.serialExecutor = serialService;
        this.parallelExecutor = parallelService;
    }
}
