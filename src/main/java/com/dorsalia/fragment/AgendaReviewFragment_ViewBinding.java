/*
 * Binds AgendaReviewFragment's view fields and two click handlers to an inflated layout, and
 * clears them again. The constructor looks up each id in the source view; ButterKnife fails with
 * an exception if a required view is missing or has the wrong type. It wires txtDidntMakeIt to
 * onDidntMakeIt and btnSubmit to onSubmit through debouncing listeners. unbind nulls every field
 * and removes both listeners, and it may run only once per binding.
 */
package com.dorsalia.fragment;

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
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaReviewFragment_ViewBinding implements Unbinder {
  private AgendaReviewFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View txtDidntMakeItView;

  private View btnSubmitView;

  @UiThread
  public AgendaReviewFragment_ViewBinding(final AgendaReviewFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    // One lookup serves both the field and the click handler. The description string is what
    // ButterKnife puts in its error if the id is missing.
    view = Utils.findRequiredView(source, R.id.txtDidntMakeIt, "field 'txtDidntMakeIt' and method 'onDidntMakeIt'");
    target.txtDidntMakeIt = Utils.castView(view, R.id.txtDidntMakeIt, "field 'txtDidntMakeIt'", TextView.class);
    txtDidntMakeItView = view;
    // The debouncing listener drops taps that come right after one another, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDidntMakeIt();
      }
    });
    target.txtHowWasEvent = Utils.findRequiredViewAsType(source, R.id.txtHowWasEvent, "field 'txtHowWasEvent'", TextView.class);
    target.LayoutBottom = Utils.findRequiredViewAsType(source, R.id.LayoutBottom, "field 'LayoutBottom'", ViewGroup.class);
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    target.LayoutList = Utils.findRequiredViewAsType(source, R.id.LayoutList, "field 'LayoutList'", ViewGroup.class);
    target.LayoutSubmitted = Utils.findRequiredViewAsType(source, R.id.LayoutSubmitted, "field 'LayoutSubmitted'", ViewGroup.class);
    target.txtTextAnswer = Utils.findRequiredViewAsType(source, R.id.txtTextAnswer, "field 'txtTextAnswer'", TextView.class);
    target.imgUserAnswer = Utils.findRequiredViewAsType(source, R.id.imgUserAnswer, "field 'imgUserAnswer'", ImageView.class);
    target.txtNameAnswer = Utils.findRequiredViewAsType(source, R.id.txtNameAnswer, "field 'txtNameAnswer'", TextView.class);
    target.txtDateAnswer = Utils.findRequiredViewAsType(source, R.id.txtDateAnswer, "field 'txtDateAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // Debouncing here stops a double tap from sending every answer twice in one submit round.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaReviewFragment target = this.target;
    // A null target means the binding was already cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any repeat call fails at the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.txtDidntMakeIt = null;
    target.txtHowWasEvent = null;
    target.LayoutBottom = null;
    target.RootView = null;
    target.LayoutList = null;
    target.LayoutSubmitted = null;
    target.txtTextAnswer = null;
    target.imgUserAnswer = null;
    target.txtNameAnswer = null;
    target.txtDateAnswer = null;
    target.btnSubmit = null;

    // Removing the listeners stops the views from keeping this binding, and through it the
    // fragment, alive after unbinding.
    txtDidntMakeItView.setOnClickListener(null);
    txtDidntMakeItView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
