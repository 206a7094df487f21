/*
 * Puts the connectivity shadow behind a VPN and launches the app to check that the home screen
 * hands over to NoneActivity only when the is_check_vpn remote switch is on. NoneActivity is then
 * built from the intent that was started, and its toast, button and back handling are checked.
 */
package com.landetec.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** The VPN/ad-blocker gate of every screen (BaseActivity.onResume) and the NoneActivity it opens. */
@RunWith(RobolectricTestRunner.class)
public class NoneActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * Marks the active network with the VPN transport; it has to run before launch so the check on
     * resume sees it.
     */
    private static void connectThroughVpn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void aVpnSendsTheHomeScreenToTheGateWhenRemoteConfigAsks() throws Exception {
        TestSupport.activateRemoteConfig("{\"is_check_vpn\": true}");
        connectThroughVpn();
        Activity main = AppLauncher.launch();

        // The gated screen finishes itself and starts the gate in its place.
        assertTrue(main.isFinishing());
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(NoneActivity.class.getName(), gate.getComponent().getClassName());

        NoneActivity none = Robolectric.buildActivity(NoneActivity.class, gate).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("VPN/AdBlocker"));
        // Reset so the next check proves the button showed a new toast, not the one shown at
        // start.
        ShadowToast.reset();
        none.findViewById(R.id.btnNone).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("VPN/AdBlocker"));
        // back leaves the app, not the gate
        none.onBackPressed();
        assertTrue(none.isFinishing());
    }

    @Test
    public void withoutTheRemoteSwitchAVpnIsLetThrough() throws Exception {
        connectThroughVpn();
        Activity main = AppLauncher.launch();
        assertFalse(main.isFinishing());
        // Null means no activity was started at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
