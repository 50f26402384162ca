/*
 * Pager adapter over a caller-supplied list of fragments and an optional array of page titles. The
 * list is stored by reference, so getCount and getItem reflect whatever the list holds at each
 * call.
 */
package com.evnotra.core.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     category : 基类,它内部的集合和页面标题的数组用于Fragment页面和页面标题
 * </pre>
 */

public class FragmentPagerBaseAdapter extends FragmentPagerAdapter {

    private List<Fragment> allFragments = new ArrayList<Fragment>();
    private String[] titles;

    public FragmentPagerBaseAdapter(FragmentManager fm, List<Fragment> allFragments) {
        super(fm);
        this.allFragments = allFragments;
    }

    public FragmentPagerBaseAdapter(FragmentManager fm, List<Fragment> allFragments, String[] titles) {
        super(fm);
        this.allFragments = allFragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return allFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs the three-argument constructor, and titles must have an entry for every position.
        return titles[position];
    }

    @Override
    public int getCount() {
        return allFragments.size();
    }


}
