/*
 * Runs one background search for a single query string across the stored feeds the DAO returns for
 * searching. The first feed is fetched on the worker's own thread; each of the rest is passed,
 * with this worker, the repository and the query, to a DispatchTask on a three-thread pool.
 * fetchSearchResults builds either a Blogger search URL or a WordPress REST URL, downloads and
 * parses the reply, and inserts only entries whose feed id and URL are not yet stored.
 */
package com.landetec.app.service.feed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;
import app.feed.task.DispatchTask;
import app.model3.CachedEntry;
import app.model3.FeedSource;
import app.repository.AppDataStore;

import blogger.BloggerApi;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import feed.FeedParser;
import feed.JsonFeedParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry search, queued by EntrySearchFragment: asks every feed marked for search (isSearch = 1)
 * for the posts matching "search_query" and stores them as entries, from which the search table is
 * filled once the work has ended. Blogger feeds (with a googleBlogId) are searched through the
 * Blogger API, the others through their site's WordPress REST API.
 */
public class FeedSearchWorker extends Worker {

    public FeedSearchWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String query = getInputData().getString("search_query");
            // A missing or empty query fails the work at once, before any database or network
            // access.
            if (TextUtils.isEmpty(query)) {
                return Result.failure();
            }
            AppDataStore repository = ((MyApplication) getApplicationContext()).getRepository();
            List<FeedSource> sources = ((AppDatabase) repository.database).feedEntryDao().getSearchFeeds();
            // Having no feeds to search counts as failure, not as an empty success.
            if (sources == null || sources.isEmpty()) {
                return Result.failure();
            }
            // As in FeedSyncWorker, the first feed is searched on this thread and the others on a
            // pool, and the work waits until they are stored.
            ExecutorService pool = Executors.newFixedThreadPool(3);
            boolean first = true;
            for (FeedSource source : sources) {
                if (first) {
                    fetchSearchResults(repository, source, query);
                    first = false;
                } else {
                    pool.execute(new DispatchTask(this, repository, source, query, 0));
                }
            }
            pool.shutdown();
            // Blocks until every queued DispatchTask has finished, so success is reported only
            // after the pooled feeds are done; an interrupt here lands in the catch below and
            // fails the work.
            pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // fetchSearchResults swallows its own errors, so this catch mainly sees failures in
            // reading the repository or DAO, or an interrupted wait.
            return Result.failure();
        }
        return Result.success();
    }

    /** Fetches one feed's posts matching query and stores those not stored yet. */
    public final void fetchSearchResults(AppDataStore repository, FeedSource source, String query) {
        // Any network, parsing or database error is caught and dropped, so a feed that fails
        // simply adds no entries and the caller never sees an error.
        try {
            boolean isBlogger = !TextUtils.isEmpty(source.googleBlogId);
            Uri.Builder url;
            if (isBlogger) {
                // appendEncodedPath keeps the slash in "posts/search" literal, where appendPath
                // would escape it, giving
                // blogs/{googleBlogId}/posts/search?q=...&fetchBodies=true&key=....
                url = Uri.parse(BloggerApi.Holder.baseUrl).buildUpon()
                        .appendPath("blogger")
                        .appendPath(RemoteConfigs.getBloggerJsonApiVersion())
                        .appendPath("blogs")
                        .appendPath(source.googleBlogId)
                        .appendEncodedPath("posts/search")
                        .appendQueryParameter("q", query)
                        .appendQueryParameter("fetchBodies", "true")
                        .appendQueryParameter("key", RemoteConfigs.getApiAndroidDeveloperKey());
                if (!TextUtils.isEmpty(source.orderBy)) {
                    // Blogger takes the camel-case key "orderBy", while the WordPress branch below
                    // uses lowercase "orderby".
                    url.appendQueryParameter("orderBy", source.orderBy);
                }
            } else {
                // A site URL gains wp-json/wp/v2/posts with _embed=1, which asks WordPress to
                // inline linked resources such as authors and media.
                url = Uri.parse(source.siteUrl).buildUpon()
                        .appendEncodedPath("wp-json/wp/v2/posts")
                        .appendQueryParameter("_embed", "1")
                        .appendQueryParameter("search", query);
                // A maxResults of zero or below leaves per_page out, so the server's default page
                // size applies.
                if (source.maxResults > 0) {
                    url.appendQueryParameter("per_page", String.valueOf(source.maxResults));
                }
                if (!TextUtils.isEmpty(source.orderBy)) {
                    url.appendQueryParameter("orderby", source.orderBy);
                }
            }
            OkHttpClient client = NetworkUtils.createBasicClient(true, 15, 20);
            // try-with-resources closes the response and its body on every path, including the
            // early return for a non-2xx status.
            try (Response response = client.newCall(new Request.Builder().url(url.build().toString()).build()).execute()) {
                if (!response.isSuccessful()) {
                    return;
                }
                Context context = getApplicationContext();
                List<CachedEntry> entries = isBlogger
                        ? new FeedParser().parseBloggerPosts(context, source, response.body().byteStream())
                        : new JsonFeedParser().parseStream(context, source, response.body().byteStream());
                AppDatabase database = (AppDatabase) repository.database;
                List<CachedEntry> newEntries = new ArrayList<>();
                for (CachedEntry entry : entries) {
                    // An entry counts as already stored when a row with the same feedId and url
                    // exists.
                    if (database.entryDao().countByUrl(entry.feedId, entry.url) == 0) {
                        newEntries.add(entry);
                    }
                }
                if (!newEntries.isEmpty()) {
                    database.entryDao().insertAll(newEntries);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
