package app.dispatch;

import app.detail.VideoWebActivity;

/**
 * A UI step handed over from a background task, chosen by kind. Kind 1 loads a page built off the
 * main thread into the web player, with the video's URL as its base.
 */
public final class UiTaskRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public UiTaskRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            VideoWebActivity activity = (VideoWebActivity) first;
            // The activity may have been closed while the page was being built.
            if (!activity.isFinishing() && activity.webView != null) {
                activity.webView.loadDataWithBaseURL((String) second, (String) third, "text/html", "UTF-8", null);
            }
        }
    }
}
