/*
 * Shows a cursor's title column as one line of text per row, using the platform simple_list_item_1
 * layout. It starts with no cursor and no auto-requery, so a cursor must be supplied later, for
 * example through changeCursor or swapCursor.
 */
package app.video;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public class VideoTitleCursorAdapter extends CursorAdapter {

    public VideoTitleCursorAdapter(Context context) {
        super(context, null, false);
    }

    /**
     * CursorAdapter needs the _id column. bindView reads column index 1, so title must stay second
     * in any query built from this array.
     */
    public final String[] projection = {
            "_id",
            "title"
    };

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TitleViewHolder holder = (TitleViewHolder) view.getTag();
        holder.titleView.setText(cursor.getString(1));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);

        TitleViewHolder holder = new TitleViewHolder();
        holder.titleView = view.findViewById(android.R.id.text1);
        view.setTag(holder);

        return view;
    }

    public static class TitleViewHolder {
        public TextView titleView;
    }
}
