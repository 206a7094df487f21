/*
 * Static helpers bind native ad assets into Android views: text into a TextView, an image from its
 * drawable or through a supplied downloader, the privacy icon with its click action, and a rich
 * media view centered inside a FrameLayout. Error logging always ends in a thrown exception, so no
 * path that reaches it returns normally.
 */
package app.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.R;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public abstract class NativeViewBinder {

    public static void logError(String message) {
        AndroidsInjector.injectStatic(NativeViewBinder.class);
        LogDomain domain = LogDomain.NATIVE;
        // No logger is available here, so reaching this point always fails.
        throw null;
    }

    public static void setImage(BiConsumer<Uri, ImageView> imageDownloader, View view, NativeAdAssets.Image image) {
        // A null view or null image makes the call a silent no-op; a view that is not an ImageView
        // goes to logError, which throws.
        if (view == null) {
            return;
        }
        if (image == null) {
            return;
        }
        if (!(view instanceof ImageView)) {
            logError("Attempted to set image to non ImageView view.");
            throw null;
        }
        final Drawable drawable = image.drawable();
        // A drawable already held by the asset is used directly; only when it is absent are the
        // image's uri and the target view handed to the downloader.
        if (drawable != null) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            imageDownloader.accept(image.uri(), ((ImageView) view));
        }
    }

    public static void setText(final TextView textView, final String text) {

        if (textView != null) {
            // Null text clears the view with an empty string instead of leaving the previous text
            // in place.
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setPrivacyIcon(ImageView view, Runnable onPrivacyIconClick) {
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setImageResource(R.drawable.smaato_sdk_native_ic_privacy);
        // Each tap runs onPrivacyIconClick; view must be non-null because it is used without a
        // check.
        view.setOnClickListener(v -> onPrivacyIconClick.run());
        view.setClickable(true);
    }

    public static void renderRichMedia(View view, RichMediaAdContentView richMedia) {
        if (view instanceof FrameLayout) {
            Context context = view.getContext();
            // The add is posted to the view's message queue, so the rich media view appears after
            // this call returns, not during it.
            view.post(() -> {
                final FrameLayout frameLayout = (FrameLayout) view;
                // The rich media width and height are scaled by density and rounded, e.g. 320 by
                // 50 at density 2.0 gives 640 by 100.
                final float density = context.getResources().getDisplayMetrics().density;
                frameLayout.addView(
                        richMedia,
                        new FrameLayout.LayoutParams(Math.round(richMedia.getWidth() * density),
                                Math.round(richMedia.getHeight() * density),
                                Gravity.CENTER));
            });
        } else {
            // Views that are not FrameLayouts are rejected at once, before anything is posted.
            throw new IllegalArgumentException("Cannot render rich media ad in view of type " + view.getClass().getSimpleName());
        }
    }
}
