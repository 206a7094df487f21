/*
 * Handles web view download requests by opening the url through AppUtils.openInBrowser instead of
 * downloading it. The type decides how target is cast and where the opening context comes from; a
 * null or empty url does nothing.
 */
package app.listeners;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import androidx.fragment.app.Fragment;

import app.ads.AppUtils;
import app.relatedposts.EntryDetailFragment;
import com.landetec.app.ui.activities.MyWebViewActivity;

/**
 * Downloads are not fetched here: the url is handed to AppUtils.openInBrowser. type 0 binds
 * MyWebViewActivity, any other value binds EntryDetailFragment.
 */
public final class DownloadStartListener implements DownloadListener {

    /**
     * Set once in the constructor and read on every download. The cast sits outside the try, so a
     * target of the wrong class throws ClassCastException there.
     */
    public final int type;
    public final Object target;

    public DownloadStartListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (this.type != 0) {
            Fragment fragment = (EntryDetailFragment)this.target;

            try {
                if (!TextUtils.isEmpty(url)) {
                    // requireActivity throws if the fragment is no longer attached. The empty
                    // catch takes that exception, so the download is then dropped without notice.
                    AppUtils.openInBrowser(fragment.requireActivity(), url);
                }
            } catch (Exception e) {
            }
        } else {
            MyWebViewActivity activity = (MyWebViewActivity)this.target;

            try {
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openInBrowser(activity, url);
                }
            } catch (Exception e) {
            }
        }
    }
}
