/*
 * Long-click handler for a feed row: it ignores its entry and returns false, so the view's default
 * long-click handling still runs.
 */
package app.feed;

import android.view.View;

import app.model3.CachedEntry;

public final class ItemLongClickListener
  implements View.OnLongClickListener
{
  public ItemLongClickListener(CachedEntry paramCachedEntry) {}
  
  // long clicks are not consumed
  @Override
  public final boolean onLongClick(View paramView)
  {
    int i = NewsListAdapter.NewsViewHolder.DEFAULT_POSITION;
    return false;
  }
}
