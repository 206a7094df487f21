/*
 * Lazily builds one shared Retrofit instance from the base URL kept in app preferences, with Gson
 * conversion, and creates PostApi service proxies from it.
 */
package app.api2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.content.Context;

import app.ads.AppPreferences;
import app.api.PostApi;

public class ApiProvider {

    public static Retrofit retrofit;

    public static PostApi getApiService(Context context) {
        // The first call's context decides the base URL; later calls reuse the cached instance
        // without reading the preference again.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(AppPreferences.getWpVideoApiBaseUrl(context));

            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            builder.addConverterFactory(converterFactory);

            retrofit = builder.build();
        }
        return retrofit.create(PostApi.class);
    }
}
