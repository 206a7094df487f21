package app.relatedposts;

// Kinds of ShareOrAdClickListener that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import app.dialogs.ShareBottomSheet;
import com.smaato.sdk.image.ui.StaticImageAdContentView;

final class ShareOrAdClickListenerDroppedKinds {
    void dropped() {
        switch (kind) {
            default:
                StaticImageAdContentView.b((StaticImageAdContentView) this.first, (View.OnClickListener) this.second, view);
                return;
        }
    }

}
