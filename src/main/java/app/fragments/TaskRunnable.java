package app.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import checks.NullChecks;

import clientsource.ClientChannel;

import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.network.Callback;
import com.smaato.sdk.core.network.Response;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.NativeAdResponse;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.video.vast.player.VastVideoPlayerPresenter;
import com.verizon.ads.Logger;
import com.verizon.ads.VideoPlayer;
import com.verizon.ads.verizonnativecontroller.VerizonNativeVideoComponent;

import compat.ColorLoader;

import config.RemoteConfig;

import decoder.DecoderStats;

import app.detail.BasePlayerActivity;

import app.dialogs.WebViewBottomSheet;

import dispatch.ResultCallback;

import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntryTabsFragment;

import app.related2.PostFavoriteFragment;

import certificates.HttpClient;

import media.ContextChannel;
import media.DataChannel;
import media.HttpChannel;

import app.model3.CachedEntry;
import app.model3.TimedEntry;

import mubdata.CacheEntry;

import muv.MuvDetailFragment;

import muvdata.SavedPost;

import network.HttpClients;

import playback.RendererListener;

import player.MediaFormat;
import player.PlayerException;
import player.PlayerInternals;
import player.PlaylistEntry;
import player.QueuedMessage;

import playerutil.DeviceInfo;
import playerutil.PlayerLog;

import app.related.LiveTvFragment;
import related.PostDetailFragment;

import app.repository.AppDataStore;

import resources.DrawableLoader;

import app.model4.TextEntityD;

import app.viewmodel.RefreshViewModel;

import java.net.CookieManager;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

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
            case 0: {
                StrictModeRules.Policy policy = (StrictModeRules.Policy) this.first;
                FragmentException violation = (FragmentException) this.second;
                NullChecks.checkParameter(policy, "$policy");
                NullChecks.checkParameter(violation, "$violation");
                policy.listener.onViolation(violation);
                return;
            }
            case 1: {
                ResultCallback callback = (ResultCallback) this.first;
                String result = (String) this.second;
                callback.listener.onResult(result, new ArrayList<>(0));
                return;
            }
            case 2: {
                BasePlayerActivity activity = (BasePlayerActivity) this.first;
                PlaylistEntry entry = (PlaylistEntry) this.second;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                activity.addSource(entry, true);
                return;
            }
            case 3: {
                BasePlayerActivity.SourceLoader loader = (BasePlayerActivity.SourceLoader) this.first;
                List<PlaylistEntry> sources = (List<PlaylistEntry>) this.second;
                Objects.requireNonNull(loader);
                try {
                    BasePlayerActivity activity = loader.activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        ViewGroup bufferLayout = activity.bufferLayoutView;
                        if (bufferLayout != null) {
                            bufferLayout.setVisibility(8);
                        }
                        if (!TextUtils.isEmpty(loader.cookie)) {
                            activity.cookies = loader.cookie;
                        }
                        DataChannel.Factory factory;
                        if (TextUtils.isEmpty(loader.cookie) && activity.headers.isEmpty()) {
                            HttpChannel.Factory httpFactory = new HttpChannel.Factory();
                            httpFactory.connectTimeoutMs = 8000;
                            httpFactory.readTimeoutMs = 8000;
                            httpFactory.allowCrossProtocolRedirects = true;
                            factory = new ContextChannel.Factory(activity, httpFactory);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("x_is_trust_all_certs", activity.trustAllCerts);
                            bundle.putStringArrayList("x_headers", activity.headers);
                            bundle.putString("x_cookie", loader.cookie);
                            HttpClient client = HttpClients.fromBundle(bundle);
                            factory = new ClientChannel.Factory(client);
                        }
                        activity.adsConfig = factory;
                        PlaylistEntry selected;
                        List<PlaylistEntry> mediaItems;
                        if (sources != null && !sources.isEmpty()) {
                            ArrayList<PlaylistEntry> qualityItems = new ArrayList<>();
                            activity.qualityItems = qualityItems;
                            qualityItems.addAll(sources);
                            String quality = PreferenceManager.getDefaultSharedPreferences(activity)
                                    .getString("default_stream_quality", "");
                            if (TextUtils.isEmpty(quality)) {
                                quality = RemoteConfig.getInstance().getString("default_stream_quality");
                            }
                            int index = 0;
                            if (!TextUtils.isEmpty(quality)) {
                                for (int i1 = 0; i1 < sources.size(); i1++) {
                                    PlaylistEntry.StreamInfo streamInfo = sources.get(i1).streamInfo;
                                    if (streamInfo != null) {
                                        Object label = streamInfo.label;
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
                            selected = PlaylistEntry.create("https://dummy.website/dfake.mp4");
                            mediaItems = new ArrayList<>();
                        }
                        activity.mediaItems = mediaItems;
                        mediaItems.add(selected);
                        if (activity.player != null) {
                            activity.mediaItems = activity.getCurrentSources();
                            activity.player.setPlayWhenReady(activity.playWhenReady);
                        }
                        activity.initPlayer();
                        if (!TextUtils.isEmpty(activity.sourceUrl)) {
                            BasePlayerActivity.initWebView(activity);
                        }
                    }
                } catch (Exception exception) {}
                return;
            }
            case 4: {
                CacheEntry favorite = (CacheEntry) this.first;
                BasePlayerActivity activity = (MubPlayerExoActivity) this.second;
                int defaultFlag = MubPlayerExoActivity.DEFAULT_FLAG;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ColorLoader.getColor(activity, android.R.color.white));
                        activity.favoriteIcon.setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 5: {
                SavedPost favorite = (SavedPost) this.first;
                BasePlayerActivity activity = (MuvPlayerExoActivity) this.second;
                int defaultFlag = MuvPlayerExoActivity.DEFAULT_FLAG;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ColorLoader.getColor(activity, android.R.color.white));
                        activity.favoriteIcon.setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 6: {
                TextEntityD favorite = (TextEntityD) this.first;
                BasePlayerActivity activity = (VideoPlayerExoActivity) this.second;
                int defaultIndex = VideoPlayerExoActivity.defaultIndex;
                try {
                    Drawable drawable;
                    if (favorite != null) {
                        drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
                    }
                    if (drawable != null) {
                        drawable.setTint(ColorLoader.getColor(activity, android.R.color.white));
                        activity.favoriteIcon.setImageDrawable(drawable);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 7: {
                WebViewBottomSheet sheet = (WebViewBottomSheet) this.first;
                String html = (String) this.second;
                int defaultStyle = WebViewBottomSheet.DEFAULT_STYLE;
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
                        fragment.requireActivity().runOnUiThread(new UiTaskRunnable(loader, related, 4));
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
                        settings = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().getSettings();
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new UiTaskRunnable(holder, settings, 6));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 10: {
                PostDetailFragment.PostLoader loader = (PostDetailFragment.PostLoader) this.first;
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
                        target.requireActivity().runOnUiThread(new UiTaskRunnable(loader, post, 7));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 11: {
                LiveTvFragment.ChannelLoader loader = (LiveTvFragment.ChannelLoader) this.first;
                LiveTvFragment target = (LiveTvFragment) this.second;
                Objects.requireNonNull(loader);
                Object channels = null;
                try {
                    LiveTvFragment fragment = loader.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        channels = ((AppDatabase) ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().store)
                                .getChannelDao().getAll();
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new UiTaskRunnable(loader, channels, 8));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 12: {
                MuvDetailFragment.SavedPostLoader loader = (MuvDetailFragment.SavedPostLoader) this.first;
                MuvDetailFragment target = (MuvDetailFragment) this.second;
                Objects.requireNonNull(loader);
                try {
                    SavedPost savedPost = loader.loadSavedPost();
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new UiTaskRunnable(loader, savedPost, 9));
                    }
                } catch (Exception exception) {}
                return;
            }
            case 13: {
                PostFavoriteFragment.FavoriteLoader loader = (PostFavoriteFragment.FavoriteLoader) this.first;
                PostFavoriteFragment target = (PostFavoriteFragment) this.second;
                Objects.requireNonNull(loader);
                Object favorite = null;
                try {
                    PostFavoriteFragment fragment = loader.fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        favorite = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository()
                                .findFavorite(loader.args.getString("post_id"));
                    }
                } catch (Exception exception) {}
                try {
                    if (target.isAdded() && !target.requireActivity().isFinishing()) {
                        target.requireActivity().runOnUiThread(new UiTaskRunnable(loader, favorite, 11));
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
                    entries = ((AppDatabase) viewModel.appContainer.store).getEntryDao().getEntriesByKey(key);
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
                            entry.id = cached.id;
                            entry.title = cached.title;
                            entry.source = cached.source;
                            entry.sourceIcon = cached.sourceIcon;
                            entry.category = cached.category;
                            entry.description = cached.description;
                            entry.content = cached.content;
                            entry.imageUrl = cached.imageUrl;
                            entry.pubDate = cached.pubDate;
                            entry.timestamp = System.currentTimeMillis();
                            link = entry.link = cached.link;
                            entry.author = cached.author;
                            entry.videoUrl = cached.videoUrl;
                            entry.type = cached.type;
                            entry.module = cached.module;
                            entry.extra = cached.extra;
                            dataStore = viewModel.appContainer;
                        } catch (Exception exception) {
                            // an entry that cannot be copied is skipped
                            continue;
                        }
                        boolean exists;
                        try {
                            exists = ((AppDatabase) dataStore.store).getRecentDao().findByLink(link) != null;
                        } catch (Exception exception) {
                            exists = false;
                        }
                        if (!exists) {
                            newEntries.add(entry);
                        }
                    }
                    if (!newEntries.isEmpty()) {
                        ((AppDatabase) viewModel.appContainer.store).getRecentDao().insertAll(newEntries);
                    }
                } catch (Exception exception) {}
                return;
            }
            case 15: {
                PlayerInternals internals = (PlayerInternals) this.first;
                QueuedMessage message = (QueuedMessage) this.second;
                Objects.requireNonNull(internals);
                try {
                    internals.deliverMessage(message);
                    return;
                } catch (PlayerException playerException) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", playerException);
                    throw new RuntimeException(playerException);
                }
            }
            case 16: {
                RendererListener.Dispatcher dispatcher = (RendererListener.Dispatcher) this.first;
                DecoderStats stats = (DecoderStats) this.second;
                Objects.requireNonNull(dispatcher);
                // takes the lock once so the latest stats are visible to this thread
                synchronized (stats) {}
                RendererListener listener = dispatcher.listener;
                int apiLevel = DeviceInfo.apiLevel;
                listener.report(stats);
                return;
            }
            case 17: {
                com.google.android.exoplayer2.drm.b_2.e reference = (com.google.android.exoplayer2.drm.b_2.e) this.first;
                MediaFormat format = (MediaFormat) this.second;
                com.google.android.exoplayer2.drm.b_2 manager = reference.this$0;
                if (manager.p != 0 && !reference.c) {
                    Looper looper = manager.t;
                    Objects.requireNonNull(looper);
                    reference.b = manager.e(looper, reference.a, format, false);
                    reference.this$0.n.add(reference);
                }
                return;
            }
            case 18: {
                com.google.android.exoplayer2.drm.e.a_2 event = (com.google.android.exoplayer2.drm.e.a_2) this.first;
                ((com.google.android.exoplayer2.drm.e) this.second).o0(event.a, event.b);
                return;
            }
            case 19:
                AppBackgroundAwareHandler.b((AppBackgroundAwareHandler) this.first, (Runnable) this.second);
                return;
            case 20: {
                com.smaato.sdk.core.network.h_2 call = (com.smaato.sdk.core.network.h_2) this.first;
                Callback cb = (Callback) this.second;
                Objects.requireNonNull(call);
                Response response;
                try {
                    response = call.call();
                } catch (Exception exception) {
                    cb.onFailure(call, call.c(exception));
                    return;
                }
                try {
                    try {
                        cb.onResponse(call, response);
                    } catch (Throwable throwable) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            throwable.addSuppressed(closeError);
                        }
                        throw throwable;
                    }
                    response.close();
                } catch (Exception exception) {
                    cb.onFailure(call, call.c(exception));
                }
                return;
            }
            case 21:
                Threads.b((Runnable) this.first, (AtomicBoolean) this.second);
                return;
            case 22:
                NativeAdRepository.b((Consumer) this.first, (NativeAdResponse) this.second);
                return;
            case 23:
                VastVideoPlayerPresenter.e((VastVideoPlayerPresenter) this.first, (UrlLauncher) this.second);
                return;
            default: {
                VerizonNativeVideoComponent component = (VerizonNativeVideoComponent) this.first;
                VideoPlayer videoPlayer = (VideoPlayer) this.second;
                Logger logger = VerizonNativeVideoComponent.D;
                Objects.requireNonNull(component);
                component.u = videoPlayer.getDuration();
                com.verizon.ads.verizonnativecontroller.e task = new com.verizon.ads.verizonnativecontroller.e(component, 2);
                if (component.s != null) {
                    task.run();
                } else {
                    component.n.add(task);
                }
                return;
            }
        }
    }
}
