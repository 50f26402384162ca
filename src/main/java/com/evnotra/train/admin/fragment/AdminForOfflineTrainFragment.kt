/*
 * Shows an administrator's view of one offline training course and lets them page through its
 * students or enter, save and submit grades. newInstance packs a release id and an exam room into
 * the arguments, and onCreate reads them back. initData then calls getData, which loads the course
 * detail, fills the header in initOffline and picks one of two student loaders based on
 * trainBusiness. getStudents pages a credit list into TrainCourseForAdminAdapter. getStudents2
 * loads a whole grade sheet that setView mirrors into sumbitList, which saveGradeData and
 * sumbitGradeData later post. queryType, pageNum and studentType are shared state; tab and
 * load-more clicks change them before calling a loader again.
 */
package com.evnotra.train.admin.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.LayoutInflater
import android.view.View
import com.alibaba.fastjson.JSON
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppManagerCourseDetailRefactorRespDTO
import com.evnotra.interact.vo.train.AppStudentStudyRespDTO
import com.evnotra.interact.vo.train.OptExamRoomVO
import com.evnotra.interact.vo.train.TrainPlanResultDetailPostDTO
import com.evnotra.interact.vo.train.TrainPlanResultRespDTO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.TrainCourseForAdminAdapter
import com.evnotra.train.standard.adapter.TrainGradeAssessmentAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_train_detail_offline_for_admin.*
import java.util.Date

/**
 * The fragment is its own click listener. Its views are reached through the synthetic layout
 * accessors, so they can only be touched once the layout from initView is attached.
 */
class AdminForOfflineTrainFragment : BaseFragment(), View.OnClickListener { //线下培训
    /**
     * Set in onAttach from the host context. Every network call and dialog goes through it, and
     * most uses are null-safe.
     */
    private var activity: BaseActivity? = null
    /**
     * Sent as releaseId on every request; it stays 0 when the arguments carry no "id".
     */
    private var releaseId: Long = 0
    /**
     * Filled by a successful getData; initOffline dereferences it with !!, so it must not run
     * before that.
     */
    private var adminVO: AppManagerCourseDetailRefactorRespDTO? = null
    /**
     * The 1-based page for getStudents only. A tab click resets it to 1, load more increments it,
     * and a failed getStudents request steps it back.
     */
    private var pageNum = 1
    /**
     * A page holding fewer than this many rows is taken as the last one, and the load-more view is
     * hidden.
     */
    private var pageSize = 100
    private var adapter: TrainGradeAssessmentAdapter? = null
    /**
     * The last grade sheet from getStudents2. Save and submit read it to fill scores that are
     * empty in sumbitList.
     */
    private var trainPlanResultRespDTO: TrainPlanResultRespDTO? = null
    /**
     * Holds one post DTO per row of trainPlanResultDetailRespDTOList, in the same order, so index
     * i in both lists means the same student. It is also passed to TrainGradeAssessmentAdapter.
     */
    private val sumbitList = ArrayList<TrainPlanResultDetailPostDTO>()
    private var alertDialog: AlertDialog? = null
    /**
     * The selected tab, 1 to 3, set by rl_off1..rl_off3. Both loaders send it and use it to pick
     * which hint arrow is visible.
     */
    private var queryType = 1
    /**
     * Starts as 1. getData sets it from trainBusiness, and getStudents2 falls back to 1 when the
     * sheet has needScore other than 1.
     */
    private var studentType = 1//学生成绩录入方式，1代表按学分填写；2代表按成绩填写
    /**
     * The empty default is replaced by the "vo" argument; its id is sent as roomId.
     */
    private var roomVO = OptExamRoomVO()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast requires the host context to be a BaseActivity; any other host throws
        // ClassCastException here.
        activity = context as BaseActivity?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Defaults to 0 when "id" is absent.
            releaseId = bundle.getLong("id", 0)
            // A missing "vo" entry makes getSerializable return null, and the cast to the non-null
            // type then throws. newInstance always puts the entry.
            roomVO = bundle.getSerializable("vo") as OptExamRoomVO
        }
    }

    /**
     * Inflated with no parent; the base class gets the returned root view.
     */
    override fun initView(inflater: LayoutInflater) = inflater.inflate(
        R.layout.train_activity_train_detail_offline_for_admin, null
    )

    /**
     * The only entry point for loading; everything else is triggered by the getData callback or by
     * clicks.
     */
    override fun initData(savedInstanceState: Bundle?) {
        getData()
    }

    private fun getData() {
        // The loading dialog is dismissed in both callbacks, on failure and on success.
        activity?.showLoading2("")
        val params = HashMap<String, String>()
        params["releaseId"] = releaseId.toString()
        params["roomId"] = roomVO.id.toString()
        HttpUtil.sendGetRequest(
            activity,
            TrainApiUrls.ADMIN_COURSE_DETAIL,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity?.dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    if (result.isSuccess) {
                        adminVO = result.toObject(AppManagerCourseDetailRefactorRespDTO().javaClass)
                        // trainBusiness values 1, 12 and 13 select grade entry mode (studentType
                        // 2, getStudents2). Any other value, for example 5, selects credit mode
                        // and getStudents.
                        if (adminVO?.trainBusiness == 1 || adminVO?.trainBusiness == 12 || adminVO?.trainBusiness == 13) {
                            studentType = 2
                            getStudents2()
                        } else {
                            studentType = 1//按学分填写
                            getStudents()
                        }
                        // Runs right after the student request is started, so the header is filled
                        // while the list is still loading.
                        initOffline()
                    } else {
                        activity?.showToast(result.errMsg)
                    }
                }
            })

    }

    @SuppressLint("SetTextI18n", "CutPasteId")
    private fun initOffline() {
        tv_intro_expend_off.setOnClickListener(this)
        // Safe only because initOffline is called from getData right after adminVO is assigned.
        val detail = adminVO!!
        tv_train_name_off.text = detail.courseName
        var lecturers = ""
        // Each lecturer adds name, post and ". " with no separator between name and post. For
        // example, name "Li" and post "RN" give "LiRN. ".
        for (dto in detail.lecturerRespDTOList) {
            lecturers += dto.name + dto.post + ". "
        }
        tv_train_teacher_off.text = lecturers
        // timeControll 0 shows "长期有效" (long-term valid) instead of the start~end range of the
        // plan.
        if (detail.timeControll == 0) {
            tv_train_time_off.text = "长期有效"
        } else {
            tv_train_time_off.text =
                DateUtil.formatDate(DateUtil.TIMES_YMDHM, detail.planStartTime) +
                        "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, detail.planEndTime)
        }
        tv_train_address_off.text = detail.trainPlace
        tv_train_credit_off.text = detail.gainCredit.toString() + "分"
        tv_course_intro_off.text = detail.introduction
        tv_number1_off.text = "" + detail.planJoinNum
        tv_number2_off.text = "" + detail.finishNum
        // The third count is derived rather than returned by the server; for example, planJoinNum
        // 30 and finishNum 25 show 5.
        tv_number3_off.text = "" + (detail.planJoinNum - detail.finishNum)
        // Values other than 0 or 1 match no branch, and the view keeps its layout text. The same
        // applies to the two blocks below.
        when (detail.needSignUp) {
            0 -> tv_sign_up_time_off.text = "无"
            1 -> tv_sign_up_time_off.text =
                DateUtil.formatDate(DateUtil.TIMES_YMDHM, detail.signUpEndTime) + "截止"
        }
        when (detail.needSign) {
            0 -> tv_sign_in_time_off.text = "无"
            1 -> tv_sign_in_time_off.text =
                DateUtil.formatDate(DateUtil.TIMES_YMDHM, detail.signStartTime) + "至" +
                        DateUtil.formatDate(DateUtil.TIMES_YMDHM, detail.signEndTime)
        }
        when (detail.needSignOut) {
            0 -> tv_sign_out_time_off.text = "无"
            1 -> tv_sign_out_time_off.text =
                DateUtil.formatDate(DateUtil.TIMES_YMDHM, detail.signOutStartTime) + "至" +
                        DateUtil.formatDate(DateUtil.TIMES_YMDHM, detail.signOutEndTime)
        }
        // The open-test button appears only when the current time lies strictly inside the plan
        // window, startExamFlag is 0 and hadExercise is 1.
        if (detail.planStartTime.before(Date()) && detail.planEndTime.after(Date()) &&
            detail.startExamFlag == 0 && detail.hadExercise == 1
        ) {
            tv_open_test.visibility = View.VISIBLE
        } else {
            tv_open_test.visibility = View.GONE
        }
        // The click listeners are registered only here, so tabs, load more, open test and submit
        // do nothing until the course detail has loaded.
        rl_off1.setOnClickListener(this)
        rl_off2.setOnClickListener(this)
        rl_off3.setOnClickListener(this)
        tv_open_test.setOnClickListener(this)
        btn_sumbit_grade.setOnClickListener(this)
        tv_load_more_off.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The toggle decides its state from its own label: text containing "展开" (expand) means
            // the description is currently collapsed.
            R.id.tv_intro_expend_off -> if (tv_intro_expend_off.text.contains("展开")) {
                tv_intro_expend_off.text = "收起  "
                var right: Drawable? =
                    ActivityCompat.getDrawable(activity!!, R.drawable.arrow_up_gray)
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
                // its natural size first.
                right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                tv_intro_expend_off.setCompoundDrawables(null, null, right, null)
                // Raising maxLines expands the text. If it still takes two lines or fewer, nothing
                // was hidden, so the toggle is removed and a toast says there is no more.
                tv_course_intro_off.maxLines = 100
                if (tv_course_intro_off.lineCount <= 2) {
                    tv_intro_expend_off.visibility = View.GONE
                    activity?.showToast("没有更多了哦~")
                }
            } else {
                tv_intro_expend_off.text = "全部展开  "
                var right: Drawable? =
                    ActivityCompat.getDrawable(activity!!, R.drawable.arrow_down_gray)
                right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                tv_intro_expend_off.setCompoundDrawables(null, null, right, null)
                // Collapsing returns to the two-line preview.
                tv_course_intro_off.maxLines = 2
            }
            // Every tab does the same three steps: set queryType, restart at page 1 and show load
            // more again, then reload with the loader for the current studentType.
            R.id.rl_off1 -> {
                queryType = 1
                pageNum = 1
                tv_load_more_off.visibility = View.VISIBLE
                if (studentType == 1) {
                    getStudents()
                } else {
                    getStudents2()
                }
            }
            R.id.rl_off2 -> {
                queryType = 2
                pageNum = 1
                tv_load_more_off.visibility = View.VISIBLE
                if (studentType == 1) {
                    getStudents()
                } else {
                    getStudents2()
                }
            }
            R.id.rl_off3 -> {
                queryType = 3
                pageNum = 1
                tv_load_more_off.visibility = View.VISIBLE
                if (studentType == 1) {
                    getStudents()
                } else {
                    getStudents2()
                }
            }
            // pageNum is incremented before the request. getStudents undoes the increment on
            // failure; getStudents2 ignores paging altogether.
            R.id.tv_load_more_off -> {
                pageNum++
                if (studentType == 1) {
                    getStudents()
                } else {
                    getStudents2()
                }
            }
            R.id.tv_open_test -> //开启随堂测验
                openTest()
            R.id.btn_sumbit_grade -> { //成绩录入
                // Submit needs at least one row. Rows with an empty score are counted, and the
                // count appears in the warning.
                if (!BaseUtil.isEmpty(sumbitList)) {
                    var sumNumber = 0
                    for (i in sumbitList.indices) {
                        if (BaseUtil.isEmpty(sumbitList[i].score)) {
                            sumNumber++
                        }
                    }
                    // With no empty rows the dialog only asks for confirmation. Otherwise, for
                    // example with 3 empty rows, it warns that those 3 students will count as
                    // absent.
                    if (sumNumber == 0) {
                        alertDialog = AlertDialog(activity).setDisplayMsg(
                            "确认提交成绩？提交之后不得再修改成绩！",
                            " ",
                            false
                        )
                    } else {
                        alertDialog = AlertDialog(activity).setDisplayMsg(
                            "确认提交成绩？提交之后不得再修改成绩，还有" + sumNumber + "位学员成绩未录入，将视为缺考。",
                            " ",
                            false
                        )
                    }
                    alertDialog?.setNegative("取消", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            alertDialog?.dismiss()
                        }
                    })
                    alertDialog?.setPositive("确定", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The dialog closes before sumbitGradeData sends the request.
                            alertDialog?.dismiss()
                            sumbitGradeData()
                        }
                    })
                    alertDialog?.show()
                } else {
                    activity?.showToast("暂无可提交的成绩")
                }

            }
        }
    }


    private fun getStudents() {
        // The hint arrow under the selected tab is shown and the other two are hidden; a queryType
        // outside 1..3 leaves them unchanged.
        when (queryType) {
            1 -> {
                iv_hint_arrow1_off.visibility = View.VISIBLE
                iv_hint_arrow2_off.visibility = View.GONE
                iv_hint_arrow3_off.visibility = View.GONE
            }
            2 -> {
                iv_hint_arrow1_off.visibility = View.GONE
                iv_hint_arrow2_off.visibility = View.VISIBLE
                iv_hint_arrow3_off.visibility = View.GONE
            }
            3 -> {
                iv_hint_arrow1_off.visibility = View.GONE
                iv_hint_arrow2_off.visibility = View.GONE
                iv_hint_arrow3_off.visibility = View.VISIBLE
            }
        }
        activity?.showLoading2("")
        // All values are sent as strings, for example releaseId 42, queryType 1, pageNum 2,
        // pageSize 100.
        val params = hashMapOf(
            "releaseId" to "" + releaseId,
            "queryType" to "" + queryType,
            "pageNum" to "" + pageNum,
            "pageSize" to "" + pageSize
        )
        HttpUtil.sendGetRequest(
            activity,
            TrainApiUrls.ADMIN_COURSE_STUDENTS_STUDY,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity?.dismissProgressDialog()
                    // Undoes the load-more increment so the same page is requested again next
                    // time; page 1 is never decremented.
                    if (pageNum > 1) pageNum--
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    if (result.isSuccess) {
                        // Reads the array under the "result" key of the response.
                        val data = result.toArray(AppStudentStudyRespDTO::class.java, "result")
                        // With pageSize 100, a page of 100 rows keeps load more visible and a page
                        // of 40 hides it. An empty page also hides it.
                        if (data.size < pageSize) {
                            tv_load_more_off.visibility = View.GONE
                        }
                        // Page 1 replaces the adapter, which discards earlier rows when the tab
                        // changes. Later pages are appended to the existing
                        // TrainCourseForAdminAdapter, if the list currently holds one.
                        if (pageNum == 1) {
                            lv_scores_off.adapter = TrainCourseForAdminAdapter(activity!!, data)
                        } else {
                            if (!BaseUtil.isEmpty(data)) {
                                (lv_scores_off.adapter as? TrainCourseForAdminAdapter)
                                    ?.addData(data)
                            }
                        }
                    } else {
                        activity?.showToast(result.errMsg)
                    }

                }
            })
    }

    private fun getStudents2() {
        when (queryType) {
            1 -> {
                iv_hint_arrow1_off.visibility = View.VISIBLE
                iv_hint_arrow2_off.visibility = View.GONE
                iv_hint_arrow3_off.visibility = View.GONE
            }
            2 -> {
                iv_hint_arrow1_off.visibility = View.GONE
                iv_hint_arrow2_off.visibility = View.VISIBLE
                iv_hint_arrow3_off.visibility = View.GONE
            }
            3 -> {
                iv_hint_arrow1_off.visibility = View.GONE
                iv_hint_arrow2_off.visibility = View.GONE
                iv_hint_arrow3_off.visibility = View.VISIBLE
            }
        }
        activity?.showLoading2("")
        // No paging parameters are sent; the whole grade sheet for this release, room and tab
        // arrives in one response.
        val params = HashMap<String, String>()
        params["queryType"] = queryType.toString()
        params["releaseId"] = releaseId.toString()
        params["roomId"] = roomVO.id.toString()
        HttpUtil.sendGetRequest(
            activity,
            TrainApiUrls.GET_TRAIN_GRADE_ASSESSMENT,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException, msg: String) {
                    activity?.dismissProgressDialog()
                    activity?.showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    if (result.isSuccess) {
                        trainPlanResultRespDTO =
                            result.toObject(TrainPlanResultRespDTO::class.java)
                        // needScore 1 shows the editable sheet. Any other value switches this
                        // fragment to credit mode for later clicks and loads the credit list
                        // instead.
                        if (trainPlanResultRespDTO?.needScore == 1) {
                            // The grade sheet is not paged, so load more is hidden.
                            tv_load_more_off.visibility = View.GONE
                            setView(trainPlanResultRespDTO!!)
                        } else {
                            studentType = 1
                            getStudents()
                        }
                    } else {
                        activity?.showToast(result.errMsg)
                    }
                }
            })
    }

    private fun setView(resultDTO: TrainPlanResultRespDTO) {
        // sumbitList is rebuilt on each load so its indices line up with the new detail list.
        sumbitList.clear()
        for (i in resultDTO.trainPlanResultDetailRespDTOList.indices) {
            val postDTO = TrainPlanResultDetailPostDTO()
            postDTO.id = resultDTO.trainPlanResultDetailRespDTOList[i].id
            if (!BaseUtil.isEmpty(resultDTO.trainPlanResultDetailRespDTOList[i].score)) {
                // Existing scores get the "分" (points) suffix, for example "85" becomes "85分".
                // save and submit strip it again before posting.
                postDTO.score = resultDTO.trainPlanResultDetailRespDTOList[i].score + "分"
            }
            sumbitList.add(postDTO)
        }
        // The adapter is created once and then refreshed with setData. It is reassigned to the
        // list view because getStudents may have installed a different adapter.
        if (adapter == null) {
            adapter = TrainGradeAssessmentAdapter(
                activity,
                resultDTO.trainPlanResultDetailRespDTOList,
                sumbitList,
                resultDTO.scoreStatus
            )
        } else {
            adapter?.setData(
                resultDTO.trainPlanResultDetailRespDTOList,
                sumbitList,
                resultDTO.scoreStatus
            )
        }
        lv_scores_off.adapter = adapter
        // scoreStatus 1 on tab 1 or 3 makes the sheet read-only: the toolbar action and submit
        // controls are hidden. Otherwise the toolbar shows "保存" (save), wired to saveGradeData.
        if (resultDTO.scoreStatus == 1 && queryType != 2) {
            activity?.setRightText("")
            btn_sumbit_grade.visibility = View.GONE
            tv_assessment_standard.visibility = View.GONE
            tv_assessment_warn.visibility = View.GONE
        } else {
            activity?.setRightText("保存")
            btn_sumbit_grade.visibility = View.VISIBLE
            tv_assessment_standard.visibility = View.VISIBLE
            tv_assessment_warn.visibility = View.VISIBLE
            activity?.setRightTextClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    saveGradeData()
                }
            })
        }
    }

    /**
     * Both this method and sumbitGradeData normalize sumbitList in place the same way; they differ
     * only in endpoint and success handling.
     */
    fun saveGradeData() {//保存成绩录入
        for (i in sumbitList.indices) {
            if (!BaseUtil.isEmpty(sumbitList[i].score)) {
                // Strips every "分" from the score, for example "85分" becomes "85".
                sumbitList[i].score = sumbitList[i].score!!.replace("分", "")
            } else {
                if (trainPlanResultRespDTO != null) {
                    // Bounds check so get(i) stays inside the server list; a size of 3 allows i
                    // from 0 to 2.
                    if (trainPlanResultRespDTO
                            ?.trainPlanResultDetailRespDTOList
                            ?.size!! >= i + 1
                    ) {
                        if (!BaseUtil.isEmpty(
                                trainPlanResultRespDTO
                                    ?.trainPlanResultDetailRespDTOList
                                    ?.get(i)?.score
                            )
                        ) {
                            // An empty entry takes the raw score of the server row at the same
                            // index, without the suffix, when that row has one.
                            sumbitList[i].score = trainPlanResultRespDTO
                                ?.trainPlanResultDetailRespDTOList
                                ?.get(i)?.score
                        }
                    }
                }
            }
        }

        activity?.showLoading2("")
        val params = HashMap<String, String>()
        // The whole list is sent as one JSON string in the "data" form field.
        params["data"] = JSON.toJSONString(sumbitList)
        HttpUtil.sendPostRequest(
            activity,
            TrainApiUrls.SAVE_TRAIN_GRADE_ASSESSMENT,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException, msg: String) {
                    activity?.dismissProgressDialog()
                    activity?.showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    if (result.isSuccess) {
                        activity?.showToast("保存成功！")
                        // Reloading rebuilds sumbitList from the server, which also restores the
                        // "分" suffix that was stripped above.
                        getStudents2()
                    } else {
                        activity?.showToast(result.errMsg)
                    }
                }
            })
    }

    private fun openTest() {//开启随堂测验
        activity?.showLoading2("")
        val params = HashMap<String, String>()
        params["releaseId"] = releaseId.toString()
        params["roomId"] = roomVO.id.toString()
        // The user and hospital ids come from the local cache and are sent as nurseId and
        // hospitalId.
        val userId = CommonCacheUtil.getUserId()
        params["nurseId"] = userId
        val hospitalId = CommonCacheUtil.getHospitalId()
        params["hospitalId"] = hospitalId

        HttpUtil.sendPostRequest(
            activity,
            TrainApiUrls.START_EXAM_FOR_SCENE_TRAIN,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity?.dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    if (result.isSuccess) {
                        activity?.showToast("随堂测验开启成功")
                        // After a successful start the button is hidden, so the test cannot be
                        // started twice from this screen.
                        tv_open_test.visibility = View.GONE
                    } else {
                        activity?.showToast(result.errMsg)
                    }
                }
            })
    }

    /**
     * Same normalization as saveGradeData, but posts to the submit endpoint. The confirmation
     * dialog above states that scores cannot be changed after this.
     */
    fun sumbitGradeData() {
        for (i in sumbitList.indices) {
            if (!BaseUtil.isEmpty(sumbitList[i].score)) {
                sumbitList[i].score = sumbitList[i].score!!.replace("分", "")
            } else {
                if (trainPlanResultRespDTO != null) {
                    if (trainPlanResultRespDTO
                            ?.trainPlanResultDetailRespDTOList
                            ?.size!! >= i + 1
                    ) {
                        if (!BaseUtil.isEmpty(
                                trainPlanResultRespDTO
                                    ?.trainPlanResultDetailRespDTOList
                                    ?.get(i)?.score
                            )
                        ) {
                            sumbitList[i].score = trainPlanResultRespDTO
                                ?.trainPlanResultDetailRespDTOList
                                ?.get(i)?.score
                        }
                    }
                }
            }
        }
        activity?.showLoading2("")
        val params = HashMap<String, String>()
        params["data"] = JSON.toJSONString(sumbitList)
        HttpUtil.sendPostRequest(
            activity,
            TrainApiUrls.POST_TRAIN_GRADE_ASSESSMENT,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException, msg: String) {
                    activity?.dismissProgressDialog()
                    activity?.showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    if (result.isSuccess) {
                        activity?.showToast("录入成功！")
                        // The submit button is hidden right away. The reload through setView
                        // decides again whether the sheet and its controls are editable.
                        btn_sumbit_grade.visibility = View.GONE
                        getStudents2()
                    } else {
                        activity?.showToast(result.errMsg)
                    }
                }
            })
    }

    companion object {
        /**
         * Creates the fragment with the "id" and "vo" argument keys that onCreate reads back.
         */
        fun newInstance(id: Long, vo: OptExamRoomVO): AdminForOfflineTrainFragment {
            val newFragment = AdminForOfflineTrainFragment()
            val bundle = Bundle()
            bundle.putSerializable("vo", vo)
            bundle.putLong("id", id)
            newFragment.arguments = bundle
            return newFragment
        }
    }

}
