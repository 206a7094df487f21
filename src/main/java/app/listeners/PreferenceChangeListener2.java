/*
 * Reacts to shared-preference changes for one screen, chosen by type: 0 is a web view activity, 1
 * an entry detail activity, 2 to 5 YouTube player activities, 6 an entry detail fragment, 7 a
 * related-posts fragment, 8 a grid fragment, and any other value a list fragment. Each branch
 * casts target, ignores every key outside its own short list, and turns the rest into direct calls
 * on the screen or into tasks posted to the main looper, often after a fixed or backoff delay.
 * Keys are matched as literal strings, so they must equal exactly what the writers store.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.d1_2;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import app.ads.AppPreferences;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import app.detail.BaseVideoDetailActivity;
import app.dispatch.BackgroundTaskRunner;
import app.dispatch.TaskRunner;
import app.muv.DeferredAction;
import app.muv.MuvGridFragment;
import app.promo.TaskRunnable;
import app.relatedposts.EntryDetailFragment;
import app.relatedposts.RelatedPostsFragment2;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.modules.PostPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerYoutubeActivity;

import app.list.BaseListFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class PreferenceChangeListener2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Selects the branch and so the class that target is cast to; a target of another class throws
     * ClassCastException on the first matching event.
     */
    public final int type;
    /**
     * Held as Object and cast on each event; the listener keeps this reference for as long as it
     * exists.
     */
    public final Object target;

    public PreferenceChangeListener2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        int num;
        // A null key, which the platform can pass when preferences are cleared, never gets past
        // the contains checks, because the Arrays.asList lists hold no null. The later
        // requireNonNull calls therefore always pass.
        switch (type) {
            case 0: {
                MyWebViewActivity hasDonor = (MyWebViewActivity)target;
                // Only these five keys are handled. Each maps to a case number below, and the -1
                // default cannot be reached once contains has passed.
                List<String> keys = Arrays.asList("is_temporary_hide_banner", "on_interstitial_ad_loaded", "on_interstitial_ad_failed", "on_interstitial_ad_opened", "on_interstitial_ad_closed");
                if (keys.contains(key)) {
                    Objects.requireNonNull(key);
                    switch (key) {
                        case "is_temporary_hide_banner" ->
                            num = 0;
                        case "on_interstitial_ad_closed" ->
                            num = 1;
                        case "on_interstitial_ad_failed" ->
                            num = 2;
                        case "on_interstitial_ad_loaded" ->
                            num = 3;
                        case "on_interstitial_ad_opened" ->
                            num = 4;
                        default ->
                            num = -1;
                    }
                    switch (num) {
                        case 0:
                            if (!AppPreferences.isTemporaryHideBanner(hasDonor)) {
                                // A false flag means banners may show again: the fullscreen banner
                                // is torn down, and a task built from the activity is posted one
                                // second later.
                                hasDonor.destroyFullscreenAds();
                                Handler handler = new Handler(Looper.getMainLooper());
                                // TimeUnit.MILLISECONDS.toMillis(1000) is simply 1000. The Handler
                                // is bound to the main looper, so the task runs on the UI thread.
                                handler.postDelayed(new androidx.emoji2.text.k_2(hasDonor, 2), TimeUnit.MILLISECONDS.toMillis((long)1000));
                            } else {
                                // Flag is true. Subscribers skip the fullscreen banner, but the
                                // other banners are removed below for everyone.
                                if (!AppPreferences.hasSubscription(hasDonor)) {
                                    // The remote config value picks the network. Any value other
                                    // than the three names leaves bannerNetwork at -1, and then no
                                    // fullscreen banner is created.
                                    String fullscreenBanner = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_fullscreen_webview");
                                    byte bannerNetwork = -1;
                                    // The hash picks a case and equals confirms it, so a string
                                    // that only shares a hash still ends at -1.
                                    switch (fullscreenBanner.hashCode()) {
                                        case 92668925:
                                            if (fullscreenBanner.equals("admob")) {
                                                bannerNetwork = 0;
                                            }
                                            break;
                                        case 497130182:
                                            if (fullscreenBanner.equals("facebook")) {
                                                bannerNetwork = 1;
                                            }
                                            break;
                                        case 1179703863:
                                            if (fullscreenBanner.equals("applovin")) {
                                                bannerNetwork = 2;
                                            }
                                    }
                                    switch (bannerNetwork) {
                                        case 0: //admob
                                            // Each network keeps its view in its own activity
                                            // field, so this pass replaces only the matching
                                            // field.
                                            hasDonor.fullscreenAdView = new com.google.android.gms.ads.AdView(hasDonor);
                                            String admobId = RemoteConfigs.getAdmobBannerIdFullscreen();
                                            BannerAds.loadFullscreenBanner(hasDonor, hasDonor.fullscreenAdView, admobId);
                                            break;
                                        case 1: //facebook
                                            String fbBannerId = RemoteConfigs.getFacebookBannerId();
                                            AdSize size = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                                            // The Facebook banner is given a fixed 50-dp-high size
                                            // here; the AdMob and AppLovin views are created
                                            // without a size in this code.
                                            hasDonor.fullscreenFacebookAdView = new com.facebook.ads.AdView(hasDonor, fbBannerId, size);
                                            BannerAds.loadFacebookFullscreenBanner(hasDonor, hasDonor.fullscreenFacebookAdView);
                                            break;
                                        case 2: //applovin
                                            String applovinId = RemoteConfigs.getApplovinBannerIdFullscreen();
                                            hasDonor.fullscreenMaxAdView = new MaxAdView(applovinId, hasDonor);
                                            BannerAds.loadApplovinFullscreen(hasDonor, hasDonor.fullscreenMaxAdView);
                                    }
                                }

                                // While hidden, the screen's own banners are removed.
                                hasDonor.destroyBottomAds();
                                hasDonor.destroyTopAds();
                            }
                            break;
                        case 1:
                            // Reload the page at once unless the interstitial was shown on leaving;
                            // in that case the screen closes 50 ms later.
                            if (!hasDonor.interstitialShown) {
                                hasDonor.reloadPage(false);
                            } else {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new TaskRunner(hasDonor, 3), TimeUnit.MILLISECONDS.toMillis((long)50));
                            }
                            break;
                        case 2:
                            // Retries happen only with an AppLovin interstitial. The counter keeps
                            // growing, but the exponent stops at 6: loadCount 1 waits 2 s, 3 waits
                            // 8 s, 6 or more waits 64 000 ms.
                            if (hasDonor.maxInterstitialAd != null) {
                                ++hasDonor.loadCount;
                                // exponential backoff, capped at 2^6 seconds
                                long delay = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0D, Math.min(6, hasDonor.loadCount)));
                                Handler handler = new Handler(Looper.getMainLooper());
                                // The retry task is built from the activity with code 2 and waits
                                // the computed delay. A new Handler is made for each event, but
                                // every one posts to the main looper.
                                handler.postDelayed(new TaskRunnable(hasDonor, 2), delay);
                            }
                            break;
                        case 3:
                            // A successful load resets loadCount, so the next failure starts again
                            // at 2 s. Without an AppLovin interstitial the counter is left as it
                            // is.
                            if (hasDonor.maxInterstitialAd != null) {
                                hasDonor.loadCount = 0;
                            }
                            break;
                        case 4:
                            // When the interstitial opens, the web view is replaced with a blank
                            // page; a null web view is skipped.
                            if (hasDonor.webView != null) {
                                hasDonor.webView.loadUrl("about:blank");
                            }
                    }

                }
                break;
            }
            case 1: {
                EntryDetailActivity entryActivity = (EntryDetailActivity)target;
                // The entry detail activity handles only these three ad events and no banner flag.
                // The hash switch maps them to 0 to 2, and num stays -1 if a hash matches but the
                // string differs.
                List<String> keys = Arrays.asList("on_interstitial_ad_loaded", "on_interstitial_ad_failed", "on_interstitial_ad_closed");
                if (keys.contains(key)) {
                    Objects.requireNonNull(key);
                    num = -1;
                    switch (key.hashCode()) {
                        case 1228174869:
                            if (key.equals("on_interstitial_ad_closed")) {
                                num = 0;
                            }
                            break;
                        case 1303718118:
                            if (key.equals("on_interstitial_ad_failed")) {
                                num = 1;
                            }
                            break;
                        case 1488176302:
                            if (key.equals("on_interstitial_ad_loaded")) {
                                num = 2;
                            }
                            break;
                    }

                    switch (num) {
                        case 0:
                            // Nothing happens after a close unless adShown is set; in that case a
                            // task built from the activity is posted 50 ms later.
                            if (entryActivity.adShown) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new d1_2(entryActivity, 7), TimeUnit.MILLISECONDS.toMillis((long)50));
                            }
                            break;
                        case 1:
                            // Same backoff as the web view screen, counted in retryCount: 1
                            // waits 2 s, 2 waits 4 s, and the wait stays at 64 s from 6 on.
                            // Nothing is retried without an AppLovin interstitial.
                            if (entryActivity.applovinInterstitial != null) {
                                ++entryActivity.retryCount;
                                // exponential backoff, capped at 2^6 seconds
                                long delay = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0D, Math.min(6, entryActivity.retryCount)));
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new BackgroundTaskRunner(entryActivity, 1), delay);
                            }
                            break;
                        case 2:
                            // A load resets retryCount, so the next failure waits 2 s again.
                            if (entryActivity.applovinInterstitial != null) {
                                entryActivity.retryCount = 0;
                            }
                    }

                }
                break;
            }
            case 2: {
                // Cases 2 to 5 differ only in the player class and the task code (5, 6, 8, 9). The
                // cast goes to the concrete class, so a target of another player type throws even
                // though the variable is a BaseVideoDetailActivity.
                BaseVideoDetailActivity player = (PostPlayerYoutubeActivity)target;
                List<String> keys = Arrays.asList("is_temporary_hide_banner");
                if (keys.contains(key)) {
                    // This equals test repeats the contains check on a one-item list, so it is
                    // always true here.
                    if ("is_temporary_hide_banner".equals(key)) {
                        // While the flag is set, only the bottom banner is destroyed. Clearing the
                        // flag posts a task built from the player one second later.
                        if (AppPreferences.isTemporaryHideBanner(player)) {
                            player.destroyBottomAds();
                        } else {
                            (new Handler(Looper.getMainLooper())).postDelayed(new BackgroundTaskRunner(player, 5), TimeUnit.MILLISECONDS.toMillis((long)1000));
                        }
                    }
                }
                break;
            }
            case 3: {
                BaseVideoDetailActivity player = (MubPlayerYoutubeActivity)target;
                List<String> keys = Arrays.asList("is_temporary_hide_banner");
                if (keys.contains(key)) {
                    if ("is_temporary_hide_banner".equals(key)) {
                        if (AppPreferences.isTemporaryHideBanner(player)) {
                            player.destroyBottomAds();
                        } else {
                            (new Handler(Looper.getMainLooper())).postDelayed(new BackgroundTaskRunner(player, 6), TimeUnit.MILLISECONDS.toMillis((long)1000));
                        }
                    }
                }
                break;
            }
            case 4: {
                BaseVideoDetailActivity player = (MuvPlayerYoutubeActivity)target;
                List<String> keys = Arrays.asList("is_temporary_hide_banner");
                if (keys.contains(key)) {
                    if ("is_temporary_hide_banner".equals(key)) {
                        if (AppPreferences.isTemporaryHideBanner(player)) {
                            player.destroyBottomAds();
                        } else {
                            (new Handler(Looper.getMainLooper())).postDelayed(new BackgroundTaskRunner(player, 8), TimeUnit.MILLISECONDS.toMillis((long)1000));
                        }
                    }
                }
                break;
            }
            case 5: {
                BaseVideoDetailActivity player = (VideoPlayerYoutubeActivity)target;
                List<String> keys = Arrays.asList("is_temporary_hide_banner");
                if (keys.contains(key)) {
                    if ("is_temporary_hide_banner".equals(key)) {
                        if (AppPreferences.isTemporaryHideBanner(player)) {
                            player.destroyBottomAds();
                        } else {
                            (new Handler(Looper.getMainLooper())).postDelayed(new BackgroundTaskRunner(player, 9), TimeUnit.MILLISECONDS.toMillis((long)1000));
                        }
                    }
                }
                break;
            }
            case 6: {
                EntryDetailFragment fragment = (EntryDetailFragment)target;
                List<String> keys = Arrays.asList("global_refresh", "entry_detail_font_size");
                if (keys.contains(key)) {
                    Objects.requireNonNull(key);
                    if (key.equals("global_refresh") || key.equals("entry_detail_font_size")) {
                        // Either a global refresh or a font-size change re-renders the whole page;
                        // no other key has any effect.
                        fragment.renderPage();
                    }
                }
                break;
            }
            case 7: {
                RelatedPostsFragment2 relatedFragment = (RelatedPostsFragment2)target;
                List<String> keys = Arrays.asList("is_temporary_hide_banner");
                if (keys.contains(key)) {
                    if ("is_temporary_hide_banner".equals(key)) {
                        // The flag is read through the fragment's context, and requireContext
                        // throws if the fragment is not attached.
                        Context context = relatedFragment.requireContext();
                        if (AppPreferences.isTemporaryHideBanner(context)) {
                            // When the flag is set, the fragment's ads are destroyed at once. When
                            // it is cleared, a task built from the fragment is posted after one
                            // second, as in the player branches.
                            relatedFragment.destroyAds();
                        } else {
                            (new Handler(Looper.getMainLooper())).postDelayed(new BackgroundTaskRunner(relatedFragment, 12), TimeUnit.MILLISECONDS.toMillis((long)1000));
                        }
                    }
                }
                break;
            }
            case 8: {
                MuvGridFragment gridFragment = (MuvGridFragment)target;
                List<String> allowedKeys = Arrays.asList("pref_toolbar_clicked", "on_interstitial_ad_closed");

                // Events are ignored unless the fragment is added, not detached and not being
                // removed, which also keeps requireContext below from throwing. Unknown keys leave
                // through the same test.
                if (!gridFragment.isAdded() || gridFragment.isDetached() || gridFragment.isRemoving() || !allowedKeys.contains(key)) break;

                Objects.requireNonNull(key);
                switch (key) {
                    case "pref_toolbar_clicked":
                        if (gridFragment.gridView != null) {
                            // A toolbar tap scrolls the grid back to the first item, but only if
                            // the grid view exists.
                            gridFragment.gridView.scrollToPosition(0);
                        }
                        break;
                    case "on_interstitial_ad_closed":
                        // A pending bundle takes priority over a pending menu item, and an empty
                        // bundle counts as none. With neither present, nothing happens.
                        if (gridFragment.pendingBundle != null && !gridFragment.pendingBundle.isEmpty()) {
                            // The premium flag is written synchronously, before the posted action
                            // can run.
                            AppPreferences.setHasPremium(gridFragment.requireContext(), true);
                            Handler hR = new Handler(Looper.getMainLooper());
                            // A zero delay still defers the task until after this callback
                            // returns, because it goes through the main looper's queue.
                            long timeDelay = TimeUnit.MILLISECONDS.toMillis(0L);
                            hR.postDelayed(new DeferredAction(gridFragment, 1), timeDelay);

                        } else if (gridFragment.pendingMenuItem != null) {
                            Handler hM = new Handler(Looper.getMainLooper());
                            long timeDelay = TimeUnit.MILLISECONDS.toMillis(0L);
                            hM.postDelayed(new TaskRunner(gridFragment, 13), timeDelay);

                        }
                        break;
                }
                break;
            }
            default: {
                // Any type above 8 or below 0 lands here, and the target must then be a
                // BaseListFragment.
                BaseListFragment listFragment = (BaseListFragment)this.target;
                List<String> allowedKeys = Arrays.asList("pref_toolbar_clicked", "on_interstitial_ad_closed");
                // This branch tests only attachment and removal, then accepts the same two keys as
                // the grid branch.
                if (!listFragment.isAdded() || listFragment.isRemoving() || !allowedKeys.contains(key)) {
                    break;
                }

                Objects.requireNonNull(key);
                switch (key) {
                    case "pref_toolbar_clicked":
                        if (listFragment.recyclerView != null) {
                            listFragment.recyclerView.scrollToPosition(0);
                        }
                        break;
                    case "on_interstitial_ad_closed":
                        // As in the grid branch, non-empty pendingArguments take priority over
                        // pendingMenu, but no premium flag is written first.
                        if (listFragment.pendingArguments != null && !listFragment.pendingArguments.isEmpty()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new BackgroundTaskRunner(listFragment, 24), TimeUnit.MILLISECONDS.toMillis((long)0));
                        } else if (listFragment.pendingMenu != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new d1_2(listFragment, 15), TimeUnit.MILLISECONDS.toMillis((long)0));
                        }
                        break;
                }
            }
        }

    }
}
