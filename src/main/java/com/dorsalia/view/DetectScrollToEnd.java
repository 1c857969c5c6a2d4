package com.dorsalia.view;

import android.support.v7.widget.RecyclerView;

/**
 * Passes every scroll on to onScrolledView and calls onLoadMore when no more than threshold rows
 * are left below the last one shown.
 */
public abstract class DetectScrollToEnd extends RecyclerView.OnScrollListener {
    private final RecyclerView.LayoutManager layoutManager;
    private final int threshold;

    public DetectScrollToEnd(RecyclerView.LayoutManager layoutManager, int threshold) {
        this.layoutManager = layoutManager;
        this.threshold = threshold;
    }

    protected abstract void onLoadMore();

    protected abstract void onScrolledView(RecyclerView recyclerView, int dx, int dy);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolledView(recyclerView, dx, dy);
        int lastVisible = -1;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            lastVisible = Math.max(lastVisible, layoutManager.getPosition(layoutManager.getChildAt(i)));
        }
        if (lastVisible >= 0 && lastVisible >= layoutManager.getItemCount() - 1 - threshold) {
            onLoadMore();
        }
    }
}
