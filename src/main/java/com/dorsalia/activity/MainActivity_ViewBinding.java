/*
 * Binds MainActivity's view fields and click handler to the views of its layout, and undoes that
 * on unbind. The constructor looks up each view by id and casts it into the matching field. Clicks
 * on the user, notification and search views pass through DebouncingOnClickListener to onAction.
 * Those three views are kept so unbind can clear their listeners, and unbind nulls target first,
 * so a second call throws IllegalStateException.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.astuetz.PagerSlidingTabStrip;

import ru.noties.scrollable.ScrollableLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgUserView;

  private View imgNotifView;

  private View imgSearchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception when the id is missing; the quoted text names the
    // field or method for that message.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.LayoutBar = Utils.findRequiredViewAsType(source, R.id.LayoutBar, "field 'LayoutBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.imgUser, "field 'imgUser' and method 'onAction'");
    target.imgUser = Utils.castView(view, R.id.imgUser, "field 'imgUser'", ImageView.class);
    imgUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNotif, "field 'imgNotif' and method 'onAction'");
    target.imgNotif = Utils.castView(view, R.id.imgNotif, "field 'imgNotif'", ImageView.class);
    imgNotifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    // Search has only a click handler and no field, so it is kept just to clear its listener
    // later.
    view = Utils.findRequiredView(source, R.id.imgSearch, "method 'onAction'");
    imgSearchView = view;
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
    MainActivity target = this.target;
    // target is the "already bound" flag: once nulled, any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.mScrollableLayout = null;
    target.LayoutBar = null;
    target.imgUser = null;
    target.imgNotif = null;

    imgUserView.setOnClickListener(null);
    imgUserView = null;
    imgNotifView.setOnClickListener(null);
    imgNotifView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
  }
}
