/*
 * Wires PhotoCommentActivity's view fields and click handlers to the views under a given root, and
 * undoes all of it in unbind. The constructor looks up each required view by id and stores it in
 * the activity's field. It also attaches debounced click listeners that forward to onGif, onBack,
 * onCloseImage and onSend. The views carrying listeners are also kept here so unbind can detach
 * them. unbind belongs after construction and runs only once: it clears the activity fields and
 * the listeners, then drops the target.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class PhotoCommentActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private PhotoCommentActivity target;

  /**
   * Views holding click listeners, kept only so unbind can remove them; btnBack, imgCloseImage and
   * LayoutSend have no matching field on the activity.
   */
  private View txtGifView;
  private View btnBackView;
  private View imgCloseImageView;
  private View layoutSendView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole activity
   * layout.
   */
  @UiThread
  public PhotoCommentActivity_ViewBinding(PhotoCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type, so a layout
   * lacking one of these ids fails here rather than at first use; the strings only name the field
   * or method in that error.
   */
  @UiThread
  public PhotoCommentActivity_ViewBinding(final PhotoCommentActivity target, View source) {
    this.target = target;

    View view;
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    target.imgEmptyState = Utils.findRequiredViewAsType(source, R.id.imgEmptyState, "field 'imgEmptyState'", ImageView.class);
    target.imgBackSend = Utils.findRequiredViewAsType(source, R.id.imgBackSend, "field 'imgBackSend'", ImageView.class);
    // txtGif is both a field and a click target, so it is found once as a plain View, cast for the
    // field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.txtGif, "field 'txtGif' and method 'onGif'");
    target.txtGif = Utils.castView(view, R.id.txtGif, "field 'txtGif'", TextView.class);
    txtGifView = view;
    // The debouncing listener drops a click that follows another debounced click before the main
    // thread has moved on, so a quick double tap calls onGif once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGif();
      }
    });
    target.LayoutImageComment = Utils.findRequiredViewAsType(source, R.id.LayoutImageComment, "field 'LayoutImageComment'", ViewGroup.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCloseImage, "method 'onCloseImage'");
    imgCloseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutSend, "method 'onSend'");
    layoutSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSend();
      }
    });
  }

  /**
   * Clears the target reference first, so a repeated call throws IllegalStateException. It then
   * nulls the activity's view fields and removes each listener, so the views no longer reference
   * the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RootView = null;
    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.imgEmptyState = null;
    target.imgBackSend = null;
    target.txtGif = null;
    target.LayoutImageComment = null;
    target.imgComment = null;
    target.txtComment = null;

    txtGifView.setOnClickListener(null);
    txtGifView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    imgCloseImageView.setOnClickListener(null);
    imgCloseImageView = null;
    layoutSendView.setOnClickListener(null);
    layoutSendView = null;
  }
}
