/*
 * Turns the push data queued by the notification extension into a shown notification. doWork
 * refreshes remote config, then for module pushes resolves the launch URL to a post: Blogger hosts
 * are fetched by URL path, and WordPress pages are downloaded and scraped for a post id before
 * fetching through ApiFactory. The post is passed to an s0 helper, and the Bundle it returns goes
 * to showPostNotification. Unflagged pushes, and WordPress pages with no id, go to
 * sendStandardNotification, which builds from the payload's own text and images. Every path
 * returns success, so WorkManager never retries a failed fetch.
 */
package com.landetec.app.service;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.landetec.R;
import com.landetec.app.api.wordpress.model.Post;
import com.google.common.collect.s0;

import blogger.BloggerApi;
import blogger.model.Post2;

import java.net.URL;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BigPictureTarget;
import app.ads.NotificationHelper;
import app.ads.NotificationHelper2;
import app.ads.PostNotificationTarget;
import app.ads.RemoteConfigs;

import app.api.ApiFactory;
import app.config2.SiteConfig;
import app.config3.VideoSettings;
import app.model.AppConfig;

import retrofit2.Response;

public class NotificationWorker extends Worker {

    /**
     * Context given to the constructor; the two notification methods use it, while doWork's module
     * branch shadows it with the application context.
     */
    public final Context context;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // Runs before any Blogger API key is read from RemoteConfigs below.
            RemoteConfigs.fetchRemoteConfig(context);
            Data data = getInputData();
            // Defaults to false, so input without this key gets the standard notification.
            boolean isModuleNotification = data.getBoolean("is_module_notification", false);
            if (isModuleNotification) {
                Context context = getApplicationContext();
                boolean isModuleBlogger = data.getBoolean("is_module_blogger", false);
                boolean isModuleWordpress = data.getBoolean("is_module_wordpress", false);
                String launchUrl = data.getString("launchURL");
                // The extension sets module flags only for a non-empty launch URL; a parse failure
                // here still ends in the outer catch and shows nothing.
                URL url = new URL(launchUrl);
                String host = url.getHost();
                Bundle bundle = null;
                // Blogger is tried first, so when both flags are set the WordPress branch never
                // runs.
                if (isModuleBlogger) {
                    String blogId = "";
                    String apiKey = "";
                    String baseUrl = "";
                    String path = url.getPath();
                    // The first of video, mub and muv whose base URL contains the host wins; with
                    // no match, blogId, apiKey and baseUrl all stay empty strings.
                    if (AppPreferences.getBloggerVideoApiBaseUrl(context).contains(host)) {
                        baseUrl = AppPreferences.getBloggerVideoApiBaseUrl(context);
                        apiKey = RemoteConfigs.getBloggerVideoApiKey();
                        VideoSettings videoSettings = s0.n(context);
                        if (videoSettings != null) {
                            blogId = videoSettings.blogId;
                        }
                    } else if (AppPreferences.getBloggerMubApiBaseUrl(context).contains(host)) {
                        baseUrl = AppPreferences.getBloggerMubApiBaseUrl(context);
                        apiKey = RemoteConfigs.getBloggerMubApiKey();
                        AppConfig appConfig = s0.j(context);
                        if (appConfig != null) {
                            blogId = appConfig.blogId;
                        }
                    } else if (AppPreferences.getBloggerMuvApiBaseUrl(context).contains(host)) {
                        baseUrl = AppPreferences.getBloggerMuvApiBaseUrl(context);
                        apiKey = RemoteConfigs.getBloggerMuvApiKey();
                        SiteConfig siteConfig = s0.k(context);
                        if (siteConfig != null) {
                            blogId = siteConfig.googleBlogId;
                        }
                    }
                    AppPreferences.setModuleApiBaseUrl(context, baseUrl);
                    // A blocking call on the worker thread; a network failure throws to the outer
                    // catch.
                    Response<Post2> apiResponse = BloggerApi.getService().getPostByPath(blogId, path, apiKey).execute();
                    try {
                        if (apiResponse.isSuccessful()) {
                            Post2 post = apiResponse.body();
                            if (post != null) {
                                Bundle b = s0.g(getApplicationContext(), post, true);
                                // The bundle is kept only when non-empty and flagged neither
                                // country-blocked nor excluded; otherwise nothing is shown, with
                                // no fall back to the standard notification.
                                if (!b.isEmpty() && !b.getBoolean("is_country_blocked", false) && !b.getBoolean("is_excluded", false)) {
                                    bundle = b;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (bundle != null && !bundle.isEmpty()) {
                        String notificationId = data.getString("notificationId");
                        showPostNotification(bundle, notificationId);
                    }
                } else {
                    if (isModuleWordpress) {
                        // Downloads and parses the pushed page itself, blocking the worker thread.
                        Document document = Jsoup.connect(launchUrl).get();
                        // Elements.attr gives the first matching link's href, or an empty string
                        // when the page has none.
                        Elements linkElements = document.select("link[rel=shortlink]");
                        String shortLinkValue = linkElements.attr("href");
                        String postId = null;
                        if (!TextUtils.isEmpty(shortLinkValue)) {
                            if (shortLinkValue.contains("/?p=")) {
                                String[] s = TextUtils.split(shortLinkValue, "=");
                                if (!TextUtils.isEmpty(s[1])) {
                                    postId = s[1];
                                }
                            }
                        }
                        if (TextUtils.isEmpty(postId)) {
                            Set<String> classes = document.head().classNames();
                            // WordPress themes put it on the body, so the body's classes are read too.
                            classes.addAll(document.body().classNames());
                            if (!classes.isEmpty()) {
                                for (String s : classes) {
                                    // A class such as "postid-123" yields "123"; when several
                                    // match, the last one in the set wins.
                                    if (s.startsWith("postid-")) {
                                        String id = s.replace("postid-", "");
                                        if (!TextUtils.isEmpty(id)) {
                                            postId = id;
                                        }
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(postId)) {
                            String baseUrl = "";
                            // The same first-containing rule as the Blogger branch picks a
                            // provisional base URL.
                            if (AppPreferences.getWpVideoApiBaseUrl(context).contains(host)) {
                                baseUrl = AppPreferences.getWpVideoApiBaseUrl(context);
                            } else if (AppPreferences.getWpMubApiBaseUrl(context).contains(host)) {
                                baseUrl = AppPreferences.getWpMubApiBaseUrl(context);
                            } else if (AppPreferences.getWpMuvApiBaseUrl(context).contains(host)) {
                                baseUrl = AppPreferences.getWpMuvApiBaseUrl(context);
                            }
                            // The base URL whose host is the push host wins over an earlier one that only contains it.
                            if (!host.equalsIgnoreCase(Uri.parse(baseUrl).getHost())) {
                                if (host.equalsIgnoreCase(Uri.parse(AppPreferences.getWpMubApiBaseUrl(context)).getHost())) {
                                    baseUrl = AppPreferences.getWpMubApiBaseUrl(context);
                                } else if (host.equalsIgnoreCase(Uri.parse(AppPreferences.getWpMuvApiBaseUrl(context)).getHost())) {
                                    baseUrl = AppPreferences.getWpMuvApiBaseUrl(context);
                                }
                            }
                            AppPreferences.setModuleApiBaseUrl(context, baseUrl);
                            // Drop the cached API so it is rebuilt with the new base URL
                            ApiFactory.retrofit = null;
                            // Blocking fetch of the scraped id through the API just rebuilt for
                            // that base URL.
                            Response<Post> apiResponse = ApiFactory.getApi(context).fetchPost(postId).execute();
                            try {
                                if (apiResponse.isSuccessful()) {
                                    Post post = apiResponse.body();
                                    if (post != null) {
                                        Bundle b = s0.s(getApplicationContext(), post, true);
                                        if (!b.isEmpty() && !b.getBoolean("is_country_blocked", false) && !b.getBoolean("is_excluded", false)) {
                                            bundle = b;
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            // A found id whose post fails or is filtered out shows nothing; only a
                            // page without an id falls back to the standard notification.
                            if (bundle != null && !bundle.isEmpty()) {
                                String notificationId = data.getString("notificationId");
                                showPostNotification(bundle, notificationId);
                            }
                        } else {
                            sendStandardNotification(data);
                        }
                    } else {
                        sendStandardNotification(data);
                    }
                }
            } else {
                sendStandardNotification(data);
            }
        } catch (Exception ignored) {
        }
        // Success on every path, including swallowed exceptions.
        return Result.success();
    }

    public final void sendStandardNotification(Data data) {
        // Both the app-wide switch and the "new_post_notifications" preference, which defaults to
        // true, must be on.
        boolean enableNotifications = AppPreferences.areAppNotificationsEnabled(context);
        boolean isNotificationsEnable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_post_notifications", true);
        boolean showNotification = enableNotifications && isNotificationsEnable;
        if (showNotification) {
            String title = data.getString("title");
            String content = data.getString("content");
            String largeIcon = data.getString("largeIcon");
            String bigPicture = data.getString("bigPicture");
            NotificationHelper helper = new NotificationHelper(context);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context,
                    helper.getString(R.string.notification_channel_fcm_default));
            helper.applyDefaults(builder);
            Bitmap largeIconBitmap = null;
            try {
                // Blocks until a 200 by 200 bitmap loads; a null or failing URL just leaves the
                // large icon unset.
                largeIconBitmap = Glide.with(helper.getApplicationContext()).asBitmap().load(largeIcon)
                        .submit(200, 200)
                        .get();
            } catch (Exception ignored) {
            }
            builder.setContentTitle(title);
            if (!TextUtils.isEmpty(content)) {
                builder.setContentText(content);
            }
            if (largeIconBitmap != null) {
                builder.setLargeIcon(largeIconBitmap);
            }
            String finalContent = content;
            String finalTitle = title;
            Bitmap finalLargeIconBitmap = largeIconBitmap;
            // This method posts nothing itself; the loaded big picture, the builder and the
            // payload all go to BigPictureTarget.
            Glide.with(helper.getApplicationContext()).asBitmap().load(bigPicture)
                    .into(new BigPictureTarget(helper, builder, finalLargeIconBitmap, finalContent, data, finalTitle));
        }
    }

    public final void showPostNotification(Bundle bundle, String notificationId) {
        // Module-enabled state comes from the bundle's flags: "is_muv" checks the muv module
        // setting, "is_mub" the "enable_mub_module" preference, and anything else
        // "enable_video_module"; both preferences default to false.
        if (!bundle.isEmpty()) {
            boolean isModuleEnabled;
            if (bundle.getBoolean("is_muv", false)) {
                isModuleEnabled = AppPreferences.isMuvModuleEnabled(context);
            } else {
                if (bundle.getBoolean("is_mub", false)) {
                    isModuleEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_mub_module", false);
                } else {
                    isModuleEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_video_module", false);
                }
            }
            boolean enableNotifications = AppPreferences.areAppNotificationsEnabled(context);
            // Together with the module state, the app-wide switch and the
            // "new_video_notifications" preference (default true) must all be on.
            boolean isVideoNotificationsEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_video_notifications", true);
            boolean showNotification = enableNotifications && isVideoNotificationsEnabled && isModuleEnabled;
            if (showNotification) {
                // Stored in the bundle so it reaches PostNotificationTarget along with the post,
                // and is read back a few lines below.
                bundle.putString("notificationId", notificationId);
                NotificationHelper2 notificationHelper = new NotificationHelper2(context);
                if (!bundle.isEmpty()) {
                    NotificationCompat.Builder builder;
                    // Before notification channels existed the channel id is ignored and priority
                    // sets importance, so high priority is set only on that path.
                    if (AppUtils.supportsNotificationChannels()) {
                        builder = new NotificationCompat.Builder(notificationHelper.context, "new_posts_channel_high");
                    } else {
                        builder = new NotificationCompat.Builder(notificationHelper.context, "new_posts_channel_default");
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    }
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setSmallIcon(R.drawable.notification_bw_logo);
                    long when = System.currentTimeMillis();
                    builder.setWhen(when);
                    int notificationColor = notificationHelper.getNotificationColor();
                    builder.setColor(notificationColor);
                    builder.setAutoCancel(true);
                    String id = bundle.getString("notificationId", null);
                    String titleFinal;
                    // Missing keys default to empty strings, which Jsoup below turns into empty
                    // text.
                    String title = bundle.getString("title", "");
                    String content = bundle.getString("content", "");
                    String thumbForNotification = bundle.getString("thumbFull", "");
                    if (!TextUtils.isEmpty(title)) {
                        titleFinal = title;
                    } else {
                        // An empty post title falls back to the generic new-post string.
                        titleFinal = notificationHelper.getResources().getString(R.string.notification_new_post);
                    }
                    String baseUri = "";
                    // Jsoup text() strips tags and decodes entities, e.g. "<b>Goal</b> &amp; more"
                    // becomes "Goal & more".
                    Document document = Jsoup.parse(title, baseUri);
                    title = document.text();
                    document = Jsoup.parse(content, baseUri);
                    content = document.text();
                    String cTitle = title;
                    // The stripped title, when there is one, is also the one shown without an image.
                    if (!TextUtils.isEmpty(cTitle)) titleFinal = cTitle;
                    String cContent;
                    // Content is already plain text after Jsoup, but decoding may expose markup:
                    // "&lt;i&gt;hi&lt;/i&gt;" becomes "<i>hi</i>", which Html.fromHtml reduces to
                    // "hi".
                    if (AppUtils.isNougatOrLater()) {
                        cContent = String.valueOf(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        cContent = String.valueOf(Html.fromHtml(content));
                    }
                    // With both a stripped title and a thumbnail, the thumbnail loads
                    // asynchronously and PostNotificationTarget gets the builder; otherwise the
                    // notification is shown at once with titleFinal.
                    if (!TextUtils.isEmpty(cTitle) && !TextUtils.isEmpty(thumbForNotification)) {
                        Glide.with(notificationHelper.getApplicationContext()).asBitmap().load(thumbForNotification)
                                .into(new PostNotificationTarget(notificationHelper, builder, cTitle, cContent, bundle, titleFinal, id));
                    } else {
                        builder.setContentTitle(titleFinal);
                        notificationHelper.showNotification(builder, id);
                    }
                }
            }
        }
    }
}
