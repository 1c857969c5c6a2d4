/*
 * Turns EventSession items into EventSessionCell rows in a SimpleRecyclerView. Every
 * notifyDataSetChanged call empties the view and adds one cell per session in list order. Each
 * cell is given the listener directly and also a tap handler that calls onSelect.
 * onSelectBookmarked takes a position as well as the session.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.EventSessionCell;
import com.dorsalia.data.EventSession;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class EventSessionAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<EventSession> arrData;
    private AdapterListener listener;


    public EventSessionAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<EventSession> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * Keeps the caller's list object, or a new empty one when given null.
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
            EventSessionCell cell = new EventSessionCell(data);
            // Passed at rebuild time, so a listener set later reaches these cells only after
            // another notifyDataSetChanged.
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<EventSessionCell, EventSessionCell.ViewHolder, EventSession>() {
                @Override
                public void onCellClicked(EventSessionCell cell, EventSessionCell.ViewHolder viewHolder, EventSession data) {
                    // A null listener makes the tap a no-op.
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
        void onSelectBookmarked(int position, EventSession data);
    }

}
