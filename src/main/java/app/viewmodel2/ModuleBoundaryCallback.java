/*
 * Ties paging boundary events for one module's list to its ModuleViewModel, using the same Bundle
 * for both: reaching the last stored row asks for more posts, and an empty table asks for a
 * refresh.
 */
package app.viewmodel2;

import android.os.Bundle;

import androidx.paging.PagedList;

import app.entity.EntryRow;

public class ModuleBoundaryCallback extends PagedList.BoundaryCallback<EntryRow> {
   public final Bundle arguments;
   public final ModuleViewModel viewModel;

   public ModuleBoundaryCallback(ModuleViewModel viewModel, Bundle arguments) {
      this.viewModel = viewModel;
      this.arguments = arguments;
   }

   @Override
   public void onItemAtEndLoaded(EntryRow item) {
      this.viewModel.enqueueLoadMore(this.arguments);
   }

   @Override
   public void onZeroItemsLoaded() {
      this.viewModel.refreshIfNeeded(this.arguments);
   }
}
