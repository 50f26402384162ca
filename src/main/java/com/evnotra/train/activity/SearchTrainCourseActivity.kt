/*
 * Searches training courses by name and shows the results in one paged XListView, in one of three
 * modes: compulsory plan, compulsory learned record, or elective (plan or record). setUpUI reads
 * the mode from the launch bundle, and initViews wires the search button and load-more to one of
 * three request methods. All three share pageNum, pageSize and searchContent: a new search resets
 * pageNum to 1 and load-more raises it. Each response callback then either replaces the adapter's
 * rows (page 1) or appends them (later pages). An empty or failed first page hides the list and
 * shows the injected empty view.
 */
package com.evnotra.train.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.evnotra.core.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CompulsoryCouserRespVO
import com.evnotra.interact.vo.train.ElectiveCouserListForAppRespDTO
import com.evnotra.interact.vo.train.LearnCouserRespForAppVO
import com.evnotra.interact.vo.train.LearnCouserRespVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.elective.adapter.ElectivePlanAdapter
import com.evnotra.train.elective.adapter.ElectiveRecordAdapter
import com.evnotra.train.obligate.adapter.ObligatePlanAdapter
import com.evnotra.train.obligate.adapter.ObligateRecordAdapter
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_search_train_course.*

/**
 * 课程搜索
 */
@NoData
class SearchTrainCourseActivity : BaseActivity() {

    private lateinit var rootView: View
    // Defaults to 1 (compulsory) when the bundle has no courseType; any value other than 1 or 2
    // makes the search button and load-more send no request.
    private var courseType: Int = 1 // 1.必修课程  2.选修课程
    // Holds only the latest page from the compulsory plan search and is overwritten on every
    // response.
    private var compulsoryData: ArrayList<CompulsoryCouserRespVO>? = null
    private var obligateRecordData: ArrayList<LearnCouserRespForAppVO>? = null
    // Rows flattened out of the grouped learned-course response; it is cleared at the start of
    // every successful record response, so it never holds more than one page.
    private val listData: ArrayList<LearnCouserRespVO> = ArrayList()
    private var electiveData: ArrayList<ElectiveCouserListForAppRespDTO>? = null

    // The three endpoints are the support prefix plus a fixed path; the elective one serves both
    // plan and record searches, chosen by queryType.
    private val GET_ELECTIVE_COURSES_DATA_LIST: String = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/course/v2.6.3/searchForElective" // 查询所有选修课程列表

    private val GET_OBLIGATE_COURSES_PLAN_DATA_LIST: String = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/course/v2.6.3/searchForCompulsory" // 查询所有必修课程列表

    private val GET_OBLIGATE_COURSES_RECORD_DATA_LIST: String = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/course/v1.0.1/searchForLearned" // 查询所有必修课程列表(已学课程)

    // pageNum is the 1-based page being requested. A page shorter than pageSize (15) is treated as
    // the last one and turns load-more off.
    private var pageNum = 1
    private var pageSize = 15

    private var searchContent: String? = null
    // Read with Bundle.getInt and no default, so an absent key becomes 0 and selects the plan
    // variant.
    private var obligateType: Int? = null // 0.必修课程计划  1.必修课程记录
    private var electiveType: Int? = null // 0.选修课程计划  1.选修课程记录

    private var obligatePlanAdapter: ObligatePlanAdapter? = null // 必修课程(未学)
    private var obligateRecordAdapter: ObligateRecordAdapter? = null // 必修课程(已学完)
    private var electivePlanAdapter: ElectivePlanAdapter? = null // 选修课程(未学、可选)
    private var electiveRecordAdapter: ElectiveRecordAdapter? = null // 选修课程(已学完、已退选、已选中)

    // The empty-view settings are built and injected on every onStart, so they are in place before
    // any search can call ViewHelper.show. The refresh method is passed by name as a string.
    override fun onStart() {
        super.onStart()
        // 空提示
        val nDataVO = NoDataVO().apply {
            drawable = R.drawable.empty_render_07
            setTips(R.string.empty_render_tips_18)
            refreshMethod = "getTrainCourseData"
        }
        AnnotationScanner.injectWithNoDataVO(this@SearchTrainCourseActivity, nDataVO)
    }

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_search_train_course, null)
        setContentView(rootView)

        // Mode flags are read before initViews, because the search and load-more listeners branch
        // on them.
        courseType = bundle.getInt("courseType", 1) // 1.必修课程  2.选修课程
        electiveType = bundle.getInt("electiveType")
        obligateType = bundle.getInt("obligateType")

        // 搜索提示
        if (electiveType != 0) {
            ui_search_bar.setEditHintContent("搜索选修记录课程")
        } else {
            ui_search_bar.setEditHintContent("搜索选修计划课程")
        }

        setTitleVisibility(View.GONE)
        initViews()
    }

    private fun initViews() {
        // 搜索按钮
        ui_search_bar.setSearchBtnListener {
            // Trimmed, so input made only of spaces counts as empty and is rejected below with a
            // toast.
            searchContent = ui_search_bar.searchContent.trim()

            if (StringUtils.isEmpty(searchContent)) {
                showToast("搜索内容不能为空")
                return@setSearchBtnListener
            }
            // A new search always restarts at page 1, which makes the callbacks replace the
            // adapter's rows instead of appending.
            pageNum = 1
            // 必修课程(未选-可选、已选-学习中、已完成、已退选)
            if (courseType == 1) {
                if (obligateType == 0) { // 必修课程计划
                    getObligateTrainCoursePlanData()
                } else if (obligateType == 1) { // 必修课程记录
                    getObligateTrainCourseRecordData()
                }
                // 选修课程(未选-可选、已选-学习中、已完成、已退选)
            } else if (courseType == 2) {
                getElectiveTrainCourseData()
            }
        }

        ibtn_back.setOnClickListener { onBackPressed() }

        // Pull-to-refresh is turned off, so onRefresh below is left empty; only load-more drives
        // paging.
        xlv.setPullRefreshEnable(false)
        xlv.setPullLoadEnable(true)

        xlv.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {

            }

            // pageNum is raised before the request. If the request fails, onFailed steps it back,
            // so the next load-more asks for the same page again.
            override fun onLoadMore() {
                pageNum += 1
                if (courseType == 1) { // 必修课程(未选-可选、已选-学习中、已完成、已退选)
                    if (obligateType == 0) { // 必修课程计划
                        getObligateTrainCoursePlanData()
                    } else if (obligateType == 1) { // 必修课程记录
                        getObligateTrainCourseRecordData()
                    }

                } else if (courseType == 2) { // 选修课程(可选-未选、已选-学习中、已完成、已退选)
                    getElectiveTrainCourseData()
                }
            }

        })
        // Opens the soft keyboard when the screen is built, so the user can type a search at once.
        showSystemKeyboard(this, ui_search_bar)
    }

    /**
     * 查询所有必修课程列表(未学、可选)
     * */
    private fun getObligateTrainCoursePlanData() {
        showLoading2("")
        val params: HashMap<String, String> = HashMap()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        // Paging and the search text go out as strings. searchContent is non-null here, because
        // the search button returns early when it is empty.
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["courseName"] = searchContent.toString() // 搜索内容
        // queryType "1" asks for plan courses; the record search sends "2" to a different
        // endpoint.
        params["queryType"] = "1"

        HttpUtil.sendGetRequest(this@SearchTrainCourseActivity, GET_OBLIGATE_COURSES_PLAN_DATA_LIST, params, false, object : HttpStringCallback<String>() {

            // A failed first page hides the list and shows the empty view; a failed later page
            // steps pageNum back and keeps the rows already shown.
            override fun onFailed(error: HttpException?, msg: String?) {
                dismissProgressDialog()
                xlv.stopRefresh()
                xlv.stopLoadMore()
                if (pageNum > 1) {
                    pageNum--
                } else {
                    xlv.visibility = View.GONE
                    ViewHelper.show(this@SearchTrainCourseActivity)
                }
            }

            override fun onSucceed(result: BaseResult) {
                xlv.stopRefresh()
                xlv.stopLoadMore()
                dismissProgressDialog()
                if (result.isSuccess) {
                    // The "result" array is parsed into VOs. The page-size check below
                    // dereferences it with !!, so it must not be null on success.
                    compulsoryData = result.toArray(CompulsoryCouserRespVO::class.java, "result")
                    xlv.visibility = View.VISIBLE
                    // Only page 1 decides between the list and the empty view. An empty later page
                    // leaves the rows already shown and just ends paging.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(compulsoryData)) {
                            ViewHelper.hide(this@SearchTrainCourseActivity)
                        } else {
                            xlv.visibility = View.GONE
                            ViewHelper.show(this@SearchTrainCourseActivity)
                        }
                    }
                    // Example: with pageSize 15, a page of 15 keeps load-more on, while a page of
                    // 9 turns it off.
                    if (compulsoryData!!.size < pageSize) {
                        xlv.setPullLoadEnable(false)
                    } else {
                        xlv.setPullLoadEnable(true)
                    }

                    // On the first successful response the adapter is built with that page and
                    // attached; after that, page 1 replaces its data and later pages append.
                    if (obligatePlanAdapter == null) {
                        obligatePlanAdapter = ObligatePlanAdapter(this@SearchTrainCourseActivity, compulsoryData)
                        xlv.adapter = obligatePlanAdapter
                    } else {
                        if (pageNum == 1) {
                            obligatePlanAdapter!!.setData(compulsoryData!!)
                        } else {
                            obligatePlanAdapter!!.addData(compulsoryData!!)
                        }
                    }
                } else {
                    // If the server reports failure, only a first page clears the list; on a later
                    // page the rows stay, and pageNum is not stepped back as it is in onFailed.
                    showToast(result.errMsg)
                    if (pageNum == 1) {
                        xlv.visibility = View.GONE
                        ViewHelper.show(this@SearchTrainCourseActivity)
                    }
                }
            }
        })
    }

    /**
     * 必修课程（已学完）
     * */
    private fun getObligateTrainCourseRecordData() {
        showLoading2("")
        val params: HashMap<String, String> = HashMap()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["queryType"] = "2"
        // The learned-course search is limited to the current year, formatted with
        // DateUtil.Y_PATTERN.
        params["year"] = DateUtil.getCurrentTime(DateUtil.Y_PATTERN) // 年
        params["type"] = "1"
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["courseName"] = searchContent.toString() // 搜索内容
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()

        HttpUtil.sendGetRequest(this@SearchTrainCourseActivity, GET_OBLIGATE_COURSES_RECORD_DATA_LIST, params, false, object : HttpStringCallback<String>() {

            // Same failure handling as the plan search: a later page steps pageNum back, while the
            // first page hides the list.
            override fun onFailed(error: HttpException?, msg: String?) {
                dismissProgressDialog()
                xlv.stopRefresh()
                xlv.stopLoadMore()
                if (pageNum > 1) {
                    pageNum--
                } else {
                    xlv.visibility = View.GONE
                    ViewHelper.show(this@SearchTrainCourseActivity)
                }
            }

            override fun onSucceed(result: BaseResult) {
                xlv.stopRefresh()
                xlv.stopLoadMore()
                dismissProgressDialog()
                if (result.isSuccess) {
                    obligateRecordData = result.toArray(LearnCouserRespForAppVO::class.java, "result")
                    listData.clear()
                    // The server returns groups, each with its own course list; groups with an
                    // empty list are skipped and the rest are concatenated into listData.
                    for (learnCouserRespForAppVO in obligateRecordData!!) {
                        if (!BaseUtil.isEmpty(learnCouserRespForAppVO.learnCouserRespDTOList)) {
                            listData.addAll(learnCouserRespForAppVO.learnCouserRespDTOList)
                        }
                    }

                    xlv.visibility = View.VISIBLE

                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(listData)) {
                            ViewHelper.hide(this@SearchTrainCourseActivity)
                        } else {
                            xlv.visibility = View.GONE
                            ViewHelper.show(this@SearchTrainCourseActivity)
                        }
                    }
                    // The end-of-data check counts flattened rows, not groups. Example: 3 groups
                    // holding 20 rows in total keep load-more on, while 3 groups holding 10 rows
                    // turn it off.
                    if (listData.size < pageSize) {
                        xlv.setPullLoadEnable(false)
                    } else {
                        xlv.setPullLoadEnable(true)
                    }

                    if (obligateRecordAdapter == null) {
                        // The adapter gets the same listData instance that is cleared and refilled
                        // on each page. Later pages pass that instance again to setData or
                        // addData.
                        obligateRecordAdapter = ObligateRecordAdapter(this@SearchTrainCourseActivity, listData)
                        xlv.adapter = obligateRecordAdapter
                    } else {
                        if (pageNum == 1) {
                            obligateRecordAdapter!!.setData(listData)
                        } else {
                            obligateRecordAdapter!!.addData(listData)
                        }
                    }
                } else {
                    showToast(result.errMsg)
                    if (pageNum == 1) {
                        xlv.visibility = View.GONE
                        ViewHelper.show(this@SearchTrainCourseActivity)
                    }
                }
            }
        })
    }

    /**
     * 查询所有选修课程列表
     * */
    private fun getElectiveTrainCourseData() {
        showLoading2("")
        val params: HashMap<String, String> = HashMap()
        params["nurseId"] = CommonCacheUtil.getUserId() // 护士ID
        // Maps the bundle's 0/1 elective mode to the server's 1/2 queryType. Example: electiveType
        // 0 sends "1" (plan) and electiveType 1 sends "2" (record).
        params["queryType"] = (electiveType!! + 1).toString() // 1：选修计划  2：选修记录
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["courseName"] = searchContent.toString() // 搜索内容

        HttpUtil.sendGetRequest(this@SearchTrainCourseActivity, GET_ELECTIVE_COURSES_DATA_LIST, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(error: HttpException?, msg: String?) {
                dismissProgressDialog()
                xlv.stopRefresh()
                xlv.stopLoadMore()
                if (pageNum > 1) {
                    pageNum--
                } else {
                    xlv.visibility = View.GONE
                    ViewHelper.show(this@SearchTrainCourseActivity)
                }
            }

            override fun onSucceed(result: BaseResult) {
                xlv.stopRefresh()
                xlv.stopLoadMore()
                dismissProgressDialog()
                if (result.isSuccess) {
                    // One parsed list feeds both elective adapters; electiveType decides which one
                    // is used below.
                    electiveData = result.toArray(ElectiveCouserListForAppRespDTO::class.java, "result")
                    xlv.visibility = View.VISIBLE
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(electiveData)) {
                            ViewHelper.hide(this@SearchTrainCourseActivity)
                        } else {
                            xlv.visibility = View.GONE
                            ViewHelper.show(this@SearchTrainCourseActivity)
                        }
                    }
                    if (electiveData!!.size < pageSize) {
                        xlv.setPullLoadEnable(false)
                    } else {
                        xlv.setPullLoadEnable(true)
                    }
                    // 选修课程计划
                    if (electiveType == 0) {
                        if (electivePlanAdapter == null) {
                            electivePlanAdapter = ElectivePlanAdapter(this@SearchTrainCourseActivity, electiveData)
                            xlv.adapter = electivePlanAdapter
                        } else {
                            if (pageNum == 1) {
                                electivePlanAdapter!!.setData(electiveData!!)
                            } else {
                                electivePlanAdapter!!.addData(electiveData!!)
                            }
                        }
                    } else {
                        // 选修课程记录
                        if (electiveRecordAdapter == null) {
                            electiveRecordAdapter = ElectiveRecordAdapter(this@SearchTrainCourseActivity, electiveData)
                            xlv.adapter = electiveRecordAdapter
                        } else {
                            if (pageNum == 1) {
                                electiveRecordAdapter!!.setData(electiveData!!)
                            } else {
                                electiveRecordAdapter!!.addData(electiveData!!)
                            }
                        }
                    }
                } else {
                    // The server message is shown as a toast. Only a first page falls back to the
                    // empty view.
                    showToast(result.errMsg)
                    if (pageNum == 1) {
                        xlv.visibility = View.GONE
                        ViewHelper.show(this@SearchTrainCourseActivity)
                    }
                }
            }
        })
    }

    /**
     * 强制显示输入法
     */
    fun showSystemKeyboard(context: Context, view: View) {
        // The system service is cast to InputMethodManager and asked to show the keyboard for the
        // given view, with flags 0.
        context.getSystemService(Context.INPUT_METHOD_SERVICE).run {
            (this as InputMethodManager).showSoftInput(view, 0)
        }
    }
}
