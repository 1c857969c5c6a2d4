/*
 * Shows a list of AttendancesData in a SimpleRecyclerView by clearing it and adding one
 * AttendanceCell per item each time notifyDataSetChanged runs. setData and setListener only store
 * state, and nothing on screen changes until the next rebuild. A tap on a cell reaches the
 * listener's onSelect with that cell's item.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.AttendanceCell;
import com.dorsalia.data.AttendancesData;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class AttendanceAdapter {
    public static final int TYPE_FACEBOOK   = 1;
    public static final int TYPE_TWITTER    = 2;
    public static final int TYPE_LINKEDIN   = 3;
    public static final int TYPE_INSTAGRAM  = 4;
    public static final int TYPE_EMAIL      = 5;
    public static final int TYPE_PHONE      = 6;

    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    /**
     * Held by reference, not copied, so edits the caller makes to the same list show up at the
     * next rebuild.
     */
    private ArrayList<AttendancesData> arrData;
    private AttendanceListener listener;


    public AttendanceAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<AttendancesData> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * A null list becomes an empty one, which keeps the size loop in notifyDataSetChanged from
     * failing.
     */
    public void setData(ArrayList<AttendancesData> data){
        if (data == null){
            arrData = new ArrayList<>();
        }
        else {
            arrData = data;
        }
    }


    public void setListener(AttendanceListener _listener){
        listener = _listener;
    }


    public void notifyDataSetChanged(){
        mRecyclerView.removeAllCells();

        for (int i = 0; i < arrData.size(); i++) {
            final AttendancesData data = arrData.get(i);
            AttendanceCell cell = new AttendanceCell(data);
            // The listener is handed to the cell at rebuild time, so call setListener before
            // notifyDataSetChanged. The click handler below instead reads the field when tapped.
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<AttendanceCell, AttendanceCell.ViewHolder, AttendancesData>() {
                @Override
                public void onCellClicked(AttendanceCell cell, AttendanceCell.ViewHolder viewHolder, AttendancesData data) {
                    if (listener != null){
                        listener.onSelect(data);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface AttendanceListener{
        void onSelect(AttendancesData data);
        void onSocialMediaClicked(int position, AttendancesData data, int socialMediaType);
    }

}
