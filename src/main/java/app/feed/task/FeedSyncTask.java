/*
 * Refreshes the cached articles of one feed source as a background Runnable. run picks one of two
 * passes by kind, and each pass does the same first steps: it trims the entry list to the
 * configured size, deletes database rows for the entries left out, then downloads each kept
 * entry's page, extracts content with CSS queries from args and builds a CachedEntry from source
 * and entry fields. The periodic pass stores the whole batch at the end and raises a notification,
 * while the other pass saves each article as soon as it is built. Failures are swallowed: one
 * inside an entry drops only that entry, and any other ends the pass quietly.
 */
package app.feed.task;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Worker;

import html.HtmlUtils;

import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.feed.FeedPeriodicSyncWorker;
import com.landetec.app.service.feed.FeedSyncWorker;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;

import app.repository.AppDataStore;

import app.model3.BaseEntry;
import app.model3.CachedEntry;
import app.model3.FeedSource;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class FeedSyncTask implements Runnable
{

    /**
     * 0 selects the periodic pass; any other value selects the per-entry saving pass.
     */
    public final int kind;

    /**
     * Held as Object and cast inside each pass; kind 0 needs a FeedPeriodicSyncWorker and other
     * kinds a FeedSyncWorker, and a mismatch throws inside the pass's outer try, ending it with no
     * effect.
     */
    public final Object worker;
    /**
     * Candidate entries; when there are more than num_entries, a pass sorts this very list in
     * place.
     */
    public final List entries;
    /**
     * Supplies num_entries, css_query, remove_css_query, url_protocol and url_remove.
     */
    public final Bundle args;
    public final AppDataStore context;
    public final OkHttpClient httpClient;
    public final FeedSource feedSource;

    public FeedSyncTask(Worker worker, List entries, Bundle args,
                 AppDataStore context, OkHttpClient httpClient, FeedSource feedSource, int kind)
    {
        this.kind = kind;
        this.worker = worker;
        this.entries = entries;
        this.args = args;
        this.context = context;
        this.httpClient = httpClient;
        this.feedSource = feedSource;
    }

    @Override
    public void run()
    {

        switch (kind)
        {

            case 0:
                onPeriodicSyncTask();
                break;

            default:
                onSyncTask();
                break;

        }

    }


    private void onPeriodicSyncTask()
    {

        try
        {

            FeedPeriodicSyncWorker worker = (FeedPeriodicSyncWorker) this.worker;

            List<CachedEntry> entries = this.entries;
            Bundle args = this.args;
            AppDataStore context = this.context;
            OkHttpClient httpClient = this.httpClient;
            FeedSource feedSource = this.feedSource;

            // A null or empty list gives nothing to fetch or prune, so the database is left
            // untouched.
            if (entries == null || entries.isEmpty())
            {
                return;
            }

            List<CachedEntry> newItems = new ArrayList<>();

            List<String> entryIdList = new ArrayList<>();

            int entriesSize = entries.size();
            // getInt gives 0 for a missing key, which makes the kept slice empty and sends every
            // entry's url to deletion.
            int maxEntries = args.getInt("num_entries");

            List<CachedEntry> localList;
            // Sorting happens only when trimming is needed, and the subList is a view backed by
            // entries: with 30 entries and num_entries 20, the first 20 after sorting are fetched
            // and the other 10 are deleted.
            if (entriesSize > maxEntries)
            {
                Collections.sort(entries, EntryComparator.BY_DATE);
                localList = entries.subList(0, maxEntries);
            } else
            {
                localList = entries;
            }

            for (CachedEntry entryItem : localList)
            {
                entryIdList.add(entryItem.url);
            }


            // Matching is by url, so an entry outside the kept slice that shares its url with a
            // kept one is not deleted.
            List<String> removeIdList = new ArrayList<>();
            for (CachedEntry entryItem : entries)
            {
                if (!entryIdList.contains(entryItem.url))
                {
                    removeIdList.add(entryItem.url);
                }
            }

            if (!removeIdList.isEmpty())
            {
                ((AppDatabase) context.database).entryDao().deleteByLinks(removeIdList);
            }


            for (BaseEntry item : localList)
            {

                Response response = null;
                try
                {

                    // Characters outside the allowed set are percent-encoded, for example a space
                    // becomes %20, while '%' is allowed so existing escapes stay intact.
                    String url = Uri.encode(item.url, "@=&*+-_.,:!?()/~'%");
                    // Optionally force the protocol and strip configured fragments from the link
                    try
                    {
                        final String protocol = args.getString("url_protocol");
                        final ArrayList<String> removes =
                                args.getStringArrayList("url_remove");
                        // If the encoded link is not a valid URL this throws, and the empty catch
                        // keeps the encoded link without the protocol or url_remove changes.
                        URL uri = new URL(url);

                        if (!TextUtils.isEmpty(protocol) &&
                                !Objects.equals(protocol, uri.getProtocol()))
                        {
                            url = protocol + "://" + url.substring((uri.getProtocol() + "://").length());
                        }

                        if (removes != null && !removes.isEmpty())
                        {
                            for (String remove : removes)
                            {
                                // Each url_remove string is cut from every place it occurs, in
                                // list order.
                                url = url.replace(remove, "");
                            }
                        }

                    } catch (Exception ignore)
                    {
                    }

                    // The request uses the rewritten link, not item.url.
                    response = worker.executeGet(httpClient, url);

                    // A loop that runs once, so each break abandons the current entry without
                    // adding it to newItems.
                    do
                    {

                        // sourceType first serves as a flag, null for a failed HTTP status, and is
                        // then reused to hold the content query.
                        String sourceType = response.isSuccessful() ? "" : null;
                        if (sourceType == null)
                        {
                            break;
                        }

                        sourceType = args.getString("css_query", "");

                        if (TextUtils.isEmpty(sourceType))
                        {
                            break;
                        }

                        String removeQuery = args.getString("remove_css_query", "");

                        String document = AppUtils.readString(response.body().byteStream());
                        Document doc = Jsoup.parse(document);

                        // A removal query that fails only skips the removal; extraction still runs
                        // on the whole document.
                        try
                        {
                            doc.select(removeQuery).remove();
                        } catch (Exception ignored)
                        {
                        }

                        Elements elements = doc.select(sourceType);
                        if (elements.isEmpty())
                        {
                            break;
                        }

                        HtmlUtils.cleanUp(elements);
                        // The html is read after cleanUp, so any changes cleanUp makes to the
                        // elements reach the stored content.
                        String html = elements.html();

                        String image = HtmlUtils.findCoverImage(elements.select("img"), url);
                        // When the selected content has no cover image, the entry's own thumbnail
                        // is used and an img tag for it is put in front of the content, so the
                        // article still shows a picture.
                        if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(item.thumbUrl))
                        {
                            image = item.thumbUrl;
                            html = HtmlUtils.imageTag(image) + html;
                        }

                        // url gets the rewritten link; the source supplies the feed fields and the
                        // entry supplies the rest.
                        CachedEntry cacheItem = new CachedEntry();
                        cacheItem.feedId = feedSource.id;
                        cacheItem.postId = item.postId;
                        cacheItem.feedTitle = feedSource.title;
                        cacheItem.isShowInHome = feedSource.isShowInHome;
                        cacheItem.isVisitWebsite = feedSource.isVisitWebsite;
                        cacheItem.title = item.title;
                        cacheItem.excerpt = item.excerpt;
                        cacheItem.author = item.author;
                        cacheItem.date = item.date;
                        cacheItem.url = url;
                        cacheItem.content = html;
                        cacheItem.dateMillis = item.dateMillis;
                        cacheItem.isUnread = item.isUnread;
                        cacheItem.isBookmarked = item.isBookmarked;
                        cacheItem.thumbUrl = image;


                        // Outside safe countries the title plus the extracted html is checked
                        // against the remote unsafe-word list, and a match drops the entry.
                        if (!AppPreferences.isSafeCountry(worker.appContext))
                        {
                            String title = "";
                            if (!TextUtils.isEmpty(item.title))
                            {
                                title = item.title;
                            }
                            if (!TextUtils.isEmpty(html))
                            {
                                title += html;
                            }

                            if (AppUtils.containsAny(title, RemoteConfigs.getUnsafeWordsJson()))
                            {
                                break;
                            }

                        }

                        newItems.add(cacheItem);


                    } while (false);

                } catch (Exception ignored)
                {
                } finally
                {
                    try
                    {
                        // Runs whether the entry was kept or skipped; if no response was obtained,
                        // the null access throws and the catch ignores it.
                        response.body().byteStream().close();
                        response.body().close();
                    } catch (Exception ignored)
                    {
                    }
                }

            }


            // Only rows for the ids storeItems returns are reloaded and passed to the
            // notification, so no ids means no notification.
            List<Long> newIds = worker.storeItems(context, newItems);
            if (!newIds.isEmpty())
            {

                List<CachedEntry> newCacheItems =
                        ((AppDatabase) context.database).entryDao().getByIds(newIds);
                if (newCacheItems != null && !newCacheItems.isEmpty())
                {
                    worker.showNewPostsNotification(newCacheItems, false);
                }
            }

        } catch (Exception ignored)
        {
        }


    }


    /**
     * Applies the same trimming, fetching and filtering as the periodic pass, but stores articles
     * one at a time and raises no notification.
     */
    private void onSyncTask()
    {

        try
        {

            FeedSyncWorker worker = (FeedSyncWorker) this.worker;

            List<CachedEntry> entries = this.entries;
            Bundle args = this.args;
            AppDataStore context = this.context;
            OkHttpClient httpClient = this.httpClient;
            FeedSource feedSource = this.feedSource;

            if (entries == null || entries.isEmpty())
            {
                return;
            }


            List<String> entryIdList = new ArrayList<>();
            List<CachedEntry> localList;

            int entriesSize = entries.size();
            int maxEntries = args.getInt("num_entries");

            if (entriesSize > maxEntries)
            {
                Collections.sort(entries, EntryComparator.BY_DATE_DESC);
                localList = entries.subList(0, maxEntries);
            } else
            {
                localList = entries;
            }


            for (CachedEntry entryItem : localList)
            {
                entryIdList.add(entryItem.url);
            }


            List<String> removeIdList = new ArrayList<>();
            for (CachedEntry entryItem : entries)
            {
                if (!entryIdList.contains(entryItem.url))
                {
                    removeIdList.add(entryItem.url);
                }
            }

            if (!removeIdList.isEmpty())
            {
                ((AppDatabase) context.database).entryDao().deleteByLinks(removeIdList);
            }


            for (BaseEntry item : localList)
            {

                Response response = null;
                try
                {

                    // A new list for each entry, so each saveEntries call carries at most this one
                    // article.
                    List<CachedEntry> cacheList = new ArrayList<>();

                    String url = Uri.encode(item.url, "@=&*+-_.,:!?()/~'%");
                    // Optionally force the protocol and strip configured fragments from the link
                    try
                    {
                        final String protocol = args.getString("url_protocol");
                        final ArrayList<String> removes =
                                args.getStringArrayList("url_remove");
                        URL uri = new URL(url);

                        if (!TextUtils.isEmpty(protocol) &&
                                !Objects.equals(protocol, uri.getProtocol()))
                        {
                            url = protocol + "://" + url.substring((uri.getProtocol() + "://").length());
                        }

                        if (removes != null && !removes.isEmpty())
                        {
                            for (String remove : removes)
                            {
                                url = url.replace(remove, "");
                            }
                        }
                    } catch (Exception ignore)
                    {
                    }

                    // Here the worker only builds the GET request, and the shared client executes
                    // it directly.
                    response = httpClient.newCall(worker.buildGetRequest(url)).execute();

                    do
                    {

                        String sourceType = response.isSuccessful() ? "" : null;
                        if (sourceType == null)
                        {
                            break;
                        }

                        sourceType = args.getString("css_query", "");

                        if (TextUtils.isEmpty(sourceType))
                        {
                            break;
                        }

                        String removeQuery = args.getString("remove_css_query", "");
                        String document = AppUtils.readString(response.body().byteStream());

                        Document doc = Jsoup.parse(document);

                        try
                        {
                            doc.select(removeQuery).remove();
                        } catch (Exception ignored)
                        {
                        }

                        Elements elements = doc.select(sourceType);
                        if (elements.isEmpty())
                        {
                            break;
                        }

                        HtmlUtils.cleanUp(elements);
                        String html = elements.html();

                        String image = HtmlUtils.findCoverImage(elements.select("img"), url);
                        if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(item.thumbUrl))
                        {
                            image = item.thumbUrl;
                            html = HtmlUtils.imageTag(image) + html;
                        }

                        CachedEntry cacheItem = new CachedEntry();
                        cacheItem.feedId = feedSource.id;
                        cacheItem.postId = item.postId;
                        cacheItem.feedTitle = feedSource.title;
                        cacheItem.isShowInHome = feedSource.isShowInHome;
                        cacheItem.isVisitWebsite = feedSource.isVisitWebsite;
                        cacheItem.title = item.title;
                        cacheItem.excerpt = item.excerpt;
                        cacheItem.author = item.author;
                        cacheItem.date = item.date;
                        cacheItem.url = url;
                        cacheItem.content = html;
                        cacheItem.dateMillis = item.dateMillis;
                        cacheItem.isUnread = item.isUnread;
                        cacheItem.isBookmarked = item.isBookmarked;
                        cacheItem.thumbUrl = image;


                        // An unsafe match leaves cacheList empty instead of leaving the loop, so
                        // saveEntries below still runs, with an empty list.
                        if (!AppPreferences.isSafeCountry(worker.context))
                        {
                            String title = "";
                            if (!TextUtils.isEmpty(item.title))
                            {
                                title = item.title;
                            }
                            if (!TextUtils.isEmpty(html))
                            {
                                title += html;
                            }

                            if (!AppUtils.containsAny(title, RemoteConfigs.getUnsafeWordsJson()))
                            {
                                cacheList.add(cacheItem);
                            }

                        } else
                        {
                            cacheList.add(cacheItem);
                        }


                        // Saving per entry means articles stored before a later failure stay
                        // stored.
                        worker.saveEntries(context, cacheList);

                    } while (false);

                } catch (Exception ignored)
                {
                } finally
                {
                    try
                    {
                        // As in the periodic pass, a missing response makes this throw, and the
                        // catch ignores it.
                        response.body().byteStream().close();
                        response.body().close();
                    } catch (Exception ignored)
                    {
                    }
                }

            }


        } catch (Exception ignored)
        {
        }

    }


}
