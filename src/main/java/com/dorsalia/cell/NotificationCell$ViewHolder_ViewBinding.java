/*
 * Binds the four views of a NotificationCell row holder when constructed and clears them on
 * unbind, so the holder's fields are usable only between those two calls.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class NotificationCell$ViewHolder_ViewBinding implements Unbinder {
  private NotificationCell.ViewHolder target;

  @UiThread
  public NotificationCell$ViewHolder_ViewBinding(NotificationCell.ViewHolder target, View source) {
    // Kept so unbind can reach the holder; setting it to null later marks the bindings as cleared.
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view is not a TextView, so a
    // layout change fails here rather than at first use.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.viewNew = Utils.findRequiredView(source, R.id.viewNew, "field 'viewNew'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCell.ViewHolder target = this.target;
    // A second unbind on the same instance ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtMessage = null;
    target.txtTime = null;
    target.viewNew = null;
  }
}
