/*
 * One click listener serves several screens by switching on an integer kind fixed at construction.
 * The target is cast to whatever type that kind expects, so pairing a kind with the wrong target
 * object throws ClassCastException only when the view is clicked. Kind 0 asks the share dialog for
 * a message link and closes it. Kind 1 toggles an expandable title. Kinds 2 to 4 ask a
 * related-posts view model for its next page, kind 5 resubmits a stored search query, and kind 9
 * runs a Runnable.
 */
package app.dialogs;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.muv.RelatedMuvPostFragment;
import app.news.RelatedPostsViewModel;
import app.related.RelatedPostsFragment;
import app.related2.VideoSearchFragment2;
import app.relatedposts.VideoContextSheet;
import app.share.ShareTarget;
import app.viewmodel2.RelatedPostViewModel;
import app.viewmodel3.RelatedVideoViewModel;

import com.landetec.app.ui.view.ExpandableTextView;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * kind picks the case in onClick; target has no static type, and its runtime class must match
     * what that case casts it to.
     */
    public final int kind;public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target=target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 5 and 9 have cases; any other value does nothing.
        switch (kind) {
            case 0:
                {
                    {
                        ShareDialogFragment dialog = (ShareDialogFragment) target;
                        // valueOf on the constant's own name returns that same constant, so this
                        // is simply ShareTarget.MESSAGE.
                        ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.MESSAGE.name());
                        dialog.createDynamicLink(dialog.requireActivity(), dialog.getArguments(), shareTarget);
                        // getDialog() is null when the fragment is not currently backed by a
                        // dialog, so dismissing is guarded.
                        if (dialog.getDialog() != null) {
                            dialog.getDialog().dismiss();
                        }
                        return;
                    }
                }
            case 1:
                {
                    {
                        ExpandableTextView expandableText=((VideoContextSheet) target).titleView;
                        // The current expanded flag decides the direction, so repeated clicks
                        // alternate between collapse and expand.
                        if(expandableText.expanded){
                            expandableText.collapse();
                        }else{
                            expandableText.expand();
                        }
                        return;
                    }
                }
            case 2:
                {
                    {
                        RelatedPostViewModel viewModel=((RelatedPostsFragment) this.target).getViewModel();
                        // A null view model means the click is silently ignored rather than
                        // queuing a load.
                        if(viewModel!=null){
                            viewModel.enqueueLoadMore();
                        }
                        return;
                    }
                }
            case 3:
                {
                    {
                        RelatedPostsViewModel relatedViewModel=((RelatedMuvPostFragment) this.target).getRelatedViewModel();
                        if(relatedViewModel!=null){
                            relatedViewModel.loadMoreRelated();
                        }
                        return;
                    }
                }
            case 4:
                {
                    {
                        // Fully qualified because a different RelatedPostsFragment from
                        // app.related is imported and used by kind 2.
                        RelatedVideoViewModel relatedViewModel=((app.related2.RelatedPostsFragment) this.target).getRelatedViewModel();
                        if(relatedViewModel!=null){
                            relatedViewModel.enqueueLoadMore();
                        }
                        return;
                    }
                }
            case 5:
                {
                    VideoSearchFragment2 searchFragment = (VideoSearchFragment2) this.target;
                    // TextUtils.isEmpty is true for both null and "", so with no stored query
                    // nothing happens.
                    if (!TextUtils.isEmpty(searchFragment.query)) {
                        SearchView searchView = searchFragment.searchView;
                        if (searchView != null) {
                            // The true argument submits the query as well as showing it, so the
                            // search view's submit handling runs again for the same text.
                            searchView.setQuery(searchFragment.query, true);
                        }
                    }
                    return;
                }
            // Kind 9 runs an arbitrary action, and target must be a Runnable.
            case 9:((Runnable) target).run();
               return;
                }}
}
