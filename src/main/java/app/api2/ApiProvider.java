package app.api2;

import ak.z;

import android.content.Context;

import app.ads.AppPreferences;
import app.api.PostApi;

public class ApiProvider {

    public static z retrofit;

    public static PostApi getApiService(Context context) {
        // Built once and cached in a static field, so every later call reuses the base URL read on
        // the first call.
        if (retrofit == null) {
            z.b_2 builder = new z.b_2();
            builder.a(AppPreferences.getWpVideoApiBaseUrl(context));

            bk.a_2 converterFactory = bk.a_2.c();
            builder.c.add(converterFactory);

            retrofit = builder.b();
        }
        return retrofit.b(PostApi.class);
    }
}
