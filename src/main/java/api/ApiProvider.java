package api;

import android.content.Context;

import app.ads.AppPreferences;

import app.api.PostApi;

import converter.JsonConverterFactory;

import http.RestClient;

public class ApiProvider {

    // Built lazily on first use and shared afterwards.
    public static RestClient retrofit;

    public static PostApi getApiService(Context context) {

        // The base URL is read only when the client is first built, so a later change to the
        // stored URL does not reach the cached client.
        if (retrofit == null) {

            RestClient.Builder builder = new RestClient.Builder();

            builder.baseUrl(AppPreferences.getWpMubApiBaseUrl(context));

            JsonConverterFactory logging = JsonConverterFactory.create();

            builder.converterFactories.add(logging);

            retrofit = builder.build();
        }

        return retrofit.create(PostApi.class);
    }
}
