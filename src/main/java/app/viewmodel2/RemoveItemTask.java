package app.viewmodel2;

import androidx.lifecycle.AndroidViewModel;

import app.news.MuvPostViewModel;

import com.landetec.app.db.AppDatabase;

/**
 * Deletes the stored posts of one module (itemId is its module id) on whatever thread runs it,
 * before the module is refreshed. Kind 0 needs a ModuleViewModel owner (mub posts) and any other
 * kind a MuvPostViewModel (muv posts); a wrong owner throws ClassCastException.
 */
public final class RemoveItemTask implements Runnable {
   public final int itemId;
   public final int kind;
   public final Object owner;

   public RemoveItemTask(AndroidViewModel owner, int itemId, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.itemId = itemId;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         ModuleViewModel viewModel = (ModuleViewModel)this.owner;
         int id = this.itemId;

         try {
            ((AppDatabase)viewModel.repository.database).mubPostDao().deleteByModule(id);
         } catch (Exception exception) {
            // failed deletions are ignored
         }
         break;
      }
      default: {
         MuvPostViewModel viewModel = (MuvPostViewModel)this.owner;
         int id = this.itemId;

         try {
            ((AppDatabase)viewModel.appContainer.database).muvPostDao().deleteByModule(id);
         } catch (Exception exception) {
            // failed deletions are ignored
         }
      }
      }

   }
}
