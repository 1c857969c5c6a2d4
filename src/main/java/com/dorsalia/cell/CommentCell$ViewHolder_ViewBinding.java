/*
 * Fills CommentCell.ViewHolder's picture, name, time, comment and GIF fields from a row view by
 * id, and unbind sets them back to null. There is only the view-taking constructor, since a holder
 * has no window; every id must be present in the row layout with the declared type or construction
 * throws.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class CommentCell$ViewHolder_ViewBinding implements Unbinder {
  private CommentCell.ViewHolder target;

  @UiThread
  public CommentCell$ViewHolder_ViewBinding(CommentCell.ViewHolder target, View source) {
    this.target = target;

    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.imgGif = Utils.findRequiredViewAsType(source, R.id.imgGif, "field 'imgGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentCell.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.imgUser = null;
    target.txtName = null;
    target.txtTime = null;
    target.txtComment = null;
    target.imgGif = null;
  }
}
