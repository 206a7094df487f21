/*
 * Handles each incoming OneSignal push by copying its fields into a map and deciding who builds
 * the notification. The launch URL's host is matched against the six stored Blogger and WordPress
 * base URLs; a match enqueues NotificationWorker with the map as input data and the module flags
 * set. A non-matching push with a call-to-action also goes to the worker, unflagged, while one
 * without a call-to-action, or with no launch URL, only schedules a one-time feed sync. The event
 * is always completed with null, which keeps OneSignal from displaying the push itself.
 */
package com.landetec.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.landetec.app.service.feed.FeedPeriodicSyncWorker;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AppPreferences;

public class MyNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        try {
            OSNotification notification = notificationReceivedEvent.getNotification();
            String notificationId = notification.getNotificationId();
            String title = notification.getTitle();
            String content = notification.getBody();
            String largeIcon = notification.getLargeIcon();
            String bigPicture = notification.getBigPicture();
            String launchUrl = notification.getLaunchURL();
            List<OSNotification.ActionButton> actionButtons = notification.getActionButtons();
            Map<String, Object> params = new HashMap<>();
            params.put("notificationId", notificationId);
            params.put("title", title);
            params.put("content", content);
            params.put("bigPicture", bigPicture);
            params.put("largeIcon", largeIcon);
            params.put("launchURL", launchUrl);
            String cta = null;
            // Only the first action button's id is kept; later it decides whether a non-module
            // push still gets a notification.
            if (actionButtons != null && actionButtons.size() > 0) {
                cta = actionButtons.get(0).getId();
                params.put("CTA", cta);
            }
            if (!TextUtils.isEmpty(launchUrl)) {
                boolean isModuleNotification;
                boolean isModuleBlogger = false;
                boolean isModuleWordpress = false;
                // A launch URL that is not a valid URL throws here, and the outer catch then skips
                // both the worker and the sync.
                URL url = new URL(launchUrl);
                String host = url.getHost();
                // A host matches when it equals the host of a stored base URL; both flags
                // can be true at once.
                if (AppPreferences.getBloggerVideoApiBaseUrl(context).contains(host)
                        || AppPreferences.getBloggerMubApiBaseUrl(context).contains(host)
                        || AppPreferences.getBloggerMuvApiBaseUrl(context).contains(host)) {
                    isModuleBlogger = true;
                }
                if (AppPreferences.getWpVideoApiBaseUrl(context).contains(host)
                        || AppPreferences.getWpMubApiBaseUrl(context).contains(host)
                        || AppPreferences.getWpMuvApiBaseUrl(context).contains(host)) {
                    isModuleWordpress = true;
                }
                isModuleBlogger = isModuleBlogger && hostMatches(host, AppPreferences.getBloggerVideoApiBaseUrl(context),
                        AppPreferences.getBloggerMubApiBaseUrl(context), AppPreferences.getBloggerMuvApiBaseUrl(context));
                isModuleWordpress = isModuleWordpress && hostMatches(host, AppPreferences.getWpVideoApiBaseUrl(context),
                        AppPreferences.getWpMubApiBaseUrl(context), AppPreferences.getWpMuvApiBaseUrl(context));
                isModuleNotification = isModuleBlogger || isModuleWordpress;
                if (isModuleNotification) {
                    params.put("is_module_notification", true);
                    params.put("is_module_blogger", isModuleBlogger);
                    params.put("is_module_wordpress", isModuleWordpress);
                    Data data = new Data.Builder().putAll(params).build();
                    OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                            .setInputData(data)
                            .build();
                    // The chain holds this one request, so the worker runs once with the map as
                    // its input.
                    WorkManager.getInstance(context).beginWith(Collections.singletonList(notificationWork)).enqueue();
                } else {
                    // A non-module push without a call-to-action gets no notification from the
                    // app; it only triggers a feed sync.
                    if (TextUtils.isEmpty(cta)) {
                        FeedPeriodicSyncWorker.scheduleOneTimeSync(context);
                    } else {
                        params.put("is_module_notification", false);
                        Data data = new Data.Builder().putAll(params).build();
                        OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                                .setInputData(data)
                                .build();
                        WorkManager.getInstance(context).beginWith(Collections.singletonList(notificationWork)).enqueue();
                    }
                }
            } else {
                FeedPeriodicSyncWorker.scheduleOneTimeSync(context);
            }
        } catch (Exception ignored) {
        }
        // Kept in its own try so the event is completed even when everything above threw.
        try {
            notificationReceivedEvent.complete(null);
        } catch (Exception ignored) {
        }
    }

    /** Whether host is the host of one of the base URLs, or one of them as a bare host. */
    private static boolean hostMatches(String host, String... baseUrls) {
        for (String baseUrl : baseUrls) {
            // Empty entries are skipped, so an empty host never matches anything.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(baseUrl)) {
                continue;
            }
            try {
                if (host.equalsIgnoreCase(new URL(baseUrl).getHost())) {
                    return true;
                }
            } catch (Exception e) {
                // A base stored without a protocol, such as "blog.example.com", fails to parse and
                // is compared whole.
                if (host.equalsIgnoreCase(baseUrl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
