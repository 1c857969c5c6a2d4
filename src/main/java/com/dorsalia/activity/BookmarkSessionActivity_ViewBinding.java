/*
 * Wires the bookmark screen's views into its activity and undoes that wiring on request. The
 * constructor looks up each required view under a root view and stores it in the matching activity
 * field, then attaches a click listener to the back button that calls the activity's onBack. The
 * lookups are Butter Knife's required variants, so a layout missing one of these ids fails at
 * construction instead of leaving a null field. The unbind method is for a single use: it nulls
 * every field it set and detaches the listener, and a second call throws.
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

public class BookmarkSessionActivity_ViewBinding implements Unbinder {
  private BookmarkSessionActivity target;

  private View btnBackView;

  @UiThread
  public BookmarkSessionActivity_ViewBinding(BookmarkSessionActivity target) {
    // Binding against the decor view means the activity's content view must already be set, or
    // none of the ids can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkSessionActivity_ViewBinding(final BookmarkSessionActivity target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    // The button is kept here rather than on the activity because no activity field holds it, and
    // unbind needs it to remove the listener.
    btnBackView = view;
    // Butter Knife's debouncing listener swallows rapid repeat taps, so a double tap calls onBack
    // once.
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
    BookmarkSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind hit the exception
    // above.
    this.target = null;

    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the button
    // cannot keep the activity alive.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
