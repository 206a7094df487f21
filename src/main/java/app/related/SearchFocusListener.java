/*
 * Keeps MubSearchFragment in step with its SearchView's focus. On every focus change it copies the
 * field's text into fragment.query, printing any exception, and hides the empty view. On gaining
 * focus it also resets the view model session.
 */
package app.related;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MubSearchFragment fragment;

    public SearchFocusListener(MubSearchFragment mubSearchFragment) {
        fragment = mubSearchFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        MubSearchFragment fragment = this.fragment;
        int i = MubSearchFragment.firstPage;
        try {
            fragment.query = fragment.searchView.getQuery().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.emptyView.setVisibility(View.GONE);
        if (z) {
            fragment.viewModel.resetSession();
        }
    }
}
