package app.youtube.viewmodel;

import app.model5.TextPost;

import d1.y_2;

public class SearchLoadMoreCallback extends y_2.a_2<TextPost> {
    public final YoutubeViewModel viewModel;

    public SearchLoadMoreCallback(YoutubeViewModel searchViewModel) {
        viewModel = searchViewModel;

    }

    /**
     * searchQuery is read at call time, so the latest query set on the view model is used.
     */
    @Override
    public void a(TextPost itemAtEnd) {
        //loadMore
        viewModel.searchLoadMore(viewModel.searchQuery);
    }

    @Override
    public void b() {
        //not implementing
    }
}
