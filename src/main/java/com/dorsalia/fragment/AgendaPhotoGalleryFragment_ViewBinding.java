/*
 * Connects the fragment's annotated fields to the views of its inflated layout and sends taps on
 * the bottom camera image to onCamera. The constructor looks up each id and throws if a view is
 * missing or of another class; unbind reverses every step.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import org.lucasr.twowayview.widget.TwoWayView;

public class AgendaPhotoGalleryFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind sees that and throws.
   */
  private AgendaPhotoGalleryFragment target;

  private View imgCameraBottomView;

  @UiThread
  public AgendaPhotoGalleryFragment_ViewBinding(final AgendaPhotoGalleryFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TwoWayView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    // Looked up once for both the field and the click handler, and kept so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.imgCameraBottom, "field 'imgCameraBottom' and method 'onCamera'");
    target.imgCameraBottom = Utils.castView(view, R.id.imgCameraBottom, "field 'imgCameraBottom'", ImageView.class);
    imgCameraBottomView = view;
    // A debouncing listener, so taps arriving in quick succession call onCamera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCamera();
      }
    });
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaPhotoGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above makes any later unbind fail.
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.imgCameraBottom = null;
    target.imgArrow = null;

    // Removing the listener drops the view's reference to the fragment.
    imgCameraBottomView.setOnClickListener(null);
    imgCameraBottomView = null;
  }
}
