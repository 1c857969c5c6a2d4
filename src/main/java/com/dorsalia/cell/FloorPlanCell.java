/*
 * Shows a FloorPlan in a recycler row: the cell picks the floor plan layout, creates a holder
 * bound to its views, and on a full bind writes the name and loads the image from the plan's URL
 * through the app-wide Glide context. The plan's id doubles as the row's item id, and since
 * contents are never reported equal and no payload is offered, every change rebinds the whole row.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.FloorPlan;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

/**
 * Row for one floor plan: its name and image.
 */
public class FloorPlanCell extends SimpleCell<FloorPlan, FloorPlanCell.ViewHolder> implements Updatable<FloorPlan> {

    public FloorPlanCell(FloorPlan item) {
        super(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.floor_plan_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        // Binds with a payload are ignored; only a full bind writes the views.
        if (payload == null) {
            holder.txtName.setText(getItem().getName());
            // Glide is given the application rather than the row's context, so the load follows
            // the application's lifecycle, not the screen's.
            Glide.with(MainApp.getInstance()).load(getItem().getUrl()).into(holder.imgFloorPlan);
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(FloorPlan newItem) {
        return false;
    }

    @Override
    public Object getChangePayload(FloorPlan newItem) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.imgFloorPlan)
        ImageView imgFloorPlan;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
