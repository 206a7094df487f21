package app.feed.task;

import app.model3.FeedSource;
import app.repository.AppDataStore;

import com.landetec.app.service.feed.FeedSearchWorker;

/**
 * Runnable that holds a target and three arguments; kind picks the call to run. Each slot's
 * runtime type must match the cast for that kind, or run throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object first;
   public final Object second;
   public final Object third;

   public DispatchTask(Object target, Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.target = target;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      // kind selects which deferred call runs
      switch(this.kind) {
      // Kind 0: the target is a FeedSearchWorker, and the slots hold the data store, the feed
      // source and the query string.
      case 0:
         ((FeedSearchWorker)this.target).fetchSearchResults((AppDataStore)this.first, (FeedSource)this.second, (String)this.third);
         break;
      // Kinds 1, 2 and the default (Smaato deep links and rewarded ads, Verizon native event
      // actions) are library internals that no app code selects; they stand in
      // DispatchTaskDroppedKinds, out of the build.
      }

   }
}
