/*
 * Attaches IntroActivity's page indicator, ViewPager and start button by id, and forwards
 * start-button clicks to onStartDiscover with the clicked view; unbind clears all three fields and
 * the listener. The decor-view constructor assumes the content view is already set, and any
 * missing or mistyped view throws during construction.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  private View btnStartDiscoverView;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    View view;
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The start button is both a field and a click source, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.btnStartDiscover, "field 'btnStartDiscover' and method 'onStartDiscover'");
    target.btnStartDiscover = Utils.castView(view, R.id.btnStartDiscover, "field 'btnStartDiscover'", Button.class);
    btnStartDiscoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the Button that onStartDiscover takes, throwing
        // with the method and parameter named if the view is some other type.
        target.onStartDiscover(Utils.castParam(p0, "doClick", 0, "onStartDiscover", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerIndicator = null;
    target.viewPager = null;
    target.btnStartDiscover = null;

    btnStartDiscoverView.setOnClickListener(null);
    btnStartDiscoverView = null;
  }
}
