/*
 * Starts the in-app browser with an i_bundle extra holding b_url and title, then checks the page
 * it loads, its options menu, how its WebViewClient treats special links and listed hosts, and its
 * banner and interstitial flow. Loads, reloads and started intents are read back from Robolectric
 * shadows rather than from a real WebView. Remote config values are activated before open() so
 * they are in place when the activity is set up.
 */
package com.landetec.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StubAds;
import com.landetec.R;
import com.landetec.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.dialogs.ShareDialogFragment;

/** The in-app browser as AppUtils.openInWebView starts it: page, menu, link hand-offs, ads. */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {
    /**
     * Sent as b_url; the loaded URL and the browser intent's data are both compared against it.
     */
    private static final String PAGE = "https://news.example.org/story.html";

    @Rule
    public final TestRule app = TestSupport.freshApp();

    private static MyWebViewActivity open() {
        Bundle args = new Bundle();
        // The extras go in a nested Bundle under i_bundle, not directly on the intent.
        args.putString("b_url", PAGE);
        args.putString("title", "Story");
        Intent intent = new Intent().putExtra("i_bundle", args);
        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        // Lets posts queued during setup run, such as the first page load and the ad callbacks.
        ShadowLooper.idleMainLooper();
        return web;
    }

    @Test
    public void loadsItsLinkAndTheMenuSharesRefreshesAndOpensTheBrowser() {
        MyWebViewActivity web = open();
        WebView page = web.findViewById(R.id.myWebView);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        Menu menu = shadowOf(web).getOptionsMenu();
        // The share item adds ShareDialogFragment through a transaction, which shows up only after
        // the looper is idled.
        assertTrue(web.onOptionsItemSelected(menu.findItem(R.id.menu_share)));
        ShadowLooper.idleMainLooper();
        assertTrue(web.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareDialogFragment));

        web.onOptionsItemSelected(menu.findItem(R.id.menu_refresh));
        // Refresh reloads the current page rather than loading the address again, counted as
        // exactly one reload.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        web.onOptionsItemSelected(menu.findItem(R.id.menu_open_in_browser));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());
    }

    @Test
    public void appLinksAreHandedOffAndListedAdHostsBlocked() throws Exception {
        // The host list is a JSON array held inside a string value, so its quotes are escaped
        // twice: once for the Java literal and once for the outer JSON.
        TestSupport.activateRemoteConfig("{\"webview_url_interceptors_json\": \"[\\\"ads.example.net\\\"]\"}");
        MyWebViewActivity web = open();
        WebView page = web.findViewById(R.id.myWebView);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // True means the client took the link away from the WebView; a mailto link becomes an
        // ACTION_SENDTO intent with the same address.
        assertTrue(client.shouldOverrideUrlLoading(page, TestSupport.webRequest("mailto:team@example.org")));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:team@example.org", mail.getDataString());
        // an intent:// link opens its address under its own scheme; "intent" inside the address stays
        assertTrue(client.shouldOverrideUrlLoading(page, TestSupport.webRequest(
                "intent://intentional.example.org/watch#Intent;scheme=https;package=org.example.player;end")));
        assertEquals("https://intentional.example.org/watch", shadowOf(web).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(page, TestSupport.webRequest("https://twitter.com/someone")));
        Intent twitter = shadowOf(web).getNextStartedActivity();
        // Twitter links are handed to the app by package name.
        assertTrue(twitter.getPackage().startsWith("com.twitter.android"));
        // an ordinary link stays in the browser
        assertFalse(client.shouldOverrideUrlLoading(page, TestSupport.webRequest("https://news.example.org/next.html")));
        // False leaves the load to the WebView, and no activity is started.
        assertNull(shadowOf(web).getNextStartedActivity());

        // A request to a listed host gets a non-null replacement response in place of the network
        // load; other hosts get null and load normally.
        assertNotNull(client.shouldInterceptRequest(page, TestSupport.webRequest("https://ads.example.net/banner.js")));
        assertNull(client.shouldInterceptRequest(page, TestSupport.webRequest("https://news.example.org/app.js")));
    }

    @Test
    public void backShowsAFilledInterstitialAndLeavesWhenNoneFilled() throws Exception {
        TestSupport.activateRemoteConfig("{\"default_interstitial_ads_webview\": \"admob\", \"default_banner_ads_webview\": \"admob\"}");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());

        MyWebViewActivity empty = open();
        RelativeLayout bottom = empty.findViewById(R.id.bannerLayoutBottom);
        // The banner slot holds an AdView even when nothing fills.
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        assertNull(empty.interstitialAd);
        assertNotNull(prefs.getString("on_interstitial_ad_failed", null));
        // With no interstitial loaded, back finishes at once.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        // Fill is switched on before the second open so that its load succeeds during setup.
        StubAds.setFill(true);
        MyWebViewActivity filled = open();
        assertNotNull(filled.interstitialAd);
        // With an ad loaded, back shows it instead of finishing; interstitialShown is set and
        // interstitialAd cleared, so the ad is used once.
        filled.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(filled.isFinishing());
        assertTrue(filled.interstitialShown);
        assertNull(filled.interstitialAd);
        assertNotNull(prefs.getString("on_interstitial_ad_opened", null));
    }
}
