/*
 * Binds LoginActivity's root view, email and password inputs, and the forgot-password and register
 * texts by id, and routes clicks on those two texts, the close image and the login button to
 * onForgotPassword, onRegister, onClose and onLogin; unbind reverses every binding. The lookups
 * happen in the two-argument constructor; the one-argument form searches the window's decor view
 * and so needs the layout set first. A missing id or wrong type throws and stops the rest of the
 * binding.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Four views carry listeners; the close image and login button have no field on the activity, so
   * these references are how unbind reaches them.
   */
  private View imgCloseView;
  private View btnLoginView;
  private View txtForgotPassView;
  private View txtRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
    // The forgot-password and register texts are clickable and also kept as fields, so each is
    // found once and cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.txtForgotPass, "field 'txtForgotPass' and method 'onForgotPassword'");
    target.txtForgotPass = Utils.castView(view, R.id.txtForgotPass, "field 'txtForgotPass'", TextView.class);
    txtForgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRegister, "field 'txtRegister' and method 'onRegister'");
    target.txtRegister = Utils.castView(view, R.id.txtRegister, "field 'txtRegister'", TextView.class);
    txtRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLogin'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RootView = null;
    target.txtEmail = null;
    target.txtPassword = null;
    target.txtForgotPass = null;
    target.txtRegister = null;

    // Each listener holds the activity through target, so clearing them keeps the views from
    // holding it after unbind.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    txtForgotPassView.setOnClickListener(null);
    txtForgotPassView = null;
    txtRegisterView.setOnClickListener(null);
    txtRegisterView = null;
  }
}
