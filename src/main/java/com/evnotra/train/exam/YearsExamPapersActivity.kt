/*
 * Shows past exam papers in three tabs, one list fragment per nursing qualification level, and on
 * the first visit shows a one-off tip dialog. setUpUI inflates the layout, finds the tab and pager
 * views, then builds the pages, so initViews must run before initViewPager. A flag in
 * TrainCacheUtil records that the tip has been shown, so it does not appear again.
 */
package com.evnotra.train.exam

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.train.R
import com.evnotra.train.exam.fragment.YearsExamPapersListFragment
import com.evnotra.train.utils.TrainCacheUtil

/**
 *
 *  历史试卷
 *
 */

@Route(path = "/train/exam/YearsExamPapersActivity")
class YearsExamPapersActivity : BaseActivity() {
    private lateinit var rootView: View
    private val listFragment = ArrayList<Fragment>()
    private val pageTitles = ArrayList<String>()
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager

    override fun setUpUI(arg0: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_years_exam_papers, null)
        setContentView(rootView)
        title="真题试卷"
        initViews()
        initViewPager()
        initDialogMsg()
    }

    fun initViews() {
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)


    }


    /**
     * The fragments and titles are paired by index: the fragment created with argument "1" gets
     * the first title, and so on for all three.
     */
    fun initViewPager() {
        listFragment.clear()
        listFragment.add(
                YearsExamPapersListFragment.newInstance("1")
        )
        listFragment.add(
                YearsExamPapersListFragment.newInstance("2")
        )
        listFragment.add(
                YearsExamPapersListFragment.newInstance("3")
        )
        pageTitles.add("初级护士")
        pageTitles.add("初级护师")
        pageTitles.add("主管护师")
        val adapter = FragmentPagerBaseAdapter(
                supportFragmentManager, listFragment, pageTitles.toTypedArray()
        )
        viewPager.adapter = adapter
        // The offscreen limit equals the page count, so all three lists stay loaded and switching
        // tabs does not rebuild them.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
    }
    private fun initDialogMsg() {
        // The dialog appears only while the stored flag is false, and the flag is saved as true as
        // soon as the dialog is shown.
        if (!TrainCacheUtil.getIsFirstCheckExamPaper()) {
            val alertDialog = AlertDialog(this)
            alertDialog.setDisplayMsg(
                    "",
                    "\n真题练习过程中，错题将自动进入“错题集”，方便重点复习！",false
            )
            alertDialog.setNegative("取消") { alertDialog?.dismiss() }
            val btnNegative = alertDialog.getBtnNegative()
            // The negative button is hidden, so the positive button is the only way shown to close
            // the dialog.
            btnNegative.visibility = View.GONE
            alertDialog.setPositive( "知道了") { alertDialog?.dismiss() }
            alertDialog.show()
            TrainCacheUtil.saveIsFirstCheckExamPaper(true)
        }
    }
}
