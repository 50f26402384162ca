/*
 * Shows one training course release to the signed-in nurse: course header, an ordered list of
 * study steps, a message board, praise, and a bottom sign-in or sign-out bar. Each onResume
 * fetches the course detail and the message list. A successful detail response is stored in the
 * companion's shared vo, and a fixed chain of init methods then rebuilds the screen from it. Later
 * click, praise and sign checks read that same vo, so they depend on a detail response having
 * arrived. onDestroy stops the minute timer and clears vo; sign-in and sign-out check a time
 * window locally before opening the QR scan screen.
 */
package com.evnotra.train.study

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CourDetailRespForAppRefactorDTO
import com.evnotra.interact.vo.train.TrainCommentRespDTO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.ui.view.NoScrollListView
import com.evnotra.nurse.ui.view.PopupWindowNougat
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.activity.ScanQrCodeActivity
import com.evnotra.train.study.adapter.CourseFileStudyAdapter
import com.evnotra.train.study.adapter.CourseMessageAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport
import com.lidroid.xutils.exception.HttpException
import java.util.Collections

/**
 * Implements View.OnClickListener so that one onClick handles, by view id, the five views
 * registered in initClicks: intro toggle, message, praise, sign bar and cancel sign-up.
 */
class TrainCourseStudyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Release whose detail is shown. It is read from the launch bundle with default 0, sent as
     * "releaseId" on every request here, and passed on to the notes and scan screens.
     */
    var releaseId: Long = 0
    /**
     * Kept in a field so that initDynamicTimeCounter and onDestroy can stop the running timer
     * before a new one starts or the screen goes away.
     */
    private var dynamicTimeCounter: CountDownTimerSupport? = null
    internal var fileStudyAdapter: CourseFileStudyAdapter? = null
    private var messageAdapter: CourseMessageAdapter? = null
    private var rootView: View? = null

    //处置流程布局
    private var viewKqpg: View? = null
    /**
     * Each step row is inflated at most once and kept here, so refetches on later onResume calls
     * reuse the same row instead of appending another copy to ll_procedure_wrapper.
     */
    private var viewKjxx: View? = null
    private var viewStcy: View? = null
    private var viewWjdc: View? = null
    private var viewKhzy: View? = null

    /**
     * Message input popup. initLeaveMsgPopupWindow builds it once; the tv_leave_msg click shows
     * it. It stays null until the first successful detail response.
     */
    private var leaveMsgPopupWindow: PopupWindowNougat? = null

    /**
     * Only builds the content view and reads releaseId; no data is requested here because onResume
     * loads everything.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)// 保持屏幕常亮，防止息屏
        rootView = layoutInflater.inflate(R.layout.train_activity_train_course_study, null)
        setContentView(rootView)
        // If the launch bundle has no "releaseId", the value is 0 and that 0 is sent to the server
        // as is.
        releaseId = bundle.getLong("releaseId", 0)

        title = "培训详情"
    }

    /**
     * Runs on first show and again on every return to this screen, for example after the scan
     * screen closes. That is how sign state, steps and messages get refreshed.
     */
    override fun onResume() {
        super.onResume()
        getData()
        getMessages()
    }

    /**
     * Loads the course detail for this nurse, hospital and release. On a network failure it only
     * closes the progress dialog, so the previous vo and views stay as they were.
     */
    private fun getData() {
        showLoading2("")
        val params = hashMapOf("nurseId" to CommonCacheUtil.getUserId(), "hospitalId" to CommonCacheUtil.getHospitalId(), "releaseId" to releaseId.toString())
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_TRAIN_COURSE_STUDY_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(e: HttpException?, strMsg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // vo must be assigned before the init chain below, because every one of those
                    // methods reads it rather than taking a parameter.
                    vo = result.toObject(CourDetailRespForAppRefactorDTO::class.java)
                    // initDynamicTimeCounter restarts the timer and initEventProcedure reuses
                    // existing step rows, so running this chain again on each onResume does not
                    // duplicate timers or rows.
                    initDynamicTimeCounter()
                    initRight()
                    initBoardInfo()
                    initEventProcedure()
                    initClicks()
                    initLeaveMsgPopupWindow()
                    refreshBottom()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Requests message page pageNum with size pageSize. With the fixed values 1 and Int.MAX_VALUE,
     * the whole message list comes back in one request.
     */
    private fun getMessages() {
        showLoading2("")
        val params = hashMapOf("nurseId" to CommonCacheUtil.getUserId(), "hospitalId" to CommonCacheUtil.getHospitalId(), "releaseId" to releaseId.toString(), "pageNum" to pageNum.toString(), "pageSize" to pageSize.toString())
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_TRAIN_COURSE_STUDY_MESSAGES, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(e: HttpException?, strMsg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // The message array is read from the response's "result" field.
                    val messages = result.toArray(TrainCommentRespDTO::class.java, "result")
                    // When the list comes back empty, the adapter is not replaced, so the ListView
                    // keeps showing whatever it held before.
                    if (!BaseUtil.isEmpty(messages)) {
                        // A new adapter is built on every successful load instead of updating the
                        // old one. This also runs after a message is posted.
                        messageAdapter = CourseMessageAdapter(this@TrainCourseStudyActivity, messages)
                        (findViewById<View>(R.id.lv_messages) as NoScrollListView).adapter = messageAdapter
                    }
                }
            }
        })
    }

    /**
     * Fills the header from vo. Each optional row (teacher, time, address, cancel sign-up, score)
     * is shown or hidden depending on whether its data is present.
     */
    private fun initBoardInfo() {
        (findViewById<View>(R.id.tv_course_name) as TextView).text = vo?.courseName

        //讲师
        var teacherNames = ""
        // Each lecturer adds name, then post with no separator, then ". ". For example, name "N"
        // with post "P" adds "NP. ".
        vo?.let { it ->
            it.lecturerRespDTOList?.forEach { it ->
                teacherNames += (it.name + it.post + ". ")
            }
        }
        // The teacher row is shown only when the joined text is not blank, so an empty or null
        // lecturer list hides the row.
        if (!StringUtils.isEmptyTrim(teacherNames)) {
            (findViewById<View>(R.id.ll_train_teacher) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_train_teacher) as TextView).text = teacherNames
        } else {
            (findViewById<View>(R.id.ll_train_teacher) as LinearLayout).visibility = View.GONE
        }
        //时间
        if (vo?.compulsoryFlag == 0 && vo?.trainModel != 1) {
            (findViewById<View>(R.id.ll_train_time) as LinearLayout).visibility = View.GONE
        } else {
            // timeControll 0 shows a fixed open-ended label. Any other value shows startTime and
            // endTime, both in the TIMES_YMDHM format, joined by "~".
            if (vo?.timeControll == 0) {
                (findViewById<View>(R.id.tv_train_time) as TextView).text = "长期有效"
            } else {
                (findViewById<View>(R.id.tv_train_time) as TextView).text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo!!.startTime) + "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo!!.endTime)
            }
        }

        //取消报名按钮
        if (vo?.needSignUp == 1 && vo?.signUpFlag == 1 && vo?.systemTime?.before(vo?.startTime)!!) {
            (findViewById<View>(R.id.tv_cancel_sign_up) as TextView).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.tv_cancel_sign_up) as TextView).visibility = View.GONE
        }

        //地点
        if (!StringUtils.isEmptyTrim(vo!!.trainPlace)) {
            (findViewById<View>(R.id.ll_train_address) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_train_address) as TextView).text = vo!!.trainPlace
        } else {
            (findViewById<View>(R.id.ll_train_address) as LinearLayout).visibility = View.GONE
        }

        //积分
        (findViewById<View>(R.id.tv_train_credit) as TextView).text =
                Html.fromHtml("<font color='#FF8C40'>" + vo?.gainCredit + "</font>分")

        //级别
        when (vo!!.level) {
            // Only levels 1, 2 and 3 set the text. For any other level, tv_train_level keeps its
            // current text.
            1 -> (findViewById<View>(R.id.tv_train_level) as TextView).text = "科级课程"
            2 -> (findViewById<View>(R.id.tv_train_level) as TextView).text = "院级课程"
            3 -> (findViewById<View>(R.id.tv_train_level) as TextView).text = "病区课程"
        }

        var drawablePraise: Drawable? = null
        // praiseStatus 0 picks the collect_ing icon and 1 picks collect_ed. For any other value
        // drawablePraise stays null and the count has no left icon.
        when (vo!!.praiseStatus) {
            0 -> //未点过赞
                drawablePraise = ActivityCompat.getDrawable(this, R.drawable.collect_ing)
            1 -> //已点过赞
                drawablePraise = ActivityCompat.getDrawable(this, R.drawable.collect_ed)
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first. The same pattern is used for every icon in this class.
        drawablePraise?.setBounds(0, 0, drawablePraise.minimumWidth, drawablePraise.minimumHeight)
        (findViewById<View>(R.id.tv_collect_number) as TextView).setCompoundDrawables(drawablePraise, null, null, null)
        (findViewById<View>(R.id.tv_collect_number) as TextView).text = "   " + vo!!.praiseNum
        //学习人数
        (findViewById<View>(R.id.tv_learn_student_number) as TextView).text = vo!!.learnNum.toString() + "人在学"
        //简介
        (findViewById<View>(R.id.tv_intro_content) as TextView).text = vo?.introduction
        // Deferred with post until after layout, because a TextView reports lineCount 0 before it
        // has been laid out. If the intro then takes more than two lines, it collapses to two and
        // the expand toggle is labelled; otherwise the toggle is hidden.
        findViewById<View>(R.id.tv_intro_content).post(object : Runnable {
            override fun run() {
                if ((findViewById<View>(R.id.tv_intro_content) as TextView).lineCount > 2) {
                    (findViewById<View>(R.id.tv_intro_content) as TextView).maxLines = 2
                    (findViewById<View>(R.id.tv_intro_expend) as TextView).text = "  " + "全部展开" + "  "


                    val drawable = ActivityCompat.getDrawable(this@TrainCourseStudyActivity, R.drawable.arrow_down_gray)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    (findViewById<View>(R.id.tv_intro_expend) as TextView).setCompoundDrawables(null, null, drawable, null)
                } else {
                    (findViewById<View>(R.id.tv_intro_expend) as TextView).visibility = View.GONE
                }
            }
        })

        // Checked first: missTrainFlag 1 shows the absent-from-exam score and ignores
        // showStandardScore.
        if (vo!!.missTrainFlag == 1) {
            (findViewById<View>(R.id.tv_score) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_score) as TextView).text = Html.fromHtml("成绩：<b><font color='#FF513C'>缺考</font></b>")
        } else if (vo!!.showStandardScore == 1) {
            (findViewById<View>(R.id.tv_score) as TextView).visibility = View.VISIBLE
            // The score is formatted to one decimal place, so 92.0 shows as "92.0".
            // standardResultType 1 uses the first colour; every other type uses the second.
            if (vo!!.standardResultType == 1) {
                (findViewById<View>(R.id.tv_score) as TextView).text = Html.fromHtml("成绩：<b><font color='#00B990'>" + String.format("%.1f", vo!!.standardScore) + "</font></b>分")
            } else {
                (findViewById<View>(R.id.tv_score) as TextView).text = Html.fromHtml("成绩：<b><font color='#FF513C'>" + String.format("%.1f", vo!!.standardScore) + "</font></b>分")
            }
        } else {
            (findViewById<View>(R.id.tv_score) as TextView).visibility = View.GONE
        }
    }

    /**
     * Builds one row per study rule in ll_procedure_wrapper. A rule's key picks the row layout;
     * the previous rule's status decides whether the row is drawn as active or inactive.
     */
    private fun initEventProcedure() {
        // Sorts vo's own list in place with StudyRuleComparator. Every later index in this method,
        // including the first/last connector checks, depends on that order.
        Collections.sort(vo?.studyRuleRespDTOSList, StudyRuleComparator)//排序
        var undoneFlag = false
        // Becomes the index of the second rule with status 0. For statuses [1, 0, 0, 1] it is 2.
        // If fewer than two rules are undone, it stays -1; the value is passed to every action
        // object.
        var indexCurrent: Int = -1
        // 取第二个未完成环节的位置
        for ((index, studyRuleRespDTO) in vo?.studyRuleRespDTOSList!!.withIndex()) {
            if (studyRuleRespDTO.status == 0) {//未完成
                if (undoneFlag) {
                    indexCurrent = index
                    break
                }
                undoneFlag = true
            }
        }

        // index is the position in the sorted list and it is the rule. Keys other than 1 to 5
        // render no row.
        vo?.let {
            it.studyRuleRespDTOSList?.forEachIndexed { index, it ->
                when (it.key) {
                    // Key 1. v_up is hidden on the first rule and v_down on the last, so the
                    // connecting line does not stick out past either end of the list.
                    1 -> {
                        //课前（课前评估）
                        if (viewKqpg == null) {
                            viewKqpg = layoutInflater.inflate(R.layout.train_item_course_study_event_pre_eval, null)
                            (this.findViewById<View>(R.id.ll_procedure_wrapper) as LinearLayout).addView(viewKqpg)
                        }
                        val tvNumber: TextView = viewKqpg!!.findViewById(R.id.tv_number) as TextView
                        val tvAction: TextView = viewKqpg!!.findViewById(R.id.tv_action) as TextView
                        val tvName: TextView = viewKqpg!!.findViewById(R.id.tv_name) as TextView
                        val vUp: View = viewKqpg!!.findViewById(R.id.v_up) as View
                        val vDown: View = viewKqpg!!.findViewById(R.id.v_down) as View
                        if (index == 0) {
                            vUp.visibility = View.GONE
                        } else {
                            vUp.visibility = View.VISIBLE
                        }

                        if (index == vo?.studyRuleRespDTOSList!!.size - 1) {
                            vDown.visibility = View.GONE
                        } else {
                            vDown.visibility = View.VISIBLE
                        }

                        // Both action objects are built from this row's views and invoked like
                        // functions; only one of them runs.
                        val showUIActive = PreEvalActiveAction(tvName, it, tvNumber, index, tvAction, this, indexCurrent)
                        val showUIInactive = PreEvalInactiveAction(tvNumber, index, tvName, tvAction, it, this, indexCurrent)

                        // The first rule is always drawn active. return@forEachIndexed skips to
                        // the next rule, acting as continue.
                        if (index == 0) {
                            showUIActive()
                            return@forEachIndexed
                        }

                        // The previous rule's status decides: 0 runs the inactive action and 1 the
                        // active one. Any other status runs neither, leaving the row as it was
                        // last drawn.
                        when (vo?.studyRuleRespDTOSList!!.get(index - 1).status) {
                            0 -> {
                                showUIInactive()
                            }

                            1 -> {
                                showUIActive()
                            }
                        }
                    }
                    // Key 2. Same active/inactive choice as key 1, but the actions also receive
                    // the file list and the mask view. The progress dialog is shown around the
                    // rendering of this row.
                    2 -> {
                        //课中（学习文件）
                        showLoading2("")
                        if (viewKjxx == null) {
                            viewKjxx = layoutInflater.inflate(R.layout.train_item_course_study_event_file_learn, null)
                            (this.findViewById<View>(R.id.ll_procedure_wrapper) as LinearLayout).addView(viewKjxx)
                        }
                        val tvName: TextView = viewKjxx!!.findViewById(R.id.tv_name) as TextView
                        val tvNumber: TextView = viewKjxx!!.findViewById(R.id.tv_number) as TextView
                        val tvAction: TextView = viewKjxx!!.findViewById(R.id.tv_action) as TextView
                        val lvFile: NoScrollListView = viewKjxx!!.findViewById(R.id.lv_file) as NoScrollListView
                        val vMask: View = viewKjxx!!.findViewById(R.id.v_mask) as View
                        if (index == 0) {
                            viewKjxx!!.findViewById<View>(R.id.v_up).visibility = View.GONE
                        } else {
                            viewKjxx!!.findViewById<View>(R.id.v_up).visibility = View.VISIBLE
                        }
                        if (index == vo?.studyRuleRespDTOSList!!.size - 1) {
                            viewKjxx!!.findViewById<View>(R.id.v_down).visibility = View.GONE
                        } else {
                            viewKjxx!!.findViewById<View>(R.id.v_down).visibility = View.VISIBLE
                        }

                        val showUIActive = FileLearnActiveAction(tvName, it, tvNumber, index, tvAction, lvFile, vMask, this, indexCurrent)
                        val showUIInactive = FileLearnInactiveAction(tvNumber, index, tvName, tvAction, it, lvFile, vMask, this, indexCurrent)
                        if (index == 0) {
                            showUIActive()
                        } else {
                            when (vo?.studyRuleRespDTOSList!!.get(index - 1).status) {
                                0 -> showUIInactive()
                                1 -> showUIActive()
                            }
                        }
                        dismissProgressDialog()
                    }
                    // Key 3. Unlike keys 1 and 2, the v_up and v_down connectors are only ever
                    // hidden here and are never set back to visible.
                    3 -> {
                        //课程配套练习
                        if (viewStcy == null) {
                            viewStcy = layoutInflater.inflate(R.layout.train_item_course_study_event_course_exercise, null)
                            (this.findViewById<View>(R.id.ll_procedure_wrapper) as LinearLayout).addView(viewStcy)
                        }
                        val tvName: TextView = viewStcy!!.findViewById(R.id.tv_name) as TextView
                        val tvNumber: TextView = viewStcy!!.findViewById(R.id.tv_number) as TextView
                        val tvLevel: TextView = viewStcy!!.findViewById(R.id.tv_course_exercise_level) as TextView
                        val tvAction: TextView = viewStcy!!.findViewById(R.id.tv_action) as TextView
                        if (index == 0) {
                            viewStcy!!.findViewById<View>(R.id.v_up).visibility = View.GONE
                        }
                        if (index == vo?.studyRuleRespDTOSList!!.size - 1) {
                            viewStcy!!.findViewById<View>(R.id.v_down).visibility = View.GONE
                        }

                        val showUIActive = CourseExerciseActiveAction(tvName, it, tvNumber, index, tvLevel, tvAction, this, indexCurrent)
                        val showUIInactive = CourseExerciseInactiveAction(tvNumber, index, tvName, tvAction, it, this, indexCurrent)
                        if (index == 0) {
                            showUIActive()
                            return@forEachIndexed
                        }

                        when (vo?.studyRuleRespDTOSList!!.get(index - 1).status) {
                            0 -> showUIInactive()
                            1 -> showUIActive()
                        }
                    }
                    // Key 4. Follows the same first-rule and previous-status rules as key 3.
                    4 -> {
                        //问卷调查
                        if (viewWjdc == null) {
                            viewWjdc = layoutInflater.inflate(R.layout.train_item_course_study_event_survey, null)
                            (this.findViewById<View>(R.id.ll_procedure_wrapper) as LinearLayout).addView(viewWjdc)
                        }
                        val tvName: TextView = viewWjdc!!.findViewById(R.id.tv_name) as TextView
                        val tvNumber: TextView = viewWjdc!!.findViewById(R.id.tv_number) as TextView
                        val tvAction: TextView = viewWjdc!!.findViewById(R.id.tv_action) as TextView
                        if (index == 0) {
                            viewWjdc!!.findViewById<View>(R.id.v_up).visibility = View.GONE
                        }
                        if (index == vo?.studyRuleRespDTOSList!!.size - 1) {
                            viewWjdc!!.findViewById<View>(R.id.v_down).visibility = View.GONE
                        }

                        val showUIActive = SurveyActiveAction(tvName, it, tvNumber, index, tvAction, this, indexCurrent)
                        val showUIInactive = SurveyInactiveAction(tvNumber, index, tvName, tvAction, it, this, indexCurrent)
                        if (index == 0) {
                            showUIActive()
                            return@forEachIndexed
                        }

                        when (vo?.studyRuleRespDTOSList!!.get(index - 1).status) {
                            0 -> showUIInactive()
                            1 -> showUIActive()
                        }
                    }
                    // Key 5. Same pattern as key 3, with a level TextView also passed to the
                    // active action.
                    5 -> {
                        //课后作业
                        if (viewKhzy == null) {
                            viewKhzy = layoutInflater.inflate(R.layout.train_item_course_study_event_homework, null)
                            (this.findViewById<View>(R.id.ll_procedure_wrapper) as LinearLayout).addView(viewKhzy)
                        }
                        val tvName: TextView = viewKhzy!!.findViewById(R.id.tv_name) as TextView
                        val tvNumber: TextView = viewKhzy!!.findViewById(R.id.tv_number) as TextView
                        val tvLevel: TextView = viewKhzy!!.findViewById(R.id.tv_homework_level) as TextView
                        val tvAction: TextView = viewKhzy!!.findViewById(R.id.tv_action) as TextView
                        if (index == 0) {
                            viewKhzy!!.findViewById<View>(R.id.v_up).visibility = View.GONE
                        }
                        if (index == vo?.studyRuleRespDTOSList!!.size - 1) {
                            viewKhzy!!.findViewById<View>(R.id.v_down).visibility = View.GONE
                        }

                        val showUIActive = HomeworkActiveAction(tvName, it, tvNumber, index, tvLevel, tvAction, this, indexCurrent)
                        val showUIInactive = HomeworkInactiveAction(tvNumber, index, tvName, tvAction, it, this, indexCurrent)
                        if (index == 0) {
                            showUIActive()
                            return@forEachIndexed
                        }

                        when (vo?.studyRuleRespDTOSList!!.get(index - 1).status) {
                            0 -> showUIInactive()
                            1 -> showUIActive()
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the title bar's right text into a notes entry that opens StudyNotesActivity for the
     * same releaseId.
     */
    private fun initRight() {
        rightTextView.text = "  笔记"
        rightTextView.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
        val drawable = ActivityCompat.getDrawable(this, R.drawable.ic_do_note)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        rightTextView.setCompoundDrawables(drawable, null, null, null)
        setRightTextClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putLong("releaseId", releaseId)
            TransitionUtil.startActivity(this, StudyNotesActivity::class.java, bundle)
        })
    }

    /**
     * Routes these views to onClick. It runs after every successful detail fetch, so the same
     * listener is simply set again.
     */
    private fun initClicks() {
        (findViewById<View>(R.id.tv_intro_expend) as TextView).setOnClickListener(this)
        findViewById<View>(R.id.tv_leave_msg).setOnClickListener(this)
        findViewById<View>(R.id.tv_collect_number).setOnClickListener(this)
        findViewById<View>(R.id.tv_sign_out).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel_sign_up).setOnClickListener(this)
    }

    /**
     * Stops any running counter before creating a new one, so repeated detail loads leave only one
     * timer running.
     */
    private fun initDynamicTimeCounter() {
        if (dynamicTimeCounter != null) {
            dynamicTimeCounter?.stop()
        }
        // The total is 1000*60*60 = 3,600,000 ms and the interval is 60,000 ms, so the listener
        // gets about one tick per minute for an hour.
        dynamicTimeCounter = CountDownTimerSupport(1000 * 60 * 60, 1000 * 60)
        dynamicTimeCounter?.setOnCountDownTimerListener(DynamicTimeCounterListener())
        dynamicTimeCounter?.start()
    }

    /**
     * status 2 hides the bar. Otherwise a pending sign-in takes precedence over a pending
     * sign-out, and if neither is pending the bar is hidden.
     */
    private fun refreshBottom() {
        if (vo?.status == 2) {
            (findViewById<View>(R.id.ll_bottom) as LinearLayout).visibility = View.GONE
        } else {
            // Sign-in is pending when needSign is 1 and signFlag is 0.
            if (vo?.needSign == 1 && vo?.signFlag == 0) {
                //要签到，但未签到
                (findViewById<View>(R.id.ll_bottom) as LinearLayout).visibility = View.VISIBLE
                var time: String
                // When the window starts and ends on the same day, the end shows only hour and
                // minute in the TIMES_HM format. When the days differ, both ends use the full
                // TIMES_YMDHM format.
                time = if (DateUtil.isSameDay(vo?.signStartTime, vo?.signEndTime)) {
                    DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signStartTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_HM, vo?.signEndTime ?: null)
                } else {
                    DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signStartTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signEndTime ?: null)
                }
                (findViewById<View>(R.id.tv_sign_out) as TextView).text = Html.fromHtml("扫码签到<small><small>($time)</small></small>")
            } else {
                // Sign-out is offered only after sign-in is done (signFlag 1), and only when
                // needSignOut is 1 and signOutFlag is 0.
                if (vo?.needSign == 1 && vo?.signFlag == 1 && vo?.needSignOut == 1 && vo?.signOutFlag == 0) {
                    //要签退，但未签退
                    (findViewById<View>(R.id.ll_bottom) as LinearLayout).visibility = View.VISIBLE
                    var time: String
                    time = if (DateUtil.isSameDay(vo?.signOutStartTime, vo?.signOutEndTime)) {
                        DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signOutStartTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_HM, vo?.signOutEndTime ?: null)
                    } else {
                        DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signOutStartTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signOutEndTime ?: null)
                    }
                    (findViewById<View>(R.id.tv_sign_out) as TextView).text = Html.fromHtml("扫码签退<small><small>($time)</small></small>")
                } else {
                    (findViewById<View>(R.id.ll_bottom) as LinearLayout).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the popup only once. The animation, outside-touch and focus settings below are
     * applied again on every call.
     */
    private fun initLeaveMsgPopupWindow() {
        if (leaveMsgPopupWindow == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.train_popup_leave_msg, null)
            val etMessage = view.findViewById(R.id.et_message) as EditText
            leaveMsgPopupWindow = PopupWindowNougat(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Submit sends the current text through leaveMsg. The popup stays open unless the post
            // succeeds.
            view.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
                leaveMsg(etMessage.text.toString())
            }
            // A tap on the mask dismisses the popup without sending anything.
            view.findViewById<View>(R.id.v_mask).setOnClickListener {
                leaveMsgPopupWindow?.dismiss()
            }
            // Clearing the text on dismiss means both cancelling and a successful post leave the
            // field empty the next time the popup opens.
            leaveMsgPopupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
                etMessage.setText("")
            })
        }
        leaveMsgPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        leaveMsgPopupWindow!!.isOutsideTouchable = true
        leaveMsgPopupWindow!!.isFocusable = true
    }

    /**
     * Validates in a fixed order: blank, then emoji, then length. Only the first failing check is
     * shown as a toast, and no request is sent.
     */
    private fun leaveMsg(msg: String) {
        if (StringUtils.isEmptyTrim(msg)) {
            showToast("内容不能为空")
        } else if (StringUtils.hasEmoji(msg)) {
            showToast("内容不能包含表情")
        } else if (msg.length > 500) {
            showToast("内容不能超过500字")
        } else {
            showLoading2("")
            val userInfo = CommonCacheUtil.getUserInfo()
            // The poster's name comes from the cached user info; the id and hospital come from the
            // same cache used by every request here.
            val params = hashMapOf("releaseId" to releaseId.toString(), "nurseId" to CommonCacheUtil.getUserId(), "hospitalId" to CommonCacheUtil.getHospitalId(), "nurseName" to userInfo.name, "content" to msg)
            HttpUtil.sendPostRequest(this, TrainApiUrls.LEAVE_TRAIN_COURSE_STUDY_MESSAGE, params, false, object : HttpStringCallback<String>() {
                override fun onFailed(e: HttpException?, strMsg: String?) {
                    dismissProgressDialog()
                    showToast("留言失败")
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        showToast("留言成功")
                        // On success the popup closes (which clears its text) and the message list
                        // reloads to include the new entry.
                        leaveMsgPopupWindow?.dismiss()
                        getMessages()
                    } else {
                        showToast(result.errMsg)
                    }
                }
            })
        }
    }

    /**
     * Click dispatch for the views registered in initClicks. A null view or an unmatched id does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // The toggle decides its state from its own label: text containing the expand word
            // means collapsed. Expanding raises maxLines to 100; collapsing sets it back to 2.
            R.id.tv_intro_expend -> {
                //全部展开
                if ((findViewById<View>(R.id.tv_intro_expend) as TextView).text.contains("展开")) {
                    (findViewById<View>(R.id.tv_intro_content) as TextView).maxLines = 100
                    (findViewById<View>(R.id.tv_intro_expend) as TextView).text = "收起" + "  "

                    val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    (findViewById<View>(R.id.tv_intro_expend) as TextView).setCompoundDrawables(null, null, drawable, null)
                } else {
                    (findViewById<View>(R.id.tv_intro_content) as TextView).maxLines = 2
                    (findViewById<View>(R.id.tv_intro_expend) as TextView).text = "  " + "全部展开" + "  "

                    val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    (findViewById<View>(R.id.tv_intro_expend) as TextView).setCompoundDrawables(null, null, drawable, null)
                }
            }
            // Anchors the popup to the bottom of ll_message_wrapper. Before the first detail load
            // the popup is null and this does nothing.
            R.id.tv_leave_msg -> {
                //留言
                leaveMsgPopupWindow?.showAtLocation(findViewById<View>(R.id.ll_message_wrapper) as LinearLayout, Gravity.BOTTOM, 0, 0)
            }
            R.id.tv_collect_number -> {
                //点赞
                praise()
            }
            R.id.tv_cancel_sign_up -> {
                //取消报名
                cancelSignUp()

            }

            // Uses the same conditions as refreshBottom, so the action matches the label currently
            // on the bar.
            R.id.tv_sign_out -> {
                //签到
                if (vo?.needSign == 1 && vo?.signFlag == 0) {
                    sign()
                } else if (vo?.needSign == 1 && vo?.signFlag == 1 && vo?.needSignOut == 1 && vo?.signOutFlag == 0) {
                    //签退
                    signOut()
                }
            }
        }
    }

    /**
     * Asks for confirmation before cancelling; the request itself is left to the dialog's positive
     * listener.
     */
    private fun cancelSignUp() {
        val popDialog = AlertDialog(this)
        popDialog.setDisplayMsg("温馨提醒", "确认取消？取消后不能再次报名", false)
        popDialog.setNegative("我点错了", CancelSignUpNegativeListener(popDialog))
        popDialog.setPositive("确定取消", CancelSignUpPositiveListener(this, popDialog))
        popDialog.show()
    }

    /**
     * Only acts when praiseStatus is 0. There is no path here that removes a praise.
     */
    private fun praise() {
        if (vo?.praiseStatus == 0) {
            //未点赞
            showLoading2("")
            val params = hashMapOf("nurseId" to CommonCacheUtil.getUserId(), "hospitalId" to CommonCacheUtil.getHospitalId()
                    , "relationId" to vo?.courseId.toString(), "type" to "1", "praiseFlag" to "1", "type" to "1")
            HttpUtil.sendPostRequest(this, TrainApiUrls.PRAISE_TRAIN_COURSE_STUDY, params, false, object : HttpStringCallback<String>() {
                override fun onFailed(e: HttpException?, strMsg: String?) {
                    dismissProgressDialog()
                    showToast("点赞失败")
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        showToast("点赞成功")
                        val drawablePraise = ActivityCompat.getDrawable(this@TrainCourseStudyActivity, R.drawable.collect_ed)
                        // Updates vo locally instead of refetching. The prefix ++ raises praiseNum
                        // before it is shown, so 12 becomes 13.
                        vo!!.praiseStatus = 1
                        drawablePraise?.setBounds(0, 0, drawablePraise.minimumWidth, drawablePraise.minimumHeight)
                        (findViewById<View>(R.id.tv_collect_number) as TextView).setCompoundDrawables(drawablePraise, null, null, null)
                        (findViewById<View>(R.id.tv_collect_number) as TextView).text = "   " + ++vo!!.praiseNum
                    } else {
                        showToast(result.errMsg)
                    }
                }
            })
        }
    }

    /**
     * Only delegates to the superclass. After the scan screen returns, the new sign state arrives
     * through the onResume refetch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * A null bound leaves that side of the window open, and both bounds null always allows
     * sign-out. Both comparisons are strict, so a systemTime exactly equal to signOutStartTime is
     * refused.
     */
    private fun signOut() {
        val canSignOut = if ((vo?.signOutStartTime == null && vo?.signOutEndTime == null))
            true
        else if (vo?.signOutStartTime == null && vo?.signOutEndTime != null && vo?.systemTime!!.before(vo?.signOutEndTime)) {
            true
        } else if (vo?.signOutStartTime != null && vo?.signOutEndTime == null && vo?.systemTime!!.after(vo?.signOutStartTime)) {
            true
        } else if (vo?.signOutStartTime != null && vo?.signOutEndTime != null && vo?.systemTime!!.after(vo?.signOutStartTime) && vo?.systemTime!!.before(vo?.signOutEndTime)) {
            true
        } else {
            false
        }

        if (canSignOut) {
            val bundle = Bundle()
            // Opens the scanner with type -1 and does not ask for a result, unlike sign.
            bundle.putInt("type", -1)
            bundle.putLong("releaseId", releaseId)
            TransitionUtil.startActivity(this, ScanQrCodeActivity().javaClass, bundle)
        } else {
            showToast("当前时间段无法签退")
        }
    }

    /**
     * With both bounds set, the window is inclusive at both ends: systemTime equal to
     * signStartTime or signEndTime is allowed. With only one bound set, the check is strict, the
     * same as in signOut.
     */
    private fun sign() {
        val canSign = if ((vo?.signStartTime != null && vo?.signEndTime != null && !vo?.systemTime!!.before(vo?.signStartTime) && !vo?.systemTime!!.after(vo?.signEndTime ?: null)))
            true
        else {
            if (vo?.signStartTime == null && vo?.signEndTime == null) {
                true
            } else if (vo?.signStartTime == null && vo?.signEndTime != null) {
                vo?.systemTime!!.before(vo?.signEndTime ?: null)
            } else if (vo?.signStartTime != null && vo?.signEndTime == null) {
                vo?.systemTime!!.after(vo?.signStartTime ?: null)
            } else
                false
        }

        if (canSign) {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            bundle.putLong("releaseId", releaseId)
            bundle.putBoolean("fromSelf", true)
            // Started for a result with REQUEST_CODE 666, and flagged fromSelf so the scan screen
            // can tell where the request came from.
            TransitionUtil.startActivityForResult(this, ScanQrCodeActivity::class.java, bundle, REQUEST_CODE)
        } else {
            showToastLong("不在签到时间内，您无法签到")
        }
    }

    /**
     * Stops the timer so it no longer ticks after this screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dynamicTimeCounter != null) {
            dynamicTimeCounter?.stop()
        }
        // vo lives in the companion, so without this it would outlive the activity.
        vo = null
    }

    /**
     * vo is a single static value per process: any instance that loads a detail replaces it, and
     * any instance's onDestroy clears it for all.
     */
    companion object {
        var vo: CourDetailRespForAppRefactorDTO? = null
        val REQUEST_CODE = 666
        val RESPONSE_CODE = 666
    }

    /**
     * Neither value is changed in this class, so getMessages always requests page 1 with an
     * unbounded page size.
     */
    private var pageSize = Int.MAX_VALUE
    private var pageNum = 1
}
