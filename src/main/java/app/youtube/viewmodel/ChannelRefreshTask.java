package app.youtube.viewmodel;

import app.model5.VideoPost;

import d1.y_2;

/**
 * Same as ChannelLoadMoreTask, except that every request passes isChannel = false.
 */
public class ChannelRefreshTask extends y_2.a_2<VideoPost> {
    public final YoutubeViewModel viewModel;
    public final int channelId;
    public final String uniqueId;

    public ChannelRefreshTask(YoutubeViewModel videoViewModel, int mChannelId, String mUniqueId) {
        viewModel = videoViewModel;
        channelId = mChannelId;
        uniqueId = mUniqueId;

    }

    @Override
    public void a(VideoPost itemAtEnd) {
        //loadMore
        viewModel.loadMoreVideos(channelId, uniqueId, false);
    }

    @Override
    public void b() {
        //reload
        viewModel.videosRefresh(channelId, uniqueId, false);

    }
}
