/*
 * Same behaviour as ChannelLoadMoreTask, except that both calls pass isChannel as false.
 */
package app.youtube.viewmodel;

import androidx.paging.PagedList;
import app.model5.VideoPost;


public class ChannelRefreshTask extends PagedList.BoundaryCallback<VideoPost> {
    public final YoutubeViewModel viewModel;
    public final int channelId;
    public final String uniqueId;

    public ChannelRefreshTask(YoutubeViewModel videoViewModel, int mChannelId, String mUniqueId) {
        viewModel = videoViewModel;
        channelId = mChannelId;
        uniqueId = mUniqueId;

    }

    /**
     * This load-more path is taken only when a next-page token is stored for channelId.
     */
    @Override
    public void onItemAtEndLoaded(VideoPost itemAtEnd) {
        //loadMore
        viewModel.loadMoreVideos(channelId, uniqueId, false);
    }

    @Override
    public void onZeroItemsLoaded() {
        //reload
        viewModel.videosRefresh(channelId, uniqueId, false);

    }
}
