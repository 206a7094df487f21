/*
 * Robolectric tests of the ExoPlayer-based player screens. Each screen is started through
 * PlayerScreens with a post bundle whose stream points at the rule's mock server. One test checks
 * that the post player requests that stream and shows the post title. Three tests share
 * togglesFavourite and differ only in the screen class and in the AppDataStore lookup that finds
 * the saved row for the post id. Lookups run through TestSupport.inBackground, and the saved state
 * is polled with waitFor.
 */
package com.landetec.app.ui.activities.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.landetec.R;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import app.detail.BasePlayerActivity;
import app.repository.AppDataStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The ExoPlayer screens of the four modules, started with the bundle their callers build. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerScreensTest {

    /**
     * The mock server gives the bundle a real URL to stream from and records the requests made to
     * it.
     */
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    /** The post player loads the bundle's stream through ExoPlayer and shows the post title. */
    @Test
    public void postPlayerPlaysTheStreamOfItsBundle() throws Exception {
        // One queued answer serves the player's single media request.
        site.enqueue(new MockResponse().setBody("media"));
        String url = site.url("/media/clip.mp4");

        // The stream JSON is built with no x_data, so the screen plays the plain stream URL.
        PostPlayerExoActivity screen = PlayerScreens.open(PostPlayerExoActivity.class,
                PlayerScreens.post("11", "Evening news", url, PlayerScreens.stream(url, null)));

        assertTrue(PlayerScreens.playing(screen));
        // The same URL goes into both videoUrl and the stream JSON, and the media item must carry
        // it unchanged.
        assertEquals(url, PlayerScreens.playingUri(screen));
        // takeRequest blocks for up to 10 seconds, which proves the player actually fetched the
        // stream path.
        RecordedRequest request = site.server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/media/clip.mp4", request.getPath());
        assertEquals("Evening news", ((TextView) screen.findViewById(R.id.playerVideoTitle)).getText().toString());
    }

    /** The mub player's favourite button saves the post on screen, and a second tap removes it. */
    @Test
    public void mubPlayerTogglesTheFavourite() throws Exception {
        togglesFavourite(MubPlayerExoActivity.class, store -> store.findMubFavorite("21"), "21");
    }

    /** The muv player keeps its favourites in its own table. */
    @Test
    public void muvPlayerTogglesTheFavourite() throws Exception {
        togglesFavourite(MuvPlayerExoActivity.class, store -> store.findMuvFavorite("31"), "31");
    }

    /** The video player saves to the saved videos. */
    @Test
    public void videoPlayerTogglesTheSavedVideo() throws Exception {
        togglesFavourite(VideoPlayerExoActivity.class, store -> store.findSavedVideo("41"), "41");
    }

    /**
     * A failed background lookup becomes an AssertionError, so a database error fails the test
     * instead of reading as "not saved".
     */
    private static boolean saved(Function<AppDataStore, Object> find, AppDataStore store) {
        try {
            return TestSupport.inBackground(() -> find.apply(store)) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * find returns the saved row for the post, or null. postId sets both the media path and the
     * title; for example, "21" gives /media/21.mp4 and "Clip 21".
     */
    private void togglesFavourite(Class<? extends BasePlayerActivity> type, Function<AppDataStore, Object> find,
                                  String postId) throws Exception {
        site.enqueue(new MockResponse().setBody("media"));
        String url = site.url("/media/" + postId + ".mp4");
        BasePlayerActivity screen = PlayerScreens.open(type, PlayerScreens.post(postId, "Clip " + postId, url,
                PlayerScreens.stream(url, null)));
        AppDataStore store = TestSupport.repository();
        assertTrue(PlayerScreens.playing(screen));
        // Nothing is saved before the first tap, so the toggle below starts from the empty state.
        assertNull(TestSupport.inBackground(() -> find.apply(store)));

        // The first tap saves the post, and the icon then has a drawable.
        screen.favoriteLayout.performClick();
        assertTrue(TestSupport.waitFor(() -> saved(find, store), 5_000));
        assertNotNull(screen.favoriteIcon.getDrawable());

        // A second tap on the same button must remove the row again.
        screen.favoriteLayout.performClick();
        assertTrue(TestSupport.waitFor(() -> !saved(find, store), 5_000));
    }
}
