/*
 * Runs one of several small actions on a stored object, chosen by an integer tag. run() switches
 * on tag, casts target to the type that branch expects and makes a few calls on it, such as
 * resetting cached flags under two locks, showing or hiding playback controls, releasing a video
 * surface or passing an ad event to a listener. Three private helpers sit beside it: one adds an
 * HLS entry to a player activity when the stream URL passes a type check, and two copy the same
 * set of columns from a row into a post entity. Tag and target are both final, so each run of one
 * instance repeats the same branch.
 */
package app.dispatch;

// Kinds of TaskRunner that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import com.applovin.sdk.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler$a;
import com.smaato.sdk.core.util.OneTimeAction;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl$a;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl$a;
import app.adweb.AdWebController;
import app.bannerads.BannerAdHolder;
import app.playerui.PlaybackControlsHandler;
import app.video.VideoSurfaceHolder;
import java.util.Arrays;
import app.media.MediaTypeInfo;
import app.media.PlaylistEntry;
import app.mediautil.Assertions;
import app.mediautil.UriUtils;
import com.google.common.collect.n0_2;
import java.util.Collections;

/**
 * Pairs a branch number with the object that branch acts on; since target is typed Object, pairing
 * a tag with an object of another type fails with a ClassCastException at the cast inside run().
 */
final class TaskRunnerDroppedKinds {
    // Tags 21 and 23 below are the library bodies these tags had; in the class they now show the
    // refresh spinner of the muv grid and of the video list, as the app's observers ask.
    public final int tag;
    public final Object target;

    public final void run() {
        // Tags 1 through 16, any tag above 28 and any negative tag all fall to the default branch,
        // which treats target as the rewarded ad listener.
        switch (this.tag) {
            case 0:
                ModuleUtils moduleUtils = (ModuleUtils) this.target;
                // Takes the ModuleUtils lock and then the cache's lock inside it, so clearing
                // loaded, wiping every flag and setting dirty all happen while both monitors are
                // held, and code reading either object under its lock sees the reset as a whole.
                synchronized (moduleUtils) {
                    moduleUtils.loaded = false;
                    ModuleUtils.ModuleState moduleState = moduleUtils.cache;
                    synchronized (moduleState) {
                        Arrays.fill(moduleState.flags, false);
                        moduleState.dirty = true;
                    }
                }
                return;
            case 17:
                AdWebController adWebController = (AdWebController) this.target;
                // Marks the controller loaded before reload() runs, so reload already sees the
                // flag set.
                adWebController.loaded = true;
                adWebController.reload();
                return;
            case 18:
                com.google.android.exoplayer2.ui.b_2 scrubTimeBar = (com.google.android.exoplayer2.ui.b_2) this.target;
                int timeBarValue = com.google.android.exoplayer2.ui.b_2.P;
                scrubTimeBar.h(false);
                return;
            case 19:
                ((com.google.android.exoplayer2.ui.c_2) this.target).c();
                return;
            case 20:
                PlaybackControlsHandler playbackControlsHandler = (PlaybackControlsHandler) this.target;
                ViewGroup container = playbackControlsHandler.container;
                // A null container or progress view is skipped, so only the views present are
                // updated; 0 and 4 are View.VISIBLE and View.INVISIBLE, so a hidden container
                // keeps its layout space.
                if (container != null) {
                    container.setVisibility(playbackControlsHandler.visible ? 0 : 4);
                }
                View progressView = playbackControlsHandler.progressView;
                if (progressView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
                    // The bottom margin is the dimension resource while the controls are hidden
                    // and 0 while they are visible; the resource is read on every run, even in the
                    // visible case.
                    int dimensionPixelSize = playbackControlsHandler.context.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    if (playbackControlsHandler.visible) {
                        dimensionPixelSize = 0;
                    }
                    marginLayoutParams.bottomMargin = dimensionPixelSize;
                    playbackControlsHandler.progressView.setLayoutParams(marginLayoutParams);
                    View currentProgressView = playbackControlsHandler.progressView;
                    // Only a progress view of the b_2 type gets this extra step; any other view
                    // just takes the new margin.
                    if (currentProgressView instanceof com.google.android.exoplayer2.ui.b_2) {
                        com.google.android.exoplayer2.ui.b_2 timeBar = (com.google.android.exoplayer2.ui.b_2) currentProgressView;
                        if (playbackControlsHandler.visible) {
                            timeBar.d(true);
                        } else {
                            // When hidden, mode picks the path: mode 1 calls d(false), mode 3
                            // leaves the bar as it is, and any other mode, say 0, cancels E if it
                            // has started, clears G, sets F to 1.0 and calls invalidate with a.
                            int mode = playbackControlsHandler.mode;
                            if (mode != 1) {
                                if (mode != 3) {
                                    if (timeBar.E.isStarted()) {
                                        timeBar.E.cancel();
                                    }
                                    timeBar.G = false;
                                    timeBar.F = 1.0f;
                                    timeBar.invalidate(timeBar.a);
                                }
                            } else {
                                timeBar.d(false);
                            }
                        }
                    }
                }
                // Each listed view ends visible unless the controls are shown and shouldHide
                // accepts it; visible true with shouldHide true gives 4, while visible false gives
                // 0 whatever shouldHide returns.
                for (View shownView : playbackControlsHandler.hiddenViews) {
                    shownView.setVisibility(playbackControlsHandler.visible && playbackControlsHandler.shouldHide(shownView) ? 4 : 0);
                }
                return;
            case 21:
                VideoSurfaceHolder videoSurfaceHolder = (VideoSurfaceHolder) this.target;
                Surface surface = videoSurfaceHolder.surface;
                // Listeners get the surface before it is released, so they can detach from it
                // while it is still valid; calling them after release() would hand them a surface
                // that can no longer be drawn to.
                if (surface != null) {
                    for (VideoSurfaceHolder.SurfaceListener surfaceListener : videoSurfaceHolder.listeners) {
                        surfaceListener.onSurface(surface);
                    }
                }
                SurfaceTexture surfaceTexture = videoSurfaceHolder.texture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields after release means a later run finds nulls and skips the
                // listeners and both release calls.
                videoSurfaceHolder.texture = null;
                videoSurfaceHolder.surface = null;
                return;
            case 22:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                if (firebaseMessaging.g.b()) {
                    firebaseMessaging.g();
                }
                return;
            case 23:
                ((BannerView) this.target).removeAllViews();
                return;
            case 24:
                BannerViewLoader.b_2 loaderTask = (BannerViewLoader.b_2) this.target;
                // Both calls go through this$0, the enclosing loader: the pending click action is
                // cleared first, then auto reload is turned off.
                loaderTask.this$0.clickPendingActionRef.set(null);
                loaderTask.this$0.disableAutoReload();
                return;
            case 25:
                ((OneTimeAction) this.target).stop();
                return;
            case 26:
                ((AppBackgroundAwareHandler$a) this.target).this$0.pauseAction();
                return;
            case 27:
                InterstitialCsmAdImpl$a interstitialListener = (InterstitialCsmAdImpl$a) this.target;
                interstitialListener.this$0.eventListener.onAdOpened(interstitialListener.this$0);
                return;
            case 28:
                // The task only carries its owner; the close event goes to the owner's listener
                // with the owner passed as the source.
                BannerAdHolder bannerAdHolder = ((BannerAdHolder.BannerAdListenerTask) this.target).owner;
                bannerAdHolder.listener.onAdClosed(bannerAdHolder);
                return;
            default:
                RewardedCsmAdImpl$a rewardedListener = (RewardedCsmAdImpl$a) this.target;
                // Reports INTERNAL_ERROR against the enclosing ad object through that object's own
                // event listener.
                rewardedListener.this$0.eventListener.onAdError(rewardedListener.this$0, RewardedError.INTERNAL_ERROR);
                return;
        }
    }

    // Tag 5's HLS source as the build inlined ExoPlayer's MediaItem.Builder and Util.inferContentType;
    // the class builds it with MediaItem.Builder (GUIDE item 1).
    private void addHlsSource(BasePlayerActivity basePlayerActivity, String resolveStreamUrl) {
                                // Proceeds only for a non-empty URL whose inferred type is 2; the
                                // hint is m3u8 when the URL contains m3u8, m3u, hls or HLS or ends
                                // with .ts, else null, so a URL ending in .ts passes m3u8 while
                                // one ending in .mp4 with none of those words passes null.
                                if (!TextUtils.isEmpty(resolveStreamUrl) && UriUtils.inferType(Uri.parse(resolveStreamUrl), (resolveStreamUrl.contains("m3u8") || resolveStreamUrl.contains("m3u") || resolveStreamUrl.contains("hls") || resolveStreamUrl.contains("HLS") || resolveStreamUrl.endsWith(".ts")) ? "m3u8" : null) == 2) {
                                    PlaylistEntry.MediaItemBuilder.Builder builder = new PlaylistEntry.MediaItemBuilder.Builder();
                                    PlaylistEntry.SourceConfig.Builder configBuilder = new PlaylistEntry.SourceConfig.Builder((PlaylistEntry.AccessMarker) null);
                                    List emptyList = Collections.emptyList();
                                    com.google.common.collect.u_2<Object> immutableEmpty = n0_2.e;
                                    PlaylistEntry.MediaMetadata.Builder metadataBuilder = new PlaylistEntry.MediaMetadata.Builder();
                                    Uri uri = Uri.parse(resolveStreamUrl);
                                    boolean configValid = false;
                                    // The config builder is fresh here, so uri is null and the
                                    // check passes; checkState would throw only if a uri were set
                                    // with no config.
                                    if (configBuilder.uri == null || configBuilder.config != null) {
                                        configValid = true;
                                    }
                                    Assertions.checkState(configValid);
                                    // A null uri gives no media source; otherwise the source is
                                    // typed application/x-mpegURL, its config is built only when
                                    // one was set, and the remaining slots get an empty list, the
                                    // empty collection or null.
                                    PlaylistEntry.MediaSource mediaSource = uri != null ? new PlaylistEntry.MediaSource(uri, "application/x-mpegURL", configBuilder.config != null ? configBuilder.build() : null, null, emptyList, null, immutableEmpty, null, null) : null;
                                    // The entry is tagged HLS and added together with whether
                                    // isLiveStream judges the activity's current stream data to be
                                    // live.
                                    basePlayerActivity.addSource(new PlaylistEntry("", builder.build(), mediaSource, metadataBuilder.build(), MediaTypeInfo.HLS, null), basePlayerActivity.isLiveStream(basePlayerActivity.streamData));
                                }
    }

    // Tag 16's field copies under names the post entities do not have; the class copies the shared
    // columns with copyPost.
    private void copyEntryRow(EntryRow entryRow, RelatedPostEntity entryPost) {
                                    // Overwrites each shared column of entryPost with the row's
                                    // value, so earlier contents of those fields are lost;
                                    // entryPost must not be null.
                                    entryPost.title = entryRow.title;
                                    entryPost.imageUrl = entryRow.imageUrl;
                                    entryPost.publishedAt = entryRow.publishedAt;
                                    entryPost.summary = entryRow.summary;
                                    entryPost.category = entryRow.category;
                                    entryPost.sourceName = entryRow.sourceName;
                                    entryPost.slug = entryRow.slug;
                                    entryPost.thumbnailUrl = entryRow.thumbnailUrl;
                                    entryPost.content = entryRow.content;
                                    entryPost.keywords = entryRow.keywords;
                                    entryPost.authorName = entryRow.authorName;
                                    entryPost.rank = entryRow.rank;
                                    entryPost.extraTitle = entryRow.extraTitle;
                                    entryPost.extraInfo = entryRow.extraInfo;
                                    // Only a flag equal to exactly 1 becomes true; 0, 2 or -1 all
                                    // give false.
                                    entryPost.isFeatured = entryRow.featuredFlag == 1;
                                    entryPost.isPinned = entryRow.pinnedFlag == 1;
                                    entryPost.priority = entryRow.priority;
                                    entryPost.sortOrder = entryRow.sortOrder;
    }

    /**
     * Uses the same column mapping as copyEntryRow, read from a FeedRow instead, so adding or
     * renaming a column in one list needs the same change in the other to keep both copies
     * matching.
     */
    private void copyFeedRow(FeedRow feedRow, RelatedPostEntity feedPost) {
                                    feedPost.title = feedRow.title;
                                    feedPost.imageUrl = feedRow.imageUrl;
                                    feedPost.publishedAt = feedRow.publishedAt;
                                    feedPost.summary = feedRow.summary;
                                    feedPost.category = feedRow.category;
                                    feedPost.sourceName = feedRow.sourceName;
                                    feedPost.slug = feedRow.slug;
                                    feedPost.thumbnailUrl = feedRow.thumbnailUrl;
                                    feedPost.content = feedRow.content;
                                    feedPost.keywords = feedRow.keywords;
                                    feedPost.authorName = feedRow.authorName;
                                    feedPost.rank = feedRow.rank;
                                    feedPost.extraTitle = feedRow.extraTitle;
                                    feedPost.extraInfo = feedRow.extraInfo;
                                    // As in copyEntryRow, any flag value other than 1 maps to
                                    // false.
                                    feedPost.isFeatured = feedRow.featuredFlag == 1;
                                    feedPost.isPinned = feedRow.pinnedFlag == 1;
                                    feedPost.priority = feedRow.priority;
                                    feedPost.sortOrder = feedRow.sortOrder;
    }
}
