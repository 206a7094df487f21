/*
 * Robolectric tests that drive the post and module player screens against a local mock web server
 * and then read the app's database. They read it through the history and watch DAOs. Every
 * database call goes through TestSupport.inBackground, and any row the screens write is polled
 * with TestSupport.waitFor for up to 5,000 ms rather than read once. The first test follows a
 * position through a stop and a reopen. The second test seeds rows of both ages before opening a
 * module player and checks which rows are left afterwards.
 */
package app.detail;

import static com.landetec.app.TestSupport.database;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.PlayerScreens;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import app.entity.MuvWatchEntity;
import model.HistoryEntry;
import okhttp3.mockwebserver.MockResponse;

/** What the players remember: where a video was left, what was watched, and for how long. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        for (int i = 0; i < 4; i++) {
            // The bodies are plain text, not playable media; they only give the players' requests
            // an answer.
            site.enqueue(new MockResponse().setBody("media"));
        }
    }

    /** Leaving a video saves its position; opening it again starts there. */
    @Test
    public void playbackResumesWhereItWasLeft() throws Exception {
        String url = site.url("/m/61.mp4");
        ActivityController<PostPlayerExoActivity> leaving = PlayerScreens.start(PostPlayerExoActivity.class,
                PlayerScreens.post("61", "Long match", url, PlayerScreens.stream(url, null)));
        PostPlayerExoActivity first = leaving.get();
        assertTrue(PlayerScreens.playing(first));
        // 42_000 ms is 42 seconds; this is the position that must come back from the database.
        first.player.seekTo(42_000L);
        // Pausing and then stopping runs the screen's lifecycle, and the history row is expected
        // only after that.
        leaving.pause().stop();

        assertTrue(TestSupport.waitFor(() -> saved("61") != null, 5_000));
        assertEquals(42_000L, saved("61").timestamp);

        // This is a new screen for the same post id "61", so the 42-second start can only come
        // from the saved row.
        PostPlayerExoActivity again = PlayerScreens.open(PostPlayerExoActivity.class,
                PlayerScreens.post("61", "Long match", url, PlayerScreens.stream(url, null)));
        assertTrue(PlayerScreens.playing(again));
        assertEquals(42_000L, again.player.getContentPosition());
    }

    /**
     * Checked exceptions are rethrown as AssertionError so this can be called from the waitFor
     * lambdas.
     */
    private static HistoryEntry saved(String postId) {
        try {
            return TestSupport.inBackground(() -> database().historyDao().findByPostId(postId));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opening a module video records it as watched; the recently watched rows older than the
     * configured number of days go at the same time, the younger ones stay.
     */
    @Test
    public void watchedVideosAreRecordedAndExpire() throws Exception {
        // With a 3-day limit, the rows seeded at now minus 4 days (345,600,000 ms) fall past the
        // cutoff of now minus 259,200,000 ms, and the rows at now minus 2 days stay inside it.
        TestSupport.activateRemoteConfig("{\"recent_watched_expire_days\":3}");
        long now = System.currentTimeMillis();
        // The seeding returns null only because inBackground takes a value-returning call.
        TestSupport.inBackground(() -> {
            database().muvWatchDao().insertPost(watched("old", now - TimeUnit.DAYS.toMillis(4)));
            database().muvWatchDao().insertPost(watched("young", now - TimeUnit.DAYS.toMillis(2)));
            database().historyDao().insert(history("old", now - TimeUnit.DAYS.toMillis(4)));
            database().historyDao().insert(history("young", now - TimeUnit.DAYS.toMillis(2)));
            return null;
        });
        String url = site.url("/m/71.mp4");

        PlayerScreens.open(MubPlayerExoActivity.class, PlayerScreens.post("71", "Quiz night", url, PlayerScreens.stream(url, null)));

        // The wait covers both effects of opening post "71": its new watch row and the removal of
        // the old one.
        assertTrue(TestSupport.waitFor(() -> watchedRow("71") != null && watchedRow("old") == null, 5_000));
        assertNotNull(watchedRow("young"));
        assertNull(saved("old"));
        assertNotNull(saved("young"));
    }

    private static MuvWatchEntity watchedRow(String postId) {
        try {
            return TestSupport.inBackground(() -> database().muvWatchDao().getById(postId));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The post id doubles as the title; only postId and timestamp matter to the expiry check.
     */
    private static MuvWatchEntity watched(String postId, long at) {
        MuvWatchEntity row = new MuvWatchEntity();
        row.postId = postId;
        row.title = postId;
        row.timestamp = at;
        return row;
    }

    private static HistoryEntry history(String postId, long at) {
        HistoryEntry row = new HistoryEntry();
        row.title = postId;
        row.lastViewedAt = at;
        return row;
    }
}
