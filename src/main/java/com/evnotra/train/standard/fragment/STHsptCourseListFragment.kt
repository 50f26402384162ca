/*
 * Shows a paged, pull-to-refresh list of courses fetched from a GET endpoint and filtered by
 * arguments that newInstance packs into a Bundle and onCreate unpacks. onAttach stores the host as
 * BaseActivity, and getData needs it for the loading dialog and the request. initData wires the
 * XListView listener and then fetches page 1. Refresh resets pageNum to 1 and load-more increments
 * it before each getData call. On success, page 1 rebuilds the adapter over the shared listData or
 * shows the empty state, later pages append to listData, and on failure pageNum is rolled back.
 */
package com.evnotra.train.standard.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ListAdapter
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.exam.adapter.ExploreTrainAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import java.util.ArrayList
import java.util.HashMap

/**
 * 医院课程 列表
 */
@NoData
class STHsptCourseListFragment : BaseFragment() {

    companion object {
        /**
         * The keys "id", "key" and "isOther" must match the ones read in onCreate; isOther also
         * decides whether id is sent at all (see getData).
         */
        fun newInstance(isOther: Boolean, id: Long, key: String): STHsptCourseListFragment {
            val fragment = STHsptCourseListFragment()
            val args = Bundle()
            args.putLong("id", id)
            args.putString("key", key)
            args.putBoolean("isOther", isOther)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        val noDataVO = NoDataVO()
        noDataVO.setTips(R.string.empty_render_tips_00)
        noDataVO.setDrawable(R.drawable.empty_render_07)
        AnnotationScanner.injectWithNoDataVO(this, noDataVO)
    }

    /**
     * pageNum is 1-based and names the page that the next getData requests; pageSize is also the
     * threshold used to detect the last page.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Holds every loaded row, and the adapter is built over this same list, so appending to it and
     * calling notifyDataSetChanged shows later pages without a new adapter.
     */
    private var listData: ArrayList<PublicCourseSerarchRespDTO> = ArrayList()
    private var adapter: ExploreTrainAdapter? = null

    /**
     * Set in onAttach; the !! uses in getData assume the fragment is attached before initData
     * runs.
     */
    private var activity: BaseActivity? = null
    private var id: Long = 0
    private var key: String = ""
    private var isOther = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, id stays 0, key stays empty and isOther stays false.
        val args = arguments
        if (args != null) {
            id = args.getLong("id", 0)
            key = args.getString("key", "")
            isOther = args.getBoolean("isOther", false)
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.train_fragment_st_hspt_course_list, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initXlv()
        getData()
    }

    fun initXlv() {
        view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).setPullLoadEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).setPullRefreshEnable(true)
        view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).setXListViewListener(object : XListView.IXListViewListener {
            // Re-enables load-more, which a short page may have turned off, before reloading from
            // page 1.
            override fun onRefresh() {
                view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // Incremented before the request; onFailed decrements it again, so a failed page
                // is requested again on the next pull.
                pageNum++
                getData()
            }
        })
    }

    /**
     * key is sent as classSort. When isOther is true, uploadType "2" is sent and the expert id is
     * left out; otherwise nurseTrainExpertId carries id.
     */
    private fun getData() {
        activity!!.showLoading2("")
        val params = HashMap<String,String>()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["systemType"] = "2"
        params["classSort"] = key
        if (isOther) {
            params["uploadType"] = "2"
        } else {
            params["nurseTrainExpertId"] = id.toString()
        }
        cancelable0 = HttpUtil.sendGetRequest(activity, TrainApiUrls.SEARCH_PUBLIC_COURSE_LIB, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity?.dismissProgressDialog()
                view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).stopRefresh()
                view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).stopLoadMore()
                // Undoes the onLoadMore increment but never goes below 1, so a failed refresh
                // stays on page 1.
                if (pageNum > 1) {
                    pageNum--
                }
                activity?.showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()
                view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).stopRefresh()
                view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).stopLoadMore()
                if (result.isSuccess) {
                    val temp = result.toArray(PublicCourseSerarchRespDTO::class.java, "result")
                    view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).visibility = View.VISIBLE
                    AbstractNoDataHandler.ViewHelper.hide(this@STHsptCourseListFragment)
                    // Example: with pageSize 10 and 7 rows returned there is no further page, so
                    // pull-up loading stays off until the next refresh.
                    if (temp.size < pageSize) { //若返回数组大小小于page size，则执行禁止加载更多动作
                        view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).setPullLoadEnable(false)
                    }
                    // Page 1 replaces the content: listData is cleared, and then either the list
                    // is hidden with the empty state shown, or a new adapter is set over listData.
                    if (pageNum == 1) {
                        listData.clear()
                        if (BaseUtil.isEmpty(temp)) {
                            view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@STHsptCourseListFragment)
                        } else {
                            listData.addAll(temp)
                            adapter = ExploreTrainAdapter(activity!!, listData)
                            view!!.findViewById<XListView>(R.id.xlv_st_hspt_course).setAdapter(adapter as ListAdapter?)
                        }
                    } else {
                        // Later pages append; an empty later page adds nothing, and the size check
                        // above has already turned load-more off.
                        listData.addAll(temp)
                        adapter?.notifyDataSetChanged()
                    }

                } else {
                    activity?.showToast(result.errMsg)
                }
            }

        })
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a BaseActivity.
        activity = context as BaseActivity
    }
}
