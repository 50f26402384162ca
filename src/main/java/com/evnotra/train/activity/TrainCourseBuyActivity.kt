/*
 * Shows one training course's detail page with an embedded video player from the base player
 * activity, and lets the user buy, evaluate, praise, collect, ask about, share and play the
 * course. setUpUI reads the intent extras and calls getData, which sends the course detail request
 * and the evaluation label request side by side. Only when the course request succeeds are the
 * views, read count, share board, click listeners and bottom bar set up, in that order. The parsed
 * DiscoverCourseDetailRespDTO, the praise and collect flags and counts, and the label list are
 * shared by the click handlers, which post to the server and patch the views on success. After the
 * first window focus, each onResume, each successful evaluation submit and each matching activity
 * result repeat getData, so every view builder must cope with running again.
 */
package com.evnotra.train.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.ijkplayer.activities.IjkPlayerBaseActivity
import com.evnotra.interact.ServiceFactory
import com.evnotra.interact.vo.train.CourseInfoRespDTO
import com.evnotra.interact.vo.train.DiscoverCourseDetailRespDTO
import com.evnotra.interact.vo.train.EvaluateLabelVO
import com.evnotra.nurse.ui.view.NoScrollListView
import com.evnotra.nurse.ui.view.PopupWindowNougat
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.pay.PayFragment
import com.evnotra.train.R
import com.evnotra.train.adapter.ClassifyTrainCourseBuyAdapter
import com.evnotra.train.adapter.CourseDetailQaAdapter
import com.evnotra.train.adapter.TrainCourseFileAdapter
import com.evnotra.train.expert.QuestionsAndAnswersListActivity
import com.evnotra.train.expert.ReleaseProblemActivity
import com.evnotra.train.utils.TrainApiUrls
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport
import com.google.android.flexbox.FlexboxLayout
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

import org.joda.time.DateTime
import org.joda.time.Seconds

/**
 * 培训/课程详情
 */
@Route(path = "/train/activity/TrainCourseBuyActivity")
class TrainCourseBuyActivity : IjkPlayerBaseActivity(), View.OnClickListener {

    /**
     * Inflated once in setUpUI and set as the content view; all later lookups go through the
     * activity's own findViewById.
     */
    private lateinit var rootView: View

    /**
     * Created on the first successful course load and reused afterwards through resetData, so one
     * instance keeps its click handling and saved video progress; it is null until that first
     * load, which is why onPause and validatePass use safe calls.
     */
    private var trainCourseFileAdapter: TrainCourseFileAdapter? = null

    /**
     * Local copies of the server's collect and praise counts, seeded in initCourseView, moved by
     * one after each successful toggle request and overwritten again on the next reload.
     */
    private var collectNum: Long = 0
    private var praiseNum: Long = 0
    /**
     * Whether the current user has praised or collected the course; set from the server in
     * initBottomInfo, flipped after a successful toggle, and read to pick operateType 1 or 2 for
     * the next request.
     */
    private var isPraise = false
    private var isCollect = false
    /**
     * Starts from the intent extra; cleared once the read-count request succeeds so later reloads
     * do not count the same visit again, but left true after a failure so the next reload retries.
     */
    private var addReadNumber = true
    /**
     * True until the window first gains focus; while it is true onResume skips reloading because
     * setUpUI has already started the first load.
     */
    private var firstInit = true

    /**
     * Read from the intent with default 0 and sent with the detail, praise, collect, evaluation
     * and Q&A calls.
     */
    private var courseId: Long = 0
    /**
     * Selects the detail endpoint, the request parameters and which sections appear; 4 and 5 are
     * the only values with their own branches, and 5 is used when the extra is missing.
     */
    var classType = 0
    private var courseVersion: Long = 0
    /**
     * Built lazily by popupEvaluate and reset to null when a new label list arrives, which forces
     * the next open to rebuild its tags.
     */
    private var popupEvaluate: PopupWindowNougat? = null

    /**
     * Chosen in setUpUI from classType before the first request is sent.
     */
    private var courseDetailUrl = ""

    /**
     * A single countdown for the promotion, reused across reloads and stopped in onDestroy.
     */
    private var promotionTimer: CountDownTimerSupport? = null

    /**
     * Choices for the evaluation popup; each entry's isSelected flag is both the popup's selection
     * state and the source of submitEvaluate's parameters, and the popup's tag views sit in the
     * same order as this list.
     */
    internal var labels = arrayListOf<EvaluateLabelVO>()

    /**
     * Last successfully parsed course detail; null until the first load succeeds, and most methods
     * unwrap it with !!, so they may only be reached after that.
     */
    private var courseDetailRespDTO: DiscoverCourseDetailRespDTO? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        // Keeps the display awake for as long as this page is shown, so video playback does not
        // let the screen sleep.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        courseId = bundle.getLong("courseId", 0)
        addReadNumber = bundle.getBoolean("addReadNumber", true)
        classType = bundle.getInt("classType", 5)
        courseVersion = bundle.getLong("courseVersion", 0)
        // Class 4 and class 5 courses use different detail endpoints; no endpoint is chosen for
        // any other classType.
        if (classType == 4) {
            courseDetailUrl = TrainApiUrls.GET_EXPLORE_COMMON_COURSE_DETAIL
        } else if (classType == 5) {
            courseDetailUrl = TrainApiUrls.GET_EXPLORE_EXPERT_COURSE_DETAIL
        }
        rootView = layoutInflater.inflate(R.layout.train_activity_train_course_buy, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        // Loading starts only after the content view is set, because the success callback fills
        // views of this layout.
        getData()
    }


    /**
     * Base player hook returning the video view id in this layout; the two hooks below do the same
     * for the buffering prompt and the HUD view.
     */
    override fun assignVideoViewId(): Int = R.id.video_view


    override fun assignBufferingPromptId(): Int = R.id.buffering_prompt


    override fun assignHudViewId(): Int = R.id.hud_view


    /**
     * Both requests go out without waiting for each other; each callback only touches its own
     * state, so they may finish in either order.
     */
    private fun getData() {
        getCourseData()
        getEvaluateLabelData()
    }

    private fun getCourseData() {
        // The loading dialog is dismissed in both the failure and the success callback.
        showLoading2("")
        val params = HashMap<String, String>()
        // Class 4 requests also carry the version and the cached hospital and account ids, while
        // class 5 requests send only the course id.
        if (classType == 4) {
            params["courseId"] = "$courseId"
            params["courseVersion"] = "$courseVersion"
            params["hospitalId"] = CommonCacheUtil.getHospitalId()
            params["accountId"] = CommonCacheUtil.getUserId()
        } else if (classType == 5) {
            params["courseId"] = "$courseId"
        }
        HttpUtil.sendGetRequest(this, courseDetailUrl, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast("找不到课程啦~")
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    courseDetailRespDTO = result.toObject(DiscoverCourseDetailRespDTO::class.java)
                    // Order matters: initCourseView seeds the counts and the file adapter first,
                    // initShareBoard must run before initClicks enables the share icon because the
                    // share runnable opens the lateinit config, and initBottomInfo reads the
                    // parsed course.
                    initCourseView()
                    if (addReadNumber) {
                        addReadNumber()
                    }
                    initShareBoard()
                    initClicks()
                    initBottomInfo()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Fills the upper page from the parsed course (name, VIP link, cover, author and tag, price or
     * promotion block, study count and description), then builds the file list, evaluation tags,
     * related course list and Q&A list.
     */
    private fun initCourseView() {
        if (null == courseDetailRespDTO) {
            return
        }
        val course = courseDetailRespDTO!!.course
        collectNum = course.nurseCollectNum
        praiseNum = course.nursePraiseNum
        findViewById<TextView>(R.id.tv_course_name).text = course.name

        // 显示开通vip入口
        if (course.ignoreVip == 0) {
            findViewById<TextView>(R.id.tv_get_vip_link).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_get_vip_link).visibility = View.GONE
        }

        // 显示封面
        if (!BaseUtil.isEmpty(course.resource)) {
            // If the first resource's type is anything but 2, its imageUrl becomes the cover;
            // otherwise, and when there are no resources, the course imgUrl is used only if it
            // starts with http in any letter case, and the cover is left unchanged when neither
            // applies.
            if (course.resource[0].type != 2) {
                ImageLoader.getInstance().displayImage(course.resource[0].imageUrl, findViewById<ImageView>(R.id.iv_video_capture))
            } else if (!BaseUtil.isEmpty(course.imgUrl) && course.imgUrl.startsWith("http", true)) {
                ImageLoader.getInstance().displayImage(course.imgUrl, findViewById<ImageView>(R.id.iv_video_capture))
            }
        } else if (!BaseUtil.isEmpty(course.imgUrl) && course.imgUrl.startsWith("http", true)) {
            ImageLoader.getInstance().displayImage(course.imgUrl, findViewById<ImageView>(R.id.iv_video_capture))
        }

        // Both known classes show the author, but only class 5 shows the tag view; other classes
        // leave both views as they are.
        when (classType) {
            4 -> {
                findViewById<TextView>(R.id.tv_org_name).text = course.author
                findViewById<TextView>(R.id.tv_course_tag).visibility = View.GONE
            }

            5 -> {
                findViewById<TextView>(R.id.tv_org_name).text = course.author
                findViewById<TextView>(R.id.tv_course_tag).visibility = View.VISIBLE
            }
            else -> {
            }
        }

        // The promotion block appears only when both dates are present, the server's current time
        // is before the promotion end and the course was not bought privately; createPayDialog
        // later reads this block's visibility to decide whether to charge the discount.
        if (course.remainTime != null && course.systemDate != null
                && course.systemDate.before(course.remainTime) && !course.isPrivateBuy) {
            findViewById<RelativeLayout>(R.id.rl_promotion_area).visibility = View.VISIBLE
            // Amounts are divided by 100 before display, while createPayDialog passes the
            // undivided amounts to PayFragment.
            findViewById<TextView>(R.id.tv_promotion_discount_price).text = Html.fromHtml("<small><small>￥</small></small>" + StringUtils.formatMoneyNumber(course.discount / 100))
            findViewById<TextView>(R.id.tv_promotion_original_price).text = StringUtils.formatMoneyNumber(course.price / 100)
            findViewById<TextView>(R.id.tv_promotion_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tv_truly_buy_price).visibility = View.GONE
            // Starts or restarts the countdown to the promotion end.
            initPromotionTimer(course)
        } else {
            findViewById<TextView>(R.id.tv_truly_buy_price).text = "￥" + StringUtils.formatMoneyNumber(course.price / 100)
            findViewById<TextView>(R.id.tv_truly_buy_price).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_promotion_area).visibility = View.GONE
        }

        // A free course overwrites whichever price text was set above with the free label in
        // green; a visible promotion block stays visible.
        if (course.isFreeCourse) {
            findViewById<TextView>(R.id.tv_truly_buy_price).text = "免费"
            findViewById<TextView>(R.id.tv_truly_buy_price).setTextColor(ActivityCompat.getColor(this, R.color.green_text))
        }

        findViewById<TextView>(R.id.tv_study_amount).text = course.readNum.toString() + "人已学"

        findViewById<TextView>(R.id.tv_course_intro).text = course.description
        // The builders below dereference courseDetailRespDTO, which is non-null at this point.
        initCourseFileList(course)
        initEvalLabelsTheCourse()
        initCourseList()
        initQaList()
    }

    /**
     * Row taps are forwarded to the adapter's own onItemClick; playIconPlay reuses this listener
     * by simulating a tap on row 0.
     */
    private fun initCourseFileList(course: CourseInfoRespDTO) {
        if (trainCourseFileAdapter == null) {
            trainCourseFileAdapter = TrainCourseFileAdapter(this, course)
            findViewById<NoScrollListView>(R.id.lv_course_file).adapter = trainCourseFileAdapter
            findViewById<NoScrollListView>(R.id.lv_course_file).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                (parent.adapter as TrainCourseFileAdapter).onItemClick(position)
            }
        } else {
            // On reload the existing adapter takes the new course data instead of being replaced.
            trainCourseFileAdapter!!.resetData(course)
            trainCourseFileAdapter!!.notifyDataSetChanged()
        }
        // The play icon appears only when the course has resources; videoTimeCallback and
        // playIconPlay hide it again.
        if (!BaseUtil.isEmpty(course.resource)) {
            findViewById<ImageView>(R.id.iv_play_video).visibility = View.VISIBLE
        }
    }

    /**
     * Builds one read-only tag per evaluation summary on the page; with no summaries the hint and
     * the tag area are hidden.
     */
    private fun initEvalLabelsTheCourse() {
        if (BaseUtil.isEmpty(courseDetailRespDTO!!.evaluationList)) {
            findViewById<TextView>(R.id.tv_evaluate_hint).visibility = View.GONE
            findViewById<FlexboxLayout>(R.id.fbl_evaluate).visibility = View.GONE
            return
        }
        // Clears tags from a previous load so a reload does not append duplicates.
        findViewById<FlexboxLayout>(R.id.fbl_evaluate).removeAllViews()
        for (dto in courseDetailRespDTO!!.evaluationList) {
            val view = layoutInflater.inflate(R.layout.train_item_evaluate_tag, null)
            view.findViewById<TextView>(R.id.tv_evaluate_content).let {
                // Each tag reads as the label content followed by its count in brackets, so a
                // label with nums 12 shows its content and then "(12)".
                it.text = dto.content + "(" + dto.nums + ")"
                it.setTextColor(ActivityCompat.getColor(this, R.color.orange_text))
                it.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_ed)
            }
            findViewById<FlexboxLayout>(R.id.fbl_evaluate).addView(view)
        }
    }

    /**
     * Converts the gap between the server's current time and the promotion end into milliseconds
     * and counts down in one-second steps. Example: a gap of 1 day, 2 hours, 3 minutes and 4
     * seconds is 93784 seconds, so the timer runs for 93,784,000 ms.
     */
    private fun initPromotionTimer(course: CourseInfoRespDTO) {
        // Only whole seconds are counted; any fraction of a second between the two dates is
        // dropped.
        val seconds = Seconds.secondsBetween(DateTime(course.systemDate), DateTime(course.remainTime)).seconds
        val millSeconds = seconds * 1000L
        // On a reload the existing timer gets a new length and interval instead of a second timer
        // being created alongside it.
        if (promotionTimer == null) {
            promotionTimer = CountDownTimerSupport(millSeconds, 1000)
        } else {
            promotionTimer!!.setMillisInFuture(millSeconds)
            promotionTimer!!.setCountDownInterval(1000)
        }
        promotionTimer!!.setOnCountDownTimerListener(object : com.dyhdyh.support.countdowntimer.OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                // The formatted remaining time is split on colons, and parts 0 to 3 go to the day,
                // hour, minute and second views, so the format must yield at least four parts; a
                // one-digit part gets a leading zero, for example "1:5:30:9" shows 01, 05, 30 and
                // 09.
                val timeRegular = DateUtil.getDistanceTimeRegular(millisUntilFinished)
                val times = timeRegular.split(":")

                if (times[0].length == 1) {
                    findViewById<TextView>(R.id.tv_day).text = "0" + times[0]
                } else {
                    findViewById<TextView>(R.id.tv_day).text = times[0]
                }

                if (times[1].length == 1) {
                    findViewById<TextView>(R.id.tv_hour).text = "0" + times[1]
                } else {
                    findViewById<TextView>(R.id.tv_hour).text = times[1]
                }

                if (times[2].length == 1) {
                    findViewById<TextView>(R.id.tv_minute).text = "0" + times[2]
                } else {
                    findViewById<TextView>(R.id.tv_minute).text = times[2]
                }

                if (times[3].length == 1) {
                    findViewById<TextView>(R.id.tv_second).text = "0" + times[3]
                } else {
                    findViewById<TextView>(R.id.tv_second).text = times[3]
                }
            }

            // When the countdown ends the promotion block is hidden, so createPayDialog then
            // charges the full price; the bottom bar keeps its discount background until the next
            // reload.
            override fun onFinish() {
                findViewById<RelativeLayout>(R.id.rl_promotion_area).visibility = View.GONE
            }
        })
        promotionTimer!!.start()
    }

    /**
     * Called by the base player with the playback time; the first report of time hides the play
     * icon.
     */
    override fun videoTimeCallback(currentMilliseconds: Int) {
        super.videoTimeCallback(currentMilliseconds)
        if (findViewById<ImageView>(R.id.iv_play_video).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.iv_play_video).visibility = View.GONE
        }
        if (mVideoView != null) {
            // Example: for a 60000 ms video at position 58500 the remaining 1500 ms falls within
            // 0..2000, so a landscape player is turned back to portrait just before the end.
            val remainMillis = mVideoView!!.duration - mVideoView!!.currentPosition
            if (remainMillis in 0..2000) {
                if (mVideoView!!.isPlaying) {
                    toPortrait()
                }
            }
            // The buy overlay that limitAlert shows is hidden again whenever playback is running.
            if (mVideoView!!.isPlaying) {
                findViewById<RelativeLayout>(R.id.rl_buy_on_screen).visibility = View.GONE
            }
        }
    }

    /**
     * A fresh adapter is built on every load.
     */
    private fun initCourseList() {
        findViewById<NoScrollListView>(R.id.lv_course).visibility = View.VISIBLE
        findViewById<NoScrollListView>(R.id.lv_course).adapter = ClassifyTrainCourseBuyAdapter(this, courseDetailRespDTO!!.classifyCourseList)
    }

    /**
     * Only class 5 shows the Q&A list; tapping any question opens the full list exactly as the
     * header does, not a single question.
     */
    private fun initQaList() {
        if (classType == 5) {
            findViewById<NoScrollListView>(R.id.lv_qa).visibility = View.VISIBLE
            findViewById<NoScrollListView>(R.id.lv_qa).adapter = CourseDetailQaAdapter(this, courseDetailRespDTO!!.courseFAQList)
            findViewById<NoScrollListView>(R.id.lv_qa).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                onClick(findViewById(R.id.ll_qa_hint))
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_qa_hint).visibility = View.GONE
            findViewById<NoScrollListView>(R.id.lv_qa).visibility = View.GONE
        }
    }

    /**
     * Counts the view on the server; it is skipped when logged out, which leaves addReadNumber
     * true so the next reload tries again.
     */
    private fun addReadNumber() {
        if (courseDetailRespDTO == null || !CommonCacheUtil.getLoginState()) {
            return
        }
        val params = HashMap<String, String>()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["classId"] = courseDetailRespDTO!!.course.id.toString()
        params["classType"] = classType.toString()
        params["userIp"] = CommonUtil.getPhoneIp()
        // Failures are ignored and leave addReadNumber true.
        HttpUtil.sendPostRequest(this, TrainApiUrls.ADD_COURSE_READ_NUMBER, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    addReadNumber = false
                }
            }
        })
    }

    /**
     * Fetches the evaluation label set; failures are silent and keep the previous list.
     */
    private fun getEvaluateLabelData() {
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_EVALUATE_LABELS, 60000, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: com.lidroid.xutils.exception.HttpException?, msg: String?) {
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // Dismissing first closes a popup that may be showing tags built from the old
                    // list.
                    labels = result.toArray(EvaluateLabelVO::class.java)
                    popupEvaluate?.dismiss()
                    popupEvaluate = null
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Reloads the course and the labels each time the page comes back to the foreground, for
     * example after returning from another activity, but not on the first resume.
     */
    override fun onResume() {
        super.onResume()
        if (!firstInit) {
            getData()
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets the adapter store the playback position when the page leaves the foreground.
        trainCourseFileAdapter?.saveVideoProgressForActivity()
    }

    /**
     * Routes every page control to onClick, which dispatches by view id; it runs after each
     * successful load and simply replaces the same listeners.
     */
    private fun initClicks() {
        findViewById<ImageView>(R.id.iv_play_video).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy_on_screen).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_play_not_wifi).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_course).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_vip_link).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_switch_video_full).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_course).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_intro_expend).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_praise).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_qa_hint).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ask).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_evaluate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).setOnClickListener(this)
    }

    /**
     * Users who bought the course, VIP users on a course that does not ignore VIP, and any user of
     * a free course get the evaluate button (plus the ask button for class 5); everyone else gets
     * the buy button with the price.
     */
    private fun initBottomInfo() {
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        val privateBuy = courseDetailRespDTO!!.course.isPrivateBuy
        val freeCourse = courseDetailRespDTO!!.course.isFreeCourse
        val hasEvaluate = courseDetailRespDTO!!.course.isHasEvaluate
        // A VIP user counts as entitled only when the course's ignoreVip is 0, the same condition
        // that shows the VIP link.
        val vipUseFlag = (ServiceFactory.getInstance() as ServiceFactory).exploreService.isVip && courseDetailRespDTO!!.course.ignoreVip == 0
        if (hasEvaluate) {
            findViewById<TextView>(R.id.tv_evaluate).text = "已评价"
        } else {
            findViewById<TextView>(R.id.tv_evaluate).text = "评价"
        }
        if (privateBuy || vipUseFlag || freeCourse) {
            findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).visibility = View.GONE
            findViewById<TextView>(R.id.tv_train_price).visibility = View.GONE
            findViewById<TextView>(R.id.tv_dollar_sign).visibility = View.GONE
            // INVISIBLE for other classes keeps the ask button's space in the bar, whereas the buy
            // branch uses GONE and removes it.
            if (classType == 5) {
                findViewById<LinearLayout>(R.id.ll_ask).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask).visibility = View.INVISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_ask).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
            findViewById<TextView>(R.id.tv_buy_tip).text = "购买课程"
            // This is the same promotion date test as in initCourseView; the private-buy check is
            // not needed because this branch only runs for courses not bought privately.
            if (courseDetailRespDTO!!.course.remainTime != null && courseDetailRespDTO!!.course.systemDate != null && courseDetailRespDTO!!.course.systemDate.before(courseDetailRespDTO!!.course.remainTime)) {
                findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).setBackgroundResource((R.drawable.bg_course_discount_buy_gradient))
                findViewById<TextView>(R.id.tv_train_price).text = StringUtils.formatMoneyNumber(courseDetailRespDTO!!.course.discount / 100)
                findViewById<TextView>(R.id.tv_original_price).text = "￥" + StringUtils.formatMoneyNumber(courseDetailRespDTO!!.course.price / 100)
                findViewById<TextView>(R.id.tv_original_price).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            } else {
                findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).setBackgroundResource(R.drawable.bg_course_normal_buy_gradient)
                findViewById<TextView>(R.id.tv_train_price).text = StringUtils.formatMoneyNumber(courseDetailRespDTO!!.course.price / 100)
            }
            findViewById<TextView>(R.id.tv_train_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dollar_sign).visibility = View.VISIBLE
        }
        // The counts shown come straight from the server, and praiseNum and collectNum were seeded
        // from the same fields in initCourseView.
        findViewById<TextView>(R.id.tv_praise_number).text = courseDetailRespDTO!!.course.nursePraiseNum.toString()
        findViewById<TextView>(R.id.tv_collect_number).text = courseDetailRespDTO!!.course.nurseCollectNum.toString()

        // 是否点过赞
        isPraise = courseDetailRespDTO!!.course.isHavePraiseFlag
        // The server flags overwrite any local toggle state on every reload, so the icon and the
        // next operateType follow the server.
        if (isPraise) {
            findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ed)
        } else {
            findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ing)
        }

        // 是否收藏
        isCollect = courseDetailRespDTO!!.course.isHaveCollectFlag
        if (isCollect) {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ed)
        } else {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ing)
        }

        findViewById<TextView>(R.id.tv_train_price).visibility = View.GONE
        findViewById<TextView>(R.id.tv_original_price).visibility = View.GONE
        findViewById<TextView>(R.id.tv_dollar_sign).visibility = View.GONE
    }

    /**
     * For logged-in users, opens the payment dialog with the discount while the promotion block is
     * visible and the price otherwise, both undivided, and sets isFirstRelease only in the
     * discounted case.
     */
    private fun createPayDialog() {
        if (CommonCacheUtil.getLoginState()) {
            val api: Long
            val isFirstRelease: Boolean
            if (findViewById<RelativeLayout>(R.id.rl_promotion_area).visibility == View.VISIBLE) {
                api = courseDetailRespDTO!!.course.discount.toLong()
                isFirstRelease = true
            } else {
                api = courseDetailRespDTO!!.course.price.toLong()
                isFirstRelease = false
            }
            val payDialog = PayFragment.newInstanceForOrder(api, courseDetailRespDTO!!.course.productId,
                    isFirstRelease, 2, 0)
            payDialog.show(fragmentManager, "PAY_FRAGMENT")
        } else {
            showToast(R.string.no_login_remind)
        }
    }

    /**
     * Asks the server whether this user has already evaluated the course before opening the popup;
     * a data value of "true" in any letter case counts as already evaluated.
     */
    private fun evaluate() {
        if (!CommonCacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind)
        } else {
            showLoading2("")
            // The path segments are the course id followed by the user id.
            val url = TrainApiUrls.GET_COURSE_EVALUATE_OR_NOT + "/" + courseId + "/" + CommonCacheUtil.getUserId()
            HttpUtil.sendGetRequest(this, url, 1000, false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: com.lidroid.xutils.exception.HttpException?, msg: String?) {
                    dismissProgressDialog()
                    showToast("数据获取失败，暂时无法评价")
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        if (result.data.equals("true", true)) {
                            showToast("您已评价过该课程")
                        } else {
                            popupEvaluate()
                        }
                    } else {
                        showToast(result.errMsg)
                    }
                }
            })
        }
    }

    /**
     * For logged-in users, opens the question form for this course with type 1.
     */
    private fun ask() {
        if (!CommonCacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind)
        } else {
            val bundle = Bundle()
            bundle.putString("id", courseDetailRespDTO!!.course.id.toString())
            bundle.putString("name", courseDetailRespDTO!!.course.name)
            bundle.putInt("type", 1)
            TransitionUtil.startActivity(this, ReleaseProblemActivity::class.java, bundle)
        }
    }

    /**
     * Opens the label popup for evaluating; while the label list is empty, for example because the
     * label request has not finished or has failed, it only shows an error toast.
     */
    private fun popupEvaluate() {
        if (BaseUtil.isEmpty(labels)) {
            showToast("数据获取出错")
            return
        }

        // 按选中状态刷新标签样式
        fun notifyLabelsStatusChanged(fblTags: FlexboxLayout) {
            // Restyles tags by index, which relies on the popup's tag views having been added in
            // the same order as labels.
            labels.forEachIndexed { index, vo ->
                val child = fblTags.getChildAt(index).findViewById<TextView>(R.id.tv_evaluate_content)
                if (vo.isSelected) {
                    child.setTextColor(ActivityCompat.getColor(this, R.color.orange_text))
                    child.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_ed)
                } else {
                    child.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
                    child.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_un)
                }
            }
        }

        // The popup and its tags are built once per label list; a new list from
        // getEvaluateLabelData drops the popup so it is rebuilt here. Selection state lives on the
        // label objects, so choices made earlier remain selected when the popup is opened again.
        if (popupEvaluate == null) {
            val popupView = layoutInflater.inflate(R.layout.train_popup_course_tag_evaluate, null)
            val fblEvaluateTags = popupView.findViewById<FlexboxLayout>(R.id.fbl_evaluate_tags)
            // The popup closes after submit even with nothing selected, in which case
            // submitEvaluate only shows a toast.
            popupView.findViewById<TextView>(R.id.tv_submit_tags).setOnClickListener {
                submitEvaluate()
                popupEvaluate!!.dismiss()
            }
            popupView.findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener {
                popupEvaluate!!.dismiss()
            }
            for (vo in labels) {
                val itemView = layoutInflater.inflate(R.layout.train_item_evaluate_tag, null)
                itemView.findViewById<TextView>(R.id.tv_evaluate_content).let {
                    it.text = vo.name
                    it.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
                    it.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_un)
                    it.setOnClickListener {
                        // Tapping a tag flips that label's flag and then restyles every tag from
                        // the flags.
                        vo.isSelected = !vo.isSelected
                        notifyLabelsStatusChanged(fblEvaluateTags)
                    }
                }
                fblEvaluateTags.addView(itemView)
            }
            // The popup is full screen and focusable, with a transparent background drawable so
            // that touches outside it can dismiss it.
            popupEvaluate = PopupWindowNougat(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupEvaluate!!.isFocusable = true
            popupEvaluate!!.isOutsideTouchable = true
            popupEvaluate!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupEvaluate!!.animationStyle = R.style.popupWindowAnimationFadeInOut
        }
        // Anchored below the base activity's title view.
        popupEvaluate!!.showAsDropDown(titleTV)
    }

    /**
     * Joins the selected labels' ids, codes and names into three comma-separated strings in label
     * order. Example: selected labels with ids 3 and 7 give commentIds "3,7", with commentKeys and
     * commentValues built in the same order.
     */
    private fun submitEvaluate() {
        var commentIds = ""
        var commentKeys = ""
        var commentValues = ""
        labels.forEach {
            if (it.isSelected) {
                // commentIds stays empty until the first selected label, which therefore starts
                // all three strings without a comma; each later label is prefixed with one.
                if (commentIds.isEmpty()) {
                    commentIds += it.id
                    commentKeys = it.code
                    commentValues = it.name
                } else {
                    commentIds += ",${it.id}"
                    commentKeys += ",${it.code}"
                    commentValues += ",${it.name}"
                }
            }
        }
        // Without a selection no request is sent.
        if (commentIds.isEmpty()) {
            showToast("您尚未选中任何标签")
            return
        }
        showLoading2("")
        val params = HashMap<String, String>()
        params["userId"] = CommonCacheUtil.getUserId()
        // The user name and the hospital name come from the cached user info.
        params["userName"] = CommonCacheUtil.getUserInfo().name
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["hospitalName"] = CommonCacheUtil.getUserInfo().hospital.name
        params["courseId"] = courseId.toString()
        params["courseName"] = courseDetailRespDTO?.course!!.name
        params["commentIds"] = commentIds
        params["commentKeys"] = commentKeys
        params["commentValues"] = commentValues

        HttpUtil.sendPostRequest(this, TrainApiUrls.SUBMIT_COURSE_EVALUATE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: com.lidroid.xutils.exception.HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Reloads from the server so the bottom bar and the tag summary reflect the
                    // new evaluation.
                    getData()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Set in initShareBoard on each successful load; the share runnable reads it, and initClicks
     * wires the share icon only after initShareBoard, so sharing cannot start before it exists.
     */
    private lateinit var config: ShareBoardConfig

    /**
     * Configures a bottom share board with circular items and no title, cancel button or
     * indicator.
     */
    private fun initShareBoard() {
        config = ShareBoardConfig()
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
        config.setTitleVisibility(false)
        config.setCancelButtonVisibility(false)//是否显示取消
        config.setIndicatorVisibility(false)//是否显示指示器
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
    }

    /**
     * Clears firstInit the first time the window gains focus, which enables the reloads in
     * onResume from then on.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && firstInit) {
            if (courseDetailRespDTO != null && courseDetailRespDTO!!.course.resource.size > 0
                    && trainCourseFileAdapter != null && mVideoView == null) {
            }
            firstInit = false
        }
    }

    /**
     * In landscape, adds the fullscreen and no-limits flags so the video covers the status bar; in
     * portrait, removes both. This pairs with the orientation that switchFullScreen requests.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 跳转到横屏
            val lp = window.attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            this.window.attributes = lp
            this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val attr = window.attributes
            attr.flags = attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            this.window.attributes = attr
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Does nothing in portrait; in landscape it goes through switchFullScreen, which also restores
     * the 200 dp player height.
     */
    private fun toPortrait() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchFullScreen()
        }
    }

    /**
     * Base player hook: prompts the user to buy, shows the buy overlay on the player and returns
     * to portrait.
     */
    override fun limitAlert() {
        showToast("购买课程可以观看完整视频哦~")
        findViewById<RelativeLayout>(R.id.rl_buy_on_screen).visibility = View.VISIBLE
        toPortrait()
    }

    /**
     * Opens the Q&A list; the ask button there is offered only for privately bought or free
     * courses, so VIP access alone does not enable it, unlike in initBottomInfo.
     */
    private fun toQaList() {
        val bundle = Bundle()
        bundle.putString("id", courseId.toString())
        bundle.putString("name", courseDetailRespDTO!!.course.name)
        bundle.putInt("type", 1)
        if (courseDetailRespDTO!!.course.isPrivateBuy || courseDetailRespDTO!!.course.isFreeCourse) {
            // 内购或者免费课程显示提问按钮
            bundle.putBoolean("showAskBtn", true)
        } else {
            bundle.putBoolean("showAskBtn", false)
        }
        TransitionUtil.startActivity(this, QuestionsAndAnswersListActivity::class.java, bundle)
    }

    /**
     * Single dispatcher for every listener registered in initClicks.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_play_video -> {
                playIconPlay()
            }

            // The buy button on the player reuses the bottom buy button's handler,
            // createPayDialog.
            R.id.tv_buy_on_screen -> {
                findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).performClick()
            }
            R.id.tv_play_not_wifi -> {
                playVideoNotWifi()
            }

            R.id.tv_get_vip_link -> {
                // Opens the VIP page through its router path.
                ARouter.getInstance().build("/me/activity/VipOpenActivity").navigation(this)
            }

            R.id.ll_qa_hint -> {
                toQaList()
            }

            R.id.ll_praise -> {
                praiseOrNot()
            }

            R.id.ll_collect -> {
                collectOrNot()
            }

            R.id.ll_evaluate -> {
                evaluate()
            }

            R.id.ll_ask -> {
                ask()
            }

            R.id.iv_share_course -> {
                // Sharing runs as a Runnable posted to the Handler, after the current click has
                // finished.
                mHandler.post(mRunnable)
            }

            R.id.tv_switch_video_full -> {
                switchFullScreen()
            }

            R.id.tv_intro_expend -> {
                expendIntro()
            }

            R.id.ll_buy_train_wrapper -> {
                createPayDialog()
            }
        }
    }

    /**
     * Starts playback by simulating a tap on the first file row, which reaches the adapter's
     * onItemClick; the list needs a laid-out first child.
     */
    private fun playIconPlay() {
        findViewById<ImageView>(R.id.iv_play_video).visibility = View.GONE
        findViewById<NoScrollListView>(R.id.lv_course_file).performItemClick(findViewById<NoScrollListView>(R.id.lv_course_file).getChildAt(0), 0, 0)
    }

    /**
     * Toggles the description between 3 lines and up to 100 lines, reading the current state from
     * whether the button text contains the expand wording.
     */
    private fun expendIntro() {
        if (findViewById<TextView>(R.id.tv_intro_expend).text.contains("展开")) {
            findViewById<TextView>(R.id.tv_intro_expend).text = "收起  "
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null, drawable, null)
            findViewById<TextView>(R.id.tv_course_intro).maxLines = 100
            // When the text fits in three lines there is nothing to expand, so the toggle is
            // removed and does not come back.
            if (findViewById<TextView>(R.id.tv_course_intro).lineCount <= 3) {
                findViewById<TextView>(R.id.tv_intro_expend).visibility = View.GONE
                showToast("没有更多了哦~")
            }
        } else {
            findViewById<TextView>(R.id.tv_intro_expend).text = "全部展开  "
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null, drawable, null)
            findViewById<TextView>(R.id.tv_course_intro).maxLines = 3
        }
    }

    /**
     * Flips the requested orientation and the player height together; it does nothing before a
     * video view exists.
     */
    private fun switchFullScreen() {
        if (mVideoView == null) return
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            //切换为横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val dp200 = CommonUtil.dip2px(this, 200f)
        val params: RelativeLayout.LayoutParams = mVideoView!!.layoutParams as RelativeLayout.LayoutParams
        val params2: RelativeLayout.LayoutParams = findViewById<ImageView>(R.id.v_curtain).layoutParams as RelativeLayout.LayoutParams
        val params3: RelativeLayout.LayoutParams = findViewById<ImageView>(R.id.iv_video_capture).layoutParams as RelativeLayout.LayoutParams
        // The direction is decided by the current player height, not by the orientation. Example:
        // with dp200 at 600 px, a height of 600 gives 600 <= 610, so the three views go to
        // MATCH_PARENT and the bottom bar hides; the height is then MATCH_PARENT (-1), 600 <= 9 is
        // false, and they return to 600 px.
        if (dp200 <= params.height + 10) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            params2.height = RelativeLayout.LayoutParams.MATCH_PARENT
            params3.height = RelativeLayout.LayoutParams.MATCH_PARENT
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            params.height = dp200
            params2.height = dp200
            params3.height = dp200
        }
        // Writing the params back makes the video view, the curtain and the cover relayout at the
        // same height.
        mVideoView!!.layoutParams = params
        findViewById<ImageView>(R.id.v_curtain).layoutParams = params2
        findViewById<ImageView>(R.id.iv_video_capture).layoutParams = params3
    }

    /**
     * Plays the selected file after the user accepts non-Wi-Fi playback, starting at position 0.
     * The index is the last row whose isSelected is true, or 0 when none is, and it indexes
     * course.resource, so the adapter's data must keep the same order.
     */
    private fun playVideoNotWifi() {
        if (trainCourseFileAdapter == null || trainCourseFileAdapter!!.data == null) {
            return
        }
        findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
        var position = 0
        trainCourseFileAdapter!!.data.forEachIndexed { index, resourceInfoRespDTO ->
            if (resourceInfoRespDTO.isSelected) {
                position = index
            }
        }
        if (position >= 0 && courseDetailRespDTO != null && courseDetailRespDTO!!.course.resource.size > position) {
            setUpVideoPlayer(courseDetailRespDTO!!.course.resource[position].url, 0)
        }
    }

    /**
     * Hides the cover image once the base player has set up.
     */
    override fun onSetUp() {
        super.onSetUp()
        findViewById<ImageView>(R.id.iv_video_capture).visibility = View.GONE
    }

    /**
     * 点赞或取消点赞
     */
    private fun praiseOrNot() {
        // Logged-out users get a reminder; otherwise operateType follows the current flag, with 2
        // to undo and 1 to praise.
        if (CommonCacheUtil.getLoginState()) {
            if (isPraise) {
                praise(2)
            } else {
                praise(1)
            }
        } else {
            showToast(R.string.no_login_remind)
        }
    }

    /**
     * 收藏或取消收藏
     */
    private fun collectOrNot() {
        // Logged-out users get a reminder; otherwise operateType follows the current flag, with 2
        // to undo and 1 to collect.
        if (CommonCacheUtil.getLoginState()) {
            if (isCollect) {
                collect(2)
            } else {
                collect(1)
            }
        } else {
            showToast(R.string.no_login_remind)
        }
    }

    /**
     * 1为点赞，2为取消点赞
     */
    private fun praise(operateType: Int) {
        // Toggles praise on the server; the local flag, count and icon change only after a
        // successful response.
        val params = HashMap<String, String>()
        params["classVersionId"] = ""
        params["classId"] = courseId.toString()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["userIp"] = CommonUtil.getPhoneIp()
        params["classType"] = classType.toString()
        params["operateType"] = operateType.toString()
        HttpUtil.sendPostRequest(this, TrainApiUrls.PRAISE_OR_CANCEL_COURSE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: com.lidroid.xutils.exception.HttpException, msg: String) {
                showToast("请求失败")
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    if (operateType == 1) {
                        showToast("点赞成功")
                        isPraise = true
                        praiseNum++
                        findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ed)
                    } else if (operateType == 2) {
                        showToast("已取消点赞")
                        isPraise = false
                        praiseNum--
                        findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ing)
                    }
                    // Shows the adjusted count, so undoing a praise at 5 shows 4.
                    findViewById<TextView>(R.id.tv_praise_number).text = Html.fromHtml("" + praiseNum)
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 1为收藏，2为取消收藏
     */
    private fun collect(operateType: Int) {
        // Toggles collect on the server; the local flag, count and icon change only after a
        // successful response.
        val params = HashMap<String, String>()
        params["classVersionId"] = ""
        params["classId"] = courseId.toString()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["userIp"] = CommonUtil.getPhoneIp()
        params["classType"] = classType.toString()
        params["operateType"] = operateType.toString()
        HttpUtil.sendPostRequest(this, TrainApiUrls.COLLECT_OR_CANCEL_COURSE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: com.lidroid.xutils.exception.HttpException, msg: String) {
                showToast("请求失败")
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    if (operateType == 1) {
                        showToast("收藏成功")
                        isCollect = true
                        collectNum++
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ed)
                    } else if (operateType == 2) {
                        showToast("已取消收藏")
                        isCollect = false
                        collectNum--
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ing)
                    }
                    findViewById<TextView>(R.id.tv_collect_number).text = Html.fromHtml("" + collectNum)
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Created on the thread that builds the activity, so the share runnable posted to it runs
     * there.
     */
    private val mHandler = Handler()
    /**
     * Builds the shared web page from the course image, share URL, name and description, each
     * replaced by a default when missing: the image and the URL count as missing unless they start
     * with http in any letter case, and the name and description count as missing when blank after
     * trimming.
     */
    private val mRunnable = Runnable {
        if (courseDetailRespDTO == null) {
            return@Runnable
        }
        var imgUrl = "http://image.nursing-app.example/share-logo.png"
        if (!BaseUtil.isEmpty(courseDetailRespDTO!!.course.imgUrl) && courseDetailRespDTO!!.course.imgUrl.lowercase().startsWith("http")) {
            imgUrl = courseDetailRespDTO!!.course.imgUrl
        }
        var shareUrl = "http://www.nursing-app.example"
        if (!BaseUtil.isEmpty(courseDetailRespDTO!!.course.shareUrl) && courseDetailRespDTO!!.course.shareUrl.lowercase().startsWith("http")) {
            shareUrl = courseDetailRespDTO!!.course.shareUrl
        }
        var title = resources.getString(R.string.course_share_317)
        if (!BaseUtil.isEmptyTrim(courseDetailRespDTO!!.course.name)) {
            title = courseDetailRespDTO!!.course.name
        }
        var description = resources.getString(R.string.course_share_317)
        if (!BaseUtil.isEmptyTrim(courseDetailRespDTO!!.course.description)) {
            description = courseDetailRespDTO!!.course.description
        }

        val web = UMWeb(shareUrl)
        web.setThumb(UMImage(this, imgUrl))
        web.setTitle(title)
        web.description = description
        // Offers only the two WEIXIN targets, on the board set up in initShareBoard.
        ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .open(config)
    }

    /**
     * Only errors give feedback; the start, result and cancel callbacks do nothing.
     */
    private val umShareListener = object : UMShareListener {
        //分享开始的回调
        override fun onStart(share_media: SHARE_MEDIA) {}

        override fun onResult(platform: SHARE_MEDIA) {

        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            // An error on either WEIXIN target asks the user to install that client; for any other
            // platform its name is put into the message.
            if (platform.toString().lowercase().contains("weixin")) {
                showToast("请安装微信客户端")
            } else {
                showToast("请安装${platform}客户端")
            }
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {}
    }

    /**
     * Public entry that sets the course's deviceStatus to 0 and passes the course back to the file
     * adapter; it does nothing before the course has loaded.
     */
    fun validatePass() {
        if (courseDetailRespDTO == null) {
            return
        }
        courseDetailRespDTO!!.course.deviceStatus = 0
        trainCourseFileAdapter?.resetData(courseDetailRespDTO!!.course)

    }

    /**
     * Public accessors for the Wi-Fi alert and the buy overlay on the player.
     */
    val rlWifiAlert: RelativeLayout get() = findViewById(R.id.rl_wifi_alert)

    val rlBuyOnScreen: RelativeLayout get() = findViewById(R.id.rl_buy_on_screen)


    /**
     * Reloads the page only when both the request code and the result code equal 888.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 888 && resultCode == 888) {
            getData()
        }
    }

    /**
     * Stops the countdown so it no longer ticks against this page's views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (promotionTimer != null) {
            promotionTimer!!.stop()
        }
    }
}
