package app.promo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.collect.s0;
import com.google.gson.Gson;
import com.smaato.sdk.core.ad.AdStateMachine;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.video.vast.widget.element.VastElementView;
import com.verizon.ads.VideoPlayer;
import com.verizon.ads.utils.HttpUtils;
import com.verizon.ads.utils.ThreadUtils;
import com.verizon.ads.vastcontroller.VASTParser;
import com.verizon.ads.videoplayer.VerizonVideoPlayer;
import com.verizon.ads.webview.VASAdsWebView;

import app.cache.CacheEntry;

import app.config.RemoteConfig;

import app.detail.BasePlayerActivity;
import app.detail.DispatchTask;

import app.dialogs.WebViewBottomSheet;

import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntrySearchFragment;
import app.entrydetail.OpenEntryRunnable;

import app.fragments.UiRunnable;

import app.html.HtmlBuilder;
import app.html.helper.Validation;
import app.html.nodes.HtmlDocument;
import app.html.nodes.HtmlElement;
import app.html.parser.HtmlParser;

import app.model.api.ItemList;
import app.model.item.ItemInfo;
import app.model.item.RatingInfo;
import app.model2.VideoItem;
import app.model3.BaseEntry;
import app.model3.CachedEntry;
import app.model3.FeedSource;
import app.model3.TimedEntry;
import app.model4.TextEntityD;

import app.parse.DocumentParser;

import app.player.ArrayTimeline;
import app.player.MediaItemFactory;
import app.player.PlaybackState;
import app.player.PlayerCore;
import app.player.PlayerInternal;
import app.player.Timeline;

import app.playertasks.ExoPlayerTask;

import app.playerutil.Checks;
import app.playerutil.PlayerSource;

import app.progressive.ProgressiveMedia;
import app.progressive.ProgressiveResult;

import app.relatedposts.VideoContextSheet;

import app.repository.AppDataStore;

import app.tasks.TaskProvider;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BackgroundExecutors;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;

import app.web.HtmlUtils;

import java.io.StringReader;
import java.net.URL;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one of several background or callback steps, chosen by kind. The types of target and arg
 * depend on kind, and a mismatch throws ClassCastException from run().
 */
public final class TaskRunnable2 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Note the argument order: kind comes last, after target and arg.
     */
    public TaskRunnable2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                // The casts come before the try, so a wrong type is not caught. Preparation runs
                // on the calling thread, and the UI step is posted only if the activity is not
                // finishing.
                StartActivity.StartupTask task = (StartActivity.StartupTask) target;
                StartActivity activity = (StartActivity) arg;
                try {
                    task.prepare();
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new d1_2(task, 4));
                    }
                } catch (Exception e) {
                }
            }
            case 1 -> {
                Context context = (Context) target;
                BackgroundExecutors executors = (BackgroundExecutors) arg;
                try {
                    // A failure here is swallowed, and the database stays uninitialized.
                    AppDatabase.initialize(context, AppDatabase.create(context, executors));
                } catch (Exception e) {
                }
            }
            case 2 -> {
                DeepLinkActivity.PostResolver resolver = (DeepLinkActivity.PostResolver) target;
                Bundle bundle = (Bundle) arg;
                DeepLinkActivity activity = resolver.activityRef.get();
                // The resolver may no longer reach the activity. In that case, or when the
                // activity is finishing, nothing happens.
                if (activity == null || activity.isFinishing()) return;
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                try {
                    boolean showBrowse = true;
                    if (bundle != null && !bundle.isEmpty()) {
                        String title = bundle.getString("title", "");
                        boolean isM = bundle.getBoolean("is_muv", false);
                        // Items flagged is_muv open only while that module is enabled. Otherwise a
                        // YouTube trailer plays if there is one, else the home screen opens.
                        if (isM && !AppPreferences.isMuvModuleEnabled(activity)) {
                            showBrowse = false;
                        }
                        if (!showBrowse) {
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
                        String format = bundle.getString("format", "");
                        String videoUrl = bundle.getString("videoUrl", "");
                        boolean isWeb = bundle.getBoolean("is_web", false);
                        boolean isIframe = bundle.getBoolean("is_iframe", false);
                        Intent intent = new Intent();
                        intent.putExtra("i_bundle", bundle);
                        intent.putExtra("is_go_home", true);
                        Class<?> target;
                        // Links from neither known host open in the single-layout entry screen.
                        if (!resolver.isBlogHost && !resolver.isAppHost) {
                            intent.putExtra("is_single_layout", true);
                            target = EntryDetailActivity.class;
                        } else {
                            // Video with web or iframe flags opens the YouTube player for YouTube
                            // URLs and the web player otherwise. Other video opens the Exo player.
                            // Any other format opens post detail. The format comparison ignores
                            // case.
                            target = format.equalsIgnoreCase("video") ?
                                    (isWeb || isIframe ? (AppUtils.isYoutubeUrl(videoUrl) ? PostPlayerYoutubeActivity.class : PostPlayerWebActivity.class) :
                                            PostPlayerExoActivity.class) : PostDetailActivity.class;
                        }
                        intent.setClass(activity, target);
                        activity.startActivity(intent);
                        // Finishing removes this activity from the back stack once the target
                        // screen has started.
                        activity.finish();
                    } else if (resolver.isBlogHost || resolver.isAppHost) {
                        activity.openHome(activity);
                    } else {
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
                    // Any failure while routing falls back to the home screen.
                    activity.openHome(activity);
                }
            }
            case 3 -> {
                final BasePlayerActivity playerActivity = (BasePlayerActivity) target;
                final ArrayList streamDataList = (ArrayList) arg;
                try {
                    final MediaItemFactory mediaSource = playerActivity.loadMazaSource(
                            streamDataList, playerActivity.resolveStreamUrl(playerActivity.streamData)
                    );

                    // Nothing is dispatched when no source could be built or the activity is
                    // finishing.
                    if (mediaSource == null || playerActivity.isFinishing()) return;

                    playerActivity.runOnUiThread(new DispatchTask(playerActivity, mediaSource, 2));

                } catch (Exception e) {
                }
            }
            case 4 -> {
                BasePlayerActivity.SourceLoader task = (BasePlayerActivity.SourceLoader) target;
                BasePlayerActivity activity = (BasePlayerActivity) arg;
                try {
                    List<MediaItemFactory> sources = task.loadSources();
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new app.fragments.TaskRunnable(task, sources, 3));
                    }
                } catch (Exception e) {
                }
            }
            case 5 -> {
                MubPlayerExoActivity activity = (MubPlayerExoActivity) target;
                Bundle bundle = (Bundle) arg;
                try {
                    // A null bundle throws here and is swallowed. A null lookup result is still
                    // posted to the UI step.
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
            case 7 -> {
                WebViewBottomSheet sheet = (WebViewBottomSheet) target;
                VideoItem item = (VideoItem) arg;
                String cookieData = "";
                try {
                    // Cookies, the removal selector and the custom-CSS flag are read only when
                    // hasStreamData(item) is true. Otherwise they keep their empty or false
                    // defaults.
                    if (sheet.hasStreamData(item) && !TextUtils.isEmpty(item.extraData.cookies)) {
                        cookieData = item.extraData.cookies;
                    }
                    String urlContains = sheet.getReferrer(item);
                    String removeCssQuery = "";
                    if (sheet.hasStreamData(item) && !TextUtils.isEmpty(item.extraData.removeSelector)) {
                        removeCssQuery = item.extraData.removeSelector;
                    }
                    HtmlDocument doc = sheet.fetchPage(sheet.url, cookieData, sheet.userAgent);

                    HtmlElement head = doc.head();
                    head.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'>");

                    boolean useCustomCssConfig = false;
                    if (sheet.hasStreamData(item)) {
                        useCustomCssConfig = item.extraData.useCustomCss;
                    }
                    // The default layout CSS is added only when the item does not ask for its own
                    // CSS.
                    if (!useCustomCssConfig) {
                        String css = ".bodywrap_x{margin: 0;padding: 0;}.bodywrap_x div{height: auto;max-width: 100%;margin: auto;}" +
                                ".content_x{clear: both;display: block;word-wrap: break-word;}.content_x img{display: block;height: auto;max-width: 100%;}" +
                                ".content_x img{margin: 2% auto;overflow: hidden;}.content_x div{height: auto;max-width: 100%;margin: auto;}" +
                                ".content_x iframe,.content_x video,.content_x embed{max-width: 100%;}";
                        doc.head().append("<style type='text/css'>" + css + "</style>");
                    }

                    // The wrapper is put at the start of the body. content_x receives the
                    // extracted content, and bodywrap_x is the only body child kept at the end.
                    doc.body().prepend("<div class='bodywrap_x'><div class='content_x'></div></div>");

                    // remove elements by css query
                    try {
                        // If the selector throws, nothing is removed and the page still loads.
                        doc.body().select(removeCssQuery).remove();
                    } catch (Exception ignored) {
                    }

                    // The referrer value is used as a CSS selector for the main content. If
                    // nothing matches, the content_x wrapper stays empty.
                    HtmlElement contentElement = doc.body().selectFirst(urlContains);
                    if (contentElement != null) {
                        HtmlElement wrapperElement = doc.body().selectFirst("div[class=content_x]");
                        Validation.notNull(wrapperElement);
                        wrapperElement.appendChild(contentElement);
                    }

                    // Scripts are moved into bodywrap_x first so the sibling removal on the next
                    // step does not delete them.
                    ArrayList<HtmlElement> scripts = doc.body().select("script");
                    if (!scripts.isEmpty()) {
                        for (HtmlElement s : scripts) {
                            HtmlElement contentEl = doc.body();
                            HtmlElement wrapEl = contentEl.selectFirst("div[class=bodywrap_x]");
                            Validation.notNull(wrapEl);
                            wrapEl.appendChild(s);
                        }
                    }

                    // Drops every body child except the wrapper, including the original page
                    // content not moved into content_x.
                    doc.body().selectFirst("div[class=bodywrap_x]").siblingElements().remove();

                    // The scripts now inside the wrapper are moved to the end of the body, after
                    // the wrapper. This order puts them after the content they act on.
                    ArrayList<HtmlElement> originalScripts = doc.body().select("script");
                    if (!originalScripts.isEmpty()) {
                        for (HtmlElement s : originalScripts) {
                            doc.body().appendChild(s);
                        }
                    }

                    String html = doc.outerHtml();
                    // The page is handed to the UI thread only while the activity is still
                    // running. Any failure instead posts the error path.
                    if (!sheet.requireActivity().isFinishing()) {
                        sheet.requireActivity().runOnUiThread(new app.fragments.TaskRunnable(sheet, html, 7));
                    }
                } catch (Exception e) {
                    if (!sheet.requireActivity().isFinishing()) {
                        sheet.requireActivity().runOnUiThread(new k_2(sheet, 4));
                    }
                }
            }
            case 8 -> {
                EntryDetailFragment.EntryLoader loader = (EntryDetailFragment.EntryLoader) target;
                CachedEntry entry = (CachedEntry) arg;
                try {
                    if (entry == null) return;

                    EntryDetailFragment fragment = loader.fragmentRef.get();
                    if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                        return;
                    }

                    Context context = fragment.requireContext();

                    try {
                        fragment.entrySubtitle = entry.subtitle;
                        if (TextUtils.isEmpty(fragment.entrySubtitle)) {
                            // An empty subtitle falls back to the platform "untitled" string with
                            // its angle brackets removed.
                            fragment.entrySubtitle = context.getString(android.R.string.untitled);
                            fragment.entrySubtitle = fragment.entrySubtitle.replace("<", "").replace(">", "");
                        }
                    } catch (Exception ignored) {
                    }

                    fragment.entryTitle = entry.title;
                    fragment.entryUrl = entry.url;
                    fragment.entrySource = entry.source;

                    String entrySlug = entry.slug;
                    String feedTitle = entry.feedTitle;
                    String entryAuthor = entry.author;
                    String entryDateText = entry.dateText;
                    long entryTimestamp = entry.timestamp;
                    boolean isVisitWebsite = false;
                    // The visit-website link is shown only when the remote flag is on and the
                    // entry has visitWebsite equal to 1. Otherwise CSS hides it further down.
                    if (RemoteConfig.getInstance().getBoolean("is_visit_website")) {
                        isVisitWebsite = entry.visitWebsite == 1;
                    }

                    fragment.bookmarkState = entry.bookmarked;
                    // The options menu is rebuilt so it reflects the bookmark state just read.
                    fragment.requireActivity().invalidateOptionsMenu();

                    String baseUrl = null;
                    try {
                        URL entryUrl = new URL(fragment.entryUrl);
                        baseUrl = entryUrl.getProtocol() + "://" + entryUrl.getHost();
                        fragment.ignoredPrefix = baseUrl;
                    } catch (Exception ignored) {
                    }

                    try {
                        // A non-zero timestamp is shown as relative time, e.g. "5 min. ago". A
                        // zero timestamp falls back to formatting the stored date text. An empty
                        // result keeps the original text.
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

                    // Feed title, author and date are HTML-encoded before they are placed in
                    // spans, because the result is inserted as markup.
                    String feedTitleSpan = TextUtils.isEmpty(feedTitle) ? "" : ("<span id=\"feedTitle\">" + TextUtils.htmlEncode(feedTitle) + "</span>");
                    boolean showFeedTitle = false;
                    if (RemoteConfigs.isShowFeedTitle()) {
                        showFeedTitle = !TextUtils.isEmpty(feedTitleSpan);
                    }

                    String authorSpan = TextUtils.isEmpty(entryAuthor) ? "" : ("<span id=\"entryAuthor\">" + TextUtils.htmlEncode(entryAuthor) + "</span>");
                    String dateSpan = TextUtils.isEmpty(entryDateText) ? "" : ("<span id=\"entryDate\">" + TextUtils.htmlEncode(entryDateText) + "</span>");
                    String relatedText;
                    // Example with feed title shown and an author: "Feed / Author / 5 min. ago".
                    // Without the feed title only the date is shown, even when an author exists.
                    if (showFeedTitle) {
                        if (!TextUtils.isEmpty(authorSpan)) {
                            relatedText = String.format("%s%s%s%s%s", feedTitleSpan, "<span> / </span>", authorSpan, "<span> / </span>", dateSpan);
                        } else {
                            relatedText = String.format("%s%s%s", feedTitleSpan, "<span> / </span>", dateSpan);
                        }
                    } else {
                        relatedText = String.format("%s", dateSpan);
                    }

                    EntryDetailFragment.applyCustomCss(fragment);

                    // Direction is detected from the slug and subtitle text. RTL styling is used
                    // when the text is all right-to-left, or mixed with a right-to-left base.
                    if (RemoteConfig.getInstance().getBoolean("is_check_rtl")) {
                        try {
                            HtmlDocument doc = HtmlBuilder.parse(entrySlug + fragment.entrySubtitle);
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

                    if (RemoteConfig.getInstance().getBoolean("is_content_img_shadowed")) {
                        String css = ".content_x img{border-radius:3px !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                        css = ".content_x img{box-shadow: 0 1px 3px rgba(0, 0, 0, 0.12), 0 1px 2px rgba(0, 0, 0, 0.24) !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                    }

                    if (RemoteConfig.getInstance().getBoolean("is_content_centered")) {
                        String css = ".content_x{text-align:center !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                    }

                    if (!isVisitWebsite) {
                        String css = ".bodywrap_x #visitWeb{display:none !important;}";
                        EntryDetailFragment.appendCss(fragment, css);
                    }

                    String visitWebsiteText = context.getString(R.string.browse_visit_website);
                    String html = HtmlUtils.buildEntryHtml(fragment.entrySubtitle, relatedText, fragment.entryUrl, entrySlug, fragment.cssStyle, visitWebsiteText);

                    DocumentParser parser = DocumentParser.htmlParser();
                    HtmlDocument doc = ((HtmlParser) parser.treeBuilder).parse(
                            new StringReader(html), "", parser);

                    // In single layout, images whose src contains the entry's source value are
                    // removed from the body.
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
                        ItemList itemList = (ItemList) s0.I(ItemList.class).cast(obj);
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

                    // The same JSON shape applies here, but items are matched against the end of
                    // the src.
                    String imageSrcEndsWith = RemoteConfigs.getImageSrcEndsWithJson();
                    if (!TextUtils.isEmpty(imageSrcEndsWith)) {
                        Gson gson = new Gson();
                        Object obj = gson.fromJson(imageSrcEndsWith, ItemList.class);
                        ItemList itemList = (ItemList) s0.I(ItemList.class).cast(obj);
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
                        ArrayList<HtmlElement> links = doc.body().select(queryLinks);
                        if (!links.isEmpty()) {
                            for (HtmlElement link : links) {
                                String src = link.attr("src");
                                // A linked image becomes a bare img with the same src and an empty
                                // alt, and the link is removed. Local file images are left linked.
                                if (!src.startsWith("file:///")) {
                                    String newImgHtml = "<img src=\"" + src + "\" alt=\"\">";
                                    ((HtmlElement) link.parentNode).before(newImgHtml);
                                    ((HtmlElement) link.parentNode).remove();
                                }
                            }
                        }
                    }

                    if (AppUtils.isDarkMode(context)) {
                        doc.body().select("blockquote[class*=\"twitter\"]").attr("data-theme", "dark");
                    }

                    // The inner HTML of the first element matching the remote-configured query is
                    // kept as entryJson. A missing match or a bad query leaves entryJson
                    // unchanged.
                    try {
                        String query = RemoteConfigs.getStreamDataCssQuery();
                        ArrayList<HtmlElement> divs = doc.select(query);
                        if (!divs.isEmpty()) {
                            HtmlElement entryHtml = divs.get(0);
                            fragment.entryJson = entryHtml.html();
                        }
                    } catch (Exception ignored) { }

                    String htmlWithCustomCss = doc.outerHtml();
                    // A null baseUrl loads the page without a site origin for resolving relative
                    // URLs.
                    fragment.webView.loadDataWithBaseURL(baseUrl, htmlWithCustomCss, "text/html", "UTF-8", null);

                    // The footer step is scheduled on the main thread after the configured delay,
                    // and only while the fragment is still attached.
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        long footerDelay = RemoteConfigs.getAppFooterDelayMillis();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new TaskRunnable(fragment, 11), footerDelay);
                    }
                } catch (Exception ignored) {
                }
            }
            case 9 -> {
                EntrySearchFragment fragment = (EntrySearchFragment) target;
                TimedEntry timed = (TimedEntry) arg;
                try {
                    Context context = fragment.requireContext();
                    AppDataStore store = ((MyApplication) context
                            .getApplicationContext())
                            .getRepository();
                    BaseEntry entry = ((AppDatabase) store.store).entryDao()
                            .getByUrl(timed.url);

                    CachedEntry copy = new CachedEntry();
                    copy.rowId = entry.rowId;
                    copy.feedTitle = entry.feedTitle;
                    copy.categoryId = entry.categoryId;
                    copy.visitWebsite = entry.visitWebsite;
                    copy.title = entry.title;
                    copy.subtitle = entry.subtitle;
                    copy.author = entry.author;
                    copy.dateText = entry.dateText;
                    copy.timestamp = entry.timestamp;
                    copy.url = entry.url;
                    copy.source = entry.source;
                    copy.slug = entry.slug;
                    copy.plainSlug = fragment.toPlainText(entry.slug);
                    // The copy is stored with state 1 and unbookmarked, whatever the source entry
                    // held.
                    copy.state = 1;
                    copy.bookmarked = 0;

                    String receivedUrl = entry.url;
                    ((AppDatabase) store.store).cachedEntryDao().deleteByUrl(receivedUrl);
                    // Deleting by URL first keeps a single cached row per URL. The row ID is
                    // narrowed to int, and only a positive ID counts as inserted.
                    int insertedId = (int) ((AppDatabase) store.store).cachedEntryDao().insert(copy);
                    if (insertedId > 0) {
                        CachedEntry e = store.getStreamByKey(copy.url);
                        // The type is taken from the first feed source. An empty source list
                        // throws, and the entry is not opened.
                        int type = ((FeedSource) store.getAllSources().get(0)).type;
                        if (!fragment.requireActivity().isFinishing()) {
                            fragment.requireActivity().runOnUiThread(new OpenEntryRunnable(fragment, type, e));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            case 10 -> {
                VideoContextSheet.RatingLoader loader = (VideoContextSheet.RatingLoader) target;
                ItemInfo info = (ItemInfo) arg;
                try {
                    VideoContextSheet sheet = loader.sheetRef.get();
                    if (sheet != null && sheet.isAdded() && !sheet.isRemoving() && info != null) {
                        RatingInfo rating = info.rating;
                        if (rating != null) {
                            float value = rating.value;
                            // The badge is shown only for a rating above zero, e.g. 7.5 is shown
                            // through badge_rating as "7.5". Otherwise the badge keeps its current
                            // visibility.
                            if (value > 0.0F) {
                                String badgeText = sheet.getString(R.string.badge_rating, String.valueOf(value));
                                sheet.ratingBadge.setVisibility(View.VISIBLE);
                                sheet.ratingBadge.setText(badgeText);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            case 11 -> {
                PlayerCore core = (PlayerCore) target;
                PlayerInternal.PlaybackInfo update = (PlayerInternal.PlaybackInfo) arg;
                // The state update is applied only once every in-flight operation is acknowledged,
                // that is, when pendingOperationAcks drops back to zero. Updates that arrive
                // before then are dropped, but their discontinuity reason and play-when-ready
                // reason are kept in core and carried into the final update.
                int pendingAcks = core.pendingOperationAcks -= update.operationAcks;
                boolean discontinuity = true;
                // A discontinuity flagged by any intermediate update stays pending until the acks
                // reach zero, so it is not lost when that update itself is skipped.
                if (update.positionDiscontinuity) {
                    core.pendingDiscontinuityReason = update.discontinuityReason;
                    core.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    core.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                if (pendingAcks == 0) {
                    Timeline timeline = update.playbackState.timeline;
                    // When the timeline goes from non-empty to empty, the masking window is reset
                    // to index -1 and position 0.
                    if (!core.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        core.maskingWindowIndex = -1;
                        core.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((ArrayTimeline) timeline).timelines);
                        // Child timelines map to media source holders by index, so both lists must
                        // be the same length. The check throws if they differ.
                        Checks.checkState(timelines.size() == core.mediaSourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            core.mediaSourceHolders.get(i).timeline = (Timeline) timelines.get(i);
                        }
                    }
                    // Long.MIN_VALUE + 1 marks an unset position
                    long positionMs = -9223372036854775807L;
                    if (core.pendingDiscontinuity) {
                        // A pending discontinuity that ends up at the same period and at the
                        // current position counts as no discontinuity, and the position stays
                        // unset.
                        if (update.playbackState.periodId.equals(core.playbackState.periodId)
                                && update.playbackState.startPositionUs == core.playbackState.positionUs) {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            // For a non-ad period in a non-empty timeline, the period start
                            // position is converted to a window position. Otherwise the start
                            // position is passed through unchanged.
                            if (!timeline.isEmpty() && !update.playbackState.periodId.isAd()) {
                                PlaybackState state = update.playbackState;
                                positionMs = core.toWindowPositionMs(timeline, state.periodId, state.startPositionUs);
                            } else {
                                positionMs = update.playbackState.startPositionUs;
                            }
                        }
                    } else {
                        positionMs = -9223372036854775807L;
                        discontinuity = false;
                    }
                    // The flag is cleared before the update is applied, so the next batch of acks
                    // starts without it.
                    core.pendingDiscontinuity = false;
                    core.updatePlaybackState(update.playbackState, 1, core.pendingPlayWhenReadyChangeReason, false,
                            discontinuity, core.pendingDiscontinuityReason, positionMs, -1);
                }
            }
            case 12 -> {
                ExoPlayerTask.ExoPlayerTaskRef ref = (ExoPlayerTask.ExoPlayerTaskRef) target;
                Exception error = (Exception) arg;
                ExoPlayerTask task = ref.task;
                task.onError(error);
            }
            case 13 -> {
                com.google.android.exoplayer2.drm.e.a_2 event = (com.google.android.exoplayer2.drm.e.a_2) target;
                ((com.google.android.exoplayer2.drm.e) arg).B(event.a, event.b);
            }
            // always fails with a NullPointerException
            case 14 -> throw null;
            case 15 -> {
                PlayerSource source = (PlayerSource) target;
                PlayerSource.CounterListener listener = (PlayerSource.CounterListener) arg;
                int count;
                // The count is read under the lock, but the listener is called after the lock is
                // released.
                synchronized (source.lock) {
                    count = source.count;
                }
                listener.onCountChanged(count);
            }
            case 16 -> {
                ProgressiveMedia.ProgressiveMediaRef ref = (ProgressiveMedia.ProgressiveMediaRef) target;
                ProgressiveResult result = (ProgressiveResult) arg;
                ProgressiveMedia media = ref.media;
                media.onResult(result);
            }
            case 17 -> {
                ProgressiveMedia.ProgressiveMediaRef ref = (ProgressiveMedia.ProgressiveMediaRef) target;
                Exception error = (Exception) arg;
                ProgressiveMedia media = ref.media;
                media.onError(error);
            }
            case 18 -> {
                TaskProvider provider = (TaskProvider) target;
                TaskCompletionSource completionSource = (TaskCompletionSource) arg;
                try {
                    // The completion source always receives exactly one outcome: the computed
                    // result or the thrown exception.
                    completionSource.setResult(provider.compute());
                } catch (Exception e) {
                    completionSource.setException(e);
                }
            }
            case 19 -> NativeAdRepository.i((Consumer) target, (Exception) arg);
            case 20 -> {
                com.smaato.sdk.richmedia.ad.a_2.c_2.a listener = (com.smaato.sdk.richmedia.ad.a_2.c_2.a) target;
                UrlLauncher launcher = (UrlLauncher) arg;
                com.smaato.sdk.richmedia.ad.a_2.c_2.a(listener.this$1, launcher);
                com.smaato.sdk.richmedia.ad.a_2.c_2 outer = listener.this$1;
                boolean appInBackground = outer.this$0.appBackgroundDetector.isAppInBackground();
                com.smaato.sdk.richmedia.ad.a_2 ad = outer.this$0;
                // A click is forwarded to the ad state machine only while the app is in the
                // foreground. Otherwise it is only logged.
                if (appInBackground) {
                    ad.logger.info(LogDomain.AD, "skipping click event, because app is in background");
                } else {
                    ad.adInteractor.onEvent(AdStateMachine.Event.CLICK);
                }
            }
            case 21 -> com.smaato.sdk.video.vast.widget.element.VastElementView.g((VastElementView) target, (String) arg);
            case 22 -> {
                VASTParser.Background background = (VASTParser.Background) target;
                ImageView imageView = (ImageView) arg;
                HttpUtils.Response response = HttpUtils.getBitmapFromGetRequest(background.staticResource.uri);
                // The image is set only for an HTTP 200 response. Any other code leaves the view
                // unchanged.
                if (response.code == 200) {
                    ThreadUtils.postOnUiThread(new UiRunnable(imageView, response, 29));
                }
            }
            case 23 -> {
                VerizonVideoPlayer player = (VerizonVideoPlayer) target;
                VideoPlayer.VideoPlayerListener listener = (VideoPlayer.VideoPlayerListener) arg;
                player.b.remove(listener);
            }
            // Any kind outside 0 to 23 reaches this branch.
            default -> VASAdsWebView.b((VASAdsWebView) target, (String) arg);
        }
    }
}
