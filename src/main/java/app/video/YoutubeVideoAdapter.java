/*
 * Binds a paged list of VideoPost items to YouTube video rows in a RecyclerView, keyed by each
 * post's width field. The differ compares submitted lists by width and height; onBindViewHolder
 * fills loaded rows and clears placeholder rows, and getItemId reports the same width key. Taps
 * and long presses look the item up again through the owning BaseListFragment's getItemPosition
 * and adapter. A tap opens the video, sometimes after an interstitial ad, and a long press opens a
 * share dialog.
 */
package app.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;

import app.dialogs.ShareDialogFragment;

import app.list.BaseListFragment;





import app.model5.VideoPost;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import app.ads.AppUtils;
import app.ads.DateFormatter;
import java.io.StringReader;

import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.DiffUtil;
import com.bumptech.glide.Glide;
import androidx.paging.AsyncPagedListDiffer;

public class YoutubeVideoAdapter extends RecyclerView.Adapter {
    /**
     * Two posts are the same item when their widths match, and unchanged only when their heights
     * match too. For example, width 7 and height 2 against width 7 and height 3 is the same row
     * with new contents, so that row is rebound in place.
     */
    public final static DiffUtil.ItemCallback<VideoPost> diffCallback = new DiffUtil.ItemCallback<VideoPost>() {

        @Override
        public boolean areContentsTheSame(VideoPost oldItem, VideoPost newItem) {
            return ((oldItem.width == newItem.width) && (oldItem.height == newItem.height));
        }

        @Override
        public boolean areItemsTheSame(VideoPost oldItem, VideoPost newItem) {
            return (oldItem.width == newItem.width);
        }
    };

    /**
     * Source of all items. getItem returns null for a position whose page has not loaded yet.
     */
    public final AsyncPagedListDiffer<VideoPost> differ = new AsyncPagedListDiffer<>(this, diffCallback);
    /**
     * When true, a non-empty channel name is set but kept GONE.
     */
    public boolean hideChannel = true;
    public final Context context;
    /**
     * May be null, which turns off tap and long-press handling. Otherwise it must be a
     * BaseListFragment, because the holder casts it to one.
     */
    public final VideoClickListener listener;

    public YoutubeVideoAdapter(Context context, VideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_youtube, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null item clears the views, so none of the text, image and badge left by an earlier
        // setData stay in place.
        VideoViewHolder holder = (VideoViewHolder) viewHolder;

        VideoPost video = differ.getItem(position);
        if (video != null) {
            holder.setData(video);
        } else {
            holder.clear();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Returns the width key, so the id agrees with areItemsTheSame. An unloaded placeholder
        // reports -1.
        VideoPost video = differ.getItem(position);
        if (video != null) {
            return video.width;
        }
        return -1L;
    }

    public interface VideoClickListener {
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ImageView thumbnail;
        public TextView duration;
        public TextView title;
        public TextView channel;
        public TextView date;
        public LinearLayout container;
        public ImageView viewsIcon;
        public ImageView playButton;
        public TextView views;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            duration = view.findViewById(R.id.duration);
            title = view.findViewById(R.id.youtubeVideoTitle);
            channel = view.findViewById(R.id.channel);
            date = view.findViewById(R.id.date);
            container = view.findViewById(R.id.viewContainer);
            viewsIcon = view.findViewById(R.id.views_icon);
            playButton = view.findViewById(R.id.play_btn);
            views = view.findViewById(R.id.views);

            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        public void setData(VideoPost videoPost) {

            // The id field carries the title. An empty id shows the platform "untitled" string
            // without angle brackets; otherwise Jsoup keeps only the text, so "<i>Intro</i>"
            // becomes "Intro". On any exception the raw text is shown.
            String text = videoPost.id;
            try {
                if (TextUtils.isEmpty(text)) {
                    text = context.getString(android.R.string.untitled);
                    text = text
                            .replace("<", "")
                            .replace(">", "");
                    title.setText(text);
                } else {
                    // strip markup from the title
                    title.setText(
                            Jsoup.parse(text).text()
                    );
                }
            } catch (Exception e) {
                title.setText(text);
            }

            // The channel view is touched only when content is non-empty. clear empties its text
            // but leaves its visibility as last set.
            if (!TextUtils.isEmpty(videoPost.content)) {
                channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                channel.setText(videoPost.content);
            }

            try {
                // A non-zero timestamp is shown relative to now, abbreviated, at one-second
                // granularity. A zero timestamp formats dateText with DateFormatter and falls back
                // to dateText when the result is null or empty. Exceptions show dateText without
                // logging anything.
                String videoDate = videoPost.dateText;
                if (videoPost.timestamp != 0L) {
                    CharSequence t = DateUtils.getRelativeTimeSpanString(videoPost.timestamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                    if (!TextUtils.isEmpty(t)) {
                        videoDate = t.toString();
                    }
                } else {
                    String formattedDate = DateFormatter.format(videoDate);
                    if (!TextUtils.isEmpty(formattedDate)) {
                        videoDate = formattedDate;
                    }
                }
                date.setText(videoDate);
            } catch (Exception ignored) {
                date.setText(videoPost.dateText);
            }

            // The type field holds the view count. Its container is hidden when type is null or
            // empty, and shown otherwise.
            views.setText(videoPost.type);

            // hide views container if views are missing
            if (TextUtils.isEmpty(videoPost.type)) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }

            // The title field carries the duration label, and the badge is hidden when that label
            // is empty.
            if (!TextUtils.isEmpty(videoPost.title)) {
                duration.setText(videoPost.title);
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }

            // Read from remote config on each bind, so an activated change reaches rows bound
            // afterwards.
            boolean isShowPlayButton = FirebaseRemoteConfig.getInstance().getBoolean("is_show_play_button_youtube");
            playButton.setVisibility(isShowPlayButton ? View.VISIBLE : View.GONE);

            try {
                // The duration field carries the thumbnail URL, and an empty one becomes a fixed
                // dummy address. The placeholder resource shows while loading and on error, and
                // load exceptions are swallowed.
                int device_resolution = AppUtils.getPlaceholderRes(context);
                String file = videoPost.duration;
                if (TextUtils.isEmpty(videoPost.duration)) {
                    file = "https://dummy.website/dfake.jpg";
                }

                Glide.with(context)
                        .load(file)
                        .placeholder(device_resolution)
                        .error(device_resolution)
                        .centerCrop()
                        .into(thumbnail);
            } catch (Exception ignored) {
            }
        }

        /**
         * Empties every text, hides the duration badge, and cancels any pending Glide load on the
         * thumbnail, which also clears its image. The views container, channel visibility and play
         * button keep their last state until the next setData.
         */
        public void clear() {
            title.setText(null);
            channel.setText(null);
            date.setText(null);
            views.setText(null);
            duration.setText(null);
            duration.setVisibility(View.GONE);
            Glide.with(context).clear(thumbnail);
            duration.invalidate();
            thumbnail.invalidate();
            title.invalidate();
            channel.invalidate();
            date.invalidate();
            container.invalidate();
            viewsIcon.invalidate();
            playButton.invalidate();
            views.invalidate();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The adapter position is mapped through the fragment's getItemPosition and then
                // looked up in fragment.adapter's differ. Any exception from the mapping or lookup
                // leaves video null, and the tap does nothing.
                int position = getBindingAdapterPosition();

                BaseListFragment fragment = (BaseListFragment) listener;
                Objects.requireNonNull(fragment);

                VideoPost video = null;
                try {
                    YoutubeVideoAdapter adapter = fragment.adapter;
                    int itemPosition = fragment.getItemPosition(position);
                    video = adapter.differ.getItem(itemPosition);
                } catch (Exception ignored) {
                }

                if (video != null) {
                    // Here the url field is the video id, and id is sent as the title.
                    Bundle videoArguments = new Bundle();
                    videoArguments.putString("title", video.id);
                    videoArguments.putString("videoId", video.url);
                    // Stored on the fragment before branching. On the interstitial path this
                    // method does not open the video, so this bundle is the only copy the fragment
                    // keeps.
                    fragment.pendingArguments = videoArguments;

                    // The interstitial shows only when remote config allows it and the activity
                    // reports an ad ready; otherwise the video opens at once. The activity must be
                    // a MyMainActivity, or the cast throws.
                    boolean isCanShowInterstitial = FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_youtube_module");
                    if (isCanShowInterstitial && ((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitial();
                    } else
                        fragment.openVideo(fragment.pendingArguments);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            if (listener != null) {
                // Uses the same lookup as onClick: the mapped position, fragment.adapter's differ,
                // and a null video on any exception.
                int position = getBindingAdapterPosition();

                BaseListFragment fragment = (BaseListFragment) listener;
                Objects.requireNonNull(fragment);

                VideoPost video = null;
                try {
                    YoutubeVideoAdapter adapter = fragment.adapter;
                    int itemPosition = fragment.getItemPosition(position);
                    video = adapter.differ.getItem(itemPosition);
                } catch (Exception ignored) {
                }

                if (video != null) {
                    String videoLink = String.format("https://youtu.be/%s", video.url);
                    Bundle videoArguments = AppUtils.buildShareBundle(
                            null,
                            video.id,
                            videoLink,
                            video.duration,
                            videoLink, fragment.getString(R.string.scheme_youtube));
                    videoArguments.putString("videoId", video.url);
                    videoArguments.putBoolean("show_report_button", false);

                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(videoArguments);
                    // The dialog is shown through the fragment's child fragment manager, and no
                    // items are added to menu.
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }
        }
    }
}
