/*
 * Serves a remote config document, runs one full fetch, and checks what the completion leaves
 * behind. It checks the flags and numbers written to the default shared preferences, the version
 * string of each module, and the feed and tab rows imported into the database. The fetch completes
 * asynchronously, so the test first waits for the value the completion stores last, and only then
 * asserts on the rest.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.landetec.app.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model3.FeedSource;
import model.CategoryItem;
import model.RangedItem;
import model.SubModuleItem;

/** The remote config fetch (RemoteConfigs.fetchRemoteConfig → ActionDispatcher.onComplete). */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigsTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * catId is the lower-cased title, so "Live" gives "live"; every category has order 0.
     */
    private static JSONObject category(String title, boolean enabled) throws Exception {
        return new JSONObject().put("title", title).put("catId", title.toLowerCase()).put("order", 0)
                .put("orderBy", "published").put("isEnabled", enabled);
    }

    /**
     * Each site has one enabled and one disabled category, so each imported module should yield
     * exactly one tab.
     */
    private static JSONObject site(String version) throws Exception {
        return new JSONObject().put("version", version).put("url", "http://127.0.0.1:9/")
                .put("categories", new JSONArray().put(category("Live", true)).put(category("Old", false)));
    }

    @Test
    public void aFetchStoresTheFlagsAndImportsEachModuleOfANewVersion() throws Exception {
        // The video module nests its site under module.sub_module_video, the same id the tab
        // lookup below queries.
        JSONObject video = new JSONObject().put("version", "7").put("module", new JSONObject()
                .put("sub_module_video", site("7")));
        // One provider with one category holding two feeds, so two feed rows are expected.
        JSONObject feeds = new JSONObject().put("version", "5").put("defaultsFeeds", new JSONArray().put(
                new JSONObject().put("name", "P").put("id", "p").put("categories", new JSONArray().put(
                        new JSONObject().put("title", "World").put("isExpanded", true).put("feeds", new JSONArray()
                                .put(new JSONObject().put("name", "One").put("url", "http://127.0.0.1:9/one.xml").put("isFetch", true))
                                .put(new JSONObject().put("name", "Two").put("url", "http://127.0.0.1:9/two.xml").put("isFetch", true)))))));
        // The muv module is disabled yet carries JSON; below, its version is still stored and one
        // muv tab is still imported.
        TestSupport.serveRemoteConfig(new JSONObject()
                .put("is_initialize_admob", true)
                .put("app_items_storage_limit", 50)
                .put("remote_config_cache_expiration", 30)
                .put("app_module_feeds_json", feeds.toString())
                .put("is_enable_video_module", true).put("app_module_video_json", video.toString())
                .put("is_enable_mub_module", true).put("app_module_mub_json", site("3").toString())
                .put("is_enable_muv_module", false).put("app_module_muv_json", site("4").toString())
                .put("app_onesignal_app_id", "push-app-9")
                .toString());
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // each open of the database blanks the stored module versions (StartupTask, queued on the
        // app's serial executor) so that the next fetch imports afresh: let that run first
        TestSupport.openDatabase();

        RemoteConfigs.fetchRemoteConfig(app);
        // the OneSignal id is the last thing the completion stores
        assertTrue(TestSupport.waitFor(() -> "push-app-9".equals(prefs.getString("onesignal_app_id_x", null)), 10_000));

        // This key is stored under the same name, while the module flags drop their is_ and app_
        // prefixes, e.g. is_enable_video_module becomes enable_video_module.
        assertTrue(prefs.getBoolean("is_initialize_admob", false));
        // a storage limit under 100 falls back to 500
        assertEquals(500, prefs.getInt("items_storage_limit", 0));
        // The expiration is read back as a long: 30 in gives 30L.
        assertEquals(30L, prefs.getLong("remote_config_cache_expiration", 0));
        assertTrue(prefs.getBoolean("enable_video_module", false));
        assertTrue(prefs.getBoolean("enable_mub_module", false));
        // contains proves the flag was written, and isMuvModuleEnabled reads it back as false.
        assertTrue(prefs.contains("enable_muv_module") && !AppPreferences.isMuvModuleEnabled(app));
        // The feeds version is read straight from its preference key; the other modules go through
        // AppPreferences getters.
        assertEquals("5", prefs.getString("module_feeds_json_version", ""));
        assertEquals("7", AppPreferences.getModuleVideoJsonVersion(app));
        assertEquals("3", AppPreferences.getModuleMubJsonVersion(app));
        assertEquals("4", AppPreferences.getModuleMuvJsonVersion(app));

        // Database reads go through inBackground; the two feeds One and Two give two rows.
        List<FeedSource> feedRows = TestSupport.inBackground(() -> TestSupport.database().feedDao().getAllPlaylists());
        assertEquals(2, feedRows.size());
        // only the enabled categories of each module become tabs
        List<SubModuleItem> videoTabs = TestSupport.inBackground(
                () -> TestSupport.database().subModuleDao().getBySubModuleId("sub_module_video"));
        // "Old" is disabled, so only "Live" is imported.
        assertEquals(1, videoTabs.size());
        assertEquals("Live", videoTabs.get(0).title);
        List<RangedItem> mubTabs = TestSupport.inBackground(() -> TestSupport.database().mubDao().getAll());
        assertEquals(1, mubTabs.size());
        List<CategoryItem> muvTabs = TestSupport.inBackground(() -> TestSupport.database().muvDao().getAll());
        assertEquals(1, muvTabs.size());
    }
}
