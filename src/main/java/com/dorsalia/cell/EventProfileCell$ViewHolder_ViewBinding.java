/*
 * Binds the EventProfileCell row views by id onto the holder and wires clicks on the bookmarked
 * text to the holder's onBookmarked. unbind nulls those fields and detaches the click listener.
 * The clicked view is also kept in viewBookmarked, so that unbind can still reach it after the
 * holder's field has been cleared.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class EventProfileCell$ViewHolder_ViewBinding implements Unbinder {
  private EventProfileCell.ViewHolder target;

  private View viewBookmarked;

  @UiThread
  public EventProfileCell$ViewHolder_ViewBinding(final EventProfileCell.ViewHolder target,
      View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks the view's
    // type for the field.
    View view = Utils.findRequiredView(source, R.id.txtBookmarked, "field 'txtBookmarked' and method 'onBookmarked'");
    target.txtBookmarked = Utils.castView(view, R.id.txtBookmarked, "field 'txtBookmarked'", TextView.class);
    viewBookmarked = view;
    // The debouncing listener filters out rapid repeated taps before forwarding a click to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarked();
      }
    });
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventProfileCell.ViewHolder target = this.target;
    // The target doubles as a bound flag; a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtTime = null;
    target.txtEventName = null;
    target.txtBookmarked = null;
    target.imgEvent = null;

    // Removing the listener drops the view's reference to the holder, which the anonymous click
    // class captured.
    viewBookmarked.setOnClickListener(null);
    viewBookmarked = null;
  }
}
