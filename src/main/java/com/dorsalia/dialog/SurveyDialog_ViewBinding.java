/*
 * Attaches SurveyDialog's five view fields and two click handlers to an inflated layout, including
 * a ViewPager and its CircleIndicator. txtNext and imgClose each serve as both a field and a click
 * source, so each is found once and kept for listener removal. unbind clears everything and throws
 * if it is called twice.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import me.relex.circleindicator.CircleIndicator;

public class SurveyDialog_ViewBinding implements Unbinder {
  private SurveyDialog target;

  private View imgCloseView;
  private View txtNextView;

  @UiThread
  public SurveyDialog_ViewBinding(final SurveyDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, so the
    // layout must contain all five.
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // A single lookup fills the txtNext field and also receives the onNext listener.
    view = Utils.findRequiredView(source, R.id.txtNext, "field 'txtNext' and method 'onNext'");
    target.txtNext = Utils.castView(view, R.id.txtNext, "field 'txtNext'", TextView.class);
    txtNextView = view;
    // The debouncing listener filters out rapid repeat taps, so one tap advances only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onClose'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDialog target = this.target;
    // Guards against a second unbind, which would otherwise reach the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners are detached; the anonymous listeners captured the
    // dialog, so detaching them releases it.
    target.RootView = null;
    target.viewPager = null;
    target.indicator = null;
    target.txtNext = null;
    target.imgClose = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    txtNextView.setOnClickListener(null);
    txtNextView = null;
  }
}
