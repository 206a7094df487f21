/*
 * Drives the full-screen YouTube player the way AppUtils.openVideo starts it from a plain
 * activity. setUp activates remote config with a developer key and the AdMob interstitial choice
 * for this player. play builds the caller, captures the intent that openVideo started, builds the
 * player from that intent and idles the main looper so startup work runs. The tests pass a
 * RecordingPlayer through onInitializationSuccess to read back what the screen set on it, apply
 * configuration changes, and use the back button with and without an ad fill.
 */
package com.landetec.app.ui.activities.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.StubAds;
import com.google.android.youtube.player.YouTubePlayer;
import com.landetec.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.ads.AppUtils;

/**
 * The full-screen player as AppUtils.openVideo starts it. Without the YouTube app (what the player
 * stand-in reports) the recovery dialog sends to the Play Store and initialises again on return;
 * the orientation mode sets up a player; back shows the AdMob interstitial first when one loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeFullscreenActivityTest {
    /**
     * Each test gets a fresh app, so remote config and stored state from one test don't reach the
     * next.
     */
    @Rule
    public final TestRule app = TestSupport.freshApp();

    @Before
    public void setUp() throws Exception {
        // The config is activated before any screen is built, so the player sees this key and this
        // ad choice when it starts.
        TestSupport.activateRemoteConfig("{\"api_android_developer_key\":\"dev-key\","
                + "\"default_interstitial_ads_youtube_player\":\"admob\"}");
    }

    private static YoutubeFullscreenActivity play(String videoId) {
        // A bare activity is enough as the caller; its shadow records the intent that openVideo
        // starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        AppUtils.openVideo(list, args, 0);
        // Building the player from the captured intent carries over the bundle with videoId, as a
        // real start would.
        YoutubeFullscreenActivity player = Robolectric.buildActivity(YoutubeFullscreenActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Idling runs the work the player posted during startup, such as showing the recovery
        // dialog, before the test looks at the screen.
        ShadowLooper.idleMainLooper();
        return player;
    }

    @Test
    public void withoutTheYoutubeAppTheDialogSendsToThePlayStoreAndTriesAgain() {
        YoutubeFullscreenActivity player = play("vidA");
        // Without the YouTube app, initialisation fails, so the latest dialog is the recovery
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens the store for a result, so returning from the store comes back
        // into the player.
        ShadowActivity.IntentForResult store = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(2000, store.requestCode);

        // Even a cancelled result starts another initialisation, which fails the same way and
        // shows a new dialog.
        shadowOf(player).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // assertNotSame proves a second dialog was created, rather than the first one still
        // showing.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theOrientationModeSetsUpThePlayerAndRotationTogglesFullScreen() {
        YoutubeFullscreenActivity player = play("vidA");
        // Both configurations copy the activity's current one and differ only in orientation.
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;

        // the default mode: rotation free, all controls, the default style, the video from its start
        RecordingPlayer free = new RecordingPlayer();
        // wasRestored is false, which means a fresh player, so the screen loads the video.
        player.onInitializationSuccess(player.playerView, free, false);
        assertEquals(15, free.controlFlags);
        assertEquals(YouTubePlayer.PlayerStyle.DEFAULT, free.style);
        assertEquals("vidA", free.loaded);
        // In the default mode, landscape turns full screen on and portrait turns it off again.
        player.onConfigurationChanged(landscape);
        assertTrue(free.fullscreen);
        player.onConfigurationChanged(portrait);
        assertFalse(free.fullscreen);

        // a locked landscape mode (ordinal 2) with chromeless style; a restored player loads nothing
        player.orientationMode = 3;
        player.playerStyle = 3;
        RecordingPlayer locked = new RecordingPlayer();
        // wasRestored is true: a restored player keeps its video, so loadVideo is never called and
        // loaded stays null.
        player.onInitializationSuccess(player.playerView, locked, true);
        // The locked mode fixes the activity in landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(10, locked.controlFlags);
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, locked.style);
        assertNull(locked.loaded);
        // In the locked mode, rotating to portrait does not leave full screen.
        player.onConfigurationChanged(portrait);
        assertTrue(locked.fullscreen);
    }

    @Test
    public void backShowsALoadedInterstitialFirstAndLeavesWhenItCloses() {
        // no fill: back leaves at once
        YoutubeFullscreenActivity unfilled = play("vidA");
        // With no ad loaded, back finishes the activity at once.
        unfilled.onBackPressed();
        assertTrue(unfilled.isFinishing());

        // The fill is switched on before play, so the interstitial requested during startup gets
        // an ad.
        StubAds.setFill(true);
        YoutubeFullscreenActivity player = play("vidB");
        player.onBackPressed();
        // adShowing shows that the ad took the place of leaving, and the activity stays open until
        // the ad closes.
        assertTrue(player.adShowing);
        assertFalse(player.isFinishing());
        // the ad shows and closes; the player leaves 50 ms later
        ShadowLooper.idleMainLooper();
        // Idling alone leaves the delayed finish pending, so the clock has to move by the full
        // delay for the finish to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(player.isFinishing());
    }

    /** A player that keeps what the screen set on it. */
    private static final class RecordingPlayer implements YouTubePlayer {
        /**
         * Each field keeps the last value the screen passed to its setter; a null, false or 0
         * means the setter was never called.
         */
        int controlFlags;
        boolean fullscreen;
        PlayerStyle style;
        String loaded;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            // timeMillis is ignored, because the tests check only which video was loaded.
            loaded = videoId;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
            this.controlFlags = controlFlags;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        // not reached while no interstitial shows
        @Override
        public boolean isPlaying() {
            return false;
        }

        /**
         * These are no-ops, because the tests check only the values recorded by the setters.
         */
        @Override
        public void pause() {
        }

        @Override
        public void release() {
        }
    }
}
