package com.landetec.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.preference.PreferenceManager;
import android.webkit.WebResourceRequest;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.landetec.app.db.AppDatabase;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import api.YoutubeApi;
import app.ads.BackgroundExecutors;
import app.ads.RemoteConfigs;
import app.model3.FeedSource;
import app.repository.AppDataStore;
import app.seed.Dispatchers;
import blogger.BloggerApi;
import model.SubModuleItem;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the tests share: the reset of what the app keeps in static fields (a rule), WorkManager as
 * the app's start sets it up, workers run, local sites on 127.0.0.1 (a rule), waiting.
 */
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

    /** The pools WorkManager runs the app's work on since startWorkManager; stopped when the test ends. */
    private static final List<ExecutorService> workPools = new CopyOnWriteArrayList<>();

    /**
     * WorkManager as the app's start has it (its provider, which Robolectric does not run), on its
     * test database and with background pools of its own (Room refuses the main thread); the
     * process is named, or the greedy scheduler takes the test for a secondary process.
     */
    public static void startWorkManager() {
        Context context = RuntimeEnvironment.getApplication();
        int threads = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        ExecutorService workers = Executors.newFixedThreadPool(threads);
        ExecutorService tasks = Executors.newFixedThreadPool(threads);
        workPools.add(workers);
        workPools.add(tasks);
        Configuration config = new Configuration.Builder().setExecutor(workers).setTaskExecutor(tasks)
                .setDefaultProcessName(context.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /** Builds a worker with its input the way WorkManager does and runs it where WorkManager does: off the main thread. */
    public static <W extends ListenableWorker> ListenableWorker.Result runWorker(Class<W> type, Data input) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, DIRECT, new InstantTaskExecutor(),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        return inBackground(() -> type.getConstructor(Context.class, WorkerParameters.class).newInstance(context, params)
                .startWork().get());
    }

    /** The app's repository, as MyApplication.getRepository opens it. */
    public static AppDataStore repository() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getRepository();
    }

    /** The app's database, as MyApplication.getRepository opens it (never one an earlier test left). */
    public static AppDatabase database() {
        forgetForeignDatabase();
        return (AppDatabase) repository().database;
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

    /** Reads the app's database off the main thread; null while it can't be read yet (for waiting on it). */
    public static <T> T stored(Callable<T> read) {
        try {
            return inBackground(read);
        } catch (Exception notYet) {
            return null;
        }
    }

    /** Runs the call on a thread of its own (where WorkManager runs the app's work) and waits for it. */
    public static void inBackground(Runnable call) throws Exception {
        inBackground(() -> {
            call.run();
            return null;
        });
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
     * Points the remote config stand-in at these values (a JSON object of key -> value) through
     * remote.config.url, until the test's end (the reset clears it).
     */
    public static void serveRemoteConfig(String json) throws IOException {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remote.config.url", file.toURI().toString());
    }

    /**
     * Activates these remote config values (a JSON object of key -> value) as the app's fetch does;
     * remote.config.url is cleared again, so that later fetches fail and keep them.
     */
    public static void activateRemoteConfig(String json) throws Exception {
        serveRemoteConfig(json);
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
     * Sets the module sites that links, pushes and the players' lists are matched against and
     * fetched from (the base-URL preferences "wp_video_api_base_url", "blogger_mub_api_base_url",
     * ...) to these key/value pairs and every other one to none, after the database's seed, which
     * stores them from the bundled module JSONs (a fixed address no test may call).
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
     * Puts back what the app and the stand-ins keep in static fields, which outlive a test inside
     * one Robolectric sandbox: the database and its repository (closed, on the app's serial
     * executor behind the start-up task that opens it there), lifecycle's view-model factory (it
     * keeps the first Application it saw), the modules' Retrofit clients (built once on the base
     * URL of their time), the API hosts and remote config URL a test pointed elsewhere, and the ad
     * stand-ins' fill and reward. Before each test, through {@link #freshApp()} or {@link Site}.
     */
    public static void resetApp() {
        closeDatabase();
        forgetViewModelFactory();
        forgetClients();
        System.clearProperty("remote.config.url");
        BloggerApi.Holder.baseUrl = "https://www.googleapis.com/";
        YoutubeApi.Holder.baseUrl = "https://www.googleapis.com/youtube/v3/";
        com.google.android.gms.ads.StubAds.setFill(false);
        com.google.android.gms.ads.StubAds.setRewardEarned(false);
        com.applovin.mediation.ads.StubAds.setFill(false);
        com.applovin.mediation.ads.StubAds.setRewardEarned(false);
        com.facebook.ads.StubAds.setFill(false);
    }

    /**
     * Ends the running test's app: stops the work it has still running (WorkManager's pools, then
     * the app's parallel executor), closes its database behind what its serial executor holds,
     * stops that too, and resets the rest ({@link #resetApp()}). Left running, that work would
     * reach the next test's statics (it opens the database for its own Application).
     */
    public static void endApp() {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundExecutors executors = app instanceof MyApplication ? ((MyApplication) app).taskRunner : null;
        List<ExecutorService> first = new ArrayList<>(workPools);
        workPools.clear();
        if (executors != null && executors.parallelExecutor instanceof ExecutorService) {
            first.add((ExecutorService) executors.parallelExecutor);
        }
        stop(first);
        resetApp();
        if (executors != null && executors.serialExecutor instanceof ExecutorService) {
            stop(Collections.singletonList((ExecutorService) executors.serialExecutor));
        }
    }

    private static void stop(List<ExecutorService> pools) {
        for (ExecutorService pool : pools) {
            pool.shutdownNow();
        }
        try {
            for (ExecutorService pool : pools) {
                pool.awaitTermination(10, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The rule that runs {@link #resetApp()} before each test and {@link #endApp()} after it. */
    public static TestRule freshApp() {
        return new ExternalResource() {
            @Override
            protected void before() {
                resetApp();
            }

            @Override
            protected void after() {
                endApp();
            }
        };
    }

    /** Closes the app's database and forgets it and its repository; the next use opens them anew. */
    private static void closeDatabase() {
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

    /**
     * Forgets the database in the static field when it was opened for another Application than
     * this test's: a thread an earlier test left running (a worker, a remote-config import) may
     * open one for that test's Application after it closed.
     */
    private static void forgetForeignDatabase() {
        AppDatabase db = AppDatabase.INSTANCE;
        if (AppDataStore.instance != null && AppDataStore.instance.database != db) {
            AppDataStore.instance = null;
        }
        if (db == null || openedFor(db) == RuntimeEnvironment.getApplication()) {
            return;
        }
        synchronized (AppDatabase.class) {
            if (AppDatabase.INSTANCE == db) {
                AppDatabase.INSTANCE = null;
                AppDataStore.instance = null;
            }
        }
    }

    /** The context a database was opened with (its open helper's, the Application AppDatabase gives Room). */
    private static Object openedFor(AppDatabase db) {
        try {
            Field context = db.getOpenHelper().getClass().getDeclaredField("mContext");
            context.setAccessible(true);
            return context.get(db.getOpenHelper());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops lifecycle's shared AndroidViewModelFactory, which holds the Application it was first
     * made with: a later test's view models would otherwise run on an earlier test's Application.
     */
    public static void forgetViewModelFactory() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the WordPress clients the modules keep in static fields (each built once, on the base
     * URL stored then); the next use builds them on the running test's.
     */
    public static void forgetClients() {
        api.ApiProvider.retrofit = null;
        app.network.RetrofitHolder.retrofit = null;
        app.api2.ApiProvider.retrofit = null;
    }

    /** Idles the main looper until the condition holds (background work posts back to it). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        return waitFor(condition, timeoutMs, 0);
    }

    /**
     * Idles the main looper until the condition holds; with a clock step, each round lets the
     * main looper's clock move on that far, so that delayed posts and frames (lists bind their
     * rows on layout, paged lists ask for more as rows bind) come due.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs, long clockStepMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            if (clockStepMs > 0) {
                ShadowLooper.idleMainLooper(clockStepMs, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** A finger drag over the view from (x, y) by (dx, dy), in 20 moves 10 ms apart, as the touch screen reports it. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 210, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A GET request of a web view's page for url (what WebViewClient callbacks receive). */
    public static WebResourceRequest webRequest(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * A site on 127.0.0.1 for the running test, as a rule: the app's static state is reset
     * ({@link #resetApp()}) and the server started before the test; after it the app is ended
     * ({@link #endApp()}) and the server shut down.
     * A request takes the next answer queued with {@link #enqueue}, else the answer of the last
     * added route whose key its path and query contain, else 404. Every request is kept.
     */
    public static class Site extends ExternalResource {
        public final MockWebServer server = new MockWebServer();
        public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
        private final Map<String, MockResponse> routes = Collections.synchronizedMap(new LinkedHashMap<>());
        private final Queue<MockResponse> queued = new ConcurrentLinkedQueue<>();

        @Override
        protected void before() throws Throwable {
            resetApp();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    requests.add(request);
                    return answer(request.getPath());
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        }

        @Override
        protected void after() {
            endApp();
            try {
                server.shutdown();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private MockResponse answer(String path) {
            MockResponse next = queued.poll();
            if (next != null) {
                return next;
            }
            MockResponse answer = new MockResponse().setResponseCode(404);
            synchronized (routes) {
                for (Map.Entry<String, MockResponse> route : routes.entrySet()) {
                    if (path.contains(route.getKey())) {
                        answer = route.getValue();
                    }
                }
            }
            return answer;
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getPort() + path;
        }

        /** Answers the next request not yet answered by an earlier queued answer with this one. */
        public Site enqueue(MockResponse answer) {
            queued.add(answer);
            return this;
        }

        /** Answers requests containing key with this answer. */
        public Site route(String key, MockResponse answer) {
            routes.put(key, answer);
            return this;
        }

        /** Answers requests containing key with the JSON body. */
        public Site route(String key, Object json) {
            return route(key, new MockResponse().setBody(json.toString()).setHeader("Content-Type", "application/json"));
        }

        /** Answers requests containing key with the HTTP status. */
        public Site fail(String key, int status) {
            return route(key, new MockResponse().setResponseCode(status));
        }

        /** The requests seen so far whose path and query contain part. */
        public List<RecordedRequest> requestsTo(String part) {
            return requests.stream().filter(r -> r.getPath().contains(part)).collect(Collectors.toList());
        }

        /** How many requests seen so far contain part in their path and query. */
        public long count(String part) {
            return requestsTo(part).size();
        }

        /** Points the Blogger API (BloggerApi's host) at this site; the reset points it back. */
        public Site serveBlogger() {
            BloggerApi.Holder.baseUrl = url("/");
            return this;
        }

        /**
         * A WordPress post as a site publishes it: its page at pagePath names the post in its
         * shortlink, and the REST API answers with its JSON (id, link, title, content, then the
         * extra fields given as JSON members).
         */
        public Site wordpressPost(String pagePath, int id, String title, String extraFields) {
            route(pagePath, new MockResponse().setBody("<html><head><link rel=\"shortlink\" href=\""
                    + url("/?p=" + id) + "\"></head><body>" + title + "</body></html>"));
            return route("/wp-json/wp/v2/posts/" + id, new MockResponse().setBody("{\"id\":" + id + ",\"link\":\"" + url(pagePath)
                    + "\",\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"<p>Text</p>\"}" + extraFields + "}"));
        }
    }
}
