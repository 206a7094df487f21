/*
 * Two share-sheet buttons share this class. Kind 0 targets Twitter, and every other kind value
 * targets the generic Android share target. Either way the host's createDynamicLink receives the
 * dialog's arguments and the chosen target, and the sheet is then dismissed if it is still showing
 * as a dialog.
 */
package app.dialogs;

import android.view.View;

import app.share.ShareTarget;

public final class TwitterAndroidClickListener implements View.OnClickListener {
    public final ShareDialogFragment host;public final int kind;

    public TwitterAndroidClickListener(ShareDialogFragment host, int kind) {
        this.kind = kind;
        this.host=host;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so any non-zero kind takes the Android branch.
        switch (kind) {
            case 0:
                {
                    final ShareDialogFragment dialog = this.host;
                    ShareTarget target = ShareTarget.valueOf(ShareTarget.TWITTER.name());
                    dialog.createDynamicLink(dialog.requireActivity(), dialog.getArguments(), target);
                    // Guarded because getDialog() is null when the fragment is not currently shown
                    // as a dialog.
                    if (dialog.getDialog() != null) {
                        dialog.getDialog().dismiss();
                    }
                    return;
                }
            default:
                {
                    final ShareDialogFragment dialog = this.host;
                    ShareTarget target = ShareTarget.valueOf(ShareTarget.ANDROID.name());
                    dialog.createDynamicLink(dialog.requireActivity(), dialog.getArguments(), target);
                    if (dialog.getDialog() != null) {
                        dialog.getDialog().dismiss();
                    }
                    return;
                }
        }
    }
}
