// Stand-in for SimpleRecyclerView's section header provider: the header view for a section's first
// item, whether two neighbouring items share a section, stickiness and the gap above a header.
package com.jaychang.srv.decoration;

import android.view.View;

public abstract class SectionHeaderProviderAdapter<T> {

    public abstract View getSectionHeaderView(T item, int position);

    public abstract boolean isSameSection(T item, T nextItem);

    public abstract boolean isSticky();

    public abstract int getSectionHeaderMarginTop(T item, int position);
}
