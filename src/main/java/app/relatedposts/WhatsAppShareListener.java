package app.relatedposts;

import android.os.Bundle;
import android.view.View;

import app.dialogs.ShareDialogFragment;
import app.share.ShareTarget;

import java.util.Objects;

/**
 * Shares the prepared bundle straight to WhatsApp. The ShareDialogFragment instance is only used to
 * call startShare and is not shown here.
 */
public final class WhatsAppShareListener implements View.OnClickListener {
    public final Bundle shareBundle;
    public final VideoContextSheet sheet;

    public WhatsAppShareListener(VideoContextSheet videoContextSheet, Bundle bundle) {
        this.sheet = videoContextSheet;
        this.shareBundle = bundle;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoContextSheet videoContextSheet = this.sheet;
        Bundle bundle = this.shareBundle;
        int requestCode = VideoContextSheet.requestCode;
        // Throws if the listener was built without a sheet, before requireActivity is reached.
        Objects.requireNonNull(videoContextSheet);
        ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
        new ShareDialogFragment().startShare(videoContextSheet.requireActivity(), bundle, shareTarget);
    }
}
