/*
 * Checks the video section through ModuleSite, a JUnit rule that holds config values, serves
 * routed responses and counts requests by substring. The first test sets up a Blogger category and
 * serves a first page of fifteen posts that names the next page token V2, plus a one-post second
 * page. It then imports the module, opens the section, and checks paging and two menu actions. The
 * second test sets up a YouTube sub-module with a playlist kind and a channel kind, points the
 * YouTube API at the rule's server, starts the app and checks each tab's video. In both tests all
 * configuration and routes are set before the import or start step.
 */
package app.related2;

import static com.landetec.app.service.modules.ModuleSite.bloggerPage;
import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.service.modules.ModuleSite;
import com.landetec.app.service.modules.youtube.YoutubeServer;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.modules.video.VideoPostListSavedActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.YoutubeApi;

/** The video section of the main screen: a tab per video category, its Blogger posts page by page, its menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest {
    @Rule
    public final ModuleSite site = new ModuleSite();

    @Test
    public void videoSectionShowsBloggerPagesAndAnswersItsMenu() throws Exception {
        // Enables the video module with one module that ModuleSite builds from version 9, blog id
        // blog3 and title Clips; the key list holds the single key vkey, which the asserted
        // request shows as key=vkey.
        site.config("is_enable_video_module", true)
                .config("app_module_video_json", ModuleSite.videoModuleJson(site.moduleJson("9", "blog3", "Clips")))
                .config("blogger_video_api_keys_json", new JSONObject().put("api_keys", new JSONArray().put("vkey")))
                .config("app_contact_email", "videos@127.0.0.1");
        // Fifteen posts, v0 to v14, match the maxResults=15 of the request asserted below.
        JSONObject[] page1 = new JSONObject[15];
        for (int i = 0; i < page1.length; i++) {
            page1[i] = bloggerPost("v" + i, "Clip " + i);
        }
        // Any request for the blog's posts list gets the first page, whose next page token is V2;
        // the following route matches the follow-up by its pageToken=V2 query and passes a null
        // token.
        site.route("/blogger/v3/blogs/blog3/posts?", bloggerPage("V2", page1));
        site.route("pageToken=V2", bloggerPage(null, bloggerPost("v99", "Clip on page 2")));
        // The version given here, 9, is the one moduleJson was built with.
        site.importModules("module_video_json_version", "9");

        // The first child fragment of the section is the tab of the first category.
        Fragment section = ModuleSite.openSection(R.id.navigation_video);
        assertTrue(section instanceof VideoTabsFragment);
        MyMainActivity main = (MyMainActivity) section.requireActivity();
        SettingsFragment tab = (SettingsFragment) section.getChildFragmentManager().getFragments().get(0);
        // page 1 of the category's label, then, scrolled to its end (a tall screen binds it at
        // once), the page its token names
        assertTrue(ModuleSite.waitFor(() -> tab.adapter.getItemCount() >= 15));
        // Exactly one first-page request: filtered by label cat0, ordered by published, fifteen
        // results, with the configured key.
        assertEquals(1, site.count("/blogs/blog3/posts?labels=cat0&orderBy=published&maxResults=15&key=vkey"));
        // Index 14 is the last of the fifteen rows; reaching it loads the next page, so the count
        // becomes 15 + 1 = 16.
        tab.emptyErrorView.scrollToPosition(14);
        assertTrue(ModuleSite.waitFor(() -> tab.adapter.getItemCount() == 16));
        // The second page is requested once, not once per scroll or bind.
        assertEquals(1, site.count("pageToken=V2"));

        // The favourite action starts the saved-videos screen.
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertEquals(VideoPostListSavedActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The send item starts a SENDTO intent whose first address is the configured contact
        // email.
        shadowOf(main).clickMenuItem(R.id.menu_send);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("videos@127.0.0.1", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * A YouTube module of a playlist and a channel (an id starting with UC), through the app's
     * start: the channel's tab lists the channel's search listing, the playlist's tab its items.
     */
    @Test
    public void youtubeTabsListTheirChannelAndPlaylistVideos() throws Exception {
        // The blog id is empty here; the YouTube sub-module's kinds are replaced by two enabled
        // kinds, the playlist at order 0 and the channel at order 1, so tab 0 is the playlist and
        // tab 1 the channel.
        JSONObject video = ModuleSite.videoModuleJson(site.moduleJson("9", ""));
        video.getJSONObject("module").getJSONObject("sub_module_youtube").put("kinds", new JSONArray()
                .put(new JSONObject().put("kindId", "PLlist").put("title", "PLlist").put("order", 0).put("isEnabled", true))
                .put(new JSONObject().put("kindId", "UCchan").put("title", "UCchan").put("order", 1).put("isEnabled", true)));
        site.config("is_enable_video_module", true).config("app_module_video_json", video);
        // The base URL is a static field, so it is set before the app starts and makes its first
        // YouTube call.
        YoutubeApi.Holder.baseUrl = site.url("/youtube/v3/");
        // The channel and playlist lookups return their titles; each listing, matched by channelId
        // or playlistId, returns one video with next token C2 or P2, and each video-details lookup
        // is matched by its id.
        site.route("/youtube/v3/channels?", "{\"items\":[{\"kind\":\"youtube#channel\",\"id\":\"UCchan\",\"snippet\":{\"title\":\"Chan\"}}]}")
                .route("/youtube/v3/playlists?", "{\"items\":[{\"kind\":\"youtube#playlist\",\"id\":\"PLlist\",\"snippet\":{\"title\":\"Talks\"}}]}")
                .route("channelId=UCchan", YoutubeServer.listing(false, "C2", "vidC"))
                .route("playlistId=PLlist", YoutubeServer.listing(true, "P2", "vidP"))
                .route("id=vidC", YoutubeServer.videos("vidC"))
                .route("id=vidP", YoutubeServer.videos("vidP"));

        // site.start launches the app with module version 9, then the video section is opened on
        // that running app.
        VideoTabsFragment section = (VideoTabsFragment) ModuleSite.openSection(
                site.start("module_video_json_version", "9"), R.id.navigation_video);
        // The first tab, the playlist, lists its video, titled "Title vidP".
        assertTrue(ModuleSite.waitFor(() -> AppLauncher.texts(section.viewPager).contains("Title vidP")));
        // Clicking the second tab moves the pager to item 1, and the channel's video must then
        // show there.
        section.tabLayout.getTabAt(1).view.performClick();
        assertTrue(ModuleSite.waitFor(() -> section.viewPager.getCurrentItem() == 1
                && AppLauncher.texts(section.viewPager).contains("Title vidC")));
        // The channel is looked up once by its id, and its videos come from the search endpoint.
        assertEquals(1, site.count("/youtube/v3/channels?part=snippet&id=UCchan"));
        assertTrue(site.count("/youtube/v3/search?") > 0);
    }
}
