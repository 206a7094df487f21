package app.youtube.viewmodel;

import app.model5.VideoPost;

import d1.y_2;

/**
 * Paging callback that passes isChannel = true for both load-more and reload. ChannelRefreshTask
 * is identical except that it passes false.
 */
public class ChannelLoadMoreTask extends y_2.a_2<VideoPost> {
    public final YoutubeViewModel viewModel;
    public final int channelId;
    public final String uniqueId;

    public ChannelLoadMoreTask(YoutubeViewModel videoViewModel, int mChannelId, String mUniqueId) {
        viewModel = videoViewModel;
        channelId = mChannelId;
        uniqueId = mUniqueId;

    }

    @Override
    public void a(VideoPost itemAtEnd) {
        //loadMore
        viewModel.loadMoreVideos(channelId, uniqueId, true);
    }

    @Override
    public void b() {
        //reload
        viewModel.videosRefresh(channelId, uniqueId, true);

    }
}
