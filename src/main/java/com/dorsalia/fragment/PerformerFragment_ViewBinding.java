/*
 * Puts a fragment's name, job, description and picture views into its fields and sends taps on the
 * detailLayoutShow view to onPerformerShow. The tap listener ignores clicks that come too close
 * after another. The tapped view is kept in a field so that unbind can take its listener off
 * again; the target is the only other state. Build once on the UI thread, then unbind once; a
 * second unbind finds target null and throws.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class PerformerFragment_ViewBinding implements Unbinder {
  private PerformerFragment target;

  private View detailLayoutShowView;

  @UiThread
  public PerformerFragment_ViewBinding(final PerformerFragment target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtJob = Utils.findRequiredViewAsType(source, R.id.txtJob, "field 'txtJob'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.detailLayoutShow, "method 'onPerformerShow'");
    detailLayoutShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerformerShow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtJob = null;
    target.txtDesc = null;
    target.imgUser = null;

    // Removing the listener drops the anonymous class that holds the fragment, then the view
    // reference goes too.
    detailLayoutShowView.setOnClickListener(null);
    detailLayoutShowView = null;
  }
}
