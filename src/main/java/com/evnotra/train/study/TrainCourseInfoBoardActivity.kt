/*
 * Shows a training course's detail board. It fetches the course record for releaseId and keeps a
 * local clock running from the server time in that record. It then either jumps straight to the
 * study screen or lays out the course info and a bottom action area for joining, signing up or
 * signing in. getData runs on every resume and again after each successful join, sign-up or
 * cancellation. On success it restarts the clock, then calls goToStudy, initBoardInfo,
 * refreshBottom and initClicks in that order, all of which read the shared vo field.
 */
package com.evnotra.train.study

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CourDetailMiddRespForAppDTO
import com.evnotra.interact.vo.train.LecturerRespDTO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.activity.ScanQrCodeActivity
import com.evnotra.train.utils.TrainApiUrls
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException

import org.joda.time.DateTime

@Route(path = "/train/study/TrainCourseInfoBoardActivity")
class TrainCourseInfoBoardActivity : BaseActivity(), View.OnClickListener {
    private var rootView: View? = null

    /**
     * Release shown by this screen. setUpUI reads it from bundle under key "releaseId", defaulting
     * to 0, and every request here sends it as a string.
     */
    @JvmField
    var releaseId: Long = 0
    /**
     * Last course record from the server, replaced on each successful fetch. It stays null until
     * the first fetch succeeds, and the view methods dereference it with !! in many places, so
     * they must only run after it is set.
     */
    private var vo: CourDetailMiddRespForAppDTO? = null

    /**
     * Ticks once a minute to advance vo.systemTime. Only one instance is kept at a time; each
     * successful fetch replaces it.
     */
    private var dynamicTimeCounter: CountDownTimerSupport? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_course_info_board, null)
        setContentView(rootView)
        releaseId = bundle.getLong("releaseId", 0)
    }

    override fun onResume() {
        super.onResume()

        // Refetching on every resume means the board also refreshes when the user comes back from
        // the study or QR scan screen.
        getData()
    }

    fun getData() {
        showLoading2("")
        val params = hashMapOf(
                "nurseId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId(),
                "releaseId" to "" + releaseId)
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_TRAIN_COURSE_STUDY_MIDDLE_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // A server-side failure shows the message and closes the screen, since nothing can
                // be drawn without vo.
                if (result.isSuccess) {
                    vo = result.toObject(CourDetailMiddRespForAppDTO().javaClass)

                    // The clock starts before the views are built, so later time checks in sign
                    // compare against a systemTime that keeps moving.
                    initDynamicTimeCounter()//初始化动态时间计数器
                    initViews()
                } else {
                    showToast(result.errMsg)
                    finish()
                }
            }

            // On a network failure only the loading dialog is dismissed, and the board keeps
            // whatever state it had.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
        })
    }

    private fun initViews() {
        goToStudy()
        initBoardInfo()
        refreshBottom()
        initClicks()
    }

    private fun initDynamicTimeCounter() {
        // The previous timer must be stopped first because getData can run many times on one
        // screen. Leftover timers would each add a minute per tick and make systemTime run fast.
        if (dynamicTimeCounter != null) {
            dynamicTimeCounter!!.stop()
        }
        // The total is 3,600,000 ms with a 60,000 ms interval, so there are about 60 ticks. After
        // that the clock stops advancing until the next fetch restarts it.
        dynamicTimeCounter = CountDownTimerSupport((1000 * 60 * 60).toLong(), (1000 * 60).toLong())
        dynamicTimeCounter?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                if (vo != null && vo!!.systemTime != null) {
                    val systemTime = vo!!.systemTime
                    // Each tick moves the server time forward by one minute, e.g. 10:00 becomes
                    // 10:01. This keeps the time checks roughly in step with real time, to
                    // one-minute precision, without another request.
                    val jodaTime = DateTime(systemTime).plusMinutes(1)
                    vo!!.systemTime = jodaTime.toDate()
                }
            }

            override fun onFinish() {

            }
        })
        dynamicTimeCounter?.start()
    }

    private fun initBoardInfo() {
        val tvInfoExp = findViewById<TextView>(R.id.tv_intro_expend)
        tvInfoExp.visibility = View.GONE // 先隐藏掉
        findViewById<TextView>(R.id.tv_course_name).text = vo?.courseName
        var courseTeachers = ""
        if (vo?.lecturerRespDTOList != null) {
            // Each lecturer contributes name, then post, then ". ", so two lecturers give "AB. CD.
            // ". With no list the string stays empty and the row is hidden below.
            for (lecturer in vo?.lecturerRespDTOList as List<LecturerRespDTO>) {
                courseTeachers = courseTeachers + lecturer.name + lecturer.post + ". "
            }
        }

        if (!StringUtils.isEmptyTrim(courseTeachers)) {
            val llTeacher = findViewById<LinearLayout>(R.id.ll_train_teacher)
            llTeacher.visibility = View.VISIBLE
            val tvCourseTeacher = findViewById<TextView>(R.id.tv_train_teacher)
            tvCourseTeacher.text = courseTeachers
        } else {
            val llTeacher = findViewById<LinearLayout>(R.id.ll_train_teacher)
            llTeacher.visibility = View.GONE
        }

        // 非强制性课程且 trainModel 不为 1 时不显示时间
        val compulsoryFlag_notMatch = vo?.compulsoryFlag == 0
        val trainModel_notMatch = vo?.trainModel == 1

        // Examples: compulsoryFlag 0 with trainModel 0 hides the time row. compulsoryFlag 0 with
        // trainModel 1, or any compulsoryFlag of 1, shows it.
        if (compulsoryFlag_notMatch && !trainModel_notMatch) {
            val llTime = findViewById<LinearLayout>(R.id.ll_train_time)
            llTime.visibility = View.GONE
        } else {
            // Any timeControll other than 0 prints startTime and endTime in TIMES_YMDHM form,
            // joined by '~'.
            if (vo?.timeControll == 0) { //长期有效
                val tvCourseTime = findViewById<TextView>(R.id.tv_train_time)
                tvCourseTime.text = "长期有效"
            } else {
                val tvCourseTime = findViewById<TextView>(R.id.tv_train_time)
                tvCourseTime.text = "" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo!!.startTime) + '~' + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo!!.endTime)
            }
        }

        // 培训地点
        if (!StringUtils.isEmptyTrim(vo!!.trainPlace)) {
            val llPlace = findViewById<LinearLayout>(R.id.ll_train_address)
            llPlace.visibility = View.VISIBLE
            val tvCoursePlace = findViewById<TextView>(R.id.tv_train_address)
            tvCoursePlace.text = vo!!.trainPlace
        } else {
            val llPlace = findViewById<LinearLayout>(R.id.ll_train_address)
            llPlace.visibility = View.GONE
        }

        val tvCredit = findViewById<TextView>(R.id.tv_train_credit)
        // The credit number is wrapped in a font tag so only the number is coloured, followed by
        // the unit character.
        tvCredit.text = Html.fromHtml("<font color='#FF8C40'>" + vo?.gainCredit + "</font>分")

        // 课程级别
        when (vo!!.level) {
            // Levels outside 1 to 3 leave whatever text the layout already holds.
            1 -> {
                val tvCourseLevel = findViewById<TextView>(R.id.tv_train_level)
                tvCourseLevel.text = "科级课程"
            }
            2 -> {
                val tvCourseLevel = findViewById<TextView>(R.id.tv_train_level)
                tvCourseLevel.text = "院级课程"
            }
            3 -> {
                val tvCourseLevel = findViewById<TextView>(R.id.tv_train_level)
                tvCourseLevel.text = "病区课程"
            }
        }

        // 是否被点赞
        var img_praised_ed: Drawable? = null
        // Statuses other than 0 or 1 leave the drawable null, which removes the left icon from the
        // count.
        when (vo!!.praiseStatus) {
            0 -> img_praised_ed = ActivityCompat.getDrawable(this, R.drawable.collect_ing)
            1 -> img_praised_ed = ActivityCompat.getDrawable(this, R.drawable.collect_ed)
        }
        if (img_praised_ed != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; without bounds the icon would not show.
            img_praised_ed.setBounds(0, 0, img_praised_ed.minimumWidth, img_praised_ed.minimumHeight)
        }
        val tvGood = findViewById<TextView>(R.id.tv_collect_number)
        tvGood.setCompoundDrawables(img_praised_ed, null, null, null)

        // 点赞数
        val tvGoodNum = findViewById<TextView>(R.id.tv_collect_number)
        // The leading spaces keep the number apart from the left icon. praise writes the count in
        // the same format.
        tvGoodNum.text = "   " + vo!!.praiseNum

        //参训人数
        val tvParticNum = findViewById<TextView>(R.id.tv_learn_student_number)
        tvParticNum.text = "" + vo!!.learnNum + "人在学"

        findViewById<TextView>(R.id.tv_intro_content).text = vo?.introduction
    }

    /**
     * Decides whether to skip the board. operateFlag needs the user enrolled (compulsoryFlag 1, or
     * compulsoryFlag 0 with joinLearnFlag 1) and either no sign-up required or already signed up.
     * studyTimeFlag needs the course to be open now. Example: compulsoryFlag 1, needSignUp 0, no
     * startTime and endTime after systemTime make both flags true and open the study screen.
     * compulsoryFlag 0 with joinLearnFlag 0 makes operateFlag false, so the board stays.
     */
    private fun goToStudy() {
        //是否可以直接跳入学习页
        var goFlag: Boolean
        var operateFlag: Boolean
        var studyTimeFlag: Boolean
        val compulsoryFlag_match = vo?.compulsoryFlag == 0 && vo?.joinLearnFlag == 1
        val classCourse_match = vo?.compulsoryFlag == 1
        if (compulsoryFlag_match || classCourse_match) {//非强制性工作计划里面是否参训  工作计划课程
            if (vo?.needSignUp == 1 && vo?.signUpFlag == 1) {
                operateFlag = true
            } else if (vo?.needSignUp == 0) {
                operateFlag = true
            } else {
                operateFlag = false
            }
        } else {
            operateFlag = false
        }

        // compulsoryFlag 0 skips the time check entirely. For compulsoryFlag 1 the window is
        // strict, with systemTime after startTime and before endTime, and a missing bound counts
        // as open-ended.
        if (vo?.compulsoryFlag == 0) {
            studyTimeFlag = true
        } else {
            if (vo?.compulsoryFlag == 1) {
                if (vo?.startTime == null && vo?.endTime == null) {
                    studyTimeFlag = true
                } else if (vo?.startTime == null && vo?.endTime != null && vo?.systemTime!!.before(vo?.endTime)) {
                    studyTimeFlag = true
                } else if (vo?.startTime != null && vo?.endTime == null && vo?.systemTime!!.after(vo?.startTime)) {
                    studyTimeFlag = true
                } else {
                    studyTimeFlag = vo?.startTime != null && vo?.endTime != null && vo?.systemTime!!.after(vo?.startTime) && vo?.systemTime!!.before(vo?.endTime)
                }
                // A status of 2 allows study whatever the window result was.
                if (vo?.status == 2) {
                    studyTimeFlag = true
                }
            } else {
                // A compulsoryFlag other than 0 or 1 never opens the study screen.
                studyTimeFlag = false
            }
        }

        goFlag = operateFlag && studyTimeFlag

        if (goFlag) {
            val bundle = Bundle()
            bundle.putLong("releaseId", releaseId)
            // Closing the board keeps it out of the back stack behind the study screen.
            TransitionUtil.startActivity(this, TrainCourseStudyActivity().javaClass, bundle)
            finish()
        }

    }

    /**
     * Chooses one of three bottom states: the join button, the sign-up panel ll_need_sign_up, or
     * the sign-in panel ll_need_sign through needSignFunc. It also shows or hides the title bar's
     * right text, which serves as the cancel sign-up link.
     */
    private fun refreshBottom() {
        // Join is offered only for this exact flag combination. For example, trainModel 1 with the
        // same other flags falls through to the sign-up logic.
        if (vo?.compulsoryFlag == 0 && vo?.trainModel == 0 && vo?.joinLearnFlag == 0) {  //非强制性  未参训  加入学习
            val tvJoinCourse = findViewById<TextView>(R.id.tv_join_course)
            tvJoinCourse.visibility = View.VISIBLE
            val llSignUpTime = findViewById<LinearLayout>(R.id.ll_need_sign_up)
            llSignUpTime.visibility = View.GONE
            val llSignTime = findViewById<LinearLayout>(R.id.ll_need_sign)
            llSignTime.visibility = View.GONE
        } else {
            val tvJoinCourse = findViewById<TextView>(R.id.tv_join_course)
            tvJoinCourse.visibility = View.GONE
            if (vo?.needSignUp == 1) {//需要报名
                // Not yet signed up: the panel shows the sign-up button together with the
                // formatted deadline signUpEndTime.
                if (vo?.signUpFlag == 0) {
                    rightTextView.visibility = View.GONE
                    val tvJoinCourse = findViewById<TextView>(R.id.tv_join_course)
                    tvJoinCourse.visibility = View.GONE
                    val llSignUpTime = findViewById<LinearLayout>(R.id.ll_need_sign_up)
                    llSignUpTime.visibility = View.VISIBLE
                    val llSignTime = findViewById<LinearLayout>(R.id.ll_need_sign)
                    llSignTime.visibility = View.GONE
                    val tvSignUp = findViewById<TextView>(R.id.tv_sign_up)
                    tvSignUp.text = "我要报名"
                    val tvEndUpTime = findViewById<TextView>(R.id.tv_sign_up_time)
                    tvEndUpTime.text = "报名截止时间：" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signUpEndTime)
                } else if (vo?.signUpFlag == -1) {// 已取消报名，不可再次报名
                    rightTextView.visibility = View.GONE
                    val tvJoinCourse = findViewById<TextView>(R.id.tv_join_course)
                    tvJoinCourse.visibility = View.GONE
                    val llSignUpTime = findViewById<LinearLayout>(R.id.ll_need_sign_up)
                    llSignUpTime.visibility = View.VISIBLE
                    val llSignTime = findViewById<LinearLayout>(R.id.ll_need_sign)
                    llSignTime.visibility = View.GONE
                    val tvSignUp = findViewById<TextView>(R.id.tv_sign_up)
                    tvSignUp.text = "您已取消报名，无法再次报名"
                    val tvEndUpTime = findViewById<TextView>(R.id.tv_sign_up_time)
                    tvEndUpTime.text = "报名截止时间：" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signUpEndTime)
                } else if (vo?.signUpFlag == 1) {
                    // Signed up: the right title text becomes a grey cancel link wired to
                    // cancelSignUp, and the sign-in panel is decided next.
                    rightTextView.visibility = View.VISIBLE
                    val tvJoinCourse = findViewById<TextView>(R.id.tv_join_course)
                    tvJoinCourse.visibility = View.GONE
                    val llSignUpTime = findViewById<LinearLayout>(R.id.ll_need_sign_up)
                    llSignUpTime.visibility = View.GONE
                    val llSignTime = findViewById<LinearLayout>(R.id.ll_need_sign)
                    llSignTime.visibility = View.GONE
                    setRightText("取消报名")
                    rightTextView.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
                    setRightTextClickListener(View.OnClickListener { cancelSignUp() })
                    // needSignFunc is called only here and where sign-up is not required, so
                    // sign-in is never offered before a required sign-up.
                    needSignFunc()
                }
            } else if (vo?.needSignUp == 0) {//不需要报名
                rightTextView.visibility = View.GONE
                val tvExcuse = findViewById<TextView>(R.id.tv_excuse)
                tvExcuse.visibility = View.GONE
                needSignFunc()
            }
        }
    }

    /**
     * Shows the sign-in panel when needSign is 1. The window text is filled only for signFlag 0,
     * and when needSign is not 1 the panel visibility is left unchanged.
     */
    private fun needSignFunc() {
        if (vo != null && vo!!.needSign == 1) {// 需要签到
            val tvJoinCourse = findViewById<TextView>(R.id.tv_join_course)
            tvJoinCourse.visibility = View.GONE
            val llSignUpTime = findViewById<LinearLayout>(R.id.ll_need_sign_up)
            llSignUpTime.visibility = View.GONE
            val llSignTime = findViewById<LinearLayout>(R.id.ll_need_sign)
            llSignTime.visibility = View.VISIBLE
            if (vo != null && vo!!.signFlag == 0) {//未签到
                val limitTimeStr: String
                // A same-day window prints the end as hours and minutes only: the start in
                // TIMES_YMDHM form, then " 至 ", then just the end time of day.
                if (DateUtil.isSameDay(vo?.signStartTime, vo?.signEndTime)) {
                    limitTimeStr = "" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signStartTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_HM, vo?.signEndTime)
                } else {
                    limitTimeStr = "" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signStartTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo?.signEndTime)
                }
                val tvSignTime = findViewById<TextView>(R.id.tv_sign_time)
                tvSignTime.text = limitTimeStr
            }
        }
    }


    /**
     * One listener serves all four views and onClick routes by id. Since this runs after each
     * fetch, each call replaces the previous listener rather than adding one.
     */
    private fun initClicks() {
        val tvJoinCourse = findViewById<TextView>(R.id.tv_join_course)
        tvJoinCourse.setOnClickListener(this)
        val tvSignUp = findViewById<TextView>(R.id.tv_sign_up)
        tvSignUp.setOnClickListener(this)
        val tvSign = findViewById<TextView>(R.id.tv_sign)
        tvSign.setOnClickListener(this)
        val tvCollect = findViewById<TextView>(R.id.tv_collect_number)
        tvCollect.setOnClickListener(this)
    }

    /**
     * Asks for confirmation before cancelling. The positive action posts type "-1" to the same
     * endpoint that signUp calls with type "1", and refetches on success.
     */
    private fun cancelSignUp() {
        val alertDialog = AlertDialog(this)
        alertDialog.setDisplayMsg("温馨提醒", "您确认要取消报名？", false)
        alertDialog.setNegative("我点错了") { alertDialog.dismiss() }
        alertDialog.setPositive("确定取消", View.OnClickListener {
            showLoading2("")
            val params = hashMapOf(
                    "releaseId" to "" + releaseId,
                    "accountId" to CommonCacheUtil.getUserId(),
                    "accountName" to CommonCacheUtil.getUserInfo().name,
                    "type" to "-1")
            HttpUtil.sendPostRequest(this, TrainApiUrls.SIGN_UP_COURSE_OR_NOT, params, false, object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    // The dialog is dismissed in both outcomes so it never stays open behind a
                    // toast.
                    alertDialog.dismiss()
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        getData()
                        showToast("取消报名成功")
                    } else {
                        showToast(result.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException?, msg: String?) {
                    alertDialog.dismiss()
                    dismissProgressDialog()
                    showToast("取消报名失败")
                }
            })
        })
        alertDialog.show()
    }

    override fun onClick(v: View?) {
        // Clicks from ids not listed here are ignored.
        when (v?.id) {
            R.id.tv_join_course -> joinCourse()
            R.id.tv_sign_up -> signUp()
            R.id.tv_sign -> sign()
            R.id.tv_collect_number -> praise()
        }
    }

    /**
     * Posts a join request with type "1". On success it refetches, so the whole board and bottom
     * area are redrawn from the new record.
     */
    private fun joinCourse() {
        showLoading2("")
        val params = ImmutableMap.of("type", "1", "releaseId", "" + releaseId,
                "accountId", CommonCacheUtil.getUserId(), "accountName", CommonCacheUtil.getUserInfo().name)
        HttpUtil.sendPostRequest(this, TrainApiUrls.JOIN_THE_TRAIN, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    getData()
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
        })
    }

    private fun signUp() {
        // Checked locally before any request, matching the text refreshBottom shows for this
        // state.
        if (vo?.signUpFlag == -1) {
            showToast("您已取消报名，无法再次报名")
        } else {
            showLoading2("")
            val params = hashMapOf(
                    "releaseId" to "" + releaseId,
                    "accountId" to CommonCacheUtil.getUserId(),
                    "accountName" to CommonCacheUtil.getUserInfo().name,
                    "type" to "1")
            HttpUtil.sendPostRequest(this, TrainApiUrls.SIGN_UP_COURSE_OR_NOT, params, false, object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        getData()
                    } else {
                        showToast(result.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                }
            })
        }
    }

    /**
     * Checks the sign-in window against vo.systemTime. With both bounds the ends are inclusive, so
     * systemTime equal to signStartTime passes. With only one bound the comparison is strict, so
     * with only signStartTime set, systemTime equal to it fails. With neither bound sign-in is
     * always allowed.
     */
    private fun sign() {
        var afterStart = false
        var beforeEnd = false

        if (vo?.signStartTime != null && vo?.signEndTime != null) { // 开始时间和结束时间都有
            if (!vo?.systemTime!!.before(vo?.signStartTime) && !vo?.systemTime!!.after(vo?.signEndTime)) {
                afterStart = true
                beforeEnd = true
            } else {
                afterStart = false
                beforeEnd = false
            }
        } else if (vo?.signStartTime != null && vo?.signEndTime == null) {// 开始时间存在，结束时间不存在
            beforeEnd = true
            if (vo?.systemTime!!.after(vo?.signStartTime)) {
                afterStart = true
            }
        } else if (vo?.signStartTime == null && vo?.signEndTime == null) {// 开始和结束时间都不存在
            afterStart = true
            beforeEnd = true
        } else if (vo?.signStartTime == null && vo?.signEndTime != null) {// 开始时间不存在，结束时间存在
            afterStart = true
            if (vo?.systemTime!!.before(vo?.signEndTime)) {
                beforeEnd = true
            }
        }
        if (afterStart && beforeEnd) {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            bundle.putLong("releaseId", releaseId)
            bundle.putBoolean("fromSelf", true)
            // The scanner receives type 2, the releaseId and fromSelf true.
            TransitionUtil.startActivityForResult(this, ScanQrCodeActivity::class.java, bundle, 666)
        } else {
            showToastLong("不在签到时间内，您无法签到")
        }
    }

    /**
     * Only an unliked course sends a like. When praiseStatus is already 1 the click does nothing,
     * so a like cannot be undone here.
     */
    private fun praise() {
        if (vo?.praiseStatus == 0) {//未点赞
            showLoading2("")
            val param = HashMap<String, String>()
            param.put("nurseId", CommonCacheUtil.getUserId())
            param.put("hospitalId", CommonCacheUtil.getHospitalId())
            param.put("relationId", "" + vo?.courseId)
            param.put("type", "1")
            param.put("praiseFlag", "1")//点赞
            param.put("type", "1")
            HttpUtil.sendPostRequest(this, TrainApiUrls.PRAISE_TRAIN_COURSE_STUDY, param, false, object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        showToast("点赞成功")
                        var img_praised_ed: Drawable? = ActivityCompat.getDrawable(this@TrainCourseInfoBoardActivity, R.drawable.collect_ed)
                        // The state is updated locally instead of refetching: status is set to 1,
                        // the icon is swapped and the count is incremented before display, e.g.
                        // praiseNum 4 shows as "   5".
                        vo!!.praiseStatus = 1
                        if (img_praised_ed != null) {
                            img_praised_ed.setBounds(0, 0, img_praised_ed.minimumWidth, img_praised_ed.minimumHeight)
                        }
                        val tvGood = findViewById<TextView>(R.id.tv_collect_number)
                        tvGood.setCompoundDrawables(img_praised_ed, null, null, null)
                        val tvPraiseNum = findViewById<TextView>(R.id.tv_collect_number)
                        tvPraiseNum.text = "   " + ++vo!!.praiseNum
                    } else {
                        showToast(result.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                    showToast("点赞失败")
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the clock so it does not keep ticking and editing vo after the screen is
        // destroyed.
        if (dynamicTimeCounter != null) {
            dynamicTimeCounter!!.stop()
        }
    }
}
