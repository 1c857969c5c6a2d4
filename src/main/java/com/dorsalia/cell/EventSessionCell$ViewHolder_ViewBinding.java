/*
 * Binds the EventSessionCell row views by id onto the holder and routes clicks on the bookmark
 * icon to the holder's onBookmark. unbind clears all seven fields and detaches that click
 * listener. viewBookmark keeps the clickable view so its listener can still be removed after the
 * holder's field is nulled. The constructor runs once per holder, and unbind may run only once.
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

public class EventSessionCell$ViewHolder_ViewBinding implements Unbinder {
  private EventSessionCell.ViewHolder target;

  private View viewBookmark;

  @UiThread
  public EventSessionCell$ViewHolder_ViewBinding(final EventSessionCell.ViewHolder target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtVenue = Utils.findRequiredViewAsType(source, R.id.txtVenue, "field 'txtVenue'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtjob = Utils.findRequiredViewAsType(source, R.id.txtjob, "field 'txtjob'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    // A single lookup feeds both the field and the click wiring; castView then checks that the
    // view is an ImageView.
    View view = Utils.findRequiredView(source, R.id.imgBookmark, "field 'imgBookmark' and method 'onBookmark'");
    target.imgBookmark = Utils.castView(view, R.id.imgBookmark, "field 'imgBookmark'", ImageView.class);
    viewBookmark = view;
    // The debouncing listener filters out rapid repeated taps before calling the holder's
    // onBookmark.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmark();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSessionCell.ViewHolder target = this.target;
    // The target doubles as a bound flag, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTime = null;
    target.txtVenue = null;
    target.txtUserName = null;
    target.txtjob = null;
    target.imgUser = null;
    target.imgBookmark = null;

    // Detaching the listener releases the holder reference captured by the anonymous click class.
    viewBookmark.setOnClickListener(null);
    viewBookmark = null;
  }
}
