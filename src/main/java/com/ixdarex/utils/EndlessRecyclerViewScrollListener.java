package com.ixdarex.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore while the user scrolls down, or a layout leaves the list shown, within a few rows
 * of the list's end (a first page that fits the screen cannot be scrolled). page counts the
 * list sizes seen at those calls, from 1, and starts again when the list shrinks.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final StaggeredGridLayoutManager layoutManager;
    private int page = 0;
    private int lastTotal = 0;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (dy < 0 || total == 0) return;
        int lastVisible = 0;
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            lastVisible = Math.max(lastVisible, position);
        }
        if (lastVisible < total - 1 - 2 * layoutManager.getSpanCount()) return;
        if (total != lastTotal) {
            page = total < lastTotal ? 1 : page + 1;
            lastTotal = total;
        }
        onLoadMore(page, total);
    }
}
