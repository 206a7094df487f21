/*
 * One listener class serves several screens: the kind chooses which branch runs and which type the
 * target is cast to. A kind that does not match its target's type throws ClassCastException on the
 * first relevant change. Five branches watch "is_temporary_hide_banner": when it turns on they
 * release the screen's ads, and when it turns off they post a task on the main looper after one
 * second. Kind 0 instead swaps the bottom banner for a fullscreen one. Kinds 2 and 4 reload tabs
 * on their own keys, and every branch ignores any other key.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.d1_2;
import androidx.emoji2.text.k_2;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import app.ads.AppPreferences;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import app.detail.BasePlayerActivity;
import app.dispatch.BackgroundTaskRunner;
import app.entrydetail.EntryTabsFragment;
import app.muv.RelatedMuvExoPostFragment;
import app.related.LiveTvFragment;
import app.related.RelatedExoPostsFragment;
import app.related2.RelatedPostsFragment2;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;
import com.google.android.gms.ads.AdView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * 0 is EntryDetailActivity2, 1 is PostPlayerExoActivity, 2 is EntryTabsFragment, 3 is
     * RelatedExoPostsFragment, 4 is LiveTvFragment and 5 is RelatedMuvExoPostFragment. Any other
     * value is treated as RelatedPostsFragment2.
     */
    public final int kind;

    public final Object target;

    public PreferenceChangeListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        switch (this.kind) {
            case 0:
                EntryDetailActivity2 entryDetailActivity2 = (EntryDetailActivity2) this.target;
                // Both tests reduce to key equality. A null key matches neither, so the branch
                // does nothing.
                if (Arrays.asList("is_temporary_hide_banner").contains(str) && "is_temporary_hide_banner".equals(str)) {
                    // When the hide flag is on, non-subscribers get a fullscreen banner first. The
                    // bottom banner is then destroyed for every user, subscriber or not.
                    if (AppPreferences.isTemporaryHideBanner(entryDetailActivity2)) {
                        if (!AppPreferences.hasSubscription(entryDetailActivity2)) {
                            String string = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_fullscreen_feeds");
                            // A network name outside the three cases leaves the fullscreen slots
                            // empty. Facebook here always uses the 50 dp size, with no tablet
                            // check.
                            switch (string) {
                                case "admob":
                                    entryDetailActivity2.fullscreenAdView = new AdView(entryDetailActivity2);
                                    BannerAds.loadFullscreenBanner(entryDetailActivity2, entryDetailActivity2.fullscreenAdView, RemoteConfigs.getAdmobBannerIdFullscreen());
                                    break;
                                case "facebook":
                                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(entryDetailActivity2, RemoteConfigs.getFacebookBannerIdFullscreen(), AdSize.BANNER_HEIGHT_50);
                                    entryDetailActivity2.facebookFullscreenAd = adView;
                                    BannerAds.loadFacebookFullscreenBanner(entryDetailActivity2, adView);
                                    break;
                                case "applovin":
                                    entryDetailActivity2.applovinFullscreenAd = new MaxAdView(RemoteConfigs.getApplovinBannerIdFullscreen(), entryDetailActivity2);
                                    BannerAds.loadApplovinFullscreen(entryDetailActivity2, entryDetailActivity2.applovinFullscreenAd);
                                    break;
                            }
                        }
                        entryDetailActivity2.destroyBottomBanner();
                        return;
                    }
                    // When the hide flag is off, the fullscreen banner goes at once and the posted
                    // task follows later on the main thread.
                    entryDetailActivity2.destroyFullscreenBanner();
                    // toMillis on a value already in milliseconds returns it unchanged, so the
                    // delay is exactly 1000 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new d1_2(entryDetailActivity2, 5), TimeUnit.MILLISECONDS.toMillis(1000L));
                    return;
                }
                return;
            case 1:
                // The cast requires a PostPlayerExoActivity, although only BasePlayerActivity
                // methods are called on it.
                BasePlayerActivity basePlayerActivity = (PostPlayerExoActivity) this.target;
                if (Arrays.asList("is_temporary_hide_banner").contains(str) && "is_temporary_hide_banner".equals(str)) {
                    if (AppPreferences.isTemporaryHideBanner(basePlayerActivity)) {
                        basePlayerActivity.destroyBannerAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new d1_2(basePlayerActivity, 8), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 2:
                EntryTabsFragment entryTabsFragment = (EntryTabsFragment) this.target;
                // Either key rebuilds the preloaded tabs and asks the host activity to redraw its
                // options menu. requireActivity throws if the fragment is not attached.
                if (Arrays.asList("global_refresh", "entry_layout_type").contains(str) && ("global_refresh".equals(str) || "entry_layout_type".equals(str))) {
                    entryTabsFragment.preloadFragments();
                    entryTabsFragment.requireActivity().invalidateOptionsMenu();
                    return;
                }
                return;
            case 3:
                RelatedExoPostsFragment relatedExoPostsFragment = (RelatedExoPostsFragment) this.target;
                if (Arrays.asList("is_temporary_hide_banner").contains(str) && "is_temporary_hide_banner".equals(str)) {
                    if (AppPreferences.isTemporaryHideBanner(relatedExoPostsFragment.requireContext())) {
                        relatedExoPostsFragment.releaseAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTaskRunner(relatedExoPostsFragment, 15), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 4:
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.target;
                // Only this branch checks that the fragment is attached and not being removed
                // before it reloads anything.
                if (!liveTvFragment.isAdded() || liveTvFragment.isRemoving() || !Arrays.asList("module_mub_json_version").contains(str) || !"module_mub_json_version".equals(str)) {
                    return;
                }
                liveTvFragment.loadTabs();
                return;
            case 5:
                RelatedMuvExoPostFragment relatedMuvExoPostFragment = (RelatedMuvExoPostFragment) this.target;
                if (!Arrays.asList("is_temporary_hide_banner").contains(str) || !"is_temporary_hide_banner".equals(str)) {
                    return;
                }
                // requireContext throws IllegalStateException if the fragment is detached when the
                // preference changes.
                if (AppPreferences.isTemporaryHideBanner(relatedMuvExoPostFragment.requireContext())) {
                    relatedMuvExoPostFragment.releaseAds();
                    return;
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTaskRunner(relatedMuvExoPostFragment, 20), TimeUnit.MILLISECONDS.toMillis(1000L));
                    return;
                }
            // Any unlisted kind lands here, so its target must be a RelatedPostsFragment2.
            default:
                RelatedPostsFragment2 relatedPostsFragment2 = (RelatedPostsFragment2) this.target;
                if (Arrays.asList("is_temporary_hide_banner").contains(str) && "is_temporary_hide_banner".equals(str)) {
                    if (AppPreferences.isTemporaryHideBanner(relatedPostsFragment2.requireContext())) {
                        relatedPostsFragment2.destroyAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new k_2(relatedPostsFragment2, 9), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
        }
    }
}
