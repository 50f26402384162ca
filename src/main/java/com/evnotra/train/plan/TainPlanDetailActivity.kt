/*
 * Shows one training plan's details: getDetailData requests the plan with the cached account and
 * hospital ids, setViewData fills the header views, and the first response also builds a two-tab
 * pager of pending and finished schedule fragments whose tab titles carry counts. Every successful
 * response then (re)wires pull-to-refresh and asks both fragments for their first page. onResume
 * triggers an automatic refresh, whose handler reloads the fragments and, from the second refresh
 * on, the plan detail too. The isFiristSetData flag, changed only by the refresh handler, decides
 * both whether setViewData builds the pager or only retitles it, and whether a refresh refetches
 * detail.
 */
package com.evnotra.train.plan

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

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
import com.evnotra.train.plan.fragment.TrainPlanedFragment
import com.evnotra.train.plan.fragment.TrainPlaningFragment
import com.evnotra.train.team.adapter.MyFragmentPagerAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 培训计划详情
 */
class TainPlanDetailActivity : BaseActivity() {
    /**
     * Created once and reused, so tab rebuilds and refreshes call into the same fragment
     * instances.
     */
    private var trainPlaningFragment: TrainPlaningFragment? = null
    private var trainPlanedFragment: TrainPlanedFragment? = null
    private var trainPlanId: Long = 0
    private var rootView: View? = null
    var mScrollLayout: ScrollableLayout? = null
    private var pagerAdapter: MyFragmentPagerAdapter? = null
    private var tabLayout: TabLayout? = null
    private var planRespDTO: AppTeachingPlanRespDTO? = null
    /**
     * Stays true until the first refresh callback runs; while true, setViewData builds the pager
     * instead of retitling it, and that refresh skips refetching detail.
     */
    private var isFiristSetData = true

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_train_plan_detail, null)
        setContentView(rootView)
        title = "培训计划详情"
        mScrollLayout = rootView!!.findViewById(R.id.scrollableLayout) as ScrollableLayout
        tabLayout = rootView!!.findViewById(R.id.tab_layout) as TabLayout
        // Falls back to 0 when the extra is missing; the same id goes to the detail request and
        // both fragments.
        trainPlanId = bundle.getLong("trainPlanId", 0)
        initDetailData()
    }

    private fun initDetailData() {
        getDetailData()
    }

    private fun initFragmentPager() {
        val fragmentList = ArrayList<ScrollAbleFragment>()
        // The null checks keep an existing fragment instead of replacing it.
        if (trainPlaningFragment == null) {
            trainPlaningFragment = TrainPlaningFragment().newInstance(trainPlanId)
        }
        if (trainPlanedFragment == null) {
            trainPlanedFragment = TrainPlanedFragment().newInstance(trainPlanId)
        }
        fragmentList.add(trainPlaningFragment!!)
        fragmentList.add(trainPlanedFragment!!)
        // titleList is the same list handed to the adapter, so notifyData can later rewrite these
        // titles in place.
        titleList.clear()
        // Nullable values are concatenated as text, e.g. unfinishScheduleNum 3 gives "待完成计划(3)",
        // and a null count shows "null".
        titleList.add("待完成计划(" + planRespDTO?.unfinishScheduleNum + ")")
        titleList.add("已完成计划(" + planRespDTO?.finishScheduleNum + ")")
        pagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList, titleList)
        val viewPager = findViewById(R.id.viewpager) as ViewPager
        viewPager.adapter = pagerAdapter
        // The first tab is registered as the scroll container, matching the pager's initial page;
        // the selected page replaces it.
        mScrollLayout?.helper?.setCurrentScrollableContainer(fragmentList[0])
        // Keeps the scroll container pointed at the fragment on the selected page, so scroll
        // handling follows the visible tab.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mScrollLayout?.helper?.setCurrentScrollableContainer(fragmentList[position])
            }
        })
        tabLayout!!.setupWithViewPager(viewPager)
    }

    /**
     * Runs after every successful detail response, so each time both fragments reload page 1 and
     * the refresh handler and frame settings are set again.
     */
    private fun setupPullToRefresh(localView: View) {
        trainPlaningFragment?.getPlanData(1)
        trainPlanedFragment?.getRecordData(1)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setLastUpdateTimeRelateObject(this)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull only starts a refresh when the scroll layout reports that it allows one.
                return mScrollLayout!!.canPtr()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).postDelayed({
                    // The first refresh clears the flag without refetching detail; later ones call
                    // getDetailData, whose success path comes back here and re-registers this
                    // handler.
                    if (isFiristSetData) {
                        isFiristSetData = false
                    } else {
                        getDetailData()
                    }
                    // Both lists restart from page 1 on every refresh.
                    trainPlaningFragment?.getPlanData(1)
                    trainPlanedFragment?.getRecordData(1)
                }, 1000)
            }
        })
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setResistance(1.7f)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setRatioOfHeaderHeightToRefresh(1.2f)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setDurationToClose(200)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setDurationToCloseHeader(1000)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setPullToRefresh(false)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setKeepHeaderWhenRefresh(true)

    }

    /**
     * Every resume, including the first, schedules autoRefresh 100 ms later, so returning to the
     * screen reloads the lists.
     */
    override fun onResume() {
        super.onResume()
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).postDelayed({ (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).autoRefresh() }, 100)
    }

    /**
     * Looks the frame up on each access rather than caching it.
     */
    val ptrClassicFrameLayout: PtrClassicFrameLayout
        get() = (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout)

    /**
     * 获取计划详情
     */
    fun getDetailData() {
        // The plan is identified by the current user, hospital and trainPlanId, all sent as
        // strings.
        val params = HashMap<String, String>()
        params.put("accountId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("planId", trainPlanId.toString())
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_APP_TRAIN_PLAN_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    planRespDTO = result.toObject(AppTeachingPlanRespDTO::class.java)
                    setViewData(planRespDTO)
                    // Pull-to-refresh is set up only after a successful response; on an error
                    // result or a network failure only a toast is shown.
                    setupPullToRefresh(rootView!!)
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
                showToast(msg)
            }
        })
    }

    private fun setViewData(planRespDTO: AppTeachingPlanRespDTO?) {
        (findViewById(R.id.tv_plan_title) as TextView).text = planRespDTO?.planTitle
        (findViewById(R.id.tv_plan_time) as TextView).text = planRespDTO?.year.toString()

        // Level codes map 1 to 科级, 2 to 院级 and 3 to 病区; any other value, or a null plan, hides the
        // level view.
        if (planRespDTO?.level == 1) {
            (findViewById(R.id.tv_plan_level) as TextView).text = "科级"
        } else if (planRespDTO?.level == 2) {
            (findViewById(R.id.tv_plan_level) as TextView).text = "院级"
        } else if (planRespDTO?.level == 3) {
            (findViewById(R.id.tv_plan_level) as TextView).text = "病区"
        } else {
            (findViewById(R.id.tv_plan_level) as TextView).visibility = View.GONE
        }

        (findViewById(R.id.tv_plan_people) as TextView).text = planRespDTO?.publisher
        // Null, empty or whitespace-only content shows the 暂无简介 placeholder instead.
        if (StringUtils.isEmptyTrim(planRespDTO!!.planContent)) {
            (findViewById(R.id.tv_plan_introduce) as StretchyTextView).setContent("暂无简介")
        } else {
            (findViewById(R.id.tv_plan_introduce) as StretchyTextView).setContent(planRespDTO.planContent)
        }
        // The first data set builds the pager; later ones only update the tab counts.
        if (isFiristSetData) {
            initFragmentPager()
        } else {
            notifyData()
        }
    }

    /**
     * Rewrites the titles in the list the adapter already holds, then notifies it; the fragments
     * themselves are not replaced.
     */
    private fun notifyData() {
        titleList.clear()
        titleList.add("待完成计划(" + planRespDTO?.unfinishScheduleNum + ")")
        titleList.add("已完成计划(" + planRespDTO?.finishScheduleNum + ")")

        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Shared between initFragmentPager, notifyData and the pager adapter; it always holds the two
     * tab titles in pager order.
     */
    private val titleList = ArrayList<String>()
}
