/*
 * Shows paged CachedEntry rows in a RecyclerView. Items come from an AsyncPagedListDiffer, which
 * compares old and new entries with DIFF_CALLBACK and reports the changes to this adapter. Each
 * bound row gets its title, an optional feed title, a date, a read-state color and a thumbnail
 * from its entry. Taps and context-menu requests go through NewsViewHolder to the listener, which
 * must be a CategoryFragmentFactory: a tap builds the arguments for opening the entry, and a
 * context-menu request opens a share sheet.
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

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;
import app.entrydetail.CategoryFragmentFactory;
import app.dialogs.ShareDialogFragment;
import app.model3.BaseEntry;
import app.model3.CachedEntry;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import java.io.StringReader;



import org.jsoup.Jsoup;
import androidx.paging.AsyncPagedListDiffer;

public class NewsListAdapter
  extends RecyclerView.Adapter
{
  /**
   * areItemsTheSame matches item identity; areContentsTheSame checks whether everything the row shows is unchanged.
   */
  public static final DiffUtil.ItemCallback<CachedEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<CachedEntry>()
  {
    @Override
    public boolean areContentsTheSame(CachedEntry paramAnonymousCachedEntry1, CachedEntry paramAnonymousCachedEntry2)
    {
      // The texts the row shows are compared null-safely first, so no changed text is missed.
      if (!TextUtils.equals(paramAnonymousCachedEntry1.title, paramAnonymousCachedEntry2.title) || !TextUtils.equals(paramAnonymousCachedEntry1.thumbUrl, paramAnonymousCachedEntry2.thumbUrl)
          || !TextUtils.equals(paramAnonymousCachedEntry1.url, paramAnonymousCachedEntry2.url) || !TextUtils.equals(paramAnonymousCachedEntry1.feedTitle, paramAnonymousCachedEntry2.feedTitle)) {
        return false;
      }
      try
      {
        // Past the first check, each text pair is either equal or both null. A null pair makes
        // equals throw NullPointerException, for example two entries with null thumbUrl, and the
        // catch then decides on entryId, isUnread, isBookmarked and dateMillis alone.
        if ((paramAnonymousCachedEntry1.entryId == paramAnonymousCachedEntry2.entryId) && (paramAnonymousCachedEntry1.isUnread == paramAnonymousCachedEntry2.isUnread) && (paramAnonymousCachedEntry1.isBookmarked == paramAnonymousCachedEntry2.isBookmarked) && (paramAnonymousCachedEntry1.dateMillis == paramAnonymousCachedEntry2.dateMillis) && (paramAnonymousCachedEntry1.thumbUrl.equals(paramAnonymousCachedEntry2.thumbUrl)) && (paramAnonymousCachedEntry1.url.equals(paramAnonymousCachedEntry2.url)) && (paramAnonymousCachedEntry1.feedTitle.equals(paramAnonymousCachedEntry2.feedTitle))) {
          return true;
        }
      }
      catch (Exception localException)
      {
        // missing texts: compare the plain fields only
        if ((paramAnonymousCachedEntry1.entryId == paramAnonymousCachedEntry2.entryId) && (paramAnonymousCachedEntry1.isUnread == paramAnonymousCachedEntry2.isUnread) && (paramAnonymousCachedEntry1.isBookmarked == paramAnonymousCachedEntry2.isBookmarked) && (paramAnonymousCachedEntry1.dateMillis == paramAnonymousCachedEntry2.dateMillis)) {
          return true;
        }
      }
      return false;
    }
    
    // When both urls are non-empty, two entries are the same item exactly when their urls are
    // equal. If either url is null or empty, entryId decides instead, so url "a" against url ""
    // matches only on equal entryId.
    @Override
    public boolean areItemsTheSame(CachedEntry paramAnonymousCachedEntry1, CachedEntry paramAnonymousCachedEntry2)
    {
      boolean bool2 = TextUtils.isEmpty(paramAnonymousCachedEntry1.url);
      boolean bool1 = true;
      if ((!bool2) && (!TextUtils.isEmpty(paramAnonymousCachedEntry2.url)))
      {
        if (!paramAnonymousCachedEntry1.url.equals(paramAnonymousCachedEntry2.url)) {
          bool1 = false;
        }
        return bool1;
      }
      if (paramAnonymousCachedEntry1.entryId == paramAnonymousCachedEntry2.entryId) {
        bool1 = true;
      } else {
        bool1 = false;
      }
      return bool1;
    }
  };
  public final Context context;
  /**
   * Supplies items and the count; it is built with this adapter so that computed differences are
   * dispatched to it. getItem returns null for placeholder positions, and onBindViewHolder and
   * getItemId handle that.
   */
  public final AsyncPagedListDiffer<CachedEntry> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);
  /**
   * Inflated for every row; it must contain each id that NewsViewHolder looks up.
   */
  public final int layoutResId;
  public final OnItemActionListener listener;
  /**
   * Resolved once in the constructor: primary for unread titles, secondary for all others.
   */
  public final int primaryTextColor;
  public final int secondaryTextColor;
  
  public NewsListAdapter(Context paramContext, int paramInt, OnItemActionListener paramOnItemActionListener)
  {
    this.context = paramContext;
    this.layoutResId = paramInt;
    this.listener = paramOnItemActionListener;
    // One TypedValue is reused; its data is copied right after each resolveAttribute call, before
    // the next call overwrites it.
    Resources.Theme theme = paramContext.getTheme();
    TypedValue typedValue = new TypedValue();
    theme.resolveAttribute(R.attr.appTextColorPrimary, typedValue, true);
    this.primaryTextColor = typedValue.data;
    theme.resolveAttribute(R.attr.appTextColorSecondary, typedValue, true);
    this.secondaryTextColor = typedValue.data;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    NewsViewHolder holder = (NewsViewHolder)paramViewHolder;
    CachedEntry entry = this.differ.getItem(paramInt);
    // A null entry is a placeholder: the views are only invalidated, so a recycled holder keeps
    // the texts and image of its previous entry.
    if (entry != null)
    {
      String title = entry.title;
      try
      {
        // An empty or null title shows the platform untitled string with its angle brackets
        // removed. Otherwise Jsoup strips the markup and decodes entities, so <b>A &amp; B</b>
        // becomes A & B; any exception falls back to the raw title.
        if (TextUtils.isEmpty(title))
        {
          title = this.context.getString(android.R.string.untitled);
          title = title.replace("<", "").replace(">", "");
          holder.titleView.setText(title);
        }
        else
        {
          holder.titleView.setText(Jsoup.parse(title).text());
        }
      }
      catch (Exception localException)
      {
        holder.titleView.setText(title);
      }
      // The feed title shows only when remote config enables it and the entry has a feed title;
      // otherwise the view is set to GONE and takes no space.
      if ((RemoteConfigs.isShowFeedTitle()) && (!TextUtils.isEmpty(entry.feedTitle)))
      {
        String feedTitle = entry.feedTitle;
        holder.feedTitleView.setVisibility(View.VISIBLE);
        try
        {
          holder.feedTitleView.setText(Jsoup.parse(feedTitle).text());
        }
        catch (Exception localException)
        {
          holder.feedTitleView.setText(feedTitle);
        }
      }
      else
      {
        holder.feedTitleView.setVisibility(View.GONE);
      }
      // The same test runs again, and the text it sets replaces the one set above. With
      // layout_type_large a separator is added by layout direction, so News becomes "News - "
      // left-to-right or " - News" right-to-left; the catch always uses the left-to-right form.
      if ((RemoteConfigs.isShowFeedTitle()) && (!TextUtils.isEmpty(entry.feedTitle)))
      {
        String feedTitle = entry.feedTitle;
        holder.feedTitleView.setVisibility(View.VISIBLE);
        try
        {
          feedTitle = Jsoup.parse(feedTitle).text();
          if ("layout_type_large".equals(AppPreferences.getEntryLayoutType(this.context))) {
            feedTitle = AppUtils.isRtl(this.context) ? String.format(" - %s", feedTitle) : String.format("%s - ", feedTitle);
          }
          holder.feedTitleView.setText(feedTitle);
        }
        catch (Exception localException)
        {
          String text = "layout_type_large".equals(AppPreferences.getEntryLayoutType(this.context)) ? String.format("%s - ", feedTitle) : feedTitle;
          holder.feedTitleView.setText(text);
        }
      }
      else
      {
        holder.feedTitleView.setVisibility(View.GONE);
      }
      String date = entry.date;
      try
      {
        long timestamp = entry.dateMillis;
        // A nonzero dateMillis is shown relative to now, down to seconds; a zero one passes the
        // raw date string through DateFormatter. An empty result or any exception leaves the raw
        // string.
        if (timestamp != 0L)
        {
          CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), 1000L, 524288);
          if (!TextUtils.isEmpty(relativeTime)) {
            date = relativeTime.toString();
          }
        }
        else
        {
          String formattedDate = DateFormatter.format(date);
          if (!TextUtils.isEmpty(formattedDate)) {
            date = formattedDate;
          }
        }
      }
      catch (Exception localException) {}
      holder.dateView.setText(date);
      int textColor;
      // Only isUnread equal to 1 counts as unread; 0 or any other value gets the secondary color.
      if (entry.isUnread == 1) {
        textColor = this.primaryTextColor;
      } else {
        textColor = this.secondaryTextColor;
      }
      holder.titleView.setTextColor(textColor);
      try
      {
        int placeholder = AppUtils.getPlaceholderRes(this.context);
        // The same placeholder is used while loading and on error. An empty thumbUrl loads a fixed
        // fallback address instead and hides thumbCover, and any exception here also hides it.
        Glide.with(this.context).load(!TextUtils.isEmpty(entry.thumbUrl) ? entry.thumbUrl : "https://dummy.website/dfake.jpg").placeholder(placeholder).error(placeholder).into(holder.thumbnail);
        if (TextUtils.isEmpty(entry.thumbUrl)) {
          holder.thumbCover.setVisibility(View.GONE);
        } else {
          holder.thumbCover.setVisibility(View.VISIBLE);
        }
      }
      catch (Exception localException)
      {
        holder.thumbCover.setVisibility(View.GONE);
      }
      // A new listener is set on every bind, so a recycled row never keeps the one from its
      // previous entry.
      holder.rootLayout.setOnLongClickListener(new ItemLongClickListener(entry));
    }
    else
    {
      holder.thumbnail.invalidate();
      holder.titleView.invalidate();
      holder.feedTitleView.invalidate();
      holder.dateView.invalidate();
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // attachToRoot is false so that RecyclerView attaches the view itself while the parent still
    // supplies layout params; the view type is ignored, so every row uses layoutResId.
    View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(this.layoutResId, paramViewGroup, false);
    return new NewsViewHolder(view);
  }
  
  @Override
  public int getItemCount()
  {
    return this.differ.getItemCount();
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // A position without a loaded entry gets -1.
    CachedEntry entry = this.differ.getItem(paramInt);
    if (entry != null) {
      return entry.entryId;
    }
    return -1L;
  }
  
  /**
   * An inner, not static, class, so it can read the adapter's listener; the constructor gives the
   * whole item view the click and context-menu listeners.
   */
  public class NewsViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener
  {
    public static final int DEFAULT_POSITION = 0;
    public ViewGroup rootLayout;
    public TextView dateView;
    public TextView feedTitleView;
    public ViewGroup thumbCover;
    public ImageView thumbnail;
    public TextView titleView;
    
    public NewsViewHolder(View paramView)
    {
      super(paramView);
      this.rootLayout = ((ViewGroup)paramView.findViewById(R.id.viewRoot));
      this.thumbCover = ((ViewGroup)paramView.findViewById(R.id.thumb_cover));
      this.thumbnail = ((ImageView)paramView.findViewById(R.id.imageView));
      this.titleView = ((TextView)paramView.findViewById(R.id.titleTextView));
      this.feedTitleView = ((TextView)paramView.findViewById(R.id.feedTitleTextView));
      this.dateView = ((TextView)paramView.findViewById(R.id.dateTextView));
      paramView.setOnClickListener(this);
      paramView.setOnCreateContextMenuListener(this);
    }
    
    @Override
    public void onClick(View paramView)
    {
      OnItemActionListener itemListener = NewsListAdapter.this.listener;
      if (itemListener != null)
      {
        // This may be RecyclerView.NO_POSITION while the row is being laid out or removed; a null
        // entry from getEntryAt ends the click with nothing done.
        int i = getBindingAdapterPosition();
        CategoryFragmentFactory fragment = (CategoryFragmentFactory)itemListener;
        CachedEntry entry = fragment.getEntryAt(i);
        if (entry != null)
        {
          Bundle bundle = new Bundle();
          // The fragment's own arguments are copied across, and requireArguments throws
          // IllegalStateException if it has none; the two title strings default to empty.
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
          // The bundle is stored on the fragment before either branch, so it is there whether the
          // interstitial is shown or the entry is opened at once.
          fragment.selectedEntryArgs = bundle;
          if (((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
            ((MyMainActivity) fragment.requireActivity()).showInterstitial();
          } else {
            fragment.openEntry(fragment.selectedEntryArgs);
          }
        }
      }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
    {
      OnItemActionListener itemListener = NewsListAdapter.this.listener;
      if (itemListener != null)
      {
        int i = getBindingAdapterPosition();
        CategoryFragmentFactory fragment = (CategoryFragmentFactory)itemListener;
        // No menu items are added. Instead a share sheet is opened, built from the entry's post
        // id, title, url and thumbnail, with the url passed twice and the app scheme string last.
        BaseEntry entry = fragment.getEntryAt(i);
        if (entry != null)
        {
          String postId = entry.postId;
          String title = entry.title;
          String url = entry.url;
          ShareDialogFragment shareSheet = ShareDialogFragment.newInstance(AppUtils.buildShareBundle(postId, title, url, entry.thumbUrl, url, fragment.getString(R.string.scheme_my_app)));
          shareSheet.show(fragment.getChildFragmentManager(), shareSheet.getTag());
        }
      }
    }
  }
  
  /**
   * Declares no methods. The holder casts any non-null listener to CategoryFragmentFactory, so any
   * other type throws ClassCastException on the first tap or context-menu request.
   */
  public interface OnItemActionListener {}
}
