/*
 * Fetches every stored feed source in a WorkManager worker, stores the new entries and posts a
 * notification about them. doWork loads the sources and calls fetchFeed (OkHttp) for each one,
 * switching to fetchFeedFallback (Jsoup) when fetchFeed returns null or throws. Both paths parse
 * with JsonFeedParser when isJson is 1 and FeedParser otherwise. They then send the entries to
 * storeItems, or to fetchInBackground for non-JSON sources whose player params are enabled.
 * storeItems returns the ids of newly inserted rows; doWork reads those rows back and passes them
 * to showNewPostsNotification. The appContext field is set at the start of doWork and then used
 * for parsing, preferences and notifications.
 */
package com.landetec.app.service.feed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Html
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.landetec.R
import com.landetec.app.AppLifecycleObserver
import com.landetec.app.MyApplication
import com.landetec.app.db.AppDatabase
import app.repository.AppDataStore
import app.model3.BaseEntry
import app.model3.CachedEntry
import app.model3.FeedSource
import app.feed.task.FeedSyncTask
import feed.FeedParser
import feed.JsonFeedParser
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.StringReader
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.EntryNotificationTarget
import app.ads.NetworkUtils
import app.ads.NotificationHelper
import app.ads.RemoteConfigs
import com.bumptech.glide.Glide
import org.jsoup.Jsoup

class FeedPeriodicSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Nullable so doWork can replace it with applicationContext. doWork casts it to MyApplication,
     * so it must be the app's application object.
     */
    @JvmField
    var appContext: Context? = context

    companion object {
        /**
         * Enqueues a single run under the unique name "one_time" with REPLACE, so an earlier
         * pending or running request under that name is cancelled in favour of this one.
         */
        @JvmStatic
        fun scheduleOneTimeSync(context: Context) {
            val map = HashMap<String, Any>()
            val inputData = androidx.activity.result.c_2.p(map, "is_from_onesignal", true, map)
            val builder = OneTimeWorkRequest.Builder(FeedPeriodicSyncWorker::class.java)
            builder.setInputData(inputData)
            val request = builder.build()
            WorkManager.getInstance(context).beginUniqueWork("one_time", ExistingWorkPolicy.REPLACE, request).enqueue()
        }
    }

    override fun doWork(): ListenableWorker.Result {
        return try {
            if (appContext == null) {
                appContext = applicationContext
            }
            // Without this input key, as in periodic runs, the flag is false and the notification
            // is only shown when the app is in the background.
            val onesignalTrigger = inputData.getBoolean("is_from_onesignal", false)
            val httpClient = NetworkUtils.createBasicClient(true, 15L, 20L)
            val dataStore = (appContext as MyApplication).getRepository()
            val allSources = (dataStore.database as AppDatabase).feedEntryDao().getAll()
            // An empty or null source list is the only case that returns failure; every other
            // outcome returns success.
            if (allSources.isNullOrEmpty()) {
                return ListenableWorker.Result.failure()
            }
            val finalIds = ArrayList<Long>()
            for (source in allSources) {
                try {
                    // The source is skipped when its url encodes to an empty or null string, which
                    // happens when feedUrl is empty or null.
                    if (!TextUtils.isEmpty(Uri.encode(source.feedUrl, "@=&*+-_.,:!?()/~'%"))) {
                        var ids = fetchFeed(dataStore, httpClient, source)
                        // Null means the HTTP status was not successful or parsing threw. An empty
                        // list instead means nothing was new, or the entries went to
                        // fetchInBackground, and then no fallback is tried.
                        if (ids == null) {
                            ids = fetchFeedFallback(httpClient, dataStore, source)
                            if (ids.isEmpty()) continue
                        }
                        if (!ids.isEmpty()) finalIds.addAll(ids)
                    }
                } catch (e: Exception) {
                    // This catches exceptions from fetchFeed that escape its own try, such as
                    // IOException from the call or a malformed url rejected by executeGet, so
                    // those sources still get a fallback attempt.
                    if (!TextUtils.isEmpty(source.feedUrl)) {
                        val fallbackIds = fetchFeedFallback(httpClient, dataStore, source)
                        if (!fallbackIds.isEmpty()) finalIds.addAll(fallbackIds)
                    }
                }
            }
            if (!finalIds.isEmpty()) {
                // Only rows inserted in this run are looked up, so updated entries never produce a
                // notification.
                val recentPosts = (dataStore.database as AppDatabase).entryDao().getByIds(finalIds)
                if (!recentPosts.isNullOrEmpty()) {
                    showNewPostsNotification(recentPosts, onesignalTrigger)
                }
            }
            // The remote config is refreshed after every successful pass, whether or not anything
            // was stored.
            RemoteConfigs.fetchRemoteConfig(appContext)
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            ListenableWorker.Result.success()
        }
    }

    @Throws(IOException::class)
    fun fetchFeed(dataStore: AppDataStore, httpClient: OkHttpClient, source: FeedSource): List<Long>? {
        var jsonArray: List<Long> = ArrayList()
        val isJson: Boolean = source.isJson == 1
        val encodedUrl = Uri.encode(source.feedUrl, "@=&*+-_.,:!?()/~'%")

        // The response is obtained before the try, so an IOException from the call is thrown to
        // doWork.
        val httpResponse = executeGet(httpClient, encodedUrl)
        if (!httpResponse.isSuccessful) {
            httpResponse.close()
            return null
        }
        try {
            val entries: List<CachedEntry>
            if (isJson) {
                val parser = JsonFeedParser()
                entries = parser.parseStream(appContext, source, httpResponse.body!!.byteStream())
            } else {
                val parser = FeedParser()
                entries = parser.parseStream(appContext, source, httpResponse.body!!.byteStream())
            }
            val sourceBundle: Bundle? = AppUtils.getPlayerParams(source.feedUrl)
            // Only non-JSON sources whose player params contain is_enabled=true take the
            // background path; that path leaves jsonArray empty.
            if (sourceBundle != null && sourceBundle.getBoolean("is_enabled") && !isJson) {
                fetchInBackground(httpClient, dataStore, source, entries, sourceBundle)
            } else {
                jsonArray = storeItems(dataStore, entries)
            }
        } catch (e: Exception) {
            httpResponse.close()
            return null
        } catch (th: Throwable) {
            try {
                httpResponse.body!!.byteStream().close()
                httpResponse.body!!.close()
            } catch (e2: Exception) {
            }
            throw th
        }
        // If closing the byte stream throws, the ids are returned at once and body.close() is not
        // attempted.
        try {
            httpResponse.body!!.byteStream().close()
        } catch (e3: Exception) {
            return jsonArray
        }
        try {
            httpResponse.body!!.close()
        } catch (e3: Exception) {
        }
        return jsonArray
    }

    /**
     * Never throws and never returns null: any failure in connecting, parsing or storing returns
     * an empty list, which doWork treats as nothing new.
     */
    fun fetchFeedFallback(httpClient: OkHttpClient, dataStore: AppDataStore, source: FeedSource): List<Long> {
        val jsonArray: List<Long> = ArrayList()
        try {
            val isJson: Boolean = source.isJson == 1
            // Redirects are followed, any content type is accepted, a random user agent is set and
            // the timeout is 10,000 ms.
            val connection = Jsoup.connect(Uri.encode(source.feedUrl, "@=&*+-_.,:!?()/~'%"))
            connection.followRedirects(true)
            connection.ignoreContentType(true)
            connection.userAgent(RemoteConfigs.getRandomUserAgent())
            connection.timeout(TimeUnit.SECONDS.toMillis(10L).toInt())
            val httpResponse = connection.get()
            val entries: List<CachedEntry>
            if (isJson) {
                val parser = JsonFeedParser()
                // JSON sources are parsed from the page's body text, which must be a JSON array;
                // other sources are parsed from the Jsoup document.
                entries = parser.parseJsonArray(appContext, source, JSONArray(httpResponse.body().text()))
            } else {
                val parser = FeedParser()
                entries = parser.parseDocument(appContext, source, httpResponse)
            }
            val sourceBundle: Bundle? = AppUtils.getPlayerParams(source.feedUrl)
            if (sourceBundle != null && sourceBundle.getBoolean("is_enabled") && !isJson) {
                fetchInBackground(httpClient, dataStore, source, entries, sourceBundle)
                return jsonArray
            } else {
                return storeItems(dataStore, entries)
            }
        } catch (e: Exception) {
            return jsonArray
        }
    }

    // Hands the parsed entries to a background task instead of storing them here
    fun fetchInBackground(httpClient: OkHttpClient, dataStore: AppDataStore, source: FeedSource, entries: List<CachedEntry>, sourceBundle: Bundle) {
        // shutdown() lets the submitted FeedSyncTask finish while refusing new tasks, so this
        // method returns before the task completes.
        val singleExecutor = Executors.newSingleThreadExecutor()
        val executor = Executors.newFixedThreadPool(3)
        val handler = Handler(Looper.getMainLooper())
        executor.execute(FeedSyncTask(this, entries, sourceBundle, dataStore, httpClient, source, 0))
        executor.shutdown()
        singleExecutor.shutdown()
    }

    /**
     * Classifies each entry, inserts the new ones, updates the known ones, trims the table to the
     * stored limit and rebuilds streams. It returns the inserted row ids and returns an empty list
     * without touching the database when entries is empty.
     */
    fun storeItems(dataStore: AppDataStore, entries: List<CachedEntry>): List<Long> {
        val ids: MutableList<Long> = ArrayList<Long>()
        var existsById: Int
        var existsByIndex: Int
        if (!entries.isEmpty()) {
            val freshEntries: MutableList<CachedEntry> = ArrayList()
            val updatedEntries: MutableList<CachedEntry> = ArrayList()
            for (currentEntry: CachedEntry in entries) {
                existsByIndex = 1
                // First check: a row with the same feedId and url. A query error counts as not
                // found.
                existsById = try {
                    val id = currentEntry.feedId
                    val index = currentEntry.url
                    if ((dataStore.database as AppDatabase).entryDao().countByUrl(id, index) > 0) 1 else 0
                } catch (e: Exception) {
                    0
                }
                // If the url is not found, a second check by feedId, title and date runs. Only a
                // zero count, or a query error, makes the entry fresh. An entry matched only by
                // title and date is neither inserted nor updated.
                if (existsById == 0) {
                    try {
                        val id = currentEntry.feedId
                        val title = currentEntry.title
                        val date = currentEntry.date
                        if ((dataStore.database as AppDatabase).entryDao().countByStreamUrls(id, title, date) <= 0) {
                            existsByIndex = 0
                        }
                    } catch (e: Exception) {
                        existsByIndex = 0
                    }
                    if (existsByIndex == 0) {
                        freshEntries.add(currentEntry)
                    }
                    continue
                }
                // Already stored: keep the stored bookkeeping fields and take the refreshed content
                val id = currentEntry.feedId
                val index = currentEntry.url
                val storedEntry = (dataStore.database as AppDatabase).entryDao().getByUrl(id, index)
                val mergedEntry = CachedEntry()
                mergedEntry.entryId = storedEntry.entryId
                mergedEntry.feedId = storedEntry.feedId
                mergedEntry.feedTitle = storedEntry.feedTitle
                mergedEntry.isShowInHome = currentEntry.isShowInHome
                mergedEntry.isVisitWebsite = currentEntry.isVisitWebsite
                mergedEntry.dateMillis = currentEntry.dateMillis
                mergedEntry.title = currentEntry.title
                mergedEntry.excerpt = currentEntry.excerpt
                // date, author and url stay as stored, while dateMillis, title, excerpt,
                // thumbnail, postId and content come from the feed.
                mergedEntry.date = storedEntry.date
                mergedEntry.author = storedEntry.author
                mergedEntry.url = storedEntry.url
                mergedEntry.thumbUrl = currentEntry.thumbUrl
                mergedEntry.postId = currentEntry.postId
                mergedEntry.content = currentEntry.content
                mergedEntry.isUnread = storedEntry.isUnread
                mergedEntry.isBookmarked = storedEntry.isBookmarked
                updatedEntries.add(mergedEntry)
            }
            if (!freshEntries.isEmpty()) {
                var it = (dataStore.database as AppDatabase).entryDao().insertAll(freshEntries)
                // When insertAll returns no ids, each new row's id is looked up by its url. Lookups that fail are left out, so the list can be shorter than
                // freshEntries.
                if (it != null && !it.isEmpty()) {
                    ids.addAll(it)
                } else {
                    val iterator = freshEntries.iterator()
                    while (iterator.hasNext()) {
                        val freshEntry = iterator.next()
                        try {
                            ids.add((dataStore.database as AppDatabase).entryDao().getIdByUrl(freshEntry.url).toLong())
                        } catch (e2: Exception) {
                        }
                    }
                }
            }

            if (!updatedEntries.isEmpty()) {
                (dataStore.database as AppDatabase).entryDao().updateAll(updatedEntries)
            }
            // Trimming keeps the first limit ids in the order getAllIds returns them. For example,
            // with limit 500 and 503 ids, totalItems becomes 499 and indices 500 to 502, three
            // rows, are deleted.
            var totalItems = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("items_storage_limit", 500)
            try {
                val allIds = (dataStore.database as AppDatabase).entryDao().getAllIds()
                if (allIds != null && !allIds.isEmpty() && allIds.size > totalItems) {
                    totalItems--
                    val itemsToDelete = ArrayList<Int>()
                    for (itemIndex in 0 until allIds.size) {
                        if (itemIndex > totalItems) {
                            // Ids are narrowed to Int for deleteByIds, so ids above Int range
                            // would not match.
                            itemsToDelete.add(allIds[itemIndex].toInt())
                        }
                    }
                    (dataStore.database as AppDatabase).entryDao().deleteByIds(itemsToDelete)
                }
            } catch (e3: Exception) {
            }
            // Rebuilt after every store call: stream 0 gets the read entries' urls inserted, stream
            // 1 has the bookmarked urls replaced. Failures are ignored.
            try {
                val allGuids = (dataStore.database as AppDatabase).entryDao().getStreamUrls()
                if (allGuids != null && !allGuids.isEmpty()) {
                    dataStore.insertStreams(0, allGuids)
                }
                val allTitles = (dataStore.database as AppDatabase).entryDao().getSecondaryStreamUrls()
                if (allTitles != null && !allTitles.isEmpty()) {
                    dataStore.replaceStreams(1, allTitles)
                }
            } catch (e3: Exception) {
            }
        }
        return ids
    }

    // Builds a GET request without headers, body or tags and executes it synchronously
    @Throws(IOException::class)
    fun executeGet(httpClient: OkHttpClient, url: String): Response {
        val headersMap: MutableMap<Class<*>, Any> = LinkedHashMap()
        val namesAndValues = ArrayList<String>(20)
        // toHttpUrl throws IllegalArgumentException for a url that is not http or https or is
        // malformed; this is not caught in fetchFeed.
        val parsedUrl = url.toHttpUrl()
        val headers = Headers.headersOf(*namesAndValues.toTypedArray())
        val emptyBytes = ByteArray(0)
        val tags: Map<Class<*>, Any> = if (headersMap.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(headersMap))
        }
        // The tag map is always empty, so no tag is set.
        return httpClient.newCall(Request.Builder().url(parsedUrl).headers(headers).method("GET", null).build()).execute()
    }

    /**
     * Posts nothing while the app is in the foreground unless onesignalTrigger is set. It also
     * needs app notifications enabled and the new_post_notifications preference, which defaults to
     * true.
     */
    fun showNewPostsNotification(entries: List<CachedEntry>, onesignalTrigger: Boolean) {
        val notificationHelper: NotificationHelper
        if (!AppLifecycleObserver.isInForeground || onesignalTrigger) {
            if (AppPreferences.areAppNotificationsEnabled(appContext)) {
                if (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("new_post_notifications", true)) {
                    notificationHelper = NotificationHelper(appContext)
                    if (!entries.isEmpty()) {
                        val entryCount = entries.size
                        val builder: NotificationCompat.Builder
                        // Both counts use the high channel when channels are supported. Older
                        // versions use the default channel id and raise the priority directly
                        // instead.
                        if (AppUtils.supportsNotificationChannels()) {
                            if (entryCount == 1) {
                                builder = NotificationCompat.Builder(notificationHelper.context, "new_feeds_channel_high")
                            } else {
                                builder = NotificationCompat.Builder(notificationHelper.context, "new_feeds_channel_high")
                            }
                        } else {
                            builder = NotificationCompat.Builder(notificationHelper.context, "new_feeds_channel_default")
                            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                        }
                        notificationHelper.applyDefaults(builder)
                        // Single entry: the title and content have their HTML stripped by Jsoup,
                        // and the content is passed through Html.fromHtml again to decode any
                        // remaining entities.
                        if (entries.size == 1) {
                            val entry = entries[0]
                            val title = notificationHelper.resources.getQuantityString(R.plurals.notification_new_posts, entryCount, entryCount)
                            var content = entry.title
                            val title2 = Jsoup.parse(content).text()
                            content = entry.content
                            val fullContent = Jsoup.parse(content).text()
                            val imageUrl = entry.thumbUrl
                            val cleanContent: String
                            if (AppUtils.isNougatOrLater()) {
                                cleanContent = Html.fromHtml(fullContent, 0).toString()
                            } else {
                                cleanContent = Html.fromHtml(fullContent).toString()
                            }
                            // When there is both a title and a thumbnail, the bitmap is loaded by
                            // Glide into EntryNotificationTarget, which gets the builder and
                            // texts. This method returns without sending anything itself.
                            if (!TextUtils.isEmpty(title2) && !TextUtils.isEmpty(imageUrl)) {
                                Glide.with(notificationHelper.applicationContext).asBitmap().load(imageUrl)
                                    .into(EntryNotificationTarget(notificationHelper, builder, title2, cleanContent, entry, title))
                                return
                            }
                            // Without an image, the notification shows the plural count title with
                            // a single inbox line for the entry title, if that title is non-empty.
                            builder.setContentTitle(title)
                            val style = NotificationCompat.InboxStyle()
                            if (!TextUtils.isEmpty(title2)) {
                                style.addLine(title2)
                                builder.setContentText(title2)
                            }
                            builder.setStyle(style)
                            notificationHelper.sendLaunchNotification(builder)
                        } else {
                            // The count in the title includes entries with empty titles, even
                            // though those add no line.
                            builder.setContentTitle(notificationHelper.resources.getQuantityString(R.plurals.notification_new_posts, entryCount, entryCount))
                            val style2 = NotificationCompat.InboxStyle()
                            val titles: MutableList<CharSequence> = ArrayList<CharSequence>()
                            var lineIndex = 0
                            // Entries with an empty title add no line and are left out of
                            // the joined text.
                            while (lineIndex < entryCount) {
                                val desc = entries[lineIndex].title
                                if (!TextUtils.isEmpty(desc)) {
                                    val cleared = Jsoup.parse(desc).text()
                                    style2.addLine(cleared)
                                    titles.add(cleared)
                                }
                                ++lineIndex
                            }
                            // The summary counts entries past seven, whatever is shown. For
                            // example, 10 entries give "more_plus" with 3.
                            if (entries.size > 7) {
                                style2.setSummaryText(notificationHelper.getString(R.string.more_plus, entryCount - 7))
                            }
                            if (!titles.isEmpty()) {
                                val fullText = TextUtils.join(", ", titles)
                                builder.setContentText(fullText)
                            }
                            builder.setStyle(style2)
                            notificationHelper.sendLaunchNotification(builder)
                        }
                    }
                }
            }
        }
    }
}
