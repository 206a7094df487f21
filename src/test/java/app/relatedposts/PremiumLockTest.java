/*
 * Opens a post in the Exo player screen against a TestSupport.Site, then drives the premium dialog
 * that a locked related video or the download button opens. StubAds switches, one per ad library,
 * decide whether a rewarded ad loads and whether it grants its reward. watchAd taps the reward
 * button and waits until the dialog has finished that attempt. The first test walks three outcomes
 * in order on the same dialog flow: no fill, fill without a reward, then a reward. The second test
 * unlocks a download. hasPremiumOrSubscription is the check that an unlock took effect.
 */
package app.relatedposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.StubAds;
import com.landetec.R;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.PlayerScreens;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppPreferences;

/**
 * A related video with stream settings is locked: it opens the premium dialog, and only a rewarded
 * ad that grants its reward unlocks it, for the one video opened next.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumLockTest {

    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        // Hands the site to PlayerScreens before each test, before any screen opens.
        PlayerScreens.postSite(site);
    }

    private static PremiumDialogFragment premiumDialog(RelatedPostsFragment list) {
        // Pending transactions run first, so a dialog that was just shown or dismissed is counted
        // as it is. A dialog that is being removed counts as gone.
        list.getChildFragmentManager().executePendingTransactions();
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f instanceof PremiumDialogFragment && !f.isRemoving()) {
                return (PremiumDialogFragment) f;
            }
        }
        return null;
    }

    private static void watchAd(PremiumDialogFragment dialog) throws InterruptedException {
        dialog.requireView().findViewById(R.id.btnReward).performClick();
        // The wait ends once loading has stopped and the dialog is being removed, is detached, or
        // holds no ad; it waits up to 5 s.
        assertTrue(TestSupport.waitFor(() -> !dialog.isLoading && (dialog.isRemoving() || !dialog.isAdded()
                || dialog.rewardedAd == null), 5_000));
    }

    @Test
    public void onlyAGrantedRewardUnlocksALockedVideo() throws Exception {
        String locked = "http://127.0.0.1/m/301.m3u8";
        // Related post 301 carries stream settings, which lock it, and plays the m3u8 URL held in
        // locked.
        PlayerScreens.site(site, PlayerScreens.wpPost(301, "Final, full match", PlayerScreens.stream(locked, "{\"is_live\":false}")));
        String url = site.url("/m/300.mp4");
        // Post 300 plays first from the site's URL; relatedPosts then waits for one related entry.
        PostPlayerExoActivity screen = PlayerScreens.open(PostPlayerExoActivity.class,
                PlayerScreens.post("300", "Semi final", url, PlayerScreens.stream(url, null)));
        assertTrue(PlayerScreens.playing(screen));
        RelatedPostsFragment list = PlayerScreens.relatedPosts(screen, 1);

        // locked: the dialog opens instead of the video
        list.onPostClick(0);
        PremiumDialogFragment dialog = premiumDialog(list);
        assertNotNull(dialog);
        // The screen still shows post 300, because the locked post did not open.
        assertEquals("300", screen.extrasBundle.getString("post_id"));

        // no ad to show: still locked, the offer stays
        watchAd(dialog);
        // With no ad to show, the test expects an error toast, no premium, and the dialog still
        // showing.
        assertFalse(AppPreferences.hasPremiumOrSubscription(screen));
        assertEquals(screen.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.requireDialog().isShowing());

        // an ad watched without its reward: the dialog closes, still locked
        StubAds.setFill(true);
        watchAd(dialog);
        assertTrue(TestSupport.waitFor(() -> premiumDialog(list) == null, 5_000));
        assertFalse(AppPreferences.hasPremiumOrSubscription(screen));
        list.onPostClick(0);
        dialog = premiumDialog(list);
        assertNotNull(dialog);

        // the reward unlocks: the video plays here, and the next one is locked again
        StubAds.setRewardEarned(true);
        watchAd(dialog);
        assertTrue(TestSupport.waitFor(() -> AppPreferences.hasPremiumOrSubscription(screen), 5_000));
        list.onPostClick(0);
        assertEquals("301", screen.extrasBundle.getString("post_id"));
        assertTrue(TestSupport.waitFor(() -> screen.player != null && screen.player.getCurrentMediaItem() != null
                && locked.equals(PlayerScreens.playingUri(screen)), 10_000));
        assertFalse(AppPreferences.hasPremiumOrSubscription(screen));
    }

    /**
     * The player's download button opens the premium dialog; after a reward granted through the
     * rewarded ads remote config names (AppLovin MAX here) it downloads.
     */
    @Test
    public void downloadWaitsForAGrantedReward() throws Exception {
        // Remote config shows the download button and chooses applovin for rewarded ads, so the
        // applovin StubAds switches are the ones set below.
        TestSupport.activateRemoteConfig("{\"is_show_download_button\":true,\"default_rewarded_ads\":\"applovin\"}");
        PlayerScreens.site(site);
        String url = site.url("/m/400.mp4");
        PostPlayerExoActivity screen = PlayerScreens.open(PostPlayerExoActivity.class, PlayerScreens.post("400",
                "Documentary", url, PlayerScreens.stream(url, "{\"direct_src\":[{\"url\":\"" + url + "\"}]}")));
        assertTrue(PlayerScreens.playing(screen));
        View download = PlayerScreens.relatedPosts(screen, 0).requireView().findViewById(R.id.download_btn);
        // The button's parent container must be visible for the button to show.
        assertEquals(View.VISIBLE, ((View) download.getParent()).getVisibility());

        download.performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        PremiumDialogFragment dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PremiumDialogFragment) {
                dialog = (PremiumDialogFragment) f;
            }
        }
        assertNotNull(dialog);
        // While the download is locked, the click only opens the dialog and starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        com.applovin.mediation.ads.StubAds.setFill(true);
        com.applovin.mediation.ads.StubAds.setRewardEarned(true);
        watchAd(dialog);
        assertTrue(TestSupport.waitFor(() -> AppPreferences.hasPremiumOrSubscription(screen), 5_000));
        assertEquals(screen.getString(R.string.dialog_premium_message_unlocked), ShadowToast.getTextOfLatestToast());
        // After the unlock, the same click opens a VIEW intent for the stream's URL.
        download.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }
}
