package app.listeners;

import android.view.View;

import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;

import app.ads.BackgroundExecutors;
import app.detail.DispatchTask;
import app.dispatch.TaskRunnable;

/**
 * Favourite button of the mub (kind 0) and video (kind 1) ExoPlayer screens: toggles the saved
 * state of the post on screen on the screen's serial executor, which then refreshes the icon.
 */
public final class LoadMoreClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LoadMoreClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                MubPlayerExoActivity activity = (MubPlayerExoActivity) target;
                // With no executor the click does nothing, as on the muv screen.
                BackgroundExecutors executor = activity.executor;
                if (executor != null) {
                    executor.serialExecutor.execute(new TaskRunnable(activity, activity.extrasBundle, 4));
                }
                return;
            }
            default: {
                VideoPlayerExoActivity activity = (VideoPlayerExoActivity) target;
                BackgroundExecutors executor = activity.executor;
                if (executor != null) {
                    executor.serialExecutor.execute(new DispatchTask(activity, activity.extrasBundle, 4));
                }
            }
        }
    }
}
