/*
 * Shows an administrator's view of one training course: it loads the course detail and a paged
 * list of student study records from two GET endpoints, then fills one of two layouts chosen by
 * the offline/online type. setUpUI reads the type and ids from the launch bundle, inflates the
 * matching layout, then starts both requests one after the other without waiting. The detail
 * callback fills the header through initOffline or initOnline, and the student callback either
 * replaces or extends the list adapter. queryType and pageNum are shared state: the three tab rows
 * reset them before reloading, and the load-more button increments pageNum. View ids end in _off
 * or _on, so every branch picks its ids by type.
 */
package com.evnotra.train.admin

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppManagerCourseDetailRefactorRespDTO
import com.evnotra.interact.vo.train.AppStudentStudyRespDTO
import com.evnotra.interact.vo.train.LecturerRespDTO
import com.evnotra.nurse.ui.view.NoScrollListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.TrainCourseForAdminAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

/**
 * The activity is its own click listener so one onClick serves views from both layouts; listeners
 * are attached only in initOnline/initOffline, so the tabs, load-more and intro toggle stay inert
 * until the detail request succeeds.
 */
class TrainCourseForAdminActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View
    /**
     * Chooses the layout and which id set is used (_off for 1, _on for 2); read from the "type"
     * extra, defaulting to 1, and matches TRAIN_TYPE_OFFLINE/TRAIN_TYPE_ONLINE.
     */
    private var type: Int = 1 // 1 线下  2 线上
    /**
     * Null until the detail request succeeds; initOnline and initOffline dereference it with !!,
     * so they are called only from that success callback.
     */
    private var adminVO: AppManagerCourseDetailRefactorRespDTO? = null //课程详情管理员端
    /**
     * Sent as releaseId to both endpoints; 0 when the "id" extra is absent.
     */
    private var courseId: Long = 0  // 课程id
    /**
     * Sent only to the detail endpoint, as trainPlanId; read from the "releationId" extra.
     */
    private var relationId: Long = 0//计划id
    /**
     * Selected tab, 1 to 3; sent to the study endpoint and decides which of the three arrow hints
     * is visible.
     */
    private var queryType = 1  //查询学员培训数据类型 1、2、3
    /**
     * One-based page index: page 1 replaces the list adapter, higher pages append to it.
     */
    private var pageNum = 1
    /**
     * Both sent to the server and used to detect the last page: a reply with fewer rows than this
     * hides load-more.
     */
    private var pageSize = 100

    override fun setUpUI(savedInstanceState: Bundle?) {
        type = bundle.getInt("type", 1)
        courseId = bundle.getLong("id", 0)
        relationId = bundle.getLong("releationId", 0)

        // type must be 1 or 2 here; no other value inflates a layout, and rootView is lateinit, so
        // setContentView would throw on it.
        when {
            type == TRAIN_TYPE_OFFLINE -> rootView = layoutInflater.inflate(R.layout.train_activity_train_detail_offline_for_admin, null)
            type == TRAIN_TYPE_ONLINE -> rootView = layoutInflater.inflate(R.layout.train_activity_train_detail_online_for_admin, null)
        }
        setContentView(rootView)
        setTitle("培训详情")
        // getStudents looks up the arrow views immediately, so it has to run after setContentView;
        // the two requests are not chained, and either callback may arrive first.
        getData()
        getStudents()
    }

    /**获取课程详情*/
    private fun getData() {
        showLoading2("")
        // Ids become strings by concatenation, e.g. courseId 42 is sent as "42".
        val params = hashMapOf("releaseId" to "" + courseId, "trainPlanId" to "" + relationId)
        HttpUtil.sendGetRequest(this, TrainApiUrls.ADMIN_COURSE_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Parsed into the DTO before the type branch, so adminVO is set whenever
                    // initOffline or initOnline runs.
                    adminVO = result.toObject(AppManagerCourseDetailRefactorRespDTO().javaClass)
                    when (type) {
                        TRAIN_TYPE_OFFLINE -> initOffline() //线下
                        TRAIN_TYPE_ONLINE -> initOnline()
                    }
                } else {
                    showToast(result.errMsg)
                }
            }

            // A transport failure only dismisses the dialog: adminVO stays null, and the header
            // and click listeners are never set up.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
        })
    }

    /**获取学员的学习情况*/
    private fun getStudents() {
        // Exactly one arrow hint becomes visible for the current queryType, using the _off ids
        // when type is 1 and the _on ids when type is 2; a queryType outside 1 to 3 changes none
        // of them.
        if (queryType == 1) {
            when (type) {
                1 -> {
                    this.findViewById<ImageView>(R.id.iv_hint_arrow1_off).visibility = View.VISIBLE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow2_off).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow3_off).visibility = View.GONE
                }
                2 -> {
                    this.findViewById<ImageView>(R.id.iv_hint_arrow1_on).visibility = View.VISIBLE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow2_on).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow3_on).visibility = View.GONE
                }
            }
        } else if (queryType == 2) {
            when (type) {
                1 -> {
                    this.findViewById<ImageView>(R.id.iv_hint_arrow1_off).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow2_off).visibility = View.VISIBLE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow3_off).visibility = View.GONE
                }
                2 -> {
                    this.findViewById<ImageView>(R.id.iv_hint_arrow1_on).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow2_on).visibility = View.VISIBLE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow3_on).visibility = View.GONE
                }
            }

        } else if (queryType == 3) {
            when (type) {
                1 -> {
                    this.findViewById<ImageView>(R.id.iv_hint_arrow1_off).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow2_off).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow3_off).visibility = View.VISIBLE
                }
                2 -> {
                    this.findViewById<ImageView>(R.id.iv_hint_arrow1_on).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow2_on).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.iv_hint_arrow3_on).visibility = View.VISIBLE
                }
            }
        }
        showLoading2("")
        val params = hashMapOf("releaseId" to "" + courseId,
                "queryType" to "" + queryType, "pageNum" to "" + pageNum, "pageSize" to "" + pageSize)
        HttpUtil.sendGetRequest(this, TrainApiUrls.ADMIN_COURSE_STUDENTS_STUDY, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Rows are read from the "result" field of the response.
                    val data: ArrayList<AppStudentStudyRespDTO> = result.toArray(AppStudentStudyRespDTO::class.java, "result")
                    // Example: 100 rows keep load-more visible, 37 rows hide it. If the final page
                    // holds exactly 100 rows the button stays, and the next tap returns 0 rows,
                    // which hides it and appends nothing.
                    if (data.size < pageSize) {
                        when(type){
                            1->findViewById<TextView>(R.id.tv_load_more_off).visibility = View.GONE
                            2->findViewById<TextView>(R.id.tv_load_more_on).visibility = View.GONE
                        }
                    }
                    // A fresh adapter on page 1 discards the rows of the previously selected tab,
                    // so switching tabs never mixes lists.
                    if (pageNum == 1) {
                        when (type) {
                            1 -> findViewById<NoScrollListView>(R.id.lv_scores_off).adapter = TrainCourseForAdminAdapter(this@TrainCourseForAdminActivity, data)
                            2 -> findViewById<NoScrollListView>(R.id.lv_scores_on).adapter = TrainCourseForAdminAdapter(this@TrainCourseForAdminActivity, data)
                        }

                    } else {
                        // Empty later pages append nothing; the as? cast yields null when the
                        // adapter is not a TrainCourseForAdminAdapter, and then addData is
                        // skipped.
                        if (!BaseUtil.isEmpty(data)) {

                            when (type) {
                                1 -> (findViewById<NoScrollListView>(R.id.lv_scores_off).adapter as? TrainCourseForAdminAdapter)?.addData(data)//线下
                                2 -> (findViewById<NoScrollListView>(R.id.lv_scores_on).adapter as? TrainCourseForAdminAdapter)?.addData(data)//线上
                            }
                        }
                    }
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                // Rolls the counter back so the next load-more asks for the same page again, e.g.
                // a failed page 3 returns pageNum to 2 and the next tap requests 3; page 1 is
                // never decremented.
                if (pageNum > 1) pageNum--
            }
        })
    }

    /**
     * Fills the _on layout header from adminVO and attaches the listeners for the intro toggle,
     * the three tab rows and load-more; it has no address field, unlike initOffline.
     */
    private fun initOnline() {
        val vo = adminVO!!
        this.findViewById<TextView>(R.id.tv_train_name_on).text = vo.courseName
        var items: String = ""
        // Each lecturer adds name, post and ". ", e.g. two lecturers give "Name1Post1. Name2Post2.
        // ".
        for (dto: LecturerRespDTO in vo.lecturerRespDTOList) {
            items += "${dto.name}${dto.post}. "
        }
        this.findViewById<TextView>(R.id.tv_train_teacher_on).text = "${items}"
        // timeControll 0 shows "长期有效" with no dates; any other value shows start~end, both
        // formatted with TIMES_YMDHM.
        if (vo.timeControll == 0)
            this.findViewById<TextView>(R.id.tv_train_time_on).text = "长期有效"
        else
            this.findViewById<TextView>(R.id.tv_train_time_on).text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, (vo.getPlanStartTime()))}~${DateUtil.formatDate(DateUtil.TIMES_YMDHM, (vo.getPlanEndTime()))}"
        this.findViewById<TextView>(R.id.tv_train_credit_on).text = "${vo.gainCredit}分"
        this.findViewById<TextView>(R.id.tv_course_intro_on).text = vo.introduction
        this.findViewById<TextView>(R.id.tv_number1_on).text = "" + vo.planJoinNum
        this.findViewById<TextView>(R.id.tv_number2_on).text = "" + vo.finishNum
        // Remaining learners are derived, e.g. planJoinNum 30 and finishNum 12 show 18.
        this.findViewById<TextView>(R.id.tv_number3_on).text = "" + (vo.planJoinNum - vo.finishNum)
        // 0 shows "无" and 1 shows the deadline followed by "截止"; any other value leaves the
        // layout's text unchanged, and the same holds for the sign-in and sign-out blocks below.
        when (vo.needSignUp) {
            0 -> this.findViewById<TextView>(R.id.tv_sign_up_time_on).text = "无"
            1 -> this.findViewById<TextView>(R.id.tv_sign_up_time_on).text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignUpEndTime()) + "截止"
        }
        when (vo.needSign) {
            0 -> this.findViewById<TextView>(R.id.tv_sign_in_time_on).text = "无"
            1 -> this.findViewById<TextView>(R.id.tv_sign_in_time_on).text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignStartTime())}至${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignEndTime())}"
        }
        when (vo.needSignOut) {
            0 -> this.findViewById<TextView>(R.id.tv_sign_out_time_on).text = "无"
            1 -> this.findViewById<TextView>(R.id.tv_sign_out_time_on).text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignOutStartTime())}至${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignOutEndTime())}"
        }
        this.findViewById<TextView>(R.id.tv_intro_expend_on).setOnClickListener(this)

        this.findViewById<RelativeLayout>(R.id.rl_on1).setOnClickListener(this)

        this.findViewById<RelativeLayout>(R.id.rl_on2).setOnClickListener(this)

        this.findViewById<RelativeLayout>(R.id.rl_on3).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_load_more_on).setOnClickListener(this)
    }

    /**
     * Same filling as initOnline on the _off ids, plus the training place in tv_train_address_off;
     * the intro toggle listener is attached first here.
     */
    private fun initOffline() {
        this.findViewById<TextView>(R.id.tv_intro_expend_off).setOnClickListener(this)
        val vo = adminVO!!
        this.findViewById<TextView>(R.id.tv_train_name_off).text = vo.courseName
        var items: String = ""
        for (dto: LecturerRespDTO in vo.lecturerRespDTOList) {
            items += "${dto.name}${dto.post}. "
        }
        this.findViewById<TextView>(R.id.tv_train_teacher_off).text = "${items}"
        if (vo.timeControll == 0)
            this.findViewById<TextView>(R.id.tv_train_time_off).text = "长期有效"
        else
            this.findViewById<TextView>(R.id.tv_train_time_off).text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, (vo.getPlanStartTime()))}~${DateUtil.formatDate(DateUtil.TIMES_YMDHM, (vo.getPlanEndTime()))}"
        this.findViewById<TextView>(R.id.tv_train_address_off).text = vo.trainPlace
        this.findViewById<TextView>(R.id.tv_train_credit_off).text = "${vo.gainCredit}分"
        this.findViewById<TextView>(R.id.tv_course_intro_off).text = vo.introduction
        this.findViewById<TextView>(R.id.tv_number1_off).text = "" + vo.planJoinNum
        this.findViewById<TextView>(R.id.tv_number2_off).text = "" + vo.finishNum
        this.findViewById<TextView>(R.id.tv_number3_off).text = "" + (vo.planJoinNum - vo.finishNum)
        when (vo.needSignUp) {
            0 -> this.findViewById<TextView>(R.id.tv_sign_up_time_off).text = "无"
            1 -> this.findViewById<TextView>(R.id.tv_sign_up_time_off).text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignUpEndTime()) + "截止"
        }
        when (vo.needSign) {
            0 -> this.findViewById<TextView>(R.id.tv_sign_in_time_off).text = "无"
            1 -> this.findViewById<TextView>(R.id.tv_sign_in_time_off).text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignStartTime())}至${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignEndTime())}"
        }
        when (vo.needSignOut) {
            0 -> this.findViewById<TextView>(R.id.tv_sign_out_time_off).text = "无"
            1 -> this.findViewById<TextView>(R.id.tv_sign_out_time_off).text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignOutStartTime())}至${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignOutEndTime())}"
        }
        this.findViewById<RelativeLayout>(R.id.rl_off1).setOnClickListener(this)

        this.findViewById<RelativeLayout>(R.id.rl_off2).setOnClickListener(this)

        this.findViewById<RelativeLayout>(R.id.rl_off3).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_load_more_off).setOnClickListener(this)
    }

    /**
     * Handles the intro toggles, tab rows and load-more of both layouts; only the ids of the
     * inflated layout ever receive clicks.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_intro_expend_off -> {
                //简介展开操作
                if (findViewById<TextView>(R.id.tv_intro_expend_off).text.contains("展开")) {
                    findViewById<TextView>(R.id.tv_intro_expend_off).text = "收起  "
                    val drawable1 = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
                    // setCompoundDrawables draws a drawable at its own bounds, so they are set to
                    // the intrinsic minimum size first; without them the arrow would not appear.
                    drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                    findViewById<TextView>(R.id.tv_intro_expend_off).setCompoundDrawables(null, null, drawable1, null)
                    findViewById<TextView>(R.id.tv_course_intro_off).maxLines = 100
                    // When the intro fits in two lines there is nothing to expand, so the toggle
                    // is hidden for good and a toast is shown.
                    if (findViewById<TextView>(R.id.tv_course_intro_off).lineCount <= 2) {
                        findViewById<TextView>(R.id.tv_intro_expend_off).visibility = View.GONE
                        showToast("没有更多了哦~")
                    }
                } else {
                    findViewById<TextView>(R.id.tv_intro_expend_off).text = "全部展开  "
                    val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_intro_expend_off).setCompoundDrawables(null, null, drawable, null)
                    findViewById<TextView>(R.id.tv_course_intro_off).maxLines = 2
                }
            }
            R.id.tv_intro_expend_on -> {
                //简介展开操作
                if (findViewById<TextView>(R.id.tv_intro_expend_on).text.contains("展开")) {
                    findViewById<TextView>(R.id.tv_intro_expend_on).text = "收起  "
                    val drawable1 = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
                    drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                    findViewById<TextView>(R.id.tv_intro_expend_on).setCompoundDrawables(null, null, drawable1, null)
                    findViewById<TextView>(R.id.tv_course_intro_on).maxLines = 100
                    if (findViewById<TextView>(R.id.tv_course_intro_on).lineCount <= 2) {
                        findViewById<TextView>(R.id.tv_intro_expend_on).visibility = View.GONE
                        showToast("没有更多了哦~")
                    }
                } else {
                    findViewById<TextView>(R.id.tv_intro_expend_on).text = "全部展开  "
                    val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_intro_expend_on).setCompoundDrawables(null, null, drawable, null)
                    findViewById<TextView>(R.id.tv_course_intro_on).maxLines = 2
                }
            }
            // A tab switch resets to page 1 and shows load-more again, since a short previous page
            // may have hidden it; the page-1 branch in getStudents then replaces the adapter.
            R.id.rl_on1, R.id.rl_off1 -> {
                queryType = 1
                pageNum = 1
                when (type) {
                    1 -> findViewById<TextView>(R.id.tv_load_more_off).visibility = View.VISIBLE
                    2 -> findViewById<TextView>(R.id.tv_load_more_on).visibility = View.VISIBLE
                }
                getStudents()
            }
            R.id.rl_on2, R.id.rl_off2 -> {
                queryType = 2
                pageNum = 1
                when (type) {
                    1 -> findViewById<TextView>(R.id.tv_load_more_off).visibility = View.VISIBLE
                    2 -> findViewById<TextView>(R.id.tv_load_more_on).visibility = View.VISIBLE
                }
                getStudents()
            }
            R.id.rl_on3, R.id.rl_off3 -> {
                queryType = 3
                pageNum = 1
                when (type) {
                    1 -> findViewById<TextView>(R.id.tv_load_more_off).visibility = View.VISIBLE
                    2 -> findViewById<TextView>(R.id.tv_load_more_on).visibility = View.VISIBLE
                }
                getStudents()
            }
            // Increments before the request; onFailed undoes it if the request fails.
            R.id.tv_load_more_on,R.id.tv_load_more_off->{//加载更多
                pageNum++
                getStudents()
            }
        }
    }

    /**
     * Compared with type in setUpUI and getData, while getStudents and onClick use the literals 1
     * and 2, so these values must stay 1 and 2.
     */
    companion object {
        val TRAIN_TYPE_OFFLINE = 1
        val TRAIN_TYPE_ONLINE = 2
    }
}
