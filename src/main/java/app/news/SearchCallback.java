package app.news;

import d1.y_2;

import v4.PostSearch;

public class SearchCallback extends y_2.a_2 {

    public final SearchViewModel viewModel;

    public SearchCallback(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void b() {
    }

    @Override
    public void a(Object any) {
        PostSearch item = (PostSearch) any;
        // Requests another page for the view model's current query, which may still be null.
        viewModel.loadMoreSearch(viewModel.query);
    }
}
