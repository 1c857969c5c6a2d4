/*
 * Wires MainActivity's views by id. The constructor looks up the two lists, the preloader and the
 * search field, stores them in the activity's fields, and hooks the close button to onClose.
 * unbind clears those fields and the button's listener, and it may run only once for each binding.
 */
package com.ixdarex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root view, lookups search under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rvTrending = Utils.findRequiredViewAsType(source, R.id.rvTrending, "field 'rvTrending'", RecyclerView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClose'");
    btnCloseView = view;
    // Taps go through ButterKnife's debouncing listener, which suppresses rapid repeat taps before
    // onClose runs.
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
    MainActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTrending = null;
    target.rvSearch = null;
    target.progressbar = null;
    target.txtSearch = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
