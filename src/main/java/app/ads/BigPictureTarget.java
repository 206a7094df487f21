package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import androidx.work.Data;

/**
 * Image-load callback for a call-to-action notification. a(...) shows the loaded bitmap as a big
 * picture, while d(...) falls back to text with a bold title. Both post through
 * sendCtaNotification.
 */
public class BigPictureTarget extends f3.c_2 {

    public final NotificationHelper notificationHelper;

    public final c0.n_2 notificationBuilder;

    public final Bitmap largeIcon;

    public final String message;

    public final Data data;

    public final String title;

    @Override
    public void a(Object obj, g3.b_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        c0.n_2 builder = this.notificationBuilder;
        Bitmap icon = this.largeIcon;
        // The loaded bitmap doubles as the large icon when none was supplied.
        if (icon == null) {
            icon = bitmap;
        }
        builder.h(icon);
        c0.l_2 pictureStyle = new c0.l_2();
        pictureStyle.e = bitmap;
        pictureStyle.d(null);
        String text = this.message;
        if (!TextUtils.isEmpty(text)) {
            pictureStyle.e(text);
        }
        this.notificationBuilder.k(pictureStyle);
        NotificationHelper.sendCtaNotification(this.notificationHelper, this.notificationBuilder, this.data);
    }

    @Override
    public void d(Drawable drawable) {
        c0.m_2 textStyle = new c0.m_2();
        textStyle.b = c0.n_2.c(this.title);
        // A null title or message is formatted as the text "null", so the HTML is never empty
        // here.
        String format = String.format("<b>%s</b><br>%s", this.title, this.message);
        // The flag-0 overload is used only where AppUtils reports support.
        String html = String.valueOf(AppUtils.supportsHtmlFlags() ? Html.fromHtml(format, 0) : Html.fromHtml(format));
        if (!TextUtils.isEmpty(html)) {
            textStyle.d(html);
            textStyle.c = c0.n_2.c(html);
            textStyle.d = true;
        }
        this.notificationBuilder.k(textStyle);
        NotificationHelper.sendCtaNotification(this.notificationHelper, this.notificationBuilder, this.data);
    }

    @Override
    public void j(Drawable drawable) {
    }

    public BigPictureTarget(NotificationHelper notificationHelper, c0.n_2 notificationBuilder, Bitmap largeIcon, String message, Data data, String title) {
        super();
        this.notificationHelper = notificationHelper;
        this.notificationBuilder = notificationBuilder;
        this.largeIcon = largeIcon;
        this.message = message;
        this.data = data;
        this.title = title;
    }
}
