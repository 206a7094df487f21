// Stand-in for the OneSignal SDK (com.onesignal), which can't be had here: a tap on a notification.
package com.onesignal;

/** The notification the user tapped. */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
