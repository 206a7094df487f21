/*
 * Finishes and posts a notification for a post once Glide has tried to load its image, and picks
 * the screen a tap opens from the post's extras. On success the builder is styled as a big picture
 * on API 31 and later, and with custom layouts before that. The extras then choose between
 * YouTube, web, native video or detail activities, and are forwarded whole. Posting goes through
 * the NotificationHelper2 field notifier, under id 1001 with the bundle's notificationId as tag.
 * On failure, the fallback text goes to showNotification.
 */
package app.ads;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.landetec.R;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity;
import com.landetec.app.ui.activities.modules.PostPlayerYoutubeActivity;

public class PostNotificationTarget extends CustomTarget<Bitmap> {

    public final NotificationHelper2 notificationHelper;

    public final NotificationCompat.Builder notificationBuilder;

    public final String title;

    public final String message;

    public final Bundle extras;

    public final String fallbackTitle;

    public final String fallbackMessage;

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // Only the presentation depends on the release. The routing and posting below run after
        // either branch.
        if (Build.VERSION.SDK_INT >= 31) {
            NotificationHelper2 helper = this.notificationHelper;
            NotificationCompat.Builder builder = this.notificationBuilder;
            String title = this.title;
            String message = this.message;
            builder.setLargeIcon(bitmap);
            builder.setContentTitle(title);
            if (!TextUtils.isEmpty(message)) {
                builder.setContentText(message);
            }
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
            pictureStyle.bigPicture(bitmap);
            pictureStyle.bigLargeIcon(null);
            if (!TextUtils.isEmpty(message)) {
                pictureStyle.setSummaryText(message);
            }
            builder.setStyle(pictureStyle);
        } else {
            NotificationHelper2 helper = this.notificationHelper;
            NotificationCompat.Builder builder = this.notificationBuilder;
            String title = this.title;
            // Older releases show only the title in the custom layouts, and the message is not
            // used on this path.
            RemoteViews smallViews = new RemoteViews(helper.getPackageName(), R.layout.notification_small);
            RemoteViews largeViews = new RemoteViews(helper.getPackageName(), R.layout.notification_large);
            smallViews.setImageViewBitmap(R.id.notification_small_thumb, bitmap);
            largeViews.setImageViewBitmap(R.id.notification_large_thumb, bitmap);
            smallViews.setImageViewResource(R.id.notification_small_icon, R.drawable.ic_notification_black);
            smallViews.setTextViewText(R.id.notification_small_title, title);
            largeViews.setTextViewText(R.id.notification_large_title, title);
            builder.setCustomContentView(smallViews);
            builder.setCustomBigContentView(largeViews);
        }
        NotificationHelper2 helper = this.notificationHelper;
        NotificationCompat.Builder builder = this.notificationBuilder;
        Bundle bundle = this.extras;
        // Missing keys fall back to defaults: a null tag, an empty videoUrl and format, and both
        // flags false. A bundle without format therefore opens PostDetailActivity.
        String notificationTag = bundle.getString("notificationId", null);
        String videoUrl = bundle.getString("videoUrl", "");
        String format = bundle.getString("format", "");
        boolean isWeb = bundle.getBoolean("is_web", false);
        boolean isIframe = bundle.getBoolean("is_iframe", false);
        Intent intent = new Intent();
        intent.addFlags(335544320);
        // The whole extras bundle, routing keys included, is forwarded to whichever activity is
        // chosen.
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", true);
        Context context;
        Class<?> activityClass;
        // The format comparison ignores case. For example, format "Video" with is_web true and a
        // YouTube URL opens PostPlayerYoutubeActivity. The same with another URL opens
        // PostPlayerWebActivity, a video with neither flag opens PostPlayerExoActivity, and any
        // other format opens PostDetailActivity.
        if (format.equalsIgnoreCase("video")) {
            if (isWeb || isIframe) {
                if (AppUtils.isYoutubeUrl(videoUrl)) {
                    context = helper.context;
                    activityClass = PostPlayerYoutubeActivity.class;
                } else {
                    context = helper.context;
                    activityClass = PostPlayerWebActivity.class;
                }
            } else {
                context = helper.context;
                activityClass = PostPlayerExoActivity.class;
            }
        } else {
            context = helper.context;
            activityClass = PostDetailActivity.class;
        }
        intent.setClass(context, activityClass);
        // nanoTime request codes keep each post's PendingIntent separate, so a later notification
        // does not overwrite an earlier one's extras.
        PendingIntent pendingIntent = AppUtils.isImmutableFlagSupported() ? PendingIntent.getActivity(helper.context, (int) System.nanoTime(), intent, 201326592) : PendingIntent.getActivity(helper.context, (int) System.nanoTime(), intent, 134217728);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // notifier lives on the helper, so one created here is reused by later posts through the
        // same helper.
        if (helper.notifier == null) {
            helper.notifier = NotificationManagerCompat.from(helper);
        }
        // Posts with different notificationId tags stack under id 1001, while a repeated or null
        // tag replaces the earlier notification.
        helper.notifier.notify(notificationTag, 1001, notification);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // Only the title is set here. The fallback message, the remaining styling and the post are
        // left to showNotification.
        this.notificationBuilder.setContentTitle(this.fallbackTitle);
        this.notificationHelper.showNotification(this.notificationBuilder, this.fallbackMessage);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    public PostNotificationTarget(NotificationHelper2 notificationHelper, NotificationCompat.Builder notificationBuilder, String title, String message, Bundle extras, String fallbackTitle, String fallbackMessage) {
        super();
        this.notificationHelper = notificationHelper;
        this.notificationBuilder = notificationBuilder;
        this.title = title;
        this.message = message;
        this.extras = extras;
        this.fallbackTitle = fallbackTitle;
        this.fallbackMessage = fallbackMessage;
    }
}
