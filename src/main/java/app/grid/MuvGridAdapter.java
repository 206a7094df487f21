/*
 * Shows paged MuvPost2 items as grid cells in a RecyclerView and turns taps and long presses on
 * them into navigation. The AsyncPagedListDiffer holds the current paged list, and MuvViewHolder
 * fills the title, thumbnail and three badges from each item. The click and context-menu handlers
 * cast the listener to MuvPostSearchFragment and read the item through that fragment's adapter.
 * The listener must therefore be that fragment, and its adapter must be the one on screen. A tap
 * opens a detail or player activity; a long press shows a detail bottom sheet.
 */
package app.grid;

import util.IntentFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerWebActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerYoutubeActivity;



import app.muv.MuvPostSearchFragment;
import app.muv.PostDetailFragment;

import v4.MuvPost2;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;


import java.io.StringReader;
import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.DiffUtil;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;

public class MuvGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * areItemsTheSame matches items by id alone; areContentsTheSame also requires equal title and thumbnailUrl, so a change only
     * in badges or other fields does not count as different contents.
     */
    public static final DiffUtil.ItemCallback<MuvPost2> bucketDiffCallback = new DiffUtil.ItemCallback<MuvPost2>() {
        public boolean areContentsTheSame(MuvPost2 m1, MuvPost2 m2) {
            return Objects.equals(m1.postId, m2.postId) &&
                    Objects.equals(m1.title, m2.title) &&
                    Objects.equals(m1.thumb, m2.thumb);
        }

        public boolean areItemsTheSame(MuvPost2 m1, MuvPost2 m2) {
            return Objects.equals(m1.postId, m2.postId);
        }
    };
    /**
     * The displayed list lives in differ; getItemCount and onBindViewHolder both read from it, so updates must go through
     * it.
     */
    public final AsyncPagedListDiffer<MuvPost2> differ = new AsyncPagedListDiffer<>(this, bucketDiffCallback);


    /**
     * Declares no methods; it only carries the fragment reference that the view holder later casts
     * to MuvPostSearchFragment.
     */
    public interface MuvGridListener {

    }

    /**
     * Used for Glide loads and preference reads during binding; inflation instead takes the
     * parent's context.
     */
    public final Context context;
    /**
     * May be null, and then taps and long presses on a cell do nothing.
     */
    public final MuvGridListener listener;


    public MuvGridAdapter(Context context, MuvGridListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_muv_post_grid, viewGroup, false);

        return new MuvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null for a placeholder position that the paged list has not loaded yet.
        MuvPost2 post = differ.getItem(position);

        MuvViewHolder viewHolder = (MuvViewHolder) holder;
        // For a placeholder every other view is left untouched, so the cell shows whatever a
        // recycled holder last held until the loaded item triggers a rebind.
        if (post == null) {
            viewHolder.thumbnail.invalidate();
            return;
        }
        final Context ctx = context;
        // RemoteConfigs is evaluated first, but the whole expression is true exactly when
        // AppPreferences.isShowMuvTitle(ctx) is true, so the stored preference alone decides.
        boolean allowMuvTitle = (RemoteConfigs.isShowMuvTitle() && AppPreferences.isShowMuvTitle(ctx)) ||
                AppPreferences.isShowMuvTitle(ctx);
        if (allowMuvTitle) {
            try {
                // The title may contain HTML; show its plain text
                viewHolder.title.setText(Jsoup.parse(post.title).text());
            } catch (Exception e) {
                // Any exception thrown while parsing falls back to showing the raw title string.
                viewHolder.title.setText(post.title);
            }
            viewHolder.titleContainer.setVisibility(View.VISIBLE);
        }
        // Exceptions raised while starting the image load are swallowed, so binding still reaches
        // the badges.
        try {
            // An empty or null thumb becomes a fixed URL so Glide always gets a non-empty string.
            // The placeholder and the error image use the same color, so a failed load looks the
            // same as a pending one.
            String url = TextUtils.isEmpty(post.thumb) ? "https://dummy.website/dfake.jpg" : post.thumb;
            Glide.with(ctx)
                    .load(url)
                    .placeholder(R.color.muv_image_placeholder_night)
                    .error(R.color.muv_image_placeholder_night)
                    .into(viewHolder.thumbnail);
        } catch (Exception ignored) {
        }

        // Each badge sets visibility in both branches so a recycled holder never keeps a stale
        // badge. For example, badge1 "HD" with an empty badge2 shows the first badge with HD and
        // sets the second to GONE, which also frees its layout space.
        if (!TextUtils.isEmpty(post.badge1)) {
            viewHolder.firstBadge.setText(post.badge1);
            viewHolder.firstBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.firstBadge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.badge2)) {
            viewHolder.secondBadge.setText(post.badge2);
            viewHolder.secondBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.secondBadge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.badge3)) {
            viewHolder.thirdBadge.setText(post.badge3);
            viewHolder.thirdBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.thirdBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up its views once at construction and registers itself as both the click listener and
     * the context-menu listener for the whole cell.
     */
    public class MuvViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbnail;
        public ViewGroup titleContainer;
        public TextView title;
        public TextView firstBadge;
        public TextView secondBadge;
        public TextView thirdBadge;

        public MuvViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.viewRoot);
            thumbnail = itemView.findViewById(R.id.videoThumb);
            titleContainer = itemView.findViewById(R.id.muvTitleContainer);
            title = itemView.findViewById(R.id.muvTitle);
            firstBadge = itemView.findViewById(R.id.badge1);
            secondBadge = itemView.findViewById(R.id.badge2);
            thirdBadge = itemView.findViewById(R.id.badge3);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        /**
         * A tap resolves the post at the holder's current position and launches the activity
         * chosen from the post's format and flags.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // When the holder is not bound this is NO_POSITION. If getItem throws for that
                // index, the exception is logged, post stays null and the tap is ignored.
                int positon = getBindingAdapterPosition();
                // Throws ClassCastException if the listener is any type other than
                // MuvPostSearchFragment.
                MuvPostSearchFragment fragment = (MuvPostSearchFragment) MuvGridAdapter.this.listener;
                MuvPost2 post = null;
                try {
                    // Reads through the fragment's adapter, not this adapter's own differ, so both
                    // must refer to the same list for the position to match.
                    post = fragment.adapter.differ.getItem(positon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (post != null) {
                    // The same args travel inside the intent under "i_bundle" and are also passed
                    // separately to openActivity.
                    Bundle args = fragment.postToBundle(post);
                    Intent intent = IntentFactory.create("i_bundle", args);
                    intent.putExtra("is_go_home", fragment.isGoHome);
                    Class<?> cls = PostDetailActivity.class;
                    // Non-video posts keep PostDetailActivity. For a video, the iframe or web flag
                    // picks the YouTube or web player by URL; otherwise it uses Exo. For example,
                    // format "VIDEO" with isIFrame 0, isWeb 1 and a YouTube URL opens
                    // MuvPlayerYoutubeActivity, while isIFrame 0 and isWeb 0 opens
                    // MuvPlayerExoActivity.
                    if (post.format.equalsIgnoreCase("video")) {
                        if (post.isIFrame == 1 || post.isWeb == 1) {
                            cls = AppUtils.isYoutubeUrl(post.videoUrl) ? MuvPlayerYoutubeActivity.class : MuvPlayerWebActivity.class;
                        } else {
                            cls = MuvPlayerExoActivity.class;
                        }
                    }
                    fragment.openActivity(intent, cls, args);
                }
            }

        }

        /**
         * A long press shows a PostDetailFragment bottom sheet built from the same args as a tap,
         * hosted in the fragment's child fragment manager. It adds no items to the menu.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                MuvPostSearchFragment fragment = (MuvPostSearchFragment) MuvGridAdapter.this.listener;
                MuvPost2 post = null;
                try {
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (post != null) {
                    Bundle args = fragment.postToBundle(post);
                    PostDetailFragment bottomSheetDialogFragment = PostDetailFragment.newInstance(args);
                    bottomSheetDialogFragment.show(fragment.getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                }
            }
        }
    }
}
