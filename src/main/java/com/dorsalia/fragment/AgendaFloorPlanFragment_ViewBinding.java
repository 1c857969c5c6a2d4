/*
 * Attaches AgendaFloorPlanFragment's progress indicator and SimpleRecyclerView fields to the
 * inflated layout and clears them on unbind. It registers no listeners.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaFloorPlanFragment_ViewBinding implements Unbinder {
  private AgendaFloorPlanFragment target;

  @UiThread
  public AgendaFloorPlanFragment_ViewBinding(AgendaFloorPlanFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is of another type.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaFloorPlanFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing both fields drops the fragment's hold on the destroyed views.
    target.progressbar = null;
    target.recyclerView = null;
  }
}
