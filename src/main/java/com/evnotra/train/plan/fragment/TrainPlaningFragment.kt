/*
 * Shows one training plan's teaching schedules as a paged list, filtered by one of three plan
 * types that the user picks with tab buttons. The plan id goes from newInstance into the fragment
 * arguments, and onCreate reads it back. onActivityCreated wires the tabs and the list's load-more
 * hook. Both feed getPlanData, which sends a GET request and, in its callback, either builds a
 * fresh adapter for page 1 or appends later pages. The fields pageNum, planType, adapter and
 * cancelable are shared between the click handlers, the load-more listener and the request
 * callbacks.
 */
package com.evnotra.train.plan.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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
import com.evnotra.train.plan.TainPlanDetailActivity
import com.evnotra.train.plan.adapter.TrainPlaningAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import org.xutils.common.Callback

/**
 * 班级排班
 */
class TrainPlaningFragment : ScrollAbleFragment(), ScrollableHelper.ScrollableContainer, View.OnClickListener {

    /**
     * Assigned in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException. It supplies the loading dialog, toasts, the pull-to-refresh frame and
     * the adapter context.
     */
    private var activity: TainPlanDetailActivity? = null
    /**
     * Holds only the latest request, because each getPlanData call overwrites it, so onDestroyView
     * can cancel only that one.
     */
    private var cancelable: Callback.Cancelable? = null

    /**
     * 课程类型
     */
    private var planType = 0
    /**
     * Stays 0 when no argument was given, and is then sent as planId "0".
     */
    private var trainPlanId: Long = 0L
    //班级列表
    private var planedListData: ArrayList<AppTeachingScheduleRespDTO> = ArrayList()
    /**
     * 1-based number of the page last requested, moved by onLoadMore, getPlanData and the rollback
     * in the callbacks.
     */
    private var pageNum = 1
    /**
     * Also the cutoff for more data: a page with fewer rows than this turns load-more off.
     */
    private var pageSize = 10
    /**
     * Replaced only when page 1 comes back non-empty. If a later type's first page is empty, the
     * old adapter stays but the list is hidden.
     */
    private var adapter: TrainPlaningAdapter? = null

    /**
     * @param trainPlanId  培训计划id
     */
    fun newInstance(trainPlanId: Long): TrainPlaningFragment {
        // Builds a separate fragment rather than setting up this one. The id travels in the
        // arguments, so it is still there when the framework recreates the fragment.
        val fragment = TrainPlaningFragment()
        val bundle = Bundle()
        bundle.putLong("trainPlanId", trainPlanId)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the "trainPlanId" key used in newInstance. With no arguments the id
        // keeps its default of 0.
        arguments?.let {
            trainPlanId = it.getLong("trainPlanId", 0L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.train_fragment_train_planing, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as TainPlanDetailActivity
    }

    /**
     * Gives ScrollableHelper the list whose scroll position it checks. requireView throws if this
     * runs outside the period between onCreateView and onDestroyView.
     */
    override fun getScrollableView(): View {
        return requireView().findViewById(R.id.lv_train_planing)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // All three tabs route to onClick, which works out the plan type from the view id.
        requireView().findViewById<TextView>(R.id.tv_plan1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_plan2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_plan3).setOnClickListener(this)

        // Pull-down refresh is turned off here, and the callbacks end the host's
        // ptrClassicFrameLayout refresh instead. Load-more starts on and is reset after each page.
        requireView().findViewById<XListView>(R.id.lv_train_planing).setPullRefreshEnable(false)
        requireView().findViewById<XListView>(R.id.lv_train_planing).setPullLoadEnable(true)
        requireView().findViewById<XListView>(R.id.lv_train_planing).setXListViewListener(object : XListView.IXListViewListener {
            // Left empty because pull refresh is disabled just above.
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // pageNum is advanced before the request and is rolled back when the request
                // fails or is refused, so a failed load retries that page on the next pull.
                pageNum += 1
                getPlanData(pageNum)
            }

        })

    }

    fun getPlanData(pageNum: Int) {
        // Keeps the field in step with the requested page. For example, a tab click resets it to 1
        // while load-more passes 2, 3 and so on.
        this.pageNum = pageNum
        // Every response path dismisses this dialog, failure through onFailed and success through
        // onSucceed.
        activity?.showLoading2("")
        val params: HashMap<String?, String?> = HashMap()
        // 用户id
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = "$pageNum"
        params["pageSize"] = "$pageSize"
        params["planId"] = "$trainPlanId"
        params["type"] = "$planType"
        params["status"] = "0"
        this@TrainPlaningFragment.cancelable = HttpUtil.sendGetRequest(
                activity, TrainApiUrls.GET_APP_TRAIN_SECHEDULE_LIST, params, false,
                object : HttpStringCallback<String?>() {
                    override fun onFailed(exception: HttpException, msg: String) {
                        // Rolls back only if the request was for a later page and no newer call
                        // has changed pageNum since. For example, if page 3 fails while pageNum is
                        // still 3, it goes back to 2 and the next pull asks for 3 again. If a tab
                        // click reset it to 1 in the meantime, the stale failure leaves it alone.
                        if (pageNum > 1 && this@TrainPlaningFragment.pageNum == pageNum) {
                            this@TrainPlaningFragment.pageNum = pageNum - 1
                        }
                        this@TrainPlaningFragment.activity?.ptrClassicFrameLayout?.refreshComplete()
                        requireView().findViewById<XListView>(R.id.lv_train_planing)?.stopLoadMore()
                        this@TrainPlaningFragment.activity?.dismissProgressDialog()
                    }

                    override fun onSucceed(result: BaseResult) {
                        this@TrainPlaningFragment.activity?.dismissProgressDialog()
                        this@TrainPlaningFragment.activity!!.ptrClassicFrameLayout.refreshComplete()
                        requireView().findViewById<XListView>(R.id.lv_train_planing)?.stopLoadMore()
                        // The list is made visible before the result is checked. The empty-page
                        // branch below may hide it again.
                        requireView().findViewById<XListView>(R.id.lv_train_planing)?.visibility = View.VISIBLE

                        if (result.isSuccess) {

                            // Holds only this response's page, not the accumulated rows, which
                            // live in the adapter.
                            this@TrainPlaningFragment.planedListData = result.toArray(AppTeachingScheduleRespDTO::class.java, "result")

                            // With pageSize 10, a page of 7 turns load-more off, while a page of
                            // exactly 10 keeps it on. The next pull may then return an empty page,
                            // which appends nothing and turns load-more off.
                            if (this@TrainPlaningFragment.planedListData.size < this@TrainPlaningFragment.pageSize) {
                                requireView().findViewById<XListView>(R.id.lv_train_planing).setPullLoadEnable(false)
                            } else {
                                requireView().findViewById<XListView>(R.id.lv_train_planing).setPullLoadEnable(true)
                            }

                            // Page 1 builds a new adapter, which drops the rows of the previously
                            // selected type. Later pages are appended to the existing one.
                            if (pageNum == 1) {
                                // An empty first page hides the list and shows the empty-state
                                // layout instead.
                                if (!BaseUtil.isEmpty(this@TrainPlaningFragment.planedListData)) {
                                    requireView().findViewById<XListView>(R.id.lv_train_planing).visibility = View.VISIBLE
                                    requireView().findViewById<View>(R.id.ll_planing_empty).visibility = View.GONE

                                    this@TrainPlaningFragment.adapter = TrainPlaningAdapter(this@TrainPlaningFragment.activity!!, this@TrainPlaningFragment.planedListData)
                                    requireView().findViewById<XListView>(R.id.lv_train_planing).setAdapter(this@TrainPlaningFragment.adapter)
                                } else {
                                    requireView().findViewById<XListView>(R.id.lv_train_planing).visibility = View.GONE
                                    requireView().findViewById<View>(R.id.ll_planing_empty).visibility = View.VISIBLE
                                }
                            } else {
                                this@TrainPlaningFragment.adapter?.addData(this@TrainPlaningFragment.planedListData)
                            }

                        } else {
                            // When the server refuses the request, this uses the same rollback
                            // rule as onFailed, then shows the server's message.
                            if (pageNum > 1 && this@TrainPlaningFragment.pageNum == pageNum) {
                                this@TrainPlaningFragment.pageNum = pageNum - 1
                            }
                            this@TrainPlaningFragment.activity?.showToast(result.getErrMsg())
                        }
                    }
                })
    }


    override fun onDestroyView() {
        // Cancels the pending request so that its callback does not reach requireView after the
        // view is gone, where it would throw.
        cancelable?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // tv_plan1, tv_plan2 and tv_plan3 select plan types 0, 1 and 2. Clicking the tab that is
        // already selected does nothing, so no duplicate request is sent.
        when (v?.id) {
            R.id.tv_plan1 -> {
                if (planType != 0) {
                    planType = 0
                    // Reloads from page 1 before restyling. The selected tab gets main_blue text
                    // on the e8f4ff background, and the other two get gray5 on the graye
                    // background.
                    getPlanData(1)
                    requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(this.activity?.resources?.getColor(R.color.main_blue)!!)
                    requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(this.activity?.resources?.getColor(R.color.gray5)!!)
                    requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(this.activity?.resources?.getColor(R.color.gray5)!!)

                    requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
                    requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye)
                    requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye)

                }
            }
            R.id.tv_plan2 -> {
                if (planType != 1) {
                    planType = 1
                    // Same reload and restyle as the first tab, with the second tab highlighted.
                    getPlanData(1)
                    requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(this.activity?.resources?.getColor(R.color.gray5)!!)
                    requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(this.activity?.resources?.getColor(R.color.main_blue)!!)
                    requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(this.activity?.resources?.getColor(R.color.gray5)!!)

                    requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye)
                    requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
                    requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye)
                }
            }
            R.id.tv_plan3 -> {
                if (planType != 2) {
                    planType = 2
                    // Same reload and restyle, with the third tab highlighted.
                    getPlanData(1)
                    requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(this.activity?.resources?.getColor(R.color.gray5)!!)
                    requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(this.activity?.resources?.getColor(R.color.gray5)!!)
                    requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(this.activity?.resources?.getColor(R.color.main_blue)!!)

                    requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye)
                    requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye)
                    requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
                }
            }

        }
    }

}
