/*
 * Shows a paged, pull-to-refresh list of satisfaction survey records requested with
 * paperSubmitType "2", and opens a tapped record's paperPrefixUrl in WebViewActivity. The host
 * activity is captured in onAttach and supplies the loading dialog and toasts. initData wires
 * refresh and load-more to getSatisfactionData, and onResume also calls it. pageNum is the shared
 * state: it decides whether a response replaces or extends the adapter's rows and whether the
 * NoData empty view is shown. The annotation names getSatisfactionData as its refresh method and
 * is injected by AnnotationScanner in onStart.
 */
package com.evnotra.xiachengwj.personal_center.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.evnotra.core.activity.webview.WebViewActivity
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.personal_center.activity.HospitalSatisfactionActivity
import com.evnotra.xiachengwj.utils.CommonAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.vo.EmpPaperSunmitListRespDTO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragmnet_have_expired.view.*

@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00, refreshMethod = "getSatisfactionData")
class HaveExpiredFragment : BaseFragment() {

    // Set by the cast in onAttach, so this fragment can only be attached to a
    // HospitalSatisfactionActivity; any other host throws ClassCastException.
    private lateinit var activity: HospitalSatisfactionActivity
    // Built on the first successful response and reused afterwards, so later pages only swap or
    // extend its data.
    var adapter: CommonAdapter<EmpPaperSunmitListRespDTO>? = null

    // Holds just the most recently received page, not the accumulated list.
    var satisfactionListData:ArrayList<EmpPaperSunmitListRespDTO>? = null
    // One-based page index sent to the server; refresh, resume and rollback all adjust it before
    // or after a request.
    var pageNum = 1
    // Also the end-of-data threshold: a page shorter than this disables load-more.
    private var pageSize = 15

    override fun onStart() {
        super.onStart()
        AnnotationScanner.inject(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as HospitalSatisfactionActivity
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragmnet_have_expired, null)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Only pull-to-refresh is enabled here; load-more is switched on or off after each
        // response.
        view.lv_expired_satidsfaction.setPullRefreshEnable(true)
        view.lv_expired_satidsfaction.setXListViewListener(object :
            XListView.IXListViewListener {
            override fun onRefresh() {
                // Resetting to page 1 makes the response replace the adapter's rows rather than
                // append.
                pageNum = 1
                getSatisfactionData()
            }

            override fun onLoadMore() {
                // pageNum goes up before the request is sent and is rolled back on failure, so the
                // next load-more after a failed one asks for that page again.
                pageNum++
                getSatisfactionData()
            }
        })

        view.lv_expired_satidsfaction.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val bundle = Bundle()
                bundle.putString("title", "职工满意度")
                // the list header takes position 0
                val webUrl = adapter!!.getItem(position - 1).paperPrefixUrl
                bundle.putString("webUrl", webUrl)
                TransitionUtil.startActivity(
                    activity, WebViewActivity::class.java, bundle
                )
            }
    }

    override fun onResume() {
        super.onResume()
        // This reloads on every resume, starting again from page 1, so the result replaces the
        // list instead of being appended to it.
        pageNum = 1
        getSatisfactionData()
    }

    private fun getSatisfactionData(){
        // Each request shows the loading dialog; both callbacks dismiss it.
        activity.showLoading2("")
        val params = HashMap<String,String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["paperSubmitType"] = "2"

        // The returned request handle is kept in cancelable0.
        cancelable0 = HttpUtil.sendGetRequest(activity,
            ConstantUrls.GET_SATISFACTION_LIST,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    // Both indicators are stopped because the same callback serves refresh,
                    // load-more and resume.
                    view.lv_expired_satidsfaction.stopRefresh()
                    view.lv_expired_satidsfaction.stopLoadMore()
                    view.lv_expired_satidsfaction.visibility = View.VISIBLE
                    if (result.isSuccess) {
                        satisfactionListData = result.toArray(EmpPaperSunmitListRespDTO::class.java, "result")
                        // The empty view is decided only for page 1, so an empty later page leaves
                        // the existing rows visible.
                        if (pageNum == 1) {
                            if (!BaseUtil.isEmpty(satisfactionListData)) {
                                AbstractNoDataHandler.ViewHelper.hide(this@HaveExpiredFragment)
                            } else {
                                AbstractNoDataHandler.ViewHelper.show(this@HaveExpiredFragment)
                                view.lv_expired_satidsfaction.visibility = View.GONE
                            }
                        }
                        // With pageSize 15, a page of 15 rows keeps load-more on and a page of 7
                        // turns it off. When the total is an exact multiple of 15, the next
                        // request returns 0 rows and only then disables it.
                        if(satisfactionListData!!.size < pageSize){
                            view.lv_expired_satidsfaction.setPullLoadEnable(false)
                        }else{
                            view.lv_expired_satidsfaction.setPullLoadEnable(true)
                        }
                        // On the first success the adapter is created around this page. After
                        // that, pageNum picks replace versus append.
                        if(adapter == null){
                            adapter = object : CommonAdapter<EmpPaperSunmitListRespDTO>(satisfactionListData, R.layout.item_satisfaction) {
                                override fun bindView(holder: ViewHolder, obj: EmpPaperSunmitListRespDTO) {
                                    holder.setText(R.id.tv_satisfaction_name, obj.queryName)
                                    // paperMode 0 hides the surveyed-staff line; any other value
                                    // shows ratedName.
                                    if(obj.paperMode == 0){
                                        holder.setVisibility(R.id.tv_satisfaction_staff,View.GONE)
                                    }else{
                                        holder.setVisibility(R.id.tv_satisfaction_staff,View.VISIBLE)
                                        holder.setText(R.id.tv_satisfaction_staff,"被调查职工：" + obj.ratedName)
                                    }
                                    // Only queryMode 1 gets the real-name label; every other value
                                    // is shown as anonymous.
                                    if(obj.queryMode == 1){
                                        holder.setText(R.id.tv_satisfaction_mode,"调查方式：实名调查")
                                    }else{
                                        holder.setText(R.id.tv_satisfaction_mode,"调查方式：匿名调查")
                                    }
                                    holder.setText(R.id.tv_satisfaction_time,"调查时间：" + obj.queryTime)
                                }
                            }
                            view.lv_expired_satidsfaction.adapter = adapter
                        }else{
                            if (pageNum == 1) {
                                // A page-1 response replaces all rows, dropping pages loaded
                                // before.
                                adapter!!.dataList = satisfactionListData
                            } else {
                                // Later pages are appended after the rows already shown.
                                adapter!!.addAll(satisfactionListData)
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A server-reported failure empties the screen only on page 1; on later
                        // pages the loaded rows stay and only a toast appears.
                        if (pageNum == 1) {
                            view.lv_expired_satidsfaction.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@HaveExpiredFragment)
                        }
                        if (pageNum > 1) pageNum--
                        activity.showToast(result.errMsg)
                    }
                }

                // Unlike a server-reported failure, a network failure hides the list and shows the
                // empty view on any page, including after load-more.
                override fun onFailed(exception: HttpException, msg: String) {
                    view.lv_expired_satidsfaction.stopRefresh()
                    view.lv_expired_satidsfaction.stopLoadMore()
                    activity.dismissProgressDialog()
                    if (pageNum > 1) pageNum--
                    view.lv_expired_satidsfaction.visibility = View.GONE
                    AbstractNoDataHandler.ViewHelper.show(this@HaveExpiredFragment)
                }
            })
    }
}
