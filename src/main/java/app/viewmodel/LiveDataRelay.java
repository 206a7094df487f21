package app.viewmodel;

import androidx.lifecycle.q;
import androidx.lifecycle.s_2;

import d1.y_2;

public final class LiveDataRelay implements s_2 {

    public final int kind;
    public final q liveData;

    public LiveDataRelay(q liveData, int kind) {

        this.kind = kind;
        this.liveData = liveData;
    }

    /**
     * Every kind takes the default branch. It casts obj to y_2, which throws if it is another
     * type, then passes it to liveData.i.
     */
    @Override
    public final void e(Object obj) {
        switch (kind) {

            default: {
                this.liveData.i((y_2) obj);
                return;
            }
        }
    }
}
