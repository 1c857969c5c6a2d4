/*
 * Shows NotificationData items as NotificationCell rows in a SimpleRecyclerView.
 * notifyDataSetChanged is the only method that touches the view: it clears every cell and adds one
 * per notification in list order, each forwarding taps to onSelect.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.NotificationCell;
import com.dorsalia.data.NotificationData;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class NotificationAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<NotificationData> arrData;
    private AdapterListener listener;


    public NotificationAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<NotificationData> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * The given list is shared, not copied. Null is swapped for an empty list so the adapter never
     * holds null.
     */
    public void setData(ArrayList<NotificationData> data){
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
        // Rebuilding from scratch creates one new cell per item on every call. A list of 50 gives
        // 50 new cells even if only one item changed.
        mRecyclerView.removeAllCells();

        for (int i = 0; i < arrData.size(); i++) {
            final NotificationData data = arrData.get(i);
            NotificationCell cell = new NotificationCell(data);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<NotificationCell, NotificationCell.ViewHolder, NotificationData>() {
                @Override
                public void onCellClicked(NotificationCell cell, NotificationCell.ViewHolder viewHolder, NotificationData data) {
                    // Without a listener the tap is dropped.
                    if (listener != null){
                        listener.onSelect(data);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface AdapterListener{
        void onSelect(NotificationData data);
    }

}
