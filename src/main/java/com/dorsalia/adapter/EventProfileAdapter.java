/*
 * Shows Event items as EventProfileCell rows in a SimpleRecyclerView, rebuilt in full by
 * notifyDataSetChanged. Each cell gets the listener directly, alongside a tap handler that
 * forwards the event to onSelect. The listener interface also carries onSelectBookmarked, which
 * takes a position.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.EventProfileCell;
import com.dorsalia.data.Event;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class EventProfileAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<Event> arrData;
    private EventListener listener;


    public EventProfileAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<Event> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * Null becomes an empty list. Any other list is shared with the caller, not copied.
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
        mRecyclerView.removeAllCells();

        for (int i = 0; i < arrData.size(); i++) {
            final Event data = arrData.get(i);
            EventProfileCell cell = new EventProfileCell(data);
            // The cell receives whatever listener is set at rebuild time, so call setListener
            // before notifyDataSetChanged or the cells keep the old one.
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<EventProfileCell, EventProfileCell.ViewHolder, Event>() {
                @Override
                public void onCellClicked(EventProfileCell cell, EventProfileCell.ViewHolder viewHolder, Event data) {
                    // This check runs per tap, so a missing listener just drops the tap.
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
        void onSelectBookmarked(int position, Event data);
    }

}
