/*
 * Shows saved posts in a paged grid. An AsyncPagedListDiffer takes CacheEntry pages, works out
 * what changed off the main thread, and tells this adapter which rows to bind. Each row's holder
 * draws a thumbnail, the title with its HTML stripped, and up to three badges. A tap looks up the
 * entry at the row's current position through the listener, which is cast to SavedMubFragment and
 * so must be one, then hands an intent and a target screen to that fragment's openActivity. A long
 * press shows a detail dialog instead.
 */
package app.ui.adapters2;

import util.IntentFactory;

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

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landetec.R;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerWebActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerYoutubeActivity;

import app.ads.AppUtils;
import app.related.PostDetailFragment;
import app.related.SavedMubFragment;
import java.io.StringReader;

import app.entity.CacheEntry;

import java.util.Objects;
import org.jsoup.Jsoup;
import androidx.paging.AsyncPagedListDiffer;

public class SavedMubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Contents match on id, title and update time; items match on id
    public static final DiffUtil.ItemCallback<CacheEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<CacheEntry>() {
        @Override
        public boolean areContentsTheSame(CacheEntry oldItem, CacheEntry newItem) {
            // Thumbnail and badge fields are not compared, so an entry whose only change is to
            // them is not rebound by the diff.
            return Objects.equals(oldItem.postId, newItem.postId) 
                    && Objects.equals(oldItem.title, newItem.title)
                    && Objects.equals(oldItem.timestamp, newItem.timestamp);
        }

        @Override
        public boolean areItemsTheSame(CacheEntry oldItem, CacheEntry newItem) {
            // Rows with equal postId count as the same item, so a reordered list moves them
            // instead of removing and reinserting them.
            return Objects.equals(oldItem.postId, newItem.postId);
        }
    };

    /**
     * Holds the current paged list; a list submitted to it is diffed against the old one before
     * this adapter is notified.
     */
    public final AsyncPagedListDiffer<CacheEntry> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    public final Context context;
    public final ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns null for a slot whose page has not loaded yet, and asking for that slot makes
        // the paged list load around this index.
        CacheEntry currentPostItem = differ.getItem(position);
        MubPostViewHolder mVH = (MubPostViewHolder) holder;
        
        if (currentPostItem != null) {
            mVH.bind(context, currentPostItem);
        } else {
            // Item not loaded yet
            Glide.with(context).clear(mVH.thumbnail);
            mVH.thumbnail.setImageDrawable(null);
            mVH.titleView.setText(null);
            mVH.badgeOne.setVisibility(View.GONE);
            mVH.badgeTwo.setVisibility(View.GONE);
            mVH.badgeThree.setVisibility(View.GONE);
            mVH.thumbnail.invalidate();
        }
    }

    public SavedMubAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; viewType is ignored
        // because every row uses the same grid layout.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_mub_post_grid, group, false);
        return new MubPostViewHolder(view);
    }

    /**
     * ViewHolder for a post grid item.
     */
    public class MubPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbnail;
        public TextView titleView, badgeOne, badgeTwo, badgeThree;

        /**
         * Called for loaded entries only; each badge ends up either visible with its text or gone,
         * so nothing from a recycled holder's previous entry stays on screen.
         */
        private void bind(Context context, CacheEntry data) {
            try {
                // A null or empty thumbnail URL still sends a request, to the fixed fallback
                // address. The same placeholder resource goes to both placeholder and error. Any exception from
                // the image load is dropped so the title and badges still bind.
                int smallerEnd = AppUtils.getPlaceholderRes(SavedMubAdapter.this.context);
                Glide.with(context)
                        .load(!TextUtils.isEmpty(data.thumb) ? data.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(smallerEnd).error(smallerEnd)
                        .into(thumbnail);
            } catch (Exception ignored) {}

            // Show the title as plain text extracted from its HTML
            try {
                // For example, a title of "<b>News</b> &amp; more" shows as "News & more"; if
                // parsing throws, the raw title is shown as is.
                titleView.setText(Jsoup.parse(data.title).text());
            } catch (Exception e) {
                titleView.setText(data.title);
            }

            // Handle Dynamic Badge Texts
            if (!TextUtils.isEmpty(data.badge1)) {
                badgeOne.setText(data.badge1);
                badgeOne.setVisibility(View.VISIBLE);
            } else {
                badgeOne.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.badge2)) {
                badgeTwo.setText(data.badge2);
                badgeTwo.setVisibility(View.VISIBLE);
            } else {
                badgeTwo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.badge3)) {
                badgeThree.setText(data.badge3);
                badgeThree.setVisibility(View.VISIBLE);
            } else {
                badgeThree.setVisibility(View.GONE);
            }
        }

        /**
         * Listeners are set once per holder, not on each bind, so every handler looks up its entry
         * by the holder's position at the moment of the event.
         */
        public MubPostViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.viewRoot);
            thumbnail = itemView.findViewById(R.id.mubPostThumb);
            titleView = itemView.findViewById(R.id.mubPostTitle);
            badgeOne = itemView.findViewById(R.id.badge1);
            badgeTwo = itemView.findViewById(R.id.badge2);
            badgeThree = itemView.findViewById(R.id.badge3);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            ItemClickListener listener = SavedMubAdapter.this.listener;
            if (listener != null) {
                // If the row is no longer bound, the position is RecyclerView.NO_POSITION; getItem
                // then fails, the exception is logged, item stays null and the tap does nothing.
                int position = getBindingAdapterPosition();
                SavedMubFragment fragment = (SavedMubFragment) listener;
                CacheEntry item;
                try {
                    item = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    item = null;
                }
                if (item != null) {
                    // A single bundle is wrapped into the intent under "i_bundle" and is also
                    // passed to openActivity together with the chosen screen.
                    Bundle bundle = fragment.postToBundle(item);
                    Intent intent = IntentFactory.create("i_bundle", bundle);
                    // The format check ignores case. A "Video" post with isIFrame and isWeb both 0
                    // goes to MubPlayerExoActivity. If either flag is 1, it goes to
                    // MubPlayerYoutubeActivity when AppUtils.isYoutubeUrl accepts its videoUrl,
                    // otherwise to MubPlayerWebActivity. Any other format goes to
                    // PostDetailActivity.
                    intent.putExtra("is_go_home", fragment.isGoHome);
                    // Videos open in a player chosen by their flags and link, other posts in the detail screen
                    fragment.openActivity(intent,
                            item.format.equalsIgnoreCase("video")
                            ? item.isIFrame != 1 && item.isWeb != 1 ? MubPlayerExoActivity.class
                            : AppUtils.isYoutubeUrl(item.videoUrl) ? MubPlayerYoutubeActivity.class : MubPlayerWebActivity.class
                            : PostDetailActivity.class, bundle);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            ItemClickListener listener = SavedMubAdapter.this.listener;
            if (listener != null) {
                int position = getBindingAdapterPosition();
                SavedMubFragment fragment = (SavedMubFragment) listener;
                CacheEntry item;
                try {
                    item = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    item = null;
                }
                if (item != null) {
                    // No items are added to the menu; the long press instead shows a
                    // PostDetailFragment built from the same bundle a tap would use, under the
                    // fragment's child fragment manager.
                    PostDetailFragment detail = PostDetailFragment.newInstance(fragment.postToBundle(item));
                    detail.show(fragment.getChildFragmentManager(), detail.getTag());
                }
            }
        }

    }

    /**
     * Custom Listener Definition
     */
    public interface ItemClickListener {
    }
}
