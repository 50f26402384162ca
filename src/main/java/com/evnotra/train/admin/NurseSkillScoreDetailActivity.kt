/*
 * Shows one student's skill-exam score detail: a single GET request fills respVO, and populateData
 * turns one checking teacher's scored items into leftList, where each entry carries the rows for
 * the right-hand list. The left ListView and the DampListView share the selection, which is held
 * in the isCheck flags of leftList and read back through getSelectedLeftIndex. Taps, pulls on the
 * DampListView, the filter popup (all items or only deducted items) and the teacher popup all move
 * that selection and reload the right list. The adapters, popups and click listeners are created
 * only after the request succeeds.
 */
package com.evnotra.train.admin

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.enums.NumberChineseMapper
import com.evnotra.interact.vo.train.GradeNurseSkillLeftVO
import com.evnotra.interact.vo.train.GradeNurseSkillRightVO
import com.evnotra.interact.vo.train.StudentOptExamScoreDetailRespDTO
import com.evnotra.nurse.ui.view.PopupWindowNougat
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.NurseSkillScoreDetailLeftAdapter
import com.evnotra.train.admin.adapter.NurseSkillScoreDetailRightAdapter
import com.evnotra.train.admin.adapter.PopupTeachersAdapter
import com.evnotra.train.ui.damplistview.DampListView
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

/**
 * Listens for taps on the filter label and the teacher selector; initClicks registers both only
 * once data has loaded.
 */
class NurseSkillScoreDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Values for mode. MODE_ALL steps through every left item; MODE_ITEM only visits items whose
     * resultScore is below zero.
     */
    companion object {
        const val MODE_ALL = 1 // 查看全部
        const val MODE_ITEM = 2 // 只看扣分项
    }

    /**
     * Kept so showRemarkPopupWindow has a view to anchor the popup to.
     */
    private lateinit var rootView : View
    /**
     * Both are overwritten from the launch bundle in setUpUI and are sent as request parameters in
     * getData.
     */
    private var relOptStudentId: Long = 0
    private var queryRole: Int = 2

    var mode = MODE_ALL
    var leftAdapter: NurseSkillScoreDetailLeftAdapter? = null
    private var filterPopupWindow: PopupWindowNougat? = null
    var rightAdapter: NurseSkillScoreDetailRightAdapter? = null
    private var remarkPopupWindow: PopupWindowNougat? = null
    private var teachersPopupWindow: PopupWindowNougat? = null
    /**
     * Raw response. It stays null until a successful reply, and populateData returns early while
     * it is null.
     */
    var respVO: StudentOptExamScoreDetailRespDTO? = null
    /**
     * The same list instance is handed to leftAdapter and is cleared and refilled in place by
     * populateData.
     */
    var leftList = ArrayList<GradeNurseSkillLeftVO>()

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_nurse_skill_score_detail, null)
        setContentView(rootView)

        // Missing extras fall back to queryRole 2, relOptStudentId 0 and an empty name. The name
        // also becomes the screen title.
        queryRole = bundle.getInt("queryRole",2)
        relOptStudentId = bundle.getLong("relOptStudentId",0)
        studentName = bundle.getString("studentName","")
        title = studentName


        getData()
    }

    private var studentName: String = ""

    /**
     * Shows a loading indicator and requests the detail for the current user, hospital, student
     * record and role. Both callbacks dismiss the indicator before doing anything else.
     */
    private fun getData(){
        showLoading2("")

        val params = hashMapOf(
                "nurseId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId(),

                "relOptStudentId" to "${relOptStudentId}",
                "queryRole" to "${queryRole}"

        )

        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_SKILL_EXAM_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast("获取详情失败")
            }

            // On success, the screen is built in a fixed order: the data is parsed and flattened,
            // the summary is filled, the adapters and navigation are set up, and finally the
            // popups and clicks. Later steps read leftList and the adapters created by earlier
            // ones.
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()

                if (result.isSuccess){
                    respVO = result.toObject(StudentOptExamScoreDetailRespDTO::class.java)
                    // The logged-in user's id is passed so their own checking record is preferred.
                    // When no teacher matches, populateData falls back to the first teacher.
                    populateData(CommonCacheUtil.getUserId().toLong())
                    mode = MODE_ALL

                    findViewById<TextView>(R.id.tv_exam_total_score).text = "${respVO?.score}"
                    // The deduction is the full mark minus the earned score. For example, a
                    // totalScore of 100 and a score of 87.5 pass 12.5 to formatNumber.
                    findViewById<TextView>(R.id.tv_minus_score).text = "(扣分${StringUtils.formatNumber(respVO!!.totalScore- respVO!!.score)})"
                    // useTime is multiplied by 1000, so it is taken as seconds. The first three
                    // characters of the formatted text are dropped.
                    findViewById<TextView>(R.id.tv_use_time).text = DateUtil.formatElapsedTime(respVO!!.useTime* 1000L) .substring(3)


                    leftAdapter = NurseSkillScoreDetailLeftAdapter(this@NurseSkillScoreDetailActivity, leftList)
                    findViewById<ListView>(R.id.lv).adapter = leftAdapter
                    // getSelectedLeftIndex falls back to 0 when nothing is selected. When leftList
                    // is empty, the name shows "没有数据" and the right list starts empty.
                    findViewById<TextView>(R.id.tv_skill_name).text = leftList.getOrNull(getSelectedLeftIndex())?.name ?: "没有数据"

                    rightAdapter = NurseSkillScoreDetailRightAdapter(this@NurseSkillScoreDetailActivity, leftList.getOrNull(getSelectedLeftIndex())?.rightList ?: ArrayList<GradeNurseSkillRightVO>())
                    findViewById<DampListView>(R.id.dlv).adapter = rightAdapter
                    // A pull at the top (upCallback) moves to the previous left item, and a pull
                    // at the bottom (downCallback) moves to the next one. How far each step goes
                    // depends on mode.
                    findViewById<DampListView>(R.id.dlv).setCallback(object : DampListView.DampScrollCallback {
                        override fun upCallback() {
                            // Scans backwards from the current item for the nearest deducted item.
                            // With resultScores [0, -2, 0, 0] and index 3 selected, index 2 is
                            // skipped and index 1 is chosen. If nothing is found, index ends at -1
                            // and a toast is shown.
                            if (mode != MODE_ALL) {
                                var index = leftAdapter!!.selectedLeftIndex
                                var hasMinus = false
                                while (--index >= 0) {
                                    val vo = leftAdapter!!.data[index];
                                    if (vo.resultScore < 0) {
                                        hasMinus = true
                                        break;
                                    }
                                }

                                if (index < 0 || !hasMinus) {
                                    showToast("没有上一项了")
                                } else {
                                    leftAdapter!!.checkPosition = index
                                    rightAdapter!!.replaceData(leftAdapter!!.data[index].rightList)
                                    // The heading is read back through getSelectedLeftIndex, so it
                                    // follows the isCheck flags in leftList rather than the local
                                    // index.
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[getSelectedLeftIndex()].name
                                }
                            } else {
                                // In MODE_ALL the step is exactly one item, and a toast is shown
                                // at the first item.
                                val currentIndex = leftAdapter!!.selectedLeftIndex
                                if (currentIndex > 0) {
                                    val prevIndex = currentIndex - 1
                                    leftAdapter!!.checkPosition = prevIndex
                                    rightAdapter!!.replaceData(leftAdapter!!.data[prevIndex].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[getSelectedLeftIndex()].name
                                } else {
                                    showToast("没有上一项了")
                                }
                            }
                        }

                        override fun downCallback() {
                            if (mode != MODE_ALL) {
                                var index = leftAdapter!!.selectedLeftIndex
                                var hasMinus = false
                                // Forward scan, the mirror of upCallback. With resultScores [-1,
                                // 0, -3] and index 0 selected, index 1 is skipped and index 2 is
                                // chosen. Running past the end shows "没有下一项了".
                                while (++index < leftAdapter!!.data.size) {
                                    val vo = leftAdapter!!.data[index];
                                    if (vo.resultScore < 0) {
                                        hasMinus = true
                                        break;
                                    }
                                }

                                if (index >= leftAdapter!!.data.size || !hasMinus) {
                                    showToast("没有下一项了")
                                } else {
                                    leftAdapter!!.checkPosition = index
                                    rightAdapter!!.replaceData(leftAdapter!!.data[index].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[getSelectedLeftIndex()].name
                                }
                            } else {
                                val currentIndex = leftAdapter!!.selectedLeftIndex
                                // Stops at the last index, size - 1.
                                if (currentIndex < leftAdapter!!.data.size - 1) {
                                    val nextIndex = currentIndex + 1
                                    leftAdapter!!.checkPosition = nextIndex
                                    rightAdapter!!.replaceData(leftAdapter!!.data[nextIndex].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[getSelectedLeftIndex()].name
                                } else {
                                    showToast("没有下一项了")
                                }
                            }
                        }
                    })

                    // A tap selects the tapped item directly, whatever the mode, and loads that
                    // item's rows on the right.
                    findViewById<ListView>(R.id.lv).onItemClickListener = object : android.widget.AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            leftAdapter!!.checkPosition = position
                            rightAdapter!!.replaceData(leftAdapter!!.data[position].rightList)
                            findViewById<TextView>(R.id.tv_skill_name).text = leftList[getSelectedLeftIndex()].name
                        }
                    }



                    // Each init method builds its popup only while the popup is still null, so
                    // calling it again changes nothing.
                    initSkillScoreRemarkPopup()
                    initFilterPopup()
                    initTeachersPopupWindow()
                    initClicks()

                }
                else showToast(result.errMsg)


            }

        })
    }

    /**
     * Chooses the teacher whose checkBy equals checkId, or the first teacher when none matches. It
     * then rebuilds leftList from that teacher's itemList and selects the first item. If respVO is
     * null, the teacher list is empty or the chosen teacher has no items, it returns before
     * clearing, so leftList keeps its earlier entries.
     */
    fun populateData(checkId: Long){
        // 这里渲染所需的变量为左侧和右侧的集合,先转为左侧,然后在每个左侧下装载右侧列表
        if (respVO == null || BaseUtil.isEmpty(respVO!!.checkTeacherList)) return

        val list = respVO!!.checkTeacherList
        val teacherVO = list.firstOrNull { checkId == it.checkBy }
        var index = teacherVO?.let { list.indexOf(teacherVO) } ?: 0
        if (index<0 || BaseUtil.isEmpty(respVO!!.checkTeacherList[index].itemList)) return
        // 左侧
        leftList.clear()
        // The teacher label is updated only after the early-return checks have passed.
        findViewById<TextView>(R.id.tv_select_teacher).text = respVO!!.checkTeacherList[index].checkName
        respVO!!.checkTeacherList[index].itemList.forEachIndexed { i, it ->
            val leftVO = GradeNurseSkillLeftVO()
            leftVO.id = it.id
            leftVO.optScoreId = it.optScoreId
            leftVO.name = it.name
            // Only the first item starts checked, so a fresh load always opens on the first item.
            leftVO.isCheck = respVO!!.checkTeacherList[index].itemList.indexOf(it) == 0
            leftVO.resultScore = it.resultScore
            leftVO.layoutType = 0

            // 右侧
            val rightList = ArrayList<GradeNurseSkillRightVO>()
            // Each content entry becomes a header row (layoutType 0), followed by its child rows
            // (layoutType 1). For example, content A with children x and y gives the rows "<mapped
            // 1>、A", "1、x" and "2、y". The header number comes from NumberChineseMapper, while
            // child numbers are plain digits.
            it.contentList.forEachIndexed { ii, iiVO ->
                val rightVO0 = GradeNurseSkillRightVO()
                rightVO0.layoutType = 0
                rightVO0.content = "${NumberChineseMapper.getName(it.contentList.indexOf(iiVO) + 1)}、${iiVO.content}"

                rightVO0.optScoreItemId = iiVO.optScoreItemId
                rightVO0.optScoreId = iiVO.optScoreId
                rightVO0.parentId = iiVO.parentId
                rightVO0.id = iiVO.id
                rightVO0.score = iiVO.score
                rightVO0.scoreFlag = iiVO.scoreFlag
                rightVO0.resultScore = iiVO.resultScore
                // Only header rows copy the remark. The fake and child rows leave it unset.
                rightVO0.remark = iiVO.remark

                rightList.add(rightVO0)
                // A content entry with no children still gets one layoutType 1 row that repeats
                // its own text and score. That keeps header-plus-detail pairs for every entry.
                if (BaseUtil.isEmpty(iiVO.contentChildList)) {
                    val vo = GradeNurseSkillRightVO()
                    vo.isFake = true // 没有子项时补一个伪项
                    vo.layoutType = 1
                    vo.content = "${iiVO.content}"

                    vo.optScoreItemId = iiVO.optScoreItemId
                    vo.optScoreId = iiVO.optScoreId
                    // The fake row's parentId is the content's own id, which links it to the
                    // header row added just above.
                    vo.parentId = iiVO.id
                    vo.id = iiVO.id
                    vo.score = iiVO.score
                    vo.scoreFlag = iiVO.scoreFlag
                    vo.resultScore = iiVO.resultScore
                    rightList.add(vo)
                } else {
                    iiVO.contentChildList.forEach { iiiVO ->
                        val rightVO = GradeNurseSkillRightVO()
                        rightVO.isFake = false
                        rightVO.layoutType = 1
                        rightVO.content = "${(iiVO.contentChildList.indexOf(iiiVO) + 1)}、${iiiVO.content}"
                        rightVO.optScoreItemId = iiiVO.optScoreItemId
                        rightVO.optScoreId = iiiVO.optScoreId
                        rightVO.parentId = iiiVO.parentId
                        rightVO.id = iiiVO.id
                        rightVO.score = iiiVO.score
                        rightVO.scoreFlag = iiiVO.scoreFlag
                        rightVO.resultScore = iiiVO.resultScore
                        rightList.add(rightVO)
                    }
                }
            }

            leftVO.rightList = rightList
            leftList.add(leftVO)
        }

    }

    /**
     * A full-screen popup that shows a score remark. The tv_know button closes it. Its text is
     * filled in each time by showRemarkPopupWindow.
     */
    fun initSkillScoreRemarkPopup() {
        if (remarkPopupWindow == null) {
            val view = layoutInflater.inflate(R.layout.train_popup_nurse_skill_score_remark_review, null)
            remarkPopupWindow = PopupWindowNougat(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            remarkPopupWindow!!.animationStyle = R.style.popupWindowAnimationFadeInOut
            remarkPopupWindow!!.isFocusable = true
            remarkPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            view.findViewById<TextView>(R.id.tv_know).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    remarkPopupWindow?.dismiss()
                }

            })
        }
    }

    /**
     * A drop-down with two choices that switch mode and reset the selection. Each choice sets the
     * label text before checking whether the mode actually changed.
     */
    fun initFilterPopup() {
        if (filterPopupWindow == null) {
            val view = layoutInflater.inflate(R.layout.train_popup_grade_nurse_skill_filter, null)
            filterPopupWindow = PopupWindowNougat(view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            filterPopupWindow!!.isFocusable = true
            filterPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            view.findViewById<TextView>(R.id.tv_see_all).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<TextView>(R.id.tv_query_condition).text = "查看全部项  "
                    if (mode == MODE_ALL) {
                        filterPopupWindow?.dismiss()
                        return
                    }

                    // Switching back to all items clears every flag and reselects the first item.
                    mode = MODE_ALL

                    leftList?.forEach {
                        it.isCheck = false
                    }
                    leftList?.get(0)?.isCheck = true
                    leftAdapter?.notifyDataSetChanged()
                    rightAdapter?.replaceData(leftList[getSelectedLeftIndex()].rightList)
                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[getSelectedLeftIndex()].name
                    filterPopupWindow?.dismiss()
                }
            })
            // Switching to deducted-only mode clears every flag, then checks the first item whose
            // resultScore is below zero.
            view.findViewById<TextView>(R.id.tv_see_minus).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<TextView>(R.id.tv_query_condition).text = "只看扣分项  "

                    if (mode == MODE_ITEM) {
                        filterPopupWindow?.dismiss()
                        return
                    }
                    mode = MODE_ITEM

                    leftList?.forEach {
                        it.isCheck = false
                    }
                    leftList?.firstOrNull { it.resultScore < 0 }?.isCheck = true
                    var idx = getSelectedLeftIndex()
                    if (idx < 0) {
                        leftAdapter?.notifyDataSetChanged()
                        rightAdapter?.replaceData(ArrayList<GradeNurseSkillRightVO>())
                        findViewById<TextView>(R.id.tv_skill_name).text = "没有数据"
                    } else {
                        leftAdapter?.notifyDataSetChanged()
                        rightAdapter?.replaceData(leftList[getSelectedLeftIndex()].rightList)
                        findViewById<TextView>(R.id.tv_skill_name).text = leftList[getSelectedLeftIndex()].name
                    }
                    filterPopupWindow?.dismiss()
                }
            })
        }
    }

    /**
     * Lists every checking teacher by checkBy and checkName. The list is built from respVO only on
     * the first call.
     */
    fun initTeachersPopupWindow() {
        if (teachersPopupWindow == null) {
            val teacherList = ArrayList<PopupTeachersAdapter.TeacherVO>()
            respVO?.checkTeacherList?.forEach {
                teacherList.add(PopupTeachersAdapter.TeacherVO().apply {
                    id = it.checkBy

                    name = it.checkName
                })
            }

            val view = layoutInflater.inflate(R.layout.train_popup_nurse_skill_teacher_select, null)

            teachersPopupWindow = PopupWindowNougat(view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            teachersPopupWindow!!.animationStyle = R.style.popupWindowAnimationFadeInOut
            teachersPopupWindow!!.isFocusable = true
            teachersPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lv = view.findViewById<ListView>(R.id.lv_teachers)
            lv.adapter = PopupTeachersAdapter(this, teacherList)

        }
    }

    /**
     * A remark that StringUtils.isEmptyTrim reports as empty is shown as "无备注". The popup opens at
     * the bottom of the window.
     */
    fun showRemarkPopupWindow(remark: String?) {
        var rm = remark
        if (StringUtils.isEmptyTrim(rm)) rm = "无备注"
        remarkPopupWindow?.getContentView()?.findViewById<TextView>(R.id.tv_score_remark)?.text = rm
        remarkPopupWindow?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0 )
    }

    /**
     * Rebuilds leftList for the teacher with this id and reloads both adapters. populateData has
     * already selected the first item. mode is not changed.
     */
    fun showDataByTeacher(id:Long) {
        teachersPopupWindow?.dismiss()
        populateData(id)
        leftAdapter?.replaceData(leftList)
        // getOrNull keeps an empty leftList from throwing, and shows an empty right list instead.
        rightAdapter?.replaceData(leftList.getOrNull(getSelectedLeftIndex())?.rightList ?: ArrayList<GradeNurseSkillRightVO>())

    }


    /**
     * Returns the index of the first checked entry, or 0 when none is checked. It also returns 0
     * when leftList is empty, so callers that index directly need a non-empty list.
     */
    fun getSelectedLeftIndex(): Int {
        val optional = (leftList.firstOrNull { it.isCheck })
        return optional?.let { leftList.indexOf(it) } ?: 0
    }

    fun initClicks() {
        findViewById<TextView>(R.id.tv_query_condition).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_teacher_selector).setOnClickListener(this)
    }

    /**
     * Each branch opens its popup as a drop-down under the view that was tapped. A popup that was
     * never built is simply not shown.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_query_condition ->{
                filterPopupWindow?.showAsDropDown(findViewById<TextView>(R.id.tv_query_condition))
            }
            R.id.ll_teacher_selector ->{
                teachersPopupWindow?.showAsDropDown(findViewById<LinearLayout>(R.id.ll_teacher_selector))
            }
        }

    }


}
