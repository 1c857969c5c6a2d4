/*
 * Attaches AgendaPerformerFragment's SimpleRecyclerView, LayoutAlphabet ViewGroup and progress
 * indicator fields to the inflated layout, and nulls them on unbind. It registers no click
 * handlers, so only the fields need clearing.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaPerformerFragment_ViewBinding implements Unbinder {
  private AgendaPerformerFragment target;

  @UiThread
  public AgendaPerformerFragment_ViewBinding(AgendaPerformerFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or its view is not of the stated type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    // LayoutAlphabet is bound as a plain ViewGroup, so any container type in the layout satisfies
    // it.
    target.LayoutAlphabet = Utils.findRequiredViewAsType(source, R.id.LayoutAlphabet, "field 'LayoutAlphabet'", ViewGroup.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaPerformerFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the three fields releases the fragment's references to views that are gone.
    target.recyclerView = null;
    target.LayoutAlphabet = null;
    target.progressbar = null;
  }
}
