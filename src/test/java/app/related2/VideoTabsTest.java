package app.related2;

import static com.landetec.app.service.modules.ModuleSite.bloggerPage;
import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.landetec.R;
import com.landetec.app.service.modules.ModuleSite;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.modules.video.VideoPostListSavedActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video section of the main screen: a tab per video category, its Blogger posts page by page, its menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest {
    @Rule
    public final ModuleSite site = new ModuleSite();

    @Test
    public void videoSectionShowsBloggerPagesAndAnswersItsMenu() throws Exception {
        site.config("is_enable_video_module", true)
                .config("app_module_video_json", ModuleSite.videoModuleJson(site.moduleJson("9", "blog3", "Clips")))
                .config("blogger_video_api_keys_json", new JSONObject().put("api_keys", new JSONArray().put("vkey")))
                .config("app_contact_email", "videos@127.0.0.1");
        JSONObject[] page1 = new JSONObject[15];
        for (int i = 0; i < page1.length; i++) {
            page1[i] = bloggerPost("v" + i, "Clip " + i);
        }
        site.route("/blogger/v3/blogs/blog3/posts?", bloggerPage("V2", page1));
        site.route("pageToken=V2", bloggerPage(null, bloggerPost("v99", "Clip on page 2")));
        site.importModules("module_video_json_version", "9");

        Fragment section = ModuleSite.openSection(R.id.navigation_video);
        assertTrue(section instanceof VideoTabsFragment);
        MyMainActivity main = (MyMainActivity) section.requireActivity();
        SettingsFragment tab = (SettingsFragment) section.getChildFragmentManager().getFragments().get(0);
        // page 1 of the category's label, then, scrolled to its end (a tall screen binds it at
        // once), the page its token names
        assertTrue(ModuleSite.waitFor(() -> tab.adapter.getItemCount() >= 15));
        assertEquals(1, site.count("/blogs/blog3/posts?labels=cat0&orderBy=published&maxResults=15&key=vkey"));
        tab.emptyErrorView.scrollToPosition(14);
        assertTrue(ModuleSite.waitFor(() -> tab.adapter.getItemCount() == 16));
        assertEquals(1, site.count("pageToken=V2"));

        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertEquals(VideoPostListSavedActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_send);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("videos@127.0.0.1", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
