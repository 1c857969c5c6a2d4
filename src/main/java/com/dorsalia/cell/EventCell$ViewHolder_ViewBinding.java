/*
 * Looks up the six views of an EventCell row by id in the given root view and stores them on the
 * holder's fields, then clears those fields again on unbind. The constructor has to run before
 * anything reads the fields. unbind may run only once, because a second call finds the target
 * already cleared and throws.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class EventCell$ViewHolder_ViewBinding implements Unbinder {
  private EventCell.ViewHolder target;

  @UiThread
  public EventCell$ViewHolder_ViewBinding(EventCell.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field description, when the id is missing or the
    // view is not of the given class, so a layout lacking any of these ids cannot be bound.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.LayoutAttendances = Utils.findRequiredViewAsType(source, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
    target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
    target.txtJoined = Utils.findRequiredViewAsType(source, R.id.txtJoined, "field 'txtJoined'", TextView.class);
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCell.ViewHolder target = this.target;
    // The target field doubles as a bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtTime = null;
    target.LayoutAttendances = null;
    target.txtEventName = null;
    target.txtJoined = null;
    target.imgEvent = null;
  }
}
