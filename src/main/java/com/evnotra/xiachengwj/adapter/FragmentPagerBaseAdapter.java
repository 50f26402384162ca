/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, and the page count
 * equals the list size. Page titles come from an optional array. The two-argument constructor
 * leaves titles null, so it suits only pagers that never ask for a title.
 */
package com.evnotra.xiachengwj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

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
		// Titles are matched to fragments by position, so the array needs an entry for every
		// fragment index.
		return titles[position];
	}

	@Override
	public int getCount() {
		return allFragments.size();
	}

}
