package app.network;

import android.content.Context;

import app.ads.AppPreferences;
import app.api.PostApi;
import converter.JsonConverterFactory;
import rest.RestClient;

public class RetrofitHolder {
    public static RestClient retrofit;

    public static PostApi getApi(Context ctx) {
        // Built on the first call only, so the base URL read from preferences then stays fixed for
        // all later calls.
        if (retrofit == null) {
            RestClient.Builder builder = new RestClient.Builder();
            builder.baseUrl(AppPreferences.getWpMuvApiBaseUrl(ctx));
            JsonConverterFactory gsonConverterFactory = JsonConverterFactory.create();
            builder.converterFactories.add(gsonConverterFactory);
            retrofit = builder.build();
        }
        return retrofit.create(PostApi.class);
    }
}
