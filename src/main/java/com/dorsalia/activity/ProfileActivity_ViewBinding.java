/*
 * Binds ProfileActivity's annotated view fields and click handlers to its layout, and clears them
 * in unbind. The constructor looks up each required view by id in the source root and stores it on
 * the activity. Four views get debounced listeners that call onEditProfile, onClose, onSetting and
 * onBrowseEvent. Those four are held here so unbind can detach their listeners after nulling the
 * activity fields.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  private ProfileActivity target;

  private View txtEditProfileView;
  private View btnCloseView;
  private View btnSettingView;
  private View btnBrowseEventView;

  /**
   * Uses the decor view as the search root, so ids are looked up across the whole window.
   */
  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong type makes each lookup throw, naming the field or method
   * in the message, so a layout that drops one of these ids fails as soon as the activity binds.
   */
  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutEmptyEvent = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyEvent, "field 'LayoutEmptyEvent'", ViewGroup.class);
    target.LayoutEvents = Utils.findRequiredViewAsType(source, R.id.LayoutEvents, "field 'LayoutEvents'", ViewGroup.class);
    target.txtJoinedEvent = Utils.findRequiredViewAsType(source, R.id.txtJoinedEvent, "field 'txtJoinedEvent'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    // txtEditProfile is both a field and a click target: one lookup, then a cast for the field and
    // the listener on the same view.
    view = Utils.findRequiredView(source, R.id.txtEditProfile, "field 'txtEditProfile' and method 'onEditProfile'");
    target.txtEditProfile = Utils.castView(view, R.id.txtEditProfile, "field 'txtEditProfile'", TextView.class);
    txtEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditProfile();
      }
    });
    // btnClose, btnSetting and btnBrowseEvent are click targets only; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetting, "method 'onSetting'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBrowseEvent, "method 'onBrowseEvent'");
    btnBrowseEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBrowseEvent();
      }
    });
  }

  /**
   * Clears target first so a repeat call is caught, then nulls every bound field and removes each
   * listener. Afterwards the activity and its views no longer reference each other through this
   * binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutEmptyEvent = null;
    target.LayoutEvents = null;
    target.txtJoinedEvent = null;
    target.imgUser = null;
    target.txtName = null;
    target.txtEditProfile = null;

    txtEditProfileView.setOnClickListener(null);
    txtEditProfileView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnBrowseEventView.setOnClickListener(null);
    btnBrowseEventView = null;
  }
}
