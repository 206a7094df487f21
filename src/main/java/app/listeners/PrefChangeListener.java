/*
 * Reacts to shared-preference changes for one screen, picked by the kind number passed with the
 * target at construction. Each kind casts the target to its own activity or fragment type and acts
 * only on a fixed list of keys. Depending on the kind, this updates menus and reloads ads for the
 * main activity, pauses or resumes playback around rewarded and interstitial ads, hides banners,
 * scrolls lists to the top or refreshes tab content. Retries and follow-up tasks are posted to the
 * main looper through a Handler instead of running inside the callback. The fragment kinds act
 * only while their fragment is added, not detached and not being removed.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.k_2;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.detail.BasePlayerActivity;
import app.dispatch.BackgroundTaskRunner;
import app.dispatch.TaskRunner;
import app.entrydetail.CategoryFragment;
import app.muv.MuvTabsFragment;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related2.VideoTabsFragment;
import app.promo.TaskRunnable;

import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.youtube.YoutubeFullscreenActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;


public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Each constant is compared with the changed preference key, so a spelling that differs from
     * the key actually written never matches and that change is ignored.
     */
    private static final String THEME_APP = "theme_app";
    private static final String ENABLE_VIDEO_MODULE = "enable_video_module";
    private static final String ENABLE_MUB_MODULE = "enable_mub_module";
    private static final String ENABLE_MUV_MODULE = "enable_muv_module";
    private static final String APPLOVIN_SDK_INITIALIZED = "applovin_sdk_initialized";
    private static final String ON_INTERSTITIAL_AD_LOADED = "on_interstitial_ad_loaded";
    private static final String ON_INTERSTITIAL_AD_FAILED = "on_interstitial_ad_failed";
    private static final String ON_INTERSTITIAL_AD_OPENED = "on_interstitial_ad_opened";
    private static final String ON_INTERSTITIAL_AD_CLOSED = "on_interstitial_ad_closed";
    private static final String ON_REWARDED_AD_OPENED = "on_rewarded_ad_opened";
    private static final String ON_REWARDED_AD_CLOSED = "on_rewarded_ad_closed";
    private static final String IS_TEMPORARY_HIDE_BANNER = "is_temporary_hide_banner";
    private static final String PREF_TOOLBAR_CLICKED = "pref_toolbar_clicked";
    private static final String SCROLL_ENTRY_LIST_TO_TOP = "scroll_entry_list_to_top";
    private static final String MODULE_MUV_JSON_VERSION = "module_muv_json_version";
    private static final String IS_SHOW_MUV_TITLE = "is_show_muv_title";
    private static final String MODULE_VIDEO_JSON_VERSION = "module_video_json_version";

    /**
     * Picks the branch of onSharedPreferenceChanged and the type target is cast to: 0
     * MyMainActivity, 1 BasePlayerActivity, 2 MuvPlayerExoActivity, 3 YoutubeFullscreenActivity, 4
     * CategoryFragment, 5 DetailFragment, 6 EntryFragment, 7 MuvTabsFragment, and any other value
     * VideoTabsFragment.
     */
    public final int kind;
    /**
     * Held as Object and cast on each call, so a target whose type does not match its kind throws
     * ClassCastException at the first preference change, not at construction.
     */
    public final Object target;
    public PrefChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (this.kind) {
            case 0: {
                MyMainActivity This = ((MyMainActivity) this.target);

                String[] targetEvents = new String[] {
                        THEME_APP,
                        ENABLE_VIDEO_MODULE,
                        ENABLE_MUB_MODULE,
                        ENABLE_MUV_MODULE,
                        APPLOVIN_SDK_INITIALIZED,
                        ON_INTERSTITIAL_AD_LOADED,
                        ON_INTERSTITIAL_AD_FAILED
                };

                // Checking list membership first keeps a null key away from the string switch:
                // contains returns false for null, while switching on a null String throws
                // NullPointerException.
                if (Arrays.asList(targetEvents).contains(key)) {
                    switch (key) {
                        case ENABLE_VIDEO_MODULE:
                        case ENABLE_MUB_MODULE:
                        case ENABLE_MUV_MODULE: {
                            // The three module toggles fall through to one call, so a new toggle
                            // needs both another case label and an entry in targetEvents, or the
                            // membership check filters it out.
                            This.updateMenuVisibility();
                            break;
                        }

                        case ON_INTERSTITIAL_AD_LOADED: {
                            // The counter changes only while an AppLovin interstitial object
                            // exists; without one, a load event leaves the backoff state as it
                            // was.
                            if (This.applovinInterstitial != null) {
                                This.counter = 0;
                            }

                            break;
                        }

                        case ON_INTERSTITIAL_AD_FAILED: {
                            if (This.applovinInterstitial != null) {
                                This.counter++;
                                // Exponential backoff: counter 1 gives 2 s, 2 gives 4 s, 3 gives
                                // 8 s, and 6 or more gives 64 s. The Math.min cap keeps the delay
                                // at 64 s however many failures build up. A later successful load
                                // resets counter to 0.
                                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, This.counter)));
                                // Each failure posts its own retry to the main looper, so with
                                // counter at 3 the TaskRunner of kind 2 runs about 8000 ms after
                                // this callback.
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(This, 2), delayMillis);
                            }

                            break;
                        }

                        case APPLOVIN_SDK_INITIALIZED: {
                            // Banners load on every SDK initialization event, while the
                            // interstitial load also needs the remote config flag checked next.
                            This.loadBannerAds();

                            if (RemoteConfigs.isShowInterstitialMainActivity()) {
                                This.loadApplovinInterstitial();
                            }

                            break;
                        }

                        case THEME_APP: {
                            // A theme change rebuilds the whole activity through recreate()
                            // instead of changing views in place.
                            This.recreate();
                            break;
                        }
                    }
                }

                break;
            }

            case 1: {
                BasePlayerActivity This = ((BasePlayerActivity) this.target);

                String[] targetEvents = new String[] {
                        ON_REWARDED_AD_OPENED,
                        ON_REWARDED_AD_CLOSED
                };

                if (Arrays.asList(targetEvents).contains(key)) {
                    switch (key) {
                        case ON_REWARDED_AD_OPENED: {
                            // The flag is stored even when no player exists yet; only an existing
                            // player is switched directly, and the close event below sets both
                            // back to true.
                            This.playWhenReady = false;

                            if (This.player != null) {
                                This.player.setPlayWhenReady(false);
                            }

                            break;
                        }

                        case ON_REWARDED_AD_CLOSED: {
                            This.playWhenReady = true;

                            if (This.player != null) {
                                This.player.setPlayWhenReady(true);
                            }

                            break;
                        }
                    }
                }

                break;
            }

            case 2: {
                MuvPlayerExoActivity This = ((MuvPlayerExoActivity) this.target);

                String[] targetEvents = new String[] {
                        IS_TEMPORARY_HIDE_BANNER
                };

                if (Arrays.asList(targetEvents).contains(key)) {
                    if (IS_TEMPORARY_HIDE_BANNER.equals(key)) {
                        // The stored preference value decides the direction, not the key alone:
                        // true destroys the banner at once, false schedules BackgroundTaskRunner
                        // kind 7.
                        if (AppPreferences.isTemporaryHideBanner(This)) {
                            This.destroyBannerAds();
                        } else {
                            // TimeUnit.MILLISECONDS.toMillis returns its argument unchanged, so
                            // this delay is 1000 ms.
                            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTaskRunner(This, 7), TimeUnit.MILLISECONDS.toMillis(1000));
                        }
                    }
                }

                break;
            }

            case 3: {
                YoutubeFullscreenActivity This = ((YoutubeFullscreenActivity) this.target);

                String[] targetEvents = new String[] {
                        ON_INTERSTITIAL_AD_LOADED,
                        ON_INTERSTITIAL_AD_FAILED,
                        ON_INTERSTITIAL_AD_OPENED,
                        ON_INTERSTITIAL_AD_CLOSED
                };

                if (Arrays.asList(targetEvents).contains(key)) {
                    switch (key) {
                        case ON_INTERSTITIAL_AD_LOADED: {
                            if (This.applovinInterstitial != null) {
                                This.counter = 0;
                            }

                            break;
                        }

                        case ON_INTERSTITIAL_AD_FAILED: {
                            if (This.applovinInterstitial != null) {
                                This.counter++;
                                // Same backoff as kind 0, growing from 2 s to at most 64 s, but
                                // the retry posted here is new k_2(This, 3).
                                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, This.counter)));
                                new Handler(Looper.getMainLooper()).postDelayed(new k_2(This, 3), delayMillis);
                            }

                            break;
                        }

                        case ON_INTERSTITIAL_AD_OPENED: {
                            if (This.youTubePlayer != null) {
                                // A player that is not playing is left alone; a playing one is
                                // paused while the interstitial shows.
                                if (This.youTubePlayer.isPlaying()) {
                                    This.youTubePlayer.pause();
                                }
                            }

                            break;
                        }

                        case ON_INTERSTITIAL_AD_CLOSED: {
                            // Only a close while adShowing is set posts TaskRunnable kind 10, 50
                            // ms later; otherwise the close event does nothing for this activity.
                            if (This.adShowing) {
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(This, 10), TimeUnit.MILLISECONDS.toMillis(50));
                            }

                            break;
                        }
                    }
                }

                break;
            }

            case 4: {
                CategoryFragment This = ((CategoryFragment) this.target);

                String[] targetEvents = new String[] {
                        PREF_TOOLBAR_CLICKED,
                        SCROLL_ENTRY_LIST_TO_TOP,
                        ON_INTERSTITIAL_AD_CLOSED
                };

                // From this kind on, every key is ignored unless the fragment is added, not
                // detached and not being removed, so nothing here runs for a fragment that is no
                // longer attached to its host.
                if (This.isAdded() && !This.isDetached() && !This.isRemoving()) {
                    if (Arrays.asList(targetEvents).contains(key)) {
                        switch (key) {
                            case PREF_TOOLBAR_CLICKED:
                            case SCROLL_ENTRY_LIST_TO_TOP: {
                                // A toolbar tap and an explicit scroll request both scroll the
                                // entry list to position 0.
                                This.scrollToPosition(0);
                                break;
                            }

                            case ON_INTERSTITIAL_AD_CLOSED: {
                                Bundle args = This.entryBundle;

                                // A missing or empty entryBundle posts nothing; return ends the
                                // whole callback, which acts like break here because no code
                                // follows the switches.
                                if (args == null || args.isEmpty()) {
                                    return;
                                }

                                long delayMillis = TimeUnit.MILLISECONDS.toMillis(0);
                                // A delay of 0 still queues TaskRunnable kind 12 behind messages
                                // already on the main looper, so it runs after this callback
                                // returns.
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(This, 12), delayMillis);

                                break;
                            }
                        }
                    }
                }

                break;
            }

            case 5: {
                DetailFragment This = ((DetailFragment) this.target);

                String[] targetEvents = new String[] {
                        PREF_TOOLBAR_CLICKED,
                        ON_INTERSTITIAL_AD_CLOSED
                };

                if (This.isAdded() && !This.isDetached() && !This.isRemoving()) {
                    if (Arrays.asList(targetEvents).contains(key)) {
                        switch (key) {
                            case PREF_TOOLBAR_CLICKED: {
                                if (This.recyclerView != null) {
                                    This.recyclerView.scrollToPosition(0);
                                }

                                break;
                            }

                            case ON_INTERSTITIAL_AD_CLOSED: {
                                Bundle args = This.selectedBundle;

                                // The selected bundle takes priority: when it holds data, the
                                // premium flag is set to true before TaskRunner kind 10 is posted;
                                // only when it is null or empty does a non-null post lead to
                                // BackgroundTaskRunner kind 16, and with neither nothing is
                                // posted.
                                if (args != null && !args.isEmpty()) {
                                    // requireContext does not throw here, because isAdded was
                                    // checked above and an added fragment has a host.
                                    AppPreferences.setHasPremium(This.requireContext(), true);
                                    long delayMillis = TimeUnit.MILLISECONDS.toMillis(0);
                                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(This, 10), delayMillis);
                                } else if (This.post != null) {
                                    long delayMillis = TimeUnit.MILLISECONDS.toMillis(0);
                                    new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTaskRunner(This, 16), delayMillis);
                                }

                                break;
                            }
                        }
                    }
                }

                break;
            }

            case 6: {
                EntryFragment This = ((EntryFragment) this.target);

                String[] targetEvents = new String[] {
                        PREF_TOOLBAR_CLICKED,
                        ON_INTERSTITIAL_AD_CLOSED
                };

                if (This.isAdded() && !This.isDetached() && !This.isRemoving()) {
                    if (Arrays.asList(targetEvents).contains(key)) {
                        switch (key) {
                            case PREF_TOOLBAR_CLICKED: {
                                if (This.recyclerView != null) {
                                    This.recyclerView.scrollToPosition(0);
                                }

                                break;
                            }

                            case ON_INTERSTITIAL_AD_CLOSED: {
                                Bundle args = This.selectedBundle;

                                // Same order of checks as kind 5, but a filled selectedBundle
                                // leads to TaskRunnable kind 15 and, failing that, a non-null
                                // entryPost leads to TaskRunner kind 11.
                                if (args != null && !args.isEmpty()) {
                                    AppPreferences.setHasPremium(This.requireContext(), true);
                                    long delayMillis = TimeUnit.MILLISECONDS.toMillis(0);
                                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(This, 15), delayMillis);
                                } else if (This.entryPost != null) {
                                    long delayMillis = TimeUnit.MILLISECONDS.toMillis(0);
                                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(This, 11), delayMillis);
                                }

                                break;
                            }
                        }
                    }
                }

                break;
            }

            case 7: {
                MuvTabsFragment This = ((MuvTabsFragment) this.target);

                String[] targetEvents = new String[] {
                        MODULE_MUV_JSON_VERSION,
                        IS_SHOW_MUV_TITLE
                };

                if (This.isAdded() && !This.isDetached() && !This.isRemoving()) {
                    if (Arrays.asList(targetEvents).contains(key)) {
                        switch (key) {
                            case MODULE_MUV_JSON_VERSION: {
                                This.refreshTabFragments();
                                break;
                            }

                            case IS_SHOW_MUV_TITLE: {
                                This.refreshTabFragments();
                                // Besides refreshing the tabs, the title flag invalidates the host
                                // activity's options menu so that onCreateOptionsMenu runs again
                                // and reflects the new value.
                                This.requireActivity().invalidateOptionsMenu();
                                break;
                            }
                        }
                    }
                }

                break;
            }

            default: {
                // Reached for every kind other than 0 to 7, so an unexpected kind casts target to
                // VideoTabsFragment.
                VideoTabsFragment This = ((VideoTabsFragment) this.target);

                String[] targetEvents = new String[] {
                        MODULE_VIDEO_JSON_VERSION
                };

                if (This.isAdded() && !This.isDetached() && !This.isRemoving()) {
                    if (Arrays.asList(targetEvents).contains(key)) {
                        switch (key) {
                            case MODULE_VIDEO_JSON_VERSION: {
                                // Only a change of the video module JSON version refreshes the
                                // content; every other key, null included, reaches no call.
                                This.refreshContent();
                                break;
                            }
                        }
                    }
                }

                break;
            }
        }
    }
}
