/*
 * Shows paged EntryRow entries using the list_item_mub_post_grid row layout and hands taps to the
 * hosting DetailFragment. An AsyncPagedListDiffer holds the list, diffing new pages off the main
 * thread and returning items by position, or null while a placeholder is unloaded. Holders bind
 * the thumbnail, a plain-text title and badges. A tap either shows a ready interstitial or opens
 * the post, and a long press shows a PostDetailFragment; both fetch the row through
 * DetailFragment.getPostAt.
 */
package app.ui.adapters2;

import android.content.Context;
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
import app.related.DetailFragment;
import app.related.PostDetailFragment;
import com.landetec.app.ui.activities.MyMainActivity;
import model.BasePost;

import app.entity.EntryRow;

import java.io.StringReader;
import java.util.Objects;
import org.jsoup.Jsoup;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;

public class PostGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final DiffUtil.ItemCallback<EntryRow> DIFF_CALLBACK = new DiffUtil.ItemCallback<EntryRow>() {

        // Returns false once the row is rewritten (a new timestamp), even when postId still matches.
        @Override
        public boolean areContentsTheSame(@NonNull EntryRow old, @NonNull EntryRow aNew) {
            return old.postId == aNew.postId && old.timestamp == aNew.timestamp;
        }

        // Identity is postId through Objects.equals; a matching row whose timestamp changed is
        // then rebound in place instead of being removed and inserted.
        @Override
        public boolean areItemsTheSame(@NonNull EntryRow old, @NonNull EntryRow aNew) {
            return Objects.equals(old.postId, aNew.postId);
        }
    };

    public final AsyncPagedListDiffer<EntryRow> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);
    public final Context context;
    /**
     * The click handlers only use this as a DetailFragment, so it must be one or the casts throw.
     * The interface declares nothing, and null turns off tap and long-press handling.
     */
    public final OnPostClickListener listener;

    public PostGridAdapter(Context context, OnPostClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnPostClickListener {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mub_post_grid, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // getItem also triggers loading around this position; null means an unloaded placeholder,
        // for which only a redraw is requested while the recycled views keep their last content.
        BasePost post = differ.getItem(position);
        PostViewHolder viewHolder = ((PostViewHolder) holder);

        if (post != null) {

            ((PostGridAdapter.PostViewHolder) viewHolder).bindPostViewHolder(context, post);

        } else {
            viewHolder.thumbView.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the differ has a list; after that, both loaded items and placeholders count.
        return differ.getItemCount();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbView;

        public TextView titleView;

        public TextView badgeView1;
        public TextView badgeView2;
        public TextView badgeView3;

        public PostViewHolder(@NonNull View itemView) {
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
                int pos = getBindingAdapterPosition();

                DetailFragment fragment = (DetailFragment) listener;
                // The lookup is left to getPostAt with the raw binding position, which is
                // NO_POSITION (-1) if the holder is unbound; a null result does nothing.
                EntryRow post = fragment.getPostAt(pos);

                if (post != null) {

                    // The bundle is stored on the fragment before branching, so it stays set when
                    // the interstitial is shown and openPost is not called here.
                    fragment.selectedBundle = fragment.postToBundle(post);

                    // requireActivity throws if the fragment is detached, and the activity must be
                    // a MyMainActivity for the cast.
                    if (((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitial();
                    } else {
                        fragment.openPost(fragment.selectedBundle);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            if (listener != null) {
                int pos = getBindingAdapterPosition();

                DetailFragment fragment = (DetailFragment) listener;
                EntryRow post = fragment.getPostAt(pos);

                if (post != null) {

                    // A long press adds no menu items; instead it opens a PostDetailFragment on
                    // the host's child fragment manager.
                    PostDetailFragment alert = PostDetailFragment.newInstance(fragment.postToBundle(post));
                    alert.show(fragment.getChildFragmentManager(), alert.getTag());
                }
            }
        }

        /**
         * Glide loads thumb, or a fixed fallback address when thumb is null or empty, and shows
         * the AppUtils.getPlaceholderRes drawable while loading and on error; the title and three
         * badges follow.
         */
        private void bindPostViewHolder(Context context, BasePost post) {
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

            // Badges appear only when their text is non-empty and are GONE otherwise, so they take
            // no space; setting visibility on both branches clears badges left by a recycled post.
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
