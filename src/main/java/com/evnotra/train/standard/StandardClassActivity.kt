/*
 * Lists hospital training-class entries in a pull-to-refresh XListView, with a search icon that
 * routes to the course search page. Each refresh calls getData, which reloads the whole list.
 * Every successful load replaces the rows and appends a fixed "医院分享" entry that carries the
 * incoming key as its cover page.
 */
package com.evnotra.train.standard

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.STClassHsptVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.standard.adapter.STClassAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

/**
 * 规培课堂
 */

@Route(path = "/train/standard/StandardClassActivity")
class StandardClassActivity : BaseActivity() {

    /**
     * Inflated without a parent and then set as the content view.
     */
    private lateinit var rootView: View

    private var pageNum = 1
    private var pageSize = 10
    private var key: String? = null

    private var listData: ArrayList<STClassHsptVO> = ArrayList()
    private lateinit var adapter: STClassAdapter


    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_standard_class, null)
        setContentView(rootView)
        setTitle("规培课堂")
        // Defaults to "" when absent; the same value is passed to search and stored on the
        // appended entry.
        key = bundle.getString("key", "")
        rightImageView.visibility = View.VISIBLE
        rightImageView.setImageResource(R.drawable.icon_search_gray)
        rightImageView.setOnClickListener {
            // This local bundle hides the activity's own bundle and carries only the key.
            val bundle = Bundle().apply { putString("key", key) }
            ARouter.getInstance().build("/nurse/activity/SearchCoursePageActivity").with(bundle)
                    .navigation(this@StandardClassActivity)
        }
        initXlv()
        getData()
    }

    fun initXlv() {
        // Load-more is off, so onLoadMore below is never needed; only pull-to-refresh triggers
        // requests.
        findViewById<XListView>(R.id.xlv_st_class).setPullLoadEnable(false)
        findViewById<XListView>(R.id.xlv_st_class).setPullRefreshEnable(true)
        findViewById<XListView>(R.id.xlv_st_class).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                getData()
            }

            override fun onLoadMore() {}
        })
    }

    private fun getData() {
        showLoading2("")
        // No parameters are sent, so the result does not depend on key or paging.
        val params = HashMap<String, String>()
        HttpUtil.sendGetRequest(this, TrainApiUrls.ST_CLASS_HSPT_LIST, params, false, object : HttpStringCallback<String>() {
            // Stops the refresh indicator so the list does not stay stuck refreshing after an
            // error.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                findViewById<XListView>(R.id.xlv_st_class).stopRefresh()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                findViewById<XListView>(R.id.xlv_st_class).stopRefresh()
                findViewById<XListView>(R.id.xlv_st_class).stopLoadMore()
                if (result.isSuccess) {
                    val list = result.toArray(STClassHsptVO::class.java)
                    findViewById<XListView>(R.id.xlv_st_class).visibility = View.VISIBLE
                    AbstractNoDataHandler.ViewHelper.hide(this@StandardClassActivity)
                    // Cleared first, so a refresh replaces the rows instead of appending to them.
                    listData.clear()
                    val stClassHsptVO = STClassHsptVO()
                    stClassHsptVO.name = "医院分享"
                    stClassHsptVO.coverPage = key
                    // Appended after the server items, so it is always last: three server items
                    // give four rows, the fourth named "医院分享".
                    list.add(stClassHsptVO)
                    listData.addAll(list)
                    // A new adapter is built and set on each successful load.
                    adapter = STClassAdapter(this@StandardClassActivity, listData)
                    findViewById<XListView>(R.id.xlv_st_class).setAdapter(adapter)
                } else
                    showToast(result.errMsg)
            }
        })

    }

}
