// Stand-in for TwoWayView's spannable grid: a vertically scrolling grid of square cells where each
// item covers colSpan x rowSpan cells (set on its LayoutParams when bound) and takes the first place,
// row by row and left to right, where it fits.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike TwoWayView's spannable grid, this one scrolls only vertically and takes just a column
 * count. It overrides neither scrollToPosition nor smoothScrollToPosition, so RecyclerView's empty
 * defaults leave a jump to a position without effect.
 */
public class SpannableGridLayoutManager extends RecyclerView.LayoutManager {

    private final int columns;
    /** Spans learnt from each position's bound view, {colSpan, rowSpan}; forgotten when items change. */
    private final SparseArray<int[]> spans = new SparseArray<>();
    private int scrollY;
    private int contentHeight;

    public SpannableGridLayoutManager(int columns) {
        this.columns = columns;
    }

    public int getFirstVisiblePosition() {
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            int p = getPosition(getChildAt(i));
            if (first == RecyclerView.NO_POSITION || p < first) first = p;
        }
        return first;
    }

    public int getLastVisiblePosition() {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getPosition(getChildAt(i)));
        }
        return last;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler, state);
        int max = Math.max(0, contentHeight - visibleHeight());
        if (scrollY > max) {
            scrollY = max;
            fill(recycler, state);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta = Math.max(-scrollY, Math.min(dy, Math.max(0, contentHeight - visibleHeight()) - scrollY));
        scrollY += delta;
        fill(recycler, state);
        return delta;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Places every item in the grid and lays out (binding if needed) those that are in view. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        List<boolean[]> taken = new ArrayList<>();
        int firstOpenRow = 0;
        for (int position = 0; position < state.getItemCount(); position++) {
            View view = null;
            int[] span = spans.get(position);
            if (span == null) {
                view = recycler.getViewForPosition(position);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                span = new int[]{Math.max(1, Math.min(columns, lp.colSpan)), Math.max(1, lp.rowSpan)};
                spans.put(position, span);
            }
            int row = firstOpenRow, col = 0;
            while (!fits(taken, row, col, span)) {
                if (++col + span[0] > columns) {
                    col = 0;
                    row++;
                }
            }
            for (int r = row; r < row + span[1]; r++) {
                while (taken.size() <= r) taken.add(new boolean[columns]);
                for (int c = col; c < col + span[0]; c++) taken.get(r)[c] = true;
            }
            while (firstOpenRow < taken.size() && full(taken.get(firstOpenRow))) firstOpenRow++;

            int top = getPaddingTop() + row * cell - scrollY;
            int bottom = top + span[1] * cell;
            if (bottom > 0 && top < getHeight()) {
                if (view == null) view = recycler.getViewForPosition(position);
                addView(view);
                Rect insets = new Rect();
                calculateItemDecorationsForChild(view, insets);
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(span[0] * cell - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(span[1] * cell - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
                int left = getPaddingLeft() + col * cell;
                layoutDecorated(view, left, top, left + span[0] * cell, bottom);
            } else if (view != null) {
                recycler.recycleView(view);
            }
        }
        contentHeight = taken.size() * cell;
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private boolean fits(List<boolean[]> taken, int row, int col, int[] span) {
        for (int r = row; r < row + span[1] && r < taken.size(); r++) {
            for (int c = col; c < col + span[0]; c++) {
                if (taken.get(r)[c]) return false;
            }
        }
        return true;
    }

    private boolean full(boolean[] row) {
        for (boolean t : row) if (!t) return false;
        return true;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        spans.clear();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int colSpan = 1;
        public int rowSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * TwoWayView reads colSpan and rowSpan from the view's layout attributes here; this
         * constructor reads neither, so spans must be set in code before the view is bound.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
