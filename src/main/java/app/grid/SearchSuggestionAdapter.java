/*
 * Adapts a suggestion cursor to one-line list rows showing each row's title. newView inflates the
 * platform simple row and caches its TextView in the view's tag, and bindView reads the title from
 * the cursor into that cached view.
 */
package app.grid;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public class SearchSuggestionAdapter extends CursorAdapter {

    /**
     * Column order matters: bindView reads the title by index 1, so cursors must have title
     * second, after _ID, which CursorAdapter needs.
     */
    public final String[] PROJECTION = new String[] {
            BaseColumns._ID,
            "title"
    };

    public SearchSuggestionAdapter(Context context) {
        // Starts with no cursor and auto-requery off, so rows appear only once a cursor is swapped
        // in.
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TitleViewHolder holder = (TitleViewHolder) view.getTag();
        // Show the title column
        holder.titleView.setText(cursor.getString(1));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(
                android.R.layout.simple_list_item_1, parent, false);

        final TitleViewHolder holder = new TitleViewHolder();
        holder.titleView = view.findViewById(android.R.id.text1);
        // Set the holder as the view's tag
        view.setTag(holder);

        return view;
    }

    private static class TitleViewHolder {
        TextView titleView;
    }
}
