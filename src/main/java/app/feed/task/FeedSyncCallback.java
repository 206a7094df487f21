/*
 * Routes the outcome of an OkHttp call back to a FeedSyncWorker, carrying the client, data store
 * and feed source the call was made with. A network failure asks the worker to fetch again or
 * retry, passing true, and a received response, whatever its HTTP status, goes to the worker's
 * handleResponse.
 */
package app.feed.task;

import app.model3.FeedSource;
import app.repository.AppDataStore;

import com.landetec.app.service.feed.FeedSyncWorker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class FeedSyncCallback implements Callback {
   public final FeedSyncWorker request;
   public final OkHttpClient container;
   public final AppDataStore dataStore;
   public final FeedSource listener;

   public FeedSyncCallback(FeedSyncWorker worker, String name, OkHttpClient container, AppDataStore dataStore, FeedSource listener) {
      this.request = worker;
      this.container = container;
      this.dataStore = dataStore;
      this.listener = listener;
   }

   @Override
   public void onFailure(Call call, IOException exception) {
      this.request.fetchFeedOrRetry(this.container, this.dataStore, this.listener, true);
   }

   @Override
   public void onResponse(Call call, Response response) {
      this.request.handleResponse(this.container, response, this.dataStore, this.listener);
   }
}
