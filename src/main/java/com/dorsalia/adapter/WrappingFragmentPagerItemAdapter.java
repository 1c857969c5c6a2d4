package com.dorsalia.adapter;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

/**
 * The FragmentPagerItemAdapter for a WrappingViewPager: when another page becomes the current one,
 * the pager is laid out again so that it takes that page's height.
 */
public class WrappingFragmentPagerItemAdapter extends FragmentPagerItemAdapter {
    private Object currentPage;

    public WrappingFragmentPagerItemAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != currentPage) {
            currentPage = object;
            container.requestLayout();
        }
    }
}
