package com.landetec.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows, besides its rows, an empty view when it has no rows, an error view
 * after a failed load, and the views that only make sense with rows (a list title, a load-more
 * button). The screens set {@link #errorShown} and call the update methods; adapter changes
 * update the views by themselves.
 */
public class RecyclerEmptyErrorView extends RecyclerView {

    /** Set by the screen after a failed load; the update methods read it. */
    public boolean errorShown = false;

    public View emptyView;
    public View errorView;
    public View loadMoreButtonView;
    public View recommendedTitleView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateAll();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateAll();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateAll();
        }
    };

    public RecyclerEmptyErrorView(@NonNull Context context) {
        super(context);
    }

    public RecyclerEmptyErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerEmptyErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateAll();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        updateErrorView();
    }

    public void setLoadMoreButtonView(View loadMoreButtonView) {
        this.loadMoreButtonView = loadMoreButtonView;
        updateLoadingView();
    }

    public void setRecommendedTitleView(View recommendedTitleView) {
        this.recommendedTitleView = recommendedTitleView;
        updateContentView();
    }

    /** True when the adapter holds at least one row. */
    public boolean hasItems() {
        Adapter adapter = getAdapter();
        return adapter != null && adapter.getItemCount() > 0;
    }

    /** The empty view shows when there are no rows and no error. */
    public void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(!errorShown && !hasItems() ? View.VISIBLE : View.GONE);
        }
    }

    /** The error view shows while {@link #errorShown} is set. */
    public void updateErrorView() {
        if (errorView != null) {
            errorView.setVisibility(errorShown ? View.VISIBLE : View.GONE);
        }
    }

    /** The load-more button shows only under rows, never with an error. */
    public void updateLoadingView() {
        if (loadMoreButtonView != null) {
            loadMoreButtonView.setVisibility(!errorShown && hasItems() ? View.VISIBLE : View.GONE);
        }
    }

    /** The rows and their title give way to the error view. */
    public void updateContentView() {
        setVisibility(errorShown ? View.GONE : View.VISIBLE);
        if (recommendedTitleView != null) {
            recommendedTitleView.setVisibility(!errorShown && hasItems() ? View.VISIBLE : View.GONE);
        }
    }

    /** Leaves the error state and shows the list as its rows decide. */
    public void clearError() {
        errorShown = false;
        updateAll();
    }

    private void updateAll() {
        updateEmptyView();
        updateErrorView();
        updateLoadingView();
        updateContentView();
    }
}
