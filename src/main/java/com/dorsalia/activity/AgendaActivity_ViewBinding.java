/*
 * Binds AgendaActivity's view fields and click handlers to views found under a root view, and
 * undoes that in unbind. The constructor looks up each id once. Views that only need a field are
 * found and cast in one step. Clickable views are found, optionally cast into an activity field,
 * kept in a private field here, and given a debounced listener that forwards to an activity
 * method. unbind is the counterpart and may be called once: it nulls every activity field it set
 * and removes every listener it attached, using the kept views.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class AgendaActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and click callbacks; it is set to null by unbind, which is
   * how a second unbind call is detected.
   */
  private AgendaActivity target;

  /**
   * Kept only so unbind can detach the click listener set on this view; each of the following View
   * fields plays the same role for one clickable view.
   */
  private View imgBackView;

  private View txtBackLabelView;

  private View imgUserView;

  private View imgBookmarkView;

  private View imgMessageView;

  private View imgNotifView;

  private View imgCameraView;

  private View layoutGeneralInfoView;

  private View layoutSpeakerListView;

  private View layoutAttendeesListView;

  private View layoutFloorPlanView;

  private View layoutPhotoGalleryView;

  private View layoutFeedbackView;

  private View imgMenuView;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's content.
   */
  @UiThread
  public AgendaActivity_ViewBinding(AgendaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any lookup whose id is absent under source throws at once and reports the quoted description.
   * A layout change that drops one of these ids therefore fails here instead of later on a null
   * field.
   */
  @UiThread
  public AgendaActivity_ViewBinding(final AgendaActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view while the view is cast into a field,
    // remembered for unbind and given its listener.
    View view;
    target.mSlidingPanel = Utils.findRequiredViewAsType(source, R.id.SlidingPanel, "field 'mSlidingPanel'", SlidingPaneLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onBack'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debounced listener ignores a second click that arrives before clicks are re-enabled on
    // the next frame, so a quick double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The back label and the back image both route to onBack, so either one performs the same
    // action.
    view = Utils.findRequiredView(source, R.id.txtBackLabel, "field 'txtBackLabel' and method 'onBack'");
    target.txtBackLabel = Utils.castView(view, R.id.txtBackLabel, "field 'txtBackLabel'", TextView.class);
    txtBackLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUser, "field 'imgUser' and method 'onOpenProfile'");
    target.imgUser = Utils.castView(view, R.id.imgUser, "field 'imgUser'", ImageView.class);
    imgUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenProfile();
      }
    });
    // The views from here to imgLogo only need a field, so they are looked up with
    // findRequiredViewAsType and get no listener and no kept copy.
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
    target.txtGeneralInfo = Utils.findRequiredViewAsType(source, R.id.txtGeneralInfo, "field 'txtGeneralInfo'", TextView.class);
    target.txtSpeakerList = Utils.findRequiredViewAsType(source, R.id.txtSpeakerList, "field 'txtSpeakerList'", TextView.class);
    target.txtAttendeesList = Utils.findRequiredViewAsType(source, R.id.txtAttendeesList, "field 'txtAttendeesList'", TextView.class);
    target.txtFloorPlan = Utils.findRequiredViewAsType(source, R.id.txtFloorPlan, "field 'txtFloorPlan'", TextView.class);
    target.txtPhotoGallery = Utils.findRequiredViewAsType(source, R.id.txtPhotoGallery, "field 'txtPhotoGallery'", TextView.class);
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txtFeedback, "field 'txtFeedback'", TextView.class);
    target.imgBottom = Utils.findRequiredViewAsType(source, R.id.imgBottom, "field 'imgBottom'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgBookmark, "field 'imgBookmark' and method 'onToolbarClicked'");
    target.imgBookmark = Utils.castView(view, R.id.imgBookmark, "field 'imgBookmark'", ImageView.class);
    imgBookmarkView = view;
    // The clicked view is passed through so onToolbarClicked can tell bookmark, message,
    // notification, camera and menu apart, because all five share that handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMessage, "field 'imgMessage' and method 'onToolbarClicked'");
    target.imgMessage = Utils.castView(view, R.id.imgMessage, "field 'imgMessage'", ImageView.class);
    imgMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNotif, "field 'imgNotif' and method 'onToolbarClicked'");
    target.imgNotif = Utils.castView(view, R.id.imgNotif, "field 'imgNotif'", ImageView.class);
    imgNotifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCamera, "field 'imgCamera' and method 'onToolbarClicked'");
    target.imgCamera = Utils.castView(view, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    imgCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    // These layouts and the toolbar title are field-only bindings, like the text and image views
    // above.
    target.LayoutSideMenu = Utils.findRequiredViewAsType(source, R.id.LayoutSideMenu, "field 'LayoutSideMenu'", ViewGroup.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutToolbarFull = Utils.findRequiredViewAsType(source, R.id.LayoutToolbarFull, "field 'LayoutToolbarFull'", ViewGroup.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.LayoutPromoApp = Utils.findRequiredViewAsType(source, R.id.LayoutPromoApp, "field 'LayoutPromoApp'", ViewGroup.class);
    // The six menu layouts have no activity field. They are bound only for the click, so the kept
    // View is the only reference used to clear the listener later.
    view = Utils.findRequiredView(source, R.id.LayoutGeneralInfo, "method 'onMenuClicked'");
    layoutGeneralInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onMenuClicked receives the clicked layout, which lets one handler serve all six entries.
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutSpeakerList, "method 'onMenuClicked'");
    layoutSpeakerListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutAttendeesList, "method 'onMenuClicked'");
    layoutAttendeesListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutFloorPlan, "method 'onMenuClicked'");
    layoutFloorPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutPhotoGallery, "method 'onMenuClicked'");
    layoutPhotoGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutFeedback, "method 'onMenuClicked'");
    layoutFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    // imgMenu goes to the same toolbar handler as the four toolbar icons above, but it has no
    // activity field.
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'onToolbarClicked'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means it no longer holds the views after the binding ends.
    target.mSlidingPanel = null;
    target.imgBack = null;
    target.txtBackLabel = null;
    target.imgUser = null;
    target.imgEvent = null;
    target.txtGeneralInfo = null;
    target.txtSpeakerList = null;
    target.txtAttendeesList = null;
    target.txtFloorPlan = null;
    target.txtPhotoGallery = null;
    target.txtFeedback = null;
    target.imgBottom = null;
    target.imgLogo = null;
    target.imgBookmark = null;
    target.imgMessage = null;
    target.imgNotif = null;
    target.imgCamera = null;
    target.LayoutSideMenu = null;
    target.LayoutToolbar = null;
    target.LayoutToolbarFull = null;
    target.txtToolbarTitle = null;
    target.LayoutPromoApp = null;

    // Removing each listener detaches the anonymous classes, which capture the final target, from
    // the views; each kept field is then nulled as well.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtBackLabelView.setOnClickListener(null);
    txtBackLabelView = null;
    imgUserView.setOnClickListener(null);
    imgUserView = null;
    imgBookmarkView.setOnClickListener(null);
    imgBookmarkView = null;
    imgMessageView.setOnClickListener(null);
    imgMessageView = null;
    imgNotifView.setOnClickListener(null);
    imgNotifView = null;
    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
    layoutGeneralInfoView.setOnClickListener(null);
    layoutGeneralInfoView = null;
    layoutSpeakerListView.setOnClickListener(null);
    layoutSpeakerListView = null;
    layoutAttendeesListView.setOnClickListener(null);
    layoutAttendeesListView = null;
    layoutFloorPlanView.setOnClickListener(null);
    layoutFloorPlanView = null;
    layoutPhotoGalleryView.setOnClickListener(null);
    layoutPhotoGalleryView = null;
    layoutFeedbackView.setOnClickListener(null);
    layoutFeedbackView = null;
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
  }
}
