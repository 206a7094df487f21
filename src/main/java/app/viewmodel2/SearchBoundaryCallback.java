/*
 * Pulls more search results when paging reaches the last stored row, reading the view model's
 * query at that moment; an empty result table starts no fetch.
 */
package app.viewmodel2;

import androidx.paging.PagedList;

import app.entity.FeedRow;

public class SearchBoundaryCallback extends PagedList.BoundaryCallback<FeedRow> {
   public final SearchViewModel viewModel;

   public SearchBoundaryCallback(SearchViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public void onItemAtEndLoaded(FeedRow item) {
      SearchViewModel viewModel = this.viewModel;
      viewModel.loadMoreResults(viewModel.query);
   }

   @Override
   public void onZeroItemsLoaded() {
   }
}
