/*
 * Shows one category of past exam papers as a paged pull-to-refresh list hosted by
 * YearsExamPapersActivity. newInstance stores the category type in the arguments, onCreate reads
 * it and registers a local broadcast receiver, and initData wires the list's listeners before
 * loading page 1. getData sends pageNum, pageSize, type and the user id, and its callback either
 * rebuilds the list for page 1 or appends later pages. pageNum is shared state: refresh resets it,
 * load-more raises it before the request, and failures step it back. A pay broadcast with state
 * 200, or an activity result of 888/888, marks the adapter's current product as bought.
 */
package com.evnotra.train.exam.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View

import com.apkfuns.logutils.LogUtils
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppExperiencePaperRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.exam.YearsExamPapersActivity
import com.evnotra.train.exam.adapter.YearsExamPapersAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

/**
 * Description:每种分类的列表
 */
@NoData
class YearsExamPapersListFragment : BaseFragment() {
    private lateinit var manager: LocalBroadcastManager
    private val orderStatusReceiver: OrderStatusReceiver = OrderStatusReceiver()
    private var adapter: YearsExamPapersAdapter? = null
    private var activity: YearsExamPapersActivity? = null
    /**
     * Stays empty when no arguments were set, and is then sent as an empty type parameter.
     */
    private var type: String = ""
    /**
     * 1-based page index that is sent with each request, so it must be set before getData is
     * called.
     */
    private var pageNum = 1
    private var listData = ArrayList<AppExperiencePaperRespDTO>()
    /**
     * A page with fewer items than this is taken as the last one and turns load-more off.
     */
    private var pageSize = 10

    companion object {
        /**
         * Passes the type through the arguments Bundle, so onCreate can read it back.
         */
        fun newInstance(type: String): YearsExamPapersListFragment {
            val newFragment = YearsExamPapersListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    override fun onStart() {
        super.onStart()
        // The empty-state tips and picture are set again on every onStart before they are injected
        // into this fragment.
        val noDataVO = NoDataVO()
        noDataVO.setTips(R.string.empty_render_tips_00)
        noDataVO.setDrawable(R.drawable.empty_render_07)
        AnnotationScanner.injectWithNoDataVO(this@YearsExamPapersListFragment, noDataVO)
        noDataVO.setRefreshMethod("getData")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity field assigned in onAttach, which the fragment lifecycle runs before
        // onCreate.
        manager = LocalBroadcastManager.getInstance(activity!!)
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment instance.
        manager.registerReceiver(orderStatusReceiver, IntentFilter("RELOAD_ORDER_STATE"))
        if (null != arguments) {
            type = arguments!!.getString("type", "")
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.train_fragment_years_exam_papers_list, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initXlv()
        getData()
    }

    fun initXlv() {
        // Both pull directions start enabled; a short page later turns load-more off.
        view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).setPullLoadEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).setPullRefreshEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Load-more is turned back on because a short page may have turned it off, and
                // paging restarts from page 1.
                this@YearsExamPapersListFragment.view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // pageNum is raised before the request; the failure paths in getData lower it
                // again so a failed page can be retried.
                pageNum++
                getData()
            }
        })
    }

    /**
     * Shows loading, then both callbacks hide it and stop the list's refresh and load-more
     * indicators before they handle the result.
     */
    private fun getData() {
        activity!!.showLoading2("")
        val params = HashMap<String, String>()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["type"] = type
        params["accountId"] = CommonCacheUtil.getUserId()
        cancelable0 = HttpUtil.sendGetRequest(activity,
                TrainApiUrls.YEARS_EXAM_PAPERS_LIST,
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        activity?.dismissProgressDialog()
                        this@YearsExamPapersListFragment.view?.findViewById<XListView>(R.id.xlv_years_exam_papers)?.stopRefresh()
                        this@YearsExamPapersListFragment.view?.findViewById<XListView>(R.id.xlv_years_exam_papers)?.stopLoadMore()
                        // With pageNum 3 failing, it drops to 2, so the next load-more asks for
                        // page 3 again; page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--
                        }
                        activity?.showToast(msg)
                    }

                    override fun onSucceed(result: BaseResult) {
                        activity?.dismissProgressDialog()
                        this@YearsExamPapersListFragment.view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).stopRefresh()
                        this@YearsExamPapersListFragment.view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).stopLoadMore()
                        if (result.isSuccess) {
                            val tempList = result.toArray(AppExperiencePaperRespDTO::class.java, "result")
                            // With pageSize 10, a page of 7 items turns load-more off. A full page
                            // of 10 leaves it on, even when no more items follow.
                            if (tempList.size < pageSize) {
                                this@YearsExamPapersListFragment.view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).setPullLoadEnable(false)
                            }
                            // Page 1 clears the old items, so a refresh replaces the list instead
                            // of adding to it.
                            if (pageNum == 1) {
                                listData.clear()
                                // An empty first page hides the list and shows the no-data view
                                // set up in onStart.
                                if (BaseUtil.isEmpty(tempList)) {
                                    this@YearsExamPapersListFragment.view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).visibility = View.GONE
                                    AbstractNoDataHandler.ViewHelper.show(this@YearsExamPapersListFragment)
                                } else {
                                    listData.addAll(tempList)
                                    // A new adapter is built on the same listData instance. Later
                                    // pages therefore only need addAll plus notifyDataSetChanged.
                                    adapter = YearsExamPapersAdapter(activity!!, listData)
                                    this@YearsExamPapersListFragment.view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).adapter = adapter
                                }
                            } else {
                                // This only appends when an adapter already exists; otherwise
                                // adapter?. skips the notify.
                                listData.addAll(tempList)
                                adapter?.notifyDataSetChanged()
                            }
                        } else {
                            // On a failed first page the list is hidden and the no-data view
                            // shown; a failed later page keeps the items already shown, shows the
                            // message and steps pageNum back so that page is requested again.
                            if (pageNum == 1) {
                                this@YearsExamPapersListFragment.view!!.findViewById<XListView>(R.id.xlv_years_exam_papers).visibility = View.GONE
                                AbstractNoDataHandler.ViewHelper.show(this@YearsExamPapersListFragment)
                            } else {
                                pageNum--
                            }
                            activity?.showToast(result.errMsg)
                        }
                    }
                }
        )
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The fragment must be hosted by YearsExamPapersActivity; any other host makes this cast
        // throw.
        activity = context as YearsExamPapersActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        manager.unregisterReceiver(orderStatusReceiver)
    }

    inner class OrderStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra gives 404, so only an explicit 200 marks a product as bought.
            val payState = intent.getIntExtra("payState", 404)
            LogUtils.e("=====payState:$payState")
            if (payState == 200) {
                // This acts only when the list has been built and the adapter's productId is
                // non-blank; the flag is set for that same productId.
                if (null != adapter && !StringUtils.isEmptyTrim(adapter!!.productId)) {
                    adapter!!.setBuyExamFlag(adapter!!.productId)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.e("=======requestCode:$requestCode;=====resultCode:$resultCode")
        when {
            // Only the request and result code pair 888/888 refreshes the bought flag, in the same
            // way as the broadcast receiver.
            requestCode == 888
                    && resultCode == 888 -> {
                //刷新页面订单状态
                if(null != adapter && !StringUtils.isEmptyTrim(adapter!!.productId)) {
                    adapter!!.setBuyExamFlag(adapter!!.productId)
                }
            }
        }
    }

}
