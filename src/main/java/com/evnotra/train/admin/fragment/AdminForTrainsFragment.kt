/*
 * Shows a paged list of training courses for an administrator, filtered by two drop-down menus:
 * one for source and one for status. initData builds both filter lists and their popup ListViews,
 * and installs them in the DropDownMenu around the list layout. It then wires pull-to-refresh and
 * load-more and fires the first request. Every filter pick, refresh and load-more goes through
 * getData, which builds the request from the shared pageNum and the two current selections,
 * selS1VO and selS2VO. Its callback replaces the adapter on page 1 and appends on later pages, so
 * pageNum must be set before each call.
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
import com.evnotra.interact.vo.train.AdminForTrainVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.KeyValueVO
import com.evnotra.train.R
import com.evnotra.train.admin.PublishPlanListActivity
import com.evnotra.train.admin.adapter.AdminForTrainsAdapter
import com.evnotra.train.admin.adapter.ListDropDownAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import com.yyydjk.library.DropDownMenu

class AdminForTrainsFragment : BaseFragment() {
    /**
     * Host activity, cast in onAttach and dereferenced with !! wherever the fragment shows loading
     * dialogs or toasts, builds adapters or navigates.
     */
    private var activity: BaseActivity? = null

    private var contentView: View? = null
    private var ddmSel1Adapter: ListDropDownAdapter? = null
    private var ddmSel2Adapter: ListDropDownAdapter? = null
    private lateinit var trainAdapter: AdminForTrainsAdapter
    /**
     * 1-based page index sent as pageNum; filter changes and refresh reset it to 1, and load-more
     * raises it.
     */
    private var pageNum = 1
    private var pageSize = 10

    /**
     * Popup views in tab order: index 0 is the source list and index 1 the status list, matching
     * the title order passed to setDropDownMenu.
     */
    private var ddmViewList = ArrayList<View>()
    private var ddmSel1List = ArrayList<KeyValueVO>()
    /**
     * Current source choice; its key is sent as sourceType and decides whether the publish button
     * shows.
     */
    private var selS1VO = KeyValueVO()

    private var ddmSel2List = ArrayList<KeyValueVO>()
    /**
     * Current status choice; its key is sent as status.
     */
    private var selS2VO = KeyValueVO()

    override fun initView(inflater: LayoutInflater): View {
        // The list layout becomes the drop-down menu's content; the menu layout is the fragment's root
        contentView = inflater.inflate(R.layout.train_fragment_admin_train_list, null)
        return inflater.inflate(R.layout.train_fragment_admin_train_ddm, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Keys are sent to the server and labels are shown. An entry's position in this list
        // equals the row position clicked in the popup, and index 0 is the default selection.
        ddmSel1List.add(createKV("-1", "全部来源"))
        ddmSel1List.add(createKV("0", "培训管理"))
        ddmSel1List.add(createKV("1", "规范培训"))
        ddmSel1List.add(createKV("2", "分组培训"))
        ddmSel1List.add(createKV("10", "培训计划"))
        ddmSel1List.add(createKV("12", "实习培训"))
        ddmSel1List.add(createKV("13", "进修培训"))
        ddmSel1Adapter = ListDropDownAdapter(activity!!, ddmSel1List)

        val lvSel1 = ListView(context)
        lvSel1.setDividerHeight(0)
        lvSel1.setAdapter(ddmSel1Adapter)
        lvSel1.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                // Marks the row as checked, then stores the pick and updates the publish button
                // before reloading; for example, position 2 has key "1", so the button appears.
                ddmSel1Adapter!!.checkItem = position
                selS1VO = ddmSel1List[position]
                setPublishBtn(selS1VO)

                requireView().findViewById<DropDownMenu>(R.id.ddm_admin)
                    .setTabText(ddmSel1List[position].value)
                requireView().findViewById<DropDownMenu>(R.id.ddm_admin).closeMenu()
                pageNum = 1
                requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
                getData()
            }
        })
        ddmViewList.add(lvSel1)

        ddmSel2List.add(createKV("-1", "全部状态"))
        ddmSel2List.add(createKV("1", "进行中"))
        ddmSel2List.add(createKV("0", "未开始"))
        ddmSel2List.add(createKV("9", "已结束"))
        ddmSel2Adapter = ListDropDownAdapter(activity!!, ddmSel2List)

        val lvSel2 = ListView(context)
        lvSel2.setDividerHeight(0)
        lvSel2.setAdapter(ddmSel2Adapter)
        lvSel2.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                ddmSel2Adapter!!.checkItem = position
                selS2VO = ddmSel2List[position]
                requireView().findViewById<DropDownMenu>(R.id.ddm_admin)
                    .setTabText(ddmSel2List[position].value)
                requireView().findViewById<DropDownMenu>(R.id.ddm_admin).closeMenu()
                // Changing a filter restarts paging so the new results replace the list rather
                // than append to it, and turns load-more back on, which an empty later page of the
                // old filter may have turned off.
                pageNum = 1
                requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
                getData()
            }
        })
        ddmViewList.add(lvSel2)

        // Both filters start at their first entry, whose labels become the initial tab titles.
        selS1VO = ddmSel1List[0]
        selS2VO = ddmSel2List[0]

        requireView().findViewById<DropDownMenu>(R.id.ddm_admin).setDropDownMenu(
            listOf(
                selS1VO.value,
                selS2VO.value
            ), ddmViewList, contentView!!
        )

        // Takes the menu's first child, cast to ViewGroup, and pads each TextView in it by 48dp
        // left and right and 12dp top and bottom.
        val llDdm = requireView().findViewById<DropDownMenu>(R.id.ddm_admin).getChildAt(0) as ViewGroup
        val tvCount = llDdm.childCount
        for (i in 0..tvCount) {
            if (llDdm.getChildAt(i) is TextView) {
                (llDdm.getChildAt(i) as TextView).setPadding(
                    BaseUtil.dip2px(
                        context,
                        48f
                    ), BaseUtil.dip2px(context, 12f),
                    BaseUtil.dip2px(context, 48f), BaseUtil.dip2px(context, 12f)
                )
            }
        }

        requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullRefreshEnable(true)
        requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
        requireView().findViewById<XListView>(R.id.xlv_admin_train).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Refresh reloads page 1 and re-enables load-more, which an exhausted list may
                // have switched off.
                pageNum = 1
                getData()
                requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(true)
                requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                // The page number advances before the request and is rolled back on failure, so a
                // failed load-more retries that page on the next attempt.
                pageNum++
                getData()
            }
        })
        setPublishBtn(selS1VO)
        getData()
    }

    /**
     * Shows the publish button only when the source key is "1" and hides it for every other key.
     * The click listener is replaced on each call and captures the parameter. A visible button
     * therefore always passes "1" as trainBusiness to PublishPlanListActivity.
     */
    private fun setPublishBtn(selS1VO: KeyValueVO) {
        if (selS1VO.key == "1") {
            requireView().findViewById<Button>(R.id.btn_post_plan).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.btn_post_plan).visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.btn_post_plan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putString("trainBusiness", selS1VO.key)
                TransitionUtil.startActivity(
                    activity,
                    PublishPlanListActivity::class.java,
                    bundle
                )
            }
        })
    }

    private fun getData() {
        // Shows a loading dialog that both callbacks dismiss.
        activity!!.showLoading2("")

        // Request query: user and hospital ids from the cache, the two filter keys and the paging
        // values; for example, after two load-mores on the defaults, pageNum is "3" and pageSize
        // is "10".
        val params: MutableMap<String, String> = HashMap()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["status"] = selS2VO.key
        params["sourceType"] = selS1VO.key
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()

        // The returned request handle is stored in the inherited cancelable0 field.
        cancelable0 = HttpUtil.sendGetRequest(activity, TrainApiUrls.ADMIN_COURSE_LIST, params, false,
            object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    // Stops both indicators and shows the list before looking at the data, so only
                    // an empty page 1 leaves the empty view showing.
                    activity!!.dismissProgressDialog()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).stopLoadMore()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train).setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.ll_train_empty).visibility = View.GONE
                    if (result.isSuccess) {
                        // Parses the array under the "result" key of the response.
                        val data = result.toArray(AdminForTrainVO::class.java, "result")
                        if (pageNum == 1) {
                            if (BaseUtil.isEmpty(data)) {
                                requireView().findViewById<LinearLayout>(R.id.ll_train_empty).visibility = View.VISIBLE
                                requireView().findViewById<XListView>(R.id.xlv_admin_train).setVisibility(View.GONE)
                            } else {
                                // A new adapter replaces the old one, dropping rows from an
                                // earlier filter or page.
                                trainAdapter = AdminForTrainsAdapter(activity!!, data)
                                requireView().findViewById<XListView>(R.id.xlv_admin_train).adapter = trainAdapter
                            }
                        } else {
                            // An empty later page means the list is exhausted, so load-more is
                            // switched off until a pull-to-refresh or a filter change turns it
                            // back on.
                            if (BaseUtil.isEmpty(data)) {
                                requireView().findViewById<XListView>(R.id.xlv_admin_train).setPullLoadEnable(false)
                            } else {
                                // Appends to the adapter built for page 1; trainAdapter is
                                // lateinit and is only assigned in the page-1 branch.
                                trainAdapter.data.addAll(data)
                                trainAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // On a server-side error the list and pageNum stay as they are, and the
                        // message is shown as a toast.
                        activity!!.showToast(result.errMsg)
                    }
                }

                // On failure a raised page number goes back and the loading indicators are
                // stopped; the list stays as it was.
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity!!.dismissProgressDialog()
                    if (pageNum > 1) pageNum--
                    requireView().findViewById<XListView>(R.id.xlv_admin_train)?.stopLoadMore()
                    requireView().findViewById<XListView>(R.id.xlv_admin_train)?.stopRefresh()
                }
            })
    }

    /**
     * Builds a filter entry from a key and a label.
     */
    private fun createKV(key: String, value: String): KeyValueVO {
        val vo = KeyValueVO()
        vo.key = key
        vo.value = value
        return vo
    }

    /**
     * Casts the host to BaseActivity; a host of any other type throws ClassCastException here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as BaseActivity
    }
}
