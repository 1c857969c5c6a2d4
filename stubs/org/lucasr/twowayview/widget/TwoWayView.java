// Stand-in for TwoWayView: a RecyclerView laid out by a SpannableGridLayoutManager of
// android:numColumns columns (4 when not given: the gallery's span patterns fill 4 columns).
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TwoWayView extends RecyclerView {

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        setLayoutManager(new SpannableGridLayoutManager(a.getInt(0, 4)));
        a.recycle();
    }
}
