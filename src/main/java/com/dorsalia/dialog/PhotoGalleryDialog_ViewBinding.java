/*
 * Connects PhotoGalleryDialog's annotated fields and click handlers to views in its inflated
 * layout. ButterKnife.bind in the dialog creates it. The constructor looks up each required id,
 * throwing if a view is absent or of the wrong type. It also wraps onLike, onComment, onClose,
 * onShare and onMore in debounced click listeners. unbind undoes all of this exactly once: it
 * nulls the dialog's fields, removes every listener, and throws if called a second time.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.daimajia.slider.library.SliderLayout;

public class PhotoGalleryDialog_ViewBinding implements Unbinder {
  private PhotoGalleryDialog target;

  /**
   * Views with listeners are kept here so unbind can detach each listener even after the dialog's
   * own fields are cleared.
   */
  private View txtLoveTotalView;

  private View txtCommentTotalView;

  private View imgCloseView;

  private View imgShareView;

  private View imgMoreView;

  @UiThread
  public PhotoGalleryDialog_ViewBinding(final PhotoGalleryDialog target, View source) {
    this.target = target;

    View view;
    // The text in quotes appears in the exception message when the id is missing or has the wrong
    // type.
    target.txtTotalPicture = Utils.findRequiredViewAsType(source, R.id.txtTotalPicture, "field 'txtTotalPicture'", TextView.class);
    target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtLoveTotal, "field 'txtLoveTotal' and method 'onLike'");
    target.txtLoveTotal = Utils.castView(view, R.id.txtLoveTotal, "field 'txtLoveTotal'", TextView.class);
    txtLoveTotalView = view;
    // The debounced listener drops clicks that come in quick succession, so a double tap on the
    // like count sends one toggle, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCommentTotal, "field 'txtCommentTotal' and method 'onComment'");
    target.txtCommentTotal = Utils.castView(view, R.id.txtCommentTotal, "field 'txtCommentTotal'", TextView.class);
    txtCommentTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
    // These three views are looked up only for their clicks; no dialog field receives them.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'onShare'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMore, "method 'onMore'");
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryDialog target = this.target;
    // A second unbind fails here instead of meeting null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotalPicture = null;
    target.mDemoSlider = null;
    target.txtUserName = null;
    target.txtTime = null;
    target.txtLoveTotal = null;
    target.txtCommentTotal = null;

    txtLoveTotalView.setOnClickListener(null);
    txtLoveTotalView = null;
    txtCommentTotalView.setOnClickListener(null);
    txtCommentTotalView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
  }
}
