// Stand-in for the OneSignal SDK (com.onesignal), which can't be had here: a received push as the
// notification service extension gets it.
package com.onesignal;

/** A received push; the extension completes it with the notification to show, or null for none. */
public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private OSNotification completedNotification;
    private boolean completed;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /** Says what to show: the notification, or null to show nothing. Only the first call counts. */
    public synchronized void complete(OSNotification notification) {
        if (!completed) {
            completed = true;
            completedNotification = notification;
        }
    }

    /** What the extension completed with; an event never completed shows the notification as sent. */
    synchronized OSNotification getCompletedNotification() {
        return completed ? completedNotification : notification;
    }
}
