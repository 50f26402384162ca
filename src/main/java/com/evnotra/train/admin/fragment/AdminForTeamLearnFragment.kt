/*
 * Shows a paged list of team learning items from TrainApiUrls.ADMIN_TEAM_LEARN, filtered by a row
 * of status tabs built from the shared sortData list. initData resets the filter, builds the tabs,
 * wires pull-to-refresh and load-more on xlv_admin_train, then loads page 1. Tab taps, refresh and
 * load-more each change trainType or pageNum and then call getData. getData's callback either
 * replaces the adapter (page 1) or appends to it. The activity captured in onAttach must be set
 * before initData, since tab building and getData dereference it with !!.
 */
package com.evnotra.train.admin.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.GroupLearnItemRespDTO
import com.evnotra.interact.vo.train.STMineSortVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.AdminForTeamAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_fragment_admin_train.*

class AdminForTeamLearnFragment : BaseFragment() {

    // Assigned in onAttach; every !! use below depends on the fragment being attached.
    private var activity: BaseActivity? = null
    private var adapter: AdminForTeamAdapter? = null
    // Sent as the status parameter and holds the value of the selected sortData entry, -1 for the
    // first entry.
    var trainType = "-1"
    // One-based page index: refresh and tab changes reset it to 1, load-more raises it, and a
    // failed request lowers it again.
    var pageNum = 1
    // Rows requested per page; an empty page after the first is treated as the end of the list.
    private var pageSize = 10

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.train_fragment_admin_train, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Emptying the row sends initHeadViews down its build branch, so the tabs are recreated
        // with listeners bound to this view.
        ll_sorts.removeAllViews()
        // Matches initHeadSortsData, which marks the first entry, value -1, as selected.
        trainType = "-1"
        initHeadSortsData()
        initHeadViews()
        xlv_admin_train.setPullRefreshEnable(true)
        xlv_admin_train.setPullLoadEnable(true)
        xlv_admin_train.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getData()
                // Load-more may have been switched off after an empty page, so a refresh turns it
                // back on.
                xlv_admin_train.setPullLoadEnable(true)
                xlv_admin_train.setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                pageNum += 1
                getData()
            }
        })
        getData()
    }

    fun initHeadViews() {
        // Builds one TextView per sortData entry when the row is empty; otherwise it only restyles
        // the existing children from each entry's isSelected flag.
        if (ll_sorts.childCount == 0) {
            for (vo in sortData) {
                val view = activity!!.layoutInflater.inflate(R.layout.train_item_admin_train_sort, null) as TextView
                view.tag = vo.value
                view.text = vo.name
                // Width 0 with weight 1 splits the row evenly, so four tabs each take a quarter of
                // it.
                var layoutParams = LinearLayout.LayoutParams(0, CommonUtil.dip2px(activity, 40f))
                layoutParams.weight = 1f
                view.gravity = Gravity.CENTER
                view.setPadding(0, CommonUtil.dip2px(activity, 5f), 0, CommonUtil.dip2px(activity, 5f))
                view.layoutParams = layoutParams
                if (vo.isSelected) {
                    view.setTextColor(ActivityCompat.getColor(activity!!, R.color.main_blue))
                    view.setBackgroundResource(R.drawable.bg_bottom_blue_2dp)
                } else if (!vo.isSelected) {
                    view.setTextColor(ActivityCompat.getColor(activity!!, R.color.gray3))
                    view.setBackgroundResource(R.drawable.bg_rect_ripple_white)
                }
                // select the tapped filter and reload from the first page
                view.setOnClickListener {
                    // Tapping the tab that is already selected does nothing, so no repeat request
                    // is sent.
                    if (trainType != view.tag as String) {
                        var index = 0
                        for (item in sortData) {
                            item.isSelected = false
                            // The tapped view's child index is compared with a running counter, so
                            // the entry at the same position becomes selected; this relies on the
                            // children being added in sortData order.
                            if ((view.parent as ViewGroup).indexOfChild(view) == index++) {
                                item.isSelected = true
                                trainType = item.value
                            }
                        }
                        // The row already has children at this point, so this call only restyles
                        // them.
                        initHeadViews()
                        pageNum = 1
                        xlv_admin_train.setPullLoadEnable(true)
                        getData()
                    }
                }
                ll_sorts.addView(view)
            }
        } else {
            for ((index, vo) in sortData.withIndex()) {
                // Skips entries that have no matching child view in the row.
                if (index < ll_sorts.childCount) {
                    if (vo.isSelected) {
                        (ll_sorts.getChildAt(index) as TextView).setTextColor(ActivityCompat.getColor(activity!!, R.color.main_blue))
                        (ll_sorts.getChildAt(index) as TextView).setBackgroundResource(R.drawable.bg_bottom_blue_2dp)
                    } else if (!vo.isSelected) {
                        (ll_sorts.getChildAt(index) as TextView).setTextColor(ActivityCompat.getColor(activity!!, R.color.gray3))
                        (ll_sorts.getChildAt(index) as TextView).setBackgroundResource(R.drawable.bg_rect_ripple_white)
                    }
                }
            }
        }
    }

    fun getData() {
        // Both callbacks dismiss this loading dialog.
        activity!!.showLoading2("")
        val params = hashMapOf(
                "status" to trainType,
                "hospitalId" to CommonCacheUtil.getHospitalId(),
                "accountId" to CommonCacheUtil.getUserId(),
                "pageSize" to pageSize.toString(),
                "pageNum" to pageNum.toString())
        cancelable0 = HttpUtil.sendGetRequest(activity, TrainApiUrls.ADMIN_TEAM_LEARN, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()
                xlv_admin_train?.stopLoadMore()
                xlv_admin_train?.stopRefresh()
                // The list view is shown by default; only an empty first page switches to the
                // empty layout.
                xlv_admin_train?.visibility = View.VISIBLE
                ll_train_empty.visibility = View.GONE
                if (result.isSuccess) {
                    val data = result.toArray(GroupLearnItemRespDTO::class.java, "result")
                    // Page 1 builds a new adapter, which drops rows from an earlier filter; later
                    // pages append to the current adapter.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(data)) {
                            xlv_admin_train.visibility = View.GONE
                            ll_train_empty.visibility = View.VISIBLE
                        } else {
                            adapter = AdminForTeamAdapter(activity!!, data)
                            xlv_admin_train.adapter = adapter
                        }
                    } else {
                        if (BaseUtil.isEmpty(data)) {
                            // An empty later page ends paging until a refresh or a tab change
                            // turns load-more back on.
                            xlv_admin_train.setPullLoadEnable(false)
                        } else {
                            adapter?.addData(data)
                        }
                    }
                } else {
                    // A non-success result only shows the server message, and the list and pageNum
                    // stay as they are.
                    activity!!.showToast(result.errMsg)
                }
            }

            // On failure a raised page number goes back and the loading indicators are cleared;
            // the current rows stay on screen.
            override fun onFailed(exception: HttpException?, msg: String?) {
                if (pageNum > 1) {
                    pageNum -= 1
                }
                activity?.dismissProgressDialog()
                xlv_admin_train?.stopLoadMore()
                xlv_admin_train?.stopRefresh()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity.
        activity = context as BaseActivity
    }

    companion object {
        /**
         * Lives in the companion object, so the list and its isSelected flags are shared by every
         * instance of this fragment.
         */
        var sortData = ArrayList<STMineSortVO>()
        /**
         * Rebuilds the four tab entries in display order with only the first selected; each
         * entry's value is what becomes trainType.
         */
        fun initHeadSortsData() {
            sortData.clear()
            val vo0 = STMineSortVO()
            vo0.isSelected = true
            vo0.name = "全部"
            vo0.key = "trainType"
            vo0.value = "-1"
            sortData.add(vo0)
            val vo1 = STMineSortVO()
            vo1.isSelected = false
            vo1.name = "进行中"
            vo1.key = "trainType"
            vo1.value = "1"
            sortData.add(vo1)
            val vo2 = STMineSortVO()
            vo2.isSelected = false
            vo2.name = "未开始"
            vo2.key = "trainType"
            vo2.value = "0"
            sortData.add(vo2)
            val vo3 = STMineSortVO()
            vo3.isSelected = false
            vo3.name = "已结束"
            vo3.key = "trainType"
            vo3.value = "9"
            sortData.add(vo3)
        }
    }
}
