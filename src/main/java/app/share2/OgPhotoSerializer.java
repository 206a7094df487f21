/*
 * Converts a SharePhoto into the JSON form used for images in OG objects. The photo's URI must
 * pass the d0_2.A check, or an e is thrown with a message limiting OG images to web images;
 * otherwise the result holds the URI string under its only key, "url".
 */
package app.share2;

import android.net.Uri;

import com.facebook.internal.d0_2;
import com.facebook.share.model.SharePhoto;

import org.json.JSONException;
import org.json.JSONObject;

import app.progress.e;

public final class OgPhotoSerializer implements AssetReader.PhotoConverter {
    @Override
    public JSONObject toJson(SharePhoto sharePhoto) {
        Uri uri = sharePhoto.c;
        if (!d0_2.A(uri)) {
            throw new e("Only web images may be used in OG objects shared via the web dialog");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", uri.toString());
            return jSONObject;
        } catch (JSONException e) {
            // A JSONException from put is rethrown as e with the message "Unable to attach
            // images".
            throw new e("Unable to attach images", e);
        }
    }
}
