/*
 * Sets FloorPlanCell.ViewHolder's name text and floor plan image from a row view by id, and unbind
 * clears both; a missing id or wrong view type throws while binding.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class FloorPlanCell$ViewHolder_ViewBinding implements Unbinder {
  private FloorPlanCell.ViewHolder target;

  @UiThread
  public FloorPlanCell$ViewHolder_ViewBinding(FloorPlanCell.ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgFloorPlan = Utils.findRequiredViewAsType(source, R.id.imgFloorPlan, "field 'imgFloorPlan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanCell.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw at the check.
    this.target = null;

    target.txtName = null;
    target.imgFloorPlan = null;
  }
}
