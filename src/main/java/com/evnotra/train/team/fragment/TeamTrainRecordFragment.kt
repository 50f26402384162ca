/*
 * Shows one training group's study records as a paged list inside the detail activity that hosts
 * it, loading pageSize rows per request. The group id goes into the arguments in newInstance and
 * is read back in onCreate. The class only wires load-more and never requests page 1 itself, so a
 * caller must start with getRecordData(1). Page 1 builds the adapter or shows ll_record_empty, and
 * later pages are appended to the adapter if it exists. pageNum is shared by the listener and both
 * callbacks, and it is rolled back when a later page fails or is refused.
 */
package com.evnotra.train.team.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppGroupStudyRecordRespDTO
import com.evnotra.nurse.ui.ScrollableFragment.ScrollAbleFragment
import com.evnotra.nurse.ui.ScrollableFragment.ScrollableHelper
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.team.TeamTrainDetailActivity
import com.evnotra.train.team.adapter.TeamTrainRecordAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import org.xutils.common.Callback

/**
 * Classname TeamTrainRecordFragment
 *
 * Description 专属培训详情的学习记录列表
 */
class TeamTrainRecordFragment : ScrollAbleFragment(), ScrollableHelper.ScrollableContainer {

    private var adapter: TeamTrainRecordAdapter? = null
    private var activity: TeamTrainDetailActivity? = null
    private var pageNum = 1
    private var pageSize = 10
    private var cancelable: Callback.Cancelable? = null
    private var groupId: Long = 0
    private var recordListData = arrayListOf<AppGroupStudyRecordRespDTO>()

    /**
     * Called on an instance, it returns a different new fragment whose arguments carry the id
     * under the key onCreate reads.
     */
    fun newInstance(gruopId: Long): TeamTrainRecordFragment {
        val recordFragment = TeamTrainRecordFragment()
        val b = Bundle()
        b.putLong("groupId", gruopId)
        recordFragment.arguments = b
        return recordFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // With no arguments, groupId keeps 0 and that 0 is sent as the "id" parameter.
            groupId = args.getLong("groupId", 0L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.train_fragment_team_record, null)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Any non-null host other than TeamTrainDetailActivity makes this cast throw.
        this.activity = context as TeamTrainDetailActivity?
    }

    override fun getScrollableView(): View {
        // Valid only while the fragment's view exists.
        return view.findViewById<XListView>(R.id.lv_team_record)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Pull refresh on the list stays off, and the callbacks finish the activity's
        // ptrClassicFrameLayout refresh instead.
        view.findViewById<XListView>(R.id.lv_team_record).setPullRefreshEnable(false)
        view.findViewById<XListView>(R.id.lv_team_record).setPullLoadEnable(true)
        view.findViewById<XListView>(R.id.lv_team_record).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // The counter moves forward before the request and steps back if the request
                // fails or is refused, so the same page is asked for again on the next pull.
                pageNum++
                getRecordData(pageNum)
            }

        })
    }

    fun getRecordData(pageNum: Int) {
        // Saved so the callbacks can compare it with the page they asked for.
        this.pageNum = pageNum
        activity?.showLoading2("")
        val params = hashMapOf(
                "accountId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId(),
                "pageNum" to "$pageNum",
                "pageSize" to "$pageSize",
                "id" to "$groupId")
        cancelable = HttpUtil.sendGetRequest(activity, TrainApiUrls.GROUP_STUDY_RECORD, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                // Rolls back only when the failed page is above 1 and still current. For example,
                // page 2 failing while pageNum is 2 sets it to 1, so the next pull requests 2
                // again.
                if (pageNum > 1 && this@TeamTrainRecordFragment.pageNum == pageNum) this@TeamTrainRecordFragment.pageNum = pageNum - 1
                activity?.ptrClassicFrameLayout?.refreshComplete()
                view.findViewById<XListView>(R.id.lv_team_record)?.stopLoadMore()
                activity?.dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()
                activity?.ptrClassicFrameLayout?.refreshComplete()
                view.findViewById<XListView>(R.id.lv_team_record)?.stopLoadMore()
                view.findViewById<XListView>(R.id.lv_team_record)?.visibility = View.VISIBLE
                if (result.isSuccess) {
                    recordListData = result.toArray(AppGroupStudyRecordRespDTO::class.java, "result")
                    // Fewer than pageSize rows ends paging. A full page of exactly 10 keeps it on,
                    // so a further pull may return nothing before load-more turns off.
                    if (recordListData.size < pageSize) {
                        view.findViewById<XListView>(R.id.lv_team_record).setPullLoadEnable(false)
                    } else {
                        view.findViewById<XListView>(R.id.lv_team_record).setPullLoadEnable(true)
                    }
                    // Page 1 always replaces the adapter and so drops any earlier rows.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(recordListData)) {
                            view.findViewById<XListView>(R.id.lv_team_record).visibility = View.VISIBLE
                            view.findViewById<View>(R.id.ll_record_empty).visibility = View.GONE
                            adapter = TeamTrainRecordAdapter(activity!!, recordListData)
                            view.findViewById<XListView>(R.id.lv_team_record).adapter = adapter
                        } else {
                            view.findViewById<XListView>(R.id.lv_team_record).visibility = View.GONE
                            view.findViewById<View>(R.id.ll_record_empty).visibility = View.VISIBLE
                        }
                    } else {
                        // When page 1 built no adapter, because it failed or was empty, the rows
                        // of a later page are not shown.
                        adapter?.addData(recordListData)
                    }
                } else {
                    // A reply the server marks as unsuccessful rolls back the counter just like a
                    // network failure, then shows errMsg.
                    if (pageNum > 1 && this@TeamTrainRecordFragment.pageNum == pageNum) this@TeamTrainRecordFragment.pageNum = pageNum - 1
                    activity?.showToast(result.errMsg)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Only the most recent request is held, since each getRecordData call overwrites
        // cancelable.
        if (cancelable != null && !cancelable!!.isCancelled) {
            cancelable!!.cancel()
        }
        super.onDestroyView()
    }
}
