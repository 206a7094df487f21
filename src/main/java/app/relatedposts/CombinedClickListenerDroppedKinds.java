package app.relatedposts;

// Kinds of CombinedClickListener that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import app.presenter.ArticleListPresenter;
import app.saved.PostSaveFragment;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.verizon.ads.Logger;
import com.verizon.ads.vastcontroller.VASTVideoView;

final class CombinedClickListenerDroppedKinds {
    void dropped() {
        switch (kind) {
            case 5:
                ClosableView.a((ClosableView) this.target, view);
                return;
            default:
                VASTVideoView videoView = (VASTVideoView) this.target;
                Logger logger = VASTVideoView.N;
                videoView.d();
                return;
        }
    }

}
