/*
 * Paging boundary callback that starts network loads for one module. An empty initial load asks
 * the view model to refresh, and reaching the last loaded item asks it to load more, both with the
 * same argument bundle.
 */
package app.news;

import androidx.paging.PagedList;
import android.os.Bundle;


import v4.MuvPost;

public class ModuleCallback extends PagedList.BoundaryCallback {

    public final MuvPostViewModel viewModel;
    public final Bundle args;

    public ModuleCallback(MuvPostViewModel viewModel, Bundle args) {
        this.viewModel = viewModel;
        this.args = args;
    }

    @Override
    public void onZeroItemsLoaded() {
        viewModel.refreshMuv(args);
    }

    @Override
    public void onItemAtEndLoaded(Object any) {
        MuvPost item = (MuvPost) any;
        viewModel.loadMoreMuv(args);
    }
}
