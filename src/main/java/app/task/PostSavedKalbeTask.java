/*
 * Defers one call to the worker's saveSavedMuvItems until the task is run. The constructor
 * captures the HTTP client, data store, config and three strings, and run forwards them unchanged
 * in a fixed order. Field names differ from parameter names, so trace each argument before
 * changing signatures.
 */
package app.task;

import com.landetec.app.service.modules.muv.MuvPostSavedKalbeWorker;

import app.repository.AppDataStore;

import model.MuvConfig;

import okhttp3.OkHttpClient;

public final class PostSavedKalbeTask implements Runnable {
    public final MuvPostSavedKalbeWorker worker;
    public final OkHttpClient data;
    public final AppDataStore session;
    public final String key;
    public final MuvConfig request;
    public final String channel;
    public final String token;
    public final String source;

    /**
     * The mapping is dbKey to key, key to channel, key2 to token and detailsKey to source; run
     * passes key, request, channel, token and source in that order.
     */
    public PostSavedKalbeTask(MuvPostSavedKalbeWorker worker, OkHttpClient data, AppDataStore appRepository, String dbKey, MuvConfig myMuvServices, String key, String key2, String detailsKey) {
        this.worker = worker;
        this.data = data;
        session = appRepository;
        this.key = dbKey;
        this.request = myMuvServices;
        this.channel = key;
        this.token = key2;
        this.source = detailsKey;
    }

    @Override
    public final void run() {
        worker.saveSavedMuvItems(data, session, key, request, channel, token, source);
    }
}
