/*
 * Connects PrivateEventDialog's password field, image and proceed button to their views, and wires
 * the button to onProceed through a debounced click listener. unbind nulls the three fields and
 * removes the listener. It throws if the bindings were already cleared.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class PrivateEventDialog_ViewBinding implements Unbinder {
  private PrivateEventDialog target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View btnProceedView;

  @UiThread
  public PrivateEventDialog_ViewBinding(final PrivateEventDialog target, View source) {
    this.target = target;

    View view;
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
    target.imgPrivate = Utils.findRequiredViewAsType(source, R.id.imgPrivate, "field 'imgPrivate'", ImageView.class);
    // One lookup serves both the btnProceed field and the onProceed handler. It throws if the id
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btnProceed, "field 'btnProceed' and method 'onProceed'");
    target.btnProceed = Utils.castView(view, R.id.btnProceed, "field 'btnProceed'", TextView.class);
    btnProceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateEventDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call hits the exception above.
    this.target = null;

    target.txtPassword = null;
    target.imgPrivate = null;
    target.btnProceed = null;

    btnProceedView.setOnClickListener(null);
    btnProceedView = null;
  }
}
