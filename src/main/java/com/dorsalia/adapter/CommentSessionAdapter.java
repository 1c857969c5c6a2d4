/*
 * Lists Comment items as CommentSessionCell rows in a SimpleRecyclerView. The view is only rebuilt
 * by notifyDataSetChanged, which drops every existing cell and adds one new cell per list entry in
 * order. setData and setListener change stored state only.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.CommentSessionCell;
import com.dorsalia.data.Comment;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class CommentSessionAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<Comment> arrData;
    private AdapterListener listener;


    public CommentSessionAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<Comment> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * A null argument yields an empty list. Otherwise the same list object is kept, so later edits
     * by its owner appear on the next rebuild.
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
        mRecyclerView.removeAllCells();

        for (int i = 0; i < arrData.size(); i++) {
            final Comment data = arrData.get(i);
            CommentSessionCell cell = new CommentSessionCell(data);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<CommentSessionCell, CommentSessionCell.ViewHolder, Comment>() {
                @Override
                public void onCellClicked(CommentSessionCell cell, CommentSessionCell.ViewHolder viewHolder, Comment data) {
                    // Reading the field when tapped lets setListener take effect without a
                    // rebuild. A null listener makes taps do nothing.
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
