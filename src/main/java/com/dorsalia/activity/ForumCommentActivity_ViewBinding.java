/*
 * Binds the views of ForumCommentActivity by id into its fields and attaches click listeners that
 * call onGif, onBack, onCloseImage and onSend. The constructor does all lookups at once; unbind
 * later nulls each bound field, detaches each listener and may run only once per binding.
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

public class ForumCommentActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the bound activity; unbind sets it to null to record that the binding was
   * cleared.
   */
  private ForumCommentActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View txtGifView;

  private View btnBackView;

  private View imgCloseImageView;

  private View layoutSendView;

  @UiThread
  public ForumCommentActivity_ViewBinding(ForumCommentActivity target) {
    // Using the window's decor view lets the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumCommentActivity_ViewBinding(final ForumCommentActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception that names the field or method when the id is
    // missing or the view has another type, so the layout must match the activity's fields.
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
    // txtGif is both a field and a click target, so it is found once, cast for the field and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.txtGif, "field 'txtGif' and method 'onGif'");
    target.txtGif = Utils.castView(view, R.id.txtGif, "field 'txtGif'", TextView.class);
    txtGifView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the target
    // method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGif();
      }
    });
    target.LayoutImageComment = Utils.findRequiredViewAsType(source, R.id.LayoutImageComment, "field 'LayoutImageComment'", ViewGroup.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", EditText.class);
    // btnBack, imgCloseImage and LayoutSend are only click targets and are not bound to any field
    // in the activity.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCloseImage, "method 'onCloseImage'");
    imgCloseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutSend, "method 'onSend'");
    layoutSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to the views.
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

    // Removing the listeners lets the views drop the listeners, which hold a reference to the
    // activity.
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
