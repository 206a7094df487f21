/*
 * Fetches posts related to a given post and stores them in the related-post table. doWork reads
 * post_id, is_post_tags and is_load_more from the input data. It loads the module configuration
 * from settings, falling back to an asset file, to get extra post ids, module tag ids and the sort
 * order. It then picks one of four API calls depending on which tag lists are non-empty. After a
 * non-empty successful result it records the page number (load-more only) and calls
 * saveRelatedPosts. saveRelatedPosts derives each entity's fields the same way as
 * MuvPostRecentWorker.updateRecentPosts, but builds new entities and inserts them in one batch.
 * Every failure path returns output data with is_has_failed set to true.
 */
package com.landetec.app.service.wordpress.muv;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.shared.app.AppSettings;
import core.shared.app.data.AppDatabase;
import core.shared.app.data.PostContentParser;
import core.shared.app.data.local.muv.entity.MuvRelatedPostEntity;
import core.shared.app.model.content.ParsedContent;
import core.shared.app.model.content.ParsedMedia;
import core.shared.app.model.module.muv.MuvModuleConfig;
import core.shared.app.network.api.muv.MuvApiClient;
import core.shared.app.util.AssetUtils;
import core.shared.app.util.DateUtils;
import core.shared.app.util.PreferenceUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.google.gson.Gson;

import i.a.h.f_2;
import i.a.h.h_2;
import i.a.i.g_2;
import i.a.i.m;

import j.u;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MuvPostRelatedWorker extends Worker {
    public MuvPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * A new entity is built for every post, whatever rows already exist. A post that throws is
     * left out of the batch. The insert runs once after the loop, so one bad post never stops the
     * others from being saved.
     */
    public final void saveRelatedPosts(AppDatabase appDatabase, List<Post> posts) {
        ArrayList<MuvRelatedPostEntity> relatedPostEntityWPs = new ArrayList<>();
        for (Post post : posts) {
            try {
                MuvRelatedPostEntity relatedPostEntity = new MuvRelatedPostEntity();

                String title = post.title.rendered;

                long dateValue = DateUtils.parseDate(post.date, false);

                String rawContent = post.content.rendered;
                String content = PostContentParser.cleanContent(rawContent);
                String contentData = PostContentParser.extractMetaJson(rawContent);
                // The image precedence matches the recent-post worker: an image in the cleaned
                // content, then a featured URL with an image extension, then the metadata
                // imageUrl.
                String imageUrl = PostContentParser.extractImageUrl(content);

                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String url = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (url.contains(".jpg") || url.contains(".jpeg") ||
                            url.contains(".png") || url.contains(".gif")) {
                        imageUrl = post.featuredMediaUrl;
                    }
                }

                String subtitle = "";
                String aspectRatio = "";
                String audioURL = "";
                boolean hasVideo = false;
                boolean hasAudio = false;

                // Optional JSON metadata embedded in the post content
                if (!TextUtils.isEmpty(contentData)) {
                    try {
                        Gson gson = new Gson();
                        // A parse failure is swallowed by the outer catch, leaving the defaults
                        // above and the cleaned HTML as content.
                        ParsedContent parsedContent = gson.fromJson(contentData, ParsedContent.class);
                        if (parsedContent != null) {

                            // The rendered title takes priority; the metadata title fills it only
                            // when it is empty.
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(parsedContent.title)) {
                                title = parsedContent.title;
                            }

                            if (!TextUtils.isEmpty(parsedContent.subtitle)) {
                                subtitle = parsedContent.subtitle;
                            }

                            ParsedMedia parsedMedia = parsedContent.media;
                            if (parsedMedia != null) {
                                if (!TextUtils.isEmpty(parsedMedia.coverUrl)) {
                                    aspectRatio = parsedMedia.coverUrl;
                                }

                                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(parsedMedia.imageUrl)) {
                                    imageUrl = parsedMedia.imageUrl;
                                }
                                hasVideo = parsedMedia.hasVideo;

                                // hasAudio is true only when a non-empty audio URL exists, whereas
                                // hasVideo is copied directly.
                                if (!TextUtils.isEmpty(parsedMedia.audioUrl)) {
                                    audioURL = parsedMedia.audioUrl;
                                    hasAudio = true;
                                }

                                // The HTML description, once cleaned up, replaces the content when not empty
                                try {
                                    // The description runs through the g_2, m and f_2 calls, and
                                    // its non-empty result replaces content. An exception here
                                    // keeps the cleaned content and the metadata already read.
                                    String str = parsedMedia.description;
                                    if (!TextUtils.isEmpty(str)) {
                                        g_2 parser = g_2.a();
                                        m treeBuilder = parser.a;
                                        f_2 doc = treeBuilder.d(new StringReader(str), "", parser);
                                        for (h_2 e : doc.n0("*")) {
                                            if (e != null && e.f.k && !e.d0()) {
                                                e.E();
                                            }
                                        }
                                        String cleaned = doc.s0().e0();
                                        if (!TextUtils.isEmpty(cleaned)) {
                                            content = cleaned;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // With no metadata cover, the image URL doubles as the cover.
                if (TextUtils.isEmpty(aspectRatio) && !TextUtils.isEmpty(imageUrl)) {
                    aspectRatio = imageUrl;
                }

                // Ids are joined with commas, e.g. [4, 9] gives "4,9"; a null or empty list gives
                // an empty string.
                List<Integer> catIds = post.categories;
                StringBuilder categoryIds = new StringBuilder();
                if (catIds != null && !catIds.isEmpty()) {
                    String result = TextUtils.join(",", catIds);
                    categoryIds.append(result);
                }

                List<Integer> tagIds = post.tags;
                StringBuilder tagsBuilder = new StringBuilder();
                if (tagIds != null && !tagIds.isEmpty()) {
                    String result = TextUtils.join(",", tagIds);
                    tagsBuilder.append(result);
                }

                // The entity is new, so the server id has to be copied into postId here.
                relatedPostEntity.postId = post.id;
                relatedPostEntity.title = title;
                relatedPostEntity.date = post.date;
                relatedPostEntity.dateMillis = dateValue;
                relatedPostEntity.content = content;
                relatedPostEntity.format = post.format;
                relatedPostEntity.subtitle = subtitle;
                relatedPostEntity.coverUrl = aspectRatio;
                relatedPostEntity.imageUrl = imageUrl;
                relatedPostEntity.thumbnailUrl = imageUrl;
                relatedPostEntity.audioUrl = audioURL;
                relatedPostEntity.contentData = contentData;
                relatedPostEntity.link = post.link;
                relatedPostEntity.categoryIds = categoryIds.toString();
                relatedPostEntity.tagIds = tagsBuilder.toString();
                relatedPostEntity.hasVideo = (hasVideo) ? 1 : 0;
                relatedPostEntity.hasAudio = (hasAudio) ? 1 : 0;
                // cachedAt holds the moment this entity was built, in epoch milliseconds.
                relatedPostEntity.cachedAt = System.currentTimeMillis();

                relatedPostEntityWPs.add(relatedPostEntity);
            } catch (Exception ignored) {
            }
        }

        // An empty batch skips the DAO call entirely.
        if (!relatedPostEntityWPs.isEmpty()) {
            appDatabase.database.relatedMuvPostDao().insertAll(relatedPostEntityWPs);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        // Output data returned with every failure
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("is_has_failed", true);
        Data failedEventData = new Data(resultData);
        Data.toByteArrayInternal(failedEventData);

        try {
            AppDatabase appDatabase = ((MyApplication) context).getAppDatabase();
            // is_load_more defaults to false, which means the first page is requested.
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            int limitedCount = AppSettings.getMuvRelatedPostLimit();

            String postIDs = "";
            String tagIDs = "";
            String orderBy = "date";

            // A missing post_id becomes 0 and is sent as the string "0".
            String postsID = String.valueOf(getInputData().getInt("post_id", 0));
            // This may be null; TextUtils.isEmpty treats null as empty, so the tag-less calls are
            // used.
            String tagNames = getInputData().getString("is_post_tags");

            // A first load asks for page 1. Load-more reads the stored page (default 1) and adds
            // one, so a stored 3 requests page 4.
            int page = 1;
            if (isLoadMore) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                int currentPage = preferences.getInt("current_muv_page_number_related", 1);
                page = currentPage + 1;
            }

            // The module JSON from settings is preferred; the asset file is read only when that is
            // empty.
            String jsonModule = AppSettings.getMuvModuleJson();
            if (TextUtils.isEmpty(jsonModule)) {
                jsonModule = AssetUtils.readAssetText(context,
                        "module_muv.json");
            }

            if (!TextUtils.isEmpty(jsonModule)) {
                Gson gson = new Gson();
                MuvModuleConfig moduleData = gson.fromJson(jsonModule, MuvModuleConfig.class);
                // Module post ids replace the empty default only when the module provides them.
                if (!TextUtils.isEmpty(moduleData.postIds)) {
                    postIDs = moduleData.postIds;
                }
                // Module tag ids are taken only when the input supplied no post tags.
                if (!TextUtils.isEmpty(moduleData.tagIds) && TextUtils.isEmpty(tagNames)) {
                    tagIDs = moduleData.tagIds;
                }
                // orderBy is always overwritten once module JSON exists, so "date" holds only when
                // neither source has JSON. If the field is absent from the JSON, Gson leaves it
                // null.
                orderBy = moduleData.orderBy;
            }

            u<List<Post>> response;
            // The endpoint is chosen by which of tagNames and tagIDs are non-empty. The plain
            // getRelated call is used when both are empty.
            if (!TextUtils.isEmpty(tagNames)) {
                if (!TextUtils.isEmpty(tagIDs)) {
                    response = MuvApiClient.getApi(context).getRelatedByPostTagsAndModuleTags(
                            tagNames, postsID, postIDs, tagIDs, orderBy, page, limitedCount).execute();
                } else {
                    response = MuvApiClient.getApi(context).getRelatedByPostTags(
                            tagNames, postsID, postIDs, orderBy, page, limitedCount).execute();
                }
            } else {
                if (!TextUtils.isEmpty(tagIDs)) {
                    response = MuvApiClient.getApi(context).getRelatedByModuleTags(
                            postsID, postIDs, tagIDs, orderBy, page, limitedCount).execute();
                } else {
                    response = MuvApiClient.getApi(context).getRelated(
                            postsID, postIDs, orderBy, page, limitedCount).execute();
                }
            }

            // Unlike the recent-post worker, a null or empty b list counts as a failure here, as
            // does a false a().
            if (response.a()) {
                List<Post> posts = response.b;
                if (posts != null && !posts.isEmpty()) {
                    if (isLoadMore) {
                        // The stored page advances only when a load-more request actually returns
                        // posts.
                        PreferenceUtils.setMuvRelatedPageNumber(context, page);
                    }

                    saveRelatedPosts(appDatabase, posts);
                } else {
                    return Result.failure(failedEventData);
                }
            } else {
                return Result.failure(failedEventData);
            }
        } catch (Exception ignored) {
            // Any exception, from the context cast, JSON parsing or the API call, ends in the same
            // failure output.
            return Result.failure(failedEventData);
        }

        // Success can still mean fewer rows than posts, because saveRelatedPosts drops posts that
        // throw.
        return Result.success();
    }
}
