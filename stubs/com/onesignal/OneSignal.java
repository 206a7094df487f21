// Stand-in for the OneSignal SDK (com.onesignal), which can't be had here: there is no push service,
// so it keeps the app id and the handlers the app registers, and a run or test hands it a push payload
// (receiveNotification) or a tap on one (openNotification), which it passes to them as the SDK would.
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/** The SDK's entry point. */
public final class OneSignal {
    /** The manifest meta-data naming the app's OSRemoteNotificationReceivedHandler class. */
    private static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;
    private static boolean unsubscribeWhenNotificationsAreDisabled;

    private OneSignal() {
    }

    public static synchronized void initWithContext(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static synchronized void setAppId(String newAppId) {
        appId = newAppId;
    }

    /** The app id the app set, or null. */
    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static synchronized void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        unsubscribeWhenNotificationsAreDisabled = set;
    }

    /**
     * Delivers a push, given as OneSignal's payload, to the app's notification service extension
     * (named by the manifest meta-data com.onesignal.NotificationServiceExtension), on the calling
     * thread. Returns the notification the extension completed with, which the SDK would display,
     * or null when it completed with null or there is no extension.
     */
    public static OSNotification receiveNotification(OSNotification notification) throws Exception {
        Context context;
        synchronized (OneSignal.class) {
            if (appContext == null || appId == null) {
                throw new IllegalStateException("OneSignal.initWithContext and OneSignal.setAppId must be called first.");
            }
            context = appContext;
        }
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        String extensionClass = metaData != null ? metaData.getString(EXTENSION_META_DATA) : null;
        if (extensionClass == null) {
            Log.i("OneSignal", "No " + EXTENSION_META_DATA + " in the manifest; the notification is shown as sent.");
            return notification;
        }
        OSRemoteNotificationReceivedHandler extension = (OSRemoteNotificationReceivedHandler)
                Class.forName(extensionClass).getDeclaredConstructor().newInstance();
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        extension.remoteNotificationReceived(context, event);
        return event.getCompletedNotification();
    }

    /** Hands a tap on a notification to the opened handler the app set, if any. */
    public static void openNotification(OSNotification notification) {
        OSNotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = notificationOpenedHandler;
        }
        if (handler != null) {
            handler.notificationOpened(new OSNotificationOpenedResult(notification));
        }
    }

    /** The app's hook that sees each push before it is shown. */
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    /** The app's hook for a tap on a notification. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
