/*
 * Binds the fragment's six view fields to views found by id in the given layout, and clears them
 * again on unbind. The constructor assigns each field from the source view, and
 * findRequiredViewAsType fails with the quoted field name if a view is missing or of the wrong
 * type. unbind nulls the same six fields and drops the target, so a second call throws instead of
 * passing unnoticed.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaAttendanceFBFragment_ViewBinding implements Unbinder {
  private AgendaAttendanceFBFragment target;

  @UiThread
  public AgendaAttendanceFBFragment_ViewBinding(AgendaAttendanceFBFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.recyclerViewFB = Utils.findRequiredViewAsType(source, R.id.recyclerViewFB, "field 'recyclerViewFB'", SimpleRecyclerView.class);
    target.progressbarFB = Utils.findRequiredViewAsType(source, R.id.progressbarFB, "field 'progressbarFB'", CrystalPreloader.class);
    target.txtFBContact = Utils.findRequiredViewAsType(source, R.id.txtFBContact, "field 'txtFBContact'", TextView.class);
    target.txtOtherAttendees = Utils.findRequiredViewAsType(source, R.id.txtOtherAttendees, "field 'txtOtherAttendees'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaAttendanceFBFragment target = this.target;
    // The target reference serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.recyclerViewFB = null;
    target.progressbarFB = null;
    target.txtFBContact = null;
    target.txtOtherAttendees = null;
  }
}
