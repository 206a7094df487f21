/*
 * Shows the user's saved posts as grid cells backed by a paged list, and opens a post or its
 * detail dialog when a cell is tapped or long-pressed. The adapter's AsyncPagedListDiffer holds
 * the list, diffs each submitted list and notifies this adapter. Every count and item read goes
 * through the differ. GridViewHolder binds the title, thumbnail and badges. On a tap or long press
 * it reads the post again by position from the SavedMuvPostFragment that the listener must be,
 * whose postToBundle, openActivity and child fragment manager do the rest.
 */
package app.grid;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.landetec.R;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerWebActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerYoutubeActivity;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import util.IntentFactory;
import app.muv.PostDetailFragment;
import app.muv.SavedMuvPostFragment;
import v4.SavedPost;
import java.io.StringReader;

import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.paging.AsyncPagedListDiffer;

public class MuvGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are matched by postId. Contents also compare title and thumb, so a saved post with the
     * same id but a new title or thumbnail is rebound, while a change to badges alone is not.
     */
    public static final DiffUtil.ItemCallback<SavedPost> DIFF_CALLBACK = new DiffUtil.ItemCallback<SavedPost>() {
        @Override
        public boolean areContentsTheSame(@NonNull SavedPost oldItem, @NonNull SavedPost newItem) {
            return Objects.equals(oldItem.postId, newItem.postId)
                            && Objects.equals(oldItem.title, newItem.title)
                            && Objects.equals(oldItem.thumb, newItem.thumb);
        }

        @Override
        public boolean areItemsTheSame(@NonNull SavedPost oldItem, @NonNull SavedPost newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);
        }
    };

    /**
     * Bound to this adapter, so list updates reach the RecyclerView only when they are submitted
     * here.
     */
    public final AsyncPagedListDiffer<SavedPost> differ
            = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);


    public final Context context;
    /**
     * A null listener turns off both tap and long-press handling; a non-null one is cast to
     * SavedMuvPostFragment in the holders.
     */
    public final GridItemListener listener;

    public MuvGridAdapter2(Context context, GridItemListener listener) {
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
        // viewType is ignored, because every saved post uses the same grid cell layout.
        final View modelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_muv_post_grid, parent, false);
        return new MuvGridAdapter2.GridViewHolder(modelView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null means the page holding this position is not loaded yet. The row is then only
        // invalidated and not populated.
        final SavedPost item = differ.getItem(position);
        GridViewHolder gridHolder = ((GridViewHolder) holder);
        if (item != null) {
            gridHolder.populate(context, item);
        } else {
            gridHolder.invalidate();
        }
    }

    /**
     * The cell root carries both listeners, set in the constructor, so the whole cell reacts to
     * taps and long presses.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbnail;
        public ViewGroup titleContainer;
        public TextView title;
        public TextView badge1;
        public TextView badge2;
        public TextView badge3;

        public GridViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.viewRoot);
            thumbnail = view.findViewById(R.id.videoThumb);
            titleContainer = view.findViewById(R.id.muvTitleContainer);
            title = view.findViewById(R.id.muvTitle);
            badge1 = view.findViewById(R.id.badge1);
            badge2 = view.findViewById(R.id.badge2);
            badge3 = view.findViewById(R.id.badge3);

            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        void populate(Context context, SavedPost post) {
            // When this is true the title is stripped of markup with Jsoup and its container is
            // shown. If parsing throws, the raw title text is set instead.
            boolean showTitle = (RemoteConfigs.isShowMuvTitle() && AppPreferences.isShowMuvTitle(context))
                    || AppPreferences.isShowMuvTitle(context);
            if (showTitle) {
                try {
                    // Strip the HTML markup and show the plain text
                    title.setText(Jsoup.parse(post.title).text());
                } catch (Exception e) {
                    title.setText(post.title);
                }
                titleContainer.setVisibility(View.VISIBLE);
            }

            try {
                // An empty or null thumb loads a fixed fallback address instead. A failed load
                // shows the night placeholder color, and exceptions here are swallowed so the
                // badges below are still bound.
                RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context)
                        .load(!TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(R.color.muv_image_placeholder_night)
                        .error(R.color.muv_image_placeholder_night);
                drawableTypeRequest.into(thumbnail);
            } catch (Exception ignored) { }

            // Each badge is either filled and shown or hidden with GONE, so text from an earlier
            // post on a recycled cell never stays visible.
            if (!TextUtils.isEmpty(post.badge1)) {
                this.badge1.setText(post.badge1);
                this.badge1.setVisibility(View.VISIBLE);
            } else {
                this.badge1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge2)) {
                this.badge2.setText(post.badge2);
                this.badge2.setVisibility(View.VISIBLE);
            } else {
                this.badge2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge3)) {
                this.badge3.setText(post.badge3);
                this.badge3.setVisibility(View.VISIBLE);
            } else {
                this.badge3.setVisibility(View.GONE);
            }
        }

        /**
         * Only asks the thumbnail to redraw; the other views keep their last content.
         */
        void invalidate() {
            thumbnail.invalidate();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {

                // If the holder has been unbound this is NO_POSITION. The failed lookup is then
                // logged, post becomes null and nothing opens.
                int position = getBindingAdapterPosition();

                SavedMuvPostFragment fragment = (SavedMuvPostFragment) listener;
                SavedPost post;
                try {
                    // Reads from the fragment's adapter field rather than from this holder's outer
                    // adapter.
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    post = null;
                }
                if (post != null) {
                    // The bundle built by the fragment is put into the intent under "i_bundle" and
                    // passed again to openActivity, together with the fragment's isGoHome flag.
                    Bundle bundle = fragment.postToBundle(post);
                    Intent intent = IntentFactory.create("i_bundle", bundle);
                    intent.putExtra("is_go_home", fragment.isGoHome);
                    // Videos open in a player chosen by the post's flags and link, other posts in the detail screen
                    fragment.openActivity(intent,
                            post.format.equalsIgnoreCase("video")
                            ? post.isIFrame != 1 && post.isWeb != 1 ? MuvPlayerExoActivity.class
                            : AppUtils.isYoutubeUrl(post.videoUrl) ? MuvPlayerYoutubeActivity.class : MuvPlayerWebActivity.class
                            : PostDetailActivity.class, bundle);
                }

            }
        }

        /**
         * Never fills contextMenu. The long press shows PostDetailFragment for the saved post as a
         * dialog, after the same guarded lookup the click path uses.
         */
        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                /* post contextual menu */
                SavedMuvPostFragment fragment = (SavedMuvPostFragment) listener;
                SavedPost post;
                try {
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    post = null;
                }
                if (post != null) {
                    PostDetailFragment menuDialog = PostDetailFragment.newInstance(fragment.postToBundle(post));
                    menuDialog.show(fragment.getChildFragmentManager(), menuDialog.getTag());
                }
            }
        }
    }

    /**
     * Has no methods; the holders depend only on the listener being a SavedMuvPostFragment.
     */
    public interface GridItemListener {
    }
}
