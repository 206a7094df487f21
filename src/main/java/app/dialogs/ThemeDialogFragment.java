/*
 * Shows a theme picker: an AlertDialog whose only content is a GridView of colored circles built
 * in code. ThemeAdapter supplies one circle per entry of AppTheme.values() and marks the one
 * matching the stored theme preference. ThemeItemClickListener maps a tapped position back to the
 * same array index, dismisses the dialog and saves the choice. Both must index AppTheme.values()
 * in the same order for a tap to select the circle the user saw.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.landetec.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.theme.AppTheme;

/**
 * Show dialog ask For Theme picker
 */
public class ThemeDialogFragment extends DialogFragment
{

    public static final int DEFAULT_STYLE = STYLE_NORMAL;

    public ThemeDialogFragment()
    {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        GridView gridView = new GridView(requireContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(layoutParams);
        // Spacing, column width and padding are given in dp and converted to pixels for the
        // current screen density.
        int horizontalsSpace = AppUtils.dpToPx(requireContext(), 16);
        gridView.setHorizontalSpacing(horizontalsSpace);
        int verticalSpacing = AppUtils.dpToPx(requireContext(), 16);
        gridView.setVerticalSpacing(verticalSpacing);
        int columnWidth = AppUtils.dpToPx(requireContext(), 56);
        gridView.setColumnWidth(columnWidth);
        int gridPadding = AppUtils.dpToPx(requireContext(), 22);
        gridView.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
        gridView.setClipToPadding(false);
        // A transparent selector removes the default press highlight, leaving the check icon as
        // the only selection cue.
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        // With AUTO_FIT, the width decides the column count: GridView fits (available + spacing) /
        // (column + spacing) columns. So 300dp minus 44dp of padding gives (256 + 16) / (56 + 16)
        // = 3 columns.
        gridView.setNumColumns(GridView.AUTO_FIT);

        gridView.setAdapter(new ThemeAdapter(requireContext()));
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));

        builder.setView(gridView);
        builder.setTitle(getString(R.string.title_theme));
        return builder.create();
    }

    /**
     * Position is the index into the int array from AppTheme.values(), and getItemId returns the
     * position itself.
     */
    public static class ThemeAdapter extends BaseAdapter
    {
        public final Context context;
        public final LayoutInflater inflater;

        public ThemeAdapter(Context context)
        {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return AppTheme.values().length;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // A new row inflates the layout once and caches its child views in a ThemeViewHolder
            // stored as the view's tag. Recycled rows take the holder from the tag instead of
            // calling findViewById again.
            ThemeViewHolder selectViewHolder;
            int theme = AppTheme.values()[position];

            if (view == null)
            {
                view = inflater.inflate(R.layout.list_item_theme_dialog, parent, false);
                selectViewHolder = new ThemeViewHolder();

                selectViewHolder.themeView = view.findViewById(R.id.theme);
                selectViewHolder.checkIcon =  view.findViewById(android.R.id.icon);

                view.setTag(selectViewHolder);
            }
            else
            {
                selectViewHolder = (ThemeViewHolder) view.getTag();
            }

            // A fresh oval is created on every bind, so recycled rows never share a drawable's
            // paint color.
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());

            if (selectViewHolder.checkIcon != null) {
                String currentTheme = AppPreferences.getTheme(context);
                // Only the row whose pref value equals the stored theme shows the check. Every
                // other row hides it, which also clears a check left over on a recycled view.
                if (currentTheme.equals(AppTheme.toPrefValue(theme))) {
                    selectViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    // The check is tinted grey on a light theme and white on a dark one.
                    if (!AppUtils.isDarkTheme(context))
                        selectViewHolder.checkIcon.setColorFilter(ContextCompat.getColor(context, R.color.grey_deepen));
                    else
                        selectViewHolder.checkIcon.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                } else {
                    selectViewHolder.checkIcon.setVisibility(View.GONE);
                }
            }

            // The null checks let binding continue if the item layout lacks either view.
            if (selectViewHolder.themeView != null) {
                drawable.getPaint().setColor(ContextCompat.getColor(context, AppTheme.colorRes(theme)));
                selectViewHolder.themeView.setBackground(drawable);
            }
            return view;
        }
    }

    /**
     * Holds the views of a theme item
     */
    public static class ThemeViewHolder
    {
        public View themeView;
        public ImageView checkIcon;
    }
}
