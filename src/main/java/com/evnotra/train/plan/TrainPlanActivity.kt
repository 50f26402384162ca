/*
 * Shows the user's teaching plans in a pull-to-refresh list, ten per page. The listener and
 * getData share pageNum: refresh resets it to 1, load-more increments it before the request, and a
 * failure rolls that increment back. onSucceed builds a new adapter for page 1 or appends to the
 * current one, and turns load-more off once a page comes back short.
 */
package com.evnotra.train.plan

import android.os.Bundle
import android.view.View
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppTeachingPlanRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.plan.adapter.TrainPlanListAdapter
import com.lidroid.xutils.exception.HttpException

/**
 * 培训计划: my teaching plans, page by page; a plan opens TainPlanDetailActivity.
 */
class TrainPlanActivity : BaseActivity() {
    private lateinit var lvPlan: XListView
    private var adapter: TrainPlanListAdapter? = null
    /**
     * 1-based page index sent as pageNum. It is advanced before the request is sent, so a failure
     * has to undo it.
     */
    private var pageNum = 1
    private val pageSize = 10

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.train_activity_train_plan, null))
        title = "培训计划"
        lvPlan = findViewById<View>(R.id.lv_plan) as XListView
        lvPlan.setPullRefreshEnable(true)
        lvPlan.setPullLoadEnable(true)
        lvPlan.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                // A refresh re-enables load-more, which an earlier short page may have turned off.
                lvPlan.setPullLoadEnable(true)
                getData()
            }

            override fun onLoadMore() {
                pageNum++
                getData()
            }
        })
        getData()
    }

    private fun getData() {
        showLoading2("")
        val params = hashMapOf("accountId" to CommonCacheUtil.getUserId(), "hospitalId" to CommonCacheUtil.getHospitalId(),
                "pageNum" to pageNum.toString(), "pageSize" to pageSize.toString())
        HttpUtil.sendGetRequest(this, GET_APP_TRAIN_PLAN_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                lvPlan.stopRefresh()
                lvPlan.stopLoadMore()
                // Undoes the load-more step so the next try asks for the same page, e.g. a failed
                // request for page 3 leaves pageNum at 2. Page 1 is never decremented.
                if (pageNum > 1) pageNum--
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                lvPlan.stopRefresh()
                lvPlan.stopLoadMore()
                if (!result.isSuccess) {
                    showToast(result.errMsg)
                    return
                }
                val data = result.toArray(AppTeachingPlanRespDTO::class.java, "result")
                // A page shorter than pageSize marks the end, e.g. 7 rows with pageSize 10. A full
                // last page leaves load-more on, and the next request simply comes back empty.
                if (data.size < pageSize) {
                    lvPlan.setPullLoadEnable(false)
                }
                // adapter == null covers a later page arriving before any first page succeeded.
                // The list then starts from that page.
                if (pageNum == 1 || adapter == null) {
                    adapter = TrainPlanListAdapter(this@TrainPlanActivity, ArrayList(data), 1)
                    lvPlan.adapter = adapter
                } else {
                    adapter!!.addData(data)
                }
                // The empty hint follows the adapter's total count, so it only shows when no
                // loaded page had any rows.
                findViewById<View>(R.id.tv_empty).visibility = if (adapter!!.count == 0) View.VISIBLE else View.GONE
            }
        })
    }

    companion object {
        /**
         * Built once, when the companion is first used, from StaticHolder's prefix.
         */
        val GET_APP_TRAIN_PLAN_LIST = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/read/teachingPlan/v3.2.0/planList"
    }
}
