package app.viewmodel3;

import app.model4.TextEntity;

import d1.y_2;

public class SearchResultCallback extends y_2.a_2<TextEntity> {
    public final SearchViewModel viewModel;

    /**
     * Reaching the end requests the next page for the view model's current searchQuery.
     */
    @Override
    public void a(TextEntity itemAtEnd) {
        viewModel.loadMoreSearchResults(viewModel.searchQuery);
    }

    @Override
    public void b() {}

    public SearchResultCallback(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
