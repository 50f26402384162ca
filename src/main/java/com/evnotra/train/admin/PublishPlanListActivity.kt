/*
 * Lists the current user's training plans for one training business, ten per page, with pull
 * refresh, load more, keyword search and, for users whose trainRoleId is 10001, a type filter.
 * Every reload path first sets pageNum, searchStr or selTypeCode and then reads the `data`
 * property, whose getter sends the request. The response callback either replaces or extends the
 * shared list behind the adapter. getDict flattens the type dictionary, and initTypePop turns it
 * into a popup whose rows each restart paging with their own code.
 */
package com.evnotra.train.admin

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.BasicDictRespDTO
import com.evnotra.interact.vo.train.TrainPlanLibRespDTO
import com.evnotra.nurse.ui.view.PopupWindowNougat
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.AdminForSTPlanAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class PublishPlanListActivity : BaseActivity() {
    private lateinit var trainAdapter: AdminForSTPlanAdapter
    private var typePopupWindow: PopupWindowNougat? = null
    /**
     * Page numbers are 1-based: a response for page 1 replaces the list, and any later page is
     * appended.
     */
    private var pageNum = 1
    private var pageSize = 10
    private var list = ArrayList<TrainPlanLibRespDTO>()
    /**
     * Both start empty, so the first request sends an empty contentName and professionalTrainType.
     */
    private var searchStr = ""
    private var selTypeCode = ""
    private var trainBusiness = ""
    override fun setUpUI(arg0: Bundle?) {
        setContentView(R.layout.train_activity_publish_plan_list)
        // "12", "13" and "1" each pick a title, and any other value leaves the title unset. A
        // missing string reaches the when as null and matches nothing, and the trailing !! then
        // throws.
        trainBusiness = bundle.getString("trainBusiness").also {
            when (it) {
                "12" -> {
                    setTitle("我的实习培训计划")
                }
                "13" -> {
                    setTitle("我的进修培训计划")
                }
                "1" -> {
                    setTitle("我的规培计划")
                }
            }
        }!!
        initView()
    }

    private fun initView() {
        //培训类型
        if (CommonCacheUtil.getUserInfo().trainRoleId == 10001L) {
            findViewById<TextView>(R.id.tv_sel_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sel_type).setOnClickListener { v ->
                if (typePopupWindow != null && typePopupWindow != null) typePopupWindow!!.showAtLocation((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), Gravity.CENTER, 0, 0) else getDict()
            }
            // Fetched up front so the popup usually exists by the first tap.
            getDict()
        } else findViewById<TextView>(R.id.tv_sel_type).visibility = View.GONE
        //搜索
        findViewById<TextView>(R.id.tv_search).setOnClickListener { view: View? ->
            searchStr = findViewById<EditText>(R.id.et_search).text.toString()
            // Load-more is turned back on because a short earlier page may have switched it off.
            findViewById<XListView>(R.id.xlv_plan).setPullLoadEnable(true)
            pageNum = 1
            // Reading the property sends the request.
            data
        }

        //主刷新
        findViewById<XListView>(R.id.xlv_plan).setPullRefreshEnable(true)
        findViewById<XListView>(R.id.xlv_plan).setPullLoadEnable(true)
        findViewById<XListView>(R.id.xlv_plan).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                findViewById<XListView>(R.id.xlv_plan).setPullLoadEnable(true)
                pageNum = 1
                data
            }

            override fun onLoadMore() {
                // Page is advanced before the request, and on failure it is rolled back, so
                // the next load-more retries the same page.
                pageNum++
                data
            }
        })
        trainAdapter = AdminForSTPlanAdapter(this, list)
        findViewById<XListView>(R.id.xlv_plan).adapter = trainAdapter
        data
        // The getter copies searchStr into its parameter map synchronously, so clearing it here
        // does not change the request just sent.
        searchStr = ""
    }

    /*
         *获取数据
         */
    private val data: Unit
        /**
         * Users with role 10001 send type "2" together with their department id; all others send
         * type "1".
         */
        private get() {
            showLoading2("")
            val params: MutableMap<String?, String?> = HashMap()
            params["contentName"] = searchStr
            params["professionalTrainType"] = selTypeCode
            params["trainBusiness"] = trainBusiness
            params["pageNum"] = pageNum.toString()
            params["pageSize"] = pageSize.toString()
            params["hospitalId"] = CommonCacheUtil.getHospitalId()
            if (CommonCacheUtil.getUserInfo().trainRoleId == 10001L) {
                params["type"] = "2"
                params["deptId"] = CommonCacheUtil.getUserInfo().dept.id.toString()
            } else params["type"] = "1"
            HttpUtil.sendGetRequest(this, TrainApiUrls.GET_ADMIN_ST_TRAIN_PLAN_LIST, params, false, object : HttpStringCallback<String?>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    // The guard keeps a failed first page at pageNum 1 instead of letting it drop
                    // to 0.
                    if (pageNum > 1) pageNum--
                    dismissProgressDialog()
                    findViewById<XListView>(R.id.xlv_plan).stopLoadMore()
                    findViewById<XListView>(R.id.xlv_plan).stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    findViewById<XListView>(R.id.xlv_plan).stopLoadMore()
                    findViewById<XListView>(R.id.xlv_plan).stopRefresh()
                    findViewById<XListView>(R.id.xlv_plan).visibility = View.VISIBLE
                    // The list is made visible before the result is checked, so an error response
                    // or a later empty page never shows the empty layout.
                    findViewById<LinearLayout>(R.id.ll_train_empty).visibility = View.GONE
                    if (result.isSuccess) {
                        val data = result.toArray(TrainPlanLibRespDTO::class.java, "result")
                        // Only a first page with no items swaps the list for the empty layout; an
                        // empty later page just appends nothing.
                        if (pageNum == 1) {
                            list.clear()
                            if (BaseUtil.isEmpty(data)) {
                                findViewById<LinearLayout>(R.id.ll_train_empty).visibility = View.VISIBLE
                                findViewById<XListView>(R.id.xlv_plan).visibility = View.GONE
                            }
                        }
                        // With pageSize 10, a page of 7 items disables load-more; a full page of
                        // 10 leaves it on, so the next load may return 0 items and disable it
                        // then.
                        if (data.size < pageSize) {
                            findViewById<XListView>(R.id.xlv_plan).setPullLoadEnable(false)
                        }
                        list.addAll(data)
                        trainAdapter.notifyDataSetChanged()
                    } else {
                        showToast(result.errMsg)
                    }
                }
            })
        }

    /*
         获取字典
         */
    private fun getDict() {
        val params: MutableMap<String?, String?> = HashMap()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["type"] = "TRAINPROJECT"
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_ST_PLAN_TYPE_LIST, params, false, object : HttpStringCallback<String?>() {
            // A failure is silent; the popup stays unbuilt, and the next tap on the type view
            // calls getDict again.
            override fun onFailed(exception: HttpException?, msg: String?) {}
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    val list = result.toArray(BasicDictRespDTO::class.java)
                    // The flat list starts with an "all" entry whose empty code clears the filter,
                    // followed by each top-level type and then its direct children, one level
                    // deep.
                    val newList = ArrayList<BasicDictRespDTO>()
                    val vo = BasicDictRespDTO()
                    vo.name = "全部分类"
                    vo.code = ""
                    newList.add(vo)
                    for (item in list) {
                        newList.add(item)
                        for (cItem in item.children) {
                            newList.add(cItem)
                        }
                    }
                    initTypePop(newList)
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun initTypePop(list: List<BasicDictRespDTO>) {
        // The popup is built only once, so a later dictionary response does not change its rows.
        if (typePopupWindow == null) {
            val contentView: View = layoutInflater.inflate(R.layout.train_popup_admin_st_plan_type, null)
            typePopupWindow = PopupWindowNougat(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            typePopupWindow!!.animationStyle = R.style.popupWindowAnimationFadeInOut
            val location = IntArray(2)
            findViewById<TextView>(R.id.tv_sel_type).getLocationOnScreen(location)
            val y = location[1]
            // Padding puts the rows below the type view: the view's left edge as the left inset,
            // and its on-screen y plus 10dp as the top inset.
            contentView.findViewById<FrameLayout>(R.id.fl).setPadding(findViewById<TextView>(R.id.tv_sel_type).left, y + BaseUtil.dip2px(this, 10f), 0, 0)
            // A tap on the surrounding frame outside the rows closes the popup.
            contentView.findViewById<FrameLayout>(R.id.fl).setOnClickListener { v: View? -> typePopupWindow!!.dismiss() }
            for (vo in list) {
                val typeItem = TextView(this)
                typeItem.text = vo.name
                typeItem.setTextColor(ContextCompat.getColor(this, R.color.c2_color))
                typeItem.textSize = 14f
                typeItem.setPadding(BaseUtil.dip2px(this, 16f), BaseUtil.dip2px(this, 8f), BaseUtil.dip2px(this, 16f), BaseUtil.dip2px(this, 8f))
                typeItem.background = ContextCompat.getDrawable(this, R.drawable.bg_rect_ripple_white)
                // Choosing a row updates the label and filter code, re-enables load-more, reloads
                // from page 1 and then closes the popup.
                typeItem.setOnClickListener { view: View? ->
                    findViewById<TextView>(R.id.tv_sel_type).text = vo.name
                    selTypeCode = vo.code
                    findViewById<XListView>(R.id.xlv_plan).setPullLoadEnable(true)
                    pageNum = 1
                    data
                    typePopupWindow!!.dismiss()
                }
                contentView.findViewById<LinearLayout>(R.id.ll_type).addView(typeItem)
            }
        }
    }
}
