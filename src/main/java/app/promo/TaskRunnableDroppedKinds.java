/*
 * Runs one deferred action, picked by kind, against target. It either hides a custom view through
 * the web view's chrome client or makes a single call on a player, view holder, web or control
 * object. Two private helpers copy a post entity's shared columns into a PostItem, turning int
 * flags into booleans.
 */
package app.promo;

// Kinds of TaskRunnable that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import app.web.CustomWebChromeClient;
import app.web.CustomWebView;
import java.util.Set;
import s7.o1_2;
import s8.b0_2;
import s8.g0_2;
import x8.m_2;

final class TaskRunnableDroppedKinds {
    /**
     * Kinds 19 and 23 to 28 have their own branches. Any other value, such as 20 to 22 or anything
     * below 19, runs the default branch.
     */
    public final int kind;
    public final Object target;

    public final void run() {
        switch (kind) {
            case 19:
                // The chrome client may be absent; then the branch does nothing and returns.
                CustomWebChromeClient chromeClient = ((CustomWebView.Bridge) target).outer.chromeClient;
                if (chromeClient != null) chromeClient.onHideCustomView();
                return;

            case 23:
                o1_2 playbackHandler = (o1_2) target;
                int type = o1_2.c_2.b;
                playbackHandler.d();
                return;

            case 24:
                ((com.google.android.exoplayer2.drm.a_2) target).b(null);
                return;

            case 25:
                b0_2 viewHolder = (b0_2) target;
                if (!viewHolder.L) {
                    g0_2.a_2 listener = viewHolder.q;
                    // Objects.requireNonNull throws NullPointerException for a null listener, so
                    // the callback fails loudly rather than being skipped.
                    Objects.requireNonNull(listener);
                    listener.i(viewHolder);
                }
                return;

            case 26:
                m_2 web = (m_2) target;
                Set<Integer> fields = m_2.g0;
                web.D();
                return;

            case 27:
                com.google.android.exoplayer2.ui.c_2 playerView = (com.google.android.exoplayer2.ui.c_2) target;
                int flag = com.google.android.exoplayer2.ui.c_2.m0;
                playerView.m();
                return;

            case 28:
                com.google.android.exoplayer2.ui.f_2 controlView = (com.google.android.exoplayer2.ui.f_2) target;
                float[] speeds = com.google.android.exoplayer2.ui.f_2.F0;
                controlView.q();
                return;

            // Casts target without a check, so a kind outside the listed cases paired with another
            // type throws ClassCastException.
            default:
                ((n9.m_2) target).k(2);
        }
    }

    // The related-post field copies under names the post entities do not have; the class copies the
    // shared columns with TaskRunner.copyPost.
    private void copyMuvPost(MuvPost post, PostItem item) {
                                    // Copies seventeen columns. Any PostItem field not assigned
                                    // here keeps whatever value the item already had.
                                    item.feedId = post.feedId;
                                    item.publishedAt = post.publishedAt;
                                    item.title = post.title;
                                    item.description = post.description;
                                    item.content = post.content;
                                    item.imageUrl = post.imageUrl;
                                    item.link = post.link;
                                    item.author = post.author;
                                    item.sourceName = post.sourceName;
                                    item.sourceLogo = post.sourceLogo;
                                    item.category = post.category;
                                    item.videoUrl = post.videoUrl;
                                    item.videoId = post.videoId;
                                    // The flags are stored as ints and only 1 maps to true, so 0,
                                    // 2 or -1 all give false.
                                    item.featured = post.featured == 1;
                                    item.read = post.read == 1;
                                    item.viewCount = post.viewCount;
                                    item.savedAt = post.savedAt;
    }

    /**
     * Same column set and flag conversion as copyMuvPost, read from a search row.
     */
    private void copyPostSearch(PostSearch post, PostItem item) {
                                    item.feedId = post.feedId;
                                    item.publishedAt = post.publishedAt;
                                    item.title = post.title;
                                    item.description = post.description;
                                    item.content = post.content;
                                    item.imageUrl = post.imageUrl;
                                    item.link = post.link;
                                    item.author = post.author;
                                    item.sourceName = post.sourceName;
                                    item.sourceLogo = post.sourceLogo;
                                    item.category = post.category;
                                    item.videoUrl = post.videoUrl;
                                    item.videoId = post.videoId;
                                    // As above, only the value 1 makes featured or read true.
                                    item.featured = post.featured == 1;
                                    item.read = post.read == 1;
                                    item.viewCount = post.viewCount;
                                    item.savedAt = post.savedAt;
    }
}
