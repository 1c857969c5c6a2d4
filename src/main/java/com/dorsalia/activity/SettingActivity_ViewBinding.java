/*
 * Binds a SettingActivity to the views in its layout and routes their events back to it. The
 * constructor looks up each required view by id, casts it, stores it in the activity's matching
 * field and attaches a listener that forwards checked changes or clicks to an activity method.
 * Views that carry listeners are also kept here, so that unbind can detach those listeners later.
 * unbind clears the activity fields and listeners, and it can run only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity: set by the constructor and nulled by unbind; a null value means the
   * bindings were already cleared.
   */
  private SettingActivity target;

  /**
   * These views are kept so unbind can remove their listeners; btnBack and txtSignOut have no
   * activity field, so these are the only references to them.
   */
  private View publicToggleView;
  private View enablePushToggleView;
  private View notifyEmailToggleView;
  private View txtAboutView;
  private View txtTermConditionView;
  private View btnBackView;
  private View txtSignOutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener.
    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    // The description string names the field and method so a failed lookup or cast reports which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.publicToggle, "field 'publicToggle' and method 'onSwitchChanged'");
    target.publicToggle = Utils.castView(view, R.id.publicToggle, "field 'publicToggle'", SwitchCompat.class);
    publicToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam narrows the listener's CompoundButton to SwitchCompat, the parameter type
        // onSwitchChanged expects.
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.enablePushToggle, "field 'enablePushToggle' and method 'onSwitchChanged'");
    target.enablePushToggle = Utils.castView(view, R.id.enablePushToggle, "field 'enablePushToggle'", SwitchCompat.class);
    enablePushToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifyEmailToggle, "field 'notifyEmailToggle' and method 'onSwitchChanged'");
    target.notifyEmailToggle = Utils.castView(view, R.id.notifyEmailToggle, "field 'notifyEmailToggle'", SwitchCompat.class);
    notifyEmailToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    target.txtLegal = Utils.findRequiredViewAsType(source, R.id.txtLegal, "field 'txtLegal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtAbout, "field 'txtAbout' and method 'onOpenPage'");
    target.txtAbout = Utils.castView(view, R.id.txtAbout, "field 'txtAbout'", TextView.class);
    txtAboutView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // txtAbout and txtTermCondition both call onOpenPage with their own TextView, leaving the
        // choice of page to the activity.
        target.onOpenPage(Utils.castParam(p0, "doClick", 0, "onOpenPage", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTermCondition, "field 'txtTermCondition' and method 'onOpenPage'");
    target.txtTermCondition = Utils.castView(view, R.id.txtTermCondition, "field 'txtTermCondition'", TextView.class);
    txtTermConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPage(Utils.castParam(p0, "doClick", 0, "onOpenPage", 0, TextView.class));
      }
    });
    // Bound as a plain View, with no cast and no listener.
    target.separatorLegal = Utils.findRequiredView(source, R.id.separatorLegal, "field 'separatorLegal'");
    // btnBack and txtSignOut only get click listeners; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSignOut, "method 'onLogout'");
    txtSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing anything, so a second unbind
    // throws instead of clearing twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.publicToggle = null;
    target.enablePushToggle = null;
    target.notifyEmailToggle = null;
    target.txtLegal = null;
    target.txtAbout = null;
    target.txtTermCondition = null;
    target.separatorLegal = null;

    ((CompoundButton) publicToggleView).setOnCheckedChangeListener(null);
    publicToggleView = null;
    ((CompoundButton) enablePushToggleView).setOnCheckedChangeListener(null);
    enablePushToggleView = null;
    ((CompoundButton) notifyEmailToggleView).setOnCheckedChangeListener(null);
    notifyEmailToggleView = null;
    txtAboutView.setOnClickListener(null);
    txtAboutView = null;
    txtTermConditionView.setOnClickListener(null);
    txtTermConditionView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtSignOutView.setOnClickListener(null);
    txtSignOutView = null;
  }
}
