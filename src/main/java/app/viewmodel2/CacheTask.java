/*
 * Runs one table-clearing step on whatever thread executes it: kind 0 clears the channel table
 * through the repository, and any other kind deletes every feed row.
 */
package app.viewmodel2;

import app.repository.AppDataStore;

import com.landetec.app.db.AppDatabase;

public final class CacheTask implements Runnable {
   public final int kind;
   public final AppDataStore repository;

   public CacheTask(AppDataStore repository, int kind) {
      this.kind = kind;
      this.repository = repository;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.repository.clearChannelTable();
         break;
      default:
         ((AppDatabase)this.repository.database).feedRowDao().deleteAll();
      }

   }
}
