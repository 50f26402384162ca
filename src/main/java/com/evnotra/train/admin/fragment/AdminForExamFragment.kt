/*
 * Shows an admin's released exams as a paged list, filtered by two drop-down menus: one for source
 * type and one for status. initView inflates the list layout into contentView and returns the
 * drop-down layout as the fragment's view. initData then builds both filter lists, installs
 * contentView as the menu's content, wires pull-to-refresh and load-more, and makes the first
 * request. Each filter change, refresh or load-more sets pageNum and calls getData, which sends
 * the selected keys with the page and then replaces or extends the adapter.
 */
package com.evnotra.train.admin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AdminReleaseExamRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.KeyValueVO
import com.evnotra.train.R
import com.evnotra.train.admin.PublishPlanListActivity
import com.evnotra.train.admin.adapter.AdminForExamAdapter
import com.evnotra.train.admin.adapter.ListDropDownAdapter
import com.lidroid.xutils.exception.HttpException
import com.yyydjk.library.DropDownMenu

import java.util.ArrayList
import java.util.HashMap

class AdminForExamFragment : BaseFragment() {

    /**
     * The full request URL is built once, when the fragment is constructed, from the prefix
     * StaticHolder supplies at that moment.
     */
    private val GET_ADMINI_EXAMNATION_LIST =
        StaticHolder.getSupport()
            .getNurseTrainRequestPrefix() + "/nursetrain/app/read/exam/releaseStudent/v3.8.0/releaseExamForAdmin"

    private val ddmViewList = ArrayList<View>()

    /**
     * This holds the list layout that initView inflates. It is not returned as the fragment's
     * view; initData passes it to setDropDownMenu as the content below the tabs, so initView must
     * run before initData.
     */
    private var contentView: View? = null

    private var ddmSel1List = ArrayList<KeyValueVO>()
    private var selS1VO = KeyValueVO()
    private var ddmSel1Adapter: ListDropDownAdapter? = null

    private var ddmSel2List = ArrayList<KeyValueVO>()
    private var selS2VO = KeyValueVO()
    private var ddmSel2Adapter: ListDropDownAdapter? = null

    /**
     * Pages start at 1. A page of fewer than pageSize items is taken as the last one.
     */
    private var pageNum = 1// 页码
    private var pageSize = 10// 每页条数

    private lateinit var examAdapter: AdminForExamAdapter
    private var activity: BaseActivity? = null

    override fun initView(inflater: LayoutInflater): View {// 返回 布局view
        contentView = inflater.inflate(
            R.layout.train_fragment_admin_train_list,
            null
        )
        return inflater.inflate(R.layout.train_fragment_admin_train_ddm, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // ddm 第一项
        ddmSel1List.add(createKV("-1", "全部来源"))
        ddmSel1List.add(createKV("0", "考试管理"))
        ddmSel1List.add(createKV("1", "规范培训"))
        ddmSel1List.add(createKV("2", "分组培训"))
        ddmSel1List.add(createKV("11", "考核计划"))
        ddmSel1List.add(createKV("12", "实习培训"))
        ddmSel1List.add(createKV("13", "进修培训"))
        // activity is set in onAttach, so this needs the fragment to be attached already.
        ddmSel1Adapter = ListDropDownAdapter(activity!!, ddmSel1List)
        val lvSel1 = ListView(context)
        lvSel1.dividerHeight = 0
        lvSel1.adapter = ddmSel1Adapter
        // Picking a source resets paging to the first page and re-enables load-more, because the
        // previous filter may have turned it off after a short final page.
        lvSel1.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, position, id ->
                ddmSel1Adapter!!.checkItem = position
                selS1VO = ddmSel1List[position]
                // Only the source filter decides whether the publish button shows; the status
                // listener below does not call this.
                setPublishBtn(selS1VO)
                requireView().findViewById<DropDownMenu>(R.id.ddm_admin).setTabText(
                    ddmSel1List[position].value
                )
                requireView().findViewById<DropDownMenu>(R.id.ddm_admin).closeMenu()
                requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
                pageNum = 1
                getData()
            }
        ddmViewList.add(lvSel1)

        // ddm 第二项
        ddmSel2List.add(createKV("-1", "全部状态"))
        ddmSel2List.add(createKV("1", "进行中"))
        ddmSel2List.add(createKV("0", "未开始"))
        ddmSel2List.add(createKV("9", "已结束"))
        ddmSel2Adapter = ListDropDownAdapter(activity!!, ddmSel2List)
        val lvSel2 = ListView(context)
        lvSel2.dividerHeight = 0
        lvSel2.adapter = ddmSel2Adapter
        // This mirrors the source listener, but the chosen key goes into the status request
        // parameter.
        lvSel2.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, position, id ->
                ddmSel2Adapter!!.checkItem = position
                selS2VO = ddmSel2List[position]
                requireView().findViewById<DropDownMenu>(R.id.ddm_admin).setTabText(
                    ddmSel2List[position].value
                )
                requireView().findViewById<DropDownMenu>(R.id.ddm_admin).closeMenu()
                requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
                pageNum = 1
                getData()
            }
        ddmViewList.add(lvSel2)

        // 设置默认选中 全部来源 全部状态
        selS1VO = ddmSel1List[0]
        selS2VO = ddmSel2List[0]
        // The tab titles are taken from the selected values, in the same order as the two
        // ListViews in ddmViewList.
        requireView().findViewById<DropDownMenu>(R.id.ddm_admin).setDropDownMenu(
            listOf(selS1VO.value, selS2VO.value),
            ddmViewList,
            contentView!!
        )

        // 调整标签内边距
        val llDdm = requireView().findViewById<DropDownMenu>(R.id.ddm_admin).getChildAt(0) as ViewGroup
        val childCount = llDdm.childCount
        // Only TextView children of the menu's first child get the padding; any other child is
        // left as it is.
        for (j in 0..childCount) {
            if (llDdm.getChildAt(j) is TextView) {
                (llDdm.getChildAt(j) as TextView).setPadding(BaseUtil.dip2px(context, 48.0f), BaseUtil.dip2px(context, 12.0f), BaseUtil.dip2px(context, 48.0f), BaseUtil.dip2px(context, 12.0f))
            }
        }

        // 下拉刷新 上拉加载
        requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullRefreshEnable(true)
        requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
        requireView().findViewById<XListView>(R.id.xlv_admin_train).setXListViewListener(
            object : XListView.IXListViewListener {
                override fun onRefresh() {
                    // A refresh restarts at page 1 and re-enables load-more in case an earlier
                    // short page disabled it.
                    pageNum = 1
                    getData()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullRefreshEnable(true)
                }

                override fun onLoadMore() {
                    // getData reads pageNum, so the increment must come first. If the request
                    // fails, onFailed rolls the number back.
                    pageNum++
                    getData()
                }
            })
        setPublishBtn(selS1VO)
        getData()
    }

    /**
     * The button is visible only for key "1" and hidden for every other source. The click listener
     * is replaced on each call and captures the key passed in, which becomes the trainBusiness
     * extra.
     */
    private fun setPublishBtn(selS1VO: KeyValueVO) {
        if (selS1VO.key == "1") {// 规范培训·发布计划
            requireView().findViewById<Button>(R.id.btn_post_plan).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.btn_post_plan).visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.btn_post_plan).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("trainBusiness", selS1VO.key)// 培训项目 key 值
            TransitionUtil.startActivity(
                activity,
                PublishPlanListActivity::class.java,
                bundle
            )
        }

    }

    /**
     * This builds the query from the two selected keys, the current page, and the cached user and
     * hospital ids. The loading dialog shown here is closed in both callbacks.
     */
    private fun getData() {
        activity!!.showLoading2("")
        val requestParams = HashMap<String, String>()
        requestParams["nurseId"] = CommonCacheUtil.getUserId()
        requestParams["status"] = selS2VO.key
        requestParams["sourceType"] = selS1VO.key
        requestParams["pageNum"] = pageNum.toString()
        requestParams["pageSize"] = pageSize.toString()
        requestParams["hospitalId"] = CommonCacheUtil.getHospitalId()
        // The returned handle is kept in cancelable0.
        cancelable0 = HttpUtil.sendGetRequest(activity,
            GET_ADMINI_EXAMNATION_LIST, requestParams, false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity!!.dismissProgressDialog()
                    // Stepping back after a failed load-more means the next load-more asks for the
                    // same page again, not skipping it.
                    if (pageNum > 1) pageNum--
                    requireView().findViewById<XListView>(R.id.xlv_admin_train)?.stopLoadMore()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train)?.stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    activity!!.dismissProgressDialog()
                    // Both pull indicators are stopped on every reply, since it is not tracked
                    // which gesture started the request.
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).stopLoadMore()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_train_empty).visibility = View.GONE
                    if (result.isSuccess) {
                        val examList =
                            result.toArray(AdminReleaseExamRespDTO::class.java, "result")
                        // Example with pageSize 10: a reply of 7 items disables load-more, while a
                        // reply of exactly 10 keeps it on and lets one more request go out.
                        if (examList.size < pageSize) {
                            requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(false) // 禁止加载更多
                        }
                        // On page 1 a new adapter replaces the old list, or the empty view is
                        // shown if nothing came back.
                        if (pageNum == 1) {
                            if (BaseUtil.isEmpty(examList)) {
                                requireView().findViewById<LinearLayout>(R.id.ll_train_empty).visibility = View.VISIBLE
                                requireView().findViewById<XListView>(R.id.xlv_admin_train).visibility = View.GONE
                            } else {
                                // examAdapter is assigned only here, so appending a later page
                                // needs an earlier non-empty page-1 result.
                                examAdapter = AdminForExamAdapter(activity!!, examList)
                                requireView().findViewById<XListView>(R.id.xlv_admin_train).adapter = examAdapter // 设置适配器
                            }
                        } else {
                            // Later pages are appended to the existing adapter's data and then
                            // redrawn.
                            examAdapter.data.addAll(examList)// 添加数据
                            examAdapter.notifyDataSetChanged()// 发起视图更新通知
                        }
                    } else {
                        // On a server-side failure a toast is shown, a raised page number goes
                        // back, and the current list stays as it was.
                        activity!!.showToast(result.errMsg)
                        if (pageNum > 1) pageNum--
                    }
                }
            })

    }

    /**
     * This builds a filter entry whose key is sent to the server and whose value is shown as the
     * tab and row text.
     */
    private fun createKV(key: String, value: String): KeyValueVO {
        val keyValueVO = KeyValueVO()
        keyValueVO.key = key
        keyValueVO.value = value
        return keyValueVO
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; any other context makes this cast throw.
        activity = context as BaseActivity
    }
}
