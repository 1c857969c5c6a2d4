/*
 * Lists EventSession items as ForumCell rows in a SimpleRecyclerView, using the same data type as
 * the session list but a different cell. notifyDataSetChanged removes every cell and re-adds one
 * per item in list order. setData and setListener store state without touching the view.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.ForumCell;
import com.dorsalia.data.EventSession;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class ForumAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<EventSession> arrData;
    private AdapterListener listener;


    public ForumAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<EventSession> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * Replaces null with an empty list. A non-null list is kept by reference.
     */
    public void setData(ArrayList<EventSession> data){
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
            final EventSession data = arrData.get(i);
            ForumCell cell = new ForumCell(data);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<ForumCell, ForumCell.ViewHolder, EventSession>() {
                @Override
                public void onCellClicked(ForumCell cell, ForumCell.ViewHolder viewHolder, EventSession data) {
                    // The current field value is used at tap time. If none is set, the tap is
                    // ignored.
                    if (listener != null){
                        listener.onSelect(data);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface AdapterListener{
        void onSelect(EventSession data);
    }

}
