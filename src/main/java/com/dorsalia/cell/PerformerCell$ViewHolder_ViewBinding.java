/*
 * Wires a performer row's holder to its layout: the constructor looks up the name, job and photo
 * views and the four social icons, stores them in the holder, and gives each icon a click listener
 * that forwards to the holder's onSocialMedia. The icon views are also kept in this object's own
 * fields, so unbind can detach their listeners after clearing the holder's fields. A missing or
 * mistyped id throws during construction.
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

public class PerformerCell$ViewHolder_ViewBinding implements Unbinder {
  private PerformerCell.ViewHolder target;

  /**
   * Kept only so unbind can remove the listener from the same view instance; the twitter, linkedIn
   * and instagram fields below serve the same purpose.
   */
  private View facebookView;

  private View twitterView;

  private View linkedInView;

  private View instagramView;

  @UiThread
  public PerformerCell$ViewHolder_ViewBinding(final PerformerCell.ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtJob = Utils.findRequiredViewAsType(source, R.id.txtJob, "field 'txtJob'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler: the view is found once, cast for the
    // field, then given the listener.
    view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onSocialMedia'");
    target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    facebookView = view;
    // Clicks pass through a debouncing listener that filters rapid repeats, then call
    // onSocialMedia with the clicked view so it can tell the icons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTwitter, "field 'imgTwitter' and method 'onSocialMedia'");
    target.imgTwitter = Utils.castView(view, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLinkedIn, "field 'imgLinkedIn' and method 'onSocialMedia'");
    target.imgLinkedIn = Utils.castView(view, R.id.imgLinkedIn, "field 'imgLinkedIn'", ImageView.class);
    linkedInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInstagram, "field 'imgInstagram' and method 'onSocialMedia'");
    target.imgInstagram = Utils.castView(view, R.id.imgInstagram, "field 'imgInstagram'", ImageView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformerCell.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtJob = null;
    target.imgUser = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgLinkedIn = null;
    target.imgInstagram = null;

    // The anonymous listeners capture the holder, so removing them stops the views from keeping it
    // reachable.
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    linkedInView.setOnClickListener(null);
    linkedInView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
  }
}
