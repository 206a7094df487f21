package app.seed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.landetec.app.db.AppDatabase;

import app.config.model.CategoryConfig;
import app.config.model.FeedConfig;
import app.config.model.Provider;
import app.config.model.RootConfig;
import app.config2.SiteConfig;
import app.config3.KindConfig;
import app.config3.VideoSettings;
import app.config3.YoutubeSettings;
import app.model3.EntryState;
import app.model3.FeedSource;
import model.CategoryItem;
import model.RangedItem;
import model.SubModuleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the module JSON files (assets module_*.json, or the same JSON from remote config) into
 * rows: the feeds with their categories, and the tabs of the video, mub and muv modules.
 */
public final class Dispatchers {

    private Dispatchers() {
    }

    /**
     * Parses module_feeds.json. The category table is replaced by the file's categories here, since
     * each feed needs the row id of its category; the feeds come back unsaved, for the caller to
     * insert.
     */
    public static List<FeedSource> buildFeeds(Context context, AppDatabase db, String json) {
        RootConfig root = new Gson().fromJson(json, RootConfig.class);
        List<FeedSource> feeds = new ArrayList<>();
        db.categoryDao().deleteAll();
        if (root == null || root.defaultsFeeds == null) {
            return feeds;
        }
        int orderNum = 0;
        for (Provider provider : root.defaultsFeeds) {
            if (provider.categories == null) {
                continue;
            }
            for (CategoryConfig category : provider.categories) {
                EntryState state = new EntryState();
                state.title = category.title;
                state.position = category.isExpanded ? 1 : 0;
                state.count = orderNum++;
                int categoryId = (int) db.categoryDao().insert(state);
                if (category.feeds == null) {
                    continue;
                }
                for (FeedConfig feed : category.feeds) {
                    FeedSource source = new FeedSource();
                    source.categoryId = categoryId;
                    source.title = feed.name;
                    source.feedUrl = feed.url;
                    source.siteUrl = feed.web;
                    source.googleBlogId = feed.googleBlogId;
                    source.orderBy = feed.orderBy;
                    source.maxResults = feed.maxResults;
                    source.isJson = feed.isJson ? 1 : 0;
                    source.isFetch = feed.isFetch ? 1 : 0;
                    source.isNotify = feed.isNotify ? 1 : 0;
                    source.isSearch = feed.isSearch ? 1 : 0;
                    source.isShowInHome = feed.isShowInHome ? 1 : 0;
                    source.isVisitWebsite = feed.isVisitWeb ? 1 : 0;
                    feeds.add(source);
                }
            }
        }
        return feeds;
    }

    /**
     * Parses module_video.json into video_module rows: the enabled categories of sub_module_video
     * and the enabled YouTube kinds of sub_module_youtube. A new kind whose id starts with "UC" (a
     * channel id) is flagged as a channel; a kind already stored keeps the title and channel flag
     * that YoutubeKindDetailWorker fetched for it.
     */
    public static List<SubModuleItem> buildVideo(Context context, AppDatabase db, String json) {
        app.config3.RootConfig root = new Gson().fromJson(json, app.config3.RootConfig.class);
        List<SubModuleItem> items = new ArrayList<>();
        if (root == null || root.module == null) {
            return items;
        }
        VideoSettings video = root.module.video;
        if (video != null && video.categories != null) {
            for (app.config3.CategoryConfig category : video.categories) {
                if (!category.isEnabled) {
                    continue;
                }
                SubModuleItem item = new SubModuleItem();
                item.subType = "sub_module_video";
                item.catId = category.catId;
                item.title = category.title;
                item.url = video.url;
                item.orderBy = category.orderBy;
                item.sortOrder = category.order;
                items.add(item);
            }
        }
        YoutubeSettings youtube = root.module.youtube;
        if (youtube != null && youtube.kinds != null) {
            for (KindConfig kind : youtube.kinds) {
                if (!kind.isEnabled) {
                    continue;
                }
                SubModuleItem item = new SubModuleItem();
                item.subType = "sub_module_youtube";
                item.catId = kind.kindId;
                item.title = kind.title;
                item.sortOrder = kind.order;
                item.channelFlag = kind.kindId != null && kind.kindId.startsWith("UC") ? 1 : 0;
                SubModuleItem stored = db.youtubeVideoDao().getYoutubeByUniqueId(kind.kindId);
                if (stored != null) {
                    item.title = stored.title;
                    item.channelFlag = stored.channelFlag;
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Parses module_mub.json into mub_module rows, one per enabled category of the site.
     */
    public static List<RangedItem> buildMub(Context context, String json) {
        SiteConfig site = new Gson().fromJson(json, SiteConfig.class);
        List<RangedItem> items = new ArrayList<>();
        if (site == null || site.categories == null) {
            return items;
        }
        for (app.config2.CategoryConfig category : site.categories) {
            if (!category.enabled) {
                continue;
            }
            RangedItem item = new RangedItem();
            item.catId = category.categoryId;
            item.title = category.title;
            item.url = site.url;
            item.orderBy = category.orderBy;
            item.sortOrder = category.order;
            items.add(item);
        }
        return items;
    }

    /**
     * Parses module_muv.json into muv_module rows, one per enabled category of the site.
     */
    public static List<CategoryItem> buildMuv(Context context, String json) {
        SiteConfig site = new Gson().fromJson(json, SiteConfig.class);
        List<CategoryItem> items = new ArrayList<>();
        if (site == null || site.categories == null) {
            return items;
        }
        for (app.config2.CategoryConfig category : site.categories) {
            if (!category.enabled) {
                continue;
            }
            CategoryItem item = new CategoryItem();
            item.catId = category.categoryId;
            item.title = category.title;
            item.url = site.url;
            item.orderBy = category.orderBy;
            item.sortOrder = category.order;
            items.add(item);
        }
        return items;
    }

    /**
     * Stores the module's site as the base URL of its API: under "blogger_<module>_api_base_url"
     * when the config names a blog, else under "wp_<module>_api_base_url" (the WordPress clients
     * build on it); the other key is emptied. The deep link and notification code match link hosts
     * against both. The remote-config import calls it for each module JSON it stores.
     */
    public static void storeApiBaseUrl(Context context, String module, String url, String blogId) {
        boolean isBlogger = blogId != null && !TextUtils.isEmpty(blogId.trim());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("blogger_" + module + "_api_base_url", isBlogger ? url : "")
                .putString("wp_" + module + "_api_base_url", isBlogger ? "" : url)
                .apply();
    }
}
