/*
 * Renders Comment items in a SimpleRecyclerView, rebuilding every CommentCell from scratch in list
 * order each time notifyDataSetChanged is called. setData and setListener only store state, so
 * call notifyDataSetChanged afterwards to refresh the screen.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.CommentCell;
import com.dorsalia.data.Comment;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class CommentAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<Comment> arrData;
    private AdapterListener listener;


    public CommentAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<Comment> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * Keeps the caller's list itself rather than a copy. Null is replaced by an empty list, so the
     * rebuild loop sees zero items.
     */
    public void setData(ArrayList<Comment> data){
        if (data == null){
            arrData = new ArrayList<>();
        }
        else {
            arrData = data;
        }
    }


    public void setListener(AdapterListener _listener){
        listener = _listener;
    }


    public void notifyDataSetChanged(){
        // Clearing first means items removed from the list vanish and nothing is shown twice.
        mRecyclerView.removeAllCells();

        for (int i = 0; i < arrData.size(); i++) {
            final Comment data = arrData.get(i);
            CommentCell cell = new CommentCell(data);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<CommentCell, CommentCell.ViewHolder, Comment>() {
                @Override
                public void onCellClicked(CommentCell cell, CommentCell.ViewHolder viewHolder, Comment data) {
                    // The field is read at tap time, so a listener set after the rebuild still
                    // gets taps. With none set, taps are ignored.
                    if (listener != null){
                        listener.onSelect(data);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface AdapterListener{
        void onSelect(Comment data);
    }

}
