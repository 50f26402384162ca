/*
 * Shows a paged list of teaching schedules for one training plan, fetched from the server and
 * filtered by a type that three tabs choose. newInstance puts the plan id into the arguments,
 * onCreate reads it back, onAttach keeps the host activity, and onActivityCreated wires up the
 * tabs and load-more. Each call to getRecordData either replaces the list with a new adapter (page
 * 1) or appends to the current adapter (later pages). The size of each page decides whether
 * load-more stays on. The handle of the latest request is kept so onDestroyView can cancel it.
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
import com.evnotra.train.plan.adapter.TrainPlanedAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import java.util.HashMap

import org.xutils.common.Callback

/**
 * Handles clicks for the three type tabs itself, and hands its list to the scrollable container
 * through getScrollableView.
 */
class TrainPlanedFragment : ScrollableHelper.ScrollableContainer, ScrollAbleFragment(), View.OnClickListener {
    /**
     * Stays 0 until onCreate finds the argument, and is sent as planId.
     */
    private var trainPlanId: Long = 0
    /**
     * One-based page of the latest request; getRecordData sets it, and the callbacks may step it
     * back.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Holds only the rows of the most recent response; the adapter holds every row that is shown.
     */
    private var planedListData: ArrayList<AppTeachingScheduleRespDTO> = arrayListOf()
    /**
     * Only the newest request is held, because each call overwrites the handle.
     */
    private var cancelable: Callback.Cancelable? = null

    /**
     * Null until onAttach runs, so every use goes through a safe call or !!.
     */
    private var activity: TainPlanDetailActivity? = null

    /**
     * 0, 1 and 2 match tv_plan1, tv_plan2 and tv_plan3 and are sent as type; starting at 0 means a
     * tap on the first tab does nothing at first.
     */
    private var planType = 0
    private var adapter: TrainPlanedAdapter? = null

    /**
     * This is an instance member, so a caller needs a fragment already to make a new one with the
     * plan id under "trainPlanId".
     */
    fun newInstance(trainPlanId: Long): TrainPlanedFragment {
        val fragment = TrainPlanedFragment()
        val bundle = Bundle()
        bundle.putLong("trainPlanId", trainPlanId)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            trainPlanId = arguments!!.getLong("trainPlanId", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so the root's layout attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.train_fragment_train_planed, null)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // If the host is any other activity, this cast throws a ClassCastException.
        activity = context as TainPlanDetailActivity?
    }

    override fun getScrollableView(): View {
        // The view must exist, so this fails before onCreateView and after the view is destroyed.
        return view!!.findViewById(R.id.lv_train_planed)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TextView>(R.id.tv_plan1).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_plan2).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_plan3).setOnClickListener(this)
        // Pull-to-refresh is off and onRefresh is empty, so only load-more and the tabs start
        // requests from this class.
        view!!.findViewById<XListView>(R.id.lv_train_planed).setPullRefreshEnable(false)
        view!!.findViewById<XListView>(R.id.lv_train_planed).setPullLoadEnable(true)
        view!!.findViewById<XListView>(R.id.lv_train_planed).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // The counter moves before the request; the callbacks step it back if that page
                // fails, so the next scroll asks for it again.
                pageNum++
                getRecordData(pageNum)
            }
        })

    }

    fun getRecordData(pageNum: Int) {
        // The field keeps the page that was asked for, so the callbacks can compare their captured
        // page with it. If a tab reset it to 1 in the meantime, a late failure of page 3 does not
        // step it back.
        this.pageNum = pageNum
        activity?.showLoading2("")
        val params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["planId"] = trainPlanId.toString()
        params["type"] = planType.toString()
        params["status"] = "9"

        cancelable = HttpUtil.sendGetRequest(
            activity,
            TrainApiUrls.GET_APP_TRAIN_SECHEDULE_LIST,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(ex: HttpException, errMsg: String) {
                    // Example: page 3 fails while the field is still 3, so it becomes 2, and the
                    // next scroll asks for 3 again; a page-1 failure leaves it at 1.
                    if (pageNum > 1 && this@TrainPlanedFragment.pageNum == pageNum) this@TrainPlanedFragment.pageNum = pageNum - 1
                    activity?.ptrClassicFrameLayout?.refreshComplete()
                    view!!.findViewById<XListView>(R.id.lv_train_planed)?.stopLoadMore()
                    activity?.dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    // The indicators are cleared before isSuccess is checked, so they stop on both
                    // the success and the error branch.
                    activity?.ptrClassicFrameLayout!!.refreshComplete()
                    view!!.findViewById<XListView>(R.id.lv_train_planed)?.stopLoadMore()
                    view!!.findViewById<XListView>(R.id.lv_train_planed)?.visibility = View.VISIBLE
                    if (result.isSuccess) {
                        planedListData = result.toArray(AppTeachingScheduleRespDTO::class.java, "result")
                        // A short page marks the end: with pageSize 10, 7 rows turn load-more off.
                        // Exactly 10 rows keep it on, and an empty next page then turns it off.
                        if (planedListData.size < pageSize) {
                            view!!.findViewById<XListView>(R.id.lv_train_planed).setPullLoadEnable(false)
                        } else {
                            view!!.findViewById<XListView>(R.id.lv_train_planed).setPullLoadEnable(true)
                        }
                        // Page 1 builds a fresh adapter, which drops the rows the previous tab
                        // showed.
                        if (pageNum == 1) {
                            //第一页

                            //显示列表刷新
                            if (!BaseUtil.isEmpty(planedListData)) {
                                view!!.findViewById<XListView>(R.id.lv_train_planed).visibility = View.VISIBLE
                                view!!.findViewById<View>(R.id.ll_record_empty).visibility = View.GONE
                                adapter = TrainPlanedAdapter(activity!!, planedListData)
                                view!!.findViewById<XListView>(R.id.lv_train_planed).adapter = adapter
                            } else {                          //隐藏列表显示 空页面
                                view!!.findViewById<XListView>(R.id.lv_train_planed).visibility = View.GONE
                                view!!.findViewById<View>(R.id.ll_record_empty).visibility = View.VISIBLE
                            }
                        } else {
                            //不是第一页
                            //添加数据
                            if (adapter != null) {
                                // Later pages are appended to the existing adapter; if no adapter
                                // was ever built, these rows are not shown.
                                adapter!!.addData(planedListData)
                            }
                        }
                    } else {
                        // The same step-back as in onFailed runs when the server reports an error,
                        // and then the server's message is shown as a toast.
                        if (pageNum > 1 && this@TrainPlanedFragment.pageNum == pageNum) this@TrainPlanedFragment.pageNum = pageNum - 1
                        activity?.showToast(result.errMsg)
                    }
                }
            })
    }

    override fun onDestroyView() {
        // The pending request is cancelled before the view goes away, because its callbacks look
        // up views with view!!.
        if (cancelable != null && !cancelable!!.isCancelled) {
            cancelable!!.cancel()
        }
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        val v_id = v?.id
        // Each tab reloads only when its type differs from the current one. It starts again at
        // page 1, then marks itself with main_blue and bg_circle_e8f4ff and greys out the other
        // two.
        if (v_id != null && v_id == R.id.tv_plan1) {
            if (planType != 0) {
                planType = 0
                getRecordData(1)
                // The text colours come from the attached activity's resources, so this throws if
                // the fragment has been detached.
                view!!.findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources?.getColor(R.color.main_blue)!!)
                view!!.findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources?.getColor(R.color.gray5)!!)
                view!!.findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources?.getColor(R.color.gray5)!!)

                view!!.findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
                view!!.findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye)
                view!!.findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye)
            }
        } else if (v_id != null && v_id == R.id.tv_plan2) {
            if (planType != 1) {
                planType = 1
                getRecordData(1)

                view!!.findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources?.getColor(R.color.gray5)!!)
                view!!.findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources?.getColor(R.color.main_blue)!!)
                view!!.findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources?.getColor(R.color.gray5)!!)

                view!!.findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye)
                view!!.findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
                view!!.findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye)
            }
        } else if (v_id != null && v_id == R.id.tv_plan3) {
            if (planType != 2) {
                planType = 2
                getRecordData(1)
                view!!.findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources?.getColor(R.color.gray5)!!)
                view!!.findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources?.getColor(R.color.gray5)!!)
                view!!.findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources?.getColor(R.color.main_blue)!!)

                view!!.findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye)
                view!!.findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye)
                view!!.findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
            }
        }
    }
}
