/*
 * Boundary callback for the related-posts paged list; it keeps no view model reference, and both
 * hooks return without making any call.
 */
package app.news;

import androidx.paging.PagedList;

import v4.PostItem;

public class RelatedPostsCallback extends PagedList.BoundaryCallback {

    public RelatedPostsCallback(RelatedPostsViewModel viewModel) {
    }

    @Override
    public void onZeroItemsLoaded() {
    }


    @Override
    public void onItemAtEndLoaded(Object any) {
        PostItem item = (PostItem) any;
    }
}
