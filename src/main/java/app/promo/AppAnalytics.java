package app.promo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ads.RemoteConfigs;
import app.dispatch.SwitchDispatcher;
import app.linkbuilder.LinkBuilder;
import app.links.LinkFactory;
import app.progress.MarkupParser;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.html.HtmlParser;

public class AppAnalytics {

    /**
     * Builds a link URL on the remotely configured domain, requests a link from LinkFactory, and
     * on completion logs file_download. Every failure is swallowed, so callers get no error.
     */
    public static void createAppLink(final Context context, final String title, final String link) {
        try {

            Uri.Builder domainUriPrefixBuilder =
                    new Uri.Builder()
                            .scheme("https")
                            .authority(RemoteConfigs.getAppDynamicLinkDomain())
                            .path("/");

            // Uri.Builder encodes the value, so a space in link becomes %20.
            domainUriPrefixBuilder.appendQueryParameter("link", link);
            domainUriPrefixBuilder.appendQueryParameter("apn", "com.landetec");
            domainUriPrefixBuilder.appendQueryParameter("amv", Integer.toString(10));

            Uri domainUriPrefix = domainUriPrefixBuilder.build();


            Executors.newSingleThreadExecutor();

            ExecutorService executor2 = Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());

            LinkBuilder dynamicLink = LinkFactory.getInstance()
                    .createLink();
            ((Bundle) dynamicLink.parameters).putParcelable("dynamicLink", domainUriPrefix);

            // Both listeners run on executor2, off the main thread.
            dynamicLink.build(2)
                    .addOnFailureListener(executor2, SwitchDispatcher.instanceTag1)
                    .addOnCompleteListener(executor2, new CompositeActionHandler(domainUriPrefix, context, title, 0));

        } catch (Exception ignored) {
        }
    }

    /**
     * The HTML in content is reduced to plain text for item_name. Exceptions are dropped so
     * logging never breaks the caller.
     */
    public static void logShare(Context context, String content, String id, String category) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            MarkupParser parser = MarkupParser.htmlParser();
            String itemName = ((HtmlParser) parser.treeBuilder).parse(new StringReader(content), "", parser).text();
            bundle.putString("item_id", id);
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", category);
            firebaseAnalytics.a.zzx("share", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same bundle as logShare, logged under select_content instead of share.
     */
    public static void logSelectContent(Context context, String content, String id, String category) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            MarkupParser parser = MarkupParser.htmlParser();
            String itemName = ((HtmlParser) parser.treeBuilder).parse(new StringReader(content), "", parser).text();
            bundle.putString("item_id", id);
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", category);
            firebaseAnalytics.a.zzx("select_content", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Logs a screen_view event with screen_name and screen_class; exceptions are ignored.
     */
    public static void logScreenView(Context context, String name, String className) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", name);
            bundle.putString("screen_class", className);
            firebaseAnalytics.a.zzx("screen_view", bundle);
        } catch (Exception ignored) {
        }
    }

    public static void logSearch(Context context, String message) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("search_term", message);
            firebaseAnalytics.a.zzx("search", bundle);
        } catch (Exception ignored) {
        }
    }
}
