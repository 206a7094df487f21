/*
 * Holds two objects and an int for a deferred call. execute treats first as an UploadTask and
 * second as a TransportTarget, as the first constructor sets them, and asks that task's scheduler
 * to schedule the target with position plus one, so 2 becomes 3.
 */
package app.detail;

import android.content.Context;

import androidx.appcompat.widget.r0_2;

import scheduling.UploadTask;

import sync.SyncGuard;

import transport.TransportTarget;

public final class DeferredAction implements r0_2.a_2 , SyncGuard.CriticalSection {
    public final int position;
    public final Object first;
    public final Object second;

    public DeferredAction(UploadTask uploadTask, TransportTarget target, int i) {
        this.first = uploadTask;
        this.second = target;
        this.position = i;
    }

    public DeferredAction(BasePlayerActivity basePlayerActivity, int i, Context context) {
        this.first = basePlayerActivity;
        this.position = i;
        this.second = context;
    }

    @Override public final Object execute() {
        UploadTask uploadTask = (UploadTask) this.first;
        uploadTask.scheduler.schedule((TransportTarget) this.second, this.position + 1);
        return null;
    }
}
