package app.viewmodel3;

import androidx.paging.PagedList;
import app.model4.TextEntity;


/**
 * Boundary callback that asks the search view model for more results when paging reaches the last
 * item, reading searchQuery at that moment; an empty list triggers nothing.
 */
public class SearchResultCallback extends PagedList.BoundaryCallback<TextEntity> {
    public final SearchViewModel viewModel;

    @Override
    public void onItemAtEndLoaded(TextEntity itemAtEnd) {
        viewModel.loadMoreSearchResults(viewModel.searchQuery);
    }

    @Override
    public void onZeroItemsLoaded() {}

    public SearchResultCallback(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
