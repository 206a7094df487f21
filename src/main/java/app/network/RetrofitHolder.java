/*
 * Lazily builds one shared Retrofit instance with Gson conversion and returns PostApi
 * implementations created from it.
 */
package app.network;

import android.content.Context;

import app.ads.AppPreferences;
import app.api.PostApi;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class RetrofitHolder {
    public static Retrofit retrofit;

    public static PostApi getApi(Context ctx) {
        // The base URL is read from preferences only when the instance is first built, and later
        // calls reuse that URL.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(AppPreferences.getWpMuvApiBaseUrl(ctx));
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
            builder.addConverterFactory(gsonConverterFactory);
            retrofit = builder.build();
        }
        // Each call creates a new PostApi proxy from the shared instance.
        return retrofit.create(PostApi.class);
    }
}
