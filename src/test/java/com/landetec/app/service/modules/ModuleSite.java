package com.landetec.app.service.modules;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.landetec.app.db.AppDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.RemoteConfigs;
import app.repository.AppDataStore;
import blogger.BloggerApi;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The module tests' sites on one MockWebServer at 127.0.0.1: the remote config (read through the
 * stand-in's remote.config.url), Blogger v3 (BloggerApi's host) and WordPress REST (the module
 * JSONs' site url, which their import stores as the modules' base URLs). A route answers every
 * request whose path and query contain its key; of several, the one added last wins; anything else
 * gets 404. It also puts aside what the app keeps in static fields (clients, database, view model
 * factory) from earlier tests, and closing it drops this test's.
 */
public final class ModuleSite implements AutoCloseable {
    public final MockWebServer server = new MockWebServer();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final JSONObject remoteConfig = new JSONObject();
    private final Map<String, MockResponse> routes = Collections.synchronizedMap(new LinkedHashMap<>());

    public ModuleSite() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                requests.add(path);
                if (path.startsWith("/remote-config")) {
                    return new MockResponse().setBody(remoteConfig.toString());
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
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("remote.config.url", url("/remote-config"));
        BloggerApi.Holder.baseUrl = url("/");
        forgetClients();
        // lifecycle keeps the first Application it sees in a static factory; each test has its own
        forgetViewModelFactory();
        // the app's start opens the database on its serial executor; one an earlier test left in
        // the static field would stand in for this test's own
        onSerialExecutor();
        forgetForeignDatabase();
        // WorkManager as the app's start has it, with its real background executor (Room refuses
        // the main thread); the process name lets its scheduler start the work in Robolectric
        Configuration config = new Configuration.Builder().setDefaultProcessName(context().getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /**
     * Drops lifecycle's shared AndroidViewModelFactory, which holds the Application it was first
     * made with: a later test's view models would otherwise run on an earlier test's Application.
     */
    private static void forgetViewModelFactory() {
        try {
            java.lang.reflect.Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the WordPress clients the modules keep in static fields (each built once, on the base
     * URL stored then); the next use builds them on this test's.
     */
    private static void forgetClients() {
        api.ApiProvider.retrofit = null;
        app.network.RetrofitHolder.retrofit = null;
        app.api2.ApiProvider.retrofit = null;
    }

    /** Closes and forgets the app's database and its repository; the next use opens them anew. */
    private static void forgetDatabase() {
        if (AppDatabase.INSTANCE != null) {
            AppDatabase.INSTANCE.close();
            AppDatabase.INSTANCE = null;
        }
        AppDataStore.instance = null;
    }

    /**
     * Forgets the database in the static field when its file is not this test's own: a thread an
     * earlier test left running (a worker, a remote-config import) may open one for that test's
     * Application after it closed.
     */
    private static void forgetForeignDatabase() {
        AppDatabase db = AppDatabase.INSTANCE;
        if (AppDataStore.instance != null && AppDataStore.instance.database != db) {
            AppDataStore.instance = null;
        }
        if (db == null) {
            return;
        }
        String own = context().getDatabasePath("my_app_x.db").getPath();
        try {
            if (own.equals(inBackground(() -> db.getOpenHelper().getReadableDatabase().getPath()))) {
                return;
            }
        } catch (Exception unreadable) {
            // a closed or removed file is foreign too
        }
        if (AppDatabase.INSTANCE == db) {
            AppDatabase.INSTANCE = null;
            AppDataStore.instance = null;
        }
    }

    /** Waits until what the app queued on its serial executor so far has run. */
    private static void onSerialExecutor() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        ((com.landetec.app.MyApplication) context()).taskRunner.serialExecutor.execute(done);
        done.get(30, TimeUnit.SECONDS);
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /** Answers requests containing key with the JSON body. */
    public ModuleSite route(String key, Object json) {
        routes.put(key, new MockResponse().setBody(json.toString()).setHeader("Content-Type", "application/json"));
        return this;
    }

    /** Answers requests containing key with the HTTP status. */
    public ModuleSite fail(String key, int status) {
        routes.put(key, new MockResponse().setResponseCode(status));
        return this;
    }

    /** Sets a remote config value (a JSONObject value is sent as its text, as the console does). */
    public ModuleSite config(String key, Object value) throws Exception {
        remoteConfig.put(key, value instanceof JSONObject ? value.toString() : value);
        return this;
    }

    /**
     * Fetches the remote config as the app's screens do (RemoteConfigs.fetchRemoteConfig), which
     * imports the module JSONs into the module tables and their sites' base URLs into the
     * preferences; waits until the module of versionKey ("module_mub_json_version", ...) holds
     * version.
     */
    public void importModules(String versionKey, String version) throws Exception {
        // the first open seeds the modules from the assets and then blanks their versions, on the
        // app's serial executor: that runs first, as it does while the app starts
        forgetForeignDatabase();
        inBackground(() -> database().getOpenHelper().getWritableDatabase());
        onSerialExecutor();
        RemoteConfigs.fetchRemoteConfig(context());
        boolean imported = waitFor(() -> version.equals(prefs().getString(versionKey, "")));
        // work an earlier test left running may have built a client on its own site meanwhile
        forgetClients();
        if (!imported) {
            throw new AssertionError("module JSON not imported: " + versionKey);
        }
    }

    /**
     * Lets the main looper run, frames included (lists bind their rows on layout, and paged lists
     * ask for more as rows bind), until the condition holds or 30 s have passed.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the call on a thread of its own (Room refuses the main thread) and waits for it. */
    public static <T> T inBackground(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get(30, TimeUnit.SECONDS);
    }

    /** The requests seen so far whose path contains part. */
    public long count(String part) {
        return requests.stream().filter(p -> p.contains(part)).count();
    }

    public static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A module JSON (module_mub.json / module_muv.json / sub_module_video) for a Blogger blog, or WordPress when blogId is "". */
    public JSONObject moduleJson(String version, String blogId, String... categoryTitles) throws Exception {
        JSONArray categories = new JSONArray();
        for (int i = 0; i < categoryTitles.length; i++) {
            categories.put(new JSONObject().put("title", categoryTitles[i]).put("catId", "cat" + i)
                    .put("order", i).put("orderBy", "published").put("isEnabled", true));
        }
        return new JSONObject().put("version", version).put("url", url("/")).put("googleBlogId", blogId)
                .put("postPerPage", 15).put("relatedPerPage", 10).put("searchOrderBy", "published")
                .put("relatedOrderBy", "published").put("exclude", "").put("include", "").put("categories", categories);
    }

    /** A Blogger v3 post. */
    public static JSONObject bloggerPost(String id, String title, String... labels) throws Exception {
        return new JSONObject().put("kind", "blogger#post").put("id", id).put("title", title)
                .put("published", "2024-05-01T10:00:00+00:00").put("url", "http://127.0.0.1/" + id + ".html")
                .put("content", "<p>" + title + " text</p>").put("labels", new JSONArray(labels));
    }

    /** A Blogger v3 post list page; nextPageToken may be null. */
    public static JSONObject bloggerPage(String nextPageToken, JSONObject... posts) throws Exception {
        JSONObject page = new JSONObject().put("kind", "blogger#postList").put("items", new JSONArray(posts));
        return nextPageToken != null ? page.put("nextPageToken", nextPageToken) : page;
    }

    /** A WordPress REST post. */
    public static JSONObject wpPost(int id, String title) throws Exception {
        return new JSONObject().put("id", id).put("date", "2024-05-01T10:00:00").put("link", "http://127.0.0.1/?p=" + id)
                .put("format", "standard").put("title", new JSONObject().put("rendered", title))
                .put("content", new JSONObject().put("rendered", "<p>" + title + " text</p>"))
                .put("categories", new JSONArray().put(3)).put("tags", new JSONArray().put(7));
    }

    /** A WordPress REST post list. */
    public static JSONArray wpPosts(JSONObject... posts) {
        return new JSONArray(java.util.Arrays.asList(posts));
    }

    /**
     * The partner ("kalbe") source as remote config "kalbe_json" describes it: search and post URL
     * formats on this server (query or id, then language) and the keys of its JSON.
     */
    public JSONObject kalbeJson() throws Exception {
        return new JSONObject().put("search_url_formats", new JSONArray().put(url("/kalbe/search?q=%s&lang=%s")))
                .put("post_url_formats", new JSONArray().put(url("/kalbe/post/%s?lang=%s")))
                .put("is_uppercase_language", false).put("user_agents", new JSONArray().put("TestAgent/1.0"))
                .put("headers", new JSONArray()).put("remove_words", new JSONArray()).put("space_replacement", "+")
                .put("root_key", "data").put("search_list_key", "results").put("id_key", "id").put("items_key", "items")
                .put("title_key", "name").put("description_key", "plot").put("rating_key", "rating")
                .put("extra_key", "views").put("poster_key", "poster").put("sources_key", "sources")
                .put("source_type_key", "type").put("source_url_key", "file").put("subtitles_key", "subs")
                .put("subtitle_name_key", "label").put("subtitle_url_key", "file")
                .put("direct_keys", new JSONArray().put("mp4")).put("hls_keys", new JSONArray().put("hls"))
                .put("other_keys", new JSONArray());
    }

    /** A partner search answer listing these ids. */
    public static JSONObject kalbeSearch(String... ids) throws Exception {
        JSONArray results = new JSONArray();
        for (String id : ids) {
            results.put(new JSONObject().put("id", id));
        }
        return new JSONObject().put("data", new JSONObject().put("results", results));
    }

    /** A partner post answer: one film with an mp4 source. */
    public static JSONObject kalbePost(String title) throws Exception {
        JSONObject film = new JSONObject().put("name", title).put("plot", title + " plot").put("rating", "7.1")
                .put("poster", "http://127.0.0.1/poster.jpg")
                .put("sources", new JSONArray().put(new JSONObject().put("type", "MP4").put("file", "http://127.0.0.1/film.mp4")));
        return new JSONObject().put("data", new JSONObject().put("items", new JSONArray().put(film)));
    }

    /** The titles stored in a table of the app's database, in row order. */
    public static List<String> titles(String table) throws Exception {
        return column(table, "title");
    }

    /** The values of a column of a table of the app's database, in row order. */
    public static List<String> column(String table, String column) throws Exception {
        return inBackground(() -> {
            List<String> values = new java.util.ArrayList<>();
            try (android.database.Cursor rows = database().query("SELECT " + column + " FROM " + table + " ORDER BY rowid", null)) {
                while (rows.moveToNext()) {
                    values.add(rows.getString(0));
                }
            }
            return values;
        });
    }

    /** The number of rows of a table, or -1 while it can't be read. */
    public static int rows(String table) {
        try {
            return titles(table).size();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Runs the worker with this input as WorkManager would, off the main thread (Room refuses it). */
    public static androidx.work.ListenableWorker.Result run(Class<? extends androidx.work.ListenableWorker> worker,
                                                          androidx.work.Data input) throws Exception {
        return inBackground(() -> com.landetec.app.TestSupport.runWorker(worker, input));
    }

    /** The app's database, as the workers reach it. */
    public static AppDatabase database() {
        forgetForeignDatabase();
        return (AppDatabase) ((com.landetec.app.MyApplication) context()).getRepository().database;
    }

    @Override
    public void close() throws Exception {
        System.clearProperty("remote.config.url");
        BloggerApi.Holder.baseUrl = "https://www.googleapis.com/";
        forgetClients();
        forgetDatabase();
        server.shutdown();
    }
}
