/*
 * Wraps a Context to register the app's notification channels and to post notifications through a
 * lazily created NotificationManagerCompat. The constructor creates four channels where the
 * platform supports channels. applyDefaults stamps common settings on a builder.
 * sendCtaNotification and sendLaunchNotification attach a tap target and post under their own
 * fixed ids. The image-load targets in this package call these posting methods after styling a
 * builder, and the accent colour used for channel lights and builders comes from the stored theme.
 */
package app.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;

import com.landetec.R;
import com.landetec.app.StartActivity;
import com.landetec.app.receiver.ActionReceiver;

import a4.a_2;

public class NotificationHelper extends ContextWrapper {
    public NotificationManager notificationManager;
    public NotificationManagerCompat compatManager;
    public final Context context;

    public NotificationHelper(Context context) {
        super(context);
        // Intents and PendingIntents below are built from the application context, while resources
        // and system services come through the wrapped context.
        this.context = context.getApplicationContext();
        // Creating a channel whose id already exists does not add a second one, so building many
        // helpers keeps a single set of channels.
        if (AppUtils.supportsNotificationChannels()) {
            Uri defaultUri = RingtoneManager.getDefaultUri(2);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(6).build();
            // The two feed channels differ only in importance. Both have lights in the accent
            // colour, no sound and no vibration.
            NotificationChannel defaultChannel = new NotificationChannel("new_feeds_channel_default", getString(R.string.notification_channel_new_feeds_default), 3);
            defaultChannel.enableLights(true);
            defaultChannel.setLightColor(getAccentColor());
            defaultChannel.enableVibration(false);
            defaultChannel.setSound(null, null);
            defaultChannel.setLockscreenVisibility(1);
            getNotificationManager().createNotificationChannel(defaultChannel);
            NotificationChannel highChannel = new NotificationChannel("new_feeds_channel_high", getString(R.string.notification_channel_new_feeds_high), 4);
            highChannel.enableLights(true);
            highChannel.setLightColor(getAccentColor());
            highChannel.enableVibration(false);
            highChannel.setSound(null, null);
            highChannel.setLockscreenVisibility(1);
            getNotificationManager().createNotificationChannel(highChannel);
            // The push and silent channel ids come from string resources. Changing one of those
            // strings creates a separate channel instead of renaming the old one.
            NotificationChannel pushChannel = new NotificationChannel(getString(R.string.notification_channel_fcm_default), getString(R.string.notification_channel_push_name), 4);
            pushChannel.enableLights(true);
            pushChannel.setLightColor(getAccentColor());
            pushChannel.enableVibration(true);
            pushChannel.setSound(defaultUri, audioAttributes);
            pushChannel.setLockscreenVisibility(1);
            getNotificationManager().createNotificationChannel(pushChannel);
            // The silent channel has no lights, sound or vibration, and it shares its display name
            // with the push channel.
            NotificationChannel silentChannel = new NotificationChannel(getString(R.string.notification_channel_one_signal_silent), getString(R.string.notification_channel_push_name), 0);
            silentChannel.enableLights(false);
            silentChannel.setSound(null, null);
            silentChannel.enableVibration(false);
            getNotificationManager().createNotificationChannel(silentChannel);
        }
    }

    public final void applyDefaults(NotificationCompat.Builder notificationBuilder) {
        // On releases with channels, the channel's own settings take the place of these builder
        // defaults.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        // small notification icon resource
        notificationBuilder.setSmallIcon(2131231061);
        long currentTimeMillis = System.currentTimeMillis();
        notificationBuilder.setWhen(currentTimeMillis);
        notificationBuilder.setColor(getAccentColor());
        // Auto-cancel removes the notification once its content intent is tapped.
        notificationBuilder.setAutoCancel(true);
    }

    public final NotificationManagerCompat getCompatManager() {
        // Created on first use and reused afterwards, like the NotificationManager below.
        if (this.compatManager == null) {
            this.compatManager = NotificationManagerCompat.from(this);
        }
        return this.compatManager;
    }

    public int getAccentColor() {
        // The stored theme passes through two a_2 calls, and the result is used as a colour
        // resource id, so getColor fails if it names no colour.
        int colorRes = a_2.g(a_2.B(AppPreferences.getTheme(this.context)));
        return ContextCompat.getColor(this.context, colorRes);
    }

    public final NotificationManager getNotificationManager() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService("notification");
        }
        return this.notificationManager;
    }

    public final void notify(String tag, int id, Notification notification) {
        getCompatManager().notify(tag, id, notification);
    }

    public static void sendCtaNotification(NotificationHelper notificationHelper, NotificationCompat.Builder notificationBuilder, Data data) {
        // Any of the three values may be null. Without a launch URL nothing is posted at all.
        String notificationTag = data.getString("notificationId");
        String launchUrl = data.getString("launchURL");
        String cta = data.getString("CTA");
        if (!TextUtils.isEmpty(launchUrl)) {
            Intent intent = new Intent(notificationHelper.context, ActionReceiver.class);
            intent.setAction("com.x_myapp_x.app.service.CTA");
            intent.putExtra("launchURL", launchUrl);
            intent.putExtra("notificationTag", notificationTag);
            // The id extra equals the fixed id passed to notify below, and the tag extra equals
            // its tag.
            intent.putExtra("notificationId", 777);
            // A nanoTime request code keeps the PendingIntents of separate CTA notifications
            // apart, so each keeps its own launch URL.
            PendingIntent broadcast = AppUtils.isImmutableFlagSupported() ? PendingIntent.getBroadcast(notificationHelper.context, (int) System.nanoTime(), intent, 335544320) : PendingIntent.getBroadcast(notificationHelper.context, (int) System.nanoTime(), intent, 268435456);
            if (!TextUtils.isEmpty(cta)) {
                // The button appears only when there is CTA text, while a tap on the body fires
                // the same broadcast in either case.
                notificationBuilder.addAction(0, cta, broadcast);
            }
            notificationBuilder.setContentIntent(broadcast);
            // Notifications with the same tag replace each other under id 777. A null tag makes
            // all untagged CTA notifications share one slot.
            notificationHelper.notify(notificationTag, 777, notificationBuilder.build());
        }
    }

    public final void sendLaunchNotification(NotificationCompat.Builder notificationBuilder) {
        Intent intent = new Intent(this.context, StartActivity.class);
        // The fixed request code means every launch notification reuses one PendingIntent slot for
        // StartActivity, unlike the nanoTime codes used elsewhere.
        PendingIntent activity = AppUtils.isImmutableFlagSupported() ? PendingIntent.getActivity(this.context, 5004, intent, 201326592) : PendingIntent.getActivity(this.context, 5004, intent, 134217728);
        notificationBuilder.setContentIntent(activity);
        // Posted with a null tag and id 5002, so a new launch notification replaces the previous
        // one.
        notify(null, 5002, notificationBuilder.build());
    }
}
