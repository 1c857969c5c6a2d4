// Stand-in for SimpleRecyclerView's Updatable: what a cell tells about a new item for the same row.
package com.jaychang.srv;

public interface Updatable<T> {

    boolean areContentsTheSame(T newItem);

    Object getChangePayload(T newItem);
}
