/*
 * Gives a ViewPager its pages straight from the caller's fragment list. getItem returns the
 * fragment at the page index and getCount is the list size, so page order follows list order.
 */
package com.tormelor.screenrecorder.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the bottom navigation, in list order.
 */
public class NavigationViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public NavigationViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference, so this adapter reads whatever the caller's list holds at
        // each call.
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
