/*
 * Bundles a numbered task kind with two untyped operands and, when run, casts them to the types
 * that kind expects and does that task. Kinds 2 and 3 feed media sources into a player activity, 4
 * to 6 set a player's favorite icon, 7 loads HTML into a bottom-sheet web view, and 8 to 13 query
 * data and post the result to the UI thread through runOnUiThread with a DispatchTask. Kind 14
 * copies cached entries into group rows. A kind with no case makes run return at once, and most
 * work in kinds other than 2 sits in try blocks whose failures are dropped without a message.
 */
package app.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import app.ads.NetworkUtils;

import app.detail.BasePlayerActivity;

import app.dialogs.WebViewBottomSheet;

import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntryTabsFragment;

import app.related2.PostFavoriteFragment;

import app.model3.CachedEntry;
import app.model3.TimedEntry;

import app.entity.CacheEntry;

import v4.SavedPost;

import okhttp3.OkHttpClient;

import app.related.LiveTvFragment;
import app.related.PostDetailFragment;

import app.repository.AppDataStore;

import app.model4.TextEntityD;

import app.viewmodel.RefreshViewModel;

import java.net.CookieManager;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Runs one of several small tasks, selected by kind, on two captured values.
public final class TaskRunnable
        implements Runnable {
    /**
     * Selects the case in run; values with no case do nothing.
     */
    public final int kind;
    /**
     * First operand; its required type depends on kind, and a mismatch fails with
     * ClassCastException at the cast.
     */
    public final Object first;
    /**
     * Second operand, cast per kind like the first; in kinds 8 to 13 it is the fragment whose
     * activity receives the posted result.
     */
    public final Object second;

    /**
     * Takes the operands before the kind, the reverse of the field order, so callers write new
     * TaskRunnable(first, second, kind).
     */
    public TaskRunnable(Object obj, Object obj2, int i10) {
        this.kind = i10;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // Hands the item to addSource with true as its second argument; unlike other kinds
                // nothing here is caught, so a failure propagates out of run.
                BasePlayerActivity activity = (BasePlayerActivity) this.first;
                MediaItem entry = (MediaItem) this.second;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                activity.addSource(entry, true);
                return;
            }
            case 3: {
                BasePlayerActivity.SourceLoader loader = (BasePlayerActivity.SourceLoader) this.first;
                List<MediaItem> sources = (List<MediaItem>) this.second;
                // Throws NullPointerException outside the try, so a null loader is not swallowed
                // like later failures.
                Objects.requireNonNull(loader);
                try {
                    // The loader holds the activity weakly; if it was collected or is finishing,
                    // the whole source setup is skipped.
                    BasePlayerActivity activity = loader.getActivityRef().get();
                    if (activity != null && !activity.isFinishing()) {
                        ViewGroup bufferLayout = activity.bufferLayout;
                        if (bufferLayout != null) {
                            // 8 is View.GONE, so the buffer layout is hidden.
                            bufferLayout.setVisibility(8);
                        }
                        // An empty cookie leaves any earlier activity cookie in place.
                        if (!TextUtils.isEmpty(loader.getCookie())) {
                            activity.cookies = loader.getCookie();
                        }
                        DataSource.Factory factory;
                        // Without a cookie or extra headers, a DefaultHttpDataSource with 8-second
                        // connect and read timeouts and cross-protocol redirects is wrapped so
                        // local URIs also work; otherwise an OkHttp client built from the trust
                        // flag, headers and cookie passed in a Bundle is used.
                        if (TextUtils.isEmpty(loader.getCookie()) && activity.headers.isEmpty()) {
                            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                            httpFactory.setConnectTimeoutMs(8000);
                            httpFactory.setReadTimeoutMs(8000);
                            httpFactory.setAllowCrossProtocolRedirects(true);
                            factory = new DefaultDataSource.Factory(activity, httpFactory);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("x_is_trust_all_certs", activity.trustAllCerts);
                            bundle.putStringArrayList("x_headers", activity.headers);
                            bundle.putString("x_cookie", loader.getCookie());
                            OkHttpClient client = NetworkUtils.createClient(bundle);
                            factory = new OkHttpDataSource.Factory(client);
                        }
                        activity.adsConfig = factory;
                        MediaItem selected;
                        List<MediaItem> mediaItems;
                        if (sources != null && !sources.isEmpty()) {
                            // qualityItems keeps every source, while mediaItems below gets only
                            // the one selected.
                            ArrayList<MediaItem> qualityItems = new ArrayList<>();
                            activity.qualityItems = qualityItems;
                            qualityItems.addAll(sources);
                            // The quality name comes from the default shared preference first and
                            // falls back to the remote config value when the preference is empty.
                            String quality = PreferenceManager.getDefaultSharedPreferences(activity)
                                    .getString("default_stream_quality", "");
                            if (TextUtils.isEmpty(quality)) {
                                quality = FirebaseRemoteConfig.getInstance().getString("default_stream_quality");
                            }
                            // Index 0 is used when no quality is set or no tag matches; only
                            // non-empty String tags are compared, so for tags 480p and 720p and
                            // quality 720P the case-insensitive match picks index 1 and stops at
                            // that first hit.
                            int index = 0;
                            if (!TextUtils.isEmpty(quality)) {
                                for (int i1 = 0; i1 < sources.size(); i1++) {
                                    MediaItem.LocalConfiguration streamInfo = sources.get(i1).localConfiguration;
                                    if (streamInfo != null) {
                                        Object label = streamInfo.tag;
                                        if (label instanceof String) {
                                            String labelText = (String) label;
                                            if (!TextUtils.isEmpty(labelText) && labelText.equalsIgnoreCase(quality)) {
                                                index = i1;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            selected = sources.get(index);
                            mediaItems = new ArrayList<>();
                        } else {
                            // With null or empty sources, a single fixed URI is queued instead.
                            selected = MediaItem.fromUri("https://dummy.website/dfake.mp4");
                            mediaItems = new ArrayList<>();
                        }
                        activity.mediaItems = mediaItems;
                        mediaItems.add(selected);
                        // If a player already exists, the list is replaced by the result of
                        // validateSources and play-when-ready is reapplied before initPlayer.
                        if (activity.player != null) {
                            activity.mediaItems = activity.validateSources();
                            activity.player.setPlayWhenReady(activity.playWhenReady);
                        }
                        activity.initPlayer();
                        // setupWebView runs only when sourceUrl is non-empty.
                        if (!TextUtils.isEmpty(activity.sourceUrl)) {
                            BasePlayerActivity.setupWebView(activity);
                        }
                    }
                } catch (Exception exception) {}
                return;
            }
            case 4: {
                // Kinds 4, 5 and 6 differ only in operand types: a non-null favorite record shows
                // the filled heart, null shows the outline, and the icon is tinted white before
                // being set.
                CacheEntry favorite = (CacheEntry) this.first;
                BasePlayerActivity activity = (MubPlayerExoActivity) this.second;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    // A missing drawable leaves the current icon unchanged.
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                        activity.favoriteIcon.setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 5: {
                // Same icon update as kind 4, driven by a saved post.
                SavedPost favorite = (SavedPost) this.first;
                BasePlayerActivity activity = (MuvPlayerExoActivity) this.second;
                int defaultFlag = MuvPlayerExoActivity.DEFAULT_FLAG;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                        activity.favoriteIcon.setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 6: {
                // Same icon update as kind 4, driven by a text entity.
                TextEntityD favorite = (TextEntityD) this.first;
                BasePlayerActivity activity = (VideoPlayerExoActivity) this.second;
                int defaultIndex = VideoPlayerExoActivity.defaultIndex;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                        activity.favoriteIcon.setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 7: {
                WebViewBottomSheet sheet = (WebViewBottomSheet) this.first;
                String html = (String) this.second;
                int defaultStyle = WebViewBottomSheet.DEFAULT_STYLE;
                // A null sheet throws here, before either try block.
                Objects.requireNonNull(sheet);
                String baseUrl = null;
                try {
                    URL url = new URL(sheet.url);
                    baseUrl = url.getProtocol() + "://" + url.getHost();
                } catch (Exception exception) {}
                // If sheet.url is null or malformed, baseUrl stays null and the HTML is still
                // loaded; a failure while loading is ignored.
                try {
                    sheet.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                } catch (Exception exception) {}
                return;
            }
            case 8: {
                // Looks up related entries on the thread running this task, then posts them with
                // DispatchTask kind 4 to the fragment's activity.
                EntryDetailFragment.RelatedEntriesLoader loader = (EntryDetailFragment.RelatedEntriesLoader) this.first;
                EntryDetailFragment fragment = (EntryDetailFragment) this.second;
                Objects.requireNonNull(loader);
                try {
                    List<CachedEntry> related = loader.findRelatedEntries();
                    // isAdded is tested first so requireActivity, which throws on a detached
                    // fragment, is only reached when attached; if the check fails the result is
                    // discarded.
                    if (fragment.isAdded() && !fragment.requireActivity().isFinishing()) {
                        fragment.requireActivity().runOnUiThread(new DispatchTask(loader, related, 4));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 9: {
                // Kinds 9, 10, 11 and 13 share one shape: the fragment from the weak reference
                // gates the repository query, and the second operand separately gates the post to
                // the UI thread.
                EntryTabsFragment.WeakFragmentHolder holder = (EntryTabsFragment.WeakFragmentHolder) this.first;
                EntryTabsFragment target = (EntryTabsFragment) this.second;
                Objects.requireNonNull(holder);
                // settings stays null when the weak fragment is gone, detached or removing, or
                // when the query throws, and that null is still posted.
                Object settings = null;
                try {
                    EntryTabsFragment fragment = holder.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        settings = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().getSettings();
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        // DispatchTask kind 6 receives the holder and the settings, possibly null.
                        target.requireActivity().runOnUiThread(new DispatchTask(holder, settings, 6));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 10: {
                // Reads the post_id argument and looks up that post; DispatchTask kind 7 receives
                // the post or null.
                PostDetailFragment.PostPreloadTask loader = (PostDetailFragment.PostPreloadTask) this.first;
                PostDetailFragment target = (PostDetailFragment) this.second;
                Objects.requireNonNull(loader);
                Object post = null;
                try {
                    PostDetailFragment fragment = loader.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        post = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository()
                                .findPost(loader.args.getString("post_id"));
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new DispatchTask(loader, post, 7));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 11: {
                // Loads every row from mubModuleDao through the repository's database and posts
                // them, or null, with DispatchTask kind 8.
                LiveTvFragment.TabsRefTask loader = (LiveTvFragment.TabsRefTask) this.first;
                LiveTvFragment target = (LiveTvFragment) this.second;
                Objects.requireNonNull(loader);
                Object channels = null;
                try {
                    LiveTvFragment fragment = loader.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        channels = ((AppDatabase) ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().database)
                                .mubModuleDao().getAll();
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new DispatchTask(loader, channels, 8));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 12: {
                // Unlike kinds 9 to 11 there is no weak-reference check; queryPost runs directly,
                // and an exception from it skips the post entirely.
                app.muv.PostDetailFragment.PostLoader loader = (app.muv.PostDetailFragment.PostLoader) this.first;
                app.muv.PostDetailFragment target = (app.muv.PostDetailFragment) this.second;
                Objects.requireNonNull(loader);
                try {
                    SavedPost savedPost = loader.queryPost();
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new DispatchTask(loader, savedPost, 9));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 13: {
                // Same as kind 10 but looking up a favorite and posting it with DispatchTask kind
                // 11.
                PostFavoriteFragment.BackgroundTask loader = (PostFavoriteFragment.BackgroundTask) this.first;
                PostFavoriteFragment target = (PostFavoriteFragment) this.second;
                Objects.requireNonNull(loader);
                Object favorite = null;
                try {
                    PostFavoriteFragment fragment = loader.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        favorite = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository()
                                .findFavorite(loader.arguments.getString("post_id"));
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new DispatchTask(loader, favorite, 11));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 14: {
                // Copies the entries stored under key into TimedEntry rows, skips those whose url
                // already names a group, and inserts the rest in one batch.
                RefreshViewModel viewModel = (RefreshViewModel) this.first;
                String key = (String) this.second;
                Objects.requireNonNull(viewModel);
                List<CachedEntry> entries;
                ArrayList<TimedEntry> newEntries;
                try {
                    entries = ((AppDatabase) viewModel.appContainer.database).entryDao().getEntriesByKey(key);
                    // A null or empty result, or a failing query, ends the task with nothing
                    // written.
                    if (entries == null || entries.isEmpty()) {
                        return;
                    }
                    newEntries = new ArrayList<>();
                } catch (Exception exception) {
                    return;
                }
                try {
                    for (int i1 = 0; i1 < entries.size(); i1++) {
                        TimedEntry entry;
                        String link;
                        AppDataStore dataStore;
                        try {
                            // Each copy takes its own current time as timestamp, so entries in one
                            // batch can differ by a few milliseconds; an entry whose copy throws
                            // is skipped.
                            CachedEntry cached = entries.get(i1);
                            entry = new TimedEntry();
                            entry.feedId = cached.feedId;
                            entry.postId = cached.postId;
                            entry.title = cached.title;
                            entry.author = cached.author;
                            entry.date = cached.date;
                            entry.dateMillis = cached.dateMillis;
                            entry.content = cached.content;
                            entry.thumbUrl = cached.thumbUrl;
                            entry.excerpt = cached.excerpt;
                            entry.timestamp = System.currentTimeMillis();
                            // link keeps the url for the group lookup below.
                            link = entry.url = cached.url;
                            entry.isUnread = cached.isUnread;
                            entry.isBookmarked = cached.isBookmarked;
                            entry.feedTitle = cached.feedTitle;
                            entry.isShowInHome = cached.isShowInHome;
                            entry.isVisitWebsite = cached.isVisitWebsite;
                            dataStore = viewModel.appContainer;
                        } catch (Exception exception) {
                            // an entry that cannot be copied is skipped
                            continue;
                        }
                        boolean exists;
                        // A failing lookup counts as not found, so that entry is still inserted.
                        try {
                            exists = ((AppDatabase) dataStore.database).groupDao().findGroupByName(link) != null;
                        } catch (Exception exception) {
                            exists = false;
                        }
                        if (!exists) {
                            newEntries.add(entry);
                        }
                    }
                    // For three entries with one url already present, two rows go into a single
                    // insertGroupRows call; when none remain no insert is made, and an exception
                    // from the insert is swallowed.
                    if (!newEntries.isEmpty()) {
                        ((AppDatabase) viewModel.appContainer.database).groupDao().insertGroupRows(newEntries);
                    }
                } catch (Exception exception) {}
                return;
            }
        }
    }
}
