/*
 * Lists the user's unsubmitted employee satisfaction papers in a paged pull-to-refresh list and
 * opens a tapped paper in a web view. The host activity is captured in onAttach and used for the
 * loading dialog, toasts and the total-count display. Refresh and onResume reset pageNum to 1,
 * load-more increments it, and getSatisfactionData fetches that page. On success it either
 * replaces the adapter's data for page 1 or appends to it. A failed page rolls pageNum back, so
 * the next load-more asks for the same page again.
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
import kotlinx.android.synthetic.main.fragmnet_not_submit.*

@NoData(refreshMethod = "getSatisfactionData", drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class NotSubmitFragment : BaseFragment() {

    // Set in onAttach by casting the context, so this fragment must be attached to a
    // HospitalSatisfactionActivity or the cast throws before any data call.
    private lateinit var activity: HospitalSatisfactionActivity
    // Created on the first successful response and kept for the fragment's life; later pages go
    // into it instead of building a new one.
    var adapter: CommonAdapter<EmpPaperSunmitListRespDTO>? = null
    // Holds only the most recent page returned, not the accumulated list.
    var satisfactionListData: ArrayList<EmpPaperSunmitListRespDTO>? = null
    // Server-reported total from the last successful response, forwarded to the activity's
    // setNumber.
    var totalCount = 0
    var pageNum = 1
    // Page size sent to the server; a page shorter than this is read as the last one.
    var pageSize = 15
    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragmnet_not_submit, null)

    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart; the class-level NoData annotation names getSatisfactionData as
        // its refresh method.
        AnnotationScanner.inject(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as HospitalSatisfactionActivity
    }

    override fun initData(savedInstanceState: Bundle?) {
        lv_nosubmit_satidsfaction.setPullRefreshEnable(true)
        lv_nosubmit_satidsfaction.setXListViewListener(object : XListView.IXListViewListener{
            override fun onRefresh() {
                pageNum = 1
                getSatisfactionData()
            }

            override fun onLoadMore() {
                // Advanced before the request; getSatisfactionData steps it back if that page
                // fails.
                pageNum++
                getSatisfactionData()
            }

        })
        lv_nosubmit_satidsfaction!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            //职工满意度详情
            var bundle = Bundle()
            bundle.putString("title", "职工满意度")
            // The adapter index is the clicked position minus one, so list position 1 opens the
            // first item, and that paper's prefix URL becomes the web page.
            bundle.putString("webUrl", adapter!!.getItem(position - 1).getPaperPrefixUrl())
            TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page.
        pageNum = 1
        getSatisfactionData()
    }

    private fun getSatisfactionData() {
        activity.showLoading2("")
        var params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["paperSubmitType"] = "0" //未提交
        // The request handle goes into cancelable0; both callbacks stop the refresh and load-more
        // indicators and dismiss the loading dialog.
        cancelable0 = HttpUtil.sendGetRequest(activity, ConstantUrls.GET_SATISFACTION_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                lv_nosubmit_satidsfaction.stopRefresh()
                lv_nosubmit_satidsfaction.stopLoadMore()
                lv_nosubmit_satidsfaction.visibility = View.VISIBLE
                if (result.isSuccess) {
                    satisfactionListData = result.toArray(EmpPaperSunmitListRespDTO::class.java, "result")
                    totalCount = result.asJsonObject.getIntValue("totalCount")
                    activity.setNumber(totalCount)
                    // Only the first page decides between the list and the empty view; an empty
                    // later page leaves what is already shown.
                    if(pageNum == 1){
                        if(!BaseUtil.isEmpty(satisfactionListData)){
                            AbstractNoDataHandler.ViewHelper.hide(this@NotSubmitFragment)
                        }else{
                            AbstractNoDataHandler.ViewHelper.show(this@NotSubmitFragment)
                            lv_nosubmit_satidsfaction.visibility = View.GONE
                        }
                    }
                    // With pageSize 15, a 15-row page keeps load-more on, while a 7-row page turns
                    // it off as the end of the list.
                    if(satisfactionListData!!.size<pageSize)
                        lv_nosubmit_satidsfaction.setPullLoadEnable(false)
                    else{
                        lv_nosubmit_satidsfaction.setPullLoadEnable(true)
                    }
                    // The first success builds the adapter over this page; afterwards page 1
                    // replaces the adapter's data, and later pages are appended and then notified.
                    if(adapter == null){
                        adapter = object : CommonAdapter<EmpPaperSunmitListRespDTO>(satisfactionListData, R.layout.item_satisfaction) {
                            override fun bindView(holder: ViewHolder, obj: EmpPaperSunmitListRespDTO) {
                                obj.run {
                                    holder.setText(R.id.tv_satisfaction_name, queryName)
                                    // paperMode 0 hides the rated-staff line; any other mode shows
                                    // it with ratedName.
                                    if (paperMode == 0) {
                                        holder.setVisibility(R.id.tv_satisfaction_staff, View.GONE)
                                    } else {
                                        holder.setVisibility(R.id.tv_satisfaction_staff, View.VISIBLE)
                                        holder.setText(R.id.tv_satisfaction_staff, "被调查职工：" + ratedName)
                                    }
                                    // queryMode 1 is shown as real-name; every other value is
                                    // shown as anonymous.
                                    if (queryMode == 1) {
                                        holder.setText(R.id.tv_satisfaction_mode, "调查方式：实名调查")
                                    } else {
                                        holder.setText(R.id.tv_satisfaction_mode, "调查方式：匿名调查")
                                    }
                                    holder.setText(R.id.tv_satisfaction_time, "调查时间：" + queryTime)
                                }
                            }

                        }
                        lv_nosubmit_satidsfaction.setAdapter(adapter)

                    }else{
                        if(pageNum ==1){
                            adapter!!.dataList = satisfactionListData
                        }else{
                            adapter!!.addAll(satisfactionListData)
                            adapter!!.notifyDataSetChanged()
                        }
                    }

                } else {
                    if(pageNum == 1){
                        lv_nosubmit_satidsfaction.visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@NotSubmitFragment)
                    }
                    // Rolling back keeps pageNum at the last loaded page: if page 3 fails it
                    // returns to 2, so the next load-more asks for 3 again.
                    if (pageNum > 1) pageNum--
                    activity.showToast(result.errMsg)

                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
                lv_nosubmit_satidsfaction.stopRefresh()
                lv_nosubmit_satidsfaction.stopLoadMore()
                activity.dismissProgressDialog()
                if (pageNum > 1) pageNum--
                lv_nosubmit_satidsfaction.visibility = View.GONE
                AbstractNoDataHandler.ViewHelper.show(this@NotSubmitFragment)
            }
        })
    }
}
