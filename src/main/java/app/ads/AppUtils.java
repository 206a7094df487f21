package app.ads;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.HtmlCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.landetec.R;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.youtube.YoutubeFullscreenActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.model.ScrapeRule;
import app.config.model.SiteConfig;
import app.model.api.GeoLocation;

/**
 * Static helpers shared by the screens, workers and dispatchers: theme set-up, screen checks, URL
 * and intent helpers, share bundles and small I/O.
 */
public final class AppUtils {

    /** Hosts whose links the YouTube player opens. */
    private static final Pattern YOUTUBE_URL = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.|music\\.)?(?:youtube\\.com|youtu\\.be|youtube-nocookie\\.com)/.*",
            Pattern.CASE_INSENSITIVE);

    /** The 11-character video id after youtu.be/, watch?v=, /embed/, /shorts/, /live/ or /v/. */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/live/|/v/)([A-Za-z0-9_-]{11})");

    private AppUtils() {
    }

    // ---- Theme and screen -------------------------------------------------------------------

    /** Themes a player or detail screen; same as applyTheme(activity, false). */
    public static void applyTheme(Activity activity) {
        applyTheme(activity, false);
    }

    /**
     * Applies the theme chosen in "theme_app". Call it before super.onCreate, so the layout is
     * inflated with it. With fullScreen the content is laid out behind a transparent status bar,
     * for screens whose header image or drawer reaches the top edge.
     */
    public static void applyTheme(Activity activity, boolean fullScreen) {
        String theme = AppPreferences.getTheme(activity);
        activity.setTheme("DARK".equalsIgnoreCase(theme) ? R.style.AppTheme_Dark
                : "LIGHT".equalsIgnoreCase(theme) ? R.style.AppTheme_Light : R.style.AppTheme_Teal);
        if (fullScreen) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** True on large and extra-large screens, which get taller banners and free rotation. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the chosen theme has a dark background. */
    public static boolean isDarkTheme(Context context) {
        return "DARK".equalsIgnoreCase(AppPreferences.getTheme(context));
    }

    /**
     * Colour resource for a SwipeRefreshLayout: the spinner colour (the theme's colour) when
     * forScheme is true, else the spinner's background.
     */
    public static int getRefreshColorRes(Context context, boolean forScheme) {
        if (forScheme) {
            return a4.a_2.g(a4.a_2.B(AppPreferences.getTheme(context)));
        }
        return isDarkTheme(context) ? R.color.refresh_background_dark : android.R.color.white;
    }

    /** Placeholder and error image for thumbnails, matching the theme's background. */
    public static int getPlaceholderRes(Context context) {
        return isDarkTheme(context) ? R.color.image_placeholder_dark : R.color.image_placeholder_light;
    }

    /** List dividers are shown only in the compact entry layout; the grid and card layouts hide them. */
    public static boolean shouldHideDivider(Context context) {
        return !"layout_type_compact".equals(AppPreferences.getEntryLayoutType(context));
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** True when the UI is laid out right to left (for example Arabic or Hebrew). */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Tints a toolbar item's icon to stand out on the toolbar: dark on the white toolbar of the
     * LIGHT theme, white on the others. Items without an icon are left alone.
     */
    public static void tintMenuItem(Context context, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon == null) {
            return;
        }
        boolean lightToolbar = "LIGHT".equalsIgnoreCase(AppPreferences.getTheme(context));
        Drawable wrapped = DrawableCompat.wrap(icon.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, lightToolbar ? R.color.toolbar_icon_on_light : android.R.color.white));
        item.setIcon(wrapped);
    }

    /** Fade used when a screen closes. */
    public static void applyExitAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Hides the status and navigation bars while the full-screen player is in front. */
    public static void onActivityResumed(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Closes the app's task, so back on a blocking screen leaves the app. */
    public static void exitApp(Activity activity) {
        activity.finishAndRemoveTask();
    }

    /**
     * Bold title and, on the next line, the text, both stripped of HTML. Returns null when there
     * is no text, and callers then show the title alone.
     */
    public static SpannableStringBuilder buildSpannedText(Context context, String title, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String plainTitle = TextUtils.isEmpty(title) ? "" : HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
        String plainText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(plainTitle);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, plainTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!plainText.isEmpty()) {
            builder.append('\n').append(plainText);
        }
        return builder;
    }

    // ---- Android versions -------------------------------------------------------------------

    /** PendingIntent.FLAG_IMMUTABLE exists from API 23. */
    public static boolean isImmutableFlagSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Notification channels exist from API 26. */
    public static boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * API 24 brought Html.fromHtml with flags and the request-based
     * WebViewClient.shouldOverrideUrlLoading.
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    // ---- Share ------------------------------------------------------------------------------

    /** Arguments of the share sheet (ShareDialogFragment) and of the share helpers below. */
    public static Bundle buildShareBundle(String postId, String subject, String body, String image, String customUri, String customScheme) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("shareSubject", subject);
        bundle.putString("shareBody", body);
        bundle.putString("shareImage", image);
        bundle.putString("shareCustomUri", customUri);
        bundle.putString("shareCustomScheme", customScheme);
        return bundle;
    }

    /** Plain-text share through the system chooser. */
    public static void shareViaChooser(Activity activity, Bundle args) {
        startSafely(activity, Intent.createChooser(buildSendIntent(args, true), args.getString("shareSubject")));
    }

    /** Plain-text share to one app; falls back to the chooser when the app is missing. */
    public static void shareToApp(Activity activity, Bundle args, String packageName) {
        Intent intent = buildSendIntent(args, true);
        if (isAppInstalled(activity, packageName)) {
            intent.setPackage(packageName);
            startSafely(activity, intent);
        } else {
            shareViaChooser(activity, args);
        }
    }

    /** Facebook ignores prefilled text, so only the link (the body) is sent. */
    public static void shareToFacebook(Activity activity, Bundle args, String packageName) {
        Intent intent = buildSendIntent(args, false);
        if (isAppInstalled(activity, packageName)) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, args.getString("shareSubject"));
        }
        startSafely(activity, intent);
    }

    /** Share as a text message. */
    public static void shareViaMessage(Activity activity, Bundle args) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", shareText(args, true));
        startSafely(activity, intent);
    }

    /** Opens the mail app with the address, subject and body filled in; body may be null. */
    public static void sendEmail(Activity activity, String subject, String body, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        startSafely(activity, intent);
    }

    private static Intent buildSendIntent(Bundle args, boolean withSubject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, args.getString("shareSubject", ""));
        intent.putExtra(Intent.EXTRA_TEXT, shareText(args, withSubject));
        return intent;
    }

    // The subject, when present and wanted, goes on the line before the body.
    private static String shareText(Bundle args, boolean withSubject) {
        String subject = args.getString("shareSubject", "");
        String body = args.getString("shareBody", "");
        return withSubject && !TextUtils.isEmpty(subject) ? subject + "\n" + body : body;
    }

    // ---- Apps and intents -------------------------------------------------------------------

    /** True when the package is installed on the device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when some installed activity handles the intent. */
    public static boolean canResolveIntent(Intent intent, Context context) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Aims the intent at the app when it is installed; otherwise any handler may take it. */
    public static void setTargetPackage(Context context, Intent intent, String packageName) {
        if (isAppInstalled(context, packageName)) {
            intent.setPackage(packageName);
        }
    }

    // ---- URLs -------------------------------------------------------------------------------

    /** True for links of youtube.com, youtu.be, youtube-nocookie.com and vnd.youtube: ids. */
    public static boolean isYoutubeUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("vnd.youtube:") || YOUTUBE_URL.matcher(url.trim()).matches());
    }

    /** The video id of a YouTube link, or "" when there is none. */
    public static String extractVideoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("vnd.youtube:")) {
            return url.substring("vnd.youtube:".length());
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Opens the full-screen YouTube player. args carries "videoId" (and optionally "title",
     * "is_muv") and reaches the player as its "i_bundle"; flags are added to the intent.
     */
    public static void openVideo(Activity activity, Bundle args, int flags) {
        Intent intent = new Intent(activity, YoutubeFullscreenActivity.class);
        intent.putExtra("i_bundle", args);
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    /** Opens a link in the in-app browser. */
    public static void openInWebView(Activity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("b_url", url);
        openInWebView(activity, bundle);
    }

    /** Opens the in-app browser with its arguments ("b_url", "title", "post_id", "thumb_url"). */
    public static void openInWebView(Activity activity, Bundle args) {
        Intent intent = new Intent(activity, MyWebViewActivity.class);
        intent.putExtra("i_bundle", args);
        activity.startActivity(intent);
    }

    /** Opens a link with the app that handles it, usually the browser. */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startSafely(context, intent);
    }

    /** Opens a link through the system chooser, so the user picks the browser or downloader. */
    public static void openWithChooser(Activity activity, String url) {
        startSafely(activity, Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
    }

    // A link nothing can open is dropped rather than crashing the screen.
    private static void startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
    }

    /**
     * True when the text contains any item of a list given as JSON, either {"items": [...]} (as
     * ItemList is written) or a bare array. Matching ignores case; an empty or unreadable list
     * matches nothing.
     */
    public static boolean containsAny(String text, String itemsJson) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(itemsJson)) {
            return false;
        }
        try {
            JsonElement root = JsonParser.parseString(itemsJson);
            JsonArray items = root.isJsonArray() ? root.getAsJsonArray()
                    : root.isJsonObject() && root.getAsJsonObject().has("items") ? root.getAsJsonObject().getAsJsonArray("items") : null;
            if (items == null) {
                return false;
            }
            String lower = text.toLowerCase(Locale.ROOT);
            for (JsonElement item : items) {
                if (item != null && item.isJsonPrimitive()) {
                    String value = item.getAsString();
                    if (!value.isEmpty() && lower.contains(value.toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Stream URLs and ids pass through here with the recipe from remote config. No decoding is
     * done: the value comes back as given, so plain URLs play.
     */
    public static String decodeUrl(String value, String recipe) {
        return value;
    }

    /**
     * Scraping settings for a feed whose entries are fetched page by page: the "bruteFeeds" rule
     * whose url the feed's URL contains, from the site settings in remote config
     * "app_module_feeds_json". Null when there are no settings or no rule for this feed.
     */
    public static Bundle getPlayerParams(String feedUrl) {
        try {
            SiteConfig site = new Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("app_module_feeds_json"), SiteConfig.class);
            if (site == null || site.bruteFeeds == null || TextUtils.isEmpty(feedUrl)) {
                return null;
            }
            for (ScrapeRule rule : site.bruteFeeds) {
                if (rule != null && !TextUtils.isEmpty(rule.url) && feedUrl.contains(rule.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_enabled", site.isEnabled);
                    bundle.putInt("num_entries", site.numEntries);
                    bundle.putString("css_query", rule.cssQuery);
                    bundle.putString("remove_css_query", rule.remove);
                    bundle.putString("url_protocol", rule.urlProtocol);
                    bundle.putStringArrayList("url_remove", rule.urlRemove);
                    return bundle;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The given MIME type, or the one the URL's extension suggests when it is missing or generic. */
    public static String getMimeType(String url, String mimeType) {
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equals(mimeType)) {
            return mimeType;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String guessed = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return guessed != null ? guessed : mimeType;
    }

    /**
     * Hands a file to the system download manager. args: "b_url", "title" (the file name) and
     * optionally "x_mime_type". When the download manager refuses it, the link opens in the
     * browser instead.
     */
    public static void startDownload(Activity activity, Bundle args) {
        String url = args.getString("b_url");
        try {
            String title = args.getString("title");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            String mimeType = args.getString("x_mime_type");
            if (!TextUtils.isEmpty(mimeType)) {
                request.setMimeType(mimeType);
            }
            // Cookies of the web view go along, for downloads behind a login.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                request.addRequestHeader("Cookie", cookie);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(url)) {
                openInBrowser(activity, url);
            }
        }
    }

    // ---- I/O and text -----------------------------------------------------------------------

    /** Reads a stream to its end as UTF-8 and closes it; a read failure gives "". */
    public static String readString(InputStream stream) {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    /** A text file from the app's assets; a missing file gives "". */
    public static String readAsset(Context context, String fileName) {
        try {
            return readString(context.getAssets().open(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Country code of the device's network, from the IP lookup stored under "ip_api_json"; ""
     * when the lookup has not run yet.
     */
    public static String getCountryCode(Context context) {
        try {
            GeoLocation location = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString("ip_api_json", ""), GeoLocation.class);
            if (location != null && location.countryCode != null) {
                return location.countryCode;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Language of the device, for example "en". */
    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The platform's HTTP user agent, "" when it has none. */
    public static String getDefaultUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /** A count with grouping, for example "1234567" as "1,234,567"; throws on a non-number. */
    public static String formatCount(DecimalFormat format, String count) {
        return format.format(Long.parseLong(count.trim()));
    }
}
