package com.landetec.app;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/** What the tests share: WorkManager as the app's start sets it up, workers run by hand, waiting. */
public final class TestSupport {

    private static final Executor DIRECT = Runnable::run;

    private TestSupport() {
    }

    /** Runs WorkManager's tasks at once on the calling thread (what work-testing's executor does). */
    public static final class InstantTaskExecutor implements TaskExecutor {
        private final SerialExecutor background = new SerialExecutor(DIRECT);

        @Override
        public void postToMainThread(Runnable r) {
            r.run();
        }

        @Override
        public Executor getMainThreadExecutor() {
            return DIRECT;
        }

        @Override
        public void executeOnBackgroundThread(Runnable r) {
            r.run();
        }

        @Override
        public SerialExecutor getBackgroundExecutor() {
            return background;
        }
    }

    /** WorkManager on its test database, every enqueued work run at once (work-testing is not served). */
    public static void initWorkManager() {
        Context context = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setExecutor(DIRECT).setTaskExecutor(DIRECT).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new InstantTaskExecutor(), true));
    }

    /** Builds a worker with its input the way WorkManager does and runs it on this thread. */
    public static <W extends ListenableWorker> ListenableWorker.Result runWorker(Class<W> type, Data input) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, DIRECT, new InstantTaskExecutor(),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        ListenableWorker worker = type.getConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
        return worker.startWork().get();
    }

    /** Idles the main looper until the condition holds (background work posts back to it). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
