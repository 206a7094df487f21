package app.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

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

import app.ads.NetworkUtils;
import app.detail.BasePlayerActivity;
import app.dialogs.WebViewBottomSheet;
import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntryTabsFragment;
import app.model3.CachedEntry;
import app.model3.TimedEntry;
import app.related.LiveTvFragment;
import app.related.PostDetailFragment;
import app.related2.PostFavoriteFragment;
import app.repository.AppDataStore;
import app.viewmodel.RefreshViewModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Runs one of several small tasks, selected by kind, on two captured values.
public final class TaskRunnable
        implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(Object obj, Object obj2, int i10) {
        this.kind = i10;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                BasePlayerActivity activity = (BasePlayerActivity) this.first;
                MediaItem entry = (MediaItem) this.second;
                activity.addSource(entry, true);
                return;
            }
            case 3: {
                BasePlayerActivity.SourceLoader loader = (BasePlayerActivity.SourceLoader) this.first;
                List<MediaItem> sources = (List<MediaItem>) this.second;
                Objects.requireNonNull(loader);
                try {
                    BasePlayerActivity activity = loader.activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        ViewGroup bufferLayout = activity.getBufferLayout();
                        if (bufferLayout != null) {
                            bufferLayout.setVisibility(8);
                        }
                        if (!TextUtils.isEmpty(loader.getCookie())) {
                            activity.setCookies(loader.getCookie());
                        }
                        DataSource.Factory factory;
                        if (TextUtils.isEmpty(loader.getCookie()) && activity.getHeaders().isEmpty()) {
                            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                                    .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
                            factory = new DefaultDataSource.Factory(activity, httpFactory);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("x_is_trust_all_certs", activity.getTrustAllCerts());
                            bundle.putStringArrayList("x_headers", activity.getHeaders());
                            bundle.putString("x_cookie", loader.getCookie());
                            factory = new OkHttpDataSource.Factory(NetworkUtils.createClient(bundle));
                        }
                        activity.setAdsConfig(factory);
                        MediaItem selected;
                        List<MediaItem> mediaItems;
                        if (sources != null && !sources.isEmpty()) {
                            ArrayList<MediaItem> qualityItems = new ArrayList<>();
                            activity.setQualityItems(qualityItems);
                            qualityItems.addAll(sources);
                            String quality = PreferenceManager.getDefaultSharedPreferences(activity)
                                    .getString("default_stream_quality", "");
                            if (TextUtils.isEmpty(quality)) {
                                quality = FirebaseRemoteConfig.getInstance().getString("default_stream_quality");
                            }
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
                            selected = MediaItem.fromUri("https://dummy.website/dfake.mp4");
                            mediaItems = new ArrayList<>();
                        }
                        activity.setMediaItems(mediaItems);
                        mediaItems.add(selected);
                        if (activity.getPlayer() != null) {
                            activity.setMediaItems(activity.validateSources());
                            activity.getPlayer().setPlayWhenReady(activity.getPlayWhenReady());
                        }
                        activity.initPlayer();
                        if (!TextUtils.isEmpty(activity.getSourceUrl())) {
                            BasePlayerActivity.setupWebView(activity);
                        }
                    }
                } catch (Exception exception) {}
                return;
            }
            case 4: {
                Object favorite = this.first;
                BasePlayerActivity activity = (MubPlayerExoActivity) this.second;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                        activity.getFavoriteIcon().setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 5: {
                Object favorite = this.first;
                BasePlayerActivity activity = (MuvPlayerExoActivity) this.second;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                        activity.getFavoriteIcon().setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 6: {
                Object favorite = this.first;
                BasePlayerActivity activity = (VideoPlayerExoActivity) this.second;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                        activity.getFavoriteIcon().setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 7: {
                WebViewBottomSheet sheet = (WebViewBottomSheet) this.first;
                String html = (String) this.second;
                Objects.requireNonNull(sheet);
                String baseUrl = null;
                try {
                    URL url = new URL(sheet.url);
                    baseUrl = url.getProtocol() + "://" + url.getHost();
                } catch (Exception exception) {}
                try {
                    sheet.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                } catch (Exception exception) {}
                return;
            }
            case 8: {
                EntryDetailFragment.RelatedEntriesLoader loader = (EntryDetailFragment.RelatedEntriesLoader) this.first;
                EntryDetailFragment fragment = (EntryDetailFragment) this.second;
                Objects.requireNonNull(loader);
                try {
                    List<CachedEntry> related = loader.findRelatedEntries();
                    if (fragment.isAdded() && !fragment.requireActivity().isFinishing()) {
                        fragment.requireActivity().runOnUiThread(new DispatchTask(loader, related, 4));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 9: {
                EntryTabsFragment.WeakFragmentHolder holder = (EntryTabsFragment.WeakFragmentHolder) this.first;
                EntryTabsFragment target = (EntryTabsFragment) this.second;
                Objects.requireNonNull(holder);
                Object settings = null;
                try {
                    EntryTabsFragment fragment = holder.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        settings = ((AppDatabase) ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().database).categoryDao().getAll();
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new DispatchTask(holder, settings, 6));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 10: {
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
                LiveTvFragment.TabsRefTask loader = (LiveTvFragment.TabsRefTask) this.first;
                LiveTvFragment target = (LiveTvFragment) this.second;
                Objects.requireNonNull(loader);
                Object channels = null;
                try {
                    LiveTvFragment fragment = loader.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        channels = ((AppDatabase) ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().database)
                                .rangedItemDao().getAll();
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
                app.muv.PostDetailFragment.PostLoader loader = (app.muv.PostDetailFragment.PostLoader) this.first;
                app.muv.PostDetailFragment target = (app.muv.PostDetailFragment) this.second;
                Objects.requireNonNull(loader);
                try {
                    Object savedPost = loader.queryPost();
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new DispatchTask(loader, savedPost, 9));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 13: {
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
                RefreshViewModel viewModel = (RefreshViewModel) this.first;
                String key = (String) this.second;
                Objects.requireNonNull(viewModel);
                List<CachedEntry> entries;
                ArrayList<TimedEntry> newEntries;
                try {
                    entries = ((AppDatabase) viewModel.appContainer.database).entryDao().getEntriesByKey(key);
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
                            CachedEntry cached = entries.get(i1);
                            entry = new TimedEntry();
                            entry.feedId = cached.feedId;
                            entry.postId = cached.postId;
                            entry.title = cached.title;
                            entry.author = cached.author;
                            entry.date = cached.date;
                            entry.dateMillis = cached.dateMillis;
                            link = entry.url = cached.url;
                            entry.thumbUrl = cached.thumbUrl;
                            entry.content = cached.content;
                            entry.excerpt = cached.excerpt;
                            entry.isUnread = cached.isUnread;
                            entry.isBookmarked = cached.isBookmarked;
                            entry.feedTitle = cached.feedTitle;
                            entry.isShowInHome = cached.isShowInHome;
                            entry.isVisitWebsite = cached.isVisitWebsite;
                            // The search time orders the results.
                            entry.timestamp = System.currentTimeMillis();
                            dataStore = viewModel.appContainer;
                        } catch (Exception exception) {
                            // an entry that cannot be copied is skipped
                            continue;
                        }
                        boolean exists;
                        try {
                            exists = ((AppDatabase) dataStore.database).groupDao().findGroupByName(link) != null;
                        } catch (Exception exception) {
                            exists = false;
                        }
                        if (!exists) {
                            newEntries.add(entry);
                        }
                    }
                    if (!newEntries.isEmpty()) {
                        ((AppDatabase) viewModel.appContainer.database).groupDao().insertGroupRows(newEntries);
                    }
                } catch (Exception exception) {}
                return;
            }
        }
    }
}
