/*
 * Paging boundary callback for one channel's video list. Reaching the last loaded item asks the
 * view model for the next page, and an empty list asks it for a refresh; both calls pass isChannel
 * as true.
 */
package app.youtube.viewmodel;

import androidx.paging.PagedList;
import app.model5.VideoPost;


public class ChannelLoadMoreTask extends PagedList.BoundaryCallback<VideoPost> {
    public final YoutubeViewModel viewModel;
    public final int channelId;
    public final String uniqueId;

    public ChannelLoadMoreTask(YoutubeViewModel videoViewModel, int mChannelId, String mUniqueId) {
        viewModel = videoViewModel;
        channelId = mChannelId;
        uniqueId = mUniqueId;

    }

    @Override
    public void onItemAtEndLoaded(VideoPost itemAtEnd) {
        //loadMore
        viewModel.loadMoreVideos(channelId, uniqueId, true);
    }

    /**
     * The view model enqueues a refresh only when no next-page token is stored for channelId and
     * no fetch is flagged as running, so repeated empty callbacks do not stack work.
     */
    @Override
    public void onZeroItemsLoaded() {
        //reload
        viewModel.videosRefresh(channelId, uniqueId, true);

    }
}
