/*
 * Shows paged search results in a RecyclerView, with an AsyncPagedListDiffer deciding through
 * DIFF_CALLBACK which rows to rebind. Each loaded entry is bound with an HTML-stripped title,
 * optional feed title, relative or formatted date, read-state colour, Glide thumbnail and divider,
 * and a placeholder row is emptied instead. A tap looks the entry up through the listener, which
 * must be an EntrySearchFragment, and hands it to a TaskRunnable2 on a background thread created
 * for that tap.
 */
package app.feed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;

import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import app.entrydetail.EntrySearchFragment;
import app.listeners.DispatchingLongClickListener;
import app.model3.TimedEntry;
import app.promo.TaskRunnable2;
import java.io.StringReader;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.jsoup.Jsoup;
import androidx.recyclerview.widget.DiffUtil;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;



public class SimpleEntryAdapter extends RecyclerView.Adapter {

    public static final DiffUtil.ItemCallback<TimedEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<TimedEntry>() {
        // Of the string fields only url is compared; a null old url makes equals throw, and the
        // catch falls back to id, flags and date.
        @Override
        public boolean areContentsTheSame(TimedEntry oldItem, TimedEntry newItem) {
            try {
                return oldItem.entryId == newItem.entryId &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.isBookmarked == newItem.isBookmarked &&
                        oldItem.dateMillis == newItem.dateMillis &&
                        oldItem.url.equals(newItem.url);
            } catch (Exception e) {
                return oldItem.entryId == newItem.entryId &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.isBookmarked == newItem.isBookmarked &&
                        oldItem.dateMillis == newItem.dateMillis;
            }
        }

        @Override
        public boolean areItemsTheSame(TimedEntry oldItem, TimedEntry newItem) {
            // Matched by URL when both entries have one and by entryId otherwise.
            if (!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url)) {
                return oldItem.url.equals(newItem.url);
            } else {
                return oldItem.entryId == newItem.entryId;
            }
        }
    };

    /**
     * Owns the paged list; the count, ids, binding and the click lookup all read through it, so
     * new lists have to be submitted here.
     */
    public final AsyncPagedListDiffer<TimedEntry> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    public final EntryClickListener listener;

    public final Context context;

    /**
     * Colours read once from the theme; bind picks one by unread state.
     */
    public final int textColorPrimary;

    public final int textColorSecondary;

    public final int layoutId;

    public SimpleEntryAdapter(Context context, int layoutId,
                              EntryClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;

        // One TypedValue is reused, so each colour is copied out before the next resolve
        // overwrites it.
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
        TimedEntry item = differ.getItem(position);
        // Placeholder rows that have not loaded yet report -1.
        return item != null ? item.entryId : -1L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SimpleEntryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleEntryViewHolder viewHolder = (SimpleEntryViewHolder) holder;
        final TimedEntry entry = differ.getItem(position);
        if (entry != null) {
            viewHolder.bind(entry);
        } else {
            // A placeholder row is emptied first, so no earlier entry stays shown.
            viewHolder.titleView.setText(null);
            viewHolder.feedTitleView.setText(null);
            viewHolder.dateView.setText(null);
            // Glide's clear cancels any pending load for this ImageView, so a late response for an
            // earlier entry cannot land on the placeholder row.
            Glide.with(context).clear(viewHolder.thumbnail);
            viewHolder.clear();
        }
    }

    public class SimpleEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewGroup rootView;
        public ConstraintLayout thumbCover;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView feedTitleView;
        public TextView dateView;
        public View divider;

        public static final int NONE = 0;

        public SimpleEntryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.viewRoot);
            thumbCover =  itemView.findViewById(R.id.thumb_cover);
            thumbnail = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            feedTitleView = itemView.findViewById(R.id.feedTitleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(this);
        }

        private void bind(TimedEntry item) {
            String title = item.title;
            try {
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(android.R.string.untitled);
                    title = title.replace("<", "").replace(">", "");
                    titleView.setText(title);
                } else {
                    titleView.setText(Jsoup.parse(title).text());
                }
            } catch (Exception ignored) {
                titleView.setText(title);
            }

            // Shown only when the remote flag allows it and a feed title exists; the separator is
            // always appended, with no right-to-left variant.
            if (RemoteConfigs.isShowFeedTitle() && !TextUtils.isEmpty(item.feedTitle)) {
                String feedTitle = item.feedTitle;
                feedTitleView.setVisibility(View.VISIBLE);
                try {
                    feedTitle = Jsoup.parse(feedTitle).text();
                    feedTitle = String.format("%s - ", feedTitle);
                    feedTitleView.setText(feedTitle);
                } catch (Exception ignored) {
                    feedTitle = String.format("%s - ", feedTitle);
                    feedTitleView.setText(feedTitle);
                }
            } else {
                feedTitleView.setVisibility(View.GONE);
            }

            String date = item.date;

            try {
                long millis = item.dateMillis;
                // A non-zero timestamp becomes abbreviated relative text; zero means none, so the
                // stored string is formatted, and the raw string stays on an empty result or an
                // exception.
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
                // Placeholder and error share one resource; an empty thumbUrl is swapped for a
                // fixed fallback address and the cover is hidden.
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

            // The divider is used without a null check here, so every layout passed as layoutId
            // needs one.
            if (AppUtils.shouldHideDivider(context)) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Passes the bound entry with mode 2 to the long-click dispatcher, replaced on each
            // bind.
            rootView.setOnLongClickListener(new DispatchingLongClickListener(item, 2));
        }

        private void clear() {
            thumbnail.invalidate();
            titleView.invalidate();
            dateView.invalidate();
        }

        @Override
        public void onClick(View v) {
            EntryClickListener clickListener = listener;
            if (clickListener != null) {
                // The position is used as is, with no mapping through the fragment; if getItem
                // throws for an invalid position, the catch leaves entry null and the tap does
                // nothing.
                int position = getBindingAdapterPosition();
                EntrySearchFragment fragment = (EntrySearchFragment) clickListener;
                TimedEntry entry = null;
                try {
                    entry = fragment.adapter.differ.getItem(position);
                } catch (Exception ignored) {}
                if (entry != null) {
                    // Each tap gets its own executor; shutdown after execute lets the submitted
                    // task run to completion but accepts nothing more, so the thread ends once the
                    // task returns.
                    Executor executor = Executors.newSingleThreadExecutor();
                    Executors.newFixedThreadPool(3);
                    new Handler(Looper.getMainLooper());
                    executor.execute(new TaskRunnable2(fragment, entry, 9));
                    ((ExecutorService) executor).shutdown();
                }
            }
        }
    }

    /**
     * Empty marker type; onClick casts it straight to EntrySearchFragment.
     */
    public interface EntryClickListener {
    }
}
