/*
 * Builds share parameter bundles for one Facebook app call and its content, acting as the g_2.a_2
 * callback. a() goes through HtmlUtils.createBundle and b() through params.ShareParameters.create.
 * Both pass the call's c field cast to UUID, the content, and false.
 */
package app.share;

import android.os.Bundle;

import helpers.HtmlUtils;

import com.facebook.internal.g_2;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareBundleProvider implements g_2.a_2 {
    public final com.facebook.internal.a_2 appCall;
    public final ShareContent shareContent;

    @Override
    public Bundle a() {
        return HtmlUtils.createBundle((UUID) appCall.c, shareContent, false);
    }

    @Override
    public Bundle b() {
        return params.ShareParameters.create((UUID) appCall.c, shareContent, false);
    }

    public ShareBundleProvider(ShareDialogHelper.ShareHandler callbacks, com.facebook.internal.a_2 appCall, ShareContent content, boolean flag) {
        this.appCall = appCall;
        this.shareContent = content;
    }
}
