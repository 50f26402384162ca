/*
 * Shows a paged list of the cached nurse's homework for the cached hospital, fetched with a GET
 * request. setUpUI attaches the list and its listener, starts the first request and registers the
 * empty-state tips and drawable. Pull-to-refresh resets pageNum to 1 and load-more raises it, and
 * both call getData again. The success callback replaces workList on page 1 and appends on later
 * pages. workAdapter holds that same list instance, so notifyDataSetChanged is enough to show the
 * change.
 */
package com.evnotra.train.study

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.HomeWorkDetailRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.study.adapter.CourseHomeworkAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import kotlinx.android.synthetic.main.train_activity_course_homework.*

import org.xutils.common.Callback

@NoData
@Route(path = "/train/study/CourseHomeworkActivity")
class CourseHomeworkActivity : BaseActivity() {

    /**
     * Shared by reference with workAdapter and changed only inside onSucceed.
     */
    private val workList = ArrayList<HomeWorkDetailRespDTO>()
    /**
     * Built at construction with this same workList, so the clear and addAll calls below change
     * what the adapter shows.
     */
    private val workAdapter = CourseHomeworkAdapter(this, workList)
    /**
     * Page numbers start at 1. A value of 1 makes the next response replace the list, and any
     * other value makes it append.
     */
    private var pageNum: Int = 1
    /**
     * Compared with the size of the first page. For example, 7 items is less than 10, so load-more
     * is switched off because no further page is expected.
     */
    private val pageSize: Int = 10
    /**
     * Overwritten with the handle of the latest request on each getData call.
     */
    private var cancelable: Callback.Cancelable? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_course_homework)
        setTitle("我的课后作业")

        initXlv()
        getData()

        val noDataVO = NoDataVO()
        noDataVO.setTips(R.string.empty_render_tips_00)
        noDataVO.setDrawable(R.drawable.empty_render_07)
        // The tips and drawable are set on noDataVO before it is injected, so the empty view uses
        // them when ViewHelper.show runs.
        AnnotationScanner.injectWithNoDataVO(this, noDataVO)
    }

    private fun initXlv() {
        xlv_work.adapter = workAdapter
        xlv_work.setPullRefreshEnable(true)
        xlv_work.setPullLoadEnable(false)
        xlv_work.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Reset before the request so that onSucceed takes the replace branch.
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // Raised before the request so that onSucceed takes the append branch.
                pageNum++
                getData()
            }
        })
    }

    private fun getData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        cancelable = HttpUtil.sendGetRequest(
            this,
            TrainApiUrls.GET_HOMEWORK_LIST,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                    xlv_work.stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    xlv_work.stopRefresh()
                    // Both stop calls run whichever gesture started the request.
                    xlv_work.stopLoadMore()
                    if (result.isSuccess) {
                        val data =
                            result.toArray(HomeWorkDetailRespDTO::class.java)
                        // The list is shown and the empty view hidden first, so data from a later
                        // response undoes an earlier empty state. Only an empty first page
                        // reverses this.
                        xlv_work.visibility = View.VISIBLE
                        AbstractNoDataHandler.ViewHelper.hide(this@CourseHomeworkActivity)
                        if (pageNum == 1) {
                            if (BaseUtil.isEmpty(data)) {
                                xlv_work.visibility = View.GONE
                                AbstractNoDataHandler.ViewHelper.show(this@CourseHomeworkActivity)
                            } else {
                                // A short first page, such as 4 items against a pageSize of 10,
                                // means there is nothing more to load.
                                if (data.size < pageSize) {
                                    xlv_work.setPullLoadEnable(false)
                                }
                                workList.clear()
                                workList.addAll(data)
                                workAdapter.notifyDataSetChanged()
                            }
                        } else {
                            // An empty later page marks the end, and the items already loaded stay
                            // as they are.
                            if (BaseUtil.isEmpty(data)) {
                                xlv_work.setPullLoadEnable(false)
                            } else {
                                workList.addAll(data)
                                workAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // On a server-side error, the list and the empty view are left as the
                        // previous response set them.
                        showToast(result.errMsg)
                    }
                }
            })
    }
}
