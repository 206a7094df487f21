/*
 * Two share-sheet buttons share this class. Kind 0 targets Facebook, and every other kind value
 * targets copy-to-clipboard. In both cases the host's createDynamicLink does the sharing work with
 * the dialog's own arguments, and this listener then closes the sheet.
 */
package app.dialogs;

import android.view.View;

import app.share.ShareTarget;

public final class FacebookCopyClickListener implements View.OnClickListener {
    public final ShareDialogFragment host;public final int kind;

    public FacebookCopyClickListener(ShareDialogFragment host, int kind) {
        this.kind = kind;
        this.host=host;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so any non-zero kind, not just 1, falls through to the copy branch.
        switch (kind) {
            case 0:
                {
                    final ShareDialogFragment dialog = this.host;
                    ShareTarget target = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
                    // The dialog's arguments Bundle is passed as-is and may be null if none were
                    // set.
                    dialog.createDynamicLink(dialog.requireActivity(), dialog.getArguments(), target);
                    // Guarded because getDialog() is null when the fragment is not shown as a
                    // dialog.
                    if (dialog.getDialog() != null) {
                        dialog.getDialog().dismiss();
                    }
                    return;
                }
            default:
                {
                    final ShareDialogFragment dialog = this.host;
                    ShareTarget target = ShareTarget.valueOf(ShareTarget.COPY.name());
                    dialog.createDynamicLink(dialog.requireActivity(), dialog.getArguments(), target);
                    if (dialog.getDialog() != null) {
                        dialog.getDialog().dismiss();
                    }
                    return;
                }
        }
    }
}
