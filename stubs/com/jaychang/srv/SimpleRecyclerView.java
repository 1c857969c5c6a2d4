// Stand-in for SimpleRecyclerView: a RecyclerView (vertical list) that shows a list of cells, calls a
// load-more listener when the user scrolls near the end and draws section headers on request.
package com.jaychang.srv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaychang.srv.decoration.SectionHeaderProviderAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerView extends RecyclerView {

    private final List<SimpleCell> cells = new ArrayList<>();
    private final CellAdapter adapter = new CellAdapter();
    private OnLoadMoreListener onLoadMoreListener;
    private int autoLoadMoreThreshold;
    private boolean loadingMore;

    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is always a vertical linear list here, whereas the library's view also reads
        // XML attributes such as its layout mode and grid span count, which this stub only hands
        // on to RecyclerView.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0 || onLoadMoreListener == null || loadingMore) return;
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (last >= cells.size() - 1 - autoLoadMoreThreshold) {
                    onLoadMoreListener.onLoadMore(SimpleRecyclerView.this);
                }
            }
        });
    }

    public void addCell(SimpleCell cell) {
        cells.add(cell);
        adapter.notifyItemInserted(cells.size() - 1);
    }

    public void removeAllCells() {
        cells.clear();
        adapter.notifyDataSetChanged();
    }

    public void setAutoLoadMoreThreshold(int threshold) {
        autoLoadMoreThreshold = threshold;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public <T> void setSectionHeader(SectionHeaderProviderAdapter<T> provider) {
        addItemDecoration(new SectionHeaders<>(provider));
    }

    private class CellAdapter extends Adapter<SimpleViewHolder> {

        @Override
        public int getItemCount() {
            return cells.size();
        }

        @Override
        public int getItemViewType(int position) {
            return cells.get(position).getLayoutRes();
        }

        @Override
        public long getItemId(int position) {
            return cells.get(position).getItemId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cellView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            for (SimpleCell cell : cells) {
                if (cell.getLayoutRes() == viewType) return cell.onCreateViewHolder(parent, cellView);
            }
            throw new IllegalStateException("no cell for layout " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final SimpleViewHolder holder, int position) {
            final SimpleCell cell = cells.get(position);
            cell.onBindViewHolder(holder, position, holder.itemView.getContext(), null);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cell.onClicked(holder);
                }
            });
        }
    }

    /** Draws each section's header above its first item; a sticky header stays at the top. */
    private class SectionHeaders<T> extends ItemDecoration {
        private final SectionHeaderProviderAdapter<T> provider;
        private final SparseArray<View> headers = new SparseArray<>();

        SectionHeaders(SectionHeaderProviderAdapter<T> provider) {
            this.provider = provider;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headers.clear();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    headers.clear();
                }
            });
        }

        @SuppressWarnings("unchecked")
        private T item(int position) {
            return (T) cells.get(position).getItem();
        }

        private boolean startsSection(int position) {
            return position == 0 || !provider.isSameSection(item(position - 1), item(position));
        }

        private View header(int position, RecyclerView parent) {
            View view = headers.get(position);
            if (view == null) {
                view = provider.getSectionHeaderView(item(position), position);
                int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                headers.put(position, view);
            }
            return view;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == NO_POSITION || position >= cells.size() || !startsSection(position)) return;
            outRect.top = header(position, parent).getHeight() + provider.getSectionHeaderMarginTop(item(position), position);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            int first = NO_POSITION, firstHeaderTop = 0, nextHeaderTop = Integer.MAX_VALUE;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == NO_POSITION || position >= cells.size()) continue;
                boolean isFirst = first == NO_POSITION;
                if (isFirst) first = position;
                if (startsSection(position)) {
                    View header = header(position, parent);
                    int top = child.getTop() - header.getHeight();
                    draw(c, parent, header, top);
                    if (isFirst) firstHeaderTop = top;
                    else if (nextHeaderTop == Integer.MAX_VALUE) nextHeaderTop = top;
                }
            }
            if (first == NO_POSITION || !provider.isSticky()) return;
            int start = first;
            while (!startsSection(start)) start--;
            View header = header(start, parent);
            int top = parent.getPaddingTop();
            if (start == first) top = Math.max(top, firstHeaderTop);
            draw(c, parent, header, Math.min(top, nextHeaderTop - header.getHeight()));
        }

        private void draw(Canvas c, RecyclerView parent, View header, int top) {
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }
}
