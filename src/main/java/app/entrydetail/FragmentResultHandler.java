package app.entrydetail;

import androidx.activity.result.ActivityResult;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.feed.NewsListAdapter;

import d1.y_2;

import java.util.Objects;

public final class FragmentResultHandler implements androidx.lifecycle.s_2, androidx.activity.result.a_2 {

    public final CategoryFragmentFactory fragment;

    public FragmentResultHandler(CategoryFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object result) {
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
            int lastSeenIndex = AppPreferences.getCurrentListPositionFeed(fragment.requireContext(), feedId);
            try {
                k3.g_2 adAdapter = fragment.adAdapter;
                if (adAdapter != null) {
                    // The stored index is passed through adAdapter.f.f with adAdapter.x(). If this
                    // throws, the raw stored index is kept.
                    lastSeenIndex = adAdapter.f.f(lastSeenIndex, adAdapter.x());
                }
            } catch (Exception ignored) {
            }
            fragment.scrollToPosition(lastSeenIndex);
            // The position is reset to 0 after use, so a later result does not scroll to a stale
            // index.
            AppPreferences.setCurrentListPositionFeed(fragment.requireContext(), feedId, 0);
        } else if (catId > 0) {
            int lastSeenIndex = AppPreferences.getCurrentListPositionCat(fragment.requireContext(), catId);
            try {
                k3.g_2 adAdapter = fragment.adAdapter;
                if (adAdapter != null) {
                    lastSeenIndex = adAdapter.f.f(lastSeenIndex, adAdapter.x());
                }
            } catch (Exception ignored) {
            }
            fragment.scrollToPosition(lastSeenIndex);
            AppPreferences.setCurrentListPositionCat(fragment.requireContext(), catId, 0);
        }
    }

    @Override
    public void e(Object pagedList) {
        CategoryFragmentFactory fragment = this.fragment;
        y_2 newList = (y_2) pagedList;
        int defaultIndex = CategoryFragmentFactory.DEFAULT_INDEX;
        Objects.requireNonNull(fragment);
        // A null list, or a missing adapter, leaves the list unchanged.
        if (newList == null) return;
        NewsListAdapter adapter = fragment.adapter;
        if (adapter != null) adapter.d.f(newList);
    }
}
