/*
 * Robolectric tests of PostDetailActivity opened on a standard-format article whose HTML holds one
 * YouTube watch link. The first test reads the HTML given to the detail fragment's WebView, then
 * calls its WebViewClient directly with that link. The second opens the share sheet from the
 * screen's button and presses the sheet's "more" button. Both read the started intents from
 * Robolectric shadows instead of launching the target screens.
 */
package com.landetec.app.ui.activities.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.landetec.R;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.youtube.YoutubeFullscreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.dialogs.ShareDialogFragment;
import app.relatedposts.EntryDetailFragment;

/** The post detail screen: the post's text, its YouTube links and its share row. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    @Rule
    public final TestRule app = TestSupport.freshApp();

    /**
     * Starts from the shared video bundle, with an empty video URL and stream, and switches the
     * format to "standard".
     */
    private static PostDetailActivity openArticle() {
        Bundle post = PlayerScreens.post("51", "Harbour opens", "", "");
        post.putString("format", "standard");
        // The link's v= value "abcdefghijk" is the videoId the YouTube screen is expected to
        // receive.
        post.putString("content", "<p>The new harbour opens today.</p>"
                + "<p><a href=\"https://www.youtube.com/watch?v=abcdefghijk\">Watch</a></p>");
        return PlayerScreens.open(PostDetailActivity.class, post);
    }

    /** The post's HTML is shown in the detail page; a YouTube link in it opens the YouTube player. */
    @Test
    public void showsThePostAndPlaysItsYoutubeLinks() throws Exception {
        PostDetailActivity screen = openArticle();
        // The detail page is the fragment added under the tag "frag_post_detail".
        EntryDetailFragment detail = (EntryDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("frag_post_detail");
        assertNotNull(detail);
        // Waits up to 5 seconds for the fragment to create its WebView and call
        // loadDataWithBaseURL.
        assertTrue(TestSupport.waitFor(() -> detail.webView != null && shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null, 5_000));
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("The new harbour opens today."));

        WebView page = detail.webView;
        // A true result means the client handled the YouTube URL itself instead of letting the
        // WebView navigate to it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestSupport.webRequest("https://www.youtube.com/watch?v=abcdefghijk")));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeFullscreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("abcdefghijk", started.getBundleExtra("i_bundle").getString("videoId"));
    }

    /** The share row opens the share sheet, whose "more" button shares the post's link. */
    @Test
    public void shareSheetSharesThePostLink() throws Exception {
        PostDetailActivity screen = openArticle();
        // The click handler is called directly with the social_more view.
        screen.onClickButton(screen.findViewById(R.id.social_more));
        // Draining the main looper lets the share dialog's fragment transaction commit, so the
        // sheet appears in the fragment list.
        ShadowLooper.idleMainLooper();
        ShareDialogFragment sheet = null;
        // If more than one ShareDialogFragment were present, the last one in the list would be
        // kept.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialogFragment) {
                sheet = (ShareDialogFragment) f;
            }
        }
        assertNotNull(sheet);

        sheet.requireView().findViewById(R.id.social_more).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5_000));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, a newline, then a URL; for example, "Harbour opens\n" followed by
        // a link.
        assertTrue(text, text.startsWith("Harbour opens\n"));
        // The part after the first newline is parsed as a URI, and its "link" query parameter must
        // be the bundle's b_url.
        assertEquals("http://127.0.0.1/posts/51", Uri.parse(text.substring(text.indexOf('\n') + 1)).getQueryParameter("link"));
    }
}
