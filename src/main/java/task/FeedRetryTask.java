package task;

import app.model3.FeedSource;
import app.repository.AppDataStore;

import com.landetec.app.service.feed.FeedSyncWorker;

import okhttp3.OkHttpClient;

/**
 * Runs a feed fetch again off the calling thread. Kind 0, the one FeedSyncWorker starts after a
 * 403, fetches the feed through its direct (Jsoup) path.
 */
public final class FeedRetryTask implements Runnable {
    public final FeedSyncWorker worker;
    public final OkHttpClient client;
    public final AppDataStore repository;
    public final FeedSource source;
    public final int kind;

    public FeedRetryTask(FeedSyncWorker worker, OkHttpClient client, AppDataStore repository, FeedSource source, int kind) {
        this.worker = worker;
        this.client = client;
        this.repository = repository;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        worker.fetchFeedDirect(client, repository, source);
    }
}
