/*
 * Shows the update log as a paged pull-to-refresh list, requesting pages of pageSize entries by
 * pageNum. The list listener and the response callback share pageNum: refresh resets it to 1,
 * load-more advances it, and the callback uses it to choose between replacing and appending.
 * listData is the same list the adapter was built with, so it is changed in place and followed by
 * notifyDataSetChanged. An empty first page hides the list and shows the empty-state view set up
 * in setUpUI.
 */
package com.evnotra.xiachengwj.personal_center.activity

import android.os.Bundle
import android.view.View
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.personal_center.adapter.UpdateLogAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.vo.UpdateLogItemVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_update_log.*

class UpdateLogActivity : BaseActivity() {

    private var pageNum = 1
    private var pageSize = 10
    private var listData = ArrayList<UpdateLogItemVO>()
    // The adapter is given listData at construction, and every later update mutates that same list
    // rather than assigning a new one.
    private val adapter = UpdateLogAdapter(this, listData)

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_update_log)
        setTitle("更新日志")
        val noData = NoDataVO()
        noData.setDrawable(R.drawable.empty_render_05)
        noData.setTips(R.string.empty_render_tips_00)
        // Registers the empty-state image and tip with this activity before the first request is
        // sent.
        AnnotationScanner.injectWithNoDataVO(this, noData)

        initXlv()
        getData()
    }

    private fun initXlv() {
        xlv_update_log.setPullLoadEnable(true)
        xlv_update_log.setPullRefreshEnable(true)
        xlv_update_log.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // A short page disables load-more, so refresh turns it back on before asking for
                // page 1 again.
                xlv_update_log.setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // pageNum is raised before the request and rolled back on failure, so a failed
                // load retries that page next time.
                ++pageNum
                getData()
            }
        })
        xlv_update_log.setAdapter(adapter)
    }

    private fun getData() {
        showLoading2("")
        val map = HashMap<String, String>()
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = pageSize.toString()
        map["app"] = "1"

        HttpUtil.sendGetRequest(this, ConstantUrls.GET_UPDATE_LOG_LIST, map, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                        // Refresh and load-more indicators are stopped on failure as well.
                        xlv_update_log.stopRefresh()
                        xlv_update_log.stopLoadMore()
                        if (pageNum > 1) --pageNum
                        showToast(msg)
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        xlv_update_log.stopRefresh()
                        xlv_update_log.stopLoadMore()
                        if (result.isSuccess) {
                            val data = result.toArray(UpdateLogItemVO::class.java, "result")
                            xlv_update_log.visibility = View.VISIBLE
                            AbstractNoDataHandler.ViewHelper.hide(this@UpdateLogActivity)

                            // A page shorter than pageSize is taken as the last: with pageSize 10,
                            // a page of 7 disables load-more, while a full page of 10 keeps it on,
                            // and if that was the end the next load returns 0 items and disables
                            // it then.
                            if (data.size < pageSize) {
                                xlv_update_log.setPullLoadEnable(false)
                            }

                            // Page 1 replaces the list contents, which covers both the first load
                            // and a refresh.
                            if (pageNum == 1) {
                                listData.clear()
                                if (BaseUtil.isEmpty(data)) {
                                    xlv_update_log.visibility = View.GONE
                                    AbstractNoDataHandler.ViewHelper.show(this@UpdateLogActivity)
                                } else {
                                    listData.addAll(data)
                                }
                            } else {
                                listData.addAll(data)
                            }

                            adapter.notifyDataSetChanged()
                        } else {
                            // An unsuccessful result on page 1 leaves listData and the visible
                            // list as they were.
                            if (pageNum > 1) --pageNum
                            showToast(result.errMsg)
                        }
                    }
                })
    }
}
