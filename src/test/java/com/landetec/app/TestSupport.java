package com.landetec.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.landetec.app.db.AppDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.RemoteConfigs;
import app.model3.FeedSource;
import app.repository.AppDataStore;
import app.seed.Dispatchers;
import model.SubModuleItem;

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
        // Robolectric's ApplicationInfo has no process name; without a default process name the
        // greedy scheduler takes the test for a secondary process and never starts enqueued work.
        Configuration config = new Configuration.Builder().setExecutor(DIRECT).setTaskExecutor(DIRECT)
                .setDefaultProcessName(context.getPackageName()).build();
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

    /** The app's database, as MyApplication.getRepository opens it. */
    public static AppDatabase database() {
        return (AppDatabase) ((MyApplication) RuntimeEnvironment.getApplication()).getRepository().database;
    }

    /** Runs the call on a thread of its own (Room refuses the main thread) and waits for it. */
    public static <T> T inBackground(Callable<T> call) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(call).get(60, TimeUnit.SECONDS);
        } finally {
            thread.shutdown();
        }
    }

    /** One feed of module_feeds.json, fetched, notified, searched and shown at home; its site is the url's root. */
    public static String feed(String name, String url, boolean isJson) {
        String web = url.substring(0, url.indexOf('/', url.indexOf("//") + 2) + 1);
        return "{\"name\":\"" + name + "\",\"url\":\"" + url + "\",\"web\":\"" + web + "\",\"maxResults\":25,"
                + "\"isFetch\":true,\"isNotify\":true,\"isJson\":" + isJson + ",\"isSearch\":true,\"isShowInHome\":true}";
    }

    /**
     * Replaces the feed rows as the app does with module_feeds.json from remote config
     * (RemoteConfigs.reloadFeeds, one category "News"), on the app's serial executor behind the
     * seed that the first open queues there; returns the stored feed rows.
     */
    public static List<FeedSource> storeFeeds(String... feeds) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String json = "{\"version\":\"test\",\"defaultsFeeds\":[{\"name\":\"Test\",\"id\":\"test\",\"categories\":"
                + "[{\"title\":\"News\",\"isExpanded\":true,\"feeds\":[" + String.join(",", feeds) + "]}]}]}";
        onSerial(app, () -> database().getOpenHelper().getWritableDatabase());
        return onSerial(app, () -> {
            RemoteConfigs.reloadFeeds(app, json);
            return database().feedEntryDao().getAllEntries();
        });
    }

    /**
     * Replaces the video module's tabs with these YouTube kinds (channel or playlist ids, each its
     * own title) as the app reads module_video.json (Dispatchers.buildVideo), on the app's serial
     * executor behind the seed; returns the stored YouTube rows.
     */
    public static List<SubModuleItem> storeYoutubeKinds(String... kindIds) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < kindIds.length; i++) {
            kinds.add("{\"kindId\":\"" + kindIds[i] + "\",\"title\":\"" + kindIds[i] + "\",\"order\":" + i + ",\"isEnabled\":true}");
        }
        String json = "{\"version\":\"test\",\"module\":{\"sub_module_youtube\":{\"kinds\":[" + String.join(",", kinds) + "]}}}";
        onSerial(app, () -> database().getOpenHelper().getWritableDatabase());
        return onSerial(app, () -> {
            database().subModuleDao().saveAll(Dispatchers.buildVideo(app, database(), json));
            return database().subModuleDao().getBySubModuleId("sub_module_youtube");
        });
    }

    /**
     * Activates these remote config values (a JSON object of key -> value) as the app's fetch does:
     * the stand-in reads them from remote.config.url, which is cleared again, so that later fetches
     * fail and keep them.
     */
    public static void activateRemoteConfig(String json) throws Exception {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remote.config.url", file.toURI().toString());
        try {
            inBackground(() -> Tasks.await(FirebaseRemoteConfig.getInstance().fetchAndActivate(), 30, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("remote.config.url");
        }
    }

    private static <T> T onSerial(MyApplication app, Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        app.taskRunner.serialExecutor.execute(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    /**
     * Opens the app's database as the start does and waits for what its open queues on the app's
     * serial executor (the seed from the assets on creation, the start-up reset on every open).
     */
    public static void openDatabase() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        onSerial(app, () -> database().getOpenHelper().getWritableDatabase());
        onSerial(app, () -> null);
    }

    /**
     * Sets the module sites that links and pushes are matched against (the base-URL preferences
     * "wp_video_api_base_url", "blogger_mub_api_base_url", ...) to these key/value pairs and every
     * other one to none, after the database's seed, which stores them from the module JSONs.
     */
    public static void moduleSites(String... keysAndUrls) throws Exception {
        openDatabase();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String module : new String[]{"video", "mub", "muv"}) {
            prefs.putString("wp_" + module + "_api_base_url", "").putString("blogger_" + module + "_api_base_url", "");
        }
        for (int i = 0; i < keysAndUrls.length; i += 2) {
            prefs.putString(keysAndUrls[i], keysAndUrls[i + 1]);
        }
        prefs.commit();
    }

    /**
     * Closes the app's database and forgets it and its repository, so that the next open is the
     * running test's own (both are static and outlive a test): after a test, and before one that
     * may follow a test that left them. Runs on the app's serial executor, behind the start-up
     * task that opens the database there.
     */
    public static void closeDatabase() {
        Callable<Void> close = () -> {
            if (AppDatabase.INSTANCE != null) {
                AppDatabase.INSTANCE.close();
            }
            AppDatabase.INSTANCE = null;
            AppDataStore.instance = null;
            return null;
        };
        try {
            Context app = RuntimeEnvironment.getApplication();
            if (app instanceof MyApplication && ((MyApplication) app).taskRunner != null) {
                onSerial((MyApplication) app, close);
            } else {
                close.call();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
