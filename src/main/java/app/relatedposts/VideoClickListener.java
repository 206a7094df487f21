/*
 * Handles two clicks from the video context sheet, chosen by action. Action 0 opens the video
 * player with the title and a video ID; any other value shows the share dialog inside the sheet.
 * The type of arg follows the action, a title String for 0 and a share Bundle otherwise, and a
 * mismatch throws ClassCastException.
 */
package app.relatedposts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.ads.AppUtils;
import app.dialogs.ShareDialogFragment;

import java.util.Objects;
import java.util.UUID;

public final class VideoClickListener implements View.OnClickListener {
    public final Object arg;
    public final int action;
    public final VideoContextSheet sheet;

    public VideoClickListener(VideoContextSheet videoContextSheet, Object obj, int i) {
        this.action = i;
        this.sheet = videoContextSheet;
        this.arg = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String id;
        switch (this.action) {
            case 0:
                VideoContextSheet videoContextSheet = this.sheet;
                String title = (String) this.arg;
                int requestCode = VideoContextSheet.requestCode;
                String videoId = AppUtils.extractVideoId(videoContextSheet.getVideoUrl());
                if (TextUtils.isEmpty(videoId)) {
                    // When no ID can be extracted from the trailer URL, a random UUID is used so
                    // the bundle always carries a non-empty videoId.
                    id = UUID.randomUUID().toString();
                } else {
                    id = videoId;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_muv", true);
                bundle.putString("title", title);
                bundle.putString("videoId", id);
                AppUtils.openVideo(videoContextSheet.requireActivity(), bundle, 0);
                return;
            default:
                VideoContextSheet shareSheet = this.sheet;
                Bundle shareBundle = (Bundle) this.arg;
                int code = VideoContextSheet.requestCode;
                Objects.requireNonNull(shareSheet);
                ShareDialogFragment newInstance = ShareDialogFragment.newInstance(shareBundle);
                // Shown through the sheet's child fragment manager, so the dialog is tied to the
                // sheet's lifecycle.
                newInstance.show(shareSheet.getChildFragmentManager(), newInstance.getTag());
                return;
        }
    }
}
