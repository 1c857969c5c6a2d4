/*
 * Connects an AgendaInfoFragment to its inflated layout: each required view is looked up by id,
 * cast to its field's type and stored on the fragment, and the two clickable views get click
 * listeners that call openAttendance and onBannerClick. Those two views are also kept here so
 * unbind can remove their listeners. unbind may run only once; it clears the fragment's view
 * fields and drops all references.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.astuetz.PagerSlidingTabStrip;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

public class AgendaInfoFragment_ViewBinding implements Unbinder {
    private AgendaInfoFragment target;

    private View layoutAttendancesView;
    private View txtBannerActionView;

    @UiThread
    public AgendaInfoFragment_ViewBinding(final AgendaInfoFragment target, View source) {
        this.target = target;

        View view;
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
        target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
        // Looked up as a plain View first because the same object is kept for the listener and
        // then cast for the field; a missing id throws with this description.
        view = Utils.findRequiredView(source, R.id.LayoutAttendances, "field 'LayoutAttendances' and method 'openAttendance'");
        target.LayoutAttendances = Utils.castView(view, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
        layoutAttendancesView = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier click has
        // finished being handled, so a fast double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openAttendance();
            }
        });
        target.LayoutBanner = Utils.findRequiredViewAsType(source, R.id.LayoutBanner, "field 'LayoutBanner'", ViewGroup.class);
        target.txtBannerText = Utils.findRequiredViewAsType(source, R.id.txtBannerText, "field 'txtBannerText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txtBannerAction, "field 'txtBannerAction' and method 'onBannerClick'");
        target.txtBannerAction = Utils.castView(view, R.id.txtBannerAction, "field 'txtBannerAction'", TextView.class);
        txtBannerActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBannerClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AgendaInfoFragment target = this.target;
        // A second call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.viewPager = null;
        target.progressbar = null;
        target.txtEventName = null;
        target.LayoutAttendances = null;
        target.LayoutBanner = null;
        target.txtBannerText = null;
        target.txtBannerAction = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the fragment after unbind.
        layoutAttendancesView.setOnClickListener(null);
        layoutAttendancesView = null;
        txtBannerActionView.setOnClickListener(null);
        txtBannerActionView = null;
    }
}
