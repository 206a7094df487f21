/*
 * Searches the remote MuvConfig sources for the query given in input data and stores each result's
 * details as a new PostSearch row. doWork reads the query and site url and calls runSearch, which
 * picks a random search format, post format and user agent, builds one client, cleans the query
 * and fetches the result list. runSearch then passes the list to saveSearchResults, which fetches
 * and parses details item by item, skips titles that isAlreadySaved finds, and inserts the rest.
 * Before each item, saveSearchResults compares the cancel-worker trigger preference with the value
 * read at its start and stops when it differs. The outcome is reported through the boolean
 * "is_has_failed" in the output Data.
 */
package com.landetec.app.service.modules.muv

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.landetec.app.MyApplication
import com.google.common.collect.s0
import com.landetec.app.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import v4.PostSearch
import app.model2.FeedConfig
import app.model2.StreamInfo
import app.model2.SubtitleTrack
import app.model2.VideoItem
import model.MuvConfig
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import app.repository.AppDataStore
import app.ads.AppUtils
import app.ads.AppPreferences
import app.ads.NetworkUtils
import app.ads.RemoteConfigs
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import java.util.UUID

class MuvPostSearchKalbeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Output always carries "is_has_failed": false after a non-empty result list, true after an
     * empty list, any error or any exception. Success does not mean that any row was inserted.
     */
    override fun doWork(): Result {
        val restAppContext = applicationContext
        try {
            val appRepository = (restAppContext as MyApplication).repository

            // A null query is not checked here; runSearch then throws at its non-null assertion
            // and returns false.
            val query = inputData.getString("search_query")

            val config = s0.k(restAppContext)
            // When s0.k returns null, inserted rows get an empty site url.
            val siteUrl = if (config != null) config.url else ""

            val success = runSearch(appRepository, siteUrl, query)
            return if (!success) {
                val data = buildResultData(true)
                Result.failure(data)
            } else {
                val data = buildResultData(false)
                Result.success(data)
            }
        } catch (ignored: java.lang.Exception) {
            val data = buildResultData(true)
            return Result.failure(data)
        }
    }

    /**
     * Returns true only when the search response was successful and held a non-empty list under
     * rootKey and searchListKey. Every exception, including a null query, is swallowed and gives
     * false.
     */
    fun runSearch(appRepository: AppDataStore, siteUrl: String?, query: String?): Boolean {
        try {
            val muvConfig = Gson().fromJson(RemoteConfigs.getKalbeJson(), MuvConfig::class.java)

            // select random search url format
            var searchUrlFormat = ""
            val searchUrlFormats = muvConfig.searchUrlFormats
            if (searchUrlFormats != null && !searchUrlFormats.isEmpty()) {
                // nextInt(size) picks an index in 0 until size; a null or empty entry keeps the
                // empty default format.
                val searchUrlFormatIndex = Random().nextInt(searchUrlFormats.size)
                val searchUrlFormat2 = searchUrlFormats[searchUrlFormatIndex]
                if (!searchUrlFormat2.isNullOrEmpty()) {
                    searchUrlFormat = searchUrlFormat2
                }
            }

            // select random post url format
            var postUrlFormat = ""
            val postUrlFormats = muvConfig.postUrlFormats
            if (postUrlFormats != null && !postUrlFormats.isEmpty()) {
                // The post format is chosen once per search, so every result's detail request uses
                // the same format.
                val postUrlFormatIndex = Random().nextInt(postUrlFormats.size)
                val postUrlFormat2 = postUrlFormats[postUrlFormatIndex]
                if (!postUrlFormat2.isNullOrEmpty()) {
                    postUrlFormat = postUrlFormat2
                }
            }

            // get language
            val appLanguage = AppUtils.getAppLanguage()
            val language: String
            // Only the case changes, e.g. "en" becomes "EN" when isUppercaseLanguage is set.
            if (muvConfig.isUppercaseLanguage) {
                language = appLanguage.uppercase(Locale.US)
            } else {
                language = appLanguage.lowercase(Locale.US)
            }

            // select random user agent
            var userAgent = AppUtils.getDefaultUserAgent()
            val userAgents = muvConfig.userAgents
            if (userAgents != null && !userAgents.isEmpty()) {
                // A null or empty entry keeps the default user agent.
                val userAgentIndex = Random().nextInt(userAgents.size)
                val userAgent2 = userAgents[userAgentIndex]
                if (!userAgent2.isNullOrEmpty()) {
                    userAgent = userAgent2
                }
            }

            // create client
            val bundle = Bundle()
            // NetworkUtils.createClient reads these two Bundle keys; the one client is reused for
            // the search and every detail request.
            bundle.putStringArrayList("x_headers", muvConfig.headers)
            bundle.putString("x_user_agent", userAgent)
            val client = NetworkUtils.createClient(bundle)

            // remove words from query
            var newQuery: String? = query
            val removeWords = muvConfig.removeWords
            if (removeWords != null && !removeWords.isEmpty()) {
                // Each word is removed wherever it occurs, case-sensitively and in list order,
                // e.g. "the movie 2020" with removeWords ["movie"] becomes "the  2020".
                for (word in removeWords) {
                    if (!TextUtils.isEmpty(word)) {
                        if (newQuery!!.contains(word)) {
                            newQuery = newQuery.replace(word, "")
                        }
                    }
                }
            }

            // fetch search results
            val cleanQuery = newQuery!!.replace(" ", muvConfig.spaceReplacement)
            // The cleaned query fills the first placeholder and the language the second.
            val searchUrl = String.format(searchUrlFormat, cleanQuery, language)
            val response = fetchSearchResponse(client, searchUrl)
            // The body is read before the status check, so a failed response is still read fully.
            val responseBody = response.body!!
            val html = responseBody.string()
            if (!response.isSuccessful) return false

            val jsonResponse = JSONObject(html)
            val data = jsonResponse.optJSONObject(muvConfig.rootKey) ?: return false
            val dataArray = data.optJSONArray(muvConfig.searchListKey)
            // Search results sit under searchListKey, while detail responses are read under
            // itemsKey. An empty list, or a null first element, counts as no result.
            if (dataArray == null || dataArray.length() == 0 || dataArray.isNull(0)) return false
            // saveSearchResults swallows its own errors, so true is returned even if no row was
            // inserted.
            saveSearchResults(client, appRepository, muvConfig, siteUrl, postUrlFormat, language, dataArray)
            return true
        } catch (ignored: java.lang.Exception) {
        }
        return false
    }

    /**
     * Fetches details for each search hit and inserts new rows. Each item has its own try/catch,
     * so a bad item or failed request only skips that item.
     */
    fun saveSearchResults(
        client: OkHttpClient,
        appRepository: AppDataStore,
        muvConfig: MuvConfig,
        siteUrl: String?,
        postUrlFormat: String,
        language: String,
        dataArray: JSONArray
    ) {
        val restAppContext = applicationContext
        val postIds: ArrayList<Long> = java.util.ArrayList()
        val directKeys = muvConfig.directKeys
        val hlsKeys = muvConfig.hlsKeys
        val otherKeys = muvConfig.otherKeys
        // Snapshot of the trigger preference, compared before every item to detect a change made
        // while the loop runs.
        val moduleId: String? = AppPreferences.getCancelWorkerTrigger(restAppContext)
        for (i in 0 until dataArray.length()) {
            try {
                // stop when the active module changed meanwhile
                if (moduleId != AppPreferences.getCancelWorkerTrigger(restAppContext)) {
                    // On a change, the headers table is cleared and the loop ends; rows inserted
                    // earlier in this run stay in the table.
                    appRepository.clearHeadersTable()
                    break
                }
                // fetch post details
                val dataObject = dataArray.getJSONObject(i)
                // optString gives an empty string for a missing id, which is then formatted into
                // the detail URL as is.
                val key = dataObject.optString(muvConfig.idKey)
                val url = String.format(postUrlFormat, key, language)
                val decryptResponse = fetchSearchResponse(client, url)
                val responseBody = decryptResponse.body!!
                val html2 = responseBody.string()
                if (!decryptResponse.isSuccessful) continue

                val json2 = JSONObject(html2)
                val data2 = json2.optJSONObject(muvConfig.rootKey) ?: continue
                val dataArray2 = data2.optJSONArray(muvConfig.itemsKey) ?: continue
                // A null first element counts as no detail, and the item is skipped.
                if (dataArray2.length() == 0 || dataArray2.isNull(0)) continue

                // Runs exactly once, so only the first detail item of each hit is used.
                for (t in 0 until 1) {
                    val dataObject2 = dataArray2.getJSONObject(t)
                    val title = dataObject2.optString(muvConfig.titleKey)
                    val desc = dataObject2.optString(muvConfig.descriptionKey)
                    val rating = dataObject2.optString(muvConfig.ratingKey)
                    val views = dataObject2.optString(muvConfig.extraKey)
                    val imageUrl = dataObject2.optString(muvConfig.posterKey)
                    val detail: StringBuilder = StringBuilder()
                    // Same HTML detail text as for saved posts, e.g. "Plot" and "1K" give
                    // "<p>Plot</p><br>1K".
                    if (!TextUtils.isEmpty(desc)) {
                        val formatDesc = String.format("<p>%s</p><br>", desc)
                        detail.append(formatDesc)
                    }
                    if (!TextUtils.isEmpty(views)) {
                        val formatViews = String.format("%s", views)
                        detail.append(formatViews)
                    }
                    val detailDescription = detail.toString()
                    val videoItem = VideoItem()
                    videoItem.title = title
                    val feedConfig = FeedConfig()
                    feedConfig.isMuv = true
                    feedConfig.rating = rating
                    feedConfig.description = detailDescription
                    feedConfig.poster = imageUrl
                    feedConfig.thumb = imageUrl
                    feedConfig.trailer = ""
                    feedConfig.downloadUrl = ""
                    feedConfig.mFileSrc = ArrayList()
                    feedConfig.directSrc = ArrayList()
                    val sourceArray = dataObject2.optJSONArray(muvConfig.sourcesKey)
                    // isNull(0) is also true for an empty array, so empty source lists are
                    // skipped. Types are sorted by the same direct, HLS and other key lists, with
                    // directKeys winning a tie.
                    if (sourceArray != null && !sourceArray.isNull(0)) {
                        for (k in 0 until sourceArray.length()) {
                            val sourceObject = sourceArray.getJSONObject(k)
                            val type = sourceObject.optString(muvConfig.sourceTypeKey)
                            val fileUrl = sourceObject.optString(muvConfig.sourceUrlKey)
                            if (!TextUtils.isEmpty(type)) {
                                val fileType = type.lowercase(Locale.US)
                                if (directKeys.contains(fileType)) {
                                    feedConfig.mFileSrc.add(fileUrl)
                                } else if (hlsKeys.contains(fileType) || otherKeys.contains(fileType)) {
                                    val streamInfo = StreamInfo()
                                    if (hlsKeys.contains(fileType)) {
                                        streamInfo.mimeType = "application/x-mpegURL"
                                        streamInfo.quality = "HLS"
                                    }
                                    streamInfo.url = fileUrl
                                    feedConfig.directSrc.add(streamInfo)
                                }
                            }
                        }
                    }

                    // add subtitles whose name matches a known language
                    feedConfig.subtitles = ArrayList<SubtitleTrack>()
                    // Subtitles are matched by name against the English display name of every ISO
                    // language code, with the file name from the URL as a fallback name; errors on
                    // one code or one subtitle only skip that one.
                    val isoList = Locale.getISOLanguages()
                    for (isoCode in isoList) {
                        try {
                            val locale = Locale(isoCode)
                            var localeName = locale.getDisplayLanguage(Locale.US)
                            localeName = localeName.trim { it <= ' ' }
                            val subtitlesArray = dataObject2.optJSONArray(muvConfig.subtitlesKey) ?: continue
                            if (!subtitlesArray.isNull(0)) {
                                for (t2 in 0 until subtitlesArray.length()) {
                                    try {
                                        val subObject = subtitlesArray.getJSONObject(t2)
                                        var subLangName = subObject.optString(muvConfig.subtitleNameKey, "")
                                        val subFileUrl = subObject.optString(muvConfig.subtitleUrlKey)
                                        subLangName = subLangName.trim { it <= ' ' }
                                        if (TextUtils.isEmpty(subLangName)) {
                                            val oldFileName = URLUtil.guessFileName(subFileUrl, null, null)
                                            if (!TextUtils.isEmpty(oldFileName) && oldFileName.contains(".")) {
                                                val subIndex = oldFileName.lastIndexOf(".")
                                                subLangName = oldFileName.substring(0, subIndex)
                                            }
                                        }
                                        if (!TextUtils.isEmpty(subLangName) && subLangName.equals(localeName, ignoreCase = true)) {
                                            val subtitleTrack = SubtitleTrack()
                                            subtitleTrack.subLanguageCode = isoCode
                                            subtitleTrack.subLanguage = localeName
                                            subtitleTrack.subUrl = subFileUrl
                                            feedConfig.subtitles.add(subtitleTrack)
                                        }
                                    } catch (ignored: java.lang.Exception) {
                                    }
                                }
                            }
                        } catch (ignored: java.lang.Exception) {
                        }
                    }
                    videoItem.extraData = feedConfig
                    val gsonBuilder = GsonBuilder()
                    gsonBuilder.serializeNulls()
                    // serializeNulls keeps unset fields as explicit nulls in the stored JSON.
                    val json = gsonBuilder.create().toJson(videoItem)

                    //Save to database
                    val objectId: String = UUID.randomUUID().toString()
                    val type = "video"
                    val posterUrl = imageUrl
                    val thumbUrl = imageUrl
                    val post: PostSearch = PostSearch()
                    post.postId = objectId
                    post.kalbeId = key
                    post.title = title
                    post.content = detailDescription
                    post.format = type
                    post.posta = posterUrl
                    post.thumb = thumbUrl
                    post.thumbFull = imageUrl
                    post.streamData = json
                    post.url = siteUrl
                    post.isKalbe = 1
                    val time = System.currentTimeMillis()
                    post.timestamp = time
                    // The duplicate check runs after all parsing, so the detail request is made
                    // even for titles that end up skipped.
                    if (isAlreadySaved(appRepository, title)) continue
                    // postIds gathers the ids that insert returns for the rows added in this run.
                    val postId: Long = (appRepository.database as AppDatabase).postSearchDao().insert(post)
                    postIds.add(postId)
                }
            } catch (ignored: java.lang.Exception) {
            }
        }
    }

    /**
     * Returns true when the trimmed, lowercased title equals any stored title or any variant of it
     * with removeWords stripped. Stripping is cumulative and applies only to stored titles, e.g.
     * stored "Movie HD" with removeWords [" hd"] yields "movie hd" and "movie", so a new title
     * "Movie" counts as saved. Returns false for an empty table or any exception.
     */
    fun isAlreadySaved(appRepository: AppDataStore, title: String): Boolean {
        try {
            // The config is parsed again on every call, i.e. once per candidate item.
            val muvConfig = Gson().fromJson(RemoteConfigs.getKalbeJson(), MuvConfig::class.java)
            // The whole search table is loaded on each call and compared in memory.
            val searches = (appRepository.database as AppDatabase).postSearchDao().getAll()
            val savedNames = ArrayList<String>()
            val cleanTitle = title.trim { it <= ' ' }.lowercase(Locale.US)
            if (searches != null && !searches.isEmpty()) {
                for (search in searches) {
                    // Stored titles are lowercased before stripping, so remove words with capitals
                    // never match here.
                    var itemName = search.title.trim { it <= ' ' }.lowercase(Locale.US)
                    savedNames.add(itemName)
                    val removeWords = muvConfig.removeWords
                    if (removeWords != null && !removeWords.isEmpty()) {
                        for (word in removeWords) {
                            if (!TextUtils.isEmpty(word)) {
                                itemName = itemName.replace(word, "")
                                savedNames.add(itemName)
                            }
                        }
                    }
                }
                return savedNames.contains(cleanTitle)
            }
        } catch (ignored: java.lang.Exception) {
        }
        return false
    }

    @Throws(IOException::class)
    fun fetchSearchResponse(client: OkHttpClient, url: String): Response {
        val call: Call = client.newCall(Request.Builder().url(url).build())
        return call.execute()
    }

    /**
     * Wraps the single "is_has_failed" flag as the worker's output Data.
     */
    fun buildResultData(isFailed: Boolean): Data {
        val builder = Data.Builder()
        builder.putBoolean("is_has_failed", isFailed)
        return builder.build()
    }
}
