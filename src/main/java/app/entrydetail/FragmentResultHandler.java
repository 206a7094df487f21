package app.entrydetail;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.feed.NewsListAdapter;

import java.util.Objects;

/**
 * For CategoryFragmentFactory: scrolls the list back to the entry last seen when the detail screen
 * returns, and hands the paged entries to its adapter.
 */
public final class FragmentResultHandler implements Observer, ActivityResultCallback {

    public final CategoryFragmentFactory fragment;

    public FragmentResultHandler(CategoryFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        CategoryFragmentFactory fragment = this.fragment;
        ActivityResult activityResult = (ActivityResult) result;
        int defaultIndex = CategoryFragmentFactory.DEFAULT_INDEX;
        int position = fragment.requireArguments().getInt("position");
        // Nothing is restored when the single-entry layout is on or when the position argument is
        // 2.
        if (RemoteConfigs.isSingleEntryDetailLayout() || Objects.equals(Integer.valueOf(position), Integer.valueOf(2))) {
            return;
        }
        int feedId = fragment.requireArguments().getInt("feed_id", -1);
        int catId = fragment.requireArguments().getInt("cat_id", -1);
        // A positive feed id takes precedence over the category id. When neither is positive,
        // nothing happens.
        if (feedId > 0) {
            // The list has no ad rows mixed in (the ad adapter of an unknown library that mapped
            // the index is not in the build), so the stored index is the list position.
            int lastSeenIndex = AppPreferences.getCurrentListPositionFeed(fragment.requireContext(), feedId);
            fragment.scrollToPosition(lastSeenIndex);
            // The position is reset to 0 after use, so a later result does not scroll to a stale
            // index.
            AppPreferences.setCurrentListPositionFeed(fragment.requireContext(), feedId, 0);
        } else if (catId > 0) {
            int lastSeenIndex = AppPreferences.getCurrentListPositionCat(fragment.requireContext(), catId);
            fragment.scrollToPosition(lastSeenIndex);
            AppPreferences.setCurrentListPositionCat(fragment.requireContext(), catId, 0);
        }
    }

    @Override
    public void onChanged(Object pagedList) {
        CategoryFragmentFactory fragment = this.fragment;
        PagedList newList = (PagedList) pagedList;
        int defaultIndex = CategoryFragmentFactory.DEFAULT_INDEX;
        Objects.requireNonNull(fragment);
        // A null list, or a missing adapter, leaves the list unchanged.
        if (newList == null) return;
        NewsListAdapter adapter = fragment.adapter;
        if (adapter != null) adapter.differ.submitList(newList);
    }
}
