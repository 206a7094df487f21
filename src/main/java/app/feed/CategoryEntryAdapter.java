/*
 * Displays paged feed entries in a RecyclerView: an AsyncPagedListDiffer holds the current page
 * list and uses DIFF_CALLBACK to decide which rows changed, and onBindViewHolder hands each loaded
 * entry to EntryViewHolder.bind and each not-yet-loaded placeholder to clear. Binding turns HTML
 * titles into plain text, formats dates, picks the title colour by read state and loads the
 * thumbnail through Glide. Taps and context-menu requests look the entry up again through the
 * listener, which must be a CategoryFragment. A tap opens the entry, after an interstitial when
 * one is ready, and a context-menu request shows a share sheet.
 */
package app.feed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;

import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import app.dialogs.ShareDialogFragment;
import app.entrydetail.CategoryFragment;
import app.model3.BaseEntry;
import app.model3.CachedEntry;
import java.io.StringReader;

import org.jsoup.Jsoup;
import androidx.recyclerview.widget.DiffUtil;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;



public class CategoryEntryAdapter extends RecyclerView.Adapter {

    /**
     * Tells the differ which rows hold the same entry and which need rebinding; both methods run
     * whenever a new paged list is compared with the old one.
     */
    public static final DiffUtil.ItemCallback<CachedEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<CachedEntry>() {
        @Override
        public boolean areContentsTheSame(CachedEntry oldItem, CachedEntry newItem) {
            // Calling equals on a null thumbUrl, url or feedTitle of the old item throws
            // NullPointerException, and the catch then compares only the four primitive fields.
            // For example, two entries with equal id, flags and date but a null old thumbUrl count
            // as unchanged even if their URLs differ.
            try {
                return oldItem.entryId == newItem.entryId &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.isBookmarked == newItem.isBookmarked &&
                        oldItem.dateMillis == newItem.dateMillis &&
                        oldItem.thumbUrl.equals(newItem.thumbUrl) &&
                        oldItem.url.equals(newItem.url) &&
                        oldItem.feedTitle.equals(newItem.feedTitle);
            } catch (Exception e) {
                return oldItem.entryId == newItem.entryId &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.isBookmarked == newItem.isBookmarked &&
                        oldItem.dateMillis == newItem.dateMillis;
            }
        }

        @Override
        public boolean areItemsTheSame(CachedEntry oldItem, CachedEntry newItem) {
            // Entries are matched by URL when both have one and by entryId otherwise, so an entry
            // whose id changes but whose URL stays the same keeps its row.
            if (!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url)) {
                return oldItem.url.equals(newItem.url);
            } else {
                return oldItem.entryId == newItem.entryId;
            }
        }
    };

    /**
     * Owns the current paged list; getItemCount, getItemId, onBindViewHolder and both click
     * handlers read entries only through it, so list updates have to be submitted to this differ.
     */
    public final AsyncPagedListDiffer<CachedEntry> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    public final CategoryClickListener listener;

    public final Context context;

    /**
     * Colour integers read once from the theme in the constructor; bind chooses between them by
     * unread state.
     */
    public final int textColorPrimary;

    public final int textColorSecondary;

    /**
     * Layout inflated for every row; it must contain the ids looked up in EntryViewHolder, though
     * the divider may be absent.
     */
    public final int layoutId;

    public CategoryEntryAdapter(Context context, int layoutId,
                                CategoryClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;

        // One TypedValue is reused for both attributes; each colour is copied out of its data
        // field before the next resolve overwrites it.
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.appTextColorPrimary, typedValue, true);
        textColorPrimary = typedValue.data;

        theme.resolveAttribute(R.attr.appTextColorSecondary, typedValue, true);
        textColorSecondary = typedValue.data;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        CachedEntry item = differ.getItem(position);
        // Placeholder rows that have not loaded yet report -1 instead of an entry id.
        return item != null ? item.entryId : -1L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new EntryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntryViewHolder viewHolder = (EntryViewHolder) holder;
        // getItem returns null for a placeholder position; on a paged list this call can also
        // prompt loading around the position.
        final CachedEntry entry = differ.getItem(position);
        if (entry != null) {
            viewHolder.bind(entry);
        } else {
            // clear only asks the views to redraw; it does not reset their text or image.
            viewHolder.clear();
        }
    }

    /**
     * Holds one row's views and handles its click and context-menu events; both handlers look the
     * entry up again by position instead of keeping the bound item.
     */
    public class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener {
        public ViewGroup rootView;
        public ConstraintLayout thumbCover;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView feedTitleView;
        public TextView dateView;
        public View divider;

        /**
         * Mode passed to ContextLongClickListener for each row's long click.
         */
        public static final int NONE = 0;

        public EntryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.viewRoot);
            thumbCover =  itemView.findViewById(R.id.thumb_cover);
            thumbnail = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            feedTitleView = itemView.findViewById(R.id.feedTitleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);
            this.divider = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(this);
            // The context menu registered here is what opens the share sheet in
            // onCreateContextMenu.
            itemView.setOnCreateContextMenuListener(this);
        }

        private void bind(CachedEntry item) {
            String title = item.title;
            try {
                if (TextUtils.isEmpty(title)) {
                    // An empty or null title falls back to the system's untitled string with any
                    // angle brackets removed.
                    title = context.getString(android.R.string.untitled);
                    title = title.replace("<", "").replace(">", "");
                    titleView.setText(title);
                } else {
                    // Non-empty titles are parsed as HTML and shown as their text. Any exception
                    // shows the raw title instead.
                    titleView.setText(Jsoup.parse(title).text());
                }
            } catch (Exception ignored) {
                titleView.setText(title);
            }

            // The feed title appears only when the remote flag allows it and the entry has one;
            // otherwise its view is removed from layout.
            if (RemoteConfigs.isShowFeedTitle() && !TextUtils.isEmpty(item.feedTitle)) {
                String feedTitle = item.feedTitle;
                feedTitleView.setVisibility(View.VISIBLE);
                try {
                    feedTitle = Jsoup.parse(feedTitle).text();
                    // The separator goes on the side facing the entry title: "Tech - " in
                    // left-to-right layouts, " - Tech" in right-to-left ones.
                    if (AppUtils.isRtl(context)) {
                        feedTitle = String.format(" - %s", feedTitle);
                    } else {
                        feedTitle = String.format("%s - ", feedTitle);
                    }
                    feedTitleView.setText(feedTitle);
                } catch (Exception ignored) {
                    // If parsing fails, the raw feed title gets the left-to-right suffix whatever
                    // the layout direction.
                    feedTitle = String.format("%s - ", feedTitle);
                    feedTitleView.setText(feedTitle);
                }
            } else {
                feedTitleView.setVisibility(View.GONE);
            }

            // The raw date string stays as the result whenever formatting yields nothing or
            // throws.
            String date = item.date;

            try {
                long millis = item.dateMillis;
                // A non-zero timestamp becomes relative text measured from now, abbreviated; zero
                // means no timestamp, so the stored date string is formatted instead.
                if (millis != 0) {
                    CharSequence ago = DateUtils.getRelativeTimeSpanString(millis,
                            System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_ALL);
                    if (!TextUtils.isEmpty(ago)) date = ago.toString();
                } else {
                    String appDate = DateFormatter.format(date);
                    if (!TextUtils.isEmpty(appDate)) date = appDate;
                }
            } catch (Exception ignored) {}

            dateView.setText(date);

            // Only isUnread == 1 counts as unread; any other value gets the secondary colour.
            if (item.isUnread == 1) titleView.setTextColor(textColorPrimary);
            else titleView.setTextColor(textColorSecondary);

            try {
                // One resource serves as both placeholder and error image. An empty thumbUrl is
                // replaced by a fixed fallback address, so Glide still gets a request for this
                // ImageView and any earlier request for the recycled view is replaced; the cover
                // is hidden in that case anyway.
                int size = AppUtils.getPlaceholderRes(context);
                Glide.with(context)
                        .load(!TextUtils.isEmpty(item.thumbUrl) ?
                                item.thumbUrl : "https://dummy.website/dfake.jpg")
                        .placeholder(size).error(size)
                        .into(thumbnail);
                if (TextUtils.isEmpty(item.thumbUrl)) {
                    thumbCover.setVisibility(View.GONE);
                } else {
                    thumbCover.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
                thumbCover.setVisibility(View.GONE);
            }

            // The divider is optional in the inflated layout; INVISIBLE keeps its space so rows
            // stay the same height when it is hidden.
            if (divider != null) {
                if (AppUtils.shouldHideDivider(context)) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            // Set again on every bind so the listener holds the entry now shown; with mode NONE it
            // returns false and leaves the long click unhandled.
            rootView.setOnLongClickListener(new ContextLongClickListener(item,
                    EntryViewHolder.NONE));
        }

        private void clear() {
            thumbnail.invalidate();
            titleView.invalidate();
            feedTitleView.invalidate();
            dateView.invalidate();
        }

        @Override
        public void onClick(View v) {
            CategoryClickListener clickListener = listener;
            if (clickListener != null) {
                // May be NO_POSITION while the list is updating. The fragment maps the adapter
                // position to an entry position, and any exception in that lookup leaves entry
                // null, so the tap does nothing.
                int position = getBindingAdapterPosition();
                // The listener must be a CategoryFragment; any other implementation of the empty
                // interface would throw ClassCastException here.
                CategoryFragment fragment = (CategoryFragment) clickListener;
                CachedEntry entry = null;
                try {
                    CategoryEntryAdapter adapter = fragment.adapter;
                    int entryPosition = fragment.getEntryPosition(position);
                    entry = adapter.differ.getItem(entryPosition);
                } catch (Exception ignored) {}
                if (entry != null) {
                    // Carries the fragment's own category or feed arguments together with the
                    // tapped entry's fields to whatever opens the entry.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", fragment.requireArguments().getInt("position"));
                    bundle.putBoolean("is_category", fragment.requireArguments().getBoolean("is_category"));
                    bundle.putInt("cat_id", fragment.requireArguments().getInt("cat_id"));
                    bundle.putString("cat_title", fragment.requireArguments().getString("cat_title", ""));
                    bundle.putInt("feed_id", fragment.requireArguments().getInt("feed_id"));
                    bundle.putString("feed_title", fragment.requireArguments().getString("feed_title", ""));
                    bundle.putInt("entry_id", entry.entryId);
                    bundle.putString("post_id", entry.postId);
                    bundle.putString("title", entry.title);
                    bundle.putString("thumb_url", entry.thumbUrl);
                    bundle.putString("b_url", entry.url);
                    // Saved on the fragment before either branch runs, so the direct openEntry
                    // call and anything reading entryBundle later see the same data.
                    fragment.entryBundle = bundle;
                    // When the activity has an interstitial ready it shows it first; otherwise the entry opens directly.
                    if (((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitial();
                    } else {
                        fragment.openEntry(fragment.entryBundle);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            CategoryClickListener clickListener = listener;
            if (clickListener != null) {
                int position = getBindingAdapterPosition();
                CategoryFragment fragment = (CategoryFragment) clickListener;
                // Same lookup as onClick; a failed lookup leaves entry null and no sheet is shown.
                BaseEntry entry = null;
                try {
                    CategoryEntryAdapter adapter = fragment.adapter;
                    int entryPosition = fragment.getEntryPosition(position);
                    entry = adapter.differ.getItem(entryPosition);
                } catch (Exception ignored) {}
                if (entry != null) {
                    String postId = entry.postId;
                    String title = entry.title;
                    String blogUrl = entry.url;
                    // The entry's URL fills two slots of the share bundle, with the app's scheme
                    // string passed last.
                    ShareDialogFragment sheet = ShareDialogFragment.newInstance(AppUtils.buildShareBundle(postId, title,
                            blogUrl, entry.thumbUrl, blogUrl, fragment.getString(R.string.scheme_my_app)));
                    // Shown through the fragment's child manager, so the sheet belongs to the
                    // fragment rather than the activity.
                    sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
                }
            }
        }
    }

    /**
     * Empty marker type; both handlers cast it straight to CategoryFragment.
     */
    public interface CategoryClickListener {
    }
}
