/*
 * Fills a SimpleRecyclerView with one ReviewCell per review preset and routes events to one
 * AdapterListener: a cell tap arrives as onSelect with that preset, and each cell is also handed
 * the same listener, whose interface carries option choices and typed text. The stored list
 * reaches the view only when notifyDataSetChanged runs.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.ReviewCell;
import com.dorsalia.data.ReviewAnswer;
import com.dorsalia.data.ReviewPreset;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class ReviewAdapter {
    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    private ArrayList<ReviewPreset> arrData;
    private AdapterListener listener;

    public ReviewAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<ReviewPreset> arrData) {
        this.context = context;
        mRecyclerView = recyclerView;
        setData(arrData);
    }

    /**
     * Null becomes an empty list; otherwise the caller's list is kept by reference, so edits to it
     * appear at the next rebuild.
     */
    public void setData(ArrayList<ReviewPreset> arrData) {
        if (arrData == null) {
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = arrData;
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        mRecyclerView.removeAllCells();
        for(ReviewPreset item : arrData) {
            ReviewCell cell = new ReviewCell(item);
            // The cell gets the listener as it is now; a listener set later reaches cells only
            // after the next rebuild, whereas the click path below reads the field on every click.
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<ReviewCell, ReviewCell.ViewHolder, ReviewPreset>() {
                @Override
                public void onCellClicked(ReviewCell cell, ReviewCell.ViewHolder viewHolder, ReviewPreset item) {
                    if (listener != null) {
                        listener.onSelect(item);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }

    public interface AdapterListener {
        void onSelect(ReviewPreset item);
        void onChooseOption(int position, boolean ischecked, ReviewAnswer answer);
        void onText(int position, String text);
    }
}
