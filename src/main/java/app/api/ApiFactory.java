/*
 * Builds one Retrofit client on the first call, with its base URL read from default shared
 * preferences and Gson for JSON, then hands out PostApi proxies from that client.
 */
package app.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.content.Context;
import android.preference.PreferenceManager;

public class ApiFactory {
    /**
     * Once set, it is reused by every caller, so a later change to the base URL preference has no
     * effect.
     */
    public static Retrofit retrofit;

    public static PostApi getApi(Context context) {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // An unset preference gives an empty base URL, which Retrofit's baseUrl rejects with
            // an exception.
            String url = PreferenceManager.getDefaultSharedPreferences(context).getString("module_api_base_url", "");
            builder.baseUrl(url);

            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            builder.addConverterFactory(converterFactory);
            retrofit = builder.build();
        }
        // A new proxy is made on each call; only the Retrofit client is cached.
        return retrofit.create(PostApi.class);
    }
}
