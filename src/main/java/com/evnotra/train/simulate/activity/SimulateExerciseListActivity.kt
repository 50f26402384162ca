/*
 * Shows a paged, pull-to-refresh list of the user's practice records, fetched from the server ten
 * rows at a time. setUpUI inflates the layout, wires the list listener, requests the first page
 * and sets up the no-data view. Refresh and load-more both go through getData, which reads the
 * shared pageNum. On success, page 1 replaces the adapter and later pages are appended to it. A
 * failed or rejected later page steps pageNum back, and an empty page switches load-more off.
 */
package com.evnotra.train.simulate.activity

import android.os.Bundle
import android.view.View
import com.evnotra.core.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppUserPracticeRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.simulate.adapter.SimulateExerciseListAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_simulate_exercise_list.*

@NoData
class SimulateExerciseListActivity : BaseActivity() {
    // One-based page number sent with each request. Refresh resets it to 1, load-more raises it,
    // and a failed or rejected later page lowers it again, never below 1.
    private var pageNum = 1
    // Rows asked for per request. The list ends only when a page comes back empty, not when a page
    // is shorter than this.
    private val pageSize = 10
    // Null until the first page-1 success. onLoadMore checks it before moving past page 1, and
    // later pages are appended through it.
    private var simulateExerciseListAdapter: SimulateExerciseListAdapter? = null
    private lateinit var rootView: View

    override fun setUpUI(savedInstanceState: Bundle?) {
        // Inflated with no parent, so the whole layout becomes the content view.
        rootView = layoutInflater.inflate(R.layout.train_activity_simulate_exercise_list, null)
        setContentView(rootView)
        title = "模拟练习"
        initXListView()
        getData()

        //展示空页面时，页面进行配置信息
        val noDataVO = NoDataVO()
        noDataVO.tips = R.string.empty_render_tips_00
        noDataVO.drawable = R.drawable.empty_render_07
        AnnotationScanner.injectWithNoDataVO(this, noDataVO)
    }

    private fun initXListView() {
        xlv_simulate_exercise.pullRefreshEnable = true
        xlv_simulate_exercise.pullLoadEnable = true
        xlv_simulate_exercise.setXListViewListener(object : XListView.IXListViewListener {
            override fun onLoadMore() {
                // Incremented before the request; a failed load-more steps pageNum back, so the
                // next load-more retries that page. Without an adapter, page 1 is asked for
                // again.
                if (simulateExerciseListAdapter != null) pageNum++
                getData()
            }

            override fun onRefresh() {
                // Refresh restarts at page 1, so the success path builds a new adapter instead of
                // appending.
                pageNum = 1
                getData()
                // Turned back on because an earlier empty page may have switched load-more off.
                xlv_simulate_exercise.pullLoadEnable = true
            }
        })
    }

    private fun getData() {
        showLoading2("")
        // Each value is sent as a string; for example, pageNum 3 becomes "3".
        val params = hashMapOf(
            "hospitalId" to "" + CommonCacheUtil.getHospitalId(),
            "accountId" to "" + CommonCacheUtil.getUserId(),
            "pageNum" to "" + pageNum,
            "pageSize" to "" + pageSize,
        )
        HttpUtil.sendGetRequest(
            this,
            TrainApiUrls.GET_SIMULATE_EXERCISE_LIST,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    // Only pages past 1 are stepped back, so a failed first load or refresh leaves
                    // pageNum at 1.
                    if (pageNum > 1) pageNum--
                    dismissProgressDialog()
                    // Both indicators are stopped whichever action started the request, so neither
                    // is left running.
                    xlv_simulate_exercise.stopLoadMore()
                    xlv_simulate_exercise.stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    xlv_simulate_exercise.stopLoadMore()
                    xlv_simulate_exercise.stopRefresh()
                    if (result.isSuccess) {
                        // Rows are read from the reply's "result" field as AppUserPracticeRespDTO
                        // items.
                        val list = result.toArray(
                            AppUserPracticeRespDTO().javaClass,
                            "result"
                        )
                        if (pageNum == 1) {
                            // The empty view is hidden first and shown again below only if page 1
                            // has no rows.
                            ViewHelper.hide(this@SimulateExerciseListActivity)
                            simulateExerciseListAdapter =
                                SimulateExerciseListAdapter(
                                    this@SimulateExerciseListActivity,
                                    list
                                )
                            xlv_simulate_exercise.adapter = simulateExerciseListAdapter
                            if (BaseUtil.isEmpty(list)) {
                                ViewHelper.show(this@SimulateExerciseListActivity)
                                // With no rows at all there is nothing more to load.
                                xlv_simulate_exercise.pullLoadEnable = false
                            }
                        } else {
                            if (!BaseUtil.isEmpty(list)) {
                                // The adapter is non-null here because pageNum only passes 1 after
                                // onLoadMore has seen an adapter.
                                simulateExerciseListAdapter!!.addData(list)
                            } else {
                                showToast("没有更多数据")
                                // An empty later page marks the end. pageNum keeps that page's
                                // number, and load-more stays off until a refresh turns it back
                                // on.
                                xlv_simulate_exercise.pullLoadEnable = false
                            }
                        }
                    } else {
                        // A server-side failure shows the no-data view on page 1; on later pages
                        // the listed rows stay and pageNum steps back so that page is retried.
                        if (pageNum > 1) pageNum-- else ViewHelper.show(this@SimulateExerciseListActivity)
                        // The server's errMsg is toasted for every page.
                        showToast(result.errMsg)
                    }
                }
            }
        )
    }
}
