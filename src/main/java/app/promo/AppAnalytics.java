/*
 * Static helpers that report Firebase Analytics events and request a short dynamic link.
 * createAppLink builds a long link on the domain from RemoteConfigs and asks Firebase Dynamic
 * Links to shorten it. When that task finishes, CompositeActionHandler logs a file_download event
 * carrying the title and the short link. Each log method gets the FirebaseAnalytics instance,
 * fills a Bundle and logs one event. Every method catches all exceptions, so a failure logs
 * nothing and never reaches the caller.
 */
package app.promo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ads.RemoteConfigs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.jsoup.Jsoup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppAnalytics {

    public static void createAppLink(final Context context, final String title, final String link) {
        try {

            // The long link uses the https scheme, the host from RemoteConfigs and the root path.
            // appendQueryParameter adds link, apn and amv in that order and percent-encodes each
            // value, so the target link survives as a single parameter.
            Uri.Builder domainUriPrefixBuilder =
                    new Uri.Builder()
                            .scheme("https")
                            .authority(RemoteConfigs.getAppDynamicLinkDomain())
                            .path("/");

            domainUriPrefixBuilder.appendQueryParameter("link", link);
            domainUriPrefixBuilder.appendQueryParameter("apn", "com.landetec");
            domainUriPrefixBuilder.appendQueryParameter("amv", Integer.toString(10));

            Uri domainUriPrefix = domainUriPrefixBuilder.build();


            Executors.newSingleThreadExecutor();

            // The pool runs up to three threads, and core threads stop after one idle second, so
            // no thread stays alive once the listeners have run.
            ExecutorService executor2 = Executors.newFixedThreadPool(3);
            ((ThreadPoolExecutor) executor2).setKeepAliveTime(1, TimeUnit.SECONDS);
            ((ThreadPoolExecutor) executor2).allowCoreThreadTimeOut(true);
            new Handler(Looper.getMainLooper());

            // The whole built URI is passed as the long link that the service will shorten.
            DynamicLink.Builder dynamicLink = FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLongLink(domainUriPrefix);

            // Both listeners run on executor2, off the main thread.
            // A failure is ignored.
            dynamicLink.buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                    .addOnFailureListener(executor2, e -> { })
                    .addOnCompleteListener(executor2, new CompositeActionHandler(domainUriPrefix, context, title, 0));

        } catch (Exception ignored) {
        }
    }

    /**
     * Jsoup reduces the content to plain text for item_name, so "<b>Hi</b> there" is sent as "Hi
     * there"; id and category are passed through unchanged.
     */
    public static void logShare(Context context, String content, String id, String category) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            String itemName = Jsoup.parse(content, "").text();
            bundle.putString("item_id", id);
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", category);
            firebaseAnalytics.logEvent("share", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the same three keys as logShare but logs them under select_content.
     */
    public static void logSelectContent(Context context, String content, String id, String category) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            String itemName = Jsoup.parse(content, "").text();
            bundle.putString("item_id", id);
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", category);
            firebaseAnalytics.logEvent("select_content", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * The screen is reported as an ordinary logged event with screen_name and screen_class keys,
     * not through any other screen-tracking call.
     */
    public static void logScreenView(Context context, String name, String className) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", name);
            bundle.putString("screen_class", className);
            firebaseAnalytics.logEvent("screen_view", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * The search term is sent as given, with no HTML stripping, unlike logShare and
     * logSelectContent.
     */
    public static void logSearch(Context context, String message) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("search_term", message);
            firebaseAnalytics.logEvent("search", bundle);
        } catch (Exception ignored) {
        }
    }
}
