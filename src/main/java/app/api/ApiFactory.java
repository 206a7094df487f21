package app.api;

import ak.z;

import android.content.Context;
import android.preference.PreferenceManager;

public class ApiFactory {
    /**
     * Built once and then shared by every later call.
     */
    public static z retrofit;

    public static PostApi getApi(Context context) {
        // The base URL is read only while retrofit is null, so changing module_api_base_url
        // afterwards has no effect on this instance.
        if (retrofit == null) {
            z.b_2 builder = new z.b_2();
            String url = PreferenceManager.getDefaultSharedPreferences(context).getString("module_api_base_url", "");
            builder.a(url);

            bk.a_2 converterFactory = bk.a_2.c();
            builder.c.add(converterFactory);
            retrofit = builder.b();
        }
        return retrofit.b(PostApi.class);
    }
}
