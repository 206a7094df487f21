package app.relatedposts;

import android.os.Bundle;
import android.view.View;

import app.dialogs.ShareDialogFragment;
import app.share.ShareTarget;

import java.util.Objects;

/**
 * Action 0 needs a VideoContextSheet and a share Bundle and shares to Telegram. The other action
 * (Smaato's static image ad click) is dropped: no app caller selects it.
 */
public final class ShareOrAdClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int action;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoContextSheet videoContextSheet = (VideoContextSheet) this.first;
                Bundle bundle = (Bundle) this.second;
                int requestCode = VideoContextSheet.requestCode;
                Objects.requireNonNull(videoContextSheet);
                // valueOf(name()) returns the same TELEGRAM constant.
                ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
                new ShareDialogFragment().startShare(videoContextSheet.requireActivity(), bundle, shareTarget);
                return;
        }
    }

    public ShareOrAdClickListener(Object obj, Object obj2, int i) {
        this.action = i;
        this.first = obj;
        this.second = obj2;
    }
}
