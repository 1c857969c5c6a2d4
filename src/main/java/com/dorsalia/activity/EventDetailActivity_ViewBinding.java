/*
 * Connects EventDetailActivity's toolbar, scroll view, event image, text fields and attendance
 * container to views by id, and sends clicks on the back, join and share buttons to onBack, onJoin
 * and onShare; unbind clears the fields and detaches the three listeners. The back and join
 * buttons are stored on the activity and given a listener from a single lookup each, while share
 * only gets a listener. The decor-view constructor relies on the content view being set already,
 * and any missing id or mismatched view type throws during construction.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  private View btnBackView;
  private View btnShareView;
  private View btnJoinView;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    // One lookup serves both the btnBack field and its listener; castView then checks that the
    // found view is an ImageView and throws otherwise.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
    // Join follows the same pattern, typed as a Button; onJoin is only reached through this
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.btnJoin, "field 'btnJoin' and method 'onJoin'");
    target.btnJoin = Utils.castView(view, R.id.btnJoin, "field 'btnJoin'", Button.class);
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoin();
      }
    });
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtJoined = Utils.findRequiredViewAsType(source, R.id.txtJoined, "field 'txtJoined'", TextView.class);
    target.LayoutAttendances = Utils.findRequiredViewAsType(source, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onShare'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call fail at the check above instead of clearing fields
    // twice.
    this.target = null;

    target.toolbar = null;
    target.txtToolbarTitle = null;
    target.btnBack = null;
    target.scrollview = null;
    target.imgEvent = null;
    target.btnJoin = null;
    target.txtDate = null;
    target.txtTime = null;
    target.txtEventName = null;
    target.txtDesc = null;
    target.txtJoined = null;
    target.LayoutAttendances = null;

    // Removing the listeners matters because each anonymous listener holds the activity, which
    // would otherwise stay reachable through the views.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
  }
}
