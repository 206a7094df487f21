/*
 * One View.OnClickListener class shared by several screens: the action code fixed at construction
 * chooses the onClick branch and the type that target is cast to. Case 0 scrolls a detail view
 * back to its top, and case 1 reloads the related-posts list. Cases 2 to 4 each build a new task
 * for a post fragment and run it through TaskRunnable on a single-thread executor made for that
 * one click. The task starts only if the fragment read back from the task is still added and not
 * being removed.
 */
package app.relatedposts;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.dispatch.TaskRunnable;
import app.articles.ArticleListPresenter;
import app.related.PostDetailFragment;
import app.related2.PostFavoriteFragment;


import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * target must have the type that action expects, or the cast throws. 0 is
 * BaseVideoPostDetailFragment, 1 is RelatedPostsFragment2, 2 to 4 are the post fragments. Action 5
 * and the default (Smaato's ClosableView and Verizon's VASTVideoView) are dropped: no app caller
 * selects them.
 */
public final class CombinedClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public CombinedClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NestedScrollView nestedScrollView = ((BaseVideoPostDetailFragment) this.target).scrollView;
                // Scrolls by the negative of the current offsets so the view lands at (0, 0); for
                // example, at scrollY 1200 it scrolls by -1200 over 250 ms.
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), 0 - nestedScrollView.getScrollY(), 250);
                return;
            case 1:
                ArticleListPresenter presenter = ((RelatedPostsFragment2) this.target).relatedViewModel;
                // A click before the presenter is set does nothing.
                if (presenter != null) {
                    presenter.reload();
                    return;
                }
                return;
            case 2:
                PostDetailFragment postDetailFragment = (PostDetailFragment) this.target;
                int defaultType = PostDetailFragment.DEFAULT_TYPE;
                // A fresh task is built on every click, from the fragment and its current args.
                PostDetailFragment.PostFavoriteTask postFavoriteTask = new PostDetailFragment.PostFavoriteTask(postDetailFragment, postDetailFragment.args);
                try {
                    PostDetailFragment detailFragment = (PostDetailFragment) postFavoriteTask.fragmentRef.get();
                    // Skips the work when the fragment is gone, detached or being removed, so the
                    // task never starts against a screen that is closing.
                    if (detailFragment != null && detailFragment.isAdded() && !detailFragment.isRemoving()) {
                        Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
                        Executors.newFixedThreadPool(3);
                        new Handler(Looper.getMainLooper());
                        // Calling shutdown right after execute lets the submitted task finish and
                        // then lets the thread end; the executor accepts nothing more.
                        singleThreadExecutor.execute(new TaskRunnable(postFavoriteTask, detailFragment, 9));
                        ((ExecutorService) singleThreadExecutor).shutdown();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                // Fully qualified because the PostDetailFragment imported from app.related is a
                // different class.
                app.muv.PostDetailFragment postSaveFragment = (app.muv.PostDetailFragment) this.target;
                app.muv.PostDetailFragment.PostSaver postSaver = new app.muv.PostDetailFragment.PostSaver(postSaveFragment, postSaveFragment.args);
                try {
                    app.muv.PostDetailFragment saveFragment = postSaver.fragmentRef.get();
                    if (saveFragment != null && saveFragment.isAdded() && !saveFragment.isRemoving()) {
                        Executor saveExecutor = Executors.newSingleThreadExecutor();
                        Executors.newFixedThreadPool(3);
                        new Handler(Looper.getMainLooper());
                        // Same launch steps as case 2, with task code 10.
                        saveExecutor.execute(new TaskRunnable(postSaver, saveFragment, 10));
                        ((ExecutorService) saveExecutor).shutdown();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                // Same launch steps as case 2, for the favorite screen with task code 11.
                PostFavoriteFragment postFavoriteFragment = (PostFavoriteFragment) this.target;
                PostFavoriteFragment.FavoriteToggleTask favoriteToggleTask = new PostFavoriteFragment.FavoriteToggleTask(postFavoriteFragment, postFavoriteFragment.args);
                try {
                    PostFavoriteFragment favoriteFragment = (PostFavoriteFragment) favoriteToggleTask.fragmentRef.get();
                    if (favoriteFragment != null && favoriteFragment.isAdded() && !favoriteFragment.isRemoving()) {
                        Executor favoriteExecutor = Executors.newSingleThreadExecutor();
                        Executors.newFixedThreadPool(3);
                        new Handler(Looper.getMainLooper());
                        favoriteExecutor.execute(new TaskRunnable(favoriteToggleTask, favoriteFragment, 11));
                        ((ExecutorService) favoriteExecutor).shutdown();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
