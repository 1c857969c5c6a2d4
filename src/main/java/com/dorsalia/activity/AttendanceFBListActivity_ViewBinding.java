/*
 * Binds AttendanceFBListActivity's eight view fields and its back button under a root view, and
 * releases them in unbind. The constructor finds each required id and fails with the quoted
 * description if one is missing. The back button gets a debounced listener that calls onBack, and
 * it is kept so unbind can detach that listener. unbind may run once: it clears the target first,
 * so a second call throws, and then it nulls the fields and removes the listener.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AttendanceFBListActivity_ViewBinding implements Unbinder {
  /**
   * This is cleared at the start of unbind, which marks the binding as released.
   */
  private AttendanceFBListActivity target;

  /**
   * btnBack has no activity field, so this is the only reference unbind uses to remove its
   * listener.
   */
  private View btnBackView;

  @UiThread
  public AttendanceFBListActivity_ViewBinding(AttendanceFBListActivity target) {
    // Uses the window decor view as the search root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceFBListActivity_ViewBinding(final AttendanceFBListActivity target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.recyclerViewFB = Utils.findRequiredViewAsType(source, R.id.recyclerViewFB, "field 'recyclerViewFB'", SimpleRecyclerView.class);
    target.progressbarFB = Utils.findRequiredViewAsType(source, R.id.progressbarFB, "field 'progressbarFB'", CrystalPreloader.class);
    target.txtFBContact = Utils.findRequiredViewAsType(source, R.id.txtFBContact, "field 'txtFBContact'", TextView.class);
    target.txtOtherAttendees = Utils.findRequiredViewAsType(source, R.id.txtOtherAttendees, "field 'txtOtherAttendees'", TextView.class);
    // The back button is bound only for its click, which goes through the debounced listener to
    // onBack.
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
    AttendanceFBListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.LayoutToolbar = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.recyclerViewFB = null;
    target.progressbarFB = null;
    target.txtFBContact = null;
    target.txtOtherAttendees = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
