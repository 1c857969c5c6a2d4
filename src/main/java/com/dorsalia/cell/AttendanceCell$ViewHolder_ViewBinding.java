/*
 * Connects an AttendanceCell.ViewHolder to its row views: the constructor looks each required view
 * up by id, stores it in the holder's field and gives the six contact icons click listeners that
 * call the holder's onSocialMedia with the tapped view. The icon views are also kept here so
 * unbind can later detach those listeners and clear the holder's fields. The constructor must run
 * on the UI thread before the holder is used, and unbind may run only once.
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

public class AttendanceCell$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is caught.
   */
  private AttendanceCell.ViewHolder target;

  /**
   * The six icon views are held only so unbind can remove the click listeners attached to them.
   */
  private View facebookView;
  private View twitterView;
  private View linkedInView;
  private View instagramView;
  private View emailView;
  private View phoneView;

  @UiThread
  public AttendanceCell$ViewHolder_ViewBinding(final AttendanceCell.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the quoted field name in
    // its message, so a layout lacking one of these views fails at bind time rather than at first
    // use.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    // Each icon is found once, cast into the holder's field and reused as the click target, so
    // field and listener always refer to the same view.
    View view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onSocialMedia'");
    target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    facebookView = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // current one, so a quick double tap reports once.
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
    view = Utils.findRequiredView(source, R.id.imgEmail, "field 'imgEmail' and method 'onSocialMedia'");
    target.imgEmail = Utils.castView(view, R.id.imgEmail, "field 'imgEmail'", ImageView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPhone, "field 'imgPhone' and method 'onSocialMedia'");
    target.imgPhone = Utils.castView(view, R.id.imgPhone, "field 'imgPhone'", ImageView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
  }

  /**
   * CallSuper makes any subclass that extends unbind still run this clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttendanceCell.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second call fails at the check above instead of touching views
    // already released.
    this.target = null;

    target.txtName = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.imgUser = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgLinkedIn = null;
    target.imgInstagram = null;
    target.imgEmail = null;
    target.imgPhone = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // at the holder.
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    linkedInView.setOnClickListener(null);
    linkedInView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
