/*
 * Shows paged MuvWatchEntity rows in a grid and opens the matching screen on tap. An
 * AsyncPagedListDiffer owns the list: it diffs new pages off the main thread, notifies this
 * adapter and returns items by position, or null for a placeholder not yet loaded. Each holder
 * caches its views once and binds the thumbnail, a plain-text title and up to three badges. On tap
 * or long press it reads its item back through the host fragment, so the listener passed in must
 * be a RecentMubFragment.
 */
package app.ui.adapters2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import app.ads.AppUtils;
import app.related.PostDetailFragment;
import app.related.RecentMubFragment;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerWebActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerYoutubeActivity;
import model.BasePost;

import app.entity.MuvWatchEntity;
import util.IntentFactory;

import java.io.StringReader;
import java.util.Objects;
import org.jsoup.Jsoup;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;

public class MubPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Identity is postId alone; contents also compare title and date, and Objects.equals treats
     * two nulls as equal. For example, the same postId with a new title is the same item with
     * changed contents, so the row is rebound in place instead of being removed and inserted.
     */
    public static final DiffUtil.ItemCallback<MuvWatchEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<MuvWatchEntity>() {

        @Override
        public boolean areContentsTheSame(@NonNull MuvWatchEntity old, @NonNull MuvWatchEntity aNew) {
            return Objects.equals(old.postId, aNew.postId) && Objects.equals(old.title, aNew.title) && Objects.equals(old.date, aNew.date);
        }

        @Override
        public boolean areItemsTheSame(@NonNull MuvWatchEntity old, @NonNull MuvWatchEntity aNew) {
            return Objects.equals(old.postId, aNew.postId);
        }
    };

    /**
     * Built with this adapter, so the differ sends change notifications straight to it; the
     * adapter keeps no list of its own, and both the item count and the items come from here.
     */
    public final AsyncPagedListDiffer<MuvWatchEntity> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);
    public final Context context;
    public final OnMubClickListener listener;

    public MubPostAdapter(Context context, OnMubClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnMubClickListener {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mub_post_grid, parent, false);
        return new MubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // getItem also makes the paged list load around this position. The entity is bound as a
        // BasePost, so only the fields shared by posts are used.
        BasePost post = differ.getItem(position);
        MubViewHolder viewHolder = ((MubPostAdapter.MubViewHolder) holder);

        if (post != null) {

            ((MubViewHolder) viewHolder).bindMubViewHolder(context, post);

        } else {
            // invalidate only schedules a redraw; the recycled holder keeps its previous content
            // until the item loads and the differ rebinds this position.
            viewHolder.thumbView.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public class MubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbView;

        public TextView titleView;

        public TextView badgeView1;
        public TextView badgeView2;
        public TextView badgeView3;

        public MubViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.viewRoot);

            thumbView = itemView.findViewById(R.id.mubPostThumb);

            titleView = itemView.findViewById(R.id.mubPostTitle);

            badgeView1 = itemView.findViewById(R.id.badge1);
            badgeView2 = itemView.findViewById(R.id.badge2);
            badgeView3 = itemView.findViewById(R.id.badge3);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) {
                // The position is read at event time. getItem throws for a position outside the
                // list, such as NO_POSITION (-1) while the holder is unbound; the catch then
                // leaves post null, so nothing opens.
                int pos = getBindingAdapterPosition();

                // The cast throws ClassCastException unless the listener is a RecentMubFragment;
                // the entity is read through that fragment's adapter field.
                RecentMubFragment fragment = (RecentMubFragment) listener;

                MuvWatchEntity post = null;

                try {
                    post = fragment.adapter.differ.getItem(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (post != null) {

                    Bundle bundle = fragment.postToBundle(post);
                    Intent intent = IntentFactory.create("i_bundle", bundle);

                    // The intent carries the fragment's isGoHome flag. The target is then chosen:
                    // format "Video" with isIFrame 0 and isWeb 0 opens MubPlayerExoActivity; isWeb
                    // 1 with a videoUrl that AppUtils.isYoutubeUrl accepts opens
                    // MubPlayerYoutubeActivity, and any other iframe or web video opens
                    // MubPlayerWebActivity; a non-video format opens PostDetailActivity.
                    intent.putExtra("is_go_home", fragment.isGoHome);

                    // videos open in a player chosen by their source, everything else in the post detail screen
                    fragment.openActivity(intent, post.format.equalsIgnoreCase("video") ? (!(post.isIFrame == 1 || post.isWeb == 1) ? MubPlayerExoActivity.class : (AppUtils.isYoutubeUrl(post.videoUrl) ? MubPlayerYoutubeActivity.class : MubPlayerWebActivity.class)) : PostDetailActivity.class, bundle);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            // A long press adds no menu items. After the same position lookup as onClick, it shows
            // a PostDetailFragment for the post on the host's child fragment manager.
            if (listener != null) {
                int pos = getBindingAdapterPosition();

                RecentMubFragment fragment = (RecentMubFragment) listener;

                MuvWatchEntity post = null;

                try {
                    post = fragment.adapter.differ.getItem(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (post != null) {

                    PostDetailFragment alert = PostDetailFragment.newInstance(fragment.postToBundle(post));
                    alert.show(fragment.getChildFragmentManager(), alert.getTag());
                }
            }
        }

        /**
         * Glide loads thumb, or a fixed fallback address when thumb is null or empty. The resource
         * from AppUtils.getPlaceholderRes, held in size, shows while loading and on error.
         */
        private void bindMubViewHolder(Context context, BasePost post) {
            try {
                int size = AppUtils.getPlaceholderRes(context);

                String imgUrl = !TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg";

                com.bumptech.glide.Glide.with(context).load(imgUrl)
                        .placeholder(size)
                        .error(size)
                        .into(thumbView);
            } catch (Exception e) {
                // a failed image load leaves the thumbnail as it is
            }

            try {
                // strip HTML markup from the title
                titleView.setText(Jsoup.parse(post.title).text());
            } catch (Exception e) {
                // If parsing throws, the raw title is shown with its markup.
                titleView.setText(post.title);
            }

            // Each badge is shown only when its text is non-empty and is GONE otherwise; both
            // branches set visibility, so a recycled holder never keeps a badge from an earlier
            // post.
            if (!TextUtils.isEmpty(post.badge1)) {
                badgeView1.setText(post.badge1);
                badgeView1.setVisibility(View.VISIBLE);
            } else {
                badgeView1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge2)) {
                badgeView2.setText(post.badge2);
                badgeView2.setVisibility(View.VISIBLE);
            } else {
                badgeView2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge3)) {
                badgeView3.setText(post.badge3);
                badgeView3.setVisibility(View.VISIBLE);
            } else {
                badgeView3.setVisibility(View.GONE);
            }
        }
    }
}
