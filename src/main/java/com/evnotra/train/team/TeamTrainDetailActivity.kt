/*
 * Shows one training group's detail screen. A header shows the title, manager, member count, cover
 * image and introduction, and below it a two-page pager holds the group's study plan and study
 * records. setUpUI reads the group id before it builds the pager, because both fragments are
 * created with that id, and then requests the header data. A pull-to-refresh frame wraps the
 * content, and a refresh reloads page 1 of both fragments. onResume starts that refresh on its
 * own, so every return to the screen reloads the lists, while the header is requested only from
 * setUpUI.
 */
package com.evnotra.train.team

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.GroupInfoRespDTO
import com.evnotra.nurse.ui.ScrollableFragment.ScrollableHelper
import com.evnotra.nurse.ui.ScrollableFragment.ScrollableLayout
import com.evnotra.nurse.ui.view.StretchyTextView
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.team.adapter.MyFragmentPagerAdapter
import com.evnotra.train.team.fragment.TeamTrainPlanFragment
import com.evnotra.train.team.fragment.TeamTrainRecordFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 描述：培训小组详情界面
 */
class TeamTrainDetailActivity : BaseActivity() {

    /**
     * Holds the last detail response; it is written only in the success branch of getDetailData.
     */
    private var groupInfoRespDTO: GroupInfoRespDTO? = null
    private lateinit var rootView: View
    /**
     * Kept as fields because the refresh handler calls into both fragments; initFragmentPager
     * reuses them if they already exist.
     */
    private var teamTrainPlanFragment: TeamTrainPlanFragment? = null
    private var teamTrainRecordFragment: TeamTrainRecordFragment? = null
    private lateinit var mScrollLayout: ScrollableLayout
    private var tabLayout: TabLayout? = null
    /**
     * Group id from the launching bundle; it is 0 when the key is absent, and that 0 still goes to
     * the fragments and the detail request.
     */
    private var groupId: Long = 0

    override fun setUpUI(arg0: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_train_group_detail, null)
        setContentView(rootView)
        setTitle("课程详情")
        mScrollLayout = rootView.findViewById(R.id.scrollableLayout) as ScrollableLayout
        tabLayout = findViewById(R.id.tab_layout) as TabLayout
        // The handler reads the fragment fields only when a refresh begins, so it can be
        // registered before initFragmentPager creates them.
        setupPullToRefresh(rootView)
        // Must be read before initFragmentPager, which passes groupId to both fragments.
        groupId = bundle.getLong("groupId", 0)
            initFragmentPager()
        initDetailData()

    }

    private fun initDetailData() {
        getDetailData()
    }

    private fun initFragmentPager(){

        val fragmentList = ArrayList<Fragment>()
        // The null checks keep the existing instances if this runs again, so the refresh handler
        // still points at the pages the adapter shows.
        if (teamTrainPlanFragment==null){
            teamTrainPlanFragment = TeamTrainPlanFragment().newInstance(groupId)
        }
        if (teamTrainRecordFragment==null){
            teamTrainRecordFragment = TeamTrainRecordFragment().newInstance(groupId)
        }
        fragmentList.add(teamTrainPlanFragment!!)
        fragmentList.add(teamTrainRecordFragment!!)

        val title = ArrayList<String>()
        // Titles match fragmentList by index: 0 is the plan page and 1 is the record page.
        title.add("学习计划")
        title.add("学习记录")

        val viewPager = findViewById(R.id.viewpager) as ViewPager
        val mAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList, title)
        viewPager.adapter = mAdapter
        // The first page is registered as the scroll container at start, so the plan fragment
        // must implement ScrollableContainer or this cast throws; the selected page replaces it.
        mScrollLayout.helper.setCurrentScrollableContainer(fragmentList[0] as ScrollableHelper.ScrollableContainer)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // The safe cast means a page that is not a scroll container leaves the previous
            // container in place instead of throwing.
            override fun onPageSelected(position: Int) {
                (fragmentList[position] as? ScrollableHelper.ScrollableContainer)?.let {
                    mScrollLayout.helper.setCurrentScrollableContainer(it)
                }
            }
        })
        // TabLayout builds one tab per adapter page, so the tab order follows the title list.
        tabLayout!!.setupWithViewPager(findViewById(R.id.viewpager) as ViewPager?)
    }

    /**
     * Besides the handler, this sets the library's pull tuning: resistance 1.7, a refresh trigger
     * at 1.2 times the header height, refresh on release rather than during the pull, and a header
     * that stays visible while refreshing.
     */
    private fun setupPullToRefresh(layout: View) {
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setLastUpdateTimeRelateObject(this)
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).setPtrHandler(object : PtrHandler {
            // The pull only turns into a refresh when the scrollable layout's canPtr() returns
            // true.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return mScrollLayout.canPtr()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).postDelayed(Runnable {
                            teamTrainPlanFragment!!.getPlanData(1)
                        teamTrainRecordFragment!!.getRecordData(1)
                }, 100)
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
     * Every resume, the first included, schedules autoRefresh 100 ms later, which runs
     * onRefreshBegin and so reloads both lists.
     */
    override fun onResume() {
        super.onResume()
        (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).postDelayed(Runnable { (findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout).autoRefresh() }, 100)
    }

    /**
     * Looks the frame up on each access instead of caching it; the result is nullable.
     */
    val ptrClassicFrameLayout: PtrClassicFrameLayout?
        get() = findViewById(R.id.rotate_header_web_view_frame) as PtrClassicFrameLayout?

    private fun getDetailData() {
        val params = HashMap<String, String>()
        // The request is scoped by the cached user and hospital ids plus the group id.
        params.put("accountId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("id", groupId.toString())//小组id
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_GROUP_DETAIL, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: HttpException, msg: String) {
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                // A failed transport and a failed server result both end in a toast; only a
                // success updates the header.
                if (result.isSuccess) {
                    groupInfoRespDTO = result.toObject(GroupInfoRespDTO::class.java)
                    setViewData(groupInfoRespDTO)
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun setViewData(groupInfoRespDTO: GroupInfoRespDTO?) {
        // Expects a non-null response object; the screen title becomes the group's title.
        title = groupInfoRespDTO!!.title
        (findViewById(R.id.tv_group_manager) as TextView).text = "管理员：" + groupInfoRespDTO.manager
        (findViewById(R.id.tv_group_membernum) as TextView).text = groupInfoRespDTO.numMember.toString() + "个学员"

        ImageLoader.getInstance().displayImage(groupInfoRespDTO.coverPic, findViewById(R.id.iv_group_bg) as ImageView)
        // When StringUtils.isEmptyTrim reports the info as empty, a fixed placeholder is shown
        // instead.
        if (StringUtils.isEmptyTrim(groupInfoRespDTO.info)) {
            (findViewById(R.id.tv_introduce) as StretchyTextView).setContent("暂无简介")
        } else {
            (findViewById(R.id.tv_introduce) as StretchyTextView).setContent(groupInfoRespDTO.info)

        }
    }
}
