/*
 * Fetches one page of posts for a module from the WordPress API as a WorkManager job and caches
 * them in the sync table, tagged with that module's id. doWork reads category include and exclude
 * filters and a load-more flag from the input data. It takes the ordering from the stored module
 * row, picks the page from the module's saved page number and hands a non-empty list to
 * savePostsForModule. That method converts posts the same way MubPostSearchWorker does but writes
 * SyncPostEntity rows through syncPostDao. Every exit path of doWork clears the module's loading
 * flag.
 */
package com.landetec.app.service.wordpress.mub;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import common.news.base.AppSettings;
import common.news.base.api.wordpress.client.ApiClient;
import common.news.base.data.AppDatabase;
import common.news.base.data.PostContentParser;
import common.news.base.data.db.entity.post.SyncPostEntity;
import common.news.base.model.content.ParsedContent;
import common.news.base.model.content.ParsedMedia;
import common.news.base.util.DateUtils;
import common.news.base.util.PreferenceUtils;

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

public class MubPostSyncWorker extends Worker {

    public MubPostSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context mContext = getApplicationContext();
        // -1 is used when no module id was passed; it still reaches the module lookup and the
        // preference calls below.
        int moduleId = getInputData().getInt("module_id", -1);

        // Build a result in case of failure
        Map<String, Object> keyValues = new HashMap<>();
        // The failure Data is built before the try so that both the bad-response branch and the
        // catch block can return it.
        keyValues.put("is_has_failed", Boolean.TRUE);
        Data dataError = new Data(keyValues);
        Data.e(dataError);

        try {
            AppDatabase database = ((MyApplication) mContext).getAppDatabase();
            String cat_id = getInputData().getString("cat_id");
            String cat_id_exclude = getInputData().getString("cat_id_exclude");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            // Ordering comes from the module's database row. Any exception from this lookup, such
            // as dereferencing a null row, is caught below and reported as failure.
            String order_by = database.db.moduleDao().getModuleById(moduleId).orderBy;
            int number_of_posts_to_load = AppSettings.getPostsPerPage();

            int pageNumber = 1;
            if (isLoadMore) {
                // With 2 stored for this module, load-more requests page 3; a fresh load requests
                // page 1 without touching the stored number.
                pageNumber = PreferenceUtils.getModulePageNumber(mContext, moduleId) + 1;
            }

            //noinspection ConstantConditions
            u<List<Post>> postResponse = ApiClient.getService(mContext).getPosts(cat_id, cat_id_exclude, order_by, pageNumber, number_of_posts_to_load).execute();
            if (!postResponse.a()) {
                // The loading flag is cleared before each return so the module is not left marked
                // as loading.
                PreferenceUtils.setModuleLoading(mContext, moduleId, false);
                return new Result.Failure(dataError);
            }
            List<Post> postList = postResponse.b;
            // An empty page counts as success with no output data, not as failure, and leaves the
            // stored page number unchanged.
            if (postList == null || postList.isEmpty()) {
                PreferenceUtils.setModuleLoading(mContext, moduleId, false);
                return new Result.Success();
            }

            // Store page number in preference
            if (isLoadMore) {
                // The page number is saved only after posts arrive, so an empty load-more will
                // request the same page again next time.
                PreferenceUtils.setModulePageNumber(mContext, moduleId, pageNumber);
            }
            savePostsForModule(database, postList, moduleId);
        } catch (Exception e) {
            PreferenceUtils.setModuleLoading(mContext, moduleId, false);
            return new Result.Failure(dataError);
        }
        // Reached only after a successful save, and it follows the same clear-the-flag rule as the
        // early returns.
        PreferenceUtils.setModuleLoading(mContext, moduleId, false);
        return new Result.Success();
    }

    /**
     * Each post is converted inside its own try, so one that throws is dropped and the rest are
     * still inserted in a single insertAll call.
     */
    public final void savePostsForModule(AppDatabase database, List<Post> postList, int moduleId) {
        SyncPostEntity postEntity;
        ParsedContent parsedContent;
        ParsedMedia parsedMedia;
        List<SyncPostEntity> postEntities = new ArrayList<>();
        f_2 doc;
        long utcDateInMillis;
        String content;
        String urlMediaToShow;
        boolean hasMultiplePicture;
        String thumbnailUrl;
        String urlMedia;
        String title;
        String description;
        String categories;
        String tags;
        for (Post post : postList) {
            try {
                postEntity = new SyncPostEntity();
                title = post.title.rendered;
                utcDateInMillis = DateUtils.parseDateToMillis(post.date, false);
                content = PostContentParser.cleanContent(post.content.rendered);
                String parsedContentString = PostContentParser.extractContentJson(post.content.rendered);
                // Image order: first image in the cleaned content, then the featured media URL if
                // its lower-cased form contains .jpg, .jpeg, .png or .gif, then the embedded
                // original URL.
                urlMediaToShow = PostContentParser.findFirstImageUrl(content);
                if (TextUtils.isEmpty(urlMediaToShow) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String natureImageLink = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (natureImageLink.contains(".jpg") || natureImageLink.contains(".jpeg") || natureImageLink.contains(".png") || natureImageLink.contains(".gif")) {
                        urlMediaToShow = post.featuredMediaUrl;
                    }
                }

                // These are reset per post so that an earlier post's description, thumbnail or
                // video id cannot leak into this one.
                description = "";
                thumbnailUrl = "";
                urlMedia = "";
                hasMultiplePicture = false;
                if (!TextUtils.isEmpty(parsedContentString)) {
                    try {
                        parsedContent = new Gson().fromJson(parsedContentString, ParsedContent.class);
                        if (parsedContent != null) {
                            // The embedded title is used only when the rendered title is empty.
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(parsedContent.title)) {
                                title = parsedContent.title;
                            }
                            if (!TextUtils.isEmpty(parsedContent.description)) {
                                description = parsedContent.description;
                            }
                            parsedMedia = parsedContent.media;
                            if (parsedMedia != null) {
                                if (!TextUtils.isEmpty(parsedMedia.thumbUrl)) {
                                    thumbnailUrl = parsedMedia.thumbUrl;
                                }
                                if (TextUtils.isEmpty(urlMediaToShow) && !TextUtils.isEmpty(parsedMedia.originalUrl)) {
                                    urlMediaToShow = parsedMedia.originalUrl;
                                }
                                hasMultiplePicture = parsedMedia.hasMultiplePicture;
                                if (!TextUtils.isEmpty(parsedMedia.youtubeId)) {
                                    urlMedia = parsedMedia.youtubeId;
                                }
                                String htmlCode = parsedMedia.htmlCode;
                                if (!TextUtils.isEmpty(htmlCode)) {
                                    // Parse the embedded HTML, drop the matching elements and keep its body
                                    g_2 parser = g_2.a();
                                    m treeBuilder = parser.a;
                                    doc = treeBuilder.d(new StringReader(htmlCode), "", parser);
                                    for (h_2 element : doc.n0("*")) {
                                        if (element != null && element.f.k && !element.d0()) {
                                            element.E();
                                        }
                                    }
                                    htmlCode = doc.s0().e0();
                                }
                                // When the processed embedded HTML comes out empty, the cleaned
                                // rendered content is kept.
                                if (!TextUtils.isEmpty(htmlCode)) {
                                    content = htmlCode;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // Keep the values read so far and the cleaned content
                    }
                }
                // The thumbnail falls back to the chosen display image.
                if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(urlMediaToShow)) {
                    thumbnailUrl = urlMediaToShow;
                }

                List<Integer> catStringList = post.categories;
                if (catStringList != null && !catStringList.isEmpty()) {
                    // For example, categories [4, 9] are stored as 4,9; null or empty lists give
                    // the empty string.
                    categories = TextUtils.join(",", catStringList);
                } else {
                    categories = "";
                }
                List<Integer> tagStringList = post.tags;
                if (tagStringList != null && !tagStringList.isEmpty()) {
                    tags = TextUtils.join(",", tagStringList);
                } else {
                    tags = "";
                }
                postEntity.id = post.id;
                // Ties each row to the module that requested it.
                postEntity.moduleId = moduleId;
                postEntity.title = title;
                postEntity.date = post.date;
                postEntity.timeInMillis = utcDateInMillis;
                postEntity.content = content;
                postEntity.format = post.format;
                postEntity.description = description;
                postEntity.thumbUrl = thumbnailUrl;
                postEntity.imageUrl = urlMediaToShow;
                postEntity.natureImageUrl = urlMediaToShow;
                postEntity.youtubeUrl = urlMedia;
                postEntity.contentJson = parsedContentString;
                postEntity.postUrl = post.link;
                postEntity.categories = categories;
                postEntity.tags = tags;
                postEntity.hasMultiplePicture = hasMultiplePicture ? 1 : 0;
                postEntity.hasYoutubeUrl = !TextUtils.isEmpty(urlMedia) ? 1 : 0;
                // This is the time the row was built, not the publication time.
                postEntity.timePosted = System.currentTimeMillis();
                postEntities.add(postEntity);
            } catch (Exception ignored) {
            }
        }
        // No insert happens when no post could be converted.
        if (!postEntities.isEmpty()) {
            database.db.syncPostDao().insertAll(postEntities);
        }
    }
}
