// Stand-in for Scrollable's delegate: tells whether the content can still scroll in a direction
// (negative: towards its top).
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
