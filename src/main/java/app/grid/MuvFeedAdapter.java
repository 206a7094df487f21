/*
 * Shows paged search-result posts as grid cells and turns taps into navigation through the hosting
 * fragment. The adapter owns an AsyncPagedListDiffer that holds the current paged list. The differ
 * diffs each new list by postId and notifies this adapter, and both getItemCount and
 * onBindViewHolder read from it. Each FeedViewHolder fills one cell's title, thumbnail and up to
 * three badges. On a click or long press the holder looks its post up again by bound position,
 * through the MuvPostSearchFragment2 that the listener has to be.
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
import app.muv.MuvPostSearchFragment2;
import app.muv.PostDetailFragment;
import v4.PostSearch;
import java.io.StringReader;

import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.paging.AsyncPagedListDiffer;

public class MuvFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks compare only postId through Objects.equals, so two posts whose ids are both
     * null also count as the same item with the same contents.
     */
    public static final DiffUtil.ItemCallback<PostSearch> DIFF_CALLBACK = new DiffUtil.ItemCallback<PostSearch>() {
        @Override
        public boolean areContentsTheSame(@NonNull PostSearch oldItem, @NonNull PostSearch newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);
        }

        @Override
        public boolean areItemsTheSame(@NonNull PostSearch oldItem, @NonNull PostSearch newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);
        }
    };

    /**
     * The differ is created with this adapter, so after a submitted list is diffed the differ
     * sends the insert, remove and change notifications straight to it. Pages therefore have to be
     * submitted to differ, not to the adapter.
     */
    public final AsyncPagedListDiffer<PostSearch> differ
            = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);


    public final Context context;
    /**
     * May be null, which turns off both click and long-press handling; otherwise the holders cast
     * it to MuvPostSearchFragment2.
     */
    public final FeedItemListener listener;

    public MuvFeedAdapter(Context context, FeedItemListener listener) {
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
        // Every row uses the same grid layout, so viewType plays no part.
        final View modelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_muv_post_grid, parent, false);
        return new MuvFeedAdapter.FeedViewHolder(modelView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for a position whose page has not loaded yet. Reading through the
        // differ also tells the paged list which position is being shown, so nearby pages can
        // load.
        final PostSearch item = differ.getItem(position);
        MuvFeedAdapter.FeedViewHolder gridHolder = ((MuvFeedAdapter.FeedViewHolder) holder);
        if (item != null) {
            gridHolder.populate(context, item);
        } else {
            gridHolder.invalidate();
        }
    }

    /**
     * Registers itself as both the click and the context-menu listener on the whole cell, so a tap
     * anywhere opens the post and a long press opens its detail dialog.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbnail;
        public ViewGroup titleContainer;
        public TextView title;
        public TextView badge1;
        public TextView badge2;
        public TextView badge3;

        public FeedViewHolder(View view) {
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

        void populate(Context context, PostSearch post) {
            // Worked out on each bind from the remote flag and the user preference. When it is
            // true, markup is stripped with Jsoup, the raw title is used if parsing throws, and
            // the container is made visible.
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
                // A null or empty thumb is replaced by a fixed fallback address, so Glide always
                // gets a non-empty string. The placeholder and error images are both the night
                // placeholder color, and any exception while building the request is swallowed so
                // the bind carries on.
                RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context)
                        .load(!TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(R.color.muv_image_placeholder_night)
                        .error(R.color.muv_image_placeholder_night);
                drawableTypeRequest.into(thumbnail);
            } catch (Exception ignored) { }
            // Each badge shows its text when non-empty and is set to GONE otherwise, so a recycled
            // cell never keeps a badge from an earlier post.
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
         * Used for rows whose page has not loaded; it only asks for the thumbnail to redraw and
         * leaves the title and badges unchanged.
         */
        void invalidate() {
            thumbnail.invalidate();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {

                // Read when the click happens and can be NO_POSITION if the holder is no longer
                // bound. The lookup below is wrapped, so any failure leaves post null and nothing
                // opens.
                int position = getBindingAdapterPosition();

                MuvPostSearchFragment2 fragment = (MuvPostSearchFragment2) listener;
                PostSearch post = null;
                try {
                    post = fragment.getAdapter().differ.getItem(position);
                } catch (Exception ignored) { }
                if (post != null) {
                    // One bundle is built once and used twice: it goes into the intent under
                    // "i_bundle" and is also passed to openActivity on its own.
                    Bundle bundle = fragment.postToBundle(post);
                    Intent intent = IntentFactory.create("i_bundle", bundle);
                    // For example, format "VIDEO" with isIFrame 0 and isWeb 0 opens
                    // MuvPlayerExoActivity. With isWeb 1 and a YouTube videoUrl it opens
                    // MuvPlayerYoutubeActivity, otherwise MuvPlayerWebActivity, and any other
                    // format opens PostDetailActivity.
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
         * Adds no items to contextMenu; the long press is used to show PostDetailFragment as a
         * dialog in the fragment's child fragment manager.
         */
        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                /* post contextual menu */
                MuvPostSearchFragment2 fragment = (MuvPostSearchFragment2) listener;
                PostSearch post = null;
                try {
                    post = fragment.getAdapter().differ.getItem(position);
                } catch (Exception ignored) { }
                if (post != null) {
                    PostDetailFragment menuDialog = PostDetailFragment.newInstance(fragment.postToBundle(post));
                    menuDialog.show(fragment.getChildFragmentManager(), menuDialog.getTag());
                }
            }
        }
    }

    /**
     * Declares no methods, so the only contract is the concrete fragment type the holders cast it
     * to.
     */
    public interface FeedItemListener {
    }
}
