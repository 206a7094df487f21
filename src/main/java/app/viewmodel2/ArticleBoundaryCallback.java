/*
 * Boundary callback for the related-post paged list that ignores both events, so neither reaching
 * the end nor an empty result starts loading.
 */
package app.viewmodel2;

import androidx.paging.PagedList;

import app.entity.RelatedPostEntity;

public class ArticleBoundaryCallback extends PagedList.BoundaryCallback<RelatedPostEntity> {
   public ArticleBoundaryCallback(RelatedPostViewModel viewModel) {
   }

   @Override
   public void onItemAtEndLoaded(RelatedPostEntity item) {
   }

   @Override
   public void onZeroItemsLoaded() {
   }
}
