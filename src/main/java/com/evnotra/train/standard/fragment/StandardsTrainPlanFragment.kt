/*
 * Shows a paged, pull-to-refresh list of standard training plans for the current account, fetched
 * with filters taken from the hosting StandardsTrainActivity. Each onResume resets to page 1 and
 * calls getData, and the list listener's refresh and load-more change pageNum before calling the
 * same method. The request callback rebuilds the adapter for page 1, appends rows for later pages,
 * or shows the empty view. pageNum, the adapter and the pending request handle are shared by these
 * callbacks.
 */
package com.evnotra.train.standard.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.StandardTrainForNurseVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.standard.StandardsTrainActivity
import com.evnotra.train.standard.adapter.STPlansMineAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_fragment_standards_train_plan.*
import org.xutils.common.Callback
import java.util.HashMap

@NoData
class StandardsTrainPlanFragment : Fragment() {

    /**
     * Counts pages from 1. Load-more increments it before the request and onFailed rolls it back,
     * so if pages 1 and 2 are loaded and page 3 fails, it returns to 2.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Set in onAttach by casting the context, so attaching to any other host throws
     * ClassCastException.
     */
    private lateinit var activity: StandardsTrainActivity
    /**
     * Holds the latest request so onDestroy can cancel it if it is still running.
     */
    private var cancelable: Callback.Cancelable? = null
    /**
     * Created only when page 1 returns rows. Appending a later page depends on it having been set.
     */
    private lateinit var mineAdapter: STPlansMineAdapter

    companion object {
        fun newInstance(): StandardsTrainPlanFragment {
            return StandardsTrainPlanFragment()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as StandardsTrainActivity
    }

    override fun onStart() {
        super.onStart()
        val noDataVO = NoDataVO()
        noDataVO.tips = R.string.empty_render_tips_00
        noDataVO.drawable = R.drawable.empty_render_07
        // Supplies the tips text and image for the empty view that the request callback shows or
        // hides.
        AnnotationScanner.injectWithNoDataVO(this, noDataVO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.train_fragment_standards_train_plan, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The department label is hidden only when trainBusiness is "1" and type is 0 or 1. Every
        // other combination shows the activity's department name.
        if (activity.trainBusiness == "1") {
            when (activity.type) {
                0 -> {
                    tv_dept_name.visibility = View.GONE
                }
                1 -> {
                    tv_dept_name.visibility = View.GONE
                }
                else -> {
                    tv_dept_name.visibility = View.VISIBLE
                    tv_dept_name.text = "当前轮转科室：${activity.deptName}"
                }
            }
        } else {
            tv_dept_name.visibility = View.VISIBLE
            tv_dept_name.text = "当前轮转科室：${activity.deptName}"
        }
        // No request is made here. The first load comes from onResume.
        initXlv()

    }

    private fun initXlv() {

        xlv_st_plan.setPullLoadEnable(true)
        xlv_st_plan.setPullRefreshEnable(true)
        xlv_st_plan.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Turns load-more back on, since an earlier short page may have switched it off.
                xlv_st_plan.setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                pageNum += 1
                getData()
            }

        })
    }

    private fun getData() {
        activity.showLoading2("")
        val params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["status"] = "0"
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["type"] = activity.type.toString()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["trainBusiness"] = activity.trainBusiness
        // Requests with type 1 are sent without a department filter.
        if (activity.type != 1) {
            params["deptId"] = activity.deptId.toString()
        }

        cancelable = HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_STAND_TRAIN_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                xlv_st_plan?.stopRefresh()
                xlv_st_plan?.stopLoadMore()
                if (result.isSuccess) {
                    val data = result.toArray(StandardTrainForNurseVO::class.java, "result")
                    xlv_st_plan.visibility = View.VISIBLE
                    AbstractNoDataHandler.ViewHelper.hide(this@StandardsTrainPlanFragment)
                    // A page shorter than pageSize counts as the last one. With pageSize 10 and 7
                    // rows back, load-more stays off until the next refresh.
                    if (data.size < pageSize) {
                        xlv_st_plan.setPullLoadEnable(false)
                    }
                    // Page 1 replaces the adapter, so a refresh drops earlier appended rows.
                    // Sorting is applied to this first page only; later pages are added in the
                    // order they arrive.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(data)) {
                            xlv_st_plan.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@StandardsTrainPlanFragment)
                        } else {

                            mineAdapter = STPlansMineAdapter(activity as BaseActivity, data, activity.trainBusiness)
                            mineAdapter.sortData()
                            xlv_st_plan.adapter = mineAdapter
                        }
                    } else {
                        mineAdapter.addData(data)
                    }
                } else {
                    // A rejected result only shows a toast, and pageNum keeps its incremented
                    // value.
                    activity.showToast(result.errMsg)
                }

            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                activity.dismissProgressDialog()
                xlv_st_plan?.stopRefresh()
                xlv_st_plan?.stopLoadMore()
                // Undoes the onLoadMore increment so the next load-more requests the same page
                // again. Page 1 is never decremented.
                if (pageNum > 1) pageNum -= 1
            }

        })
    }


    override fun onResume() {
        super.onResume()
        // Every return to the fragment reloads from page 1 with load-more turned back on.
        xlv_st_plan.setPullLoadEnable(true)
        pageNum = 1
        getData()
    }

    override fun onDestroy() {
        if (cancelable != null && !cancelable!!.isCancelled) {
            cancelable?.cancel()
        }
        super.onDestroy()
    }
}
