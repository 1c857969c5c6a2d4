/*
 * Wires a forum row's holder to its layout: the constructor looks up four required views in the
 * source view and stores them in the holder's fields, and unbind later clears them. Each lookup
 * throws if the id is missing or has the wrong type, so the layout must provide all four.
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

public class ForumCell$ViewHolder_ViewBinding implements Unbinder {
  private ForumCell.ViewHolder target;

  @UiThread
  public ForumCell$ViewHolder_ViewBinding(ForumCell.ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPostedComment = Utils.findRequiredViewAsType(source, R.id.txtPostedComment, "field 'txtPostedComment'", TextView.class);
    target.txtReadComment = Utils.findRequiredViewAsType(source, R.id.txtReadComment, "field 'txtReadComment'", TextView.class);
    target.LayoutAttendances = Utils.findRequiredViewAsType(source, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumCell.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtPostedComment = null;
    target.txtReadComment = null;
    target.LayoutAttendances = null;
  }
}
