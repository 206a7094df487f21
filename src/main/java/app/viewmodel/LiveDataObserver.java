package app.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

public final class LiveDataObserver implements Observer<Object> {

    public final int kind;
    public final MediatorLiveData liveData;

    public LiveDataObserver(MediatorLiveData liveData, int kind) {

        this.kind = kind;
        this.liveData = liveData;
    }

    /**
     * Every kind takes the default branch. It casts obj to PagedList, which throws if it is another
     * type, then sets it on liveData.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (kind) {

            default: {
                this.liveData.setValue((PagedList) obj);
                return;
            }
        }
    }
}
