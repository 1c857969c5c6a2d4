package com.dorsalia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorsalia.fragment.ScrollFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their titles, added by the caller. After clear() and new pages, the
 * pager shows the new fragments.
 */
public class FragmentPagerItemAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentPagerItemAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void clear() {
        fragments.clear();
        titles.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    /**
     * Whether the page at position can scroll further in direction; false for a page that does not
     * scroll.
     */
    public boolean canScrollVertically(int position, int direction) {
        if (position < 0 || position >= fragments.size()) return false;
        Fragment fragment = fragments.get(position);
        return fragment instanceof ScrollFragment && ((ScrollFragment) fragment).canScrollVertically(direction);
    }
}
