/*
 * Boundary callback for the search paged list. An empty initial load does nothing, and reaching
 * the last loaded item requests more results for the view model's current query field.
 */
package app.news;

import androidx.paging.PagedList;

import v4.PostSearch;

public class SearchCallback extends PagedList.BoundaryCallback {

    public final SearchViewModel viewModel;

    public SearchCallback(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onZeroItemsLoaded() {
    }

    @Override
    public void onItemAtEndLoaded(Object any) {
        PostSearch item = (PostSearch) any;
        viewModel.loadMoreSearch(viewModel.query);
    }
}
