/*
 * Boundary callback that keeps nothing from its view model and does nothing when paging reaches
 * the list end or finds an empty list.
 */
package app.viewmodel3;

import androidx.paging.PagedList;
import app.model4.TextEntityC;


public class RelatedPostsCallback extends PagedList.BoundaryCallback<TextEntityC> {

    public RelatedPostsCallback(RelatedVideoViewModel viewModel) {}

    @Override
    public void onItemAtEndLoaded(TextEntityC itemAtEnd) {
    }

    @Override
    public void onZeroItemsLoaded() {
    }
}
