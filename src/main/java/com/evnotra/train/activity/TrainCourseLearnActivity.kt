/*
 * Shows one training course's detail screen with an embedded video player, and runs learning,
 * sign-up, QR sign-in and sign-out, and quizzes for that course. setUpUI reads the launch extras,
 * then getData fetches the course detail from one of two endpoints chosen by trainType. The parsed
 * appVO is the shared state that every render method reads: showStudyBoardContent,
 * initCourseIntro, initCourseFileList and showBottom. currentBoardFile indexes the courseware list
 * and ties the player callbacks to the file in focus: videoTimeCallback counts watch time, samples
 * positions for the seek limit in onSeekCompletes and drives the pop-up questions. Watch time is
 * uploaded, or cached per releaseId when offline or paused, and a local broadcast or a finished
 * video reloads only the bottom bar.
 */
package com.evnotra.train.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.apkfuns.logutils.LogUtils
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.ijkplayer.activities.IjkPlayerBaseActivity
import com.evnotra.interact.vo.train.CouserDetailRespForAppVO
import com.evnotra.interact.vo.train.ExerciseRecordRespVO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.ui.view.NoScrollListView
import com.evnotra.nurse.ui.view.PopupWindowNougat
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.adapter.CourseFileLearnAdapter
import com.evnotra.train.exam.DoTestActivity
import com.evnotra.train.fragment.videoexam.DoDialogFragment
import com.evnotra.train.standard.adapter.STCourseFileLearnAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainCacheUtil
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException

import org.xutils.common.Callback

import java.util.Date
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentLinkedQueue

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Registered under this route path so the router can open the screen by path; the launch extras
 * are read in setUpUI.
 */
@Route(path = "/train/activity/TrainCourseLearnActivity")
class TrainCourseLearnActivity : IjkPlayerBaseActivity(), View.OnClickListener {

    /**
     * Detail endpoint for ordinary courses, used by getTCourseData and again by doTest; every
     * endpoint here is built once per instance from the support prefix.
     */
    private val GET_SUBJECT_DETAIL = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/course/v2.6.3/getCourseDetail"
    /**
     * Detail endpoint for standard-training scenes, keyed by relationId instead of releaseId and
     * courseId.
     */
    private val GET_ST_SUBJECT_DETAIL = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/read/standardTrain/v2.7.3/sceneTrainDetail"
    /**
     * Returns an integer; only a value of 1 makes getUpdateFlag offer the update dialog.
     */
    private val GET_UPDATE_FLAG: String = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/course/v1.0.1/updateCourseJudge"
    /**
     * Posted by postJoinTrainData both to join and to leave; the reply only causes joinLearnFlag
     * to be toggled locally.
     */
    private val JOIN_THE_TRAIN: String = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/course/write/joinMyCourse"
    /**
     * Posted by signUp; a successful reply triggers a full detail reload so the bottom bar shows
     * the new sign-up state.
     */
    val SIGN_UP_OR_NOT: String = StaticHolder.getSupport().nurseTrainRequestPrefix + "/nursetrain/app/course/write/v2.6.3/signUp"
    /**
     * Identifies the course release and keys the cached watch time and video progress; stays 0 for
     * standard training, because setUpUI then reads only relationId.
     */
    var releaseId: Long = 0
    /**
     * Read from the extras and sent with the detail, update-check and test requests; 0 when the
     * extra is absent.
     */
    private var courseId: Long = 0
    /**
     * 是否加入学习标识，开放式课程0表示未加入，1表示已加入，100表示不限
     */
    var joinLearnFlag: Int = 0
        /**
         * Writable only inside the class: setUpUI seeds it from the extras, postJoinTrainData
         * flips it between 0 and 1, and backFinish hands it back to the caller.
         */
        private set
    /**
     * Read once from the extras; a value of 1 only changes which toast a disabled quiz bar shows.
     */
    private var overdueFlag: Int = 0
    /**
     * Last parsed course detail. It is null until the first successful reply and replaced by a new
     * object on every reload, so adapters built earlier keep pointing at the older copy.
     */
    var appVO: CouserDetailRespForAppVO? = null
        private set
    /**
     * Handle of the most recent detail request; each getSTCourseData or getTCourseData call
     * overwrites it.
     */
    var cancelableGetSubjectDetail: Callback.Cancelable? = null
    /**
     * Inflated content view, set once in setUpUI.
     */
    private lateinit var rootView: View
    /**
     * Created lazily by showCancelSignUp and reused for later taps.
     */
    private var rightPopupWindow: PopupWindowNougat? = null
    /**
     * Kept so onDestroy unregisters through the same manager that registered the receiver in
     * setUpUI.
     */
    private lateinit var manager: LocalBroadcastManager
    /**
     * Adapter for ordinary courses. It stays null for standard training, so the quiz pop-ups,
     * onComplete's status update and the learn-button path all skip their work there.
     */
    private var courseFileLearnAdapter: CourseFileLearnAdapter? = null
    /**
     * Adapter used only for standard-training scenes.
     */
    private var stCourseFileLearnAdapter: STCourseFileLearnAdapter? = null
    /**
     * Counter raised by one per videoTimeCallback while playing. It is reset to 0 only after a
     * successful upload, and it is swapped with the cached value in onResume and onPause.
     */
    private var playTimeCount: Long = 0//视频播放计时，单位秒
    /**
     * Sent only with the standard-training detail request.
     */
    private var relationId: Long = 0        //关联编码，用于详情接口判断，标准化培训属性

    /**
     * Set by ReloadDetailReceiver so that getTCourseData rebuilds just the bottom bar; cleared
     * right after, so later loads rebuild the whole screen.
     */
    private var onlyInitBottom: Boolean = false//测试后刷新界面只重新初始化底栏

    /**
     * Index into couserDetailRespDTOList of the courseware in focus, where -1 means none chosen
     * yet. showStudyBoardContent sets it from the newest-learned file, and several paths default
     * it to 0; the player callbacks, the upload and the learn button all read it.
     */
    var currentBoardFile = -1

    /**
     * 测试后刷新课程详情的广播接收者
     */
    private val reloadDetailReceiver = ReloadDetailReceiver()

    /**
     * True until the first showStudyBoardContent call, which then forces the study board in place
     * of the video area.
     */
    private var firstBrowserInInit = true

    /**
     * 是否需要根据视频当前时间来校正播放时间,
     * true 不需要
     * false 需要
     */
    private var initSeek = true

    /**
     * 积累到一定数量的播放时间和就统计值，用作后续与判断播放时间的修正
     */
    private val playTimeQueue: ConcurrentLinkedQueue<Int> = ConcurrentLinkedQueue<Int>()
    /**
     * Wall-clock times paired by position with playTimeQueue. Both queues are appended and polled
     * together in videoTimeCallback and cleared together, so their heads always describe the same
     * oldest sample; each holds at most 30 entries.
     */
    private val systemTimeQueue: ConcurrentLinkedQueue<Long> = ConcurrentLinkedQueue<Long>()

    /**
     * Reload trigger for the test-finished broadcast, which onComplete also calls directly.
     * Setting onlyInitBottom before getData makes getTCourseData refresh only the bottom bar.
     */
    inner class ReloadDetailReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onlyInitBottom = true
            getData()
        }
    }

    /**
     * Tells the base player activity which views in this layout hold the video, the buffering
     * prompt and the HUD.
     */
    override fun assignVideoViewId(): Int {
        return R.id.video_view
    }

    override fun assignBufferingPromptId(): Int {
        return R.id.buffering_prompt
    }

    override fun assignHudViewId(): Int {
        return R.id.hud_view
    }

    override fun setUpUI(savedInstanceState: Bundle?) {
        // Keeps the screen on for the whole activity, not only during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Falls back to the required-course type when the extra is missing.
        trainType = bundle.getInt("trainType", TRAIN_TYPE_OBLIGATE)//默认必修
        // Standard-training scenes carry only relationId; every other type carries the release id,
        // course id and both flags.
        if (trainType == STAND_TRAIN_TYPE_SCENE) {
            relationId = bundle.getLong("relationId", 0)
        } else {
            releaseId = bundle.getLong("releaseId",0)
            courseId = bundle.getLong("courseId", 0)
            joinLearnFlag = bundle.getInt("joinLearnFlag", 0)
            overdueFlag = bundle.getInt("overdueFlag", 0)
        }


        // Inflated with a null parent, so no enclosing view supplies layout params for the root.
        rootView = layoutInflater.inflate(R.layout.train_activity_train_course_learn, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        // Prepares the player with an empty URL at position 0; playVideoNotWifi later calls it
        // again with a real URL and a cached position.
        setUpVideoPlayer("", 0)
        // The update check runs only for courses the user had already joined when the screen
        // opened.
        if (joinLearnFlag == 1) {
            getUpdateFlag()
        }
        // Runs asynchronously, and all rendering happens in its callback, so no view reflects
        // appVO until a reply arrives.
        getData()
        manager = LocalBroadcastManager.getInstance(this@TrainCourseLearnActivity)
        // Listens only on the in-process local broadcast channel, for this exact action string.
        manager.registerReceiver(reloadDetailReceiver, IntentFilter("RELOAD_COURSE_DETAIL_AFTER_TEST"))
    }

    override fun onDestroy() {
        // Unregisters the receiver that setUpUI registered through the same manager.
        manager.unregisterReceiver(reloadDetailReceiver)
        super.onDestroy()
    }

    /**
     * Called after every successful detail load; setting a listener again replaces the old one, so
     * repeated calls are harmless. The casts are non-null, so every one of these ids must be
     * present in the inflated layout.
     */
    private fun initClicks() {
        (findViewById<View>(R.id.tv_learn_btn) as TextView).setOnClickListener(this)
        //三点
        (findViewById<View>(R.id.tv_triple_dot) as TextView).setOnClickListener(this)
        //流量强制播放
        (findViewById<View>(R.id.tv_play_not_wifi) as TextView).setOnClickListener(this)
        //显示收起简介
        (findViewById<View>(R.id.tv_intro_expend) as TextView).setOnClickListener(this)
        //测试部分各种enable
        (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).setOnClickListener(this)
        (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).setOnClickListener(this)
        //综合测试
        (findViewById<View>(R.id.ll_so_practise_enable) as LinearLayout).setOnClickListener(this)
        (findViewById<View>(R.id.ll_so_practise_disable) as LinearLayout).setOnClickListener(this)
        //报名各种enable
        (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).setOnClickListener(this)
        (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).setOnClickListener(this)
        (findViewById<View>(R.id.tv_sign_out) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_switch_video_full) as TextView).setOnClickListener(this)
    }

    /**
     * Single reload entry point, used by the receiver, sign-up, scanner result, update and cancel
     * paths; trainType picks the endpoint.
     */
    fun getData() {
        if(trainType == STAND_TRAIN_TYPE_SCENE){
            getSTCourseData()
        }else{
            getTCourseData()
        }
    }

    /**
     * 获取标准化课程数据
     */
    private fun getSTCourseData(){
        showLoading2("")
        // ImmutableMap.of throws on a null key or value, so the user id must be non-null when this
        // runs.
        val params = ImmutableMap.of("studentId",
                CommonCacheUtil.getUserId(),
                "relationId", relationId.toString(),
                "queryType", "1")

        cancelableGetSubjectDetail = HttpUtil.sendGetRequest(this, GET_ST_SUBJECT_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(ex: HttpException, errorMsg: String) {
                dismissProgressDialog()
            }

            /**
             * 解析基本信息课程课程
             * @param result 接口返回结果
             */
            @Throws(Exception::class)
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Parses the payload into the shared appVO; the same type serves both detail
                    // endpoints.
                    appVO = result.toObject(CouserDetailRespForAppVO::class.java)
                    // Listeners are bound only once data exists, so taps before the first success
                    // do nothing.
                    initClicks()
                    val couserDetailRespForAppVO = appVO
                    if (null != couserDetailRespForAppVO) {
                        (findViewById<View>(R.id.tv_train_name) as TextView).text = couserDetailRespForAppVO.courseName
                        // A timeControll of 1 shows the bounded period as "start 至 end"; any other
                        // value shows the long-term label.
                        if (couserDetailRespForAppVO.timeControll == 1) {
                            (findViewById<View>(R.id.tv_train_time) as TextView).text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, couserDetailRespForAppVO.startTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, couserDetailRespForAppVO.endTime)
                        } else {
                            (findViewById<View>(R.id.tv_train_time) as TextView).text = "长期"
                        }
                        (findViewById<View>(R.id.tv_train_address) as TextView).text = couserDetailRespForAppVO.trainPlace
                        (findViewById<View>(R.id.tv_learn_number) as TextView).text = couserDetailRespForAppVO.learnNum.toString() + "人学习"

                        (findViewById<View>(R.id.lv_files) as NoScrollListView).visibility = View.VISIBLE

                        // The standard-training list uses its own adapter and leaves
                        // courseFileLearnAdapter untouched. The intro, teacher, credit, level and
                        // bottom bar are hidden instead.
                        stCourseFileLearnAdapter = STCourseFileLearnAdapter(this@TrainCourseLearnActivity, appVO!!)
                        (findViewById<View>(R.id.lv_files) as NoScrollListView).adapter = stCourseFileLearnAdapter
                        (findViewById<View>(R.id.lv_files) as NoScrollListView).onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> }

                        (findViewById<View>(R.id.ll_train_teacher) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.rl_train_credit) as RelativeLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_train_level) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_course_detail_intro) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.tv_learn_status) as TextView).visibility = View.GONE
                        (findViewById<View>(R.id.tv_learn_btn) as TextView).visibility = View.GONE
                        (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.GONE
                    }
                } else {
                    // Errors surface only as a toast, and appVO keeps its previous value.
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 获取专业课程数据
     */
    private fun getTCourseData() {
        showLoading2("")
        // queryVersion is sent as the same fixed string here and in doTest.
        val params = ImmutableMap.of("releaseId", releaseId.toString(), "accountId", CommonCacheUtil.getUserId(),
                "courseId", courseId.toString(), "queryVersion", "2930")

        cancelableGetSubjectDetail = HttpUtil.sendGetRequest(this, GET_SUBJECT_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(ex: HttpException, errorMsg: String) {
                dismissProgressDialog()
            }

            /**
             * 解析基本信息课程课程
             * @param result 接口返回结果
             */
            @Throws(Exception::class)
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Replaces appVO even when only the bottom bar will be redrawn, so later taps
                    // read the fresh flags.
                    appVO = result.toObject(CouserDetailRespForAppVO::class.java)
                    initClicks()
                    val couserDetailRespForAppVO = appVO
                    if (null != couserDetailRespForAppVO) {

                        appVO?.releaseId = couserDetailRespForAppVO.releaseId
                        if (couserDetailRespForAppVO.courseId > 0) {
                            appVO?.courseId = couserDetailRespForAppVO.courseId
                        }
                        // After a test or a finished video only the sign and quiz bar is rebuilt,
                        // which leaves the scroll position and player area alone. Otherwise
                        // refreshUI redraws everything.
                        if (onlyInitBottom) {
                            showBottom(appVO)
                            onlyInitBottom = false
                        } else {
                            refreshUI()
                        }
                    }
                } else
                    showToast(result.errMsg)
            }
        })
    }

    /**
     * 界面刷新
     */
    private fun refreshUI() {
        // showStudyBoardContent runs first because it picks currentBoardFile, which the player
        // callbacks and the learn button use later. Scrolling to 0,0 brings the header back into
        // view after a full refresh.
        showStudyBoardContent(appVO!!)
        initCourseIntro()
        initCourseFileList()
        showBottom(appVO)
        (findViewById<View>(R.id.sv_course_content) as ScrollView).scrollTo(0, 0)
    }

    /**
     * 初始化课程简介信息
     */
    private fun initCourseIntro() {
        // Does nothing while appVO is null. A trainModel of 0 hides the on-site flag and the
        // address row, 1 shows the flag, and any other value leaves both unchanged.
        appVO?.let {
            /**
             * 展示面授线上状态
             */
            when (it.trainModel) {
                0 -> {//线上
                    (findViewById<View>(R.id.tv_scene_flag) as TextView).visibility = View.GONE
                    (findViewById<View>(R.id.ll_train_address) as LinearLayout).visibility = View.GONE
                }
                1 -> {//面授
                    (findViewById<View>(R.id.tv_scene_flag) as TextView).visibility = View.VISIBLE
                }
                else -> {
                }
            }
            // Only levels 1 and 2 set a label; any other level keeps the view's existing text.
            when (it.level) {
                1 -> {
                    (findViewById<View>(R.id.tv_train_level) as TextView).text = "科级课程"
                }
                2 -> {
                    (findViewById<View>(R.id.tv_train_level) as TextView).text = "院级课程"
                }
                else -> {
                }
            }
            (findViewById<View>(R.id.tv_train_name) as TextView).text = it.courseName
            // Elective courses hide the time row entirely. Other types show the range when
            // timeControll is 1 and the long-term label otherwise.
            if (trainType == TRAIN_TYPE_ELECTIVE) {
                (findViewById<View>(R.id.ll_train_time) as LinearLayout).visibility = View.GONE
            } else if (it.timeControll == 1) {
                (findViewById<View>(R.id.tv_train_time) as TextView).text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, it.startTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, it.endTime)
            } else {
                (findViewById<View>(R.id.tv_train_time) as TextView).text = "长期"
            }
            (findViewById<View>(R.id.tv_train_address) as TextView).text = it.trainPlace
            (findViewById<View>(R.id.tv_train_teacher) as TextView).text = it.lecturerName
            (findViewById<View>(R.id.tv_train_credit) as TextView).text = it.gainCredit.toString() + "分"
            (findViewById<View>(R.id.tv_course_intro) as TextView).text = it.introduction
            (findViewById<View>(R.id.tv_learn_number) as TextView).text = it.learnNum.toString() + "人学习"
        }
    }

    /**
     * 上传观看时长
     */
    private fun uploadVideoWatchTime() {
        // Skipped when nothing has been counted. size is the last valid index: with 3 files it is
        // 2, so a currentBoardFile from 0 to 2 sends that file's resourceId, while -1 or 3 sends
        // "0".
        if (appVO != null && playTimeCount > 0) {
            val size = appVO?.couserDetailRespDTOList?.size!! - 1
            var resourceId = "0"
            /**
             * 下标有效时上传当前课件的资源id，否则为0
             */
            if (currentBoardFile >= 0 && size >= currentBoardFile) {
                resourceId = "" + appVO!!.couserDetailRespDTOList[currentBoardFile].resourceId
            }
            // releaseId is taken from appVO here, while the cache cleared on success is keyed by
            // the activity's own releaseId.
            val params = hashMapOf(
                    "releaseId" to appVO?.releaseId.toString(),
                    "accountId" to CommonCacheUtil.getUserId(),
                    "studyTime" to playTimeCount.toString(),
                    "resourceId" to resourceId
            )
            /**
             * 上传成功后清零时长
             */
            HttpUtil.sendPostRequest(this, TrainApiUrls.UPLOAD_TOTAL_STUDY_TIME, params, false, object : HttpStringCallback<String>() {
                // On failure the count keeps growing, so the next callback past the threshold
                // retries with the larger total.
                override fun onFailed(ex: HttpException, errorMsg: String) {}

                @Throws(Exception::class)
                override fun onSucceed(result: BaseResult) {
                    if (result.isSuccess) {
                        // Clearing both the counter and the cached value stops the same time from
                        // being sent again after onResume reloads the cache.
                        playTimeCount = 0
                        TrainCacheUtil.clearVideoWatchTime(releaseId)
                    }

                }
            })
        }
    }

    /**
     * 是否显示底部学习栏
     * @param couserDetailRespForAppVO 基本资料
     */
    fun showBottom(couserDetailRespForAppVO: CouserDetailRespForAppVO?) {
        // A null detail makes the bar INVISIBLE, so it keeps its space, unlike the GONE used
        // elsewhere.
        if (couserDetailRespForAppVO != null) {
            (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.VISIBLE
            //面授课程需处理报名与签到
            when (couserDetailRespForAppVO.trainModel) {
                // Online courses skip sign-up and sign-in and go straight to sign-out and quiz
                // handling.
                0 -> {
                    showSignOutAndDoTestBottom(couserDetailRespForAppVO)
                }
                // On-site courses check the stages in a fixed order: cancelled sign-up, pending
                // sign-up, pending sign-in, then sign-out and quiz. Only the first matching stage
                // is shown, and each branch hides the other bars. A trainModel other than 0 or 1
                // changes nothing here except the final joinLearnFlag check.
                1 -> {
                    //需要报名flag为-1，说明已取消报名，就不能去学习了。
                    if (couserDetailRespForAppVO.needSignUp == 1 && couserDetailRespForAppVO.signUpFlag == -1) {
                        (findViewById<View>(R.id.tv_limit) as TextView).text = "已取消报名"
                        (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.VISIBLE
                        (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                    } else if (couserDetailRespForAppVO.needSignUp == 1 && couserDetailRespForAppVO.signUpFlag == 0) {
                        // Sign-up stays open only while the server-supplied systemTime is strictly
                        // before signUpEndTime; the device clock is not used.
                        if (couserDetailRespForAppVO.systemTime.before(couserDetailRespForAppVO.signUpEndTime)) {
                            // A signUpLimit of 0 means no cap. Example: a limit of 50 with 50
                            // signed up shows the full label, while a limit of 0 with 200 signed
                            // up still offers sign-up.
                            if (couserDetailRespForAppVO.signUpLimit != 0 && couserDetailRespForAppVO.signUpNum >= couserDetailRespForAppVO.signUpLimit) {
                                (findViewById<View>(R.id.tv_limit) as TextView).text = "名额已满"
                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                            } else {
                                // Html.fromHtml renders the deadline on a second, doubly shrunk
                                // line under the button text.
                                val endSignUpTimeStr = DateUtil.formatDate(DateUtil.TIMES_YMDHM, couserDetailRespForAppVO.signUpEndTime)
                                (findViewById<View>(R.id.tv_sign_up_enable) as TextView).text = Html.fromHtml("立即报名<br/><small><small>${endSignUpTimeStr}截止</small></small>")

                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                            }
                        } else {
                            (findViewById<View>(R.id.tv_limit) as TextView).text = "报名已截止"
                            (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                            (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.VISIBLE
                            (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                            (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                            (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                            (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                        }
                    } else if (couserDetailRespForAppVO.needSign == 1 && couserDetailRespForAppVO.signFlag == 0) {
                        // Four sign-in cases follow, chosen by which of signStartTime and
                        // signEndTime are blank. A blank start means the window is already open. A
                        // blank end falls back to the course endTime, except when only the start
                        // is blank, where signEndTime bounds it.
                        if (StringUtils.isEmptyTrim(couserDetailRespForAppVO.signStartTime) && StringUtils.isEmptyTrim(couserDetailRespForAppVO.signEndTime)) {
                            //签到开始、结束时间都为空，以课程结束时间判断是否可签到
                            if (couserDetailRespForAppVO.systemTime.before(couserDetailRespForAppVO.endTime)) {
                                (findViewById<View>(R.id.tv_sign_enable) as TextView).text = Html.fromHtml("扫码签到")

                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                            } else {
                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                            }
                        } else if (StringUtils.isEmptyTrim(couserDetailRespForAppVO.signStartTime)) {
                            //签到开始时间为空
                            //签到结束时间不为空
                            if (couserDetailRespForAppVO.systemTime.before(DateUtil.timeStr2Date(couserDetailRespForAppVO.signEndTime))) {
                                // The raw server string is shown unchanged, followed by the
                                // deadline word.
                                val signEndTimeStr = couserDetailRespForAppVO.signEndTime + "截止"

                                (findViewById<View>(R.id.tv_sign_enable) as TextView).text = Html.fromHtml("扫码签到<br/><small><small>$signEndTimeStr</small></small>")

                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                            } else {
                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE

                                (findViewById<View>(R.id.tv_sign_disable) as TextView).text = "签到截止:" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(couserDetailRespForAppVO.signEndTime))
                            }
                        } else if (StringUtils.isEmptyTrim(couserDetailRespForAppVO.signEndTime)) {
                            //签到开始时间不为空
                            //签到结束时间为空
                            if (couserDetailRespForAppVO.systemTime.after(DateUtil.timeStr2Date(couserDetailRespForAppVO.signStartTime)) && couserDetailRespForAppVO.systemTime.before(couserDetailRespForAppVO.endTime)) {
                                val signStartTimeStr = couserDetailRespForAppVO.signStartTime + "开始"

                                (findViewById<View>(R.id.tv_sign_enable) as TextView).text = Html.fromHtml("扫码签到<br/><small><small>$signStartTimeStr</small></small>")

                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                            } else {
                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE

                                (findViewById<View>(R.id.tv_sign_disable) as TextView).text = Html.fromHtml("<small>签到时间:<small>" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(couserDetailRespForAppVO.signStartTime)) + "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, couserDetailRespForAppVO.endTime) + "</small></small>")

                            }
                        } else {
                            //签到开始结束都不为空
                            if (couserDetailRespForAppVO.systemTime.after(DateUtil.timeStr2Date(couserDetailRespForAppVO.signStartTime)) && couserDetailRespForAppVO.systemTime.before(DateUtil.timeStr2Date(couserDetailRespForAppVO.signEndTime))) {
                                // When start and end fall on the same day, the end is reformatted
                                // with TIMES_PATTERN instead of repeating the full raw string;
                                // otherwise both raw strings are joined.
                                val signStartTimeStr: String
                                if (DateUtil.isSameDay(DateUtil.timeStr2Date(couserDetailRespForAppVO.signStartTime), DateUtil.timeStr2Date(couserDetailRespForAppVO.signEndTime))) {
                                    signStartTimeStr = couserDetailRespForAppVO.signStartTime + " 至 " + DateUtil.formatDate(DateUtil.TIMES_PATTERN, DateUtil.timeStr2Date(couserDetailRespForAppVO.signEndTime))
                                } else {
                                    signStartTimeStr = couserDetailRespForAppVO.signStartTime + " 至 " + couserDetailRespForAppVO.signEndTime
                                }

                                (findViewById<View>(R.id.tv_sign_enable) as TextView).text = Html.fromHtml("扫码签到<br/><small><small>$signStartTimeStr</small></small>")

                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
                            } else {
                                (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE

                                (findViewById<View>(R.id.tv_sign_disable) as TextView).text = Html.fromHtml("<small>签到时间:<small>" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(couserDetailRespForAppVO.signStartTime)) + "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(couserDetailRespForAppVO.signEndTime)) + "</small></small>")
                            }
                        }
                    } else {
                        // Reached when sign-up and sign-in are both done or not required;
                        // continues to sign-out and quiz handling.
                        showSignOutAndDoTestBottom(couserDetailRespForAppVO)
                    }
                }
            }
        } else {
            (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.INVISIBLE
        }
        // Runs after every branch: a joinLearnFlag of 100 always removes both single quiz bars,
        // whatever was chosen above.
        if (joinLearnFlag == 100) {
            (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE

        }
    }

    /**
     * Courses with sign-out use one combined bar that holds the sign-out button and its own quiz
     * pair. Courses without sign-out use the single quiz bar in showDoTestBottom.
     */
    private fun showSignOutAndDoTestBottom(couserDetailRespForAppVO: CouserDetailRespForAppVO) {
        if (couserDetailRespForAppVO.needSignOut == 1) {
            (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE

            (findViewById<View>(R.id.rl_sign_out_enable_with_practise) as RelativeLayout).visibility = View.VISIBLE

            // The sign-out label and quiz state are filled only when sign-in is required and done;
            // otherwise the combined bar keeps whatever texts it had.
            if (couserDetailRespForAppVO.needSign == 1 && couserDetailRespForAppVO.signFlag == 1) {
                //已签到
                if (couserDetailRespForAppVO.signOutFlag == 0) {
                    //未签退
                    val signOutStartTimeFlag = StringUtils.isEmptyTrim(couserDetailRespForAppVO.signOutStartTime)
                    // Each flag is true when that bound is blank, and the four combinations choose
                    // the hint shown under the button.
                    val signOutEndTimeFlag = StringUtils.isEmptyTrim(couserDetailRespForAppVO.signOutEndTime)
                    if (!signOutStartTimeFlag && !signOutEndTimeFlag) {
                        //都不为空
                        val signOutTimeStr: String
                        // Same-day windows show the end through TIMES_PATTERN; different days join
                        // the two raw strings.
                        if (DateUtil.isSameDay(DateUtil.timeStr2Date(couserDetailRespForAppVO.signOutStartTime), DateUtil.timeStr2Date(couserDetailRespForAppVO.signOutEndTime))) {
                            signOutTimeStr = couserDetailRespForAppVO.signOutStartTime + " 至 " + DateUtil.formatDate(DateUtil.TIMES_PATTERN, DateUtil.timeStr2Date(couserDetailRespForAppVO.signOutEndTime))
                        } else {
                            signOutTimeStr = couserDetailRespForAppVO.signOutStartTime + " 至 " + couserDetailRespForAppVO.signOutEndTime
                        }
                        (findViewById<View>(R.id.tv_sign_out) as TextView).text = Html.fromHtml("扫码签退<br/><small><small>$signOutTimeStr</small></small>")
                    } else if (!signOutStartTimeFlag && signOutEndTimeFlag) {
                        //开始不为空，结束为空
                        val signOutStartTimeStr = couserDetailRespForAppVO.signOutStartTime + "开始"
                        (findViewById<View>(R.id.tv_sign_out) as TextView).text = Html.fromHtml("扫码签退<br/><small><small>$signOutStartTimeStr</small></small>")
                    } else if (signOutStartTimeFlag && !signOutEndTimeFlag) {
                        //开始为空，结束不为空
                        val signOutEndTimeStr = couserDetailRespForAppVO.signOutEndTime + "截止"
                        (findViewById<View>(R.id.tv_sign_out) as TextView).text = Html.fromHtml("扫码签退<br/><small><small>$signOutEndTimeStr</small></small>")
                    } else {
                        //都为空
                        (findViewById<View>(R.id.tv_sign_out) as TextView).text = "扫码签退"
                    }
                } else if (couserDetailRespForAppVO.signOutFlag == 1) {
                    //已签退
                    (findViewById<View>(R.id.tv_sign_out) as TextView).text = "您已签退"
                }
                // A learnedAllCourses of 0 locks the quiz and shows a hint, and any other value
                // unlocks it. INVISIBLE keeps the layout slot of the hidden half.
                if (couserDetailRespForAppVO.learnedAllCourses == 0) {
                    (findViewById<View>(R.id.tv_so_disable_cause) as TextView).text = "(全部学完后，开始测验)"
                    (findViewById<View>(R.id.ll_so_practise_disable) as LinearLayout).visibility = View.VISIBLE
                    (findViewById<View>(R.id.ll_so_practise_enable) as LinearLayout).visibility = View.INVISIBLE
                } else {
                    (findViewById<View>(R.id.ll_so_practise_disable) as LinearLayout).visibility = View.INVISIBLE
                    (findViewById<View>(R.id.ll_so_practise_enable) as LinearLayout).visibility = View.VISIBLE
                    // With no records the hint invites a first attempt. Otherwise the button
                    // becomes a records entry, and the newest record's pass flag picks the hint.
                    if (BaseUtil.isEmpty(couserDetailRespForAppVO.exerciseRecordRespDTOList)) {
                        (findViewById<View>(R.id.tv_so_enable_cause) as TextView).text = "（开始测验吧）"
                    } else {
                        (findViewById<View>(R.id.tv_so_practise_enable) as TextView).text = "查看测验"
                        var result = couserDetailRespForAppVO.exerciseRecordRespDTOList
                        // TreeMap sorts records by answerTime, so lastKey is the latest attempt,
                        // and two records with equal times keep only the later one in list order.
                        // Example: 09:00 passed and 10:00 failed gives the failed hint.
                        val exerciseRecordMap = TreeMap<Date, ExerciseRecordRespVO>()
                        for (item in result) {
                            exerciseRecordMap[item.answerTime] = item
                        }
                        //取最新一次测验记录判断是否合格
                        val newestExerciseVO = exerciseRecordMap[exerciseRecordMap.lastKey()]
                        if (newestExerciseVO!!.isPass) {
                            (findViewById<View>(R.id.tv_so_enable_cause) as TextView).text = "（测验合格）"
                        } else {
                            (findViewById<View>(R.id.tv_so_enable_cause) as TextView).text = "（测验不合格）"
                        }

                    }
                }
            }
        } else {
            showDoTestBottom(couserDetailRespForAppVO)
        }
    }

    /**
     * In landscape the bar is hidden before its contents are set; onSwitchScreen shows it again
     * when leaving full screen.
     */
    private fun showDoTestBottom(couserDetailRespForAppVO: CouserDetailRespForAppVO) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.GONE
        }
        // Both branches hide every sign-up and sign-in bar; only the quiz pair differs between
        // them.
        if (couserDetailRespForAppVO.learnedAllCourses == 0) {
            (findViewById<View>(R.id.tv_disable_cause) as TextView).text = "(全部学完后，开始测验)"
            (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.ll_sign_up_enable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_up_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_enable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_sign_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_practise_disable) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ll_practise_enable) as LinearLayout).visibility = View.VISIBLE
            if (BaseUtil.isEmpty(couserDetailRespForAppVO.exerciseRecordRespDTOList)) {
                (findViewById<View>(R.id.tv_enable_cause) as TextView).text = "（开始测验吧）"
            } else {
                (findViewById<View>(R.id.tv_practise_enable) as TextView).text = "查看测验"
                var result = couserDetailRespForAppVO.exerciseRecordRespDTOList
                // Same newest-record rule as the sign-out variant: the latest answerTime decides
                // the hint.
                val exerciseRecordMap = TreeMap<Date, ExerciseRecordRespVO>()
                for (item in result) {
                    exerciseRecordMap[item.answerTime] = item
                }
                //取最新一次测验记录判断是否合格
                val newestExerciseVO = exerciseRecordMap[exerciseRecordMap.lastKey()]
                if (newestExerciseVO!!.isPass) {
                    (findViewById<View>(R.id.tv_enable_cause) as TextView).text = "（测验合格）"
                } else {
                    (findViewById<View>(R.id.tv_enable_cause) as TextView).text = "（测验不合格）"
                }

            }
        }
    }

    /**
     * 学习面板内容
     */
    fun showStudyBoardContent(couserDetailRespForAppVO: CouserDetailRespForAppVO) {
        // && binds tighter than ||, so required courses always enter and electives only when appVO
        // marks them joined. This test reads appVO's flag, while the later visibility check reads
        // the activity's own joinLearnFlag.
        if (trainType == TRAIN_TYPE_OBLIGATE || trainType == TRAIN_TYPE_ELECTIVE && appVO?.joinLearnFlag == 1) {
            //这里对比最新学习时间，取得id
            var isStudiedSome = false
            val list = couserDetailRespForAppVO.couserDetailRespDTOList

            //首先取出最晚的时间做标志
            var theNewestTime: Date? = null
            // The first pass clears old marks, finds the latest lastLearnTime and notes whether
            // any file has status 1 or 2. A null starting value is replaced by the next item's
            // time, and any later non-null time replaces the current one, so the result is the
            // maximum.
            list.forEach { item ->
                item.isNewestLearn = false
                if (theNewestTime == null)
                    theNewestTime = item.lastLearnTime
                if (item.lastLearnTime != null && theNewestTime?.before(item.lastLearnTime) == true) {
                    theNewestTime = item.lastLearnTime
                }
                if (item.status == 1 || item.status == 2) {
                    isStudiedSome = true
                }
            }
            //取得id
            list.forEach {
                // Every file whose time equals the maximum is marked, so ties mark several files.
                // Example: times 10:00, 11:00 and 11:00 mark items 1 and 2.
                if (it.lastLearnTime != null && theNewestTime != null && theNewestTime!!.time == it.lastLearnTime?.time) {
                    it.isNewestLearn = true
                }
            }

            // Either way the board is shown and the video area hidden; the mp4 check further down
            // can swap them back.
            if (isStudiedSome) {
                (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.VISIBLE
                (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE

                list.forEach {
                    if (it.isNewestLearn) {
                        //本地记录标志位
                        if (currentBoardFile < 0) {
                            // Only the first newest file sets the index, and only when none was
                            // chosen yet, so a file already picked in this session survives
                            // reloads. The label always names currentBoardFile, counted from 1.
                            currentBoardFile = list.indexOf(it)
                        }
                        (findViewById<View>(R.id.tv_learn_status) as TextView).text = "上次学习到\n" + (currentBoardFile + 1) + "." + list[currentBoardFile]!!.fileName
                    }
                }
                (findViewById<View>(R.id.tv_learn_status) as TextView).alpha = 1.0f
                (findViewById<View>(R.id.tv_learn_btn) as TextView).text = "进入学习"
            } else {
                (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.VISIBLE
                (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE
                (findViewById<View>(R.id.tv_learn_status) as TextView).text = "未开始学习"
                (findViewById<View>(R.id.tv_learn_status) as TextView).alpha = 0.5f

                (findViewById<View>(R.id.tv_learn_btn) as TextView).text = "开始学习"
                //本地记录标志位
                currentBoardFile = 0
            }

        } else if (trainType == TRAIN_TYPE_ELECTIVE && appVO?.joinLearnFlag == 0) {
            (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE
            (findViewById<View>(R.id.tv_learn_status) as TextView).text = "未开始学习"
            (findViewById<View>(R.id.tv_learn_status) as TextView).alpha = 0.5f

            (findViewById<View>(R.id.tv_learn_btn) as TextView).text = "加入学习"
            //本地记录标志位
            currentBoardFile = 0
        } else if (trainType == TRAIN_TYPE_SCENE) {
            //面授课程默认从第一个课件开始
            if (currentBoardFile < 0) {
                // On-site courses with no choice yet start from the first file.
                currentBoardFile = 0
            }
        }
        // An empty list hides the status text but keeps its space.
        if (BaseUtil.isEmpty(couserDetailRespForAppVO.couserDetailRespDTOList)) {
            (findViewById<View>(R.id.tv_learn_status) as TextView).visibility = View.INVISIBLE
        }

        //已报名且报名未截止时显示取消报名的三点菜单
        if (couserDetailRespForAppVO.needSignUp == 1 && couserDetailRespForAppVO.signUpFlag == 1 && couserDetailRespForAppVO.systemTime.before(couserDetailRespForAppVO.signUpEndTime)) {
            (findViewById<View>(R.id.tv_triple_dot) as TextView).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.tv_triple_dot) as TextView).visibility = View.GONE

        }
        /**
         * 当前课件为视频时显示播放区
         */
        if (couserDetailRespForAppVO.couserDetailRespDTOList != null && couserDetailRespForAppVO.couserDetailRespDTOList.size > 0 && currentBoardFile >= 0 && couserDetailRespForAppVO.couserDetailRespDTOList[currentBoardFile] != null) {
            val detailRespVO = couserDetailRespForAppVO.couserDetailRespDTOList[currentBoardFile]
            if ("mp4".equals(detailRespVO!!.fileType, ignoreCase = true)) {
                (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.GONE
                (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.VISIBLE
            }
        }
        // Reads as (elective and not joined) or joinLearnFlag 100, so a flag of 100 forces the
        // board for any type.
        if (trainType == TRAIN_TYPE_ELECTIVE && joinLearnFlag == 0 || joinLearnFlag == 100) {
            (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE

        }
        /**
         * 第一次进入界面时的播放状态
         */
        if (firstBrowserInInit) {
            // Cleared on the first call, so only the first render forces the board over an mp4
            // choice; later reloads keep the mp4 swap.
            firstBrowserInInit = false
            (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE
            (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.VISIBLE

        }
    }

    /**
     * 课程目录表
     */
    fun initCourseFileList() {
        // The catalog is hidden while sign-up or sign-in is still required and not done. Otherwise
        // a new adapter is built from the current appVO on each call, replacing the previous one.
        if (appVO != null && appVO != null) {
            if (appVO!!.needSignUp == 1 && appVO!!.signUpFlag == 0 || appVO!!.needSign == 1 && appVO!!.signFlag == 0) {
                (findViewById<View>(R.id.lv_files) as NoScrollListView).visibility = View.GONE
                (findViewById<View>(R.id.tv_catalog_forbidden) as TextView).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.lv_files) as NoScrollListView).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_catalog_forbidden) as TextView).visibility = View.GONE
                courseFileLearnAdapter = CourseFileLearnAdapter(this, appVO!!)
                (findViewById<View>(R.id.lv_files) as NoScrollListView).adapter = courseFileLearnAdapter
                (findViewById<View>(R.id.lv_files) as NoScrollListView).onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> }

            }

        }

    }

    /**
     * 显示视频相关界面，
     * flag为0 显示wifi提醒界面
     * flag为1 显示视频播放界面
     * flag为2 显示学习面板
     */
    fun showVideoView(flag: Int) {
        // A flag of 0 shows only the Wi-Fi warning, 1 only the player, and 2 only the study board;
        // any other value changes nothing.
        if (flag == 0) {
            (findViewById<View>(R.id.rl_wifi_alert) as RelativeLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE
            if (mVideoView != null && mVideoView!!.canPause()) {
            }
            (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.GONE
        } else if (flag == 1) {
            (findViewById<View>(R.id.rl_wifi_alert) as RelativeLayout).visibility = View.GONE
            (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.GONE

        } else if (flag == 2) {
            (findViewById<View>(R.id.rl_wifi_alert) as RelativeLayout).visibility = View.GONE
            (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE
            if (mVideoView != null && mVideoView!!.canPause()) {
            }
            (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Looked up again on every access.
     */
    val tvWifiAlert: TextView
        get() = findViewById<View>(R.id.tv_wifi_alert) as TextView

    /**
     * Runs on every player time callback. A position sample is recorded even while paused, with at
     * most 30 pairs kept: at the limit the oldest pair is dropped before appending, so once the
     * queue is full its head holds the position from 30 callbacks earlier.
     */
    override fun videoTimeCallback(currentMilliseconds: Int) {
        if (playTimeQueue.size >= 30) {
            playTimeQueue.poll()
            systemTimeQueue.poll()
            playTimeQueue.add(currentMilliseconds)
            systemTimeQueue.add(System.currentTimeMillis())
        } else {
            playTimeQueue.add(currentMilliseconds)
            systemTimeQueue.add(System.currentTimeMillis())
        }
        if (mVideoView != null && mVideoView!!.isPlaying && appVO != null) {
            // Counted only while the video is playing and a detail is loaded.
            playTimeCount++
            //累计超过2分钟后上传观看时长，无网络时每2分钟写入本地
            if (playTimeCount > 120) {
                // Online, every callback past 120 retries the upload until a success resets the
                // count. Offline, the count is cached only at exact multiples of 120: 240 and 360
                // are saved, 241 is not.
                if (CommonUtil.isNetworkOpened()) {
                    uploadVideoWatchTime()
                } else if (appVO != null && playTimeCount % 120 == 0L) {
                    TrainCacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
                }
            }
        }
        // Runs on every callback, playing or not; the method checks isPlaying itself.
        showVideoExamHeartBeat(currentMilliseconds)
    }

    /**
     * Hides the question countdown whenever the player is set up; the null check covers layouts
     * that lack that view.
     */
    override fun onSetUp() {
        super.onSetUp()
        if ( findViewById<TextView>(R.id.tv_screen_right_alert) != null) {
            (findViewById<View>(R.id.tv_screen_right_alert) as TextView).visibility = View.GONE
        }
    }



    override fun onInfoReach(iMediaPlayer: IMediaPlayer, what: Int, extra: Int) {
        super.onInfoReach(iMediaPlayer, what, extra)
        // Fills in a missing duration for the focused mp4: an empty, non-numeric or non-positive
        // videoTime is replaced by the player's reported duration, stored as a string.
        if (appVO != null && currentBoardFile >= 0 && appVO?.couserDetailRespDTOList?.get(currentBoardFile) != null) {
            val detailRespVO = appVO?.couserDetailRespDTOList?.get(currentBoardFile)
            if ("mp4".equals(detailRespVO?.fileType, ignoreCase = true)) {
                val videoTime = appVO?.couserDetailRespDTOList?.get(currentBoardFile)?.videoTime
                if (BaseUtil.isEmpty(videoTime) || !StringUtils.isNumber(videoTime) || Integer.parseInt(videoTime) <= 0) {
                    (appVO?.couserDetailRespDTOList?.get(currentBoardFile))?.videoTime = iMediaPlayer.duration.toString()
                }
            }
        }
    }

    /**
     * 插入考试心跳，和提示显示功能，与功能播放时间考试题时间相关
     */
    private fun showVideoExamHeartBeat(currentMilliseconds: Int) {
        // Questions pop up only for the focused mp4 when its status is not 2, hadInsertTitle is 1,
        // and the ordinary adapter's data for that index has an insert paper.
        if (appVO != null && currentBoardFile >= 0 && appVO?.couserDetailRespDTOList?.get(currentBoardFile) != null) {
            //学过就不用插入考试题
            if (appVO?.couserDetailRespDTOList?.get(currentBoardFile)?.status != 2) {
                val detailRespVO = appVO?.couserDetailRespDTOList?.get(currentBoardFile)
                //文档不用插入考试题
                if ("mp4".equals(detailRespVO?.fileType, ignoreCase = true)) {
                    //没插入题目也不用弹出考试题
                    if (appVO?.couserDetailRespDTOList?.get(currentBoardFile)?.hadInsertTitle == 1 && courseFileLearnAdapter != null) {
                        val baseMultiItemEntity = courseFileLearnAdapter!!.data[currentBoardFile]
                        if (baseMultiItemEntity.videoInsertPaperRespVO != null) {
                            val videoInsertPaperRespVO = courseFileLearnAdapter!!.data[currentBoardFile].videoInsertPaperRespVO
                            if (videoInsertPaperRespVO.resourceId > 0) {
                            }

                            val videoInsertPaperRespVO1 = courseFileLearnAdapter!!.data[currentBoardFile].videoInsertPaperRespVO
                            //提前30秒开始提示
                            var beforeAlert = 30000
                            //遍历所有视频中的题目
                            var findFlag = false
                            // While paused, the countdown is hidden and no question is checked.
                            if (mVideoView!!.isPlaying) {
                                // Scans the questions in list order and stops at the first
                                // unanswered one due within the next 30000 ms of
                                // currentMilliseconds. Questions whose insert time has already
                                // passed (a negative gap) are ignored.
                                for (videoInsertTitleRespVO in videoInsertPaperRespVO1.items) {
                                    //已答对的题目不再提示或弹窗
                                    if (videoInsertTitleRespVO.isAnswerCorrect) {
                                        continue
                                    }
                                    if (!mVideoView!!.isPlaying) {
                                        continue
                                    }
                                    if (videoInsertTitleRespVO.insertTime - currentMilliseconds >= 0 && videoInsertTitleRespVO.insertTime - currentMilliseconds <= beforeAlert) {
                                        LogUtils.e("titleRespVO.getInsertTime() - currentMilliseconds " + (videoInsertTitleRespVO.insertTime - currentMilliseconds))
                                        LogUtils.e("titleRespVO.getInsertTime() - currentMilliseconds beforeAlert $beforeAlert")
                                        //弹出提示
                                        val secondsStr = ((videoInsertTitleRespVO.insertTime - currentMilliseconds).toInt() / 1000).toString()
                                        // Example: insertTime 45000 at position 20000 gives a gap
                                        // of 25000 and the text "25S后测验"; the span colours the
                                        // first secondsStr.length + 1 characters, which are the
                                        // digits plus the S.
                                        val ss = SpannableString(secondsStr + "S后测验")
                                        ss.setSpan(ForegroundColorSpan(getResources().getColor(R.color.alert_yellow)), 0, secondsStr.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                        (findViewById<View>(R.id.tv_screen_right_alert) as TextView).text = ss
                                        findFlag = true
                                        //进入弹窗
                                        if (videoInsertTitleRespVO.insertTime - currentMilliseconds < 998) {
                                            // Inside 998 ms, the question dialog is added through
                                            // the platform fragment manager, allowing state loss,
                                            // and the video is paused. Because the video is then
                                            // paused, the next callbacks hide the countdown.
                                            val df = DoDialogFragment.newInstance(videoInsertPaperRespVO1.answerTimeLimit, videoInsertTitleRespVO)
                                            val ft = getFragmentManager().beginTransaction()
                                            ft.add(df, "DoDialogFragment")
                                            ft.commitAllowingStateLoss()
                                            mVideoView!!.pause()
                                        }
                                        break
                                    }
                                }
                                // The countdown stays visible only while this callback found a due
                                // question.
                                if (findFlag) {
                                    (findViewById<View>(R.id.tv_screen_right_alert) as TextView).visibility = View.VISIBLE
                                } else {
                                    (findViewById<View>(R.id.tv_screen_right_alert) as TextView).visibility = View.GONE
                                }
                            } else {
                                (findViewById<View>(R.id.tv_screen_right_alert) as TextView).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Limits forward seeking on a file that is not yet status 2. The first seek completion after
     * initSeek is set passes and clears the flag. After that, a seek back to or before the oldest
     * sampled position is allowed, and so is a forward jump no larger than the real time elapsed
     * since that sample plus 1000 ms.
     */
    override fun onSeekCompletes() {
        super.onSeekCompletes()
        if (appVO != null && currentBoardFile >= 0 && appVO?.couserDetailRespDTOList!![currentBoardFile] != null && appVO?.couserDetailRespDTOList!![currentBoardFile]!!.status != 2 && mVideoView != null) {
            if (initSeek) {
                initSeek = false
            } else {
                if (playTimeQueue.size >= 0) {
                    val playTime = playTimeQueue.peek()
                    val systemTime = systemTimeQueue.peek()
                    //拉到之前学习过的点
                    if (playTime != null && mVideoView!!.currentPosition <= playTime) {
                        return
                    }
                    //向前拖动超过实际经过的时间才退回
                    if (playTime == null || systemTime == null) {
                        return
                    }
                    // Example: the oldest sample is 10000, taken 20000 ms ago. Seeking to 25000
                    // moves 15000, within 21000, and stays. Seeking to 40000 moves 30000 and is
                    // sent back to 10000.
                    if (mVideoView!!.currentPosition - playTime <= System.currentTimeMillis() - systemTime + 1000) {
                        return
                    }
                    mVideoView!!.seekTo(playTime)
                } else {
                    mVideoView!!.seekTo(0)
                }
            }
        }
    }

    /**
     * 获取是否更新表示
     */
    private fun getUpdateFlag() {
        // Called only from setUpUI when joinLearnFlag is 1, so the ids here come straight from the
        // extras.
        val params = HashMap<String, String?>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["releaseId"] = releaseId.toString()
        params["courseId"] = courseId.toString()
        HttpUtil.sendGetRequest(this, GET_UPDATE_FLAG, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(ex: HttpException, errorMsg: String) {}

            @Throws(Exception::class)
            override fun onSucceed(result: BaseResult) {
                // The payload is parsed as a boxed Integer and only exactly 1 shows the dialog;
                // request failures stay silent.
                if (result.isSuccess && result.toObject(Int::class.javaObjectType) == 1) {
                    val alertDialog = AlertDialog(this@TrainCourseLearnActivity)
                    alertDialog.setDisplayMsg("温馨提示", "课程内容有更新，是否立即更新？", false)
                    alertDialog.setNegative("暂不更新") { alertDialog.dismiss() }
                    // Passing the dialog lets updateUserCourse dismiss it once the request ends.
                    alertDialog.setPositive("立即更新") { updateUserCourse(alertDialog) }
                    alertDialog.show()
                }
            }
        })
    }

    /**
     * 选修课程如果更新有新增，就更新标识，后台重新获取数据，刷新
     */
    fun updateUserCourse(alertDialog: AlertDialog?) {
        // Takes its ids from appVO, unlike getUpdateFlag, which uses the extras.
        val params = java.util.HashMap<String, String?>()
        params["courseId"] = appVO?.courseId.toString()
        params["releaseId"] = appVO?.releaseId.toString()
        params["accountId"] = CommonCacheUtil.getUserId()

        HttpUtil.sendPostRequest(this, TrainApiUrls.UPDATE_ELECTIVE_COURSE_STATUS, params, false, object : HttpStringCallback<String>() {
            // On failure the screen closes after the toast.
            override fun onFailed(ex: HttpException, errorMsg: String) {
                alertDialog?.dismiss()
                showToast("更新失败")
                finish()
            }

            @Throws(Exception::class)
            override fun onSucceed(result: BaseResult) {
                alertDialog!!.dismiss()
                if (result.isSuccess) {
                    showToast("课程数据更新中，请稍候")
                    getData()
                } else {
                    showToast(result.errMsg)
                }
                // Every reply ends with finish, including a success that has already started a
                // reload.
                finish()
            }
        })
    }

    /**
     * 学员加入课程
     */
    private fun postJoinTrainData() {
        showLoading2("")
        var type = "1"
        if (joinLearnFlag == 0) {
            type = "1"
        }
        // Posted with the current user's id and name; ImmutableMap.of throws if either of them is
        // null.
        var  params = ImmutableMap.of("type", type,
                "releaseId", releaseId.toString(),
                "accountId", CommonCacheUtil.getUserId(),
                "accountName", CommonCacheUtil.getUserInfo().name)

        HttpUtil.sendPostRequest(this, JOIN_THE_TRAIN, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(ex: HttpException, errorMsg: String) {
                dismissProgressDialog()
            }

            @Throws(Exception::class)
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // The reply carries no state, so the local flag is toggled instead: 0 becomes
                    // 1 and the study board is shown, 1 becomes 0. appVO's copy is updated too,
                    // because showStudyBoardContent reads appVO's flag.
                    if (joinLearnFlag == 0) {
                        joinLearnFlag = 1
                        showToast("加入学习成功")
                        appVO?.joinLearnFlag = joinLearnFlag
                        refreshUI()
                        (findViewById<View>(R.id.rl_video) as RelativeLayout).visibility = View.GONE
                        (findViewById<View>(R.id.rl_wifi_alert) as RelativeLayout).visibility = View.GONE
                        (findViewById<View>(R.id.rl_study_board) as RelativeLayout).visibility = View.VISIBLE
                    } else if (joinLearnFlag == 1) {
                        joinLearnFlag = 0
                        appVO?.joinLearnFlag = joinLearnFlag
                        refreshUI()
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * One click handler for every view bound in initClicks; ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_play_not_wifi -> playVideoNotWifi()//强制播放视频
            R.id.tv_triple_dot -> showCancelSignUp()
            R.id.tv_intro_expend -> expendIntro()
            R.id.ll_practise_enable    //答题
                , R.id.ll_so_practise_enable -> {
                if (appVO != null) {
                    // An existExercise of 0 or below means the course has no quiz. Existing
                    // records open the records screen, and with no records doTest rechecks
                    // completion before starting.
                    if (appVO!!.existExercise <= 0) {
                        showToast("当前课程不需要进行测验")
                    } else if (!BaseUtil.isEmpty(appVO!!.exerciseRecordRespDTOList)) {
                        if (!BaseUtil.isEmpty(appVO!!.exerciseRecordRespDTOList)) {
                            val bundle = Bundle()
                            bundle.putLong("courseId", appVO!!.courseId)
                            bundle.putLong("contentId", appVO!!.contentId)
                            bundle.putLong("releaseId", appVO!!.releaseId)
                            bundle.putString("courseName", appVO!!.courseName)
                            TransitionUtil.startActivity(this, TestRecordsActivity::class.java, bundle)
                        }
                    } else {
                        doTest()
                    }
                }
            }
            R.id.ll_so_practise_disable, R.id.ll_practise_disable      //答题
            -> {
                // Disabled quiz bars only explain why they are disabled; overdue courses get the
                // expiry message instead of the unfinished one.
                if (overdueFlag == 1) {
                    showToast("抱歉！您的课程已过期，不能进行测验")
                } else {
                    showToast("全部学完后，开始测验哦！")
                }

            }
            R.id.ll_sign_up_enable -> signUp()
            R.id.ll_sign_enable    //扫码签到
            -> scanSign()
            R.id.tv_learn_btn // 进入学习/ 加入学习
            -> learnCourseFile()
            R.id.tv_sign_out    //签退
            -> scanSignOut()
            // Toggles the requested orientation and, separately, the player height.
            R.id.tv_switch_video_full -> {
                //切换横竖屏并调整视频区域高度
                mVideoView?.let {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                    val videoLp = it.layoutParams as RelativeLayout.LayoutParams
                    val curtainLp = findViewById<View>(R.id.v_curtain).layoutParams as RelativeLayout.LayoutParams
                    //视频竖屏填充窗口
                    val smallVideoHeight = CommonUtil.dip2px(this, 200f)
                    // Example: if 200dp converts to 600 px, a height of 600 is within 10 px, so
                    // the player expands to MATCH_PARENT and the title and bottom bar are hidden.
                    // MATCH_PARENT is -1, so on the next tap 600 > 9 and the height goes back to
                    // 600 px.
                    if (smallVideoHeight <= videoLp.height + 10) {
                        setTitleVisibility(View.GONE)
                        (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.GONE
                        videoLp.height = RelativeLayout.LayoutParams.MATCH_PARENT
                        curtainLp.height = RelativeLayout.LayoutParams.MATCH_PARENT
                    } else {
                        setTitleVisibility(View.VISIBLE)
                        (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.VISIBLE
                        videoLp.height = smallVideoHeight
                        curtainLp.height = smallVideoHeight
                    }
                    // The curtain view is kept at the same height as the player.
                    mVideoView!!.setLayoutParams(videoLp)
                    findViewById<View>(R.id.v_curtain).setLayoutParams(curtainLp)
                }
            }
        }
    }

    /**
     * 进入学习/加入学习
     */
    private fun learnCourseFile() {
        // Required courses and joined electives simulate a row tap at currentBoardFile through
        // ListView.performItemClick. Unjoined electives join the course instead, and on-site
        // courses check sign-up and sign-in first. Other types do nothing.
        if (this.appVO != null) {
            if (trainType == TRAIN_TYPE_OBLIGATE || trainType == TRAIN_TYPE_ELECTIVE && joinLearnFlag == 1) {

                // Needs a chosen index and the ordinary adapter; without them the data-failure
                // toast is shown.
                if (currentBoardFile >= 0 && courseFileLearnAdapter != null) {
                    (findViewById<View>(R.id.lv_files) as NoScrollListView).performItemClick(
                            (findViewById<View>(R.id.lv_files) as NoScrollListView).getChildAt(currentBoardFile),
                            currentBoardFile,
                            (findViewById<View>(R.id.lv_files) as NoScrollListView).getItemIdAtPosition(currentBoardFile))
                } else {
                    showToast("数据获取失败")
                }
            } else if (trainType == TRAIN_TYPE_ELECTIVE && joinLearnFlag == 0) {
                postJoinTrainData()
            } else if (trainType == TRAIN_TYPE_SCENE) {
                if (appVO!!.needSignUp == 1 && appVO!!.signUpFlag == 0) {
                    showToast("您还没有进行报名")
                    return
                }
                if (appVO!!.needSign == 1 && appVO!!.signFlag == 0) {
                    showToast("您还没有进行签到")
                    return
                }
                if (BaseUtil.isEmpty(appVO!!.couserDetailRespDTOList)) {
                    showToast("没有课件可供您学习")
                } else {
                    (findViewById<View>(R.id.lv_files) as NoScrollListView).performItemClick(
                            (findViewById<View>(R.id.lv_files) as NoScrollListView).getChildAt(currentBoardFile),
                            currentBoardFile,
                            (findViewById<View>(R.id.lv_files) as NoScrollListView).getItemIdAtPosition(currentBoardFile))

                }
            }
        }
    }


    /**
     * 流量播放
     */
    private fun playVideoNotWifi() {
        //下标无效时从第一个课件开始
        if (currentBoardFile < 0) {
            // A negative index falls back to the first file.
            currentBoardFile = 0
        }
        if (!BaseUtil.isEmpty(appVO!!.couserDetailRespDTOList) && appVO!!.couserDetailRespDTOList[currentBoardFile] != null) {

            // The resume position comes from the cache keyed userId:releaseId:resourceId (for
            // example u1:42:7 for user u1, release 42, resource 7) and is parsed as an integer.
            val detailRespVO = appVO!!.couserDetailRespDTOList[currentBoardFile]
            //找出上次播放的位置
            val progressStr = TrainCacheUtil.getUserTrainVideoProgress(CommonCacheUtil.getUserId() + ":" +
                    releaseId +
                    ":" +
                    detailRespVO.resourceId)
            // The player area is shown before the player is set up with the file's returnUrl.
            showVideoView(1)
            val url = detailRespVO.returnUrl

            val mediaPosition = Integer.valueOf(progressStr.value)
            setUpVideoPlayer(url, mediaPosition)
        }
    }

    /**
     * 取消报名弹出部分
     */
    private fun showCancelSignUp() {
        // The popup is built once; later taps only show it again under the three-dot view.
        if (rightPopupWindow == null) {
            val view = layoutInflater.inflate(R.layout.train_popup_train_course_learn_right, null)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cancelSignUp()
                    rightPopupWindow!!.dismiss()
                }
            })
            rightPopupWindow = PopupWindowNougat(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            rightPopupWindow!!.isFocusable = true
            rightPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        rightPopupWindow!!.showAsDropDown(findViewById<TextView>(R.id.tv_triple_dot))

    }

    private fun cancelSignUp() {
        // Confirmation dialog; confirming dismisses it and reloads the detail.
        val alertDialog = AlertDialog(this)
        alertDialog.setDisplayMsg("温馨提醒", "您确认要取消报名？", false)
        alertDialog.setNegative("我点错了") { alertDialog.dismiss() }
        alertDialog.setPositive("确定取消") {
            alertDialog.dismiss()
            getData()
        }
        alertDialog.show()
    }

    /**
     * 报名
     */
    private fun signUp() {
        // The user's name is sent as accountName; on success the detail reload is started before
        // the toast.
        showLoading2("")
        val userVO = CommonCacheUtil.getUserInfo()

        val params = hashMapOf(
                "releaseId" to "" + releaseId,
                "accountId" to CommonCacheUtil.getUserId(),
                "accountName" to userVO.name,
                "type" to "1"

        )

        HttpUtil.sendPostRequest(this, SIGN_UP_OR_NOT, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast("报名失败")
            }

            @Throws(Exception::class)
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    getData()
                    showToast("报名成功")

                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 扫码签到
     */
    private fun scanSign() {
        // The scanner is launched for a result with request code 666; onActivityResult reloads
        // only when the result code is also 666.
        val mBundle = Bundle()
        mBundle.putInt("type", 2)
        mBundle.putLong("releaseId", releaseId)
        mBundle.putBoolean("fromSelf", true)
        TransitionUtil.startActivityForResult(this, ScanQrCodeActivity::class.java, mBundle, 666)
    }

    /**
     * 扫码签退
     */
    private fun scanSignOut() {
        // Uses the same window rules as showSignOutAndDoTestBottom: a blank bound counts as open,
        // so two blank bounds always allow sign-out. Otherwise the server systemTime must be after
        // whichever start is set and before whichever end is set. A needSignOut other than 1 is
        // refused.
        if (appVO!!.signOutFlag == 1) {
            showToast("无需再次签退")
            return
        } else {
            var flag = false
            if (appVO!!.needSignOut == 1 && appVO!!.signOutFlag == 0) {
                if (StringUtils.isEmptyTrim(appVO!!.signOutStartTime) && StringUtils.isEmptyTrim(appVO!!.signOutEndTime)) {
                    flag = true
                } else if (StringUtils.isEmptyTrim(appVO!!.signOutStartTime)) {
                    if (appVO!!.systemTime.before(DateUtil.timeStr2Date(appVO!!.signOutEndTime))) {
                        flag = true
                    }
                } else if (StringUtils.isEmptyTrim(appVO!!.signOutEndTime)) {
                    if (appVO!!.systemTime.after(DateUtil.timeStr2Date(appVO!!.signOutStartTime))) {
                        flag = true
                    }
                } else if (appVO!!.systemTime.after(DateUtil.timeStr2Date(appVO!!.signOutStartTime)) && appVO!!.systemTime.before(DateUtil.timeStr2Date(appVO!!.signOutEndTime))) {
                    flag = true
                }
            }
            if (flag == true) {
                val mBundle = Bundle()
                mBundle.putInt("type", -1)
                mBundle.putLong("releaseId", releaseId)
                mBundle.putBoolean("fromSelf", true)
                TransitionUtil.startActivityForResult(this, ScanQrCodeActivity::class.java, mBundle, 666)
            } else {
                showToast("当前时间段无法签退")
            }
        }
    }

    /**
     * 全部展开收起
     */
    private fun expendIntro() {
        //展开
        if ((findViewById<View>(R.id.tv_intro_expend) as TextView).text.contains("展开")) {
            (findViewById<View>(R.id.tv_intro_expend) as TextView).text = "收起  "
            var drawable: Drawable? = null
            drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
            //提供边界
            if (drawable != null) {
                // setCompoundDrawables draws nothing without explicit bounds, so the intrinsic
                // size is applied here.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            (findViewById<View>(R.id.tv_intro_expend) as TextView).setCompoundDrawables(null, null, drawable, null)
            (findViewById<View>(R.id.tv_course_intro) as TextView).maxLines = 100
            //展开后不足3行，就把全部展开文字取消掉
            if ((findViewById<View>(R.id.tv_course_intro) as TextView).lineCount <= 3) {
                (findViewById<View>(R.id.tv_intro_expend) as TextView).visibility = View.GONE
                // lineCount is read right after maxLines is raised. If the text fits in three
                // lines, the toggle is hidden, and no other path on this screen makes it visible
                // again.
                showToast("没有更多了~")
            }
        } else {//收起
            (findViewById<View>(R.id.tv_intro_expend) as TextView).text = "全部展开  "
            var drawable: Drawable? = null
            drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
            //提供边界
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            (findViewById<View>(R.id.tv_intro_expend) as TextView).setCompoundDrawables(null, null, drawable, null)
            (findViewById<View>(R.id.tv_course_intro) as TextView).maxLines = 3
        }
    }

    /**
     * Refetches the detail with the same parameters as getTCourseData, so completion is judged on
     * fresh data without touching appVO. A learnedAllCourses of 1 opens DoTestActivity, 0 shows a
     * toast, and any other value does nothing.
     */
    private fun doTest() {
        showLoading2("正在获取数据")
        val paramsRecord = HashMap<String, String?>()
        paramsRecord["releaseId"] = releaseId.toString()
        paramsRecord["accountId"] = CommonCacheUtil.getUserId()
        paramsRecord["courseId"] = courseId.toString()
        paramsRecord["queryVersion"] = "2930"
        HttpUtil.sendGetRequest(this, GET_SUBJECT_DETAIL, paramsRecord, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
            }

            @Throws(Exception::class)
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val vo = result.toObject(CouserDetailRespForAppVO::class.java)
                    if (vo.learnedAllCourses == 0) {
                        showToast("你还没有学完该课程，暂时无法进行测验")
                    } else if (vo.learnedAllCourses == 1) {
                        val bundle = Bundle()
                        // courseId comes from appVO, while the other ids come from the fresh reply
                        // and the extras.
                        bundle.putLong("courseId", appVO!!.courseId)
                        bundle.putString("courseName", vo.courseName)
                        bundle.putLong("contentId", vo.contentId)
                        bundle.putLong("releaseId", releaseId)
                        TransitionUtil.startActivity(this@TrainCourseLearnActivity, DoTestActivity::class.java, bundle)
                    }
                } else {
                    showToast("暂时无法答题")
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape sets FLAG_FULLSCREEN in the window attributes and lets the layout extend past
        // the window. Portrait clears both; the bitwise and with the inverted mask leaves the
        // other flags intact.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = window.attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN //添加fullScreen 属性
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) //添加不受窗体约束，可结合全屏属性一起使用

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val lp = window.attributes
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() //清除fullScreen 属性
            window.attributes = lp
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)//清除不受窗体约束属性
        }
    }

    /**
     * 切换全屏和竖屏
     */
    override fun onSwitchScreen(full: Boolean) {
        // Standard training keeps the bar hidden when leaving full screen, matching
        // getSTCourseData, which hides it.
        if (full) {
            (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.GONE
        } else {
            if (trainType != STAND_TRAIN_TYPE_SCENE) {
                (findViewById<View>(R.id.rl_bottom) as RelativeLayout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only a playing mp4 asks for confirmation, after the adapter saves progress with -1. Any
     * other state leaves through backFinish at once.
     */
    override fun onBackPressed() {
        if (this.courseFileLearnAdapter != null && !BaseUtil.isEmpty(appVO?.couserDetailRespDTOList) && currentBoardFile >= 0 && appVO!!.couserDetailRespDTOList[currentBoardFile] != null) {
            val couserDetailRespVO = appVO!!.couserDetailRespDTOList[currentBoardFile]
            if (couserDetailRespVO != null && "mp4".equals(couserDetailRespVO.fileType, ignoreCase = true) && mVideoView != null && mVideoView!!.isPlaying) {
                //先保存当前视频进度
                courseFileLearnAdapter!!.saveVideoProgress(-1)
                val alertDialog = AlertDialog(this)
                alertDialog.setDisplayMsg("温馨提示", "您当前正在学习视频课件，确定要退出吗？", false)
                alertDialog.setNegative("取消") { alertDialog.dismiss() }
                alertDialog.setPositive("确定", object : View.OnClickListener {
                    override fun onClick(view: View) {
                        alertDialog.dismiss()
                        this@TrainCourseLearnActivity.backFinish()
                    }
                })
                alertDialog.show()
                return
            }
        }
        this@TrainCourseLearnActivity.backFinish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 666; any other scanner outcome leaves the screen unchanged.
        if (requestCode == 666 && resultCode == 666) {
            getData()
        }
    }


    override fun onPause() {
        super.onPause()
        if (null != appVO) {
            // Caches the running count per releaseId so onResume can restore it.
            TrainCacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
        }
    }

    override fun onResume() {
        super.onResume()
        // Replaces the in-memory count with the cached value for this releaseId.
        playTimeCount = TrainCacheUtil.getVideoWatchTime(releaseId)
    }

    /**
     * 视频播放完成
     */
    override fun onComplete() {
        // On completion the focused file (index 0 if none is chosen) is marked status 2 in the
        // adapter and reported through studySubjectItem. The reload receiver is then called
        // directly, so only the bottom bar is refreshed.
        super.onComplete()
        if (appVO != null) {
            if (currentBoardFile < 0) {
                currentBoardFile = 0
            }
            if(this.courseFileLearnAdapter != null){
                courseFileLearnAdapter!!.getItem(currentBoardFile).status = 2
                courseFileLearnAdapter!!.studySubjectItem(courseFileLearnAdapter!!.getItem(currentBoardFile))
            }
            //重新加载课程详情
            reloadDetailReceiver.onReceive(this, Intent())
        }
    }

    /**
     * Marks the next seek as the initial one and clears both sample queues, so positions from the
     * previous video cannot limit seeks in the next.
     */
    fun initSeekWhenSwitchVideo() {
        initSeek = true
        if (initSeek) {
            playTimeQueue.clear()
            systemTimeQueue.clear()
        }
    }

    /**
     * Lets the next seek completion pass without the forward-jump check.
     */
    private fun initSeekWhenViolateReacts() {
        initSeek = true
    }

    private fun backFinish() {

        // Flushes watch time before leaving: it is uploaded when online and cached when offline.
        if (CommonUtil.isNetworkOpened()) {
            uploadVideoWatchTime()
        } else if (appVO != null) {
            TrainCacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
        }
        val intent = Intent()
        intent.putExtra("releaseId", releaseId)
        intent.putExtra("joinLearnFlag", joinLearnFlag)
        // Result code 101 carries releaseId and the possibly toggled joinLearnFlag back to the
        // caller.
        setResult(101, intent)
        finish()
    }

    /**
     * Type codes compared against trainType; readable anywhere but writable only inside the class.
     */
    companion object {
        var TRAIN_TYPE_OBLIGATE = 1 //必修
            private set
        var TRAIN_TYPE_ELECTIVE = 2 //选修
            private set
        var TRAIN_TYPE_SCENE = -100 //面授
            private set
        var STAND_TRAIN_TYPE_SCENE = -101 //标准化培训
            private set
    }

    /**
     * 获取培训类型
     */
    var trainType: Int = 0
        /**
         * Set only in setUpUI from the extras; before that it is 0, which matches none of the type
         * codes.
         */
        private set
}
