/*
 * Shows a paged, pull-to-refresh list of submitted survey entries fetched from the server, hosted
 * by a HospitalSatisfactionActivity that also shows the loading dialog and toasts. Refresh,
 * load-more and onResume set pageNum and then call getSatisfactionData. Its callback stops the
 * list indicators and chooses between the list and the NoData empty view. It turns load-more on or
 * off by page length, and either replaces the adapter's rows (page 1) or appends them. pageNum is
 * shared by the listeners and the callback, and failures roll it back so the same page is
 * requested again.
 */
package com.evnotra.xiachengwj.personal_center.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.evnotra.core.activity.webview.WebViewActivity
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.core.annotation.NoData
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.xlistview.XListView.IXListViewListener
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.personal_center.activity.HospitalSatisfactionActivity
import com.evnotra.xiachengwj.utils.CommonAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.vo.EmpPaperSunmitListRespDTO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragmnet_submitted.*

@NoData(refreshMethod = "getSatisfactionData", drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class SubmittedFragment : BaseFragment() {
    // Created on the first successful response; later responses reuse it through setDataList or
    // addAll.
    private var adapter: CommonAdapter<EmpPaperSunmitListRespDTO>? = null
    // Holds only the rows of the latest response, not the accumulated list.
    private var satisfactionListData: ArrayList<EmpPaperSunmitListRespDTO>? = null
    // 1-based page index sent with each request.
    private var pageNum = 1
    // Also the load-more threshold: a response shorter than this means there are no further pages.
    private var pageSize = 15
    private lateinit var activity: HospitalSatisfactionActivity

    override fun onStart() {
        super.onStart()
        AnnotationScanner.inject(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a HospitalSatisfactionActivity; any other activity makes this cast
        // throw ClassCastException.
        activity = context as HospitalSatisfactionActivity
    }

    override fun initView(inflater: LayoutInflater): View {
        // A null parent means the root's layout params are not applied against a container.
        return inflater.inflate(R.layout.fragmnet_submitted, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        lv_submitted_satidsfaction.setPullRefreshEnable(true)
        lv_submitted_satidsfaction.setXListViewListener(object : IXListViewListener {
            override fun onRefresh() {
                // Resetting to 1 makes the callback replace the rows instead of appending.
                pageNum = 1
                getSatisfactionData()
            }

            override fun onLoadMore() {
                // Advanced before the request. For example, if page 3 fails the callback steps
                // back to 2, so the next pull asks for 3 again.
                pageNum++
                getSatisfactionData()
            }
        })

        // A tap opens the row's paperPrefixUrl in WebViewActivity under a fixed title. With the
        // header at position 0, position 1 maps to adapter item 0.
        lv_submitted_satidsfaction.setOnItemClickListener { parent, view, position, id ->
            val bundle = Bundle()
            bundle.putString("title", "职工满意度")
            // list positions are offset by the pull-to-refresh header
            bundle.putString("webUrl", adapter!!.getItem(position - 1).paperPrefixUrl)
            TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume and reloads from page 1, replacing the rows shown.
        pageNum = 1
        getSatisfactionData()
    }

    private fun getSatisfactionData() {
        // Both callbacks dismiss this dialog.
        activity.showLoading2("")
        val hashMap = HashMap<String, String>()
        hashMap.put("accountId", CommonCacheUtil.getUserId())
        hashMap.put("hospitalId", CommonCacheUtil.getHospitalId())
        hashMap.put("pageNum", pageNum.toString())
        hashMap.put("pageSize", pageSize.toString())
        // A fixed filter value sent with every page request.
        hashMap.put("paperSubmitType", "1")

        // The returned request handle is kept in cancelable0.
        cancelable0 = HttpUtil.sendGetRequest(activity, ConstantUrls.GET_SATISFACTION_LIST, hashMap, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                lv_submitted_satidsfaction.stopRefresh()
                lv_submitted_satidsfaction.stopLoadMore()
                activity.dismissProgressDialog()
                if (pageNum > 1) pageNum--
                lv_submitted_satidsfaction.visibility = View.GONE
                // Any failure, even on a later page, hides the list and shows the empty view.
                ViewHelper.show(this@SubmittedFragment)
            }

            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                lv_submitted_satidsfaction.stopRefresh()
                lv_submitted_satidsfaction.stopLoadMore()
                lv_submitted_satidsfaction.visibility = View.VISIBLE

                if (result.isSuccess) {
                    // Replaced on every successful response, parsed from the "result" field as
                    // EmpPaperSunmitListRespDTO items.
                    satisfactionListData = result.toArray(EmpPaperSunmitListRespDTO::class.java, "result")
                    // The empty view is decided only for the first page; an empty later page
                    // leaves the existing rows visible.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(satisfactionListData)) {
                            ViewHelper.hide(this@SubmittedFragment)
                        } else {
                            ViewHelper.show(this@SubmittedFragment)
                            lv_submitted_satidsfaction.visibility = View.GONE
                        }
                    }

                    // With pageSize 15, a page of 15 rows keeps load-more enabled, while 14 rows
                    // disables it.
                    if (satisfactionListData!!.size < pageSize) {
                        lv_submitted_satidsfaction.setPullLoadEnable(false)
                    } else {
                        lv_submitted_satidsfaction.setPullLoadEnable(true)
                    }

                    if (adapter == null) {
                        // The first adapter is built directly on this response's list.
                        adapter = object : CommonAdapter<EmpPaperSunmitListRespDTO>(satisfactionListData, R.layout.item_satisfaction) {
                            override fun bindView(holder: ViewHolder, obj: EmpPaperSunmitListRespDTO) {
                                holder.setText(R.id.tv_satisfaction_name, obj.queryName)
                                // paperMode 0 hides the surveyed-staff line; any other value shows
                                // it with ratedName.
                                if (obj.paperMode == 0) {
                                    holder.setVisibility(R.id.tv_satisfaction_staff,View.GONE)
                                } else {
                                    holder.setVisibility(R.id.tv_satisfaction_staff,View.VISIBLE)
                                    holder.setText(R.id.tv_satisfaction_staff, "被调查职工：" + obj.ratedName)
                                }

                                // queryMode 1 selects the first mode label; every other value
                                // selects the second.
                                if(obj.queryMode == 1){
                                    holder.setText(R.id.tv_satisfaction_mode, "调查方式：实名调查")
                                }else{
                                    holder.setText(R.id.tv_satisfaction_mode, "调查方式：匿名调查")
                                }
                                holder.setText(R.id.tv_satisfaction_time, "调查时间：" + obj.queryTime)
                            }
                        }
                        lv_submitted_satidsfaction.setAdapter(adapter)
                    } else {
                        // Page 1 swaps in the fresh rows; later pages append them and then notify
                        // the list.
                        if (pageNum == 1) adapter!!.setDataList(satisfactionListData)
                        else {
                            adapter!!.addAll(satisfactionListData)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                } else {
                    // A rejected first page shows the empty view. For a later page the loaded rows
                    // stay and pageNum steps back, and both cases toast errMsg.
                    if (pageNum == 1) {
                        lv_submitted_satidsfaction.visibility = View.GONE
                        ViewHelper.show(this@SubmittedFragment)
                    }
                    if (pageNum > 1) pageNum--
                    activity.showToast(result.errMsg)
                }
            }
        })
    }
}
