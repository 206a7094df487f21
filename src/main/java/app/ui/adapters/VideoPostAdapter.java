/*
 * Binds a paged list of TextEntityB posts into rows with a thumbnail, title, date, duration, play
 * button and badges, using an AsyncPagedListDiffer that holds the list and drives
 * onBindViewHolder. The navigator is used as a VideoSearchFragment: on a tap the holder fetches
 * the post from that fragment's adapter, builds an argument bundle and an intent, picks a player
 * or detail activity from the post's format and video flags, and has the fragment open it. A long
 * press shows a PostFavoriteFragment for the same post.
 */
package app.ui.adapters;

import util.IntentFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landetec.R;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerWebActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerYoutubeActivity;

import app.ads.RemoteConfigs;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.model4.TextEntityB;
import app.related2.PostFavoriteFragment;
import app.related2.VideoSearchFragment;
import model.BasePost;

import java.io.StringReader;
import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.paging.AsyncPagedListDiffer;

public class VideoPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final PostNavigator navigator;

    /**
     * Has no methods; the holders cast the navigator to VideoSearchFragment to reach its adapter
     * and helpers.
     */
    public interface PostNavigator {
    }

    /**
     * Rows match on text alone, while contents also need equal title and content. For example, the
     * same text with a new title is one changed row rebound in place, but a new text counts as a
     * removal plus an insertion.
     */
    public static final DiffUtil.ItemCallback<TextEntityB> diffCallback = new DiffUtil.ItemCallback<TextEntityB>() {
        @Override
        public boolean areContentsTheSame(@NonNull TextEntityB oldItem, @NonNull TextEntityB newItem) {
            return Objects.equals(oldItem.text, newItem.text)
                    && Objects.equals(oldItem.title, newItem.title)
                    && Objects.equals(oldItem.content, newItem.content);
        }

        @Override
        public boolean areItemsTheSame(@NonNull TextEntityB oldItem, @NonNull TextEntityB newItem) {
            return Objects.equals(oldItem.text, newItem.text);
        }
    };

    /**
     * Public so the fragment can submit lists and, as the click handlers do, read items by
     * position.
     */
    public final AsyncPagedListDiffer<TextEntityB> differ;

    public VideoPostAdapter(Context context, PostNavigator navigator) {
        // Passing this adapter lets the differ send row change notifications straight to it.
        this.differ = new AsyncPagedListDiffer<>(this, VideoPostAdapter.diffCallback);
        this.context = context;
        this.navigator = navigator;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new VideoPostAdapter.VideoPostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for a placeholder and asks the paged list to load around the
        // position.
        BasePost item = (TextEntityB) this.differ.getItem(position);
        Context vc = context;
        ((VideoPostAdapter.VideoPostViewHolder) holder).bindData(vc, item);
    }

    public class VideoPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup viewRoot;
        public ImageView thumb;
        public ImageView playButton;

        public TextView titleView;

        public TextView dateView;
        public TextView durationView;
        public TextView badge1View;
        public TextView badge2View;
        public TextView badge3View;

        /**
         * Looks up each child view once and registers the holder for taps and context-menu
         * requests on the whole row.
         */
        public VideoPostViewHolder(View view) {
            super(view);
            viewRoot = view.findViewById(R.id.viewRoot);
            thumb = view.findViewById(R.id.thumb);
            playButton = view.findViewById(R.id.play_btn);
            titleView = view.findViewById(R.id.postTitle);
            dateView = view.findViewById(R.id.date);
            durationView = view.findViewById(R.id.duration);
            badge1View = view.findViewById(R.id.badge1);
            badge2View = view.findViewById(R.id.badge2);
            badge3View = view.findViewById(R.id.badge3);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        public void bindData(Context context, BasePost item) {
            if (item != null) {
                try {
                    // Strip HTML markup from the title
                    titleView.setText(Jsoup.parse(item.title).text());
                } catch (Exception ignored) {
                    // When the parser throws, the raw title is shown with any markup left in.
                    titleView.setText(item.title);

                }
                try {
                    // One drawable serves while loading and on failure; an empty thumb gets a
                    // fixed fallback address instead of an empty string.
                    int _100dp = AppUtils.getPlaceholderRes(VideoPostAdapter.this.context);
                    Glide.with(context).load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg" : item.thumb).placeholder(_100dp).error(_100dp).into(thumb);
                } catch (Exception ignored) {
                }
                // Checked on every bind, so a recycled row always follows the current remote
                // setting.
                if (RemoteConfigs.isShowDateModules()) {
                    String date = item.date;
                    try {
                        long tMill = item.timestamp;
                        // Zero counts as no timestamp; any other value becomes an abbreviated
                        // phrase relative to now, at second resolution.
                        if (tMill != 0) {
                            CharSequence timeString = DateUtils.getRelativeTimeSpanString(tMill, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                            if (!TextUtils.isEmpty(timeString)) {
                                date = timeString.toString();
                            }
                        } else {
                            // Without a timestamp, reformat the date string instead
                            String temp = DateFormatter.format(date);
                            if (!TextUtils.isEmpty(temp)) {
                                date = temp;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // If a conversion throws or returns empty, the raw date string is shown.
                    dateView.setText(date);
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }
                // item.format must be non-null, because this check sits outside any try.
                if (item.format.equalsIgnoreCase("video")) {
                    // Non-video posts always hide the play button; video posts show it only when
                    // the remote setting allows.
                    playButton.setVisibility(RemoteConfigs.isShowPlayButton() ? View.VISIBLE : View.GONE);
                    if (!TextUtils.isEmpty(item.duration)) {
                        durationView.setText(item.duration);
                        durationView.setVisibility(View.VISIBLE);
                    } else {
                        durationView.setVisibility(View.GONE);
                    }
                } else {
                    playButton.setVisibility(View.GONE);
                }
                // Each badge is set or hidden on every bind so a recycled row never keeps a badge
                // from its previous post.
                if (!TextUtils.isEmpty(item.badge1)) {
                    badge1View.setText(item.badge1);
                    badge1View.setVisibility(View.VISIBLE);
                } else {
                    badge1View.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.badge2)) {
                    badge2View.setText(item.badge2);
                    badge2View.setVisibility(View.VISIBLE);
                } else {
                    badge2View.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.badge3)) {
                    badge3View.setText(item.badge3);
                    badge3View.setVisibility(View.VISIBLE);
                } else {
                    badge3View.setVisibility(View.GONE);
                }
            } else {
                // A null item is a placeholder: nothing is rebound and these views are only
                // invalidated.
                durationView.invalidate();
                thumb.invalidate();
                titleView.invalidate();
                dateView.invalidate();
                playButton.invalidate();
            }
        }

        @Override
        public void onClick(View v) {
            // The binding position indexes the fragment's adapter directly, with no extra index
            // mapping.
            if (VideoPostAdapter.this.navigator != null) {
                int position = getBindingAdapterPosition();
                PostNavigator posNav = VideoPostAdapter.this.navigator;

                VideoSearchFragment frag = (VideoSearchFragment) posNav;

                TextEntityB postItem = null;
                try {
                    postItem = frag.adapter.differ.getItem(position);
                } catch (Exception e) {
                    // A lookup that throws, such as one with NO_POSITION (-1), is printed and
                    // leaves postItem null, so nothing opens.
                    e.printStackTrace();
                }
                if (postItem != null) {
                    Bundle args = frag.buildArguments(postItem);
                    // IntentFactory.create gets the i_bundle key and the argument bundle,
                    // is_go_home is copied from the fragment, and the same bundle also goes to
                    // openActivity.
                    Intent i = IntentFactory.create("i_bundle", args);
                    i.putExtra("is_go_home", frag.isGoHome);
                    // Worked choice: a video with isIFrame 0 and isWeb 1 whose videoUrl
                    // isYoutubeUrl rejects gets VideoPlayerWebActivity; a video with both flags 0
                    // gets VideoPlayerExoActivity; any non-video format gets PostDetailActivity.
                    Class modClass;
                    // postItem.format must be non-null here as well.
                    if (postItem.format.equalsIgnoreCase("video")) {
                        // Embedded or external videos play in the YouTube or web player, others in ExoPlayer
                        if (postItem.isIFrame == 1 || postItem.isWeb == 1) {
                            if (AppUtils.isYoutubeUrl(postItem.videoUrl)) {
                                modClass = VideoPlayerYoutubeActivity.class;
                            } else {
                                modClass = VideoPlayerWebActivity.class;
                            }
                        } else {
                            modClass = VideoPlayerExoActivity.class;
                        }
                    } else {
                        modClass = PostDetailActivity.class;
                    }
                    // The fragment receives the intent, the chosen class and the bundle, and
                    // starts the activity itself.
                    frag.openActivity(i, modClass, args);
                }

            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Adds no menu items; a long press fetches the post the same way as onClick and shows
            // a PostFavoriteFragment built from its arguments in the fragment's child fragment
            // manager.
            if (VideoPostAdapter.this.navigator != null) {
                int position = getBindingAdapterPosition();
                PostNavigator posNav = VideoPostAdapter.this.navigator;
                VideoSearchFragment frag = (VideoSearchFragment) posNav;
                TextEntityB postItem = null;
                try {
                    postItem = frag.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (postItem != null) {
                    Bundle args = frag.buildArguments(postItem);
                    PostFavoriteFragment newFragment = PostFavoriteFragment.newInstance(args);
                    newFragment.show(frag.getChildFragmentManager(), newFragment.getTag());
                }
            }
        }


    }

}
