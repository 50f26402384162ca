/*
 * Searches the students of one skill-exam room by account name, shows the results as a paged
 * load-more list, and lets teachers open scoring or detail screens or mark an unscored student
 * absent. setUpUI reads the room, exam and role values from the bundle, builds the reusable popup
 * and search handler, then sets up the list. Each search resets paging and stores the query in
 * cacheStr, which every later load-more request reuses. getData fills listData, the same list the
 * adapter draws from, and markAbsence changes an entry's scoreFlag in place instead of fetching
 * again.
 */
package com.evnotra.train.admin

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.OptExamStudentForAdminRespDTO
import com.evnotra.nurse.ui.standard.UISearchBarView
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.SkillScoreListAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import kotlinx.android.synthetic.main.train_activity_mark_list_search.*

/**
 * [技能评分列表搜索]
 */
@NoData
class SkillScoreListSearchActivity : BaseActivity() {

    // Both ids fall back to 0 when the bundle lacks them; they are sent as roomId and optExamId in
    // every page request.
    private var roomId = 0L
    private var examId = 0L
    // Chooses queryRole 2 (teacher) or 1 in requests and detail screens, and is required for
    // long-press absence marking and for opening the grading screen.
    var isTeacher = false
    // When false, every tap and every long-press on an unscored row only shows a toast.
    var isStart = false
    lateinit var popupWindow: PopupWindow
    lateinit var adapter: SkillScoreListAdapter

    // This instance is handed to the adapter, so it must be changed in place (clear, addAll, field
    // edits) and never reassigned, or the list would stop updating.
    var listData = ArrayList<OptExamStudentForAdminRespDTO>()

    // Pages are 1-based; page 1 means a fresh search whose results replace listData.
    private var pageNum = 1
    private var pageSize = 20
    // Keeps the query of the last search so load-more pages use the same filter even if the search
    // field has since been edited.
    private var cacheStr = ""

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_mark_list_search)

        setTitleVisibility(View.GONE)

        roomId = bundle.getLong("roomId", 0L)
        examId = bundle.getLong("examId", 0L)
        isTeacher = bundle.getBoolean("isTeacher", false)
        isStart = bundle.getBoolean("isStart", false)
        initView()

        initXlv()

        val noDataVO = NoDataVO().apply {
            drawable = R.drawable.empty_render_05
            tips = R.string.empty_render_tips_05
        }
        // Registers the empty-state image and tips that getData shows or hides through
        // AbstractNoDataHandler.ViewHelper.
        AnnotationScanner.injectWithNoDataVO(this, noDataVO)
    }

    private fun initView() {
        // The popup is created once and reused for every long-press; its dismiss and click
        // listeners are replaced each time it is shown.
        val popupView = LayoutInflater.from(this).inflate(R.layout.train_popup_mark_miss_exam, null)
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val view = popupWindow.contentView.findViewById<ImageView>(R.id.image)
        val params = view.layoutParams as LinearLayout.LayoutParams
        // A background drawable plus outside-touchable and focusable lets a tap outside the popup
        // or Back dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        // Load-more is switched back on here because a short final page from an earlier search
        // turns it off.
        ui_search_bar.setSearchBtnListener {
            xlv_mark.visibility = View.VISIBLE
            BaseUtil.hideSoftInput(this, it)
            xlv_mark.setPullLoadEnable(true)
            cacheStr = ui_search_bar.searchContent
            pageNum = 1
            getData(cacheStr)
        }
    }

    private fun initXlv() {
        // Pull-to-refresh is off, so the empty onRefresh is never reached; only load-more fetches
        // pages.
        xlv_mark.setPullRefreshEnable(false)
        xlv_mark.setPullLoadEnable(true)
        xlv_mark.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                // pageNum is raised before the request and lowered again on failure, so a failed
                // load-more retries that page on the next pull.
                pageNum += 1
                getData(cacheStr)
            }
        })

        val onItemClick = object : SkillScoreListAdapter.ItemClick {
            // Returns true only when the popup is shown, for a teacher on a row with scoreFlag 0
            // after the exam has started.
            override fun onLongClick(position: Int, view: View): Boolean {
                if (listData[position].scoreFlag == 0 && isTeacher) {
                    if (!isStart) {
                        showToast("考试还没开始呢～")
                        return false
                    }
                    // The row stays grey while the popup is open, and the dismiss listener
                    // restores its normal background.
                    view.setBackgroundResource(R.color.grayc)
                    popupWindow.setOnDismissListener {
                        view.setBackgroundResource(R.drawable.bg_rect_ripple_white)
                    }
                    // The click listener is rebound on every show so it acts on the row that was
                    // just long-pressed.
                    popupWindow.contentView.findViewById<TextView>(R.id.tv_miss_exam)
                            .setOnClickListener {
                                markAbsence(position)
                                popupWindow.dismiss()
                            }
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    val yHeight = view.height
                    val xWidth = view.width

                    // The popup is anchored below the row's bottom-left corner and then offset.
                    // For a 600×100 px row the offsets are x 300 and y -150, so it opens halfway
                    // across and 50 px above the row's top.
                    popupWindow.showAsDropDown(view, xWidth / 2, -yHeight * 3 / 2)
                    return true
                }
                return false
            }

            // Teachers open grading for scoreFlag 0 or 1, get a toast for -1, and open the detail
            // screen with queryRole 2 for 2. Any other flag does nothing. Non-teachers always open
            // the detail screen with queryRole 1.
            override fun onClick(position: Int, view: View) {
                if (!isStart) {
                    showToast("考试还没开始呢～")
                    return
                }
                val vo = listData[position]
                if (isTeacher) {

                    if (vo.scoreFlag == 0 || vo.scoreFlag == 1) {
                        val bundle = Bundle().apply {
                            putLong("relOptStudentId", listData[position].id)
                            putString("studentName", listData[position].accountName)
                        }
                        TransitionUtil.startActivity(this@SkillScoreListSearchActivity, GradeNurseSkillExamActivity::class.java, bundle)
                    } else if (vo.scoreFlag == -1) {
                        showToast("已设置缺考，不能再评分~")
                    } else if (vo.scoreFlag == 2) {
                        val bundle = Bundle().apply {
                            putLong("relOptStudentId", listData[position].id)
                            putInt("queryRole", 2)
                            putString("studentName", listData[position].accountName)
                        }
                        TransitionUtil.startActivity(this@SkillScoreListSearchActivity, NurseSkillScoreDetailActivity::class.java, bundle)
                    }
                } else {
                    val bundle = Bundle().apply {
                        putLong("relOptStudentId", listData[position].id)
                        putInt("queryRole", 1)
                        putString("studentName", listData[position].accountName)
                    }
                    TransitionUtil.startActivity(this@SkillScoreListSearchActivity, NurseSkillScoreDetailActivity::class.java, bundle)
                }
            }
        }
        adapter = SkillScoreListAdapter(this, listData, onItemClick).apply {
            isTeacher(this@SkillScoreListSearchActivity.isTeacher)
        }

        xlv_mark.adapter = adapter
        // The list stays hidden until the first search, which makes it visible.
        xlv_mark.visibility = View.GONE
    }

    // Fetches page pageNum of students whose account name matches str, for this room and exam,
    // under the current role.
    private fun getData(str: String) {
        showLoading2("")
        val params = hashMapOf<String, String>()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["roomId"] = roomId.toString()
        params["optExamId"] = examId.toString()
        params["accountName"] = str
        if (isTeacher)
            params["queryRole"] = "2"
        else
            params["queryRole"] = "1"
        params["queryType"] = "1"
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_ADMIN_OPT_EXAM_STUDENT_PAGE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                xlv_mark.stopLoadMore()
                // Undoes the increment from onLoadMore but never goes below 1, because page 1 is
                // never incremented first.
                if (pageNum > 1) {
                    pageNum -= 1
                }
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // Any empty-state view from an earlier search is hidden before the new result
                // decides whether to show it again.
                AbstractNoDataHandler.ViewHelper.hide(this@SkillScoreListSearchActivity)
                if (result.isSuccess) {
                    val list = result.toArray(OptExamStudentForAdminRespDTO::class.java, "result")
                    // An empty first page shows the empty-state view. An empty later page falls
                    // through and only turns off load-more.
                    if (pageNum == 1 && list.size == 0) {
                        AbstractNoDataHandler.ViewHelper.show(this@SkillScoreListSearchActivity)
                    } else {
                        if (pageNum == 1) {
                            listData.clear()
                        }
                        // A short page ends paging. With pageSize 20, a page of 7 turns off
                        // load-more until the next search turns it back on.
                        if (list.size < pageSize) {
                            xlv_mark.setPullLoadEnable(false)
                        }
                        listData.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    // Asks for confirmation, posts the row's id as a small JSON string, and on success sets that
    // row's scoreFlag to -1. After that, a tap shows the absence toast and a long-press no longer
    // opens the popup.
    fun markAbsence(position: Int) {
        val alert = AlertDialog(this).apply {
            setDisplayMsg("你确定将该学生标记为缺考？", "缺考将不记录分数", false)
            setNegative("取消") {
                dismiss()
            }
            setPositive("确定") {
                showLoading2("")
                val params = hashMapOf<String, String>()
                params["nurseId"] = CommonCacheUtil.getUserId()
                params["hospitalId"] = CommonCacheUtil.getHospitalId()
                // The position was captured at long-press time and indexes listData when the user
                // confirms.
                params["data"] = "{\"relOptStudentId\": ${listData[position].id}}"
                HttpUtil.sendPostRequest(this@SkillScoreListSearchActivity, TrainApiUrls.POST_ADMIN_MISS_OPT_EXAM, params, false, object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            showToast(result.data)
                            // The dialog closes only on success. On failure or an error result it
                            // stays open, so the user can retry or cancel.
                            dismiss()
                            // The change is made only locally, so the list reflects the absence
                            // without a new request.
                            listData[position].scoreFlag = -1
                            adapter.notifyDataSetChanged()
                        } else {
                            showToast(result.errMsg)
                        }
                    }
                })
            }
        }
        alert.show()
    }

    override fun baseBackBottom(view: View?) {
        // Closes the keyboard before leaving so it does not stay open over the previous screen.
        BaseUtil.hideSoftInput(this, ui_search_bar)
        super.baseBackBottom(view)
    }
}
