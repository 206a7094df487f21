/*
 * One shared-preference listener class serving six fragments: the constructor stores the fragment
 * as an untyped target, and each change is routed by type to a branch that casts the target back
 * and reacts to a few keys by reloading, scrolling to the top, releasing banners, or posting a
 * runner to the main looper. Keys outside each branch's list are ignored. Posted runners run on a
 * later main-thread message, even with a zero delay, not inside this callback.
 */
package app.entrydetail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppPreferences;
import app.dispatch.BackgroundTaskRunner;
import app.muv.RelatedMuvPostFragment;
import app.promo.TaskRunnable;
import app.related2.DelayedUiAction;
import app.related2.SettingsFragment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Reacts to preference changes for the fragment selected by {@link #type}.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Picks the branch and the cast of target: 0 EntryDetailFragment, 1 CategoryFragmentFactory, 2
     * the mub related posts (app.related.RelatedPostsFragment), 3 RelatedMuvPostFragment, 4 the
     * video related posts (app.related2.RelatedPostsFragment), any other value SettingsFragment. A
     * mismatched fragment throws ClassCastException.
     */
    public final int type;
    /**
     * Held as Object so one field fits every fragment type; its real type must match type.
     */
    public final Object target;

    public PreferenceChangeListener(Fragment fragment, int type) {
        this.type = type;
        target = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (type) {
            case 0: {
                EntryDetailFragment fragment = (EntryDetailFragment) target;
                // A null key fails the contains check, which keeps it out of switch(key), where a
                // null string throws NullPointerException; the other branches use the same check
                // first.
                if (Arrays.asList("global_refresh", "entry_detail_font_size", "on_interstitial_ad_opened").contains(key)) {
                    switch (key) {
                        case "global_refresh":
                        case "on_interstitial_ad_opened":
                        case "entry_detail_font_size":
                            // All three keys lead to the same full reload of the entry, for
                            // example after a font size change.
                            fragment.loadEntry();
                            break;
                    }
                }
                return;
            }
            case 1: {
                CategoryFragmentFactory fragment = (CategoryFragmentFactory) target;
                String[] keys = {"pref_toolbar_clicked", "scroll_entry_list_to_top", "on_interstitial_ad_closed"};
                // Nothing reacts unless the fragment is added, attached and not being removed.
                if (fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                        && Arrays.asList(keys).contains(key)) {
                    switch (key) {
                        case "on_interstitial_ad_closed": {
                            Bundle extras = fragment.selectedEntryArgs;
                            // A closed interstitial only continues when a selected entry's
                            // arguments are waiting; a null or empty bundle ends the handling.
                            if (extras != null && !extras.isEmpty()) {
                                // BackgroundTaskRunner with argument 10 is posted with a zero
                                // delay, so it runs after this callback returns.
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(new BackgroundTaskRunner(fragment, 10), TimeUnit.MILLISECONDS.toMillis(0L));
                            }
                            return;
                        }
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top":
                            // Both keys scroll the entry list back to the first position.
                            fragment.scrollToPosition(0);
                            break;
                    }
                }
                return;
            }
            case 2: {
                app.related.RelatedPostsFragment fragment = (app.related.RelatedPostsFragment) target;
                if (Arrays.asList("is_temporary_hide_banner").contains(key)
                        && "is_temporary_hide_banner".equals(key)) {
                    // While the banner is temporarily hidden it is released at once; otherwise the
                    // runner that loads it again is posted 1000 ms later. requireContext needs an
                    // attached fragment and throws otherwise.
                    if (AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                        fragment.releaseAds();
                    } else {
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new BackgroundTaskRunner(fragment, 14), TimeUnit.MILLISECONDS.toMillis(1000L));
                    }
                }
                return;
            }
            case 3: {
                RelatedMuvPostFragment fragment = (RelatedMuvPostFragment) target;
                if (Arrays.asList("is_temporary_hide_banner").contains(key)
                        && "is_temporary_hide_banner".equals(key)) {
                    // Same rule as the branch above, with runner argument 19.
                    if (AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                        fragment.releaseAds();
                    } else {
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new BackgroundTaskRunner(fragment, 19), TimeUnit.MILLISECONDS.toMillis(1000L));
                    }
                }
                return;
            }
            case 4: {
                // Same banner rule as the two branches above, except a hidden banner goes through
                // destroyAds and the reload runner is TaskRunnable with argument 16.
                app.related2.RelatedPostsFragment fragment = (app.related2.RelatedPostsFragment) target;
                if (Arrays.asList("is_temporary_hide_banner").contains(key)
                        && "is_temporary_hide_banner".equals(key)) {
                    if (AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                        fragment.destroyAds();
                    } else {
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new TaskRunnable(fragment, 16), TimeUnit.MILLISECONDS.toMillis(1000L));
                    }
                }
                return;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                String[] keys = {"pref_toolbar_clicked", "on_interstitial_ad_closed"};
                // Only the toolbar-click and interstitial-closed keys are handled, and only while
                // the fragment is added and not being removed.
                if (fragment.isAdded() && !fragment.isRemoving() && Arrays.asList(keys).contains(key)) {
                    if (key.equals("pref_toolbar_clicked")) {
                        // The toolbar click scrolls this RecyclerView to the top when it exists; a
                        // null view skips the scroll.
                        RecyclerView recyclerView = fragment.emptyErrorView;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                        }
                    } else if (key.equals("on_interstitial_ad_closed")) {
                        Bundle extras = fragment.selectedArgs;
                        Handler handler;
                        Runnable runnable;
                        // With non-empty selected arguments the interstitial-closed flag is stored
                        // first and TaskRunnable 17 follows; otherwise DelayedUiAction 1 runs, but
                        // only when currentItem is set.
                        if (extras != null && !extras.isEmpty()) {
                            AppPreferences.setInterstitialClosed(fragment.requireContext(), true);
                            handler = new Handler(Looper.getMainLooper());
                            runnable = new TaskRunnable(fragment, 17);
                        } else {
                            // With neither arguments nor a current item there is nothing to
                            // resume, so the method returns without posting.
                            if (fragment.currentItem == null) {
                                return;
                            }
                            handler = new Handler(Looper.getMainLooper());
                            runnable = new DelayedUiAction(fragment, 1);
                        }
                        // Both paths post with a zero delay to the main looper, so the chosen
                        // runnable runs after the current message.
                        handler.postDelayed(runnable, TimeUnit.MILLISECONDS.toMillis(0L));
                    }
                }
                return;
            }
        }
    }
}
