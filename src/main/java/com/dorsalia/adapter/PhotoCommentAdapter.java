/*
 * Rebuilds a SimpleRecyclerView from a list of photo gallery comments, one PhotoCommentCell per
 * item, and reports a tapped cell to an optional AdapterListener as that cell's comment. setData
 * only swaps the stored list, so the view changes only once notifyDataSetChanged runs.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.PhotoCommentCell;
import com.dorsalia.data.PhotoGalleryComment;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class PhotoCommentAdapter {
    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    private ArrayList<PhotoGalleryComment> arrData;
    private AdapterListener listener;

    public PhotoCommentAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<PhotoGalleryComment> arrData) {
        this.context = context;
        mRecyclerView = recyclerView;
        setData(arrData);
    }

    /**
     * Keeps the caller's list by reference and turns null into an empty list, so the rebuild loop
     * never meets null.
     */
    public void setData(ArrayList<PhotoGalleryComment> arrData) {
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
        // Every old cell is dropped first, so a rebuild never leaves duplicates; an empty list
        // leaves the view empty.
        mRecyclerView.removeAllCells();
        for(PhotoGalleryComment item : arrData) {
            PhotoCommentCell cell = new PhotoCommentCell(item);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<PhotoCommentCell, PhotoCommentCell.ViewHolder, PhotoGalleryComment>() {
                @Override
                public void onCellClicked(PhotoCommentCell cell, PhotoCommentCell.ViewHolder viewHolder, PhotoGalleryComment item) {
                    // The field is read at click time, so a listener set after the rebuild still
                    // gets clicks.
                    if (listener != null) {
                        listener.onSelect(item);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface AdapterListener {
        void onSelect(PhotoGalleryComment item);
    }
}
