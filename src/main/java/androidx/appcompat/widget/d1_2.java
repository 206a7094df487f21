package androidx.appcompat.widget;

import android.content.Intent;

import com.landetec.app.MyApplication;
import com.landetec.app.StartActivity;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;

import java.util.Collections;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.dispatch.TaskRunner;
import app.entrydetail.EntryDetailFragment;
import app.list.BaseListFragment;
import app.listeners.EntryDetailActivity2;
import app.muv.RelatedMuvExoPostFragment;
import app.news.RelatedPostsViewModel;
import app.promo.TaskRunnable;
import app.related.RelatedExoPostsFragment;
import app.related2.RelatedPostsFragment2;
import app.relatedposts.RelatedPostsFragment;
import app.repository.AppDataStore;
import app.viewmodel2.RelatedPostViewModel;
import app.viewmodel3.RelatedVideoViewModel;

/**
 * The app's small deferred steps that the build merged into one Runnable under this name; kind
 * picks the step and the type of target. Each caller posts it on the thread its step needs.
 */
public final class d1_2 implements Runnable {

    public final Object target;
    public final int kind;

    public d1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // UI step of the start-up: once the start-up work is done, the main screen takes
                // over from the loading screen.
                StartActivity activity = ((StartActivity.StartupTask) target).activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, MyMainActivity.class));
                    activity.finish();
                }
                return;
            }
            case 5: {
                // The banner hide has ended: the bottom banner comes back.
                EntryDetailActivity2 activity = (EntryDetailActivity2) target;
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.loadBottomBanner();
                }
                return;
            }
            case 6: {
                // The page has loaded: the pull-to-refresh spinner stops.
                MyWebViewActivity activity = (MyWebViewActivity) target;
                if (activity.swipeRefresh != null) {
                    activity.swipeRefresh.setRefreshing(false);
                }
                return;
            }
            case 7: {
                // The interstitial shown on back press has closed: the back navigation it held up
                // goes on.
                EntryDetailActivity activity = (EntryDetailActivity) target;
                if (!activity.isFinishing()) {
                    activity.finish();
                    AppUtils.applyExitAnimation(activity);
                }
                return;
            }
            case 8: {
                // The banner hide has ended: the player's banner comes back.
                PostPlayerExoActivity activity = (PostPlayerExoActivity) target;
                if (!activity.isFinishing() && !AppPreferences.isTemporaryHideBanner(activity)) {
                    activity.showAds();
                }
                return;
            }
            case 9: {
                // Background step of the single-entry screen: without a pager to do it, the shown
                // entry is stored among the read streams as the pager does for each page.
                EntryDetailFragment fragment = (EntryDetailFragment) target;
                try {
                    AppDataStore store = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository();
                    store.insertStreams(0, Collections.singletonList(
                            ((AppDatabase) store.database).entryDao().getEntry(fragment.entryId)));
                } catch (Exception ignored) {
                }
                return;
            }
            case 11: {
                // The banner hide has ended: the related list's banner comes back.
                RelatedPostsFragment fragment = (RelatedPostsFragment) target;
                if (fragment.isAdded() && !fragment.isRemoving()
                        && !AppPreferences.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.setupAds();
                }
                return;
            }
            case 12: {
                // Retry of the mub related list: fill it from the module's posts when still empty.
                RelatedExoPostsFragment fragment = (RelatedExoPostsFragment) target;
                if (fragment.isAdded()) {
                    RelatedPostViewModel viewModel = fragment.getViewModel();
                    if (viewModel != null) {
                        viewModel.executors.serialExecutor.execute(new TaskRunner(viewModel, 16));
                    }
                }
                return;
            }
            case 13: {
                // Retry of the muv related list, as kind 12.
                RelatedMuvExoPostFragment fragment = (RelatedMuvExoPostFragment) target;
                if (fragment.isAdded()) {
                    RelatedPostsViewModel viewModel = fragment.getRelatedViewModel();
                    if (viewModel != null) {
                        viewModel.executors.serialExecutor.execute(new TaskRunnable(viewModel, 21));
                    }
                }
                return;
            }
            case 14: {
                // Retry of the video related list, as kind 12.
                RelatedPostsFragment2 fragment = (RelatedPostsFragment2) target;
                if (fragment.isAdded()) {
                    RelatedVideoViewModel viewModel = fragment.getViewModel();
                    if (viewModel != null) {
                        viewModel.loader.serialExecutor.execute(new androidx.emoji2.text.k_2(viewModel, 10));
                    }
                }
                return;
            }
            case 15: {
                // The interstitial has closed: the menu choice it held up is carried out.
                BaseListFragment fragment = (BaseListFragment) target;
                if (fragment.isAdded() && !fragment.isRemoving()) {
                    fragment.navigateFromMenu(fragment.pendingMenu);
                }
                return;
            }
            case 16:
                // Background step of a related-list reset: the muv related rows are cleared.
                ((AppDataStore) target).clearEpgTable();
                return;
        }
    }
}
