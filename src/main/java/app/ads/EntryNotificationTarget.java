/*
 * Finishes and posts a feed-entry notification once Glide has tried to load the entry's thumbnail,
 * changing the caller's builder in place. On success, API 31 and later use a big-picture style,
 * while older releases use two custom layouts showing the thumbnail and title. Both then attach a
 * tap intent that opens EntryDetailActivity with the entry's fields in a bundle, and post under id
 * 5001. On failure the notification becomes plain text and goes to
 * NotificationHelper.sendLaunchNotification, which opens the start screen instead.
 */
package app.ads;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.landetec.R;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;

import app.model3.CachedEntry;

public class EntryNotificationTarget extends CustomTarget<Bitmap> {

    public final NotificationHelper notificationHelper;

    public final NotificationCompat.Builder notificationBuilder;

    public final String title;

    public final String message;

    public final CachedEntry entry;

    public final String fallbackTitle;

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // Only the presentation of image and text depends on the release. The intent and the post
        // after the if/else are shared by both branches.
        if (Build.VERSION.SDK_INT >= 31) {
            NotificationHelper helper = this.notificationHelper;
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
            // The message is used only on this path, as both content text and big-picture summary.
            // Older releases show just the title.
            if (!TextUtils.isEmpty(message)) {
                pictureStyle.setSummaryText(message);
            }
            builder.setStyle(pictureStyle);
        } else {
            NotificationHelper helper = this.notificationHelper;
            NotificationCompat.Builder builder = this.notificationBuilder;
            String title = this.title;
            // The system builds both layouts from this package. Only the ids set here receive
            // data, and only the small layout gets the fixed icon.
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
        NotificationHelper helper = this.notificationHelper;
        NotificationCompat.Builder builder = this.notificationBuilder;
        // entry is read field by field without a check, so it must be non-null whenever a load
        // succeeds.
        CachedEntry cachedEntry = this.entry;
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", cachedEntry.entryId);
        bundle.putString("post_id", cachedEntry.postId);
        bundle.putString("title", cachedEntry.title);
        bundle.putString("thumb_url", cachedEntry.thumbUrl);
        bundle.putString("b_url", cachedEntry.url);
        Intent intent = new Intent(helper.context, EntryDetailActivity.class);
        intent.addFlags(335544320);
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", true);
        intent.putExtra("is_single_layout", true);
        // System.nanoTime cut to an int gives a request code that differs from call to call in
        // practice. This keeps each entry's PendingIntent and its extras apart from the others.
        builder.setContentIntent(AppUtils.isImmutableFlagSupported() ? PendingIntent.getActivity(helper.context, (int) System.nanoTime(), intent, 335544320) : PendingIntent.getActivity(helper.context, (int) System.nanoTime(), intent, 268435456));
        // A null tag with the fixed id 5001 means each new entry notification replaces the
        // previous one instead of stacking.
        helper.notify(null, 5001, builder.build());
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // The failure path uses the fallback title as the heading and moves the entry title into
        // the body. For example, fallbackTitle "New post" with title "Story" gives heading "New
        // post" and text "Story".
        this.notificationBuilder.setContentTitle(this.fallbackTitle);
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        String text = this.title;
        // With an empty title the big-text style is applied with no text, and no content text is
        // set.
        if (!TextUtils.isEmpty(text)) {
            textStyle.bigText(text);
            this.notificationBuilder.setContentText(text);
        }
        this.notificationBuilder.setStyle(textStyle);
        // This post carries none of the entry's data. It opens the start screen under the helper's
        // own id, not 5001.
        this.notificationHelper.sendLaunchNotification(this.notificationBuilder);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    public EntryNotificationTarget(NotificationHelper notificationHelper, NotificationCompat.Builder notificationBuilder, String title, String message, CachedEntry entry, String fallbackTitle) {
        super();
        this.notificationHelper = notificationHelper;
        this.notificationBuilder = notificationBuilder;
        this.title = title;
        this.message = message;
        this.entry = entry;
        this.fallbackTitle = fallbackTitle;
    }
}
