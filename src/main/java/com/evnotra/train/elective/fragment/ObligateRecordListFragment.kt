/*
 * Builds four ObligateRecordFragment pages with string arguments and shows them in a ViewPager
 * with tabs, inflating the same obligate plan layout that ObligatePlanListFragment uses.
 */
package com.evnotra.train.elective.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.train.R
import com.evnotra.train.obligate.fragment.ObligateRecordFragment
import kotlinx.android.synthetic.main.train_fragment_obligate_plan_list.*

class ObligateRecordListFragment : BaseFragment() {

    private val listFragment = ArrayList<Fragment>()
    private val pageTitles = ArrayList<String>()

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.train_fragment_obligate_plan_list, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        listFragment.clear()
        // The argument order is 0, 2, 1, 3, and each page lines up with the title at the same
        // index below.
        listFragment.add(ObligateRecordFragment.newInstance("0"))
        listFragment.add(ObligateRecordFragment.newInstance("2"))
        listFragment.add(ObligateRecordFragment.newInstance("1"))
        listFragment.add(ObligateRecordFragment.newInstance("3"))

        pageTitles.add("全部")
        pageTitles.add("院级")
        pageTitles.add("科级")
        pageTitles.add("病区")

        // One adapter instance serves both the pager and, through setupWithViewPager, the tabs, so
        // the page count and the tab labels come from a single source.
        val pageAdapter = FragmentPagerBaseAdapter(childFragmentManager, listFragment, pageTitles.toTypedArray())
        viewpager.run {
            adapter = pageAdapter
            offscreenPageLimit = pageAdapter.count
        }
        tab_layout.run {
            setupWithViewPager(viewpager)
        }
    }
}
