/*
 * Refreshes stored feed entries as a background job: it picks feed sources from the job's input,
 * fetches the first source on the worker thread and queues the rest as asynchronous OkHttp calls.
 * Each successful response is parsed as XML or JSON, depending on the source, and then either
 * saved or handed to a background task. Saving merges entries into the database, trims storage and
 * refreshes two stream URL lists. The `scrollTopCount` field lives on the worker instance, and the
 * same instance is passed to every callback and task it starts.
 */
package com.landetec.app.service.feed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import task.FeedRetryTask;
import app.feed.task.FeedSyncCallback;
import app.feed.task.FeedSyncTask;
import app.model3.CachedEntry;
import app.model3.FeedSource;
import app.repository.AppDataStore;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;
import feed.FeedParser;
import feed.JsonFeedParser;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class FeedSyncWorker extends Worker {

    /**
     * Set from the constructor and replaced by the application context only if null. `doWork`
     * casts it to `MyApplication`, so it must be that instance. Parsers and preference writes also
     * use it.
     */
    public Context context;
    /**
     * Counts how many insert batches have written the scroll-to-top token. Example: if the remote
     * limit is 0, it is treated as 2, so the counts 1 and 2 each write a token and it stops at 3.
     */
    public int scrollTopCount = 1;

    public FeedSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public Result doWork() {
        try {
            if (context == null) {
                context = getApplicationContext();
            }

            AppDataStore repository = ((MyApplication) context).getRepository();

            // Both ids default to -1 when absent.
            int feedCategoryId = getInputData().getInt("cat_id", -1);
            int feedId = getInputData().getInt("feed_id", -1);
            boolean isFeedCategoryId = getInputData().getBoolean("is_category", false);

            OkHttpClient client = NetworkUtils.createBasicClient(true, 15, 20);
            // OkHttp's dispatcher limit applies to enqueued calls, so at most three queued fetches
            // run at once and the others wait. The synchronous `execute` below is not counted
            // against it.
            client.dispatcher().setMaxRequests(3);

            List<FeedSource> sourceList;

            // The category flag wins over any feed id. Without it, a positive `feed_id` selects
            // one feed; otherwise every source returned by `getAllPlaylists` is used.
            if (isFeedCategoryId) {
                sourceList = ((AppDatabase) repository.database).feedEntryDao().getFeedsByCategory(feedCategoryId);
            } else {
                if (feedId > 0) {
                    sourceList = ((AppDatabase) repository.database).feedEntryDao().getFeedsById(feedId);
                } else {
                    sourceList = repository.getAllPlaylists();
                }
            }

            // A null or empty source list is the only case that returns failure.
            if (sourceList != null && !sourceList.isEmpty()) {
                // The first source is fetched synchronously, the others are enqueued
                boolean firstRequest = true;
                for (FeedSource source : sourceList) {
                    try {
                        // Sources with an empty URL are skipped without using up the synchronous
                        // slot, so the first source with a URL is the one fetched inline.
                        if (!TextUtils.isEmpty(source.feedUrl)) {
                            if (firstRequest) {
                                try {
                                    try {
                                        // The allowed characters keep URL delimiters and existing
                                        // percent escapes as they are, while other characters are
                                        // escaped. For example, a space becomes `%20`.
                                        String encodedUrl = Uri.encode(source.feedUrl, "@=&*+-_.,:!?()/~'%");
                                        Request req = buildGetRequest(encodedUrl);
                                        Response response = client.newCall(req).execute();
                                        handleResponse(client, response, repository, source);
                                    } catch (IOException e) {
                                        // Only an `IOException` from the call falls back to the
                                        // Jsoup fetch. An invalid URL makes `HttpUrl.get` throw
                                        // `IllegalArgumentException`, which skips both the
                                        // fallback and the refreshed flag.
                                        fetchFeedOrRetry(client, repository, source, false);
                                    }
                                    // The flag is set once the first fetch returns, whatever the
                                    // HTTP status. When no feed id was given, the category id is
                                    // marked, and it stays -1 in the all-sources case.
                                    if (feedId > 0) {
                                        AppPreferences.setFeedRefreshed(context, feedId, true);
                                    } else {
                                        AppPreferences.setCategoryRefreshed(context, feedCategoryId, true);
                                    }
                                } catch (Exception ignored) {
                                }
                                // Cleared even after a failed attempt, so every later source is
                                // enqueued.
                                firstRequest = false;
                            } else {
                                String encodedUrl = Uri.encode(source.feedUrl, "@=&*+-_.,:!?()/~'%");
                                Request req = buildGetRequest(encodedUrl);
                                // `doWork` does not wait for these calls; it reports success while
                                // they may still be running.
                                client.newCall(req).enqueue(new FeedSyncCallback(this, encodedUrl, client, repository, source));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else {
                return Result.failure();
            }
        } catch (Exception e) {
            // Any exception in the outer block, such as a failed cast, still reports success.
            return Result.success();
        }

        return Result.success();
    }

    // Builds a plain GET request for the given URL
    public final Request buildGetRequest(String url) {
        Map map = new LinkedHashMap();

        Headers.Builder headersBuilder = new Headers.Builder();
        // Throws `IllegalArgumentException` for a URL that is not http or https.
        HttpUrl httpUrl = HttpUrl.get(url);
        Objects.requireNonNull(httpUrl);

        Headers headers;

        headers = headersBuilder.build();

        byte[] emptyBytes;
        emptyBytes = new byte[0];

        Map tags;

        if (map.isEmpty()) {
            tags = Collections.emptyMap();
        } else {
            tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
            Objects.requireNonNull(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");
        }

        // A GET carries no body, hence the null.
        // The tag map is always empty, so no tag is set.
        return new Request.Builder().url(httpUrl)
                .method("GET", null)
                .headers(headers)
                .build();
    }

    /**
     * Requires a non-null list. Each entry is classed as new or existing, then the method inserts,
     * updates, trims to the storage limit and refreshes the stream lists, in that order.
     */
    public final void saveEntries(AppDataStore repository, List<CachedEntry> entryList) {
        if (!entryList.isEmpty()) {
            List<CachedEntry> entriesToInsert = new ArrayList<>();
            List<CachedEntry> entriesToUpdate = new ArrayList<>();

            for (CachedEntry entry : entryList) {
                boolean entryExists = false;

                try {
                    int feedId = entry.feedId;
                    String url = entry.url;
                    // An entry exists if its feed already has a row with the same URL. A lookup
                    // failure counts as not existing.
                    entryExists = ((AppDatabase) repository.database).entryDao().countByUrl(feedId, url) > 0;
                } catch (Exception ignored) {
                }

                if (!entryExists) {
                    try {
                        int feedId = entry.feedId;
                        String streamUrl = entry.title;
                        String streamUrl2 = entry.date;
                        // The second lookup matches on the entry's title and date. An entry found
                        // only this way is neither inserted nor updated.
                        entryExists = ((AppDatabase) repository.database).entryDao().countByStreamUrls(feedId, streamUrl, streamUrl2) > 0;
                    } catch (Exception ignored) {
                    }

                    if (!entryExists) {
                        entriesToInsert.add(entry);
                    }
                } else {
                    int feedId = entry.feedId;
                    String entryUrl = entry.url;

                    // Keep the stored identity and state, take the fresh content
                    CachedEntry existingEntry = ((AppDatabase) repository.database).entryDao().getByUrl(feedId, entryUrl);
                    CachedEntry tempEntry = new CachedEntry();
                    tempEntry.entryId = existingEntry.entryId;
                    tempEntry.feedId = existingEntry.feedId;
                    tempEntry.feedTitle = existingEntry.feedTitle;
                    tempEntry.excerpt = entry.excerpt;
                    tempEntry.postId = entry.postId;
                    tempEntry.thumbUrl = entry.thumbUrl;
                    // The title is taken from the fresh entry, while the date text and the feed
                    // flags keep their stored values.
                    tempEntry.title = entry.title;
                    tempEntry.date = existingEntry.date;
                    tempEntry.isShowInHome = existingEntry.isShowInHome;
                    tempEntry.isVisitWebsite = existingEntry.isVisitWebsite;
                    tempEntry.url = existingEntry.url;
                    tempEntry.content = entry.content;
                    tempEntry.author = entry.author;
                    tempEntry.isUnread = existingEntry.isUnread;
                    tempEntry.isBookmarked = existingEntry.isBookmarked;
                    tempEntry.dateMillis = entry.dateMillis;

                    entriesToUpdate.add(tempEntry);
                }
            }

            if (!entriesToInsert.isEmpty()) {
                ((AppDatabase) repository.database).entryDao().insertAll(entriesToInsert);

                // Remote values below 1, including an unset value read as 0, fall back to a limit
                // of 2.
                int scrollLimit = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("num_count_to_scroll_to_top");
                if (scrollTopCount <= (scrollLimit < 1 ? 2 : scrollLimit)) {
                    scrollTopCount++;
                    // A fresh random value makes each signal differ from the one stored before.
                    String uuid = UUID.randomUUID().toString();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scroll_entry_list_to_top", uuid).apply();
                }
            }

            if (!entriesToUpdate.isEmpty()) {
                ((AppDatabase) repository.database).entryDao().updateAll(entriesToUpdate);
            }

            // Defaults to 500 rows.
            int defaultLimit = PreferenceManager.getDefaultSharedPreferences(context).getInt("items_storage_limit", 500);

            // Delete the entries beyond the storage limit
            try {
                List<Integer> allEntryIds = ((AppDatabase) repository.database).entryDao().getAllIds();

                if (allEntryIds != null && !allEntryIds.isEmpty() && allEntryIds.size() > defaultLimit) {
                    int validLimit = defaultLimit - 1;
                    List<Integer> entryIdsToDelete = new ArrayList<>();
                    for (int i = 0; i < allEntryIds.size(); i++) {
                        // Keeps the first `defaultLimit` ids in `getAllIds` order and deletes the
                        // rest. Example: with 503 ids and a limit of 500, the indexes 500 to 502
                        // are deleted, three rows.
                        if (i > validLimit) {
                            int entryId = allEntryIds.get(i);
                            entryIdsToDelete.add(entryId);
                        }
                    }
                    ((AppDatabase) repository.database).entryDao().deleteByIds(entryIdsToDelete);
                }
            } catch (Exception ignored) {
            }

            try {
                // Each list is passed on only when non-empty; otherwise no repository call is made
                // for that slot.
                List<String> urlList = ((AppDatabase) repository.database).entryDao().getStreamUrls();
                if (urlList != null && !urlList.isEmpty()) {
                    repository.insertStreams(0, urlList);
                }

                List<String> urlList2 = ((AppDatabase) repository.database).entryDao().getSecondaryStreamUrls();
                if (urlList2 != null && !urlList2.isEmpty()) {
                    repository.replaceStreams(1, urlList2);
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Submits a single `FeedSyncTask` with data type 1 and returns at once. `shutdown` lets that
     * task finish and then ends the pool's threads.
     */
    public final void processEntriesAsync(OkHttpClient client, AppDataStore repository, FeedSource source, List<CachedEntry> entries, Bundle playerParams) {
        final Executor databaseExecutor = Executors.newSingleThreadExecutor();
        final Executor networkExecutor = Executors.newFixedThreadPool(3);
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        int dataType = 1;
        networkExecutor.execute(new FeedSyncTask(this, entries, playerParams, repository, client, source, dataType));
        ((ExecutorService) networkExecutor).shutdown();
    }

    /**
     * Fallback fetch through Jsoup. It follows redirects, sends a random user agent, waits at most
     * 10,000 ms, and builds a document even from error statuses and non-HTML content.
     */
    public final void fetchFeedDirect(OkHttpClient client, AppDataStore repository, FeedSource source) {
        try {
            boolean isJson = source.isJson == 1;
            String encodedUrl = Uri.encode(source.feedUrl, "@=&*+-_.,:!?()/~'%");

            Connection httpRequest = Jsoup.connect(encodedUrl);
            httpRequest.followRedirects(true);
            httpRequest.userAgent(RemoteConfigs.getRandomUserAgent());
            httpRequest.ignoreHttpErrors(true);
            httpRequest.ignoreContentType(true);
            httpRequest.timeout((int) TimeUnit.SECONDS.toMillis(10));

            Document document = httpRequest.get();

            List<CachedEntry> entries;
            if (isJson) {
                // For JSON sources, the body text must be a JSON array. Anything else throws and
                // is swallowed, so nothing is saved.
                entries = new JsonFeedParser().parseJsonArray(context, source, new JSONArray(document.body().text()));
            } else {
                entries = new FeedParser().parseDocument(context, source, document);
            }

            Bundle playerParams = AppUtils.getPlayerParams(source.feedUrl);
            // The background task is used only for non-JSON sources whose player settings are
            // enabled. All other cases save on the current thread.
            if (playerParams != null && playerParams.getBoolean("is_enabled") && !isJson) {
                processEntriesAsync(client, repository, source, entries, playerParams);
            } else {
                saveEntries(repository, entries);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * With `retry` set, a `FeedRetryTask` starting from 0 runs on a new background pool. Without
     * it, the direct fetch runs on the caller's thread.
     */
    public final void fetchFeedOrRetry(OkHttpClient client, AppDataStore repository, FeedSource source, boolean retry) {
        if (retry) {
            final Executor databaseExecutor = Executors.newSingleThreadExecutor();
            final Executor networkExecutor = Executors.newFixedThreadPool(3);
            final Handler mainHandler = new Handler(Looper.getMainLooper());

            networkExecutor.execute(new FeedRetryTask(this, client, repository, source, 0));
            ((ExecutorService) networkExecutor).shutdown();
        } else {
            fetchFeedDirect(client, repository, source);
        }
    }

    public final void handleResponse(OkHttpClient client, Response response, AppDataStore repository, FeedSource source) {
        try {
            // The retry runs in the background and control falls through, so parsing below happens
            // only if the response is successful.
            if (!response.isSuccessful() && response.code() == 403) {
                fetchFeedOrRetry(client, repository, source, true);
            }

            if (response.isSuccessful()) {
                boolean isJson = source.isJson == 1;

                try {
                    List<CachedEntry> entries;
                    if (isJson) {
                        entries = new JsonFeedParser().parseStream(context, source, response.body().byteStream());
                    } else {
                        entries = new FeedParser().parseStream(context, source, response.body().byteStream());
                    }

                    Bundle playerParams = AppUtils.getPlayerParams(source.feedUrl);
                    if (playerParams != null && playerParams.getBoolean("is_enabled") && !isJson) {
                        processEntriesAsync(client, repository, source, entries, playerParams);
                    } else {
                        saveEntries(repository, entries);
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        // Closing the stream here and then the body in the outer `finally` means
                        // the body is released on every path, including a 403 or a parse failure.
                        response.body().byteStream().close();
                    } catch (Exception ignored) {
                    }
                }
            }

        } catch (Exception ignored) {
        } finally {
            try {
                response.body().close();
            } catch (Exception ignored) {
            }

        }
    }

}
