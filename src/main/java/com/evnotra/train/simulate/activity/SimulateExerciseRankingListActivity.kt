/*
 * Shows a paged ranking list for one release, ten rows per request, with a header card for the
 * current user's own rank. setUpUI reads userInfo from the intent and releaseId and title from
 * bundle, wires the list listener, and then sends the header request and the first page request.
 * initHeader and getData send separate requests with the same hospital, account, paging and
 * releaseId parameters. The header is attached to the list only when its own request succeeds.
 * getData shares pageNum with the listener: page 1 replaces the adapter, later pages are appended,
 * failures step pageNum back, and an empty page switches load-more off.
 */
package com.evnotra.train.simulate.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppRankRespDTO
import com.evnotra.interact.vo.train.AppUserPracticeRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.simulate.adapter.SimulateExerciseRankingListAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_simulate_exercise_ranking_list.*

@NoData
class SimulateExerciseRankingListActivity : BaseActivity() {
    // One-based page number shared by getData, the listener and the header request; it is kept at
    // 1 or above.
    private var pageNum = 1
    private val pageSize = 10
    // Null until page 1 loads. onLoadMore moves past page 1 only once it exists, and later pages
    // are appended through it.
    private var simulateExerciseRankingListAdapter: SimulateExerciseRankingListAdapter? = null
    // Built in initHeader and filled from the rank reply before it is attached to the list.
    private lateinit var headerView: View
    private lateinit var userInfo: AppUserPracticeRespDTO
    // Sent as releaseId by both requests. setUpUI sets it from bundle before any request goes out.
    private var releaseId: String? = ""
    private lateinit var rootView: View
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_simulate_exercise_ranking_list, null)
        setContentView(rootView)
        // The starter must put an AppUserPracticeRespDTO under "userInfo"; if the extra is
        // missing, the non-null cast throws.
        userInfo = intent.getSerializableExtra("userInfo") as AppUserPracticeRespDTO
        releaseId = bundle.getString("releaseId", "")
        // The title is the passed title with a ranking suffix appended.
        title = "${bundle.getString("title", "")}－排名"
        initListView()
        initHeader()
        // The header request and the first page request go out one after the other, and each
        // callback updates only its own part of the list.
        getData()


        //展示空页面时，页面进行配置信息
        val noDataVO = NoDataVO()
        noDataVO.tips = R.string.empty_render_tips_00
        noDataVO.drawable = R.drawable.empty_render_07
        AnnotationScanner.injectWithNoDataVO(this, noDataVO)
    }

    private fun initHeader() {
        // Inflated with no parent and cast to LinearLayout, so the cast throws if the layout's
        // root is another view type.
        headerView = LayoutInflater.from(this).inflate(R.layout.train_head_simulate_exercise_ranking, null) as LinearLayout
        val params = HashMap<String, String>()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["accountId"] = CommonCacheUtil.getUserId()
        // pageNum is still 1 here, since initHeader runs once, from setUpUI.
        params["pageNum"] = "" + pageNum
        params["pageSize"] = "" + pageSize
        params["releaseId"] = releaseId!!
        HttpUtil.sendGetRequest(
            this,
            TrainApiUrls.GET_SIMULATE_EXERCISE_MY_RANK,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    // On failure the header is never added, and the list shows without it.
                    dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        // The reply is read as a single AppRankRespDTO, not as an array.
                        val vo = result.toObject(AppRankRespDTO().javaClass)
                        // Ranks 1 to 3 replace the number with a medal image; for example, rank 2
                        // hides tv_ranking and shows train_rank2_icon. INVISIBLE keeps the text's
                        // space in the layout.
                        if (vo.rank == 1) {
                            headerView.findViewById<TextView>(R.id.tv_ranking).visibility = View.INVISIBLE
                            headerView.findViewById<ImageView>(R.id.iv_rank_icon).visibility = View.VISIBLE
                            headerView.findViewById<ImageView>(R.id.iv_rank_icon).setImageResource(R.drawable.train_rank1_icon)
                        } else if (vo.rank == 2) {
                            headerView.findViewById<TextView>(R.id.tv_ranking).visibility = View.INVISIBLE
                            headerView.findViewById<ImageView>(R.id.iv_rank_icon).visibility = View.VISIBLE
                            headerView.findViewById<ImageView>(R.id.iv_rank_icon).setImageResource(R.drawable.train_rank2_icon)
                        } else if (vo.rank == 3) {
                            headerView.findViewById<TextView>(R.id.tv_ranking).visibility = View.INVISIBLE
                            headerView.findViewById<ImageView>(R.id.iv_rank_icon).visibility = View.VISIBLE
                            headerView.findViewById<ImageView>(R.id.iv_rank_icon).setImageResource(R.drawable.train_rank3_icon)
                        } else {
                            // Any other rank hides the icon entirely and shows the number as text;
                            // for example, rank 12 shows "12".
                            headerView.findViewById<ImageView>(R.id.iv_rank_icon).visibility = View.GONE
                            headerView.findViewById<TextView>(R.id.tv_ranking).visibility = View.VISIBLE
                            headerView.findViewById<TextView>(R.id.tv_ranking).text = vo.rank.toString()
                        }
                        headerView.findViewById<TextView>(R.id.tv_title_name).text = vo.realName
                        // The last answer time is formatted as year/month/day through DateUtil.
                        headerView.findViewById<TextView>(R.id.tv_recent_questions).text = "最近答题：${DateUtil.formatDate("yyyy/MM/dd", vo.answerLastTime)}"
                        // process is shown with a percent sign; for example, 85 becomes "85%".
                        headerView.findViewById<TextView>(R.id.tv_percentage).text = "${vo.process}%"
                        // The department and ward names are joined with no separator.
                        headerView.findViewById<TextView>(R.id.tv_dept_name).text = "${vo.deptName}${vo.wardName}"
                        // The header is attached only here, after its fields are filled, so a
                        // failed or rejected rank request leaves the list without a header.
                        xlv_simulate_exercise_ranking.addHeaderView(headerView)
                    }
                }
            })

    }

    private fun initListView() {
        xlv_simulate_exercise_ranking.pullLoadEnable = true
        xlv_simulate_exercise_ranking.pullRefreshEnable = true
        xlv_simulate_exercise_ranking.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Refresh restarts at page 1, which rebuilds the adapter; the header is not
                // requested again.
                pageNum = 1
                getData()
                // Turned back on because an earlier empty page may have switched load-more off.
                xlv_simulate_exercise_ranking.pullLoadEnable = true
            }

            override fun onLoadMore() {
                // Incremented before the request; a failed load-more steps it back so the page
                // is requested again on the next try. Without an adapter, page 1 is asked for
                // again.
                if (simulateExerciseRankingListAdapter != null) pageNum++
                getData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getData() {
        showLoading2("")
        // Same parameters as the header request, sent to a different URL. Values are strings; for
        // example, pageNum 2 becomes "2".
        val params = HashMap<String, String>()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["pageNum"] = "" + pageNum
        params["pageSize"] = "" + pageSize
        params["releaseId"] = releaseId!!
        HttpUtil.sendGetRequest(
            this,
            TrainApiUrls.GET_SIMULATE_EXERCISE_RANK,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    // Only pages past 1 are stepped back, so a failed first load or refresh leaves
                    // pageNum at 1.
                    if (pageNum > 1) pageNum--
                    dismissProgressDialog()
                    // Both indicators are stopped whichever action started the request.
                    xlv_simulate_exercise_ranking.stopLoadMore()
                    xlv_simulate_exercise_ranking.stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    xlv_simulate_exercise_ranking.stopLoadMore()
                    xlv_simulate_exercise_ranking.stopRefresh()
                    if (result.isSuccess) {
                        // Rows come from the reply's "result" field as AppRankRespDTO items, the
                        // same type the header reads.
                        val list = result.toArray(AppRankRespDTO().javaClass, "result")
                        if (pageNum == 1) {
                            // The empty view is hidden first and shown again below only when page
                            // 1 has no rows.
                            ViewHelper.hide(this@SimulateExerciseRankingListActivity)
                            simulateExerciseRankingListAdapter =
                                SimulateExerciseRankingListAdapter(this@SimulateExerciseRankingListActivity, list)
                            xlv_simulate_exercise_ranking.adapter = simulateExerciseRankingListAdapter
                            if (BaseUtil.isEmpty(list)) {
                                ViewHelper.show(this@SimulateExerciseRankingListActivity)
                                xlv_simulate_exercise_ranking.pullLoadEnable = false
                            }
                        } else {
                            if (!BaseUtil.isEmpty(list)) {
                                // The adapter is non-null here because pageNum passes 1 only after
                                // onLoadMore has seen an adapter.
                                simulateExerciseRankingListAdapter!!.addData(list)
                            } else {
                                showToast("没有更多数据")
                                // End of data: pageNum keeps the empty page's number, and
                                // load-more stays off until a refresh turns it back on.
                                xlv_simulate_exercise_ranking.pullLoadEnable = false
                            }
                        }
                    } else {
                        // On a server error the no-data view is shown for page 1; on later pages
                        // the listed rows stay and pageNum steps back so that page is retried.
                        if (pageNum > 1) pageNum-- else ViewHelper.show(this@SimulateExerciseRankingListActivity)
                        // The server's errMsg is toasted for every page.
                        showToast(result.errMsg)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
