package com.landetec.app.service.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.MyMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.RemoteConfigs;

/**
 * The module tests' sites, as a rule, on one local site (TestSupport.Site): the remote config
 * (read through the stand-in's remote.config.url), Blogger v3 (BloggerApi's host) and WordPress
 * REST (the module JSONs' site url, which their import stores as the modules' base URLs), with
 * WorkManager as the app's start has it.
 */
public final class ModuleSite extends TestSupport.Site {
    public final JSONObject remoteConfig = new JSONObject();

    @Override
    protected void before() throws Throwable {
        super.before();
        route("/remote-config", remoteConfig);
        System.setProperty("remote.config.url", url("/remote-config"));
        serveBlogger();
        TestSupport.startWorkManager();
    }

    /** Sets a remote config value (a JSONObject value is sent as its text, as the console does). */
    public ModuleSite config(String key, Object value) throws Exception {
        remoteConfig.put(key, value instanceof JSONObject ? value.toString() : value);
        route("/remote-config", remoteConfig);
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
        TestSupport.openDatabase();
        RemoteConfigs.fetchRemoteConfig(context());
        boolean imported = waitFor(() -> version.equals(prefs().getString(versionKey, "")));
        // work an earlier test left running may have built a client on its own site meanwhile
        TestSupport.forgetClients();
        if (!imported) {
            throw new AssertionError("module JSON not imported: " + versionKey);
        }
    }

    /**
     * Starts the app as the launcher does (AppLauncher.launch) and returns its main screen once the
     * start-up reset (StartActivity's DispatchTask kind 1) has run to its end, the IP lookup it
     * queues last (remote config "ip_api_json_url", this site), and the module of versionKey holds
     * version. The config is activated first, as a past session left it: the lookup may read its
     * URL before this start's own fetch ends.
     */
    public MyMainActivity start(String versionKey, String version) throws Exception {
        config("ip_api_json_url", url("/ip-api"));
        TestSupport.inBackground(() -> Tasks.await(FirebaseRemoteConfig.getInstance().fetchAndActivate(), 30, TimeUnit.SECONDS));
        long lookups = count("/ip-api");
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        if (!waitFor(() -> count("/ip-api") > lookups && version.equals(prefs().getString(versionKey, "")))) {
            throw new AssertionError("the start did not end its reset and import " + versionKey + " " + version);
        }
        return main;
    }

    /** Waits up to 30 s for the condition, frames included (TestSupport.waitFor with a 20 ms clock step). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return TestSupport.waitFor(condition, 30_000, 20);
    }

    /** Starts a module screen as the app's menus do (an Intent of its class, no extras). */
    public static <A extends Activity> A start(Class<A> screen) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
    }

    /** Waits until the screen shows each of these texts. */
    public static boolean shows(Activity screen, String... texts) throws InterruptedException {
        return waitFor(() -> AppLauncher.texts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(texts)));
    }

    /**
     * Opens the main screen on a module section (the drawer item navigationItem, as the drawer
     * selects it) and returns the section once its tabs are there.
     */
    public static Fragment openSection(int navigationItem) throws InterruptedException {
        return openSection(Robolectric.buildActivity(MyMainActivity.class).setup().get(), navigationItem);
    }

    /** Opens the section of the drawer item navigationItem on this main screen, as the drawer's tap does. */
    public static Fragment openSection(MyMainActivity main, int navigationItem) throws InterruptedException {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navigationItem, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!waitFor(() -> !section.getChildFragmentManager().getFragments().isEmpty())) {
            throw new AssertionError("the section never showed its tabs");
        }
        return section;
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

    /** module_video.json with this video sub-module (moduleJson) and no YouTube tab. */
    public static JSONObject videoModuleJson(JSONObject subModule) throws Exception {
        return new JSONObject().put("version", subModule.getString("version")).put("module", new JSONObject()
                .put("sub_module_video", subModule).put("sub_module_youtube", new JSONObject().put("kinds", new JSONArray())));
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
        return TestSupport.inBackground(() -> {
            List<String> values = new java.util.ArrayList<>();
            try (android.database.Cursor rows = TestSupport.database().query("SELECT " + column + " FROM " + table + " ORDER BY rowid", null)) {
                while (rows.moveToNext()) {
                    values.add(rows.getString(0));
                }
            }
            return values;
        });
    }

    /** The number of rows of a table, or -1 while it can't be read. */
    public static int rows(String table) {
        List<String> titles = TestSupport.stored(() -> titles(table));
        return titles != null ? titles.size() : -1;
    }
}
