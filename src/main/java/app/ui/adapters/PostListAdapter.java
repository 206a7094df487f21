/*
 * Binds paged TextEntityD rows into video-post cards and routes taps and long-presses on them. The
 * adapter owns an AsyncPagedListDiffer that supplies the item count and the items, with
 * DIFF_CALLBACK deciding which rows change. onBindViewHolder copies a row's title, thumbnail,
 * date, play state, duration and badges into a PostViewHolder. Each holder listens for its own
 * clicks and context menus and, when a listener is set, treats it as a SavedVideosFragment, taking
 * the item, bundle, isGoHome flag, activity launch and child fragment manager from it.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landetec.R;
import app.ads.RemoteConfigs;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.model4.TextEntityD;
import app.related2.PostFavoriteFragment;
import app.related2.SavedVideosFragment;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerWebActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerYoutubeActivity;
import java.io.StringReader;

import java.util.Objects;

import util.IntentFactory;
import org.jsoup.Jsoup;
import androidx.paging.AsyncPagedListDiffer;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Has no methods; only whether it is null matters here, after which the handlers cast it to
     * SavedVideosFragment.
     */
    public interface PostListener{
    }

    /**
     * Identity uses text alone, while contents also compare title and content. An entry whose text
     * stays the same but whose title or content changes therefore keeps its place and is rebound.
     * Fields such as thumb, date or the badges are not compared, and Objects.equals makes null
     * equal to null.
     */
    public static final DiffUtil.ItemCallback<TextEntityD> DIFF_CALLBACK = new DiffUtil.ItemCallback<TextEntityD>() {
        @Override
        public boolean areContentsTheSame(TextEntityD oldItem, TextEntityD newItem) {
            return Objects.equals(oldItem.text, newItem.text) &&
                    Objects.equals(oldItem.title, newItem.title) &&
                    Objects.equals(oldItem.content, newItem.content);
        }

        @Override
        public boolean areItemsTheSame(TextEntityD oldItem, TextEntityD newItem) {
            return Objects.equals(oldItem.text, newItem.text);
        }
    };

    /**
     * Receives the paged list and, because it is built with this adapter, notifies it of inserts,
     * removals and changes; getItemCount and onBindViewHolder both read from it.
     */
    public final AsyncPagedListDiffer<TextEntityD> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    public final Context context;
    public final PostListener listener;

    public PostListAdapter(Context context, PostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share one layout and one holder type, so viewType plays no part.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows whose page has not loaded come back as null placeholders.
        final TextEntityD post = differ.getItem(position);
        final PostViewHolder viewHolder = (PostViewHolder) holder;
        if(post != null){
            // Title may contain HTML markup, show its plain text
            try {
                viewHolder.titleView.setText(Jsoup.parse(post.title).text());
            } catch (Exception e) {
                // If parsing fails, the title is shown as stored.
                viewHolder.titleView.setText(post.title);
            }
            try {
                int placeholder = AppUtils.getPlaceholderRes(context);
                // A null or empty thumb is swapped for a fixed fallback URL, so the load ends in
                // the error image, which is the same placeholder resource. Exceptions are
                // swallowed and the view is left as it is.
                Glide.with(context)
                        .load(!TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(viewHolder.thumbView);
            } catch (Exception e) {}
            // Explicit visibility in each branch matters because recycled holders carry over the
            // previous row's state.
            if(RemoteConfigs.isShowDateModules()){
                String date = post.date;
                try {
                    // A non-zero timestamp is read as epoch milliseconds and turned into an
                    // abbreviated relative span with second resolution; for example, 45 seconds
                    // before now gives a seconds-ago string. Zero selects DateFormatter on the
                    // date string instead. If either step fails or gives empty text, the raw date
                    // is kept.
                    long timestamp = post.timestamp;
                    if(timestamp != 0L){
                        CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(timestamp,
                                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        if(!TextUtils.isEmpty(relativeTime)){
                            date = relativeTime.toString();
                        }
                    }
                    else{
                        String formatted = DateFormatter.format(date);
                        if(!TextUtils.isEmpty(formatted)){
                            date = formatted;
                        }
                    }
                } catch (Exception e) {}
                viewHolder.dateView.setText(date);
                viewHolder.dateView.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.dateView.setVisibility(View.GONE);
            }
            // The format is compared case-insensitively, so "Video" and "VIDEO" also count. For
            // videos, the play button depends on the remote setting and the duration on whether
            // the post has one.
            if(post.format.equalsIgnoreCase("video")){
                viewHolder.playButton.setVisibility(RemoteConfigs.isShowPlayButton() ? View.VISIBLE : View.GONE);
                if(!TextUtils.isEmpty(post.duration)){
                    viewHolder.durationView.setText(post.duration);
                    viewHolder.durationView.setVisibility(View.VISIBLE);
                }
                else{
                    viewHolder.durationView.setVisibility(View.GONE);
                }
            }
            else{
                viewHolder.playButton.setVisibility(View.GONE);
            }
            // Each badge is shown only when its text is non-empty and is set to GONE otherwise, so
            // it takes no space in the row.
            if(!TextUtils.isEmpty(post.badge1)){
                viewHolder.badge1.setText(post.badge1);
                viewHolder.badge1.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.badge1.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(post.badge2)){
                viewHolder.badge2.setText(post.badge2);
                viewHolder.badge2.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.badge2.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(post.badge3)){
                viewHolder.badge3.setText(post.badge3);
                viewHolder.badge3.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.badge3.setVisibility(View.GONE);
            }
        }
        else{
            // Unloaded rows keep the text and images a previous bind left in the views; only a
            // redraw is requested until the row is bound again with a real item.
            viewHolder.durationView.invalidate();
            viewHolder.thumbView.invalidate();
            viewHolder.titleView.invalidate();
            viewHolder.dateView.invalidate();
            viewHolder.playButton.invalidate();
        }
    }

    /**
     * Non-static, so its handlers can reach the adapter's listener.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootLayout;
        public ImageView thumbView;
        public ImageView playButton;
        public TextView titleView;
        public TextView dateView;
        public TextView durationView;
        public TextView badge1;
        public TextView badge2;
        public TextView badge3;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found once when the holder is created and reused on every bind.
            rootLayout = itemView.findViewById(R.id.viewRoot);
            thumbView = itemView.findViewById(R.id.thumb);
            playButton = itemView.findViewById(R.id.play_btn);
            titleView = itemView.findViewById(R.id.postTitle);
            dateView = itemView.findViewById(R.id.date);
            durationView = itemView.findViewById(R.id.duration);

            badge1 = itemView.findViewById(R.id.badge1);
            badge2 = itemView.findViewById(R.id.badge2);
            badge3 = itemView.findViewById(R.id.badge3);

            // Registering the holder itself makes the whole row respond to taps and long-presses.
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }



        @Override
        public void onClick(View v) {
            if(listener != null){
                // The position may be NO_POSITION (-1) when the row is not bound to the adapter.
                // An exception from getItem, for that index or any other reason, is printed, post
                // becomes null and the tap does nothing.
                final int position = getBindingAdapterPosition();
                SavedVideosFragment fragment = (SavedVideosFragment)listener;
                TextEntityD post;
                try {
                    // The item comes from the fragment's adapter field at this position, rather
                    // than from this adapter's differ.
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    post = null;
                }
                // For a "video" post, isIFrame 0 with isWeb 0 picks VideoPlayerExoActivity. A flag
                // of 1 picks VideoPlayerYoutubeActivity for a YouTube videoUrl and
                // VideoPlayerWebActivity for any other URL. Posts of any other format go to
                // PostDetailActivity.
                if(post != null){
                    Bundle bundle = fragment.postToBundle(post);
                    // The bundle goes into the intent and is also handed to openActivity as its
                    // own argument.
                    Intent intent = IntentFactory.create("i_bundle", bundle);
                    // Carries the fragment's isGoHome flag to the screen being opened.
                    intent.putExtra("is_go_home", fragment.isGoHome);
                    // Videos open in a player chosen by their source, other posts in the detail screen
                    fragment.openActivity(intent,
                            post.format.equalsIgnoreCase("video")
                            ? post.isIFrame != 1 && post.isWeb != 1 ? VideoPlayerExoActivity.class
                            : AppUtils.isYoutubeUrl(post.videoUrl) ? VideoPlayerYoutubeActivity.class : VideoPlayerWebActivity.class
                            : PostDetailActivity.class, bundle);
                }
            }
        }

        /**
         * Instead of adding items to the menu, a long-press shows PostFavoriteFragment for the
         * row's bundle in the fragment's child fragment manager. If the item lookup fails, the
         * exception is printed and nothing is shown.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            if(listener != null){
                final int position = getBindingAdapterPosition();
                SavedVideosFragment fragment = (SavedVideosFragment)listener;
                TextEntityD post;
                try {
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    post = null;
                }
                if(post != null){
                    PostFavoriteFragment bottomSheet = PostFavoriteFragment.newInstance(fragment.postToBundle(post));
                    bottomSheet.show(fragment.getChildFragmentManager(), bottomSheet.getTag());
                }
            }
        }

    }


}
