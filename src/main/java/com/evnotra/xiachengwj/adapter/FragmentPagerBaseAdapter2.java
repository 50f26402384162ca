/*
 * Feeds a fixed list of fragments to a ViewPager, with one page for each fragment. Each page title
 * is read from a parallel list at the same position.
 */
package com.evnotra.xiachengwj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerBaseAdapter2 extends FragmentPagerAdapter {

	List<Fragment> allFragments = new ArrayList<Fragment>();
	List<String> titleName = new ArrayList<String>();

	public FragmentPagerBaseAdapter2(FragmentManager fm,
			List<Fragment> allFragment, List<String> titleName) {
		super(fm);
		allFragments = allFragment;
		this.titleName = titleName;
	}

	@Override
	public Fragment getItem(int position) {
		return allFragments.get(position);
	}

	@Override
	public int getCount() {
		return allFragments.size();
	}


	@Override
	public CharSequence getPageTitle(int position) {
		// titleName must hold an entry for every fragment position, or this get fails with an
		// index error.
		return titleName.get(position);
	}

}
