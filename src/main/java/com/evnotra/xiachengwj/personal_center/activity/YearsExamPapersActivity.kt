/*
 * Shows past exam papers in three tabs, one YearsExamPapersListFragment per level, paired with
 * TabLayout titles through FragmentPagerBaseAdapter. setUpUI builds the pager and then shows a
 * one-time hint about the wrong-answer collection, gated by a flag kept in CacheUtil.
 */
package com.evnotra.xiachengwj.personal_center.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.evnotra.core.base.BaseActivity
import com.evnotra.nurse.training.standard.fragment.YearsExamPapersListFragment
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter
import com.evnotra.xiachengwj.utils.CacheUtil
import kotlinx.android.synthetic.main.activity_years_exam_papers.*

/**
 * 年份试卷
 */
class YearsExamPapersActivity : BaseActivity() {

    private lateinit var rootView: View
    private val listFragment = ArrayList<Fragment>()
    private val pageTitles = ArrayList<String>()
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_years_exam_papers, null)
        setContentView(rootView)
        setTitle("真题试卷")
        initViews()
        initViewPager()
        initDialogMsg()
    }

    fun initViews() {
        tabLayout = findViewById(R.id.tab_layout) as TabLayout
        viewPager = findViewById(R.id.view_pager) as ViewPager
    }


    fun initViewPager() {
        listFragment.clear()
        // The argument strings "1" to "3" line up by position with the three titles added below,
        // so the two lists must stay in the same order.
        listFragment.add(YearsExamPapersListFragment.newInstance("1"))
        listFragment.add(YearsExamPapersListFragment.newInstance("2"))
        listFragment.add(YearsExamPapersListFragment.newInstance("3"))
        pageTitles.add("初级护士")
        pageTitles.add("初级护师")
        pageTitles.add("主管护师")

        val adapter = FragmentPagerBaseAdapter(supportFragmentManager,
                listFragment, pageTitles.toTypedArray())
        view_pager.adapter = adapter//viewpager加载adapter
        // With three pages the limit is 3, so every tab's fragment stays created while swiping
        // instead of being rebuilt.
        view_pager.offscreenPageLimit = adapter.count
        tab_layout.setupWithViewPager(view_pager)//关联ViewPager
    }

    /**
     * 提示错题集合
     */
    private fun initDialogMsg() {
        // The flag is saved right after show, not on dismiss, so the hint appears once even if the
        // activity closes while it is open.
        if (!CacheUtil.getIsFirstCheckExamPaper()) {
            val alertDialog = AlertDialog(this)
            alertDialog.setDisplayMsg("", "\n真题练习过程中，错题将自动进入“错题集”，" +
                    "方便重点复习！", false)
            alertDialog.setNegative("取消", View.OnClickListener {
                alertDialog.dismiss()
            })
            // Hiding the negative button leaves only the confirm button; both listeners just
            // dismiss the dialog.
            alertDialog.btnNegative.visibility = View.GONE
            alertDialog.setPositive("知道了", View.OnClickListener {
                alertDialog.dismiss()
            })
            alertDialog.show()
            //保存首次标志
            CacheUtil.saveIsFirstCheckExamPaper(true)
        }
    }
}
