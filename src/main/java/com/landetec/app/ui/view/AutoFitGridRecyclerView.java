package com.landetec.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid list whose column count follows its width: as many columns of {@code android:columnWidth}
 * as fit (at least one). Empty and error views work as in {@link RecyclerEmptyErrorView}.
 */
public class AutoFitGridRecyclerView extends RecyclerEmptyErrorView {

    public GridLayoutManager gridLayoutManager;
    /** Wanted column width in pixels; 0 or less keeps the span count as it is. */
    public int columnWidth = -1;

    public AutoFitGridRecyclerView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AutoFitGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoFitGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        gridLayoutManager = new GridLayoutManager(context, 1);
        setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0 && getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            ((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount);
        }
    }
}
