/*
 * Renders Performer items as PerformerCell rows in a SimpleRecyclerView, recreating all cells in
 * list order on each notifyDataSetChanged. Each cell receives the listener itself as well as a tap
 * handler that forwards the performer to onSelect. The listener also defines onSocialMediaClicked,
 * which takes a position and an int type.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.PerformerCell;
import com.dorsalia.data.Performer;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class PerformerAdapter {
    /**
     * Distinct int codes 1 to 4, one per social network named.
     */
    public static final int TYPE_FACEBOOK   = 1;
    public static final int TYPE_TWITTER    = 2;
    public static final int TYPE_LINKEDIN   = 3;
    public static final int TYPE_INSTAGRAM  = 4;

    private final SimpleRecyclerView mRecyclerView;
    private final Context context;
    private ArrayList<Performer> arrData;
    private AdapterListener listener;


    public PerformerAdapter(Context context, SimpleRecyclerView recyclerView, ArrayList<Performer> data){
        this.context = context;
        mRecyclerView = recyclerView;
        setData(data);
    }

    /**
     * Keeps the caller's list object; null becomes an empty list.
     */
    public void setData(ArrayList<Performer> data){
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
            final Performer data = arrData.get(i);
            PerformerCell cell = new PerformerCell(data);
            // Handed over at rebuild time, so setListener should come before notifyDataSetChanged
            // for the cells to see it.
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<PerformerCell, PerformerCell.ViewHolder, Performer>() {
                @Override
                public void onCellClicked(PerformerCell cell, PerformerCell.ViewHolder viewHolder, Performer data) {
                    // Evaluated per tap; with a null listener the tap is ignored.
                    if (listener != null){
                        listener.onSelect(data);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }


    public interface AdapterListener{
        void onSelect(Performer data);
        void onSocialMediaClicked(int position, Performer data, int socialMediaType);
    }

}
