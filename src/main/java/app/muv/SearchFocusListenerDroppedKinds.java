package app.muv;

// Kinds of SearchFocusListener that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.view.View;

import app.search.SearchFragment;

/**
 * Kind 0 is for MuvPostSearchFragment2, kind 1 for VideoSearchFragment2, and any other kind for
 * SearchFragment.
 */
final class SearchFocusListenerDroppedKinds {
    public final int kind;
    public final Object owner;

    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            default:
                // This branch has no not-found view to hide.
                SearchFragment searchFragment = (SearchFragment) this.owner;
                try {
                    searchFragment.query = searchFragment.searchView.getQuery().toString();
                } catch (Exception e) {
                    // The previous query is kept.
                }
                if (hasFocus) {
                    searchFragment.viewModel.onSearchFocused();
                }
                return;
        }
    }
}
