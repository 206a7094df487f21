/*
 * Forwards each observed value, cast to PagedList, into a MediatorLiveData with postValue, which
 * works from any thread; if several values arrive before the main thread runs, only the last is
 * delivered.
 */
package app.viewmodel2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

public final class LiveDataForwarder implements Observer {
   public final int kind;
   public final MediatorLiveData liveData;

   public LiveDataForwarder(MediatorLiveData liveData, int kind) {
      this.kind = kind;
      this.liveData = liveData;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
      default:
         this.liveData.postValue((PagedList)value);
      }

   }
}
