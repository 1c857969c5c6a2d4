/*
 * Connects FloorPlanDialog's annotated fields and its click handler to the views of an inflated
 * layout, and undoes that connection on unbind. The constructor does the lookups and attaches a
 * listener. unbind then nulls the fields and detaches the listener, and it may run only once.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class FloorPlanDialog_ViewBinding implements Unbinder {
  private FloorPlanDialog target;

  private View imgCloseView;

  @UiThread
  public FloorPlanDialog_ViewBinding(final FloorPlanDialog target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgFloorPlan = Utils.findRequiredViewAsType(source, R.id.imgFloorPlan, "field 'imgFloorPlan'", ImageView.class);
    // The close icon has no field on the dialog; its view is kept here only so unbind can detach
    // the listener later.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    // The debouncing listener filters out rapid repeat taps, so onClose is not fired twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.imgFloorPlan = null;

    // Detaching the listener drops the anonymous class that captured the dialog, so the view no
    // longer refers to it.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
