/*
 * Runs one background job picked by an integer kind, casting target and arg to whatever that kind
 * expects. The jobs include startup tasks, database setup, deep-link routing, media-source and
 * repository lookups, fetching and rewriting a web page, building an entry's HTML page, caching a
 * search hit, and showing a rating badge. Most kinds do their work on the calling thread, then
 * post the result to the UI with runOnUiThread. They skip that post when the activity is
 * finishing. Exceptions inside each kind's try block are mostly dropped. Kind 2 instead opens the
 * home screen, and kind 7 posts a k_2 with code 4.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.widget.d1_2;
import androidx.emoji2.text.k_2;

import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.StartActivity;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.DeepLinkActivity;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity;
import com.landetec.app.ui.activities.modules.PostPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.google.gson.Gson;

import app.entity.CacheEntry;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.detail.BasePlayerActivity;
import app.detail.DispatchTask;

import app.dialogs.WebViewBottomSheet;

import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntrySearchFragment;
import app.entrydetail.OpenEntryRunnable;


import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.model.api.ItemList;
import app.model.item.ItemInfo;
import app.model.item.RatingInfo;
import app.model2.VideoItem;
import app.model3.BaseEntry;
import app.model3.CachedEntry;
import app.model3.FeedSource;
import app.model3.TimedEntry;
import app.model4.TextEntityD;


import com.google.android.exoplayer2.MediaItem;




import app.relatedposts.VideoContextSheet;

import app.repository.AppDataStore;


import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BackgroundExecutors;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;

import html.HtmlUtils;

import java.net.URL;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one immutable job description. The casts at the top of each branch sit outside that
 * branch's try block, so a target or arg of the wrong type throws ClassCastException out of run().
 */
public final class TaskRunnable2 implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 10 and 14 have branches. Since the switch has no
     * default, any other value makes run() do nothing.
     */
    public final int kind;
    /**
     * The object the job works on. Its type depends on kind: an activity, a fragment, a loader, a
     * resolver or a Context.
     */
    public final Object target;
    /**
     * The second input to the job. It may be a Bundle, a list, an entity, the owning activity or
     * the executors. Kinds 2 and 8 accept null here.
     */
    public final Object arg;

    /**
     * Parameters come in the order target, arg, kind, which differs from the field order. Callers
     * must pass kind last.
     */
    public TaskRunnable2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Each arrow case is self-contained with no fall-through. The early returns only leave the
        // current branch, and so leave run().
        switch (kind) {
            // Runs the startup tasks here, then posts d1_2 built from the same task with code 4.
            // If runStartupTasks throws, nothing is posted.
            case 0 -> {
                StartActivity.StartupTask task = (StartActivity.StartupTask) target;
                StartActivity activity = (StartActivity) arg;
                try {
                    task.runStartupTasks();
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new d1_2(task, 4));
                    }
                } catch (Exception e) {
                }
            }
            // Builds the database from the context and executors, then passes it to
            // AppDatabase.initialize. A failure in either call is dropped with no retry.
            case 1 -> {
                Context context = (Context) target;
                BackgroundExecutors executors = (BackgroundExecutors) arg;
                try {
                    AppDatabase.initialize(context, AppDatabase.create(context, executors));
                } catch (Exception e) {
                }
            }
            // Routes a resolved deep link. The bundle holds the post's fields when the link
            // matched a post, and is null or empty otherwise.
            case 2 -> {
                DeepLinkActivity.PostResolver resolver = (DeepLinkActivity.PostResolver) target;
                Bundle bundle = (Bundle) arg;
                // The reference can yield null once the activity is gone. A finishing activity is
                // also skipped, so nothing is started for a dead screen.
                DeepLinkActivity activity = resolver.getActivityReference().get();
                if (activity == null || activity.isFinishing()) return;
                // Hides the spinner before any branch runs, so it is gone whichever screen opens
                // next.
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                try {
                    // Stays true unless the post is flagged is_muv while that module is disabled
                    // in preferences. Only then does the trailer-or-home path below run.
                    boolean showBrowse = true;
                    if (bundle != null && !bundle.isEmpty()) {
                        String title = bundle.getString("title", "");
                        boolean isM = bundle.getBoolean("is_muv", false);
                        if (isM && !AppPreferences.isMuvModuleEnabled(activity)) {
                            showBrowse = false;
                        }
                        if (!showBrowse) {
                            // With the module off, a YouTube trailer under the "trela" key opens
                            // in the video player, marked is_muv. Any other trailer value, or
                            // none, sends the user home instead.
                            String trailerUrl = bundle.getString("trela", "");
                            if (!TextUtils.isEmpty(trailerUrl) && AppUtils.isYoutubeUrl(trailerUrl)) {
                                String videoId = AppUtils.extractVideoId(trailerUrl);
                                Bundle b = new Bundle();
                                b.putString("title", title);
                                b.putString("videoId", videoId);
                                b.putBoolean("is_muv", true);
                                AppUtils.openVideo(activity, b, 0);
                                return;
                            }
                            activity.openHome(activity);
                            return;
                        }
                        // Picks the detail screen. Hosts that are neither blog nor app always get
                        // EntryDetailActivity in single layout. Otherwise, format "Video" (in any
                        // case) with is_iframe true and a YouTube videoUrl gives
                        // PostPlayerYoutubeActivity. The same with a non-YouTube URL gives
                        // PostPlayerWebActivity. A video with neither web flag gives
                        // PostPlayerExoActivity, and any other format gives PostDetailActivity.
                        String format = bundle.getString("format", "");
                        String videoUrl = bundle.getString("videoUrl", "");
                        boolean isWeb = bundle.getBoolean("is_web", false);
                        boolean isIframe = bundle.getBoolean("is_iframe", false);
                        Intent intent = new Intent();
                        // The whole incoming bundle travels on under "i_bundle". The is_go_home
                        // flag is passed along to the started screen.
                        intent.putExtra("i_bundle", bundle);
                        intent.putExtra("is_go_home", true);
                        // This local shadows the field target for the rest of this branch.
                        Class<?> target;
                        if (!resolver.isBlogHost && !resolver.isAppHost) {
                            intent.putExtra("is_single_layout", true);
                            target = EntryDetailActivity.class;
                        } else {
                            target = format.equalsIgnoreCase("video") ?
                                    (isWeb || isIframe ? (AppUtils.isYoutubeUrl(videoUrl) ? PostPlayerYoutubeActivity.class : PostPlayerWebActivity.class) :
                                            PostPlayerExoActivity.class) : PostDetailActivity.class;
                        }
                        intent.setClass(activity, target);
                        activity.startActivity(intent);
                        // The deep-link activity closes once the next screen has started. Only the
                        // started screen stays on the back stack.
                        activity.finish();
                    } else if (resolver.isBlogHost || resolver.isAppHost) {
                        activity.openHome(activity);
                    } else {
                        // Links to other hosts go to the video player when they are YouTube URLs,
                        // with only videoId set and no title. Otherwise they open in the in-app
                        // web view when remote config enables it, and in the external browser when
                        // it does not.
                        if (AppUtils.isYoutubeUrl(resolver.link)) {
                            String videoId = AppUtils.extractVideoId(resolver.link);
                            Bundle b = new Bundle();
                            b.putString("videoId", videoId);
                            AppUtils.openVideo(activity, b, 0);
                        } else if (RemoteConfigs.isUseCustomWebview()) {
                            AppUtils.openInWebView(activity, resolver.link);
                        } else {
                            AppUtils.openInBrowser(activity, resolver.link);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while routing falls back to the home screen. If openHome itself
                    // throws here, the exception leaves run().
                    activity.openHome(activity);
                }
            }
            // The stream list arrives as a raw ArrayList. loadMazaSource also receives the URL
            // that resolveStreamUrl derives from the activity's current streamData.
            case 3 -> {
                final BasePlayerActivity playerActivity = (BasePlayerActivity) target;
                final ArrayList streamDataList = (ArrayList) arg;
                try {
                    final MediaItem mediaSource = playerActivity.loadMazaSource(
                            streamDataList, playerActivity.resolveStreamUrl(playerActivity.streamData)
                    );

                    // A null source or a finishing activity ends the job silently. Otherwise
                    // DispatchTask with code 2 hands the MediaItem to the UI thread.
                    if (mediaSource == null || playerActivity.isFinishing()) return;

                    playerActivity.runOnUiThread(new DispatchTask(playerActivity, mediaSource, 2));

                } catch (Exception e) {
                }
            }
            // Loads all sources on this thread. The list goes to app.fragments.TaskRunnable with
            // code 3 on the UI thread, paired with the loader rather than the activity.
            case 4 -> {
                BasePlayerActivity.SourceLoader task = (BasePlayerActivity.SourceLoader) target;
                BasePlayerActivity activity = (BasePlayerActivity) arg;
                try {
                    List<MediaItem> sources = task.loadSources();
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new app.fragments.TaskRunnable(task, sources, 3));
                    }
                } catch (Exception e) {
                }
            }
            // Looks up the cached video by the bundle's "post_id" through the application's
            // repository. A null result is still posted, with code 4, so the UI side must handle
            // it.
            case 5 -> {
                MubPlayerExoActivity activity = (MubPlayerExoActivity) target;
                Bundle bundle = (Bundle) arg;
                try {
                    CacheEntry video =
                            ((MyApplication) activity.getApplicationContext())
                                    .getRepository()
                                    .getVideoByKey(bundle.getString("post_id"));

                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new app.fragments.TaskRunnable(video, activity, 4));
                    }

                } catch (Exception e) {
                }
            }
            // Same lookup pattern as kind 5, but it fetches subtitle text by "post_id" and posts
            // it with code 6.
            case 6 -> {
                VideoPlayerExoActivity activity = (VideoPlayerExoActivity) target;
                Bundle bundle = (Bundle) arg;
                try {
                    TextEntityD subtitle =
                            ((MyApplication) activity.getApplicationContext())
                                    .getRepository()
                                    .getSubtitleByKey(bundle.getString("post_id"));

                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new app.fragments.TaskRunnable(subtitle, activity, 6));
                    }

                } catch (Exception e) {
                }
            }
            // Downloads a page and rebuilds its body around a fixed wrapper. Only the selected
            // content element and the scripts are kept. The resulting HTML goes to the sheet on
            // the UI thread.
            case 7 -> {
                WebViewBottomSheet sheet = (WebViewBottomSheet) target;
                VideoItem item = (VideoItem) arg;
                // Despite its name, this carries extraData.referer. It is passed as fetchPage's
                // second argument and stays empty when no referer is set.
                String cookieData = "";
                try {
                    // The referer, the removal selector and the custom-CSS flag are read only when
                    // hasStreamData(item) is true. Otherwise they keep their empty or false
                    // defaults.
                    if (sheet.hasStreamData(item) && !TextUtils.isEmpty(item.extraData.referer)) {
                        cookieData = item.extraData.referer;
                    }
                    // The value returned here is used below as a CSS selector for the main content
                    // element, not as a URL.
                    String urlContains = sheet.getReferrer(item);
                    String removeCssQuery = "";
                    if (sheet.hasStreamData(item) && !TextUtils.isEmpty(item.extraData.epgCssRemove)) {
                        removeCssQuery = item.extraData.epgCssRemove;
                    }
                    // Uses the sheet's own url and userAgent. Any fetch or parse failure jumps to
                    // the outer catch, so the k_2 fallback is posted instead of HTML.
                    Document doc = sheet.fetchPage(sheet.url, cookieData, sheet.userAgent);

                    Element head = doc.head();
                    // Forces device-width scaling with zoom disabled, so the rebuilt page fits the
                    // sheet's width.
                    head.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'>");

                    // When the item asks for its own CSS, the default wrapper styles below are not
                    // injected. The page then keeps only its own styling.
                    boolean useCustomCssConfig = false;
                    if (sheet.hasStreamData(item)) {
                        useCustomCssConfig = item.extraData.isEpgCss;
                    }
                    if (!useCustomCssConfig) {
                        String css = ".bodywrap_x{margin: 0;padding: 0;}.bodywrap_x div{height: auto;max-width: 100%;margin: auto;}" +
                                ".content_x{clear: both;display: block;word-wrap: break-word;}.content_x img{display: block;height: auto;max-width: 100%;}" +
                                ".content_x img{margin: 2% auto;overflow: hidden;}.content_x div{height: auto;max-width: 100%;margin: auto;}" +
                                ".content_x iframe,.content_x video,.content_x embed{max-width: 100%;}";
                        doc.head().append("<style type='text/css'>" + css + "</style>");
                    }

                    // Inserts the wrapper as the first body child. The nested content_x div starts
                    // empty and receives the selected element next.
                    doc.body().prepend("<div class='bodywrap_x'><div class='content_x'></div></div>");

                    // remove elements by css query
                    try {
                        // The inner try keeps a bad or empty removal selector from aborting the
                        // whole rebuild. Nothing is removed in that case.
                        doc.body().select(removeCssQuery).remove();
                    } catch (Exception ignored) {
                    }

                    // appendChild moves the matched element out of its old place into content_x.
                    // If nothing matches, the wrapper stays empty and the page shows no content.
                    Element contentElement = doc.body().selectFirst(urlContains);
                    if (contentElement != null) {
                        Element wrapperElement = doc.body().selectFirst("div[class=content_x]");
                        // The wrapper was inserted just above, so this check only guards against a
                        // failed prepend.
                        Validate.notNull(wrapperElement);
                        wrapperElement.appendChild(contentElement);
                    }

                    // Moves every script into bodywrap_x first, so the sibling sweep on the next
                    // step does not delete them along with the rest of the page.
                    ArrayList<Element> scripts = doc.body().select("script");
                    if (!scripts.isEmpty()) {
                        for (Element s : scripts) {
                            Element contentEl = doc.body();
                            Element wrapEl = contentEl.selectFirst("div[class=bodywrap_x]");
                            Validate.notNull(wrapEl);
                            wrapEl.appendChild(s);
                        }
                    }

                    // Deletes everything in body except the wrapper, including whatever remains of
                    // the original layout.
                    doc.body().selectFirst("div[class=bodywrap_x]").siblingElements().remove();

                    // Moves the scripts back out as direct body children after the wrapper. They
                    // then run after the content they may refer to has been parsed.
                    ArrayList<Element> originalScripts = doc.body().select("script");
                    if (!originalScripts.isEmpty()) {
                        for (Element s : originalScripts) {
                            doc.body().appendChild(s);
                        }
                    }

                    String html = doc.outerHtml();
                    if (!sheet.requireActivity().isFinishing()) {
                        // Posts the finished markup with code 7 unless the host activity is
                        // finishing.
                        sheet.requireActivity().runOnUiThread(new app.fragments.TaskRunnable(sheet, html, 7));
                    }
                } catch (Exception e) {
                    // requireActivity throws IllegalStateException when the sheet is detached. The
                    // nested try stops that from escaping the fallback path.
                    try {
                    if (!sheet.requireActivity().isFinishing()) {
                        sheet.requireActivity().runOnUiThread(new k_2(sheet, 4));
                    }
                    } catch (Exception ignored) { }
                }
            }
            // Builds the reading page for a cached entry and loads it into the fragment's WebView.
            // Remote-config flags decide the extra styling and which images to strip.
            case 8 -> {
                EntryDetailFragment.EntryLoader loader = (EntryDetailFragment.EntryLoader) target;
                CachedEntry entry = (CachedEntry) arg;
                try {
                    if (entry == null) return;

                    // The fragment is held by a reference that can yield null. A detached or
                    // removing fragment ends the job before any field is touched.
                    EntryDetailFragment fragment = loader.fragmentRef.get();
                    if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                        return;
                    }

                    Context context = fragment.requireContext();

                    try {
                        // The subtitle falls back to the platform "untitled" string with angle
                        // brackets removed. entryTitle below still gets the raw title, even when
                        // it is empty.
                        fragment.entrySubtitle = entry.title;
                        if (TextUtils.isEmpty(fragment.entrySubtitle)) {
                            fragment.entrySubtitle = context.getString(android.R.string.untitled);
                            fragment.entrySubtitle = fragment.entrySubtitle.replace("<", "").replace(">", "");
                        }
                    } catch (Exception ignored) {
                    }

                    fragment.entryTitle = entry.title;
                    fragment.entryUrl = entry.url;
                    // The thumbnail URL is kept here so the single layout can strip the duplicate
                    // image from the body later.
                    fragment.entrySource = entry.thumbUrl;

                    String entrySlug = entry.content;
                    String feedTitle = entry.feedTitle;
                    String entryAuthor = entry.author;
                    String entryDateText = entry.date;
                    long entryTimestamp = entry.dateMillis;
                    boolean isVisitWebsite = false;
                    // The visit-website link shows only when the remote flag is on and the entry
                    // stores exactly 1. Otherwise it is hidden by CSS further down.
                    if (FirebaseRemoteConfig.getInstance().getBoolean("is_visit_website")) {
                        isVisitWebsite = entry.isVisitWebsite == 1;
                    }

                    fragment.bookmarkState = entry.isBookmarked;
                    fragment.requireActivity().invalidateOptionsMenu();

                    // Keeps only the scheme and host, so the path, query and any port are dropped.
                    // A malformed URL leaves baseUrl null and ignoredPrefix unchanged, which later
                    // skips link unwrapping and gives the WebView a null base.
                    String baseUrl = null;
                    try {
                        URL entryUrl = new URL(fragment.entryUrl);
                        baseUrl = entryUrl.getProtocol() + "://" + entryUrl.getHost();
                        fragment.ignoredPrefix = baseUrl;
                    } catch (Exception ignored) {
                    }

                    try {
                        // A nonzero timestamp becomes an abbreviated relative time against now.
                        // Zero falls back to reformatting the stored date text, which is kept
                        // as-is when formatting yields nothing.
                        if (entryTimestamp != 0L) {
                            CharSequence relTime = DateUtils.getRelativeTimeSpanString(entryTimestamp,
                                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                            if (!TextUtils.isEmpty(relTime)) {
                                entryDateText = relTime.toString();
                            }
                        } else {
                            String formattedDate = DateFormatter.format(entryDateText);
                            if (!TextUtils.isEmpty(formattedDate)) {
                                entryDateText = formattedDate;
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    // Each part is HTML-encoded before wrapping. With the feed title shown and an
                    // author present, the line reads feed / author / date. Without an author it
                    // reads feed / date, and with the title hidden only the date span remains,
                    // dropping the author too.
                    String feedTitleSpan = TextUtils.isEmpty(feedTitle) ? "" : ("<span id=\"feedTitle\">" + TextUtils.htmlEncode(feedTitle) + "</span>");
                    boolean showFeedTitle = false;
                    if (RemoteConfigs.isShowFeedTitle()) {
                        showFeedTitle = !TextUtils.isEmpty(feedTitleSpan);
                    }

                    String authorSpan = TextUtils.isEmpty(entryAuthor) ? "" : ("<span id=\"entryAuthor\">" + TextUtils.htmlEncode(entryAuthor) + "</span>");
                    String dateSpan = TextUtils.isEmpty(entryDateText) ? "" : ("<span id=\"entryDate\">" + TextUtils.htmlEncode(entryDateText) + "</span>");
                    String relatedText;
                    if (showFeedTitle) {
                        if (!TextUtils.isEmpty(authorSpan)) {
                            relatedText = String.format("%s%s%s%s%s", feedTitleSpan, "<span> / </span>", authorSpan, "<span> / </span>", dateSpan);
                        } else {
                            relatedText = String.format("%s%s%s", feedTitleSpan, "<span> / </span>", dateSpan);
                        }
                    } else {
                        relatedText = String.format("%s", dateSpan);
                    }

                    // buildCss runs before the appendCss calls below. The final fragment.cssStyle
                    // is what buildPage embeds.
                    EntryDetailFragment.buildCss(fragment);

                    if (FirebaseRemoteConfig.getInstance().getBoolean("is_check_rtl")) {
                        try {
                            // Direction is judged on the plain text of the content plus the
                            // subtitle, with markup stripped by Jsoup. Text that is wholly
                            // right-to-left, or mixed with a right-to-left base, flips both the
                            // CSS and the WebView layout.
                            Document doc = Jsoup.parse(entrySlug + fragment.entrySubtitle);
                            String cn = doc.body().text();
                            Bidi bi = new Bidi(cn, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                            if (bi.isRightToLeft()) {
                                String css = "body{direction:rtl;text-align:right;unicode-bidi:normal;}";
                                EntryDetailFragment.appendCss(fragment, css);
                                fragment.webView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            } else if (bi.isMixed() && !bi.baseIsLeftToRight()) {
                                String css = "body{direction:rtl;text-align:right;unicode-bidi:normal;}";
                                EntryDetailFragment.appendCss(fragment, css);
                                fragment.webView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            }
                        } catch (Exception ignored) { }
                    }

                    // Adds rounded corners and a light shadow to content images, as two separate
                    // rules.
                    if (FirebaseRemoteConfig.getInstance().getBoolean("is_content_img_shadowed")) {
                        String css = ".content_x img{border-radius:3px !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                        css = ".content_x img{box-shadow: 0 1px 3px rgba(0, 0, 0, 0.12), 0 1px 2px rgba(0, 0, 0, 0.24) !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                    }

                    if (FirebaseRemoteConfig.getInstance().getBoolean("is_content_centered")) {
                        String css = ".content_x{text-align:center !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                    }

                    // Hides the visit-website element when the entry or remote config does not
                    // allow it.
                    if (!isVisitWebsite) {
                        String css = ".bodywrap_x #visitWeb{display:none !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                    }

                    String visitWebsiteText = context.getString(R.string.browse_visit_website);
                    String html = HtmlUtils.buildPage(fragment.entrySubtitle, relatedText, fragment.entryUrl, entrySlug, fragment.cssStyle, visitWebsiteText);

                    // Reparses the assembled page so the image and link clean-up below can work on
                    // a DOM.
                    Document doc = Jsoup.parse(html, "");

                    // Only the single layout strips images whose src contains the entry's
                    // thumbnail URL, so the picture is not shown twice.
                    if (fragment.isSingleLayout) {
                        if (!TextUtils.isEmpty(fragment.entrySource)) {
                            String query = "img[src*=" + fragment.entrySource + "]";
                            doc.body().select(query).remove();
                        }
                    }

                    String imageSrcContains = RemoteConfigs.getImageSrcContainsJson();
                    if (!TextUtils.isEmpty(imageSrcContains)) {
                        Gson gson = new Gson();
                        Object obj = gson.fromJson(imageSrcContains, ItemList.class);
                        ItemList itemList = (ItemList) obj;
                        if (itemList != null) {
                            List<String> items = itemList.items;
                            if (items != null && !items.isEmpty()) {
                                for (String s : itemList.items) {
                                    if (!s.equalsIgnoreCase("file:///")) {
                                        String query = "img[src*=" + s + "]";
                                        doc.body().select(query).remove();
                                    }
                                }
                            }
                        }
                    }

                    String imageSrcEndsWith = RemoteConfigs.getImageSrcEndsWithJson();
                    if (!TextUtils.isEmpty(imageSrcEndsWith)) {
                        Gson gson = new Gson();
                        Object obj = gson.fromJson(imageSrcEndsWith, ItemList.class);
                        ItemList itemList = (ItemList) obj;
                        if (itemList != null) {
                            List<String> items = itemList.items;
                            if (items != null && !items.isEmpty()) {
                                for (String s : itemList.items) {
                                    String query = "img[src$=" + s + "]";
                                    doc.body().select(query).remove();
                                }
                            }
                        }
                    }

                    if (baseUrl != null && !TextUtils.isEmpty(baseUrl)) {
                        String sanitizedBaseUrl;
                        if (baseUrl.startsWith("https://")) {
                            sanitizedBaseUrl = baseUrl.substring(8);
                        } else if (baseUrl.startsWith("http://")) {
                            sanitizedBaseUrl = baseUrl.substring(7);
                        } else {
                            sanitizedBaseUrl = baseUrl;
                        }

                        // unwrap images linked to the entry's own site
                        String queryLinks = "a[href*=" + sanitizedBaseUrl + "] > img";
                        ArrayList<Element> links = doc.body().select(queryLinks);
                        if (!links.isEmpty()) {
                            for (Element link : links) {
                                String src = link.attr("src");
                                if (!src.startsWith("file:///")) {
                                    String newImgHtml = "<img src=\"" + src + "\" alt=\"\">";
                                    link.parent().before(newImgHtml);
                                    link.parent().remove();
                                }
                            }
                        }
                    }

                    // Sets data-theme="dark" on blockquotes whose class contains "twitter" when
                    // the app uses a dark theme.
                    if (AppUtils.isDarkTheme(context)) {
                        doc.body().select("blockquote[class*=\"twitter\"]").attr("data-theme", "dark");
                    }

                    try {
                        // The selector comes from remote config. Only the first match's inner HTML
                        // is kept in entryJson, and a bad selector just leaves entryJson
                        // unchanged.
                        String query = RemoteConfigs.getStreamDataCssQuery();
                        ArrayList<Element> divs = doc.select(query);
                        if (!divs.isEmpty()) {
                            Element entryHtml = divs.get(0);
                            fragment.entryJson = entryHtml.html();
                        }
                    } catch (Exception ignored) { }

                    String htmlWithCustomCss = doc.outerHtml();
                    // baseUrl lets relative links and images in the page resolve against the
                    // entry's host.
                    fragment.webView.loadDataWithBaseURL(baseUrl, htmlWithCustomCss, "text/html", "UTF-8", null);

                    // Rechecks attachment after the load. It then schedules TaskRunnable code 11
                    // on the main looper after the remote-configured footer delay.
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        long footerDelay = RemoteConfigs.getAppFooterDelayMillis();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new TaskRunnable(fragment, 11), footerDelay);
                    }
                } catch (Exception ignored) {
                }
            }
            // Copies a search hit from the entry table into the cached-entry table, then opens it.
            // The copy starts unread and not bookmarked, with a plain-text excerpt.
            case 9 -> {
                EntrySearchFragment fragment = (EntrySearchFragment) target;
                TimedEntry timed = (TimedEntry) arg;
                try {
                    Context context = fragment.requireContext();
                    AppDataStore store = ((MyApplication) context
                            .getApplicationContext())
                            .getRepository();
                    // A missing row makes entry null. The first field access then throws, is
                    // dropped, and nothing opens.
                    BaseEntry entry = ((AppDatabase) store.database).entryDao()
                            .getByUrl(timed.url);

                    CachedEntry copy = new CachedEntry();
                    copy.postId = entry.postId;
                    copy.feedTitle = entry.feedTitle;
                    copy.feedId = entry.feedId;
                    copy.isVisitWebsite = entry.isVisitWebsite;
                    copy.title = entry.title;
                    copy.author = entry.author;
                    copy.date = entry.date;
                    copy.dateMillis = entry.dateMillis;
                    copy.url = entry.url;
                    copy.thumbUrl = entry.thumbUrl;
                    copy.content = entry.content;
                    copy.excerpt = fragment.toPlainText(entry.content);
                    copy.isUnread = 1;
                    copy.isBookmarked = 0;

                    // Deleting by URL before inserting keeps at most one cached row per URL.
                    // Tapping the same hit twice therefore replaces the row rather than
                    // duplicating it.
                    String receivedUrl = entry.url;
                    ((AppDatabase) store.database).cachedEntryDao().deleteByUrl(receivedUrl);
                    // Only a positive row id counts as success. The stored row is then read back
                    // by URL and opened on the UI thread.
                    int insertedId = (int) ((AppDatabase) store.database).cachedEntryDao().insert(copy);
                    if (insertedId > 0) {
                        CachedEntry e = store.getStreamByKey(copy.url);
                        // Uses the type of the first source. An empty source list throws here, the
                        // exception is dropped, and the entry is cached but not opened.
                        int type = store.getAllSources().get(0).type;
                        if (!fragment.requireActivity().isFinishing()) {
                            fragment.requireActivity().runOnUiThread(new OpenEntryRunnable(fragment, type, e));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Shows a rating badge when the sheet is still attached and the rating is above zero.
            // For example, a value of 7.5 becomes "7.5" and 8 becomes "8.0" via String.valueOf,
            // formatted through badge_rating.
            case 10 -> {
                VideoContextSheet.RatingLoader loader = (VideoContextSheet.RatingLoader) target;
                ItemInfo info = (ItemInfo) arg;
                try {
                    VideoContextSheet sheet = loader.fragmentRef.get();
                    if (sheet != null && sheet.isAdded() && !sheet.isRemoving() && info != null) {
                        RatingInfo rating = info.rating;
                        if (rating != null) {
                            float value = rating.value;
                            if (value > 0.0F) {
                                String badgeText = sheet.getString(R.string.badge_rating, String.valueOf(value));
                                sheet.ratingView.setVisibility(View.VISIBLE);
                                sheet.ratingView.setText(badgeText);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Kinds 11 to 13 and 15 to 23 and the default branch were ExoPlayer, Play-services
            // Tasks, Smaato and Verizon internals that no app caller selects; they are left out.
            // always fails with a NullPointerException
            case 14 -> throw null;
        }
    }
}
