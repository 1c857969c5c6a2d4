// Stand-in for SimpleRecyclerView's cell: one item, its layout, how its holder is made and bound,
// and a click listener for the row.
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleCell<T, VH extends SimpleViewHolder> {

    private final T item;
    private OnCellClickListener2 onCellClickListener2;

    public SimpleCell(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    protected abstract int getLayoutRes();

    protected abstract VH onCreateViewHolder(ViewGroup parent, View cellView);

    protected abstract void onBindViewHolder(VH holder, int position, Context context, Object payload);

    protected abstract long getItemId();

    public <CELL extends SimpleCell<T, VH>> void setOnCellClickListener2(OnCellClickListener2<CELL, VH, T> listener) {
        onCellClickListener2 = listener;
    }

    @SuppressWarnings("unchecked")
    void onClicked(SimpleViewHolder holder) {
        if (onCellClickListener2 != null) {
            onCellClickListener2.onCellClicked(this, holder, item);
        }
    }

    public interface OnCellClickListener2<CELL, VH, T> {
        void onCellClicked(CELL cell, VH viewHolder, T item);
    }
}
