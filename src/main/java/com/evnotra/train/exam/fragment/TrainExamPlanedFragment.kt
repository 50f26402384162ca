/*
 * Shows one training plan's teaching-schedule entries as a paged list, filtered by three tabs that
 * set planType to 0, 1 or 2. The plan id travels from newInstance through the fragment arguments
 * into onCreate, and every request sends it as planId. A tab change resets paging to page 1, and
 * the list's load-more pull fetches the next page. Both go through getRecordData, which keeps
 * pageNum and the latest request handle in fields. Its success callback either rebuilds the
 * adapter for page 1 or appends to it, and it turns load-more off once a page comes back short.
 */
package com.evnotra.train.exam.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppTeachingScheduleRespDTO
import com.evnotra.nurse.ui.ScrollableFragment.ScrollAbleFragment
import com.evnotra.nurse.ui.ScrollableFragment.ScrollableHelper
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.exam.TrainExamPlanDetailActivity
import com.evnotra.train.exam.adapter.TrainExamPlanedAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainCacheUtil
import com.lidroid.xutils.exception.HttpException

/**
 * 描述：制定计划
 */
class TrainExamPlanedFragment: ScrollAbleFragment(), ScrollableHelper.ScrollableContainer, View.OnClickListener {

    /**
     * Handle of the most recent request only; a new call overwrites it, and onDestroyView cancels
     * it if it is still running.
     */
    private var cancelable: org.xutils.common.Callback.Cancelable? = null
    /**
     * Set in onAttach by casting the context, so the host must be a TrainExamPlanDetailActivity or
     * the cast throws ClassCastException.
     */
    private var activity: TrainExamPlanDetailActivity? = null
    /**
     * Stays null until a non-empty page 1 arrives; later pages append to it.
     */
    private var adapter: TrainExamPlanedAdapter? = null

    /**1：有试卷，2：无试卷**/
    private var planType = 0
    /**
     * Defaults to 0 when the arguments lack the "trainPlanId" key.
     */
    private var trainPlanId: Long = 0
    /**
     * Last page requested, counting from 1.
     */
    private var pageNum = 1
    /**
     * Sent to the server and also used as the full-page threshold: a page with fewer than 10 rows
     * is taken as the last one.
     */
    private var pageSize = 10

    /**
     * Holds only the latest received page, not the accumulated rows; the adapter keeps the full
     * list.
     */
    private var planedListData: ArrayList<AppTeachingScheduleRespDTO> = ArrayList()

    /**
     * Declared on an instance, so a caller needs some instance to call it; the key written here
     * must match the one onCreate reads.
     */
    fun newInstance(trainPlanId: Long): TrainExamPlanedFragment {
        val newFragment = TrainExamPlanedFragment()
        val bundle = Bundle()
        bundle.putLong("trainPlanId", trainPlanId)
        newFragment.arguments = bundle
        return newFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, trainPlanId keeps its default of 0.
        arguments?.apply {
            trainPlanId = getLong("trainPlanId", 0)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.train_fragment_train_planed, null)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs before onCreate, so activity is already set when requests start.
        activity = context as TrainExamPlanDetailActivity?
    }

    /**
     * requireView throws if this is called before onCreateView has returned a view or after the
     * view is destroyed.
     */
    override fun getScrollableView(): View {
        return requireView().findViewById<XListView>(R.id.lv_train_planed)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only tabs 2 and 3 get their labels here; the first tab's label comes from the layout.
        requireView().findViewById<TextView>(R.id.tv_plan2).text = "有试卷"
        requireView().findViewById<TextView>(R.id.tv_plan3).text = "无试卷"
        requireView().findViewById<TextView>(R.id.tv_plan1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_plan2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_plan3).setOnClickListener(this)

        // Pull-to-refresh is off, so the empty onRefresh below is never expected to fire;
        // load-more starts enabled and onSucceed switches it per page.
        requireView().findViewById<XListView>(R.id.lv_train_planed).setPullRefreshEnable(false)
        requireView().findViewById<XListView>(R.id.lv_train_planed).setPullLoadEnable(true)
        requireView().findViewById<XListView>(R.id.lv_train_planed).setXListViewListener(object: XListView.IXListViewListener{
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                // pageNum is advanced before the request; getRecordData stores it again, and a
                // failed request steps it back so the next pull asks for the same page.
                getRecordData(++pageNum)
            }
        })
    }
    /**
     * 获取数据
     */
    fun getRecordData(pageNum: Int){
        // Writing the field here keeps it in step when a tab click passes 1, which restarts
        // paging.
        this.pageNum = pageNum
        // The loading indicator is dismissed in both onFailed and onSucceed.
        activity?.showLoading2("")
        val params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["planId"] = trainPlanId.toString()
        params["type"] = planType.toString()
        // The status value is the same for every request, whatever the tab.
        params["status"] = "9"
        cancelable = HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_APP_TRAIN_SECHEDULE_LIST, params, false, object: HttpStringCallback<String?>(){
            // The equality check rolls back only if no newer call has changed pageNum meanwhile:
            // if page 3 fails after a tab switch has set pageNum to 1, pageNum stays 1.
            public override fun onFailed(exception: HttpException, msg: String) {
                // Step back so the next load-more asks for the page that did not arrive.
                if (this@TrainExamPlanedFragment.pageNum == pageNum) {
                    this@TrainExamPlanedFragment.pageNum = pageNum - 1
                }
                (activity?.ptrClassicFrameLayout ?: throw NullPointerException()).refreshComplete()
                // Ends the footer's loading state so another load-more pull can fire.
                requireView().findViewById<XListView>(R.id.lv_train_planed).stopLoadMore()
                activity?.dismissProgressDialog()
            }

            public override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()
                (activity?.ptrClassicFrameLayout ?: throw NullPointerException()).refreshComplete()
                requireView().findViewById<XListView>(R.id.lv_train_planed).stopLoadMore()
                // The list is made visible first; an empty page 1 hides it again below.
                requireView().findViewById<XListView>(R.id.lv_train_planed).visibility = View.VISIBLE

                if (result.isSuccess) {
                    // Parses the "result" field of the response into this page's rows, replacing
                    // the previous page.
                    planedListData = result.toArray(AppTeachingScheduleRespDTO::class.java, "result")
                    if (!BaseUtil.isEmpty(planedListData)) {
                        for (releaseStudentRespVO in planedListData) {
                            // Each row's isGoOn is set from the local cache by releasePaperId
                            // before the adapter sees the rows.
                            releaseStudentRespVO.examRespDTO.isGoOn = TrainCacheUtil.existUnfinishedPaper(activity, releaseStudentRespVO.examRespDTO.releasePaperId)
                        }
                    }
                    // Example: 7 rows is fewer than 10, so load-more is turned off; exactly 10
                    // keeps it on, even if the next page turns out empty.
                    if (planedListData.size < pageSize) {
                        requireView().findViewById<XListView>(R.id.lv_train_planed).setPullLoadEnable(false)
                    } else {
                        requireView().findViewById<XListView>(R.id.lv_train_planed).setPullLoadEnable(true)
                    }
                    // Page 1 replaces the whole list, so rows from the previous tab are discarded;
                    // later pages append.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(planedListData)) {
                            requireView().findViewById<XListView>(R.id.lv_train_planed).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.ll_record_empty).visibility = View.GONE
                            // A fresh adapter is built for each page 1 rather than the existing
                            // one being cleared.
                            adapter = TrainExamPlanedAdapter(activity as? BaseActivity ?: throw NullPointerException(), planedListData!!)
                            requireView().findViewById<XListView>(R.id.lv_train_planed).setAdapter(adapter)
                        } else {
                            // An empty page 1 swaps the list for the empty view and leaves the
                            // adapter as it was.
                            requireView().findViewById<XListView>(R.id.lv_train_planed).visibility = View.GONE
                            requireView().findViewById<View>(R.id.ll_record_empty).visibility = View.VISIBLE
                        }
                    } else {
                        // If page 1 was empty, adapter may be null or belong to an earlier tab;
                        // the safe call skips the append only when it is null.
                        adapter?.addData(planedListData)
                    }
                } else {
                    // On a server-side failure the rows and pageNum are left unchanged and only
                    // the message is shown.
                    activity?.showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * The callbacks call requireView, which throws once the view is gone, so a pending request is
     * cancelled first.
     */
    override fun onDestroyView() {
        if (cancelable != null) {
            if (!cancelable!!.isCancelled) {
                cancelable!!.cancel()
            }
        }
        super.onDestroyView()
    }

    /**
     * Each branch acts only when the tab changes planType, then restarts from page 1 and restyles
     * the tabs: blue text and the light background for the selected tab, gray for the other two.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
        // planType starts at 0, so tapping the first tab before any other does nothing.
        R.id.tv_plan1 -> if (planType != 0) {
            planType = 0
            getRecordData(pageNum = 1)

            // Colors are read through the activity, so a detached fragment raises
            // NullPointerException here; the request above is asynchronous, so styling runs before
            // any response.
            requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources?.getColor(R.color.main_blue) ?: throw NullPointerException())
            requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources?.getColor(R.color.gray5) ?: throw NullPointerException())
            requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources?.getColor(R.color.gray5) ?: throw NullPointerException())

            requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
            requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye)
            requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye)
        }
        R.id.tv_plan2 -> if (planType != 1) {
            planType = 1 // 切换为有试卷
            getRecordData(pageNum = 1)

            requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources?.getColor(R.color.gray5) ?: throw NullPointerException())
            requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources?.getColor(R.color.main_blue) ?: throw NullPointerException())
            requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources?.getColor(R.color.gray5) ?: throw NullPointerException())

            requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye)
            requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
            requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye)
        }
        R.id.tv_plan3 -> if (planType != 2) {
            planType = 2 // 切换为无试卷
            getRecordData(pageNum = 1)

            requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources?.getColor(R.color.gray5) ?: throw NullPointerException())
            requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources?.getColor(R.color.gray5) ?: throw NullPointerException())
            requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources?.getColor(R.color.main_blue) ?: throw NullPointerException())

            requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye)
            requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye)
            requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
        }
            else -> {
            }
        }
    }
}
