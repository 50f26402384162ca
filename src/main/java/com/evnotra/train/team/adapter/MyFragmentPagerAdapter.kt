/*
 * Serves a ViewPager from two lists read at the same index, so titles needs at least as many
 * entries as fragments. getPageTitle is asked again after notifyDataSetChanged, while fragments
 * already created are kept.
 */
package com.evnotra.train.team.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Tab pages with their titles; the title list may be rewritten and notifyDataSetChanged called to
 * show new counts.
 */
class MyFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
