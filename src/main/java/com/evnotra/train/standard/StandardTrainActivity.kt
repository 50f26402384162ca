/*
 * Shows a paged list of training plans for the current user and hospital, with the title,
 * department, type and business code taken from the launch bundle. setUpUI reads the bundle, wires
 * the records link and the empty-state view, then initXlv hooks up pull-to-refresh and load-more.
 * Refresh, load-more and onResume all go through getData, and pageNum is the state they share. The
 * getData callback either builds a new adapter for page 1 or appends to the existing one for later
 * pages, and it turns off load-more when a page comes back with fewer than pageSize rows.
 */
package com.evnotra.train.standard

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.StandardTrainForNurseVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.standard.adapter.STPlansMineAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_standard_train.*

//我的规培首页
@NoData
class StandardTrainActivity : BaseActivity() {
    private lateinit var rootView: View


    private lateinit var mineAdapter: STPlansMineAdapter

    private var type: Int = 0
    private var deptId: Long = 0
    private var pageNum = 1
    private var pageSize = 10
    private var deptName: String = ""
    private var trainBusiness = "1"

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_standard_train, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)

        // Defaults apply when the bundle lacks a key, so a missing deptId is still sent as 0
        // unless type is 1.
        deptName = bundle.getString("deptName", "规培计划")
        deptId = bundle.getLong("deptId", 0)
        type = bundle.getInt("type", 0)
        trainBusiness = bundle.getString("trainBusiness", "1")
        tv_title.text = deptName
        // Any trainBusiness other than these three leaves the label with the text set in the
        // layout.
        if ("1" == trainBusiness) {
            tv_st_records.text = "规培记录"
        } else if ("12" == trainBusiness) {
            tv_st_records.text = "实习培训记录"
        } else if ("13" == trainBusiness) {
            tv_st_records.text = "进修培训记录"
        }
        // Only trainBusiness is passed on, so the records screen receives the same business code
        // as this list.
        tv_st_records.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("trainBusiness", trainBusiness)
            TransitionUtil.startActivity(this@StandardTrainActivity, STRecordsActivity::class.java, bundle)
        }

        // Registers the empty-state tips and image that getData later shows or hides through
        // AbstractNoDataHandler.ViewHelper.
        val vo = NoDataVO()
        vo.setTips(R.string.empty_render_tips_00) // 提示
        vo.setDrawable(R.drawable.empty_render_07) // 图片
        AnnotationScanner.injectWithNoDataVO(this, vo)

        initXlv()
    }

    private fun initXlv() {
        xlv_st_plan.setPullLoadEnable(true)
        xlv_st_plan.setPullRefreshEnable(true)
        xlv_st_plan.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Load-more is turned on again because a short page loaded earlier may have turned
                // it off.
                xlv_st_plan.setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // pageNum is raised before the request and lowered again on failure, so a failed
                // load-more retries the same page on the next attempt.
                pageNum++
                getData()
            }
        })
    }

    private fun getData() {
        showLoading2("")

        val params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["status"] = "0"
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()

        params["type"] = type.toString()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["trainBusiness"] = trainBusiness
        // With type 1 the request carries no deptId at all.
        if (type != 1) {
            params["deptId"] = deptId.toString()
        }

        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_STAND_TRAIN_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                // Reverses the increment made in onLoadMore, so the same page is requested next
                // time; page 1 is never lowered.
                if (pageNum > 1) pageNum--
                dismissProgressDialog()
                // Both stop calls run whichever gesture started the request, so neither indicator
                // is left spinning.
                xlv_st_plan.stopRefresh()
                xlv_st_plan.stopLoadMore()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                xlv_st_plan.stopRefresh()
                xlv_st_plan.stopLoadMore()
                if (result.isSuccess) {
                    val data = result.toArray(StandardTrainForNurseVO::class.java, "result")
                    xlv_st_plan.visibility = View.VISIBLE
                    AbstractNoDataHandler.ViewHelper.hide(this@StandardTrainActivity)
                    // A short page marks the end of the list: with pageSize 10, a page of 7 rows
                    // turns off load-more. If the last page is exactly full, load-more stays on,
                    // and the next request returns 0 rows, which appends nothing and then turns it
                    // off.
                    if (data.size < pageSize) {
                        xlv_st_plan.setPullLoadEnable(false)
                    }
                    // Page 1 replaces the adapter entirely, so a refresh drops rows loaded
                    // earlier. Later pages depend on mineAdapter having been created by a
                    // successful page-1 load.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(data)) {
                            xlv_st_plan.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@StandardTrainActivity)
                            return
                        }
                        mineAdapter = STPlansMineAdapter(this@StandardTrainActivity, data, trainBusiness)
                        // sortData runs only on the first page, while rows from later pages go
                        // through addData.
                        mineAdapter.sortData()
                        xlv_st_plan.adapter = mineAdapter
                    } else {
                        mineAdapter.addData(data)
                    }
                } else {
                    // Applies the same page rollback as onFailed when the server marks the
                    // response as unsuccessful.
                    if (pageNum > 1) pageNum--
                    showToast(result.errMsg)
                }


            }
        })

    }

    override fun onResume() {
        super.onResume()
        // This runs after creation as well as on every return to the foreground, and setUpUI never
        // calls getData, so the first load happens here.
        xlv_st_plan.setPullLoadEnable(true)
        pageNum = 1
        getData()
    }
}
