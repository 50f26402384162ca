/*
 * Loads one student's skill-exam score sheet, lets a grader step through and adjust it, and posts
 * the result back to the server. The first checking teacher's items are flattened into leftList,
 * where each entry carries a rightList of parent content rows and their child rows. Selection is
 * shared state: whichever leftList entry has isCheck set is the current item, read through
 * selectedLeftIndex by tapping, damped scrolling and the filter popup, and mode decides whether
 * every item or only negatively scored ones can be reached. A one-second ticker counts elapsed
 * seconds for the save request and sounds an alarm at the exam duration. Everything after the
 * detail request depends on populateData having filled leftList first.
 */
package com.evnotra.train.admin

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.enums.NumberChineseMapper
import com.evnotra.interact.vo.train.GradeNurseSkillLeftVO
import com.evnotra.interact.vo.train.GradeNurseSkillRightVO
import com.evnotra.interact.vo.train.ScoreItemContentRecordAddReqDTO
import com.evnotra.interact.vo.train.ScoreItemRecordAddReqDTO
import com.evnotra.interact.vo.train.ScoreRecordAddReqDTO
import com.evnotra.interact.vo.train.StudentOptExamScoreDetailRespDTO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.ui.view.PopupWindowNougat
import com.evnotra.nurse.utils.BaseUtil.isEmpty
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.utils.StringUtils.formatNumber
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.enums.TransitionType
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.GradeNurseSkillLeftAdapter
import com.evnotra.train.admin.adapter.GradeNurseSkillRightAdapter
import com.evnotra.train.ui.damplistview.DampListView
import com.evnotra.train.utils.TrainApiUrls
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener
import com.lidroid.xutils.exception.HttpException
import kotlin.math.abs

class GradeNurseSkillExamActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the launch bundle with a default of 0; sent both in the detail query and in the
     * saved record.
     */
    private var relOptStudentId: Long = 0
    private var studentName: String = ""
    /**
     * Assigned only when the detail request succeeds; renderTick and the ticker's onTick
     * dereference it with !!, so they must run only after that.
     */
    var respVO: StudentOptExamScoreDetailRespDTO? = null
    /**
     * 1 lets navigation reach every item; 2 limits the damped-scroll navigation to items whose
     * resultScore is below zero. The filter popup switches it, and populateData resets it to 1.
     */
    var mode = 1
    //考试过程中扣的总分
    private var examTotalMinusScore = 0.0
    /**
     * One entry per scoring item, also handed to leftAdapter as its data; isCheck marks the
     * selected entry and resultScore holds the item's score.
     */
    var leftList = ArrayList<GradeNurseSkillLeftVO>()
    var leftAdapter: GradeNurseSkillLeftAdapter? = null
    var rightAdapter: GradeNurseSkillRightAdapter? = null
    //筛选popup
    private var filterPopupWindow: PopupWindowNougat? = null
    //备注popup
    private var remarkPopupWindow: PopupWindowNougat? = null
    //重大错误扣分popUp
    private var highMinusScorePopupWindow: PopupWindowNougat? = null
    /**
     * Index into the right adapter's data for the row whose remark popup is open; set by
     * showRemarkPopupWindow and read by the confirm button.
     */
    private var currentRemarkRightPosition: Int = 0

    /**
     * Created once in initTicker. It is used only for its one-second tick events, which advance
     * elapsedTime upward.
     */
    private var ticker: CountDownTimerSupport? = null
    /**
     * Seconds used so far. It is seeded from respVO.useTime, zeroed by restart and sent as useTime
     * on save.
     */
    private var elapsedTime: Int = 0

    private var soundPool: SoundPool? = null
    /**
     * Sample id returned by SoundPool.load and played in the load-complete listener.
     */
    protected var soundId: Int = 0
    private var rootView: View? = null

    /**
     * The inflated root is kept because the remark popup and the start transition use it as their
     * parent view.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_grade_nurse_skill_exam, null)
        setContentView(rootView)
        relOptStudentId = bundle.getLong("relOptStudentId", 0)
        studentName = bundle.getString("studentName", "")
        setTitle(studentName)

        setRightText("保存")
        rightTextView.setTextColor(resources.getColor(R.color.blue_text))
        // Routed through onBackPressed so the back arrow also shows the exit confirmation.
        backView.setOnClickListener { onBackPressed() }
        // postSave asks for confirmation before anything is sent.
        setRightTextClickListener(View.OnClickListener {
            postSave()
        })

        // Called last so the content view exists before the response fills it.
        getData()
    }

    /**
     * Requests the score detail for relOptStudentId, which is sent as a string, with queryRole
     * fixed to "2". On success it builds the lists, popups and ticker.
     */
    private fun getData() {
        showLoading2("")
        val params = hashMapOf(
            "nurseId" to CommonCacheUtil.getUserId(),
            "hospitalId" to CommonCacheUtil.getHospitalId(),
            "relOptStudentId" to ("" + relOptStudentId),
            "queryRole" to "2"
        )

        // Order matters inside onSucceed. populateData must fill leftList before the adapters and
        // labels read it. renderTick creates the ticker before initClicks wires the start button,
        // which calls ticker!!.
        HttpUtil.sendGetRequest(this@GradeNurseSkillExamActivity, TrainApiUrls.GET_SKILL_EXAM_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    respVO = result.toObject(StudentOptExamScoreDetailRespDTO::class.java)
                    populateData()
                    //渲染计时器
                    renderTick()
                    initFilterPopup()
                    initItemHighMinusScorePopup()
                    initSkillScoreRemarkPopup()
                    //给击事件
                    initClicks()
                    //设置总分
                    findViewById<TextView>(R.id.tv_exam_total_score).text = "" + respVO?.totalScore
                    leftAdapter = GradeNurseSkillLeftAdapter(this@GradeNurseSkillExamActivity, leftList)
                    findViewById<ListView>(R.id.lv).adapter = leftAdapter
                    // selectedLeftIndex falls back to 0, so getOrNull yields null and the
                    // placeholder text appears only when leftList is empty.
                    findViewById<TextView>(R.id.tv_skill_name).text = leftList.getOrNull(selectedLeftIndex)?.name ?: "没有数据"

                    rightAdapter = GradeNurseSkillRightAdapter(this@GradeNurseSkillExamActivity, leftList.getOrNull(selectedLeftIndex)?.rightList ?: arrayListOf())
                    findViewById<DampListView>(R.id.dlv).adapter = rightAdapter

                    // An upward pull at the top of the right list moves to the previous item, and
                    // a downward pull at the bottom moves to the next one.
                    findViewById<DampListView>(R.id.dlv).setCallback(object : DampListView.DampScrollCallback {
                        override fun upCallback() {
                            // In mode 1 the selection moves by exactly one index; at index 0 only
                            // a toast is shown.
                            if (mode == 1) {
                                val idx = leftAdapter!!.selectedLeftIndex
                                if (idx > 0) {
                                    leftAdapter!!.setCheckPosition(idx - 1)
                                    rightAdapter!!.replaceData(leftAdapter!!.data[idx - 1].rightList)
                                    // The label is read back through selectedLeftIndex, so it
                                    // shows whichever leftList entry is flagged isCheck after
                                    // setCheckPosition.
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                                } else {
                                    showToast("没有上一项了")
                                }
                            } else {
                                // In mode 2 the loop searches backwards for the nearest item with
                                // a negative resultScore. With index 4 selected and items 1 and 3
                                // negative, it checks 3, stops there and selects it. If none is
                                // found, i ends at -1 and the toast is shown.
                                var i = leftAdapter!!.selectedLeftIndex
                                var isFind = false
                                while (--i >= 0) {
                                    if (leftAdapter!!.data[i].resultScore < 0) {
                                        isFind = true
                                        break
                                    }
                                }
                                if (i >= 0 && isFind) {
                                    leftAdapter!!.setCheckPosition(i)
                                    rightAdapter!!.replaceData(leftAdapter!!.data[i].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                                } else {
                                    showToast("没有上一项了")
                                }
                            }
                        }

                        override fun downCallback() {
                            if (mode == 1) {
                                val idx = leftAdapter!!.selectedLeftIndex
                                if (idx < leftAdapter!!.data.size - 1) {
                                    leftAdapter!!.setCheckPosition(idx + 1)
                                    rightAdapter!!.replaceData(leftAdapter!!.data[idx + 1].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                                } else {
                                    showToast("没有下一项了")
                                }
                            } else {
                                // The same search runs forwards. With six items, index 2 selected
                                // and only item 5 negative, it checks 3, 4 and 5 and selects 5. If
                                // none is found, i reaches data.size and the toast is shown.
                                var i = leftAdapter!!.selectedLeftIndex
                                var isFind = false
                                while (++i < leftAdapter!!.data.size) {
                                    if (leftAdapter!!.data[i].resultScore < 0) {
                                        isFind = true
                                        break
                                    }
                                }
                                if (i < leftAdapter!!.data.size && isFind) {
                                    leftAdapter!!.setCheckPosition(i)
                                    rightAdapter!!.replaceData(leftAdapter!!.data[i].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                                } else {
                                    showToast("没有下一项了")
                                }
                            }
                        }
                    })

                    // A tap selects the row directly, whatever the current mode.
                    findViewById<ListView>(R.id.lv).setOnItemClickListener { adapterView, view, i, l ->
                        leftAdapter!!.setCheckPosition(i)
                        rightAdapter!!.replaceData(leftAdapter!!.data[i].rightList)
                        findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                    }

                } else {
                    // No lists or adapters are built on this path, so the adapters stay null.
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                // Only the loading dialog is dismissed; the screen stays empty.
                showToast("详情获取失败")
            }
        })
    }

    /**
     * When useTime is 0 or less, only the start button is shown. Otherwise the stored time is
     * displayed with continue and restart available, and the ticker stays idle until one of them
     * is pressed.
     */
    internal fun renderTick() {
        if (respVO?.useTime!! <= 0) {
            //第一次开始
            findViewById<TextView>(R.id.tv_start).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_ticker).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_start).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_ticker).visibility = View.VISIBLE
            elapsedTime = respVO?.useTime!!
            // The pre-increment both shows and stores useTime plus one. For example, a useTime of
            // 90 leaves elapsedTime at 91. substring(3) drops the first three characters of
            // DateUtil's formatted text.
            findViewById<TextView>(R.id.tv_ticker).text = DateUtil.formatElapsedTime((++elapsedTime).toLong() * 1000L).substring(3)
            findViewById<TextView>(R.id.tv_continue).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_restart).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stop).visibility = View.INVISIBLE
        }
        // Runs on both branches, so the ticker exists before any click handler can use it.
        initTicker()
    }

    private fun initTicker() {
        if (ticker == null) {
            // 86400000 ms is a 24-hour span ticking every 1000 ms. onFinish does nothing, so
            // counting simply stops after a day.
            ticker = CountDownTimerSupport(86400000, 1000)
            ticker!!.setOnCountDownTimerListener(object : OnCountDownTimerListener{
                override fun onFinish() {
                }

                override fun onTick(millisUntilFinished: Long) {
                    // The post-increment displays the current value and then advances it. For
                    // example, 0 is displayed and elapsedTime becomes 1.
                    findViewById<TextView>(R.id.tv_ticker).text = DateUtil.formatElapsedTime((elapsedTime++).toLong() * 1000L).substring(3)
                    // The duration is compared in seconds, after the increment. With a duration of
                    // 10 the alarm plays when elapsedTime reaches 600. Because this is an equality
                    // check, it fires again only if a restart passes 600 again.
                    if (respVO!!.duration > 0) {
                        if ((respVO!!.duration * 60).toInt() == elapsedTime) {
                            playSound()
                        }
                    }
                }
            })
        }
    }

    //填充数据
    internal fun populateData() {
        // Builds leftList from the first entry of checkTeacherList only. Nothing is built when
        // respVO, that list or its itemList is empty.
        mode = 1
        if (respVO != null) {
            if (!isEmpty(respVO!!.checkTeacherList)) {
                if (!respVO!!.checkTeacherList[0].itemList.isNullOrEmpty()) {
                    respVO!!.checkTeacherList[0].itemList.forEach { item ->
                        val leftVO = GradeNurseSkillLeftVO()
                        leftVO.id = item.id
                        leftVO.optScoreId = item.optScoreId
                        leftVO.name = item.name
                        // Only the first item starts selected, which makes selectedLeftIndex 0
                        // after loading.
                        leftVO.isCheck = respVO!!.checkTeacherList[0].itemList.indexOf(item) == 0
                        leftVO.resultScore = item.resultScore
                        leftVO.layoutType = 0
                        val rightList = ArrayList<GradeNurseSkillRightVO>()
                        item.contentList.forEach { content ->
                            val rightVO0 = GradeNurseSkillRightVO()
                            rightVO0.layoutType = 0
                            // Parent rows (layoutType 0) are numbered with
                            // NumberChineseMapper.getName of their 1-based position, followed by
                            // "、".
                            rightVO0.content = NumberChineseMapper.getName(item.contentList.indexOf(content) + 1) + "、" + content.content
                            rightVO0.optScoreItemId = content.optScoreItemId
                            rightVO0.optScoreId = content.optScoreId
                            rightVO0.parentId = content.parentId
                            rightVO0.id = content.id
                            rightVO0.score = content.score
                            rightVO0.scoreFlag = content.scoreFlag
                            rightVO0.resultScore = content.resultScore
                            rightVO0.remark = content.remark

                            rightList.add(rightVO0)

                            // A content without children still gets one child row, flagged isFake,
                            // that copies its own id, score and flags, with parentId set to its
                            // own id. getPostScoreRecord skips fake rows, so this row only affects
                            // the display. return@forEach moves on to the next content.
                            if (isEmpty(content.contentChildList)) {
                                val rightVO1 = GradeNurseSkillRightVO()
                                rightVO1.isFake = true
                                rightVO1.layoutType = 1
                                rightVO1.content = "1、" + content.content
                                rightVO1.optScoreItemId = content.optScoreItemId
                                rightVO1.optScoreId = content.optScoreId
                                rightVO1.parentId = content.id
                                rightVO1.id = content.id
                                rightVO1.score = content.score
                                rightVO1.scoreFlag = content.scoreFlag
                                rightVO1.resultScore = content.resultScore

                                rightList.add(rightVO1)
                                return@forEach
                            }

                            // Real children are numbered 1, 2, … and keep their own ids and
                            // parentId. For example, content A with children x and y, followed by
                            // content B with none, gives rightList [A, 1、x, 2、y, B, fake 1、B].
                            content.contentChildList.forEach { child ->
                                val rightVO1 = GradeNurseSkillRightVO()
                                rightVO1.isFake = false
                                rightVO1.layoutType = 1
                                rightVO1.content = "" + (content.contentChildList.indexOf(child) + 1) + "、" + child.content
                                rightVO1.optScoreItemId = child.optScoreItemId
                                rightVO1.optScoreId = child.optScoreId
                                rightVO1.parentId = child.parentId
                                rightVO1.id = child.id
                                rightVO1.score = child.score
                                rightVO1.scoreFlag = child.scoreFlag
                                rightVO1.resultScore = child.resultScore

                                rightList.add(rightVO1)
                            }
                        }
                        leftVO.rightList = rightList
                        leftList.add(leftVO)

                    }
                }
            }
        }
    }

    /**
     * Built only once. Being focusable and having a background lets the popup take touches and
     * close when tapped outside.
     */
    internal fun initFilterPopup() {
        if (filterPopupWindow == null) {
            val popupView = layoutInflater.inflate(R.layout.train_popup_grade_nurse_skill_filter, null)
            filterPopupWindow = PopupWindowNougat(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            filterPopupWindow!!.isFocusable = true
            filterPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //查看全部
            popupView.findViewById<TextView>(R.id.tv_see_all).setOnClickListener {
                findViewById<TextView>(R.id.tv_query_condition).text = "查看全部项  "
                if (mode != 1 && leftList.isNotEmpty()) {
                    mode = 1
                    leftList.forEach {
                        it.isCheck = false
                    }
                    leftList[0]?.isCheck = true
                    leftAdapter?.notifyDataSetChanged()
                    rightAdapter?.replaceData(leftList[selectedLeftIndex].rightList)
                    findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                }
                filterPopupWindow?.dismiss()
            }
            //只看扣分项
            popupView.findViewById<TextView>(R.id.tv_see_minus).setOnClickListener {
                findViewById<TextView>(R.id.tv_query_condition).text = "只看扣分项  "
                if (mode != 2 && leftList.isNotEmpty()) {
                    mode = 2
                    leftList.forEach {
                        it.isCheck = false
                    }
                    leftList.find { it.resultScore < 0 }?.isCheck = true
                    val selectedIdx = selectedLeftIndex
                    if (selectedIdx < 0) {
                        leftAdapter?.notifyDataSetChanged()
                        rightAdapter?.replaceData(arrayListOf())
                        findViewById<TextView>(R.id.tv_skill_name).text = "没有数据"
                    } else {
                        leftAdapter?.notifyDataSetChanged()
                        rightAdapter?.replaceData(leftList[selectedLeftIndex].rightList)
                        findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex]?.name
                    }
                }
                filterPopupWindow?.dismiss()
            }
        }
    }

    /**
     * A full-screen popup with a fade animation for editing one row's remark.
     */
    internal fun initSkillScoreRemarkPopup() {
        if (remarkPopupWindow == null) {
            val popupView = layoutInflater.inflate(R.layout.train_popup_nurse_skill_score_remark, null)
            remarkPopupWindow = PopupWindowNougat(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            remarkPopupWindow!!.animationStyle = R.style.popupWindowAnimationFadeInOut
            remarkPopupWindow!!.isFocusable = true
            remarkPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //取消备注
            popupView.findViewById<TextView>(R.id.tv_cancel_remark).setOnClickListener {
                // Cancel clears the text and closes the popup without changing any row.
                popupView.findViewById<EditText>(R.id.et_skill_remark).text.clear()
                remarkPopupWindow!!.dismiss()
            }
            //确定备注
            popupView.findViewById<TextView>(R.id.tv_sure_remark).setOnClickListener {
                // Blank text (after trimming) and text longer than 1000 characters are rejected,
                // and the popup stays open.
                if (StringUtils.isEmptyTrim(popupView.findViewById<EditText>(R.id.et_skill_remark).text.toString())){
                    showToast("评分备注不能为空")
                } else if (popupView.findViewById<EditText>(R.id.et_skill_remark).text.toString().length > 1000) {
                    showToast("备注最多不能超过1000字")
                } else {
                    if (null != rightAdapter && !isEmpty(rightAdapter!!.data)) {
                        // The remark goes into the right-adapter row at
                        // currentRemarkRightPosition, provided the adapter holds data.
                        rightAdapter!!.data[currentRemarkRightPosition].remark = popupView.findViewById<EditText>(R.id.et_skill_remark).text.toString()
                    }
                    remarkPopupWindow!!.dismiss()
                }
            }
        }
    }

    /**
     * Only builds the popup; its tip text and position are set each time in showHighMinusScore.
     */
    internal fun initItemHighMinusScorePopup() {
        if (highMinusScorePopupWindow == null) {
            val popupView = layoutInflater.inflate(R.layout.train_popup_nurse_skill_high_minus_score, null)
            highMinusScorePopupWindow = PopupWindowNougat(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            highMinusScorePopupWindow!!.isFocusable = true
            highMinusScorePopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    // 获取当前选中的考核项索引
    internal val selectedLeftIndex: Int
        get() {
            leftList.find { it.isCheck }?.let {
                return leftList.indexOf(it)
            } ?: let {
                return 0
            }
        }

    /**
     * The request is built only after the grader confirms, so it picks up the scores and remarks
     * as they stand at that moment.
     */
    private fun postSave() {
        val alertDialog = AlertDialog(this@GradeNurseSkillExamActivity)
        alertDialog.setDisplayMsg("温馨提醒", "您确定要对评分结果进行保存吗？", false)
        alertDialog.setNegative("取消") { alertDialog.dismiss() }
        alertDialog.setPositive("确定") {
            showLoading2Uncanceled("")
            val params = hashMapOf(
                "nurseId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId(),
                "data" to JSON.toJSONString(getPostScoreRecord())
            )
            // Success closes the screen. On an error or failure the screen stays open, so the
            // grader can save again.
            HttpUtil.sendPostRequest(this@GradeNurseSkillExamActivity, TrainApiUrls.SAVE_SKILL_EXAM_RESULT, params, false, object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        showToast("保存成功")
                        finish()
                    } else {
                        showToastLong(result.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                    showToast("保存失败")
                }
            })
        }
        alertDialog.show()
    }

    /**
     * Rebuilds the nested request from leftList in two passes per item. First, every layoutType 0
     * row becomes a top-level content. Then each non-fake layoutType 1 row whose parentId equals a
     * parent's id is attached to that parent's childList. Using the earlier example, A gets x and
     * y, and B gets no children. The content sent includes the numbering prefix added in
     * populateData.
     */
    internal fun getPostScoreRecord(): ScoreRecordAddReqDTO {
        val scoreRecord = ScoreRecordAddReqDTO()
        // Seconds counted by the ticker, including time restored from useTime.
        scoreRecord.useTime = elapsedTime
        scoreRecord.relOptStudentId = relOptStudentId
        leftList.forEach {
            val left = it
            val scoreItemRecordAddReqDTO = ScoreItemRecordAddReqDTO()
            scoreItemRecordAddReqDTO.name = left.name
            scoreItemRecordAddReqDTO.scoreItemId = left.id
            left.rightList?.forEach {
                val right = it
                if (right.layoutType == 0) {
                    val scoreItemContentRecordAddReqDTO = ScoreItemContentRecordAddReqDTO()
                    scoreItemContentRecordAddReqDTO.content = right.content
                    scoreItemContentRecordAddReqDTO.remark = right.remark
                    // The row's resultScore is sent as score; the row's original score value is
                    // not included.
                    scoreItemContentRecordAddReqDTO.score = right.resultScore
                    scoreItemContentRecordAddReqDTO.scoreFlag = right.scoreFlag
                    scoreItemContentRecordAddReqDTO.scoreItemCotentId = right.id
                    scoreItemContentRecordAddReqDTO.parentId = right.parentId
                    scoreItemRecordAddReqDTO.itemContentList.add(scoreItemContentRecordAddReqDTO)
                }
            }
            scoreItemRecordAddReqDTO.itemContentList?.forEach { parent ->
                left.rightList?.forEach { rightVO ->
                    if (parent.scoreItemCotentId == rightVO.parentId && rightVO.layoutType == 1 && !rightVO.isFake) {
                        val scoreItemContentRecordAddReqDTO = ScoreItemContentRecordAddReqDTO()
                        scoreItemContentRecordAddReqDTO.content = rightVO.content
                        scoreItemContentRecordAddReqDTO.remark = rightVO.remark
                        scoreItemContentRecordAddReqDTO.score = rightVO.resultScore
                        scoreItemContentRecordAddReqDTO.scoreFlag = rightVO.scoreFlag
                        scoreItemContentRecordAddReqDTO.scoreItemCotentId = rightVO.id
                        scoreItemContentRecordAddReqDTO.parentId = rightVO.parentId
                        parent.childList.add(scoreItemContentRecordAddReqDTO)
                    }
                }
            }
            scoreRecord.itemList.add(scoreItemRecordAddReqDTO)
        }

        return scoreRecord
    }

    /**
     * Wires the filter label and the four ticker buttons to onClick; requires the ticker to exist
     * already.
     */
    internal fun initClicks() {
        findViewById<TextView>(R.id.tv_query_condition).setOnClickListener(this@GradeNurseSkillExamActivity)
        findViewById<TextView>(R.id.tv_start).setOnClickListener(this@GradeNurseSkillExamActivity)
        findViewById<TextView>(R.id.tv_continue).setOnClickListener(this@GradeNurseSkillExamActivity)
        findViewById<TextView>(R.id.tv_restart).setOnClickListener(this@GradeNurseSkillExamActivity)
        findViewById<TextView>(R.id.tv_stop).setOnClickListener(this@GradeNurseSkillExamActivity)
    }

    /**
     * Prefills the row's current remark and puts the cursor at its end. The row position is stored
     * for the confirm handler.
     */
    fun showRemarkPopupWindow(position: Int, remark: String) {
        val remarkEditText = remarkPopupWindow?.contentView?.findViewById<EditText>(R.id.et_skill_remark)
        remarkEditText?.setText(remark)
        remarkEditText?.setSelection(remarkEditText.text.length)
        remarkPopupWindow?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        currentRemarkRightPosition = position
    }

    /**
     * Shows a tip such as "最高扣5分" for score "5", dropped below the anchor and shifted 10dp to the
     * left.
     */
    fun showHighMinusScore(score: String, anchor: View) {
        highMinusScorePopupWindow?.contentView?.findViewById<TextView>(R.id.tv_high_minus_score_tip)?.text = "最高扣" + score + "分"
        highMinusScorePopupWindow?.showAsDropDown(anchor, -CommonUtil.dip2px(this@GradeNurseSkillExamActivity, 10f), 0)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_query_condition -> filterPopupWindow?.showAsDropDown(findViewById<TextView>(R.id.tv_query_condition))
            // Start slides its own button out and, when that transition ends, slides the ticker
            // panel in. It then shows restart and stop and starts the ticker.
            R.id.tv_start -> {
                TransitionUtil.setVisibility(rootView as ViewGroup, findViewById<TextView>(R.id.tv_start), View.GONE, TransitionType.SLIDE_BOTTOM, 500, object : TransitionUtil.TransitionDoneTrigger {
                    override fun exec() {
                        TransitionUtil.setVisibility(rootView as ViewGroup, findViewById<RelativeLayout>(R.id.rl_ticker), View.VISIBLE, TransitionType.SLIDE_LEFT, 500)
                    }
                })
                findViewById<TextView>(R.id.tv_restart).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_stop).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_continue).visibility = View.INVISIBLE
                ticker!!.start()
            }
            // Continue resumes counting from the current elapsedTime and brings back the stop
            // button.
            R.id.tv_continue -> {
                TransitionUtil.setVisibility(findViewById<RelativeLayout>(R.id.rl_ticker) as ViewGroup, findViewById<TextView>(R.id.tv_continue), View.INVISIBLE, TransitionType.EXPLODE, 200)
                findViewById<TextView>(R.id.tv_stop).visibility = View.VISIBLE
                ticker?.start()
            }
            // elapsedTime is zeroed before the ticker starts, so the display begins again at 0
            // while restart stays visible.
            R.id.tv_restart -> {
                TransitionUtil.setVisibility(findViewById<RelativeLayout>(R.id.rl_ticker) as ViewGroup, findViewById<TextView>(R.id.tv_restart), View.VISIBLE, TransitionType.EXPLODE, 200)
                findViewById<TextView>(R.id.tv_continue).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_stop).visibility = View.VISIBLE
                elapsedTime = 0
                ticker?.start()
            }
            // Stop pauses the ticker and shows continue. elapsedTime keeps its value, so a save
            // sends the paused time.
            R.id.tv_stop -> {
                TransitionUtil.setVisibility(findViewById<RelativeLayout>(R.id.rl_ticker) as ViewGroup, findViewById<TextView>(R.id.tv_stop), View.INVISIBLE, TransitionType.EXPLODE, 200)
                findViewById<TextView>(R.id.tv_continue).visibility = View.VISIBLE
                ticker?.pause()
            }
        }
    }

    @SuppressLint("NewApi")
    private fun playSound() {
        // SoundPool.Builder is available only from Lollipop; older versions use the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = SoundPool.Builder().build()
        } else {
            //第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音的品质
            soundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)
        }
        //然后是声音的加载
        soundId = soundPool!!.load(this@GradeNurseSkillExamActivity, R.raw.nurse_skill_exam_alarm, 1)
        soundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundPool.play(soundId, 0.8f, 0.8f, 0, 1, 1f)
        }
    }

    /**
     * Updates resultScore on every item whose id matches, then recomputes the total from zero as
     * the sum of all items' resultScore. A positive sum is shown as a gain; zero or a negative sum
     * is shown as a deduction of its absolute value. For example, scores -2, 0 and -1.5 sum to
     * -3.5 and show "扣分(" plus formatNumber(3.5) plus "分)".
     */
    fun notifyLeftChangeScore(id: Long, resultScore: Double) {
        examTotalMinusScore = 0.0
        for (l in leftList) {
            if (id == l.id) {
                l.resultScore = resultScore
            }
            examTotalMinusScore += l.resultScore
        }

        if (examTotalMinusScore > 0) {
            findViewById<TextView>(R.id.tv_exam_total_minus_score).text = "得分(" + formatNumber(abs(examTotalMinusScore)) + "分)"
        } else {
            findViewById<TextView>(R.id.tv_exam_total_minus_score).text = "扣分(" + formatNumber(abs(examTotalMinusScore)) + "分)"
        }
        leftAdapter?.notifyDataSetChanged()
    }

    /**
     * Leaving discards the in-memory scores, so it happens only after the exit button is pressed;
     * cancel just closes the dialog.
     */
    override fun onBackPressed() {
        val alertDialog = AlertDialog(this@GradeNurseSkillExamActivity)
        alertDialog.setDisplayMsg("温馨提示", "您当前正在评分，确定要退出吗？", false)
        alertDialog.setNegative("取消") { alertDialog.dismiss() }
        alertDialog.setPositive("退出") {
            alertDialog.dismiss()
            super.onBackPressed()
        }
        alertDialog.show()
    }

    override fun onDestroy() {
        // Stops the ticker so that its tick callback no longer updates views once the activity is
        // gone.
        ticker?.stop()
        super.onDestroy()
    }
}
