/*
 * Creates the app's notification channels when constructed and posts notifications that open
 * StartActivity when tapped. Where channels are supported, the constructor registers four:
 * new-post channels at default and high importance, a push channel whose id comes from a resource,
 * and a silent channel. The audible channels share the default notification sound and a light
 * colour taken from the stored theme. showNotification attaches the launch intent, builds the
 * notification and posts it under the caller's tag with a fixed id. The system manager and the
 * compat notifier are fetched on first use and then cached.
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

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.landetec.R;
import com.landetec.app.StartActivity;

public class NotificationHelper2 extends ContextWrapper {
    
    /**
     * Kept alongside the wrapped base context and used for preferences, resources and the
     * PendingIntent.
     */
    public final Context context;
    /**
     * Null until the first call to getNotificationManager.
     */
    public NotificationManager notificationManager;
    /**
     * Null until the first showNotification call.
     */
    public NotificationManagerCompat notifier;
    
    public NotificationHelper2(Context context) {
        super(context);
        this.context = context;
        
        // Channels are registered only where the platform has them (API 26); otherwise none of
        // the four below are created here.
        if (AppUtils.supportsNotificationChannels()) {
            // One sound URI and attribute set is shared by the three audible channels.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();
            
            // For an id that already exists, createNotificationChannel changes only its name and
            // description and may lower its importance. Edits to lights, vibration or sound here
            // therefore do not reach devices where the channel was already created.
            NotificationChannel pushNotificationChannelDefault2 = new NotificationChannel("new_posts_channel_default", getString(R.string.notification_channel_new_posts_default), NotificationManager.IMPORTANCE_DEFAULT);
            pushNotificationChannelDefault2.enableLights(true);
            pushNotificationChannelDefault2.setLightColor(getNotificationColor());
            pushNotificationChannelDefault2.enableVibration(true);
            pushNotificationChannelDefault2.setSound(defaultSoundUri, audioAttributes);
            pushNotificationChannelDefault2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(pushNotificationChannelDefault2);

            NotificationChannel pushNotificationChannel = new NotificationChannel("new_posts_channel_high", getString(R.string.notification_channel_new_posts_high), NotificationManager.IMPORTANCE_HIGH);
            pushNotificationChannel.enableLights(true);
            pushNotificationChannel.setLightColor(getNotificationColor());
            pushNotificationChannel.enableVibration(true);
            pushNotificationChannel.setSound(defaultSoundUri, audioAttributes);
            pushNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(pushNotificationChannel);
            
            NotificationChannel fcmPushNotificationChannel = new NotificationChannel(getString(R.string.notification_channel_fcm_default), getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_HIGH);
            fcmPushNotificationChannel.enableLights(true);
            fcmPushNotificationChannel.setLightColor(getNotificationColor());
            fcmPushNotificationChannel.enableVibration(true);
            fcmPushNotificationChannel.setSound(defaultSoundUri, audioAttributes);
            fcmPushNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(fcmPushNotificationChannel);
            
            // IMPORTANCE_NONE means posts to this channel are not shown, and sound and vibration
            // are cleared.
            NotificationChannel firebaseNotificationChannel = new NotificationChannel(getString(R.string.notification_channel_one_signal_silent), getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_NONE);
            firebaseNotificationChannel.enableLights(false);
            firebaseNotificationChannel.setSound(null, null);
            firebaseNotificationChannel.enableVibration(false);
            getNotificationManager().createNotificationChannel(firebaseNotificationChannel);
        }
    }
    
    /**
     * The lazy lookup takes no lock; a second concurrent first call just fetches the same system
     * service again.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
    
    /**
     * The stored theme name goes through a_2.B and then a_2.g, and the result is passed to
     * ContextCompat.getColor as a colour resource id. That call throws Resources.NotFoundException
     * if no such resource exists.
     */
    public int getNotificationColor() {
        String theme = AppPreferences.getTheme(context);
        int color = a4.a_2.g(a4.a_2.B(theme));
        return ContextCompat.getColor(context, color);
    }
    
    /**
     * Any content intent already set on the builder is replaced before build().
     */
    public final void showNotification(NotificationCompat.Builder notificationBuilder, String tag) {
        Intent intentHome = new Intent(context, StartActivity.class);
        // Every notification uses request code 1003 with FLAG_UPDATE_CURRENT, so all of them share
        // one PendingIntent that opens StartActivity with no extras. FLAG_IMMUTABLE is added only
        // where the platform has it.
        PendingIntent pendingIntent = AppUtils.isImmutableFlagSupported() ?
        PendingIntent.getActivity(context, 1003, intentHome, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
        PendingIntent.getActivity(context, 1003, intentHome, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        
        if (notifier == null) {
            notifier = NotificationManagerCompat.from(this);
        }
        // The id is always 1002, so the tag alone tells notifications apart: posting twice with
        // the same tag replaces the first.
        notifier.notify(tag, 1002, notification);
    }

}
