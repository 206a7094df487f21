package app.relatedposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.StubAds;
import com.landetec.R;
import com.landetec.app.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppPreferences;

/** The premium offer a player shows before a download: premium comes only from a watched rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class PremiumDialogFragmentTest {

    @After
    public void tearDown() throws Exception {
        StubAds.setFill(false);
        StubAds.setRewardEarned(false);
        com.applovin.mediation.ads.StubAds.setFill(false);
        com.applovin.mediation.ads.StubAds.setRewardEarned(false);
        TestSupport.closeDatabase();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Shows the dialog as the players do (newInstance with their bundle) and taps its reward button. */
    private static PremiumDialogFragment offerAndWatch() {
        AppCompatActivity player = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PremiumDialogFragment dialog = PremiumDialogFragment.newInstance(new Bundle());
        dialog.show(player.getSupportFragmentManager(), dialog.getTag());
        ShadowLooper.idleMainLooper();
        dialog.requireView().findViewById(R.id.btnReward).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void aRewardedAdWatchedToTheEndUnlocksPremium() throws Exception {
        StubAds.setFill(true);
        StubAds.setRewardEarned(true);
        offerAndWatch();
        assertTrue(AppPreferences.hasPremiumOrSubscription(app()));
        assertEquals(app().getString(R.string.dialog_premium_message_unlocked), ShadowToast.getTextOfLatestToast());

        // the same through AppLovin MAX when remote config names it
        AppPreferences.setHasPremium(app(), false);
        TestSupport.activateRemoteConfig("{\"default_rewarded_ads\": \"applovin\"}");
        com.applovin.mediation.ads.StubAds.setFill(true);
        com.applovin.mediation.ads.StubAds.setRewardEarned(true);
        // the offer closes with the ad
        assertFalse(offerAndWatch().isAdded());
        assertTrue(AppPreferences.hasPremiumOrSubscription(app()));
    }

    @Test
    public void noFillOrAnAdLeftEarlyKeepsPremiumLocked() {
        PremiumDialogFragment empty = offerAndWatch();
        assertFalse(AppPreferences.hasPremiumOrSubscription(app()));
        assertEquals(empty.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isLoading);
        assertTrue(empty.requireDialog().isShowing());

        StubAds.setFill(true);
        PremiumDialogFragment skipped = offerAndWatch();
        // the ad was shown and closed before its end, and the offer with it
        assertFalse(skipped.isAdded());
        assertFalse(AppPreferences.hasPremiumOrSubscription(app()));
    }
}
