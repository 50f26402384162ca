/*
 * Shows the details of one training assessment plan, chosen by the trainPlanId bundle value, with
 * a pull-to-refresh header above two tabs: plans still to complete and plans completed. setUpUI
 * inflates the layout, sets up pull-to-refresh and sends the detail request. The response fills
 * the header views. The first successful response builds the ViewPager; later ones only rewrite
 * the tab counts. Each onResume starts an automatic refresh, which reloads both tab fragments and,
 * except on the very first run, the detail. planRespDTO, pagerAdapter and the two fragment fields
 * are state shared by these callbacks.
 */
package com.evnotra.train.exam

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.TextView
import android.support.v4.view.ViewPager

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppTeachingPlanRespDTO
import com.evnotra.nurse.ui.ScrollableFragment.ScrollAbleFragment
import com.evnotra.nurse.ui.ScrollableFragment.ScrollableLayout
import com.evnotra.nurse.ui.view.StretchyTextView
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.exam.fragment.TrainExamPlanedFragment
import com.evnotra.train.exam.fragment.TrainExamPlaningFragment
import com.evnotra.train.team.adapter.MyFragmentPagerAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 *
 *  培训考核
 *
 */


class TrainExamPlanDetailActivity : BaseActivity() {
    private var tabLayout: TabLayout? = null
    private var rootView: View? = null
    /**
     * Plan id read once in setUpUI; it stays 0 when the bundle has no trainPlanId, and both the
     * detail request and the fragments use it.
     */
    private var trainPlanId: Long = 0
    private var planRespDTO: AppTeachingPlanRespDTO? = null
    private var mScrollLayout: ScrollableLayout? = null
    private var trainPlaningFragment: TrainExamPlaningFragment? = null
    private var trainPlanedFragment: TrainExamPlanedFragment? = null
    private var pagerAdapter: MyFragmentPagerAdapter? = null
    private val titleList = ArrayList<String>()
    /**
     * Starts true so the first refresh run skips getDetailData, because setUpUI has already sent
     * that request; every later refresh reloads the detail.
     */
    internal var isFiristSetData = true

    override fun setUpUI(arg0: Bundle?) {

        rootView = layoutInflater.inflate(R.layout.train_activity_train_exam_plan_detail, null)
        setContentView(rootView)
        title = "考核计划详情"
        mScrollLayout = rootView!!.findViewById<View>(R.id.scrollableLayout) as ScrollableLayout
        tabLayout = rootView!!.findViewById<View>(R.id.tab_layout) as TabLayout
        setupPullToRefresh(rootView!!)
        trainPlanId = bundle.getLong("trainPlanId", 0)
        initDetailData()
    }

    private fun initDetailData() {
        getDetailData()
    }

    /**
     * Runs only once, from the first successful detail response while pagerAdapter is still null;
     * later responses go through notifyData instead.
     */
    private fun initFragmentPager() {
        val fragmentList = ArrayList<ScrollAbleFragment>()
        if (trainPlaningFragment == null)
            // Fragments are created only when their field is null, so both refresh paths keep
            // calling the same instances.
            trainPlaningFragment = TrainExamPlaningFragment().newInstance(trainPlanId)
        if (trainPlanedFragment == null)
            trainPlanedFragment = TrainExamPlanedFragment().newInstance(trainPlanId)
        fragmentList.add(trainPlaningFragment!!)
        fragmentList.add(trainPlanedFragment!!)
        titleList.clear()
        // Tab titles carry the counts from the response, for example an unfinished count of 3
        // gives the title 待完成计划(3).
        titleList.add("待完成计划(" + planRespDTO?.getUnfinishScheduleNum() + ")")
        titleList.add("已完成计划(" + planRespDTO?.getFinishScheduleNum() + ")")
        pagerAdapter = MyFragmentPagerAdapter(
                supportFragmentManager,
                fragmentList,
                titleList
        )
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = pagerAdapter
        // The first tab's fragment becomes the scroll container and the selected page replaces
        // it; mScrollLayout.canPtr() consults it when deciding whether a pull may start.
        mScrollLayout?.helper?.setCurrentScrollableContainer(fragmentList[0])
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mScrollLayout?.helper?.setCurrentScrollableContainer(fragmentList[position])
            }
        })
        // Builds the tabs from the adapter's page titles and keeps tab selection and paging in
        // step.
        tabLayout!!.setupWithViewPager(findViewById(R.id.viewpager))
    }

    private fun setupPullToRefresh(layout: View) {

        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setLastUpdateTimeRelateObject(
                this
        )
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setPtrHandler(object :
                PtrHandler {
            // A pull can start only when the scrollable layout says its content allows it.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return mScrollLayout!!.canPtr()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The reload waits 1000 ms after the refresh begins, so the header animation shows
                // before the requests go out.
                findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).postDelayed(
                        object :
                                Runnable {
                            override fun run() {
                                if (isFiristSetData) {
                                    isFiristSetData = false
                                } else
                                    getDetailData()
                                // Both fragments reload page 1. Before the first detail response
                                // has built the pager, both fields are still null and these calls
                                // do nothing.
                                trainPlaningFragment?.getPlanData(1)
                                trainPlanedFragment?.getRecordData(1)
                            }
                        }, 1000
                )
            }
        })
        // Resistance 1.7 slows the drag, and the refresh fires once the pull reaches 1.2 times the
        // header height.
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setResistance(1.7f)
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setRatioOfHeaderHeightToRefresh(1.2f)
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setDurationToClose(200)
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setDurationToCloseHeader(1000)
        // With pull-to-refresh off, the refresh starts when the user releases past the threshold,
        // not while still pulling; the header stays visible during the refresh.
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setPullToRefresh(false)
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).setKeepHeaderWhenRefresh(true)

    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen, including the first, triggers a refresh 100 ms later, after
        // the layout has had time to attach.
        findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).postDelayed(object : Runnable {
            override fun run() {
                findViewById<PtrClassicFrameLayout>(R.id.rotate_header_web_view_frame).autoRefresh()
            }
        }, 100)
    }

    /**
     * Looks the view up again on each access instead of caching it.
     */
    val ptrClassicFrameLayout: PtrClassicFrameLayout?
        get() = findViewById(R.id.rotate_header_web_view_frame)

    /**
     * 获取头部视图
     */
    fun getDetailData() {
        // Asks for the plan detail with the current user's account and hospital ids and the plan
        // id. onSucceed parses and shows the result. A business error or a network failure only
        // shows a toast and leaves the current views unchanged.
        var params: MutableMap<String, String> = HashMap()
        params.put("accountId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("planId", trainPlanId.toString())
        HttpUtil.sendGetRequest(
                this,
                TrainApiUrls.GET_APP_TRAIN_PLAN_DETAIL,
                params,
                false,
                object : HttpStringCallback<String>() {

                    override fun onSucceed(result: BaseResult) {
                        if (result.isSuccess) {
                            planRespDTO = result.toObject(AppTeachingPlanRespDTO::class.java)
                            setViewData(planRespDTO)
                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    override fun onFailed(exception: HttpException, msg: String) {
                        showToast(msg)
                    }
                }
        )
    }

    private fun setViewData(planRespDTO: AppTeachingPlanRespDTO?) {
        findViewById<TextView>(R.id.tv_plan_title).text = planRespDTO?.getPlanTitle()
        findViewById<TextView>(R.id.tv_plan_time).text = planRespDTO?.getYear().toString()
        // Level codes 1, 2 and 3 each map to a fixed label; any other level, or a null plan, hides
        // the level view.
        if (planRespDTO != null && planRespDTO.getLevel() == 1) {
            findViewById<TextView>(R.id.tv_plan_level).text = "科级"
        } else if (planRespDTO != null && planRespDTO.getLevel() == 2) {
            findViewById<TextView>(R.id.tv_plan_level).text = "院级"
        } else if (planRespDTO != null && planRespDTO.getLevel() == 3) {
            findViewById<TextView>(R.id.tv_plan_level).text = "病区"
        } else {
            findViewById<TextView>(R.id.tv_plan_level).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_plan_people).text = planRespDTO?.getPublisher()
        if (StringUtils.isEmptyTrim(planRespDTO!!.getPlanContent())) {
            findViewById<StretchyTextView>(R.id.tv_plan_introduce).setContent("暂无简介")
        } else {
            findViewById<StretchyTextView>(R.id.tv_plan_introduce).setContent(
                    planRespDTO?.getPlanContent()
            )
        }
        // The first response builds the pager; later responses only refresh the tab titles.
        if (pagerAdapter == null) {
            initFragmentPager()
        } else
            notifyData()

    }

    /**
     * Rebuilds the two tab titles from the latest counts. For the tabs to change, the adapter must
     * read its titles from this same list and not a copy.
     */
    private fun notifyData() {
        titleList.clear()
        titleList.add("待完成计划(" + planRespDTO?.getUnfinishScheduleNum() + ")")
        titleList.add("已完成计划(" + planRespDTO?.getFinishScheduleNum() + ")")
        if (pagerAdapter != null) {
            pagerAdapter!!.notifyDataSetChanged()
        }
    }
}
