/*
 * Connects EditProfileActivity's fields to views in its layout and routes clicks and switch
 * changes on those views to the activity's handler methods. The constructor looks up each required
 * view by resource id, casts it into the activity's field and attaches listeners that call back
 * into the activity. unbind reverses this: it clears the fields and detaches every listener the
 * constructor attached. The binding and the activity share the activity's view fields, so binding
 * must run after the layout exists and unbind can run only once afterwards.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private EditProfileActivity target;

  /**
   * Views that received a listener are kept here, apart from the activity's fields, because unbind
   * detaches their listeners after it has nulled the activity's references; btnBack and txtSave
   * have no activity field, so these are their only references.
   */
  private View txtPasswordView;

  private View layoutCameraView;

  private View facebookToggleView;

  private View twitterToggleView;

  private View linkedInToggleView;

  private View instagramToggleView;

  private View btnBackView;

  private View txtSaveView;

  /**
   * Binds against the window's decor view, so the activity's content layout must already be set,
   * or the required lookups find nothing and fail.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the view is found once as a
    // plain View and then cast for the field, so the same object gets the listener.
    View view;
    // A required lookup throws when the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.txtPassword, "field 'txtPassword' and method 'onChangePassword'");
    target.txtPassword = Utils.castView(view, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
    txtPasswordView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not start the password
    // change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassword();
      }
    });
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", TextInputEditText.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.txtContactNumber, "field 'txtContactNumber'", TextInputEditText.class);
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    // Picking an image is triggered by clicking the camera layout, not imgCamera itself; imgCamera
    // gets no listener here.
    view = Utils.findRequiredView(source, R.id.LayoutCamera, "field 'LayoutCamera' and method 'onPickImage'");
    target.LayoutCamera = Utils.castView(view, R.id.LayoutCamera, "field 'LayoutCamera'", ViewGroup.class);
    layoutCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookToggle, "field 'facebookToggle' and method 'onSwitchChanged'");
    target.facebookToggle = Utils.castView(view, R.id.facebookToggle, "field 'facebookToggle'", SwitchCompat.class);
    facebookToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam checks that the CompoundButton is a SwitchCompat before the call; the index
        // and method names only label the error if it is not.
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterToggle, "field 'twitterToggle' and method 'onSwitchChanged'");
    target.twitterToggle = Utils.castView(view, R.id.twitterToggle, "field 'twitterToggle'", SwitchCompat.class);
    twitterToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.linkedInToggle, "field 'linkedInToggle' and method 'onSwitchChanged'");
    target.linkedInToggle = Utils.castView(view, R.id.linkedInToggle, "field 'linkedInToggle'", SwitchCompat.class);
    linkedInToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramToggle, "field 'instagramToggle' and method 'onSwitchChanged'");
    target.instagramToggle = Utils.castView(view, R.id.instagramToggle, "field 'instagramToggle'", SwitchCompat.class);
    instagramToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    // Back and save are bound only for their clicks, and the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSave, "method 'onSave'");
    txtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first means any later unbind call hits the
    // exception below instead of repeating the work.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views whose layout is being torn down.
    target.txtEmail = null;
    target.txtPassword = null;
    target.txtFullName = null;
    target.txtContactNumber = null;
    target.imgCamera = null;
    target.imgUser = null;
    target.RootView = null;
    target.LayoutCamera = null;
    target.facebookToggle = null;
    target.twitterToggle = null;
    target.linkedInToggle = null;
    target.instagramToggle = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, each of which
    // references the activity.
    txtPasswordView.setOnClickListener(null);
    txtPasswordView = null;
    layoutCameraView.setOnClickListener(null);
    layoutCameraView = null;
    ((CompoundButton) facebookToggleView).setOnCheckedChangeListener(null);
    facebookToggleView = null;
    ((CompoundButton) twitterToggleView).setOnCheckedChangeListener(null);
    twitterToggleView = null;
    ((CompoundButton) linkedInToggleView).setOnCheckedChangeListener(null);
    linkedInToggleView = null;
    ((CompoundButton) instagramToggleView).setOnCheckedChangeListener(null);
    instagramToggleView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
  }
}
