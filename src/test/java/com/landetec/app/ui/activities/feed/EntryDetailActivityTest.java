package com.landetec.app.ui.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.landetec.R;
import com.landetec.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.entrydetail.EntryDetailFragment;
import app.model3.CachedEntry;

/**
 * The single entry screen, opened as the entry lists open it (i_bundle with the entry's id, title,
 * link and image): the entry's page, its related entries, the bookmark toggle and the share row.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<CachedEntry> stored = new ArrayList<>();
    private EntryDetailActivity screen;
    private EntryDetailFragment detail;

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    @Before
    public void setUp() throws Exception {
        List<CachedEntry> entries = new ArrayList<>();
        for (String name : new String[]{"storm", "rain", "sun"}) {
            CachedEntry entry = new CachedEntry();
            entry.feedId = 1;
            entry.feedTitle = "Weather";
            entry.title = "Title " + name;
            entry.content = "<p>Body of " + name + "</p>";
            entry.url = "http://127.0.0.1/" + name;
            entry.dateMillis = System.currentTimeMillis();
            entry.isShowInHome = 1;
            entry.isUnread = 1;
            entries.add(entry);
        }
        TestSupport.inBackground(() -> {
            TestSupport.database().entryDao().insertAll(entries);
            for (CachedEntry entry : entries) {
                stored.add(TestSupport.database().entryDao().getByUrl(entry.url));
            }
            return null;
        });
        CachedEntry first = stored.get(0);
        Bundle args = new Bundle();
        args.putInt("entry_id", first.entryId);
        args.putString("post_id", first.postId);
        args.putString("title", first.title);
        args.putString("thumb_url", first.thumbUrl);
        args.putString("b_url", first.url);
        screen = Robolectric.buildActivity(EntryDetailActivity.class,
                new Intent(app, EntryDetailActivity.class).putExtra("i_bundle", args)).setup().get();
        detail = (EntryDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
    }

    /** Waits for the condition, letting delayed posts (the footer) come due. */
    private static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return TestSupport.waitFor(condition, 20_000, 200);
    }

    private boolean bookmarked() throws Exception {
        return TestSupport.inBackground(() -> TestSupport.database().entryDao().getCachedEntry(stored.get(0).entryId)).isBookmarked == 1;
    }

    /**
     * The page holds the entry's title and content; the other unread entries are listed as
     * related, and a tap on one opens it in place of this screen.
     */
    @Test
    public void showsTheEntryAndItsRelatedEntries() throws Exception {
        assertTrue(until(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null));
        String page = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Title storm") && page.contains("Body of storm"));
        assertTrue(until(() -> detail.relatedList.getAdapter().getItemCount() == 2));

        // a related entry replaces this screen with its own
        detail.relatedList.measure(0, 0);
        detail.relatedList.layout(0, 0, 480, 800);
        // a tap while the list waits for its next layout is ignored
        android.view.View stale = detail.relatedList.findViewHolderForAdapterPosition(0).itemView;
        detail.relatedList.getAdapter().notifyDataSetChanged();
        stale.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        detail.relatedList.measure(0, 0);
        detail.relatedList.layout(0, 0, 480, 800);
        detail.relatedList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), next.getComponent().getClassName());
        int nextId = next.getBundleExtra("i_bundle").getInt("entry_id");
        assertTrue(nextId == stored.get(1).entryId || nextId == stored.get(2).entryId);
        assertTrue(screen.isFinishing());
    }

    /** The menu's bookmark item stores the bookmark, and a second tap takes it away. */
    @Test
    public void theBookmarkItemTogglesTheBookmark() throws Exception {
        assertTrue(until(() -> detail.entryUrl != null));
        shadowOf(screen).clickMenuItem(R.id.menu_toggle_bookmark);
        assertTrue(until(() -> detail.bookmarkState == 1));
        assertTrue(bookmarked());

        shadowOf(screen).clickMenuItem(R.id.menu_toggle_bookmark);
        assertTrue(until(() -> detail.bookmarkState == 0));
        assertTrue(!bookmarked());
    }

    /** The WhatsApp button sends the entry's link to WhatsApp when it is installed. */
    @Test
    public void theShareRowSendsTheLink() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);

        screen.findViewById(R.id.share_whatsapp).performClick();

        assertTrue(until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(Uri.encode(stored.get(0).url)));
    }
}
