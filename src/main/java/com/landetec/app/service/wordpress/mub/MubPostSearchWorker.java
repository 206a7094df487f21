/*
 * Runs one search request against the WordPress API as a WorkManager job and caches the returned
 * posts in the search table. doWork reads the query and a load-more flag from the input data. It
 * takes the category and ordering from the MUB module config, using the stored setting first and
 * the bundled asset second. It then picks the page, calls the API and hands a non-empty list to
 * savePosts. savePosts turns each post into a SearchPostEntity, choosing title, image, thumbnail,
 * video id and content from the rendered HTML and its embedded JSON, then inserts them in one
 * batch. The outcome reaches the caller only through the flags in the output Data.
 */
package com.landetec.app.service.wordpress.mub;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import common.news.base.AppSettings;
import common.news.base.api.wordpress.client.ApiClient;
import common.news.base.data.AppDatabase;
import common.news.base.data.PostContentParser;
import common.news.base.data.db.entity.post.SearchPostEntity;
import common.news.base.model.content.ParsedContent;
import common.news.base.model.content.ParsedMedia;
import common.news.base.model.module.config.ModuleConfig;
import common.news.base.util.AssetUtils;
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

public class MubPostSearchWorker extends Worker {

    public MubPostSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Three outcomes are possible. Success carries is_has_failed false after saving. A bad
     * response or any exception gives failure with is_has_failed true. An empty page gives failure
     * carrying only no_results_found true, so callers must check both keys.
     */
    @NonNull
    @Override
    public Result doWork() {
        Context mContext = getApplicationContext();
        try {
            AppDatabase database = ((MyApplication) mContext).getAppDatabase();
            String search_query = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int number_of_posts_to_load = AppSettings.getPostsPerPage();

            // Get MUB module_config for: category and order_by
            String cat_id = "";
            // relevance is used only when no module config text can be found; once a config is
            // parsed, its orderBy replaces it as is.
            String order_by = "relevance";
            String moduleConfigString = AppSettings.getMubModuleConfig();
            if (TextUtils.isEmpty(moduleConfigString)) {
                // When no config has been stored, the bundled module_mub.json asset is read
                // instead.
                moduleConfigString = AssetUtils.readAssetFile(mContext, "module_mub.json");
            }
            if (!TextUtils.isEmpty(moduleConfigString)) {
                ModuleConfig moduleConfig = new Gson().fromJson(moduleConfigString, ModuleConfig.class);
                cat_id = moduleConfig.categoryId;
                // A missing category becomes the empty string, so the API call always gets a
                // non-null category argument.
                if (TextUtils.isEmpty(cat_id)) cat_id = "";
                order_by = moduleConfig.orderBy;
            }

            // Page number
            int pageNumber = 1;
            if (isLoadMore) {
                // Load-more asks for the page after the stored one: with 3 stored, page 4 is
                // requested, and with nothing stored the default 1 gives page 2. A fresh search
                // always asks for page 1 and leaves the stored number as it is.
                pageNumber = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("current_mub_page_number_search", 1) + 1;
            }

            //noinspection ConstantConditions
            u<List<Post>> postResponse = ApiClient.getService(mContext).searchPosts(search_query, order_by, cat_id, pageNumber, number_of_posts_to_load).execute();
            // A response that fails this check is reported the same way as an exception, with
            // is_has_failed true.
            if (!postResponse.a()) {
                return new Result.Failure(buildResult(true));
            }
            List<Post> postList = postResponse.b;
            // An empty or missing list ends the job as a failure flagged no_results_found, so
            // nothing is written and the stored page number does not move.
            if (postList == null || postList.isEmpty()) {
                Map<String, Object> keyValues = new HashMap<>();
                keyValues.put("no_results_found", Boolean.TRUE);
                Data dataError = new Data(keyValues);
                Data.e(dataError);
                return new Result.Failure(dataError);
            }

            // Store page number in preference
            if (isLoadMore) {
                // The page number is saved only after a non-empty page arrives, so a load-more
                // that finds nothing will request the same page next time.
                PreferenceUtils.setMubSearchPageNumber(mContext, pageNumber);
            }
            // Success is returned only after savePosts has finished writing the rows.
            savePosts(database, postList);
            return new Result.Success(buildResult(false));
        } catch (Exception e) {
            // Any exception above lands here as a failure with is_has_failed true, including a
            // failed cast of the application object or a JSON error in the config.
            return new Result.Failure(buildResult(true));
        }
    }

    /**
     * Wraps the single is_has_failed flag in output Data; it serves every outcome except the
     * empty-result case.
     */
    @NonNull
    public final Data buildResult(boolean is_has_failed) {
        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("is_has_failed", is_has_failed);
        Data data = new Data(keyValues);
        Data.e(data);
        return data;
    }

    /**
     * Builds one SearchPostEntity per post and writes them all with a single insertAll call. Each
     * post has its own try, so a post that throws, for example one whose title or content object
     * is null, is skipped while the rest are still saved.
     */
    public final void savePosts(AppDatabase database, List<Post> postList) {
        SearchPostEntity postEntity;
        ParsedContent parsedContent;
        ParsedMedia parsedMedia;
        List<SearchPostEntity> postEntities = new ArrayList<>();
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
                postEntity = new SearchPostEntity();
                title = post.title.rendered;
                utcDateInMillis = DateUtils.parseDateToMillis(post.date, false);
                content = PostContentParser.cleanContent(post.content.rendered);
                String parsedContentString = PostContentParser.extractContentJson(post.content.rendered);
                // The display image is chosen in this order: the first image in the cleaned
                // content, then the featured media URL, then the embedded media's original URL.
                urlMediaToShow = PostContentParser.findFirstImageUrl(content);
                if (TextUtils.isEmpty(urlMediaToShow) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String natureImageLink = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (natureImageLink.contains(".jpg") || natureImageLink.contains(".jpeg") || natureImageLink.contains(".png") || natureImageLink.contains(".gif")) {
                        urlMediaToShow = post.featuredMediaUrl;
                    }
                }

                // These are reset for every post so that values from the previous post cannot
                // carry over when the embedded JSON is missing or incomplete.
                description = "";
                thumbnailUrl = "";
                urlMedia = "";
                hasMultiplePicture = false;
                if (!TextUtils.isEmpty(parsedContentString)) {
                    try {
                        parsedContent = new Gson().fromJson(parsedContentString, ParsedContent.class);
                        if (parsedContent != null) {
                            // The rendered title wins; the embedded title is used only when the
                            // rendered one is empty.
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
                                // Content is replaced only when the processed embedded HTML is
                                // non-empty; otherwise the cleaned rendered content stays.
                                if (!TextUtils.isEmpty(htmlCode)) {
                                    content = htmlCode;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // Keep the values read so far and the cleaned content
                    }
                }
                // Without an embedded thumbnail, the chosen display image doubles as the
                // thumbnail.
                if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(urlMediaToShow)) {
                    thumbnailUrl = urlMediaToShow;
                }

                List<Integer> catStringList = post.categories;
                if (catStringList != null && !catStringList.isEmpty()) {
                    // IDs are stored as one comma-joined string, so [3, 7, 12] becomes 3,7,12; a
                    // null or empty list becomes the empty string.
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
                postEntity.title = title;
                postEntity.date = post.date;
                postEntity.timeInMillis = utcDateInMillis;
                postEntity.content = content;
                postEntity.format = post.format;
                postEntity.description = description;
                postEntity.thumbUrl = thumbnailUrl;
                postEntity.imageUrl = urlMediaToShow;
                // Both image fields hold the same chosen URL.
                postEntity.natureImageUrl = urlMediaToShow;
                postEntity.youtubeUrl = urlMedia;
                // The raw extracted JSON string is stored even when it failed to parse.
                postEntity.contentJson = parsedContentString;
                postEntity.postUrl = post.link;
                postEntity.categories = categories;
                postEntity.tags = tags;
                postEntity.hasMultiplePicture = hasMultiplePicture ? 1 : 0;
                // hasYoutubeUrl is 1 exactly when a non-empty YouTube id was found; both flags are
                // stored as 1 or 0.
                postEntity.hasYoutubeUrl = !TextUtils.isEmpty(urlMedia) ? 1 : 0;
                // timePosted records when the entity was built, not the post's publication time,
                // which is held in date and timeInMillis.
                postEntity.timePosted = System.currentTimeMillis();
                postEntities.add(postEntity);
            } catch (Exception ignored) {
            }
        }
        // insertAll is skipped when no post could be converted.
        if (!postEntities.isEmpty()) {
            database.db.searchPostDao().insertAll(postEntities);
        }
    }
}
