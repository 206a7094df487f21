package com.landetec.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import androidx.paging.PagedList;

import com.landetec.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.ads.BackgroundExecutors;
import app.model3.CachedEntry;
import app.model3.FeedSource;
import app.model5.VideoPost;
import app.repository.AppDataStore;
import model.CategoryItem;
import v4.MuvPost;
import v4.SavedPost;

/**
 * Opens the database as MyApplication.getRepository does (AppDatabase.getDatabase with the app's
 * executors, then an AppDataStore over it), lets the first-open seed from the module JSON assets
 * run, and stores and reads back entries, module posts and YouTube videos. Room refuses the main
 * thread, so everything runs on the app's serial executor, behind the open callbacks' tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BackgroundExecutors executors = new BackgroundExecutors();

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /** Runs the call on the serial executor and waits for it. */
    private <T> T onSerial(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        executors.serialExecutor.execute(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void storesAndReadsBackThroughTheRepository() throws Exception {
        AppDatabase db = AppDatabase.getDatabase(context, executors);
        AppDataStore store = new AppDataStore(db);
        // The first open queues the seed (onCreate) and the start-up reset (onOpen) on the serial
        // executor; the checks below are queued after them.
        onSerial(() -> db.getOpenHelper().getWritableDatabase());

        onSerial(() -> {
            // Seeded from module_feeds.json and module_muv.json.
            List<FeedSource> feeds = store.getAllPlaylists();
            assertEquals(1, feeds.size());
            assertEquals(1, store.getAllSources().size());
            List<CategoryItem> muvTabs = db.muvModuleDao().getAll();
            assertFalse(muvTabs.isEmpty());

            // Entries: stored, found by url, marked read through the repository, paged.
            CachedEntry entry = new CachedEntry();
            entry.feedId = feeds.get(0).id;
            entry.title = "First";
            entry.url = "http://127.0.0.1/1";
            entry.isUnread = 1;
            entry.isShowInHome = 1;
            db.entryDao().insertAll(Collections.singletonList(entry));
            store.insertStreams(0, Collections.singletonList(entry.url));
            CachedEntry stored = store.getStreamByKey(entry.url);
            assertEquals("First", stored.title);
            assertEquals(0, stored.isUnread);
            assertEquals(1, db.entryDao().getEntriesByKey("First").size());

            Executor direct = Runnable::run;
            PagedList<CachedEntry> home = new PagedList.Builder<>(db.entryDao().pagedAllEntries().create(),
                    new PagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build())
                    .setNotifyExecutor(direct).setFetchExecutor(direct).build();
            assertEquals(1, home.size());
            assertEquals(entry.url, home.get(0).url);

            // Module posts: a muv post of the seeded tab, and a saved one read back by post id.
            MuvPost post = new MuvPost();
            post.postId = "42";
            post.moduleId = muvTabs.get(0).moduleId;
            post.title = "Post";
            post.format = "video";
            db.postDao().insertAndReturnIds(Collections.singletonList(post));
            assertEquals("42", db.postDao().getVideoPosts(9).get(0).postId);
            SavedPost saved = new SavedPost();
            saved.postId = "42";
            saved.title = "Post";
            db.savedPostDao().insert(saved);
            assertEquals("Post", store.getHeaderByUrl("42").title);

            // YouTube videos: VideoPost keeps kindId in height and videoId in url.
            VideoPost video = new VideoPost();
            video.height = 7;
            video.url = "abc123";
            video.id = "Video";
            db.videoDao().insertAndReturnIds(Collections.singletonList(video));
            assertEquals(1, db.videoDao().countByKindAndVideoId(7, "abc123"));
            VideoPost found = db.videoDao().findByKindAndVideoId(7, "abc123");
            assertNotNull(found);
            assertEquals("Video", found.id);
            return null;
        });
    }
}
