/*
 * Supplies a PostApi client backed by one Retrofit instance, built on first call with a base URL
 * read from app preferences and Gson to convert JSON bodies.
 */
package api;

import android.content.Context;

import app.ads.AppPreferences;

import app.api.PostApi;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Retrofit;

public class ApiProvider {

    // Built lazily on first use and shared afterwards.
    public static Retrofit retrofit;

    public static PostApi getApiService(Context context) {

        if (retrofit == null) {

            Retrofit.Builder builder = new Retrofit.Builder();

            builder.baseUrl(AppPreferences.getWpMubApiBaseUrl(context));

            GsonConverterFactory logging = GsonConverterFactory.create();

            builder.addConverterFactory(logging);

            retrofit = builder.build();
        }

        // Each call creates a new service proxy, but all proxies share the cached Retrofit, so a
        // base URL changed in preferences later is not used.
        return retrofit.create(PostApi.class);
    }
}
