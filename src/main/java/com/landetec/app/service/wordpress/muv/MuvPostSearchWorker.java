/*
 * Runs a remote post search in the background and caches the results in the local database. doWork
 * reads the query and a load-more flag from its input data and takes the category and sort order
 * from the module JSON config, which comes from AppConfig or, if that is empty, from the bundled
 * module_muv.json asset. It picks the page number, fetches one page of posts and passes them to
 * cacheSearchResults, which builds SearchResult rows and inserts them in one batch. Outcomes go
 * back to the caller as output Data: is_has_failed on success and on most failures, and
 * no_results_found when the page is empty.
 */
package com.landetec.app.service.wordpress.muv;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import core.common.app.AppConfig;
import core.common.app.data.AppDatabase;
import core.common.app.data.PostContentParser;
import core.common.app.data.local.db.entity.SearchResult;
import core.common.app.model.content.ParsedContent;
import core.common.app.model.content.ParsedMedia;
import core.common.app.model.module.config.MuvModuleConfig;
import core.common.app.network.api.service.MuvApiClient;
import core.common.app.util.AssetUtils;
import core.common.app.util.DateUtils;
import core.common.app.util.PreferenceUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.api.wordpress.model.Post;
import com.google.gson.Gson;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import retrofit2.Response;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MuvPostSearchWorker extends Worker {
    public MuvPostSearchWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Builds output Data with the single boolean key is_has_failed; doWork passes false on success
     * and true on request errors and exceptions.
     */
    public final Data createResult(boolean hasFailed) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("is_has_failed", hasFailed);

        Data result = new Data(resultMap);
        Data.toByteArrayInternal(result);

        return result;
    }

    /**
     * A new SearchResult is built for every post and stamped with the current time. Rows are
     * collected first and inserted together after the loop, and a post that throws is left out of
     * the batch.
     */
    public final void cacheSearchResults(AppDatabase db, List<Post> postList) {
        ArrayList<SearchResult> resultList = new ArrayList<>();

        for (Post post : postList) {
            try {
                SearchResult searchResult = new SearchResult();
                String title = post.title.rendered;
                long timestamp = DateUtils.parseDate(post.date, false);
                String content = PostContentParser.cleanContent(post.content.rendered);
                // The meta JSON comes from the raw rendered content, not from the cleaned copy.
                String parsedContent = PostContentParser.extractMetaJson(post.content.rendered);
                String contentImageUrl = PostContentParser.findFirstImageUrl(content);
                String excerpt = "";
                String imageUrl = "";
                String videoUrl = "";
                boolean isVideo = false;

                // The featured media URL counts as an image only by an extension substring, so
                // "banner.PNG" matches after lowercasing; it is used only when the content held no
                // image.
                if (TextUtils.isEmpty(contentImageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String mediaUrl = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (mediaUrl.contains(".jpg") || mediaUrl.contains(".jpeg") || mediaUrl.contains(".png") || mediaUrl.contains(".gif")) {
                        contentImageUrl = post.featuredMediaUrl;
                    }
                }

                if (!TextUtils.isEmpty(parsedContent)) {
                    try {
                        Gson gson = new Gson();
                        ParsedContent parsedContentObj = gson.fromJson(parsedContent, ParsedContent.class);
                        if (parsedContentObj != null) {
                            // The meta title is used only when the rendered title is empty.
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(parsedContentObj.title)) {
                                title = parsedContentObj.title;
                            }
                            excerpt = TextUtils.isEmpty(parsedContentObj.excerpt) ? "" : parsedContentObj.excerpt;
                            if (parsedContentObj.media != null) {
                                ParsedMedia media = parsedContentObj.media;
                                imageUrl = TextUtils.isEmpty(media.imageUrl) ? "" : media.imageUrl;
                                if (TextUtils.isEmpty(contentImageUrl) && !TextUtils.isEmpty(media.thumbnailUrl)) {
                                    contentImageUrl = media.thumbnailUrl;
                                }
                                isVideo = media.isVideo;
                                videoUrl = TextUtils.isEmpty(media.videoUrl) ? "" : media.videoUrl;
                                // When the media content is non-empty it replaces the cleaned
                                // content; when it is empty, the cleaned content stays.
                                String originalContent = parsedContentObj.media.content;
                                if (TextUtils.isEmpty(originalContent)) {
                                    originalContent = "";
                                } else {
                                    // Cleans the embedded HTML before it is stored
                                    Parser htmlParser = Parser.a();
                                    Document document = htmlParser.a.parse(new StringReader(originalContent), "", htmlParser);
                                    for (Element it : document.n0("*")) {
                                        if (it != null && it.f.k && !it.d0()) {
                                            it.E();
                                        }
                                    }
                                    originalContent = document.s0().e0();
                                }
                                content = TextUtils.isEmpty(originalContent) ? content : originalContent;
                            }
                        }
                    } catch (Exception ignore) {
                        // Keeps the values read so far
                    }
                }

                // The meta imageUrl wins; otherwise the content, featured or thumbnail URL found
                // earlier is used.
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(contentImageUrl)) {
                    imageUrl = contentImageUrl;
                }

                // Ids are joined with commas, so [12, 5] is stored as "12,5", and a null or empty
                // list is stored as "".
                String categories = "";
                if (post.categories != null && !post.categories.isEmpty()) {
                    categories = TextUtils.join(",", post.categories);
                }

                String tags = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    List<Integer> tagIds = post.tags;
                    tags = TextUtils.join(",", tagIds);
                }

                // postId is set here because the row is new; in the saved-post path the row is
                // loaded by id and already holds it.
                searchResult.postId = post.id;
                searchResult.title = title;
                searchResult.date = post.date;
                searchResult.timestamp = timestamp;
                searchResult.content = content;
                searchResult.format = post.format;
                searchResult.excerpt = excerpt;
                searchResult.imageUrl = imageUrl;
                searchResult.thumbnailUrl = contentImageUrl;
                searchResult.fullImageUrl = contentImageUrl;
                searchResult.videoUrl = videoUrl;
                searchResult.metaJson = parsedContent;
                searchResult.link = post.link;
                searchResult.categories = categories;
                searchResult.tags = tags;
                searchResult.isVideo = isVideo ? 1 : 0;
                searchResult.hasVideo = !TextUtils.isEmpty(videoUrl) ? 1 : 0;
                // cachedAt records when this batch was built, in milliseconds.
                searchResult.cachedAt = System.currentTimeMillis();

                resultList.add(searchResult);
            } catch (Exception ignore) {
                // Skipped post due to error
            }
        }

        // Nothing is inserted when every post failed or the response was empty.
        if (!resultList.isEmpty()) {
            db.database.searchResultDao().insertAll(resultList);
        }
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        try {
            AppDatabase db = ((MyApplication) context).getAppDatabase();
            // getString returns null when the key is absent, and the value is passed to the search
            // unchanged.
            String searchQuery = getInputData().getString("search_query");
            boolean isLoadingMore = getInputData().getBoolean("is_load_more", false);
            int perPage = AppConfig.getMuvSearchPerPage();
            String category = "";
            // "relevance" stays the sort order only when no module JSON is found; once a config is
            // parsed, its orderBy replaces it as is.
            String orderBy = "relevance";
            String moduleContent = AppConfig.getMuvModuleJson();

            if (TextUtils.isEmpty(moduleContent)) {
                moduleContent = AssetUtils.readAsset(context, "module_muv.json");
            }
            if (!TextUtils.isEmpty(moduleContent)) {
                Gson gson = new Gson();
                MuvModuleConfig moduleConfig = gson.fromJson(moduleContent, MuvModuleConfig.class);
                category = moduleConfig.category;
                // A missing category becomes "" so the request always gets a non-null category.
                if (TextUtils.isEmpty(category)) {
                    category = "";
                }
                orderBy = moduleConfig.orderBy;
            }

            // A fresh search always asks for page 1, and a load-more asks for the saved page plus
            // one. For example, a saved 2 gives 3, and with nothing saved the default 1 gives page
            // 2.
            int nextPage = 1;
            if (isLoadingMore) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                int savedPageNo = sharedPrefs.getInt("current_muv_page_number_search", 1);
                nextPage = savedPageNo + 1;
            }

            Response<List<Post>> response = MuvApiClient.getService(context)
                    .searchPosts(searchQuery, orderBy, category, nextPage, perPage)
                    .execute();

            // An unsuccessful HTTP response reports failure with is_has_failed set to true.
            if (!response.isSuccessful()) {
                Data result = createResult(true);
                return Result.failure(result);
            }

            List<Post> postList = response.body();
            // An empty or null body fails with no_results_found instead of is_has_failed, so
            // callers can tell "no matches" apart from an error.
            if (postList == null || postList.isEmpty()) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("no_results_found", Boolean.TRUE);

                Data result = new Data(resultMap);
                Data.toByteArrayInternal(result);

                return Result.failure(result);
            }

            // The page number is saved only for a load-more that returned posts, so a failed or
            // empty load-more leaves it unchanged and the next attempt asks for the same page
            // again.
            if (isLoadingMore) {
                PreferenceUtils.saveMuvSearchPageNumber(context, nextPage);
            }

            cacheSearchResults(db, postList);
        } catch (Exception ignore) {
            // Any exception, including a JSON parse error in the module config or a network error,
            // reports failure with is_has_failed set to true.
            Data failure = createResult(true);
            return Result.failure(failure);
        }

        // Success is reached only after the results have been handed to cacheSearchResults.
        Data success = createResult(false);
        return Result.success(success);
    }
}
