/*
 * A base for fragments that can tell the scrollable host whether their content scrolls vertically.
 */
package com.dorsalia.fragment;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public abstract class ScrollFragment extends BaseFragment implements CanScrollVerticallyDelegate {
}
