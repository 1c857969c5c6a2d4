/*
 * Looks up the views of an EventSessionActivity layout from a root view, stores them in the
 * activity's fields and attaches debounced click listeners that call the activity's onBookmark,
 * onOpenComment and onBack handlers. The constructor does all lookups and wiring in one pass.
 * unbind later nulls the same fields and detaches each listener through the View references kept
 * in this object. Four views share onOpenComment. Two views, btnBack and viewAddComment, are held
 * only for their listeners and never written into the activity.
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
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

import me.relex.circleindicator.CircleIndicator;

import xyz.santeri.wvp.WrappingViewPager;

public class EventSessionActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  private EventSessionActivity target;

  /**
   * Every view that received a click listener is kept in one of these fields, so unbind can remove
   * each listener even where the activity has no field for the view.
   */
  private View btnBookmarkView;
  private View LayoutAddCommentView;
  private View txtReadAllCommentView;
  private View btnSeeAllCommentView;
  private View btnBackView;
  private View viewAddCommentView;

  @UiThread
  public EventSessionActivity_ViewBinding(EventSessionActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventSessionActivity_ViewBinding(final EventSessionActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source or the view has the wrong
    // type. The quoted description only names the member in that exception's message.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    // Found first as a plain View because it serves both the btnBookmark field and the onBookmark
    // listener. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.btnBookmark, "field 'btnBookmark' and method 'onBookmark'");
    target.btnBookmark = Utils.castView(view, R.id.btnBookmark, "field 'btnBookmark'", ImageView.class);
    btnBookmarkView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap runs onBookmark once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmark();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    target.imgEmptyState = Utils.findRequiredViewAsType(source, R.id.imgEmptyState, "field 'imgEmptyState'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtVenue = Utils.findRequiredViewAsType(source, R.id.txtVenue, "field 'txtVenue'", TextView.class);
    target.txtVenueDesc = Utils.findRequiredViewAsType(source, R.id.txtVenueDesc, "field 'txtVenueDesc'", TextView.class);
    target.imgBackSend = Utils.findRequiredViewAsType(source, R.id.imgBackSend, "field 'imgBackSend'", ImageView.class);
    // LayoutAddComment, txtReadAllComment, btnSeeAllComment and viewAddComment all end in the same
    // onOpenComment call.
    view = Utils.findRequiredView(source, R.id.LayoutAddComment, "field 'LayoutAddComment' and method 'onOpenComment'");
    target.LayoutAddComment = Utils.castView(view, R.id.LayoutAddComment, "field 'LayoutAddComment'", ViewGroup.class);
    LayoutAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReadAllComment, "field 'txtReadAllComment' and method 'onOpenComment'");
    target.txtReadAllComment = Utils.castView(view, R.id.txtReadAllComment, "field 'txtReadAllComment'", TextView.class);
    txtReadAllCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeeAllComment, "field 'btnSeeAllComment' and method 'onOpenComment'");
    target.btnSeeAllComment = Utils.castView(view, R.id.btnSeeAllComment, "field 'btnSeeAllComment'", Button.class);
    btnSeeAllCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", WrappingViewPager.class);
    // Only a listener is attached here. The activity has no btnBack field, so this view stays
    // reachable only through btnBackView.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewAddComment, "method 'onOpenComment'");
    viewAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeat call throws even if a later step here
    // has failed.
    this.target = null;

    // After this, any activity code that reads these fields gets null.
    target.txtToolbarTitle = null;
    target.btnBookmark = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.imgEmptyState = null;
    target.txtTitle = null;
    target.txtTime = null;
    target.txtVenue = null;
    target.txtVenueDesc = null;
    target.imgBackSend = null;
    target.LayoutAddComment = null;
    target.txtReadAllComment = null;
    target.btnSeeAllComment = null;
    target.indicator = null;
    target.viewPager = null;

    // Removing the listeners stops the views from holding anonymous objects that reference the
    // activity.
    btnBookmarkView.setOnClickListener(null);
    btnBookmarkView = null;
    LayoutAddCommentView.setOnClickListener(null);
    LayoutAddCommentView = null;
    txtReadAllCommentView.setOnClickListener(null);
    txtReadAllCommentView = null;
    btnSeeAllCommentView.setOnClickListener(null);
    btnSeeAllCommentView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    viewAddCommentView.setOnClickListener(null);
    viewAddCommentView = null;
  }
}
