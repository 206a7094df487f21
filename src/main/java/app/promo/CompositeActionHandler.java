/*
 * Listens for the completion of the short-link task started by AppAnalytics.createAppLink. The
 * constructor takes the long link URI, a Context and a title in that order, and onComplete casts
 * the second and third of these. A successful task produces a file_download event holding the
 * plain-text title, the short link and, when it can be found, a cached country. A failed task logs
 * nothing, and any exception is swallowed.
 */
package app.promo;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;

import org.jsoup.Jsoup;

import app.model.api.GeoLocation;

public final class CompositeActionHandler implements OnCompleteListener {
    public final int id;
    public final Object first;
    public final Object second;
    public final Object third;

    public CompositeActionHandler(Object obj, Object obj2, Object obj3, int i) {
        this.id = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // These casts rely on the argument order used by createAppLink: Context second, title
        // third.
        Context context = (Context)this.second;
        String str = (String)this.third;
        try {
            if (task.isSuccessful()) {
                // The url entry falls back to an empty string when the result has no short link.
                String valueOf = ((ShortDynamicLink) task.getResult()).getShortLink() != null ? ((ShortDynamicLink) task.getResult()).getShortLink().toString() : "";
                if (((ShortDynamicLink) task.getResult()).getPreviewLink() != null) {
                    ((ShortDynamicLink) task.getResult()).getPreviewLink().toString();
                }
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                bundle.putString("title", Jsoup.parse(str, "").text());
                bundle.putString("url", valueOf);
                // A missing ip_api_json preference defaults to an empty string, which Gson turns
                // into null, so no country is added in that case.
                GeoLocation geoLocation = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString("ip_api_json", ""), GeoLocation.class);
                // u_country is added only when the JSON parsed and holds a non-empty country.
                if (!(geoLocation == null || TextUtils.isEmpty(geoLocation.country))) {
                    bundle.putString("u_country", geoLocation.country);
                }
                firebaseAnalytics.logEvent("file_download", bundle);
            }
        } catch (Exception e) {
        }
    }
}
