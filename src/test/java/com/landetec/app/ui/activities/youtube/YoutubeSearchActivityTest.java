/*
 * Drives the YouTube search screen end to end while the YoutubeServer rule answers the API. The
 * first test launches the app, opens the video section from the drawer, waits for a YouTube tab's
 * list, clicks its search item and builds the search activity from the captured intent. It then
 * submits queries, checks the request sent and the rows shown, and checks that tapping a row
 * starts the full-screen player with that video's id. Answers are registered before each query, so
 * that query's requests get them. The second test builds the screen on its own and opens the terms
 * dialog.
 */
package com.landetec.app.ui.activities.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.service.modules.youtube.YoutubeServer;
import com.landetec.app.ui.activities.MyMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.list.BaseListFragment;
import app.list.VideoListFragment;
import dialogs.LegalDocsDialog;
import okhttp3.HttpUrl;

/**
 * The YouTube search screen as a YouTube tab's search item opens it: a submitted query lists the
 * videos the API finds (a new query replaces them) and a tap plays one; its terms item shows the
 * terms.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchActivityTest {
    /**
     * Each test gets a fresh server rule with its own answers and its own recorded requests.
     */
    @Rule
    public final YoutubeServer youtube = new YoutubeServer();

    /**
     * Returns true once a list fragment among the children of the content frame's tabs is
     * menu-visible; any other child is skipped.
     */
    private static boolean hasYoutubePage(MyMainActivity main) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment child : tabs.getChildFragmentManager().getFragments()) {
            if (child instanceof BaseListFragment && child.isMenuVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aQueryFromAYoutubeTabListsTheVideosFound() throws Exception {
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        TestSupport.storeYoutubeKinds("PLlist");
        // each answer is a single page, so reaching the list's end asks for no more
        youtube.answer("search", YoutubeServer.listing(false, "", "vidA", "vidB")).answer("videos", YoutubeServer.videos("vidA", "vidB"));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigation_video, 0);
        // The tabs appear only after a delay, so the test keeps checking for up to 10 seconds
        // instead of idling the looper once.
        assertTrue(TestSupport.waitFor(() -> hasYoutubePage(main), 10_000));

        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeSearchActivity.class.getName(), next.getComponent().getClassName());
        YoutubeSearchActivity search = Robolectric.buildActivity(YoutubeSearchActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        VideoListFragment list = (VideoListFragment) search.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The trailing space in "cats " is dropped before the request, as the check of the q
        // parameter shows.
        list.searchView.setQuery("cats ", true);

        RecyclerView results = list.requireView().findViewById(R.id.recyclerView);
        // Two rows for the two ids answered; the wait covers both the search request and the
        // videos request that follows it.
        assertTrue(TestSupport.waitFor(() -> results.getChildCount() == 2, 10_000));
        HttpUrl query = youtube.requestsTo("search").get(0).getRequestUrl();
        assertEquals("cats", query.queryParameter("q"));
        // No pageToken is sent, so the first request of a query asks for the first page.
        assertNull(query.queryParameter("pageToken"));
        TextView title = results.getChildAt(1).findViewById(R.id.youtubeVideoTitle);
        // Row 1 holds vidB, so the rows keep the order of the search answer.
        assertEquals("Title vidB", title.getText().toString());

        results.getChildAt(1).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(YoutubeFullscreenActivity.class.getName(), play.getComponent().getClassName());
        // The video id travels inside the i_bundle bundle extra, not as an extra of its own on the
        // intent.
        assertEquals("vidB", play.getBundleExtra("i_bundle").getString("videoId"));

        // a new query replaces the results
        youtube.answer("search", YoutubeServer.listing(false, "", "vidD")).answer("videos", YoutubeServer.videos("vidD"));
        // The second query answers only vidD and must leave exactly one item, so the old results
        // are replaced rather than appended to.
        list.searchView.setQuery("dogs", true);
        assertTrue(TestSupport.waitFor(() -> list.adapter.getItemCount() == 1
                && "vidD".equals(list.adapter.differ.getItem(0).subtitle), 10_000));
    }

    @Test
    public void theTermsItemShowsTheTerms() {
        TestSupport.initWorkManager();
        YoutubeSearchActivity search = Robolectric.buildActivity(YoutubeSearchActivity.class).setup().get();
        // clickMenuItem reports whether the item was handled, so this assert also proves that the
        // menu holds the terms item.
        assertTrue(shadowOf(search).clickMenuItem(R.id.menu_youtube_terms));
        ShadowLooper.idleMainLooper();
        // The dialog is looked up by its tag after the looper has run the pending fragment
        // transaction.
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("legalDocsFragment") instanceof LegalDocsDialog);
    }
}
