/*
 * A ViewPager whose touch swiping is off until setCanSwipe(true). While it is off, both touch
 * handlers return false without calling the pager, so the pager neither intercepts nor consumes
 * touches and its children still receive them.
 */
package com.dorsalia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {
    private boolean isCanSwipe = false;
    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSwipe(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (isCanSwipe) ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (isCanSwipe) ? super.onTouchEvent(ev) : false;
    }
}
