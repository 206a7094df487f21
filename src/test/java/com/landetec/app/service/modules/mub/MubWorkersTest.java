/*
 * Runs MubPostWorker and the related-post refresh against Blogger and WordPress routes on a
 * ModuleSite. module() first imports a mub module JSON through remote config and returns its tab's
 * id. load() builds the worker input for the first category, either as a first page or as a load
 * more. The tests check the page token or page number the worker keeps in AppPreferences, the
 * failure flag in its output, the request counts on the server and the titles stored in mub_post.
 */
package com.landetec.app.service.modules.mub;

import static com.landetec.app.TestSupport.database;
import static com.landetec.app.TestSupport.inBackground;
import static com.landetec.app.TestSupport.runWorker;
import static com.landetec.app.service.modules.ModuleSite.bloggerPage;
import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static com.landetec.app.service.modules.ModuleSite.context;
import static com.landetec.app.service.modules.ModuleSite.titles;
import static com.landetec.app.service.modules.ModuleSite.wpPost;
import static com.landetec.app.service.modules.ModuleSite.wpPosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.landetec.app.service.modules.ModuleSite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.ads.AppPreferences;
import app.viewmodel2.RelatedPostViewModel;

/** The rules under the mub workers: Blogger page tokens, WordPress page numbers, failures, filters, related labels. */
@RunWith(RobolectricTestRunner.class)
public class MubWorkersTest {
    /**
     * Serves the remote config and the Blogger and WordPress routes, and starts WorkManager before
     * each test.
     */
    @Rule
    public final ModuleSite site = new ModuleSite();

    /** Imports the mub module JSON and returns the id of its one tab. */
    private int module(JSONObject json) throws Exception {
        // The import counts as done once module_mub_json_version equals the JSON's version; the
        // tab row exists only after that.
        site.config("app_module_mub_json", json).importModules("module_mub_json_version", json.getString("version"));
        // Returns the id of the first mub module row.
        return inBackground(() -> database().mubModuleDao().getAll().get(0).moduleId);
    }

    /** The input ModuleViewModel gives MubPostWorker. */
    private static Data load(int moduleId, boolean more) {
        // cat0 is the catId that moduleJson gives the first category title.
        return new Data.Builder().putInt("module_id", moduleId).putString("cat_id", "cat0").putBoolean("is_load_more", more).build();
    }

    @Test
    public void bloggerPagesFollowTheStoredTokenUntilTheLastPage() throws Exception {
        // A non-empty blog id makes this a Blogger module.
        int id = module(site.moduleJson("6", "b1", "News"));
        // The first page names T2 as its next token; the page asked for with pageToken=T2 names
        // none.
        site.route("/blogs/b1/posts?", bloggerPage("T2", bloggerPost("1", "Page one")));
        site.route("pageToken=T2", bloggerPage(null, bloggerPost("2", "Page two")));

        assertTrue(runWorker(MubPostWorker.class, load(id, false)) instanceof Result.Success);
        // The first page's token is stored for this module, for the next load more to use.
        assertEquals("T2", AppPreferences.getBloggerMubNextPageToken(context(), id));
        assertTrue(runWorker(MubPostWorker.class, load(id, true)) instanceof Result.Success);
        // the last page leaves no token: a further load more asks nothing and fails
        assertEquals("", AppPreferences.getBloggerMubNextPageToken(context(), id));
        // With no token left, the load more fails without asking, so only one request ever carried
        // pageToken.
        Result end = runWorker(MubPostWorker.class, load(id, true));
        assertTrue(end.getOutputData().getBoolean("is_has_failed", false));
        assertEquals(1, site.count("pageToken="));
        assertEquals(Arrays.asList("Page one", "Page two"), titles("mub_post"));
    }

    @Test
    public void wordpressLoadMoreAsksThePageAfterTheStoredOneAndKeepsItOnFailure() throws Exception {
        // An empty blog id makes this a WordPress module.
        int id = module(site.moduleJson("6", "", "News"));
        // With page 3 stored, the next load more asks for page 4; page 5 answers 500.
        AppPreferences.setWpMubPageNumber(context(), id, 3);
        site.route("page=4&", wpPosts(wpPost(4, "Page four")));
        site.fail("page=5&", 500);

        assertTrue(runWorker(MubPostWorker.class, load(id, true)) instanceof Result.Success);
        assertEquals(4, AppPreferences.getWpMubPageNumber(context(), id));
        // Marks a load as in progress so the test can see that the failure clears the mark.
        AppPreferences.setMubPageLoading(context(), id, true);
        Result failed = runWorker(MubPostWorker.class, load(id, true));
        assertTrue(failed.getOutputData().getBoolean("is_has_failed", false));
        // The page number stays at 4 after page 5 fails, so the next load more asks for page 5
        // again.
        assertEquals(4, AppPreferences.getWpMubPageNumber(context(), id));
        assertFalse(AppPreferences.isMubPageLoading(context(), id));
        assertEquals(Collections.singletonList("Page four"), titles("mub_post"));
    }

    /** A Blogger post whose stream data (the script s0 reads) carries these extra fields. */
    private static JSONObject streamPost(String id, String title, JSONObject extra) throws Exception {
        // Puts the extra fields under x_data in the stream JSON and places that JSON in the post
        // content as a script's body.
        JSONObject stream = new JSONObject().put("stream_url", "http://127.0.0.1/" + id + ".m3u8").put("x_data", extra);
        return bloggerPost(id, title).put("content", "<script src=\"x_stream_data.js\">" + stream + "</script>");
    }

    @Test
    public void postsBlockedInTheUsersCountryOrExcludedAreNotStored() throws Exception {
        int id = module(site.moduleJson("6", "b1", "News"));
        // The user's country comes from the stored IP lookup answer, here DE.
        ModuleSite.prefs().edit().putString("ip_api_json", "{\"countryCode\":\"DE\"}").apply();
        // Only the last of the four posts is kept. The first is blocked by a lowercase de, so the
        // country match ignores case. The second allows only FR, and the third is flagged as
        // excluded.
        site.route("/blogs/b1/posts?", bloggerPage(null,
                streamPost("1", "Blocked here", new JSONObject().put("countries_blocked", new JSONArray().put("de"))),
                streamPost("2", "Only elsewhere", new JSONObject().put("countries_allowed", new JSONArray().put("FR"))),
                streamPost("3", "Excluded", new JSONObject().put("is_excluded", true)),
                streamPost("4", "Allowed here", new JSONObject().put("countries_allowed", new JSONArray().put("DE")))));

        assertTrue(runWorker(MubPostWorker.class, load(id, false)) instanceof Result.Success);
        assertEquals(Collections.singletonList("Allowed here"), titles("mub_post"));
    }

    @Test
    public void relatedPostsAskBloggerForTwoOfThePostsLabelsBesidesTheModulesOwn() throws Exception {
        // Featured and Hidden are the module's own include and exclude labels.
        module(site.moduleJson("6", "b1", "News").put("include", "Featured").put("exclude", "Hidden"));
        site.route("/blogs/b1/posts?", bloggerPage(null, bloggerPost("8", "Related one"), bloggerPost("9", "Related two")));
        Bundle post = new Bundle();
        post.putString("post_id", "5");
        // Besides the module's Featured and Hidden, the post carries Goals, Cup and Extra; only
        // the first two of these are asked for.
        post.putString("b_categories", "Featured,Goals,Hidden,Cup,Extra");

        RelatedPostViewModel related = new RelatedPostViewModel((Application) context());
        related.arguments = post;
        // The refresh reads arguments, so they are set before it is enqueued.
        related.enqueueRefresh();

        // Polls until both posts of the served page are stored as related rows.
        assertTrue(ModuleSite.waitFor(() -> ModuleSite.rows("mub_post_related") == 2));
        // The Blogger query names Goals and Cup, joined by an encoded comma, exactly once.
        assertEquals(1, site.count("labels=Goals%2CCup&"));
    }
}
