/*
 * Opens a notification's launch link and then dismisses that notification when its call-to-action
 * broadcast arrives. The intent must carry extras and the action checked below; anything thrown,
 * including the exception from a missing launchURL, is swallowed.
 */
package com.landetec.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ads.NotificationHelper;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                String action = intent.getAction();
                if ("com.x_myapp_x.app.service.CTA".equals(action)) {
                    String launchURL = intent.getStringExtra("launchURL");
                    int notificationId = intent.getIntExtra("notificationId", 0);
                    String notificationTag = intent.getStringExtra("notificationTag");
                    Uri url = Uri.parse(launchURL);
                    Intent si = new Intent(Intent.ACTION_VIEW, url);
                    // A receiver's context is not an activity, so starting one needs a new task.
                    si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(si);
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    // Cancels by id alone and by tag plus id, covering a notification posted with
                    // or without a tag; a missing id extra means 0.
                    notificationHelper.getCompatManager().cancel(notificationId);
                    notificationHelper.getCompatManager().cancel(notificationTag, notificationId);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
