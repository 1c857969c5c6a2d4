/*
 * Displays Event items through EventCell rows in a SimpleRecyclerView. notifyDataSetChanged throws
 * away all existing cells and builds one per event in list order, wiring each cell's tap to the
 * listener's onSelect.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.EventCell;
import com.dorsalia.data.Event;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class EventAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<Event> arrData;
    private EventListener listener;


    public EventAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<Event> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * Stores the given list by reference. Null becomes an empty list so notifyDataSetChanged can
     * always call size on it.
     */
    public void setData(ArrayList<Event> data){
        if (data == null){
            arrData = new ArrayList<>();
        }
        else {
            arrData = data;
        }
    }


    public void setListener(EventListener _listener){
        listener = _listener;
    }


    public void notifyDataSetChanged(){
        // Removing all cells before adding keeps the view equal to the list, with no leftovers
        // from the previous build.
        mRecyclerView.removeAllCells();

        for (int i = 0; i < arrData.size(); i++) {
            final Event data = arrData.get(i);
            EventCell cell = new EventCell(data);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<EventCell, EventCell.ViewHolder, Event>() {
                @Override
                public void onCellClicked(EventCell cell, EventCell.ViewHolder viewHolder, Event data) {
                    // With no listener set, a tap is ignored.
                    if (listener != null){
                        listener.onSelect(data);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface EventListener{
        void onSelect(Event data);
    }

}
