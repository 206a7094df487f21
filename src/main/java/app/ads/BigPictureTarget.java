/*
 * Finishes the builder that is shared with the caller, so whichever callback runs changes that
 * builder in place, and it then hands the builder to NotificationHelper.sendCtaNotification
 * together with the WorkManager Data. On success, an explicitly supplied large icon takes
 * precedence over the loaded bitmap. On failure, title and message become HTML, and that HTML is
 * parsed into the big-text style. Either way the Data decides whether anything is posted.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image-load callback for a call-to-action notification. onResourceReady shows the loaded bitmap as a
 * big picture, while onLoadFailed falls back to text with a bold title. Both post through
 * sendCtaNotification.
 */
public class BigPictureTarget extends CustomTarget<Bitmap> {

    public final NotificationHelper notificationHelper;

    public final NotificationCompat.Builder notificationBuilder;

    public final Bitmap largeIcon;

    public final String message;

    public final Data data;

    public final String title;

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        NotificationCompat.Builder builder = this.notificationBuilder;
        Bitmap icon = this.largeIcon;
        // A supplied large icon wins. The loaded picture is used as the large icon only when none
        // was given.
        if (icon == null) {
            icon = bitmap;
        }
        builder.setLargeIcon(icon);
        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
        pictureStyle.bigPicture(bitmap);
        // Passing null hides the large icon in the expanded view, so the picture is not shown
        // twice once the notification is opened.
        pictureStyle.bigLargeIcon(null);
        String text = this.message;
        // With a null or empty message the expanded view gets no summary line.
        if (!TextUtils.isEmpty(text)) {
            pictureStyle.setSummaryText(text);
        }
        this.notificationBuilder.setStyle(pictureStyle);
        NotificationHelper.sendCtaNotification(this.notificationHelper, this.notificationBuilder, this.data);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.setBigContentTitle(this.title);
        // Title and message are inserted into the markup as they are. For example, title "Sale"
        // and message "Now" give <b>Sale</b><br>Now. A null field becomes the text "null".
        String format = String.format("<b>%s</b><br>%s", this.title, this.message);
        // The flag-0 overload exists from API 24 only.
        String html = String.valueOf(AppUtils.isNougatOrLater() ? Html.fromHtml(format, 0) : Html.fromHtml(format));
        // html holds the plain text of the parsed markup, for example "Sale\nNow" from the case
        // above. The same text is used as both the expanded text and the summary.
        if (!TextUtils.isEmpty(html)) {
            textStyle.bigText(html);
            textStyle.setSummaryText(html);
        }
        this.notificationBuilder.setStyle(textStyle);
        NotificationHelper.sendCtaNotification(this.notificationHelper, this.notificationBuilder, this.data);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    public BigPictureTarget(NotificationHelper notificationHelper, NotificationCompat.Builder notificationBuilder, Bitmap largeIcon, String message, Data data, String title) {
        super();
        this.notificationHelper = notificationHelper;
        this.notificationBuilder = notificationBuilder;
        this.largeIcon = largeIcon;
        this.message = message;
        this.data = data;
        this.title = title;
    }
}
