/*
 * Shows a hospital's standard training courses as swipeable pages, each backed by an
 * STHsptCourseListFragment. When isOther is set, it builds one untitled-tab page keyed by otherKey
 * without any request. Otherwise getTabData fetches the course types for the bundle id, and
 * initViewPager makes one page per type, titled by its name. onStart registers the empty-state tip
 * and picture used by the @NoData handling.
 */
package com.evnotra.train.standard

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.os.Bundle

import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.STCourseTypeVO
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.standard.fragment.STHsptCourseListFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import org.xutils.common.Callback

import java.util.ArrayList
import java.util.HashMap

/**
 * 医院的标准培训课程列表
 */
@NoData
class STHsptClassActivity : BaseActivity() {
    /**
     * Holds the handle returned by the course-type request.
     */
    private var cancelable: Callback.Cancelable? = null
    /**
     * Course types from the server, in reply order, which sets the tab order.
     */
    private val listIdName = ArrayList<STCourseTypeVO>()
    private val pageTitles = ArrayList<String>()
    private val listFragment = ArrayList<Fragment>()

    private lateinit var rootView: View
    private var id: Long = 0
    private var otherKey: String? = null
    private var isOther: Boolean = false

    override fun setUpUI(savedInstanceState: Bundle?) {
        // 利用Layout充气，转换成view
        rootView = layoutInflater.inflate(R.layout.train_activity_sthspt_class, null)

        // 设置当前activity的内容为新的转换后的view
        setContentView(rootView)

        // The screen title comes from "hsptName", or "医院名" when that key is absent.
        title = bundle.getString("hsptName", "医院名")

        id = bundle.getLong("id", 0)
        isOther = bundle.getBoolean("isOther", false)
        otherKey = bundle.getString("otherKey", "")

        // The "other" mode needs no server data, so it goes straight to building its single page.
        if (isOther) {
            initViewPager()
        } else {
            getTabData()
        }
    }

    // 注解未发现 数据 情况下的填充情况
    override fun onStart() {
        // onStart runs each time the activity becomes visible, so the empty-state settings are
        // injected again each time.
        super.onStart()
        val noDataVO = NoDataVO()
        noDataVO.tips = R.string.empty_render_tips_00
        noDataVO.drawable = R.drawable.empty_render_07
        AnnotationScanner.injectWithNoDataVO(this, noDataVO)
    }


    private fun getTabData() {
        showLoading2("")

        val params = HashMap<String, String>()
        params["expertId"] = id.toString()

        cancelable = HttpUtil.sendGetRequest(this,
                TrainApiUrls.ST_COURSE_TYPE, params, false,
                object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        // The list is cleared before isSuccess is checked. A non-success reply
                        // therefore empties it, but the pages are not rebuilt.
                        listIdName.clear()
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            // The types are read from the reply's "children" array.
                            val arr: List<STCourseTypeVO> = result.toArray(STCourseTypeVO::class.java, "children")
                            listIdName.addAll(arr)
                            initViewPager()
                        } else showToast(result.errMsg)
                    }

                    // A failed request only closes the dialog, so no pages are built.
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                    }
                })
    }

    private fun initViewPager() {
        // Both lists are cleared first, so calling this again replaces the pages instead of adding
        // more.
        listFragment.clear()
        pageTitles.clear()
        if (isOther) {
            (findViewById<View>(R.id.tab_layout) as TabLayout).visibility = View.GONE
            listFragment.add(STHsptCourseListFragment.newInstance(isOther, id, otherKey!!))
            pageTitles.add("其他")
        } else {
            for (i in listIdName.indices) {
                // Each fragment receives its type's code, and its title is added at the same index
                // so titles and pages stay paired.
                listFragment.add(STHsptCourseListFragment.newInstance(isOther, id, listIdName[i].code))
                pageTitles.add(listIdName[i].name)
            }
        }

        // The offscreen limit below equals the page count, so every page stays in memory once the
        // pager is set up.
        val fragmentPagerAdapter = FragmentPagerBaseAdapter(supportFragmentManager, listFragment, pageTitles.toTypedArray())

        (findViewById<View>(R.id.view_pager) as ViewPager).adapter = fragmentPagerAdapter
        (findViewById<View>(R.id.view_pager) as ViewPager).offscreenPageLimit = fragmentPagerAdapter.count

        (findViewById<View>(R.id.tab_layout) as TabLayout).setupWithViewPager(findViewById(R.id.view_pager))
    }

}
