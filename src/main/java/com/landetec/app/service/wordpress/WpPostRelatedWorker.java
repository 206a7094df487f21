/*
 * Background job that fetches one page of posts related to a given post and inserts them into the
 * local related-post table. doWork reads the input keys post_id, is_post_categories, is_post_tags
 * and is_load_more, and works out the page number from a stored counter. It then builds a
 * comma-joined list of categories to exclude from the module settings that match the saved base
 * URL, chooses one of four client calls, and passes a non-empty result to savePosts. savePosts
 * turns each Post into a PostRecord and writes the batch with a single insertAll call.
 */
package com.landetec.app.service.wordpress;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.common.app.AppSettings;
import core.common.app.data.AppDatabase;
import core.common.app.data.PostContentParser;
import core.common.app.data.local.entity.PostRecord;
import core.common.app.model.content.ParsedContent;
import core.common.app.model.content.ParsedMedia;
import core.common.app.model.module.mub.ModuleMubSettings;
import core.common.app.model.module.muv.ModuleMuvSettings;
import core.common.app.model.module.video.ModuleVideoResponse;
import core.common.app.model.module.video.ModuleVideoSettings;
import core.common.app.network.wordpress.WpApiClient;
import core.common.app.util.AssetUtils;
import core.common.app.util.DateUtils;
import core.common.app.util.PreferenceUtils;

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
import java.util.List;
import java.util.Locale;

/**
 * Fetches posts related to a post (by category or tag) and stores them locally.
 */
public class WpPostRelatedWorker extends Worker {

    public WpPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns Success only when the request succeeds and returns at least one post. An
     * unsuccessful response, a null or empty list, or any exception thrown here returns Failure
     * carrying failureData. savePosts swallows its own per-post errors, so a page where every post
     * fails conversion still ends as Success.
     */
    @NonNull
    @Override
    public Result doWork() {
        // Built before the try block so that the two early failure returns and the catch block all
        // report the same is_has_failed output.
        Data failureData = new Data.Builder().putBoolean("is_has_failed", true).build();
        Context context = getApplicationContext();
        try {
            // If the application object is not MyApplication, the cast throws ClassCastException,
            // which the outer catch turns into Failure.
            MyApplication app = (MyApplication) context;
            AppDatabase database = app.getAppDatabase();

            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int perPage = AppSettings.getRelatedPostsPerPage();
            // A first load always requests page 1. A load-more requests the stored page plus one,
            // so a stored 3 gives page 4. With nothing stored, the default of 1 makes the first
            // load-more fetch page 2.
            int page = 1;

            if (isLoadMore) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                int currentPage = preferences.getInt("current_wp_page_number_related", 1);
                page = currentPage + 1;
            }

            // A missing post_id falls back to 0 and is sent as the string "0".
            String postId = String.valueOf(getInputData().getInt("post_id", 0));
            String postCategories  = getInputData().getString("is_post_categories");
            String postTags  = getInputData().getString("is_post_tags");
            String excludeCategories;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String httpUrl = preferences.getString("wp_api_base_url", "");
            // excludeCategories starts empty and is only filled when the post has no tags. When
            // tags are present, each module block below leaves it unchanged.
            excludeCategories = "";
            // The three module checks are independent ifs. If the saved base URL equals more than
            // one module URL, their lists are joined in the order video, mub, muv; for example,
            // video "5,6" followed by mub "9" gives "5,6,9".
            if (httpUrl.equals(PreferenceUtils.getVideoApiBaseUrl(context))) {
                ModuleVideoSettings moduleVideo = null;
                // Stored module JSON takes precedence. The bundled module_video.json asset is read
                // only when the stored text is empty.
                String data = AppSettings.getModuleVideoJson();
                if (TextUtils.isEmpty(data)) {
                    data = AssetUtils.readAssetFile(context, "module_video.json");
                }
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ModuleVideoResponse response = gson.fromJson(data, ModuleVideoResponse.class);
                    moduleVideo = response.data.settings;
                    // When the JSON parses but yields no settings, the asset is parsed again as a
                    // second source before giving up on video exclusions.
                    if (moduleVideo == null) {
                        String jsonString = AssetUtils.readAssetFile(context, "module_video.json");
                        if (!TextUtils.isEmpty(jsonString)) {
                            moduleVideo = gson.fromJson(jsonString, ModuleVideoResponse.class).data.settings;
                        }
                    }
                }
                if (moduleVideo != null) {
                    String videoNotIn = moduleVideo.notInCategories;
                    if (!TextUtils.isEmpty(videoNotIn)) {
                        if (TextUtils.isEmpty(postTags)) {
                            excludeCategories = videoNotIn;
                        }
                    }
                }
            }
            // Unlike the video block, this JSON is parsed directly into ModuleMubSettings. Its
            // list is appended after any video exclusions, with a comma only when something is
            // already there.
            if (httpUrl.equals(PreferenceUtils.getMubApiBaseUrl(context))) {
                String data = AppSettings.getModuleMubJson();
                if (TextUtils.isEmpty(data)) {
                    data = AssetUtils.readAssetFile(context, "module_mub.json");
                }
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ModuleMubSettings moduleMub = gson.fromJson(data, ModuleMubSettings.class);
                    String mubNotIn = moduleMub.notInCategories;
                    if (!TextUtils.isEmpty(mubNotIn)) {
                        if (TextUtils.isEmpty(postTags)) {
                            if (!TextUtils.isEmpty(excludeCategories)) {
                                excludeCategories = excludeCategories + "," + mubNotIn;
                            } else {
                                excludeCategories = mubNotIn;
                            }
                        }
                    }
                }
            }
            // Same pattern as the mub block, using module_muv.json as the fallback. Its list is
            // appended last.
            if (httpUrl.equals(PreferenceUtils.getMuvApiBaseUrl(context))) {
                String data = AppSettings.getModuleMuvJson();
                if (TextUtils.isEmpty(data)) {
                    data = AssetUtils.readAssetFile(context, "module_muv.json");
                }
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ModuleMuvSettings moduleMuv = gson.fromJson(data, ModuleMuvSettings.class);
                    String muvNotIn = moduleMuv.notInCategories;
                    if (!TextUtils.isEmpty(muvNotIn)) {
                        if (TextUtils.isEmpty(postTags)) {
                            if (!TextUtils.isEmpty(excludeCategories)) {
                                excludeCategories = excludeCategories + "," + muvNotIn;
                            } else {
                                excludeCategories = muvNotIn;
                            }
                        }
                    }
                }
            }

            WpApiClient.instance = null;

            u response;
            // The presence of tags chooses between the by-tags and plain calls, and a non-empty
            // exclusion list chooses the Excluding form. All four variants sort by "date" and
            // share the same page and perPage.
            if (!TextUtils.isEmpty(postTags)) {
                if (!TextUtils.isEmpty(excludeCategories)) {
                    response = WpApiClient.getInstance(context).getRelatedPostsByTagsExcluding(postTags, postId, postCategories, excludeCategories, "date", page, perPage).execute();
                } else {
                    response = WpApiClient.getInstance(context).getRelatedPostsByTags(postTags, postId, postCategories, "date", page, perPage).execute();
                }
            } else {
                if (!TextUtils.isEmpty(excludeCategories)) {
                    response =
                            WpApiClient.getInstance(context).getRelatedPostsExcluding(postId, postCategories, excludeCategories, "date", page, perPage).execute();
                } else {
                    response =
                            WpApiClient.getInstance(context).getRelatedPosts(postId, postCategories, "date", page, perPage).execute();
                }
            }
            if (response.a()) {
                List<Post> posts = (List<Post>) response.b;
                if (posts != null && !posts.isEmpty()) {
                    // Save this page number for next time
                    if (isLoadMore) {
                        // Only a non-empty load-more page records its page number, so an empty or
                        // failed page leaves the stored value where it was and the same page is
                        // requested next time.
                        PreferenceUtils.setRelatedPageNumber(context, page);
                    }
                    savePosts(database, posts);
                } else {
                    // An empty page, which includes running past the last page of results, is
                    // reported as a failure with is_has_failed set.
                    return new Result.Failure(failureData);
                }
            } else {
                return new Result.Failure(failureData);
            }
        } catch (Exception e) {
            return new Result.Failure(failureData);
        }
        return new Result.Success();
    }

    /**
     * Converts each Post to a PostRecord and inserts all of them in one DAO call. A post that
     * throws during conversion, such as one with a null title or content object, is skipped
     * silently while the others are kept. Nothing is written when the list is empty or every post
     * fails.
     */
    public final void savePosts(AppDatabase dbClient, List<Post> posts) {
        List<PostRecord> postRecordList = new ArrayList<>();
        for (Post item : posts) {
            try {
                PostRecord postRecord = new PostRecord();

                String postTitle = item.title.rendered;
                String postCreatedDate = item.date;
                long postTimestamp = DateUtils.parseDate(postCreatedDate, false);
                // The cleaned HTML is the default stored content. The meta JSON on the next line
                // is extracted from the raw rendered HTML, not the cleaned copy.
                String postContentHtml = PostContentParser.cleanContent(item.content.rendered);

                String postJson =
                        PostContentParser.extractMetaJson(item.content.rendered);

                // Despite its name, postDescription carries an image URL and is stored as both
                // imageUrl and originalImageUrl. It is taken first from the cleaned content, then
                // from the featured media URL, and finally from the meta JSON's media.imageUrl.
                String postDescription = PostContentParser.extractImageUrl(postContentHtml);
                if (TextUtils.isEmpty(postDescription) && !TextUtils.isEmpty(item.featuredMediaUrl)) {
                    // Locale.US keeps the lowercasing independent of the device locale. The
                    // extension test matches anywhere in the URL, so ".../a.JPG?x=1" passes.
                    String lowercaseStr = item.featuredMediaUrl.toLowerCase(Locale.US);
                    if (lowercaseStr.contains(".jpg") ||
                            lowercaseStr.contains(".jpeg") ||
                            lowercaseStr.contains(".png") ||
                            lowercaseStr.contains(".gif")) {
                        postDescription = item.featuredMediaUrl;
                    }
                }

                String postExcerpt = "";
                String postThumbnail = "";
                String postLargeThumbnail = "";
                String postContent = postContentHtml;
                boolean postYoutube = false;
                boolean hasGallery = false;
                // Meta JSON values only fill gaps or replace defaults. The title is used only when
                // the rendered title is empty, and the excerpt and thumbnail are used only when
                // they are non-empty.
                if (!TextUtils.isEmpty(postJson)) {
                    try {
                        Gson gson = new Gson();
                        ParsedContent result = gson.fromJson(postJson, ParsedContent.class);
                        if (result != null) {
                            if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(result.title)) {
                                postTitle = result.title;
                            }
                            if (!TextUtils.isEmpty(result.excerpt)) {
                                postExcerpt = result.excerpt;
                            }
                            ParsedMedia media = result.media;
                            if (media != null) {
                                if (!TextUtils.isEmpty(media.thumbnail)) {
                                    postThumbnail = media.thumbnail;
                                }
                                if (TextUtils.isEmpty(postDescription) && !TextUtils.isEmpty(media.imageUrl)) {
                                    postDescription = media.imageUrl;
                                }
                                postYoutube = media.youtube;
                                if (!TextUtils.isEmpty(media.largeThumbnail)) {
                                    postLargeThumbnail = media.largeThumbnail;
                                    // hasGallery is true exactly when a non-empty large thumbnail
                                    // is present.
                                    hasGallery = true;
                                }
                                String mediaHtml = media.contentHtml;
                                if (!TextUtils.isEmpty(mediaHtml)) {
                                    try {
                                        // Parse the HTML, remove elements failing the tag/content check and keep the body markup
                                        g_2 parser = g_2.a();
                                        m treeBuilder = parser.a;
                                        f_2 document = treeBuilder.d(new StringReader(mediaHtml), "", parser);
                                        for (h_2 element : document.n0("*")) {
                                            if (element != null && element.f.k && !element.d0()) {
                                                element.E();
                                            }
                                        }
                                        mediaHtml = document.s0().e0();
                                    } catch (Exception e) {
                                        mediaHtml = "";
                                    }
                                }
                                // If the cleanup produced an empty string or threw, the cleaned
                                // post HTML stays as the content.
                                if (!TextUtils.isEmpty(mediaHtml)) {
                                    postContent = mediaHtml;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Malformed meta JSON resets the derived fields to their defaults.
                        // postTitle and postDescription are not reset here, so values already
                        // taken from the JSON before the exception are kept.
                        postExcerpt = "";
                        postThumbnail = "";
                        postLargeThumbnail = "";
                        postContent = postContentHtml;
                        postYoutube = false;
                        hasGallery = false;
                    }
                }

                // With no thumbnail from the meta JSON, the image URL chosen above serves as the
                // thumbnail.
                if (TextUtils.isEmpty(postThumbnail) && !TextUtils.isEmpty(postDescription)) {
                    postThumbnail = postDescription;
                }

                String postCategories = "";
                if (item.categories != null && !item.categories.isEmpty()) {
                    // Category and tag lists are stored as comma-joined strings, so [3, 7] becomes
                    // "3,7". A null or empty list is stored as an empty string.
                    postCategories = TextUtils.join(",", item.categories);
                }

                String postTags = "";
                if (item.tags != null && !item.tags.isEmpty()) {
                    postTags = TextUtils.join(",", item.tags);
                }

                postRecord.id = item.id;
                postRecord.title = (postTitle);
                postRecord.date = (postCreatedDate);
                postRecord.timestamp = (postTimestamp);
                postRecord.content = (postContent);
                postRecord.format = (item.format);
                postRecord.excerpt = (postExcerpt);
                postRecord.thumbnail = (postThumbnail);
                postRecord.imageUrl = (postDescription);
                postRecord.originalImageUrl = (postDescription);
                postRecord.largeThumbnail = (postLargeThumbnail);
                postRecord.metaJson = (postJson);
                postRecord.link = (item.link);
                postRecord.categories = (postCategories);
                postRecord.tags = (postTags);
                postRecord.isYoutube = postYoutube ? 1 : 0;
                postRecord.hasGallery = hasGallery ? 1 : 0;
                // Records the conversion time in epoch milliseconds.
                postRecord.savedAt = System.currentTimeMillis();

                postRecordList.add(postRecord);
            } catch (Exception ignored) {
            }
        }
        if (!postRecordList.isEmpty()) {
            dbClient.roomDatabase.relatedPostDao().insertAll(postRecordList);
        }
    }
}
