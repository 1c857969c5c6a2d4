/*
 * Connects the activity's four clickable views to its handlers. The constructor finds each
 * required view under the source view, keeps a reference to it and sets a debouncing click
 * listener: the close image calls onClose, and the three buttons call onAction with the clicked
 * view. unbind undoes this once by clearing the target and each listener, so the views no longer
 * call into the activity.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class IntroLoginActivity_ViewBinding implements Unbinder {
  private IntroLoginActivity target;

  private View imgCloseView;
  private View facebookLoginView;
  private View emailLoginView;
  private View registerView;

  @UiThread
  public IntroLoginActivity_ViewBinding(IntroLoginActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroLoginActivity_ViewBinding(final IntroLoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the bound method for the failure raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebookLogin, "method 'onAction'");
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so that onAction can switch on its id.
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmailLogin, "method 'onAction'");
    emailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onAction'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // references again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    emailLoginView.setOnClickListener(null);
    emailLoginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
