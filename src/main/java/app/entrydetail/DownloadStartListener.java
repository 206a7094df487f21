/*
 * Web-view download callback that passes the URL, a guessed file name and a resolved MIME type to
 * AppUtils.startDownload.
 */
package app.entrydetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import app.ads.AppUtils;

/**
 * Hands downloads started in the entry web view over to the download screen.
 */
public final class DownloadStartListener implements DownloadListener {
    public final EntryDetailFragment fragment;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength) {
        // Any exception, such as requireActivity throwing after the fragment detaches, is caught
        // and dropped, so that download is silently skipped.
        try {
            if (!TextUtils.isEmpty(url)) {
                // The MIME type is resolved first so guessFileName can use it when choosing the
                // file extension.
                final String mediaMimeType = AppUtils.getMimeType(url, mimeType);
                String fileName = URLUtil.guessFileName(url, contentDisposition, mediaMimeType);

                Bundle downloadArgs = new Bundle();
                downloadArgs.putString("b_url", url);
                downloadArgs.putString("title", fileName);
                downloadArgs.putString("x_mime_type", mediaMimeType);
                AppUtils.startDownload(fragment.requireActivity(), downloadArgs);
            }
        } catch (Exception e) {
        }

    }

    public DownloadStartListener(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }
}
