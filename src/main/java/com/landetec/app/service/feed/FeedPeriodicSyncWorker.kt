package com.landetec.app.service.feed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Html
import android.text.TextUtils
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import c0.p_2
import com.landetec.R
import com.landetec.app.AppLifecycleObserver
import com.landetec.app.MyApplication
import com.landetec.app.db.AppDatabase
import app.repository.AppDataStore
import app.model3.BaseEntry
import app.model3.CachedEntry
import app.model3.FeedSource
import app.task.ContentFetchRunnable
import feed.FeedParser
import feed.JsonFeedParser
import certificates.a0_2
import certificates.e0_2
import certificates.t_2
import certificates.y_2
import java.io.IOException
import java.io.StringReader
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import app.util.AppConfig
import app.ads.AppUtils
import app.ads.EntryNotificationTarget
import app.ads.NetworkUtils
import app.ads.NotificationHelper
import app.util.NotificationUtils
import v1.d_2
import v1.k_2
import wj.f_2
import xj.j_2

class FeedPeriodicSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    @JvmField
    var appContext: Context? = context

    companion object {
        @JvmStatic
        fun scheduleOneTimeSync(context: Context) {
            val map = HashMap<String, Any>()
            // Marks the run as triggered by OneSignal. That flag lets the notification show even
            // while the app is in the foreground.
            val inputData = androidx.activity.result.c_2.p(map, "is_from_onesignal", true, map)
            val builder = k_2.a_2(FeedPeriodicSyncWorker::class.java)
            builder.b.e = inputData
            val request = builder.b()
            // Enqueued under the unique name "one_time" with the REPLACE policy.
            w1.k_2.k(context).b("one_time", d_2.REPLACE, request).c()
        }
    }

    override fun doWork(): ListenableWorker.a_2 {
        return try {
            // Filled from the worker's applicationContext when the constructor left it null.
            if (appContext == null) {
                appContext = applicationContext
            }
            val onesignalTrigger = inputData.b("is_from_onesignal", false)
            val httpClient = NetworkUtils.createClientWithTimeouts(true, 15L, 20L)
            // appContext must be the MyApplication instance or this cast throws.
            val dataStore = (appContext as MyApplication).getRepository()
            val allSources = (dataStore.store as AppDatabase).feedSourceDao().getAll()
            // No sources: returns before notifying or fetching remote config.
            if (allSources.isNullOrEmpty()) {
                return ListenableWorker.a_2.a_3()
            }
            val finalIds = ArrayList<Long>()
            for (source in allSources) {
                try {
                    // The allowed set keeps URL punctuation and '%' unencoded, so existing escapes
                    // are not encoded twice. Sources with an empty encoded URL are skipped.
                    if (!TextUtils.isEmpty(Uri.encode(source.url, "@=&*+-_.,:!?()/~'%"))) {
                        var ids = fetchFeed(dataStore, httpClient, source)
                        // Null means the first response was rejected, which is what triggers the
                        // fallback. An empty list from a successful fetch does not.
                        if (ids == null) {
                            ids = fetchFeedFallback(httpClient, dataStore, source)
                            if (ids.isEmpty()) continue
                        }
                        if (!ids.isEmpty()) finalIds.addAll(ids)
                    }
                } catch (e: Exception) {
                    if (!TextUtils.isEmpty(source.url)) {
                        val fallbackIds = fetchFeedFallback(httpClient, dataStore, source)
                        if (!fallbackIds.isEmpty()) finalIds.addAll(fallbackIds)
                    }
                }
            }
            if (!finalIds.isEmpty()) {
                // Only ids from newly inserted rows reach here. Updated rows and sources handed to
                // fetchInBackground contribute none, so they never trigger a notification.
                val recentPosts = (dataStore.store as AppDatabase).postRecentDao().getByIds(finalIds)
                if (!recentPosts.isNullOrEmpty()) {
                    showNewPostsNotification(recentPosts, onesignalTrigger)
                }
            }
            AppConfig.fetchRemoteConfig(appContext)
            ListenableWorker.a_2.c_2()
        } catch (e: Exception) {
            ListenableWorker.a_2.c_2()
        }
    }

    @Throws(IOException::class)
    fun fetchFeed(dataStore: AppDataStore, httpClient: y_2, source: FeedSource): List<Long>? {
        var jsonArray: List<Long> = ArrayList()
        // kind 1 selects the JSON parser; every other value uses FeedParser.
        val isJson: Boolean = source.kind == 1
        val encodedUrl = Uri.encode(source.url, "@=&*+-_.,:!?()/~'%")

        val httpResponse = executeGet(httpClient, encodedUrl)
        if (!httpResponse.u()) {
            return null
        }
        try {
            val entries: List<CachedEntry>
            if (isJson) {
                val parser = JsonFeedParser()
                entries = parser.parseStream(appContext, source, httpResponse.g!!.byteStream())
            } else {
                val parser = FeedParser()
                entries = parser.parseStream(appContext, source, httpResponse.g!!.byteStream())
            }
            val sourceBundle: Bundle? = AppUtils.getSourceBundle(source.url)
            // Only non-JSON sources whose bundle sets is_enabled are handed off. Those return an
            // empty id list.
            if (sourceBundle != null && sourceBundle.getBoolean("is_enabled") && !isJson) {
                fetchInBackground(httpClient, dataStore, source, entries, sourceBundle)
            } else {
                jsonArray = storeItems(dataStore, entries)
            }
        } catch (e: Exception) {
        } catch (th: Throwable) {
            try {
                httpResponse.g!!.byteStream().close()
                httpResponse.g!!.close()
            } catch (e2: Exception) {
            }
            throw th
        }
        try {
            httpResponse.g!!.byteStream().close()
        } catch (e3: Exception) {
            return jsonArray
        }
        try {
            httpResponse.g!!.close()
        } catch (e3: Exception) {
        }
        return jsonArray
    }

    fun fetchFeedFallback(httpClient: y_2, dataStore: AppDataStore, source: FeedSource): List<Long> {
        val jsonArray: List<Long> = ArrayList()
        try {
            val isJson: Boolean = source.kind == 1
            // Second fetch path, using a random user agent and a 10-second value (10000 ms). Any
            // failure returns an empty list, so the caller skips the source.
            val connection = tj.c_2.b(Uri.encode(source.url, "@=&*+-_.,:!?()/~'%")) as uj.d_2
            connection.a.k = true
            connection.e(AppConfig.getRandomUserAgent())
            connection.d(TimeUnit.SECONDS.toMillis(10L).toInt())
            val httpResponse: f_2 = connection.b()
            val entries: List<CachedEntry>
            if (isJson) {
                val parser = JsonFeedParser()
                entries = parser.parseJson(appContext, source, JSONArray(httpResponse.v0().t0()))
            } else {
                val parser = FeedParser()
                entries = parser.parseDocument(appContext, source, httpResponse)
            }
            val sourceBundle: Bundle? = AppUtils.getSourceBundle(source.url)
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
    fun fetchInBackground(httpClient: y_2, dataStore: AppDataStore, source: FeedSource, entries: List<CachedEntry>, sourceBundle: Bundle) {
        val singleExecutor = Executors.newSingleThreadExecutor()
        val executor = Executors.newFixedThreadPool(3)
        val handler = Handler(Looper.getMainLooper())
        // Returns at once: entries are stored by the runnable, not here, so no ids reach the
        // caller.
        executor.execute(ContentFetchRunnable(this, entries, sourceBundle, dataStore, httpClient, source, 0))
    }

    fun storeItems(dataStore: AppDataStore, entries: List<CachedEntry>): List<Long> {
        val ids: MutableList<Long> = ArrayList<Long>()
        var existsById: Int
        var existsByIndex: Int
        if (!entries.isEmpty()) {
            val freshEntries: MutableList<BaseEntry> = ArrayList()
            val updatedEntries: MutableList<CachedEntry> = ArrayList()
            for (currentEntry: BaseEntry in entries) {
                // An entry is inserted only when neither lookup finds it. A failed query counts as
                // "not found". An entry matched only by id, title and date is neither inserted nor
                // updated.
                existsByIndex = 1
                existsById = try {
                    val id = currentEntry.id
                    val index = currentEntry.extra
                    if ((dataStore.store as AppDatabase).postRecentDao().countByEntry(id, index) > 0) 1 else 0
                } catch (e: Exception) {
                    0
                }
                if (existsById == 0) {
                    try {
                        val id = currentEntry.id
                        val title = currentEntry.description
                        val date = currentEntry.date
                        if ((dataStore.store as AppDatabase).postRecentDao().countByIdentity(id, title, date) <= 0) {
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
                val id = currentEntry.id
                val index = currentEntry.extra
                val storedEntry = (dataStore.store as AppDatabase).postRecentDao().getByEntry(id, index)
                val mergedEntry = CachedEntry()
                mergedEntry.uid = storedEntry.uid
                mergedEntry.id = storedEntry.id
                mergedEntry.feedTitle = storedEntry.feedTitle
                mergedEntry.category = currentEntry.category
                mergedEntry.comments = currentEntry.comments
                mergedEntry.tags = currentEntry.tags
                mergedEntry.description = currentEntry.description
                mergedEntry.summary = currentEntry.summary
                mergedEntry.date = storedEntry.date
                mergedEntry.author = storedEntry.author
                mergedEntry.extra = storedEntry.extra
                mergedEntry.image = currentEntry.image
                mergedEntry.link = currentEntry.link
                mergedEntry.content = currentEntry.content
                mergedEntry.read = storedEntry.read
                mergedEntry.favorite = storedEntry.favorite
                updatedEntries.add(mergedEntry)
            }
            if (!freshEntries.isEmpty()) {
                var it = (dataStore.store as AppDatabase).postRecentDao().insertAll(freshEntries)
                // When insertAll returns no ids, each new row's id is looked up by its guid
                // (extra). Lookups that fail are left out, so the list can be shorter than
                // freshEntries.
                if (it != null && !it.isEmpty()) {
                    ids.addAll(it)
                } else {
                    val iterator = freshEntries.iterator()
                    while (iterator.hasNext()) {
                        val freshEntry = iterator.next()
                        try {
                            ids.add((dataStore.store as AppDatabase).postRecentDao().getIdByGuid(freshEntry.extra))
                        } catch (e2: Exception) {
                        }
                    }
                }
            }

            if (!updatedEntries.isEmpty()) {
                (dataStore.store as AppDatabase).postRecentDao().update(updatedEntries)
            }
            // Trim to the limit (default 500). After the decrement, indices above limit-1 are
            // deleted, so the first `limit` ids in getAllIds order are kept. With 503 ids and a
            // limit of 500, indices 500..502 are removed.
            var totalItems = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("items_storage_limit", 500)
            try {
                val allIds = (dataStore.store as AppDatabase).postRecentDao().getAllIds()
                if (allIds != null && !allIds.isEmpty() && allIds.size > totalItems) {
                    totalItems--
                    val itemsToDelete = ArrayList<Int>()
                    for (itemIndex in 0 until allIds.size) {
                        if (itemIndex > totalItems) {
                            itemsToDelete.add(allIds[itemIndex].toInt())
                        }
                    }
                    (dataStore.store as AppDatabase).postRecentDao().delete(itemsToDelete)
                }
            } catch (e3: Exception) {
            }
            // Rebuilt after every store call: stream 0 gets all guids inserted, stream 1 has its
            // titles replaced. Failures are ignored.
            try {
                val allGuids = (dataStore.store as AppDatabase).postRecentDao().getAllGuids()
                if (allGuids != null && !allGuids.isEmpty()) {
                    dataStore.insertStreams(0, allGuids)
                }
                val allTitles = (dataStore.store as AppDatabase).postRecentDao().getAllTitles()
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
    fun executeGet(httpClient: y_2, url: String): e0_2 {
        // The request is sent with no headers, no body and an empty tag map.
        val headersMap: MutableMap<Class<*>, Any> = LinkedHashMap()
        val namesAndValues = ArrayList<String>(20)
        val parsedUrl = t_2.i(url)
        val headers = fj.s_2(namesAndValues.toTypedArray(), null)
        val emptyBytes = gj.c_2.a
        val tags: Map<Class<*>, Any> = if (headersMap.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(headersMap))
        }
        return (httpClient.a(a0_2(parsedUrl, "GET", headers, null, tags)) as jj.e).execute()
    }

    fun showNewPostsNotification(entries: List<CachedEntry>, onesignalTrigger: Boolean) {
        val notificationHelper: NotificationHelper
        // Shown only in the background unless OneSignal triggered the run. Both system
        // notifications and the new_post_notifications preference (default on) must be enabled.
        if (!AppLifecycleObserver.isInForeground || onesignalTrigger) {
            if (NotificationUtils.areAppNotificationsEnabled(appContext)) {
                if (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("new_post_notifications", true)) {
                    notificationHelper = NotificationHelper(appContext)
                    if (!entries.isEmpty()) {
                        val entryCount = entries.size
                        val builder: c0.n_2
                        // From Oreo on, the high channel is used whatever the count. Older
                        // versions use the default channel.
                        if (AppUtils.isOreoOrAbove()) {
                            if (entryCount == 1) {
                                builder = c0.n_2(notificationHelper.context, "new_feeds_channel_high")
                            } else {
                                builder = c0.n_2(notificationHelper.context, "new_feeds_channel_high")
                            }
                        } else {
                            builder = c0.n_2(notificationHelper.context, "new_feeds_channel_default")
                            builder.j = 1
                        }
                        notificationHelper.applyDefaults(builder)
                        if (entries.size == 1) {
                            val entry = entries[0]
                            val title = notificationHelper.resources.getQuantityString(R.plurals.notification_new_posts, entryCount, entryCount)
                            var content = entry.description
                            val parserBuilder = m3.q.b()
                            val parser = parserBuilder.a as j_2
                            val title2 = parser.e(StringReader(content), "", parserBuilder).t0()
                            content = entry.content
                            val parserBuilder2 = m3.q.b()
                            val parser2 = parserBuilder2.a as j_2
                            val fullContent = parser2.e(StringReader(content), "", parserBuilder2).t0()
                            val imageUrl = entry.image
                            val cleanContent: String
                            // Mode 0 is the legacy flag; before Nougat only the single-argument
                            // overload exists.
                            if (AppUtils.isNougatOrAbove()) {
                                cleanContent = Html.fromHtml(fullContent, 0).toString()
                            } else {
                                cleanContent = Html.fromHtml(fullContent).toString()
                            }
                            // With both a title and an image, the image loads asynchronously and
                            // EntryNotificationTarget posts the notification. Returning here
                            // avoids a second, text-only one.
                            if (!TextUtils.isEmpty(title2) && !TextUtils.isEmpty(imageUrl)) {
                                val imageRequest = com.bumptech.glide.b_2.d(notificationHelper.applicationContext).f().E(imageUrl)
                                imageRequest.C(EntryNotificationTarget(notificationHelper, builder, title2, cleanContent, entry, title), null, imageRequest, i3.e.a)
                                return
                            }
                            builder.e(title)
                            val style = p_2()
                            if (!TextUtils.isEmpty(title2)) {
                                style.d(title2)
                                builder.d(title2)
                            }
                            builder.k(style)
                            notificationHelper.notify(builder)
                        } else {
                            builder.e(notificationHelper.resources.getQuantityString(R.plurals.notification_new_posts, entryCount, entryCount))
                            val style2 = p_2()
                            val titles: MutableList<CharSequence> = ArrayList<CharSequence>()
                            var lineIndex = 0
                            // Entries with an empty description add no line and are left out of
                            // the joined text.
                            while (lineIndex < entryCount) {
                                val desc = entries[lineIndex].description
                                if (!TextUtils.isEmpty(desc)) {
                                    val parserBuilder3 = m3.q.b()
                                    val parser3 = parserBuilder3.a as j_2
                                    val cleared = parser3.e(StringReader(desc), "", parserBuilder3).t0()
                                    style2.d(cleared)
                                    titles.add(cleared)
                                }
                                ++lineIndex
                            }
                            // Past 7 entries a "more" summary is added, e.g. 10 entries shows 3.
                            if (entries.size > 7) {
                                style2.c = c0.n_2.c(notificationHelper.getString(R.string.more_plus, entryCount - 7))
                                style2.d = true
                            }
                            if (!titles.isEmpty()) {
                                val fullText = TextUtils.join(", ", titles)
                                builder.d(fullText)
                            }
                            builder.k(style2)
                            notificationHelper.notify(builder)
                        }
                    }
                }
            }
        }
    }
}
