/*
 * Copies a search screen's current query into its fragment whenever the search view's focus
 * changes, and starts a fresh search when the view gains focus. The owner is cast to the fragment
 * type that matches kind.
 */
package app.muv;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.related2.VideoSearchFragment2;

/**
 * Kind 0 is for MuvPostSearchFragment2, kind 1 for VideoSearchFragment2.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public SearchFocusListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Kinds other than 0 and 1 do nothing, and an owner of the wrong type for its kind throws
        // ClassCastException here.
        switch (this.kind) {
            case 0:
                MuvPostSearchFragment2 muvPostSearchFragment2 = (MuvPostSearchFragment2) this.owner;
                // If reading the query throws, the fragment keeps its previously stored query.
                try {
                    muvPostSearchFragment2.setSearchQuery(muvPostSearchFragment2.getSearchView().getQuery().toString());
                } catch (Exception e) {
                    // The previous query is kept.
                }
                // The not-found view is hidden on both gaining and losing focus, while only
                // gaining focus reruns the search.
                muvPostSearchFragment2.getResultNotFoundView().setVisibility(8);
                if (hasFocus) {
                    muvPostSearchFragment2.getViewModel().refreshSearch();
                }
                return;
            case 1:
                VideoSearchFragment2 videoSearchFragment2 = (VideoSearchFragment2) this.owner;
                try {
                    videoSearchFragment2.query = videoSearchFragment2.searchView.getQuery().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoSearchFragment2.notFoundView.setVisibility(8);
                if (hasFocus) {
                    videoSearchFragment2.viewModel.newSearchSession();
                }
                return;
        }
    }
}
