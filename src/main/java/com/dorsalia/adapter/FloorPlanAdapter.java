/*
 * Presents FloorPlan items as FloorPlanCell rows in a SimpleRecyclerView. The rows exist only
 * after notifyDataSetChanged, which discards all cells and recreates one per plan in list order.
 * Tapping a row passes its plan to the listener's onSelect.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.FloorPlanCell;
import com.dorsalia.data.FloorPlan;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class FloorPlanAdapter {
    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<FloorPlan> arrData;
    private AdapterListener listener;


    public FloorPlanAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<FloorPlan> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * No copy is made, so the adapter and the caller share one list. Null is turned into an empty
     * list.
     */
    public void setData(ArrayList<FloorPlan> data){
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
        // Called on an empty list, this leaves the view with no cells.
        mRecyclerView.removeAllCells();

        for (int i = 0; i < arrData.size(); i++) {
            final FloorPlan data = arrData.get(i);
            FloorPlanCell cell = new FloorPlanCell(data);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<FloorPlanCell, FloorPlanCell.ViewHolder, FloorPlan>() {
                @Override
                public void onCellClicked(FloorPlanCell cell, FloorPlanCell.ViewHolder viewHolder, FloorPlan data) {
                    // Checked on every tap, so the listener can be set or cleared at any time.
                    if (listener != null){
                        listener.onSelect(data);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface AdapterListener{
        void onSelect(FloorPlan data);
    }

}
