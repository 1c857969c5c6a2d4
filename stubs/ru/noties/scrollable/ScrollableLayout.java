// Stand-in for Scrollable's ScrollableLayout: its children are stacked top to bottom; the first is a
// header that a drag scrolls away before the content scrolls, and that a downward drag brings back
// once the delegate says the content cannot scroll further up. The last child is the content, sized
// to fill what the children between (e.g. tabs, which stay) leave of the layout's height.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike Scrollable's layout, this one reads none of its scrollable_ attributes. The most it can
 * scroll is always the first child's measured height, and it offers no listener for scroll
 * changes.
 */
public class ScrollableLayout extends FrameLayout {

    private final int touchSlop;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private float downX, lastY;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    private int maxScroll() {
        View header = getChildAt(0);
        return getChildCount() > 1 && header.getVisibility() != GONE ? header.getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int fixed = getPaddingTop() + getPaddingBottom();
        int last = getChildCount() - 1;
        for (int i = 0; i < last; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (i > 0) fixed += child.getMeasuredHeight();
        }
        if (last >= 0) {
            getChildAt(last).measure(childWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - fixed), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        scrollTo(0, Math.min(getScrollY(), maxScroll()));
    }

    /** Finger moving up (dy < 0) hides the header first; moving down shows it once the content is at its top. */
    private boolean takesDrag(float dy) {
        if (dy < 0) return getScrollY() < maxScroll();
        return getScrollY() > 0 && (canScrollVerticallyDelegate == null || !canScrollVerticallyDelegate.canScrollVertically(-1));
    }

    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - lastY;
        if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX) && takesDrag(dy)) {
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!startDrag(ev)) return true;
                int scroll = getScrollY() + (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(scroll, maxScroll())));
                return true;
            // A lifted finger stops the header where it is. Scrollable's own layout would fling it
            // on with the finger's velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
