/*
 * Binds AttendanceListActivity's refresh layout, toolbar, title, list and loading indicator to
 * views of its layout by id, and routes back-button clicks to onBack; unbind undoes both. The
 * one-argument constructor searches the window's decor view, so it needs the content view already
 * set. Each lookup throws when the id is missing or the view has another type, so the layout must
 * hold all five views and the back button.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AttendanceListActivity_ViewBinding implements Unbinder {
  private AttendanceListActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has no field for the back
   * button.
   */
  private View btnBackView;

  @UiThread
  public AttendanceListActivity_ViewBinding(AttendanceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceListActivity_ViewBinding(final AttendanceListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    // The description string only appears in the error raised when R.id.btnBack is absent.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceListActivity target = this.target;
    // A second unbind throws here, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.LayoutToolbar = null;
    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.progressbar = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
