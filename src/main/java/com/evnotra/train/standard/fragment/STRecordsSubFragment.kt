/*
 * Shows a paged list of training records for the cached user and hospital, fetched from
 * GET_STAND_TRAIN_LIST. newInstance packs type, deptId and trainBusiness, and initData reads them,
 * wires the XListView refresh and load-more listener, and requests page 1. Rows are not kept in
 * the fragment. Page 1 creates a new STRecordsMineAdapter over the returned rows and calls
 * sortData, and later pages go to that adapter through addData. When page 1 comes back empty, the
 * ll_render_empty layout replaces the list.
 */
package com.evnotra.train.standard.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListAdapter
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.StandardTrainForNurseVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.standard.adapter.STRecordsMineAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import java.util.HashMap

/**
 * 培训记录 子页
 */
class STRecordsSubFragment : BaseFragment() {

    companion object {
        /**
         * type also controls the request: type 1 omits deptId.
         */
        fun  newInstance(type: Int, deptId: Long, trainBusiness: String): STRecordsSubFragment {
            val fragment = STRecordsSubFragment()
            val args = Bundle()
            args.putLong("deptId", deptId)
            args.putInt("type", type)
            args.putString("trainBusiness", trainBusiness)
            fragment.arguments = args
            return fragment
        }
    }
    private var activity: BaseActivity? = null
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Assigned only when page 1 returns at least one row; later pages are added to this same
     * instance.
     */
    private lateinit var mineAdapter: STRecordsMineAdapter
    private var deptId: Long = 0
    private var type: Int = 0
    /**
     * Defaults to "1", and reading the argument also falls back to "1".
     */
    private var trainBusiness : String = "1"

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.train_fragment_st_records, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Arguments are read here rather than in onCreate, so they are set before the first
        // getData call at the end of this method.
        if (arguments != null) {
            deptId = arguments!!.getLong("deptId", 0L)
            type = arguments!!.getInt("type", 0)
            trainBusiness = arguments!!.getString("trainBusiness","1")
        }
        view!!.findViewById<XListView>(R.id.xlv_st_records).setPullRefreshEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_st_records).setPullLoadEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_st_records).setXListViewListener(object : XListView.IXListViewListener {
            // Resets to page 1, and load-more is re-enabled because an earlier short page may have
            // turned it off.
            override fun onRefresh() {
                pageNum = 1
                getData()
                view!!.findViewById<XListView>(R.id.xlv_st_records).setPullLoadEnable(true)
                view!!.findViewById<XListView>(R.id.xlv_st_records).setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                pageNum++
                getData()
            }

        })
        getData()
    }

    /**
     * accountId and hospitalId come from CommonCacheUtil and status is fixed at "1"; type, paging
     * and trainBusiness come from this fragment.
     */
    private fun getData() {
        activity!!.showLoading2("")
        val params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["status"] = 1.toString()
        params["type"] = type.toString()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["trainBusiness"] = trainBusiness
        // Example: type 1 sends no deptId; any other type sends deptId, which is "0" when no
        // argument was given.
        if (type != 1)
            params["deptId"] = deptId.toString()
        cancelable0 = HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_STAND_TRAIN_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                // Rolls back the load-more increment so the same page is requested again; unlike
                // the success path, no toast is shown here.
                if (pageNum > 1) pageNum--
                activity!!.dismissProgressDialog()
                view!!.findViewById<XListView>(R.id.xlv_st_records).stopLoadMore()
                view!!.findViewById<XListView>(R.id.xlv_st_records).stopRefresh()
            }

            override fun onSucceed(result: BaseResult) {
                activity!!.dismissProgressDialog()
                view!!.findViewById<XListView>(R.id.xlv_st_records).stopLoadMore()
                view!!.findViewById<XListView>(R.id.xlv_st_records).stopRefresh()
                // The list is shown and the empty layout hidden before result.isSuccess is
                // checked, so an error result leaves the list visible.
                view!!.findViewById<XListView>(R.id.xlv_st_records).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_render_empty).visibility = View.GONE
                if (result.isSuccess) {
                    val temp = result.toArray(StandardTrainForNurseVO::class.java, "result")
                    // Example: with pageSize 10 and 3 rows back, this is the last page, so pull-up
                    // loading is off until onRefresh.
                    if (temp.size < pageSize) { //若返回数组大小小于page size，则执行禁止加载更多动作
                        view!!.findViewById<XListView>(R.id.xlv_st_records).setPullLoadEnable(false)

                    }
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(temp)) {
                            view!!.findViewById<LinearLayout>(R.id.ll_render_empty).visibility = View.VISIBLE
                            view!!.findViewById<XListView>(R.id.xlv_st_records).visibility = View.GONE
                        } else {
                            // Each page-1 response builds a fresh adapter that replaces the
                            // previous one, and sortData is called on it before it is attached.
                            mineAdapter = STRecordsMineAdapter(activity!!, temp,trainBusiness)
                            mineAdapter.sortData()
                            view!!.findViewById<XListView>(R.id.xlv_st_records).setAdapter(mineAdapter as ListAdapter?)
                        }
                    } else {
                        // Later pages are appended through the adapter built for page 1.
                        mineAdapter.addData(temp)
                    }


                } else {
                    activity!!.showToast(result.errMsg)
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must happen before initData, because getData dereferences activity with !!.
        activity = context as BaseActivity
    }
}
