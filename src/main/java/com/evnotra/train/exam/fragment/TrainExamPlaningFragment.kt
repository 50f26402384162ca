/*
 * Shows a paged list of training exam schedules for one training plan, filtered by one of three
 * tabs. The host activity is taken in onAttach and provides the progress dialog, toasts, resources
 * and the pull-to-refresh frame. getPlanData sends the query and its callback changes the list.
 * Page 1 replaces the adapter and later pages are appended to it. Load-more asks for the next
 * page, while picking a different tab reloads from page 1. The latest request handle is kept so
 * onDestroyView can cancel it.
 */
package com.evnotra.train.exam.fragment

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
import com.evnotra.train.exam.TrainExamPlanDetailActivity
import com.evnotra.train.exam.adapter.TrainExamPlaningAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainCacheUtil
import com.lidroid.xutils.exception.HttpException

import java.util.ArrayList
import java.util.HashMap

import org.xutils.common.Callback

class TrainExamPlaningFragment : ScrollAbleFragment(), ScrollableHelper.ScrollableContainer, View.OnClickListener {

    /**
     * Set in onAttach by casting the context. It stays null only if the fragment was attached with
     * a null context.
     */
    private var activity: TrainExamPlanDetailActivity? = null
    /**
     * Read from the "trainPlanId" argument in onCreate and sent as "planId". It is 0 when no
     * argument was given.
     */
    private var trainPlanId: Long = 0
    /**
     * Tab index sent as "type": 0, 1 and 2 map to tv_plan1, tv_plan2 and tv_plan3. It starts at 0,
     * so tapping tv_plan1 before any other tab sends no request.
     */
    private var planType: Int = 0
    /**
     * 1-based page counter. onLoadMore pre-increments it, getPlanData stores the page it asks for,
     * and onFailed may step it back.
     */
    private var pageNum = 1
    /**
     * A reply with fewer rows than this is taken as the last page. For example, 7 rows against 10
     * turns load-more off.
     */
    private var pageSize = 10
    private var adapter: TrainExamPlaningAdapter? = null
    /**
     * Overwritten by each successful reply, so it holds only the latest page's rows and not the
     * whole list.
     */
    private var planedListData = ArrayList<AppTeachingScheduleRespDTO>()
    /**
     * Holds only the most recent request, because each getPlanData call overwrites it.
     */
    private var cancelable: Callback.Cancelable? = null

    /**
     * Puts the plan id into the new fragment's arguments, where onCreate reads it back.
     */
    fun newInstance(trainPlanId: Long): TrainExamPlaningFragment {
        val newFragment = TrainExamPlaningFragment()
        val bundle = Bundle()
        bundle.putLong("trainPlanId", trainPlanId)
        newFragment.arguments = bundle
        return newFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            trainPlanId = arguments!!.getLong("trainPlanId", 0)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.train_fragment_train_planing, null);
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // An unchecked cast: a context of any other activity type throws ClassCastException here.
        activity = context as TrainExamPlanDetailActivity?
    }

    /**
     * Gives the list view to the scrollable-container helper that this fragment implements.
     */
    override fun getScrollableView(): View {
        return requireView().findViewById<XListView>(R.id.lv_train_planing)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);

        // Relabels only the second and third tabs; tv_plan1 keeps the text from its layout.
        requireView().findViewById<TextView>(R.id.tv_plan2).text = "有试卷"
        requireView().findViewById<TextView>(R.id.tv_plan3).text = "无试卷"

        requireView().findViewById<TextView>(R.id.tv_plan1).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.tv_plan2).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.tv_plan3).setOnClickListener(this);

        // The list's own pull-to-refresh is off and onRefresh is empty. Both callbacks instead
        // call refreshComplete on the activity's frame.
        requireView().findViewById<XListView>(R.id.lv_train_planing).setPullRefreshEnable(false);
        requireView().findViewById<XListView>(R.id.lv_train_planing).setPullLoadEnable(true);
        requireView().findViewById<XListView>(R.id.lv_train_planing).setXListViewListener(
            object : XListView.IXListViewListener {
                override fun onRefresh() {

                }

                override fun onLoadMore() {
                    // Pre-increment: if page 2 is showing, this asks for page 3, and pageNum is
                    // already 3 before the reply arrives.
                    getPlanData(++pageNum)
                }
            })
    }


    /**
     * Sets pageNum before sending, so the callbacks and any later load-more see the page now being
     * fetched.
     */
    fun getPlanData(pageNum: Int) {
        this.pageNum = pageNum

        activity?.showLoading2("")

        var params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["planId"] = trainPlanId.toString()
        params["type"] = planType.toString()
        // The status filter is fixed at "0" for every request from this screen.
        params["status"] = "0"
        cancelable = HttpUtil.sendGetRequest(activity,
            TrainApiUrls.GET_APP_TRAIN_SECHEDULE_LIST, params, false,
            object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException, msg: String) {
                // Step back so the next load-more asks for the page that did not arrive.
                if (this@TrainExamPlaningFragment.pageNum == pageNum) {
                    this@TrainExamPlaningFragment.pageNum = pageNum - 1
                }
                // Uses !! on the activity's frame, so this throws if the activity is null.
                activity?.ptrClassicFrameLayout!!.refreshComplete()
                var lv_train_planing = requireView().findViewById<XListView>(R.id.lv_train_planing);
                if (lv_train_planing != null) {
                    lv_train_planing.stopLoadMore()
                }
                if (activity != null) {
                    activity?.dismissProgressDialog()
                }
            }

            override fun onSucceed(result: BaseResult) {
                if (activity != null) {
                    activity?.dismissProgressDialog()
                }
                activity?.ptrClassicFrameLayout!!.refreshComplete();

                var lv_train_planing = requireView().findViewById<XListView>(R.id.lv_train_planing);
                if (lv_train_planing != null) {
                    lv_train_planing.stopLoadMore()
                }
                // The list is made visible on any reply that arrives, including one whose result
                // is not a success.
                requireView().findViewById<XListView>(R.id.lv_train_planing)?.visibility = View.VISIBLE;

                if (result.isSuccess) {
                    // Rows are read from the "result" field of the reply.
                    planedListData = result.toArray(AppTeachingScheduleRespDTO::class.java, "result")

                    if (!BaseUtil.isEmpty(planedListData)) {
                        // Flag exams whose paper was left unfinished on this device
                        for (releaseStudentRespVO in planedListData) {
                            val examRespDTO = releaseStudentRespVO.examRespDTO
                            // Sets the flag on each row's exam from the cache, looked up by
                            // releasePaperId.
                            examRespDTO.isGoOn =
                                TrainCacheUtil.existUnfinishedPaper(activity, releaseStudentRespVO.examRespDTO.releasePaperId)
                        }
                    }
                    // The row count of each page decides whether load-more stays on. An exact
                    // multiple of pageSize leaves it on, and the next page then comes back short
                    // or empty.
                    if (planedListData.size < pageSize) {
                        requireView().findViewById<XListView>(R.id.lv_train_planing).setPullLoadEnable(false);
                    } else {
                        requireView().findViewById<XListView>(R.id.lv_train_planing).setPullLoadEnable(true);
                    }
                    // This is the page this call asked for, taken from the parameter and not from
                    // the field.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(planedListData)) {
                            requireView().findViewById<XListView>(R.id.lv_train_planing).visibility = View.VISIBLE;
                            requireView().findViewById<View>(R.id.ll_planing_empty).visibility = View.GONE;
                            // A new adapter is built on every page-1 load, so switching tabs drops
                            // the rows of the previous filter.
                            adapter = TrainExamPlaningAdapter(activity!!, planedListData);
                            requireView().findViewById<XListView>(R.id.lv_train_planing).adapter = adapter;
                        } else {
                            // An empty first page shows ll_planing_empty in place of the list. An
                            // empty later page appends nothing.
                            requireView().findViewById<XListView>(R.id.lv_train_planing).visibility = View.GONE;
                            requireView().findViewById<View>(R.id.ll_planing_empty).visibility = View.VISIBLE;
                        }
                    } else {
                        // If page 1 was empty, no adapter was created for that load, and the safe
                        // call skips the append.
                        adapter?.addData(planedListData);
                    }
                } else {
                    // When the server reports a failure, only the toast is shown and the list
                    // contents are left as they were.
                    activity?.showToast(result.errMsg)
                }
            }
        })

    }

    override fun onDestroyView() {
        // Cancels the pending request when the view goes away, since both callbacks look up views
        // through requireView.
        if (cancelable != null && !cancelable!!.isCancelled) {
            cancelable!!.cancel()
        }
        super.onDestroyView()
    }

    /**
     * Each tab follows the same pattern, and a tap on the tab already selected does nothing. A tap
     * on another tab sets planType, reloads page 1, and gives that tab blue text on the e8f4ff
     * background. The other two tabs get gray text on the gray background.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_plan1 -> {
                if (planType != 0) {
                    planType = 0;
                    getPlanData(1);
                    requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources!!.getColor(R.color.main_blue));
                    requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources!!.getColor(R.color.gray5));
                    requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources!!.getColor(R.color.gray5));

                    requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_e8f4ff);
                    requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye);
                    requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye);

                }
            }
            R.id.tv_plan2 -> {
                if (planType != 1) {
                    planType = 1;
                    getPlanData(1);
                    requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources!!.getColor(R.color.gray5));
                    requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources!!.getColor(R.color.main_blue));
                    requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources!!.getColor(R.color.gray5));

                    requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye);
                    requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_e8f4ff);
                    requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_graye);
                }
            }
            R.id.tv_plan3 -> {
                if (planType != 2) {
                    planType = 2;
                    getPlanData(1);
                    requireView().findViewById<TextView>(R.id.tv_plan1).setTextColor(activity?.resources!!.getColor(R.color.gray5));
                    requireView().findViewById<TextView>(R.id.tv_plan2).setTextColor(activity?.resources!!.getColor(R.color.gray5));
                    requireView().findViewById<TextView>(R.id.tv_plan3).setTextColor(activity?.resources!!.getColor(R.color.main_blue));

                    requireView().findViewById<TextView>(R.id.tv_plan1).setBackgroundResource(R.drawable.bg_circle_graye);
                    requireView().findViewById<TextView>(R.id.tv_plan2).setBackgroundResource(R.drawable.bg_circle_graye);
                    requireView().findViewById<TextView>(R.id.tv_plan3).setBackgroundResource(R.drawable.bg_circle_e8f4ff);
                }
            }
        }
    }
}
