package app.youtube.data;

import androidx.paging.DataSource;

import app.model5.VideoPost;

import java.util.List;

/**
 * Room DAO of the youtube_video table: the videos of each YouTube channel or playlist tab (kindId
 * is its video_module row); YoutubeVideoDaoImpl implements it. VideoPost holds the columns under
 * other names: width = id, height = kindId, url = videoId, id = title, content = channel,
 * dateText = date, timestamp = dateMillis, title = duration, type = views, duration = thumbUrl.
 */
public interface PostRelatedDao {
    int updateAll(List<VideoPost> items);

    void deleteByKind(int kindId);

    long[] insertAndReturnIds(List<VideoPost> items);

    void deleteAll();

    int countByKindAndVideoId(int kindId, String videoId);

    DataSource.Factory<Integer, VideoPost> pagedVideosByKind(int kindId);

    VideoPost findByKindAndVideoId(int kindId, String videoId);

    DataSource.Factory<Integer, VideoPost> pagedVideosByKindAlt(int kindId);
}
