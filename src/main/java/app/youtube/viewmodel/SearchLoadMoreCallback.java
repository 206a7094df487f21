/*
 * Search-results boundary callback: reaching the end of the loaded list requests the next page for
 * the view model's current searchQuery, and an empty list does nothing.
 */
package app.youtube.viewmodel;

import androidx.paging.PagedList;
import app.model5.TextPost;


public class SearchLoadMoreCallback extends PagedList.BoundaryCallback<TextPost> {
    public final YoutubeViewModel viewModel;

    public SearchLoadMoreCallback(YoutubeViewModel searchViewModel) {
        viewModel = searchViewModel;

    }

    /**
     * searchQuery is read when the callback fires, so it follows the latest assigned value and is
     * null if the field was never set.
     */
    @Override
    public void onItemAtEndLoaded(TextPost itemAtEnd) {
        //loadMore
        viewModel.searchLoadMore(viewModel.searchQuery);
    }

    @Override
    public void onZeroItemsLoaded() {
        //not implementing
    }
}
