/*
 * Loads a paged list of training items from TrainApiUrls.ADMIN_TRAIN_HOME and shows it in an
 * XListView with pull-to-refresh and load-more. When the first page is empty, the list is swapped
 * for an empty-state layout. The status filter comes from the "type" argument set by newInstance.
 * pageNum is the shared state: onRefresh and refresh reset it to 1, onLoadMore increments it
 * before the request, and a failed request steps it back. Page 1 builds a new
 * AdminForTrainAdapter, and later pages append to it. activity is set in onAttach and dereferenced
 * with !! in getData.
 */
package com.evnotra.train.admin.adapter.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.HomePageRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.AdminForTrainAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class AdminForStandardTrainFragment : BaseFragment() {

    /**
     * Assigned in onAttach by casting the context, which throws if the host is not a BaseActivity.
     */
    private var activity: BaseActivity? = null

    private var trainAdapter: AdminForTrainAdapter? = null

    /**
     * One-based page sent to the server. pageSize also decides when load-more is switched off.
     */
    private var pageNum = 1
    private var pageSize = 10

    /**
     * Sent as the "status" parameter. initData replaces it with the argument, or with "0" when the
     * key is absent.
     */
    private var trainType = "1"

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.train_fragment_admin_st_state, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            trainType = it.getString("type", "0")
        }

        this.view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setPullRefreshEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setPullLoadEnable(true)
        // onRefresh re-enables load-more because a short earlier page may have disabled it.
        view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getData()

                view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setPullLoadEnable(true)
                view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                pageNum++
                getData()
            }

        })

        getData()
    }

    private fun getData() {
        activity!!.showLoading2("")
        val params = HashMap<String, String>()
        // The "type" parameter is always "4". The fragment's own type travels as "status".
        params["type"] = "4"
        params["status"] = trainType
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["accountId"] = CommonCacheUtil.getUserId()
        cancelable0 = HttpUtil.sendGetRequest(activity, TrainApiUrls.ADMIN_TRAIN_HOME, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: HttpException?, msg: String?) {
                activity!!.dismissProgressDialog()
                // The page is rolled back so the next load-more retries it. For example, if page 3
                // fails, pageNum returns to 2 and the next pull asks for 3 again. Page 1 is never
                // decremented below 1.
                if (pageNum > 1) {
                    pageNum--
                }
                view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.stopLoadMore()
                view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.stopRefresh()
            }

            override fun onSucceed(result: BaseResult) {
                activity!!.dismissProgressDialog()
                view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.stopLoadMore()
                view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.stopRefresh()

                // The list is shown and the empty layout hidden before isSuccess is checked, so an
                // error response leaves the list visible and only shows a toast.
                view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.visibility = View.VISIBLE

                view!!.findViewById<LinearLayout>(R.id.ll_train_empty)!!.visibility = View.GONE

                if (result.isSuccess) {
                    val data = result.toArray(HomePageRespDTO::class.java, "result")
                    // A page shorter than pageSize is treated as the last one: 7 rows with
                    // pageSize 10 disables load-more. Exactly 10 rows keeps it on, so the next
                    // request may return nothing.
                    if (data.size < pageSize) {
                        view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setPullLoadEnable(false)
                    }
                    // Page 1 replaces the adapter with the new rows, or shows the empty layout
                    // when there are none.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(data)) {
                            view!!.findViewById<LinearLayout>(R.id.ll_train_empty)!!.visibility = View.VISIBLE
                            view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.visibility = View.GONE
                        } else {
                            trainAdapter = AdminForTrainAdapter(activity!!, data)
                            view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.adapter = trainAdapter
                        }
                    } else {
                        // If page 1 was empty, trainAdapter may still be null, and the safe call
                        // then skips the append.
                        trainAdapter?.addData(data)
                    }
                } else {
                    activity!!.showToast(result.errMsg)
                }
            }
        })
    }

    companion object {
        /**
         * Stores type in the arguments, where initData reads it back under the same "type" key.
         */
        fun newInstance(type: String): AdminForStandardTrainFragment {
            return AdminForStandardTrainFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
        }
    }

    /**
     * Lets outside callers reload from page 1 the same way onRefresh does. It needs the view to
     * exist.
     */
    fun refresh() {
        pageNum = 1
        getData()
        view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setPullLoadEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_admin_train)!!.setPullRefreshEnable(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as BaseActivity
    }


}
