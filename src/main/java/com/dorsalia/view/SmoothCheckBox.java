/*
 * Draws a check state as a circle and handles its own taps. A click calls setChecked with the
 * opposite value. setChecked stores the value, schedules a redraw and notifies the listener.
 * onDraw then picks a filled or an outlined style from the stored flag. A listener set after a
 * change does not hear about earlier changes.
 */
package com.dorsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round check box: a filled circle when checked, a ring when not. A tap toggles it, and every
 * change of state, by a tap or by setChecked, is reported to the listener.
 */
public class SmoothCheckBox extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private static final int COLOR = 0xFF465893;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ringWidth;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring width is 2 dp in pixels, fixed at construction. onDraw uses it both as the
        // stroke width and as the inset from the edge.
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        paint.setColor(COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again returns here, so the listener only hears about real
        // changes.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()));
        // The 22 dp default is used unless the parent's spec is exact, or is an upper bound
        // smaller than 22 dp.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is inset by one full ring width inside the smaller side. In a 44 px box with
        // a 4 px ring the radius is 18, so the 2 px outer half of the stroke ends at 20, within
        // the box.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
        paint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
