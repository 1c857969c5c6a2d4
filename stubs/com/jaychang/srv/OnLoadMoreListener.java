// Stand-in for SimpleRecyclerView's load-more callback, called when the user scrolls near the end.
package com.jaychang.srv;

public interface OnLoadMoreListener {

    void onLoadMore(SimpleRecyclerView simpleRecyclerView);
}
