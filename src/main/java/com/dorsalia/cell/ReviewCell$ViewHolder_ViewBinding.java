/*
 * Looks up the question label and the answer container of a ReviewCell row when constructed and
 * nulls both on unbind, which may run only once per instance.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class ReviewCell$ViewHolder_ViewBinding implements Unbinder {
  private ReviewCell.ViewHolder target;

  @UiThread
  public ReviewCell$ViewHolder_ViewBinding(ReviewCell.ViewHolder target, View source) {
    // Held until unbind; its null value is how a repeated unbind is detected.
    this.target = target;

    target.txtReview = Utils.findRequiredViewAsType(source, R.id.txtReview, "field 'txtReview'", TextView.class);
    // Typed as a ViewGroup because ReviewCell adds and removes answer views inside it.
    target.LayoutAnswer = Utils.findRequiredViewAsType(source, R.id.LayoutAnswer, "field 'LayoutAnswer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewCell.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtReview = null;
    target.LayoutAnswer = null;
  }
}
