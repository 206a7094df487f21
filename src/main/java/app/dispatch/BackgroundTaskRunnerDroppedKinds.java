/*
 * Runs one action picked by kind against the object in target. Kind 0 delivers a pending request's
 * url and items to its callback, kinds 26 to 28 act on an action queue, a DASH media source and a
 * playback controller, and every other kind switches a progress fragment's loading state off. The
 * two copy helpers move the same seventeen fields onto a LabeledPost and differ only in the source
 * type.
 */
package app.dispatch;

// Kinds of BackgroundTaskRunner that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import app.detail.CallbackDispatcher;
import app.playback.AdWebController;
import app.playback.PlaybackController;
import app.progress.ProgressFragment;
import app.queue.ActionQueue;
import com.google.android.exoplayer2.source.dash.DashMediaSource;

final class BackgroundTaskRunnerDroppedKinds {
    /**
     * Both fields are fixed at construction; target's runtime type must match the case that kind
     * selects in run(), or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public final void run() {
        switch (kind) {
            case 0: {
                PendingRequest request = (PendingRequest) this.target;
                request.callback.onResult(request.url, request.items);
                return;
            }
            case 26: {
                ActionQueue actionQueue = (ActionQueue) this.target;
                // The queue is not processed here: a new CallbackDispatcher of kind 15 wrapping
                // the same queue is put on its dispatcher, so the work runs when that dispatcher
                // reaches it.
                actionQueue.dispatcher.enqueue(new CallbackDispatcher(actionQueue, 15));
                return;
            }
            case 27: {
                DashMediaSource dashMediaSource = (DashMediaSource) this.target;
                int n = DashMediaSource.P;
                dashMediaSource.G();
                return;
            }
            case 28:
                ((PlaybackController) (AdWebController.PlaybackHostBuilder) this.target).start();
                return;
            // Every kind other than 0 and 26 to 28 lands here and calls setLoading(false) on the
            // fragment.
            default: {
                ProgressFragment progressFragment = (ProgressFragment) this.target;
                Object lock = ProgressFragment.LOCK;
                progressFragment.setLoading(false);
                return;
            }
        }
    }

    // The field copies of kind 25 under names the post entities do not have; the kind now copies
    // the shared columns with TaskRunner.copyPost.
    private void copyTitled(TitledEntity source, LabeledPost post) {
                                    post.blogId = source.blogId;
                                    post.authorName = source.authorName;
                                    post.publishedTime = source.publishedTime;
                                    post.slug = source.slug;
                                    post.imageUrl = source.imageUrl;
                                    post.thumbnailUrl = source.thumbnailUrl;
                                    post.summary = source.summary;
                                    post.categoryName = source.categoryName;
                                    post.sourceName = source.sourceName;
                                    post.url = source.url;
                                    post.linkUrl = source.linkUrl;
                                    post.content = source.content;
                                    post.description = source.description;
                                    post.body = source.body;
                                    // Only a stored 1 maps to 1; any other value, for example 2 or
                                    // -1, becomes 0.
                                    post.pinned = source.pinned == 1 ? 1 : 0;
                                    post.featured = source.featured == 1 ? 1 : 0;
                                    post.updatedAt = source.updatedAt;
    }

    private void copyText(TextEntity source, LabeledPost post) {
                                    // Field for field the same as copyTitled, including the 1-or-0
                                    // mapping of pinned and featured; a change to one list needs
                                    // the same change in the other to keep both entity types in
                                    // step.
                                    post.blogId = source.blogId;
                                    post.authorName = source.authorName;
                                    post.publishedTime = source.publishedTime;
                                    post.slug = source.slug;
                                    post.imageUrl = source.imageUrl;
                                    post.thumbnailUrl = source.thumbnailUrl;
                                    post.summary = source.summary;
                                    post.categoryName = source.categoryName;
                                    post.sourceName = source.sourceName;
                                    post.url = source.url;
                                    post.linkUrl = source.linkUrl;
                                    post.content = source.content;
                                    post.description = source.description;
                                    post.body = source.body;
                                    post.pinned = source.pinned == 1 ? 1 : 0;
                                    post.featured = source.featured == 1 ? 1 : 0;
                                    post.updatedAt = source.updatedAt;
    }

    // Unused locals of kinds 3, 5, 16, 18 and 22 that read constants the classes do not have.
    private void unusedLocals() {
                int flag = BaseActivity.baseFlag;
                int value = PostPlayerYoutubeActivity.defaultValue;
                int mode = DetailFragment.DEFAULT_MODE;
                        int mode = MuvPostDetailFragment.defaultMode;
                        int unset = PostFavoriteFragment.unsetValue;
    }
}
