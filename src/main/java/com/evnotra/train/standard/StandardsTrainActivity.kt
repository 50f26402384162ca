/*
 * Hosts two tabs, a plan page and a record page, for standardized training, internship or further
 * study. setUpUI reads the launch extras into the public fields before it creates the fragments.
 * It then chooses the tab titles from trainBusiness and ties the ViewPager to the TabLayout.
 */
package com.evnotra.train.standard

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.train.R
import com.evnotra.train.standard.fragment.StandardsTrainPlanFragment
import com.evnotra.train.standard.fragment.StandardsTrainRecordFragment

/**
 * 我的规培（实习、进修）：计划与记录两页，两页的 fragment 从这里读取 trainBusiness、type、deptId、deptName
 */
class StandardsTrainActivity : BaseActivity() {

    /**
     * Each default applies when its extra is missing. trainBusiness "12" picks the internship
     * titles and "13" the further-study titles. Anything else, including the default "1", gets the
     * standardized training titles.
     */
    var trainBusiness = "1"
    var type = 0
    var deptId = 0L
    var deptName = ""

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_standards_train)
        trainBusiness = bundle.getString("trainBusiness", "1")
        type = bundle.getInt("type", 0)
        deptId = bundle.getLong("deptId", 0)
        deptName = bundle.getString("deptName", "") ?: ""
        val titles = when (trainBusiness) {
            "12" -> arrayOf("实习计划", "实习培训记录")
            "13" -> arrayOf("进修计划", "进修培训记录")
            else -> arrayOf("规培计划", "规培记录")
        }
        // A department name, when given, replaces the first tab title as the screen title.
        setTitle(if (deptName.isEmpty()) titles[0] else deptName)
        // The fragment order must match titles: index 0 is the plan fragment and index 1 the
        // record fragment.
        val fragments = arrayListOf<Fragment>(StandardsTrainPlanFragment.newInstance(), StandardsTrainRecordFragment.newInstance())
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = FragmentPagerBaseAdapter(supportFragmentManager, fragments, titles)
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(pager)
    }
}
