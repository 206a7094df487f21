/*
 * Paging boundary callback that hands its stored Bundle to the view model: reaching the last
 * loaded item asks for the next page, and an empty list asks for a refresh.
 */
package app.viewmodel3;

import androidx.paging.PagedList;
import android.os.Bundle;

import app.model4.TitledEntity;


public class ModuleLoadCallback extends PagedList.BoundaryCallback<TitledEntity> {

    public final ModuleViewModel viewModel;
    public final Bundle args;

    @Override
    public void onItemAtEndLoaded(TitledEntity itemAtEnd) {
        viewModel.enqueueLoadMore(args);
    }

    @Override
    public void onZeroItemsLoaded() {
        viewModel.enqueueRefreshIfNeeded(args);
    }

    public ModuleLoadCallback(ModuleViewModel viewModel, Bundle args) {
        this.viewModel = viewModel;
        this.args = args;
    }
}
