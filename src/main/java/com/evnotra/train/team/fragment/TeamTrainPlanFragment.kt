/*
 * Shows one training group's study plan as a paged list inside the detail activity that hosts it,
 * loading pageSize rows per request. newInstance puts the group id into the arguments, and
 * onCreate reads it back before any request is sent. This class never asks for page 1 itself:
 * onActivityCreated only wires load-more, so a caller must start with getPlanData(1). The page 1
 * reply builds a new adapter or shows the empty view, later pages are appended, and the row count
 * of each reply decides whether load-more stays on. pageNum is shared by the listener and the
 * callbacks, and it is rolled back when a later page fails.
 */
package com.evnotra.train.team.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppGroupStudyPlanRespDTO
import com.evnotra.nurse.ui.ScrollableFragment.ScrollAbleFragment
import com.evnotra.nurse.ui.ScrollableFragment.ScrollableHelper
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.team.TeamTrainDetailActivity
import com.evnotra.train.team.adapter.TeamTrainPlanAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import org.xutils.common.Callback

/**
 * Classname TeamTrainPlanFragment
 *
 * Description 专属培训详情的学习计划列表
 */
class TeamTrainPlanFragment : ScrollAbleFragment(), ScrollableHelper.ScrollableContainer {

    private var adapter: TeamTrainPlanAdapter? = null
    private var activity: TeamTrainDetailActivity? = null
    private var pageNum = 1
    private var pageSize = 10
    private var cancelable: Callback.Cancelable? = null

    private var groupId = 0L
    private var planListData = arrayListOf<AppGroupStudyPlanRespDTO>()

    /**
     * Runs on an existing instance but returns a separate new fragment, with the id stored under
     * "groupId", the same key onCreate reads.
     */
    fun newInstance(groupId: Long): TeamTrainPlanFragment {
        val planFragment = TeamTrainPlanFragment()
        val b = Bundle()
        b.putLong("groupId", groupId)
        planFragment.arguments = b
        return planFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // groupId stays 0 when there are no arguments or no such key, and that 0 is then sent
            // as "id".
            groupId = args.getLong("groupId", 0L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.train_fragment_team_plan, null)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a TeamTrainDetailActivity, because any other non-null context makes
        // this cast throw.
        this.activity = context as TeamTrainDetailActivity?
    }

    /**
     * Reads the fragment's view, so it works only between onCreateView and onDestroyView.
     */
    override fun getScrollableView(): View {
        return view.findViewById<XListView>(R.id.lv_team_plan)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list's own pull refresh is off, and both callbacks end the activity's
        // ptrClassicFrameLayout refresh instead.
        view.findViewById<XListView>(R.id.lv_team_plan).setPullRefreshEnable(false)
        view.findViewById<XListView>(R.id.lv_team_plan).setPullLoadEnable(true)
        view.findViewById<XListView>(R.id.lv_team_plan).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // The counter moves forward before the request and steps back if the request
                // fails or is refused, so the same page is asked for again on the next pull.
                pageNum++
                getPlanData(pageNum)
            }
        })
    }

    fun getPlanData(pageNum: Int) {
        // Records the requested page, so a callback can later see whether a newer request has
        // changed pageNum since.
        this.pageNum = pageNum
        activity?.showLoading2("")
        val params = hashMapOf(
                "accountId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId(),
                "pageNum" to "$pageNum",
                "pageSize" to "$pageSize",
                "id" to "$groupId")
        cancelable = HttpUtil.sendGetRequest(activity, TrainApiUrls.GROUP_STUDY_PLAN, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                // Steps back only past page 1 and only if no later call moved the counter. For
                // example, page 3 fails while pageNum is still 3, so it becomes 2 and the next
                // pull asks for 3 again.
                if (pageNum > 1 && this@TeamTrainPlanFragment.pageNum == pageNum) this@TeamTrainPlanFragment.pageNum = pageNum - 1
                activity?.ptrClassicFrameLayout?.refreshComplete()
                view.findViewById<XListView>(R.id.lv_team_plan)?.stopLoadMore()
                activity?.dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()
                activity?.ptrClassicFrameLayout?.refreshComplete()
                view.findViewById<XListView>(R.id.lv_team_plan)?.stopLoadMore()
                view.findViewById<XListView>(R.id.lv_team_plan)?.visibility = View.VISIBLE
                if (result.isSuccess) {
                    // The list is replaced by each reply, so it holds only the latest page and not
                    // the rows shown so far.
                    planListData = result.toArray(AppGroupStudyPlanRespDTO::class.java, "result")
                    // A short page is taken as the end. Seven rows with a pageSize of 10 turn
                    // load-more off, but exactly 10 keeps it on, so one more pull may return 0
                    // rows and then turn it off.
                    if (planListData.size < pageSize) {
                        view.findViewById<XListView>(R.id.lv_team_plan).setPullLoadEnable(false)
                    } else {
                        view.findViewById<XListView>(R.id.lv_team_plan).setPullLoadEnable(true)
                    }
                    // Page 1 always builds a new adapter, which drops any rows added before.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(planListData)) {
                            view.findViewById<XListView>(R.id.lv_team_plan).visibility = View.VISIBLE
                            view.findViewById<View>(R.id.ll_empty_view).visibility = View.GONE
                            adapter = TeamTrainPlanAdapter(activity!!, planListData)
                            view.findViewById<XListView>(R.id.lv_team_plan).adapter = adapter
                        } else {
                            view.findViewById<XListView>(R.id.lv_team_plan).visibility = View.GONE
                            view.findViewById<View>(R.id.ll_empty_view).visibility = View.VISIBLE
                        }
                    } else {
                        // Builds the adapter here when no earlier page created it. If page 1 came
                        // back empty, load-more is off, so this branch is only reached after a
                        // non-empty or failed first page.
                        if (adapter == null) {
                            adapter = TeamTrainPlanAdapter(activity!!, planListData)
                            view.findViewById<XListView>(R.id.lv_team_plan).adapter = adapter
                        } else {
                            adapter!!.addData(planListData)
                        }
                    }
                } else {
                    // A refused reply rolls the counter back the same way as a network failure,
                    // then shows the server's message.
                    if (pageNum > 1 && this@TeamTrainPlanFragment.pageNum == pageNum) this@TeamTrainPlanFragment.pageNum = pageNum - 1
                    activity?.showToast(result.errMsg)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Only the latest request can be cancelled, because each getPlanData call overwrites
        // cancelable.
        if (cancelable != null && !cancelable!!.isCancelled) {
            cancelable!!.cancel()
        }
        super.onDestroyView()
    }
}
