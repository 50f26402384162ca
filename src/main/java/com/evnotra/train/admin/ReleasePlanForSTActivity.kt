/*
 * Runs the admin screen that publishes a standard training plan: it sets the plan's times, sign-in
 * and sign-out windows, place, code type and students, then posts them to the server. setUpUI
 * copies the plan's type, model and id from the launching intent into stPlanPostDTO, and initView
 * wires every row. Each date row opens showDatePicker, which chains into showTimePicker; the
 * chosen "yyyy-MM-dd HH:mm" string is written to the matching label and DTO field. The post button
 * runs checkData, then checkStudent, which settles the repeat flag and calls postPlan. Students
 * come back from ReleasePlanSelStudentActivity through onActivityResult under request code 1001.
 */
package com.evnotra.train.admin

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker

import com.alibaba.fastjson.JSONObject
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AdminSTPlanListDTO
import com.evnotra.interact.vo.train.AdminSTPlanStudentVO
import com.evnotra.interact.vo.train.OptRoomDTO
import com.evnotra.interact.vo.train.STPlanPostDTO
import com.evnotra.interact.vo.train.StandardTrainUserInfoRespDTO
import com.evnotra.nurse.ui.standard.UISwitchButton
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_release_plan_for_st.*

import java.util.Calendar

/**
 * 管理员-发布标准培训计划-设置时间页面
 **/
class ReleasePlanForSTActivity : BaseActivity() {
    /**
     * 计划发布Post Dto
     */
    private val stPlanPostDTO = STPlanPostDTO()
    /**
     * 被选学员列表
     */
    private var selList = arrayListOf<StandardTrainUserInfoRespDTO>()
    /**
     * 计划信息
     */
    private var vo = AdminSTPlanListDTO()
    /**
     * The launching intent must carry a serializable "vo" extra of type AdminSTPlanListDTO; the
     * non-null cast fails without it. The three DTO fields are copied before initView because
     * initView already branches on stPlanPostDTO.type.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_release_plan_for_st)
        setTitle("发布计划")
        vo = intent.getSerializableExtra("vo") as AdminSTPlanListDTO
        stPlanPostDTO.type = vo.type
        stPlanPostDTO.trainModel = vo.trainModel
        stPlanPostDTO.contentId = vo.id
        initView()
    }

    /**
     * 签到码类型选项
     */
    val list2 = listOf("动态码", "静态码")
    /**
     * Sets visibility from vo.trainModel ("1" to "4") and vo.homeWorkFlag, fills the code-type
     * label from the plan's saved signCodeType, and attaches every click and switch listener.
     * Nothing is posted until btn_post is pressed.
     */
    private fun initView() {
        // 来源类型和地址标题
        if (stPlanPostDTO.type == 1) {
            // Type 1 needs no picked students: checkData skips the student check for it, and
            // checkStudent asks the server instead.
            tv_student_num.text = "全部"
        }
        rl_sel_student.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putLong("id", vo.id)
                bundle.putInt("type", vo.type)
                bundle.putSerializable("selList", selList)
                // The current selection is passed along so the picker starts from it. Request code
                // 1001 is the one onActivityResult matches.
                TransitionUtil.startActivityForResult(this@ReleasePlanForSTActivity, ReleasePlanSelStudentActivity::class.java, bundle, 1001)
            }
        }
        )


        // 切换titile
        when (vo.trainModel) {
            "1" -> {
                // Models "1" and "2" are labelled as a training place and "3" and "4" as an exam
                // place. Any other value keeps the layout's own title.
                tv_address.text = "培训地点"
            }
            "2" -> {
                tv_address.text = "培训地点"
            }
            "3" -> {
                tv_address.text = "考试地点"
            }
            "4" -> {
                tv_address.text = "考试地点"
            }
        }

        // The sign-in switch row is hidden by default; of the four models, only model "2" shows
        // it.
        rl_is_sign_in.visibility = View.GONE
        if (vo.trainModel == "1") {
            // 隐藏地点输入
            rl_et_address.visibility = View.GONE
        } else if (vo.trainModel == "2") {
            //是否包含签到码
            isFlowQrcode()
            // The code-type and exam sign-in rows are not set here; isFlowQrcode sets them later,
            // when its response arrives.
            rl_is_sign_in.visibility = View.VISIBLE

            val offlineRelease = vo.offlineRelease
            // The saved code type maps 0 to list2[1] ("静态码") and 1 to list2[0] ("动态码"). checkData
            // reads the label text back with the same mapping, so the two must stay in step.
            when (offlineRelease.signCodeType) {
                0 -> {
                    tv_qr_code_type.text = list2[1]
                }
                1 -> {
                    tv_qr_code_type.text = list2[0]
                }
                else -> {
                    tv_qr_code_type.text = "选择"
                }
            }
        }
        // 考试
        if (vo.trainModel == "3") {
            //是否包含签到码
            isFlowQrcode()

            // The exam's scan sign-in switch starts on for any non-zero saved scanSignIn.
            // checkData writes it back as 1 or 0.
            uisb_sign_in_exam?.setCheck(vo.exam.scanSignIn != 0)
            val exam = vo.exam
            when (exam.signCodeType) {
                0 -> {
                    tv_qr_code_type.text = list2[1]
                }
                1 -> {
                    tv_qr_code_type.text = list2[0]
                }
                else -> {
                    tv_qr_code_type.text = "选择"
                }
            }
        }

        // 是否有课后作业
        if (vo.homeWorkFlag == 1) {
            // The row is shown only when homework is flagged, which matches the deadline check in
            // checkData.
            rl_sel_work_time.visibility = View.VISIBLE
        }
        rl_qr_code_type.setOnClickListener {
            val builder = android.app.AlertDialog.Builder(this@ReleasePlanForSTActivity)
            builder.setTitle("请选择")
            // The label is set to list2[which], so it equals a list entry exactly; checkData
            // depends on that string equality.
            builder.setItems(list2.toTypedArray()) { dialog, which ->
                tv_qr_code_type?.text = list2[which]
                dialog?.dismiss()
            }
            builder.create().show()

        }

        rl_sel_start_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The numbers 1 to 7 passed to showDatePicker pick the label and DTO field in
                // showTimePicker: plan start, plan end, sign-in start, sign-in end, sign-out
                // start, sign-out end and homework deadline.
                showDatePicker(1)
            }
        }
        )

        rl_sel_end_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(2)
            }
        }
        )

        rl_sel_sign_in_start_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(3)
            }
        }
        )

        rl_sel_sign_in_end_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(4)
            }
        }
        )

        rl_sel_sign_out_start_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(5)
            }
        }
        )

        rl_sel_sign_out_end_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(6)
            }
        }
        )

        rl_sel_work_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(7)
            }
        }
        )

        // needSign changes only here, so it keeps STPlanPostDTO's starting value until the switch
        // is toggled. Turning sign-in off also hides the sign-out row and its time rows and
        // unchecks the sign-out switch.
        uisb_sign_in.setOnChangedListener(object : UISwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                if (checkState) {
                    stPlanPostDTO.needSign = 1
                    rl_sel_sign_in_start_time.visibility = View.VISIBLE
                    rl_sel_sign_in_end_time.visibility = View.VISIBLE
                    rl_is_sign_out.visibility = View.VISIBLE
                } else {
                    stPlanPostDTO.needSign = 0
                    rl_sel_sign_in_start_time.visibility = View.GONE
                    rl_sel_sign_in_end_time.visibility = View.GONE
                    rl_is_sign_out.visibility = View.GONE
                    uisb_sign_out.setCheck(false)
                    rl_sel_sign_out_start_time.visibility = View.GONE
                    rl_sel_sign_out_end_time.visibility = View.GONE
                }
            }
        }
        )

        // needSignOut controls whether checkData validates the sign-out window.
        uisb_sign_out.setOnChangedListener(object : UISwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                if (checkState) {
                    stPlanPostDTO.needSignOut = 1
                    rl_sel_sign_out_start_time.visibility = View.VISIBLE
                    rl_sel_sign_out_end_time.visibility = View.VISIBLE
                } else {
                    stPlanPostDTO.needSignOut = 0
                    rl_sel_sign_out_start_time.visibility = View.GONE
                    rl_sel_sign_out_end_time.visibility = View.GONE
                }
            }
        }
        )

        btn_post.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The place is read from the text field at post time, even when its row is hidden.
                // For model "1" it is usually empty, and checkData requires a place only for
                // models "2" and "4".
                stPlanPostDTO.trainPlace = et_address.text.toString()
                if (checkData()) {
                    checkStudent()
                }
            }
        }
        )
    }

    /**
     * 是否开启二维码
     */
    private fun isFlowQrcode() {
        // Asks the server whether the QR code feature is on for this user and hospital. It is
        // called only for models "2" and "3".
        val params = HashMap<String, String>()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["type"] = "qrcode"
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_FLOW_QRCODE, params, false, object : HttpStringCallback<String>() {
            // A failed request leaves the code-type and exam sign-in rows as the layout set them.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // A success result shows the code-type row, plus the exam sign-in row for model
                // "3". Otherwise both rows are hidden, and checkData then no longer demands a code
                // type.
                if (result.isSuccess) {
                    if (vo.trainModel == "2") {
                        rl_is_sign_in_exam.visibility = View.GONE
                        rl_qr_code_type.visibility = View.VISIBLE
                    }
                    if (vo.trainModel == "3") {
                        rl_is_sign_in_exam.visibility = View.VISIBLE
                        rl_qr_code_type.visibility = View.VISIBLE
                    }
                } else {
                    if (vo.trainModel == "2") {
                        rl_is_sign_in_exam.visibility = View.GONE
                        rl_qr_code_type.visibility = View.GONE
                    }
                    if (vo.trainModel == "3") {
                        rl_is_sign_in_exam.visibility = View.GONE
                        rl_qr_code_type.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * 发布计划
     * @param repeatFlag
     */
    internal fun postPlan(repeatFlag: Int) {
        // Posts the validated plan; repeatFlag is 1 or 0 as checkStudent decides.
        showLoading2("")
        val newSelList = arrayListOf<AdminSTPlanStudentVO>()
        // The picked StandardTrainUserInfoRespDTO entries are turned into the post shape:
        // accountName becomes studentName and accountId becomes studentId.
        for (selVO in selList) {
            val newVO = AdminSTPlanStudentVO()
            newVO.studentName = selVO.accountName
            newVO.jobNum = selVO.jobNum
            newVO.studentInfoId = selVO.studentInfoId
            newVO.studentId = selVO.accountId
            newSelList.add(newVO)
        }
        //手动创建一场考试
        if (vo.trainModel == "4") {
            // Model "4" gets one generated room, "第一场", with a capacity of 9999. It copies the
            // plan's start, end and place, so its times match the plan exactly.
            val room = OptRoomDTO()
            room.name = "第一场"
            room.examContain = 9999
            room.planStartTime = stPlanPostDTO.planStartTime
            room.planEndTime = stPlanPostDTO.planEndTime
            room.examPlace = stPlanPostDTO.trainPlace
            stPlanPostDTO.setRoomList(arrayListOf(room))
        }

        // The body wraps the single DTO in a one-element trainPlanList next to the student list,
        // with trainPlanPid fixed at "0". It is serialized to JSON and sent as the "data" form
        // field.
        val jsonObject = JSONObject()
        jsonObject["type"] = stPlanPostDTO.type
        jsonObject["studentList"] = newSelList
        jsonObject["trainPlanList"] = listOf(stPlanPostDTO)
        jsonObject["trainPlanPid"] = "0"
        jsonObject["repeatFlag"] = repeatFlag.toString()
        val params = HashMap<String, String>()
        params["data"] = jsonObject.toJSONString()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        HttpUtil.sendPostRequest(this, TrainApiUrls.POST_ADMIN_ST_TRAIN_POST_PLAN, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val instance = Calendar.getInstance()
                    // Both strings use the same fixed-width "yyyy-MM-dd HH:mm" pattern, so
                    // comparing them as strings matches time order. A start after now sends tab
                    // index 2, and any other start sends index 1.
                    val nowTime = DateUtil.formatDate("yyyy-MM-dd HH:mm", instance.time)
                    val planStartTime = stPlanPostDTO.planStartTime
                    if (planStartTime.compareTo(nowTime) > 0) {
                        val intent = Intent()
                        intent.action = "SWITCH_ADMIN_ST_TAB"
                        intent.putExtra("index", 2)
                        LocalBroadcastManager.getInstance(this@ReleasePlanForSTActivity).sendBroadcast(intent)
                    } else {
                        val intent = Intent()
                        intent.action = "SWITCH_ADMIN_ST_TAB"
                        intent.putExtra("index", 1)
                        LocalBroadcastManager.getInstance(this@ReleasePlanForSTActivity).sendBroadcast(intent)
                    }
                    // The screen closes only after a successful post; a server error shows its
                    // message and keeps the form for another try.
                    finish()
                } else {
                    showToast(result.errMsg)
                }
            }


        })
    }

    /**
     * 检查数据
     */
    private fun checkData(): Boolean {
        // The checks run in order, and the first failure shows its toast and returns false. Every
        // time comparison relies on the fixed-width "yyyy-MM-dd HH:mm" strings sorting in time
        // order.
        if (selList.size == 0 && stPlanPostDTO.type != 1) {
            showToast("请选择学员")
            return false
        }
        if (StringUtils.isEmpty(stPlanPostDTO.planStartTime)) {
            showToast("请选择计划开始时间")
            return false
        }
        if (StringUtils.isEmpty(stPlanPostDTO.planEndTime)) {
            showToast("请选择计划结束时间")
            return false
        }
        // An end equal to the start is rejected as well, so a plan must last at least one minute.
        if (stPlanPostDTO.planStartTime.compareTo(stPlanPostDTO.planEndTime) >= 0) {
            showToast("计划结束时间不能早于等于开始时间")
            return false
        }
        if (stPlanPostDTO.needSign == 1) {
            if (StringUtils.isEmpty(stPlanPostDTO.signStartTime)) {
                showToast("请选择签到开始时间")
                return false
            }
            if (StringUtils.isEmpty(stPlanPostDTO.signEndTime)) {
                showToast("请选择签到结束时间")
                return false
            }
            if (stPlanPostDTO.signStartTime.compareTo(stPlanPostDTO.signEndTime) >= 0) {
                showToast("签到结束时间不能早于等于开始时间")
                return false
            }
            // The sign-in window must open no later than the plan starts and close no later than
            // the plan ends. With a plan from 09:00 to 17:00, the defaults 08:40 to 09:10 pass.
            if (stPlanPostDTO.signStartTime.compareTo(stPlanPostDTO.planStartTime) > 0) {
                showToast("签到开始时间不能晚于计划开始时间")
                return false
            }
            if (stPlanPostDTO.signEndTime.compareTo(stPlanPostDTO.planEndTime) > 0) {
                showToast("签到结束时间不能晚于计划结束时间")
                return false
            }
        }
        if (stPlanPostDTO.needSignOut == 1) {
            if (StringUtils.isEmpty(stPlanPostDTO.signOutStartTime)) {
                showToast("请选择签退开始时间")
                return false
            }
            if (StringUtils.isEmpty(stPlanPostDTO.signOutEndTime)) {
                showToast("请选择签退结束时间")
                return false
            }
            if (stPlanPostDTO.signOutStartTime.compareTo(stPlanPostDTO.signOutEndTime) >= 0) {
                showToast("签退结束时间不能早于等于开始时间")
                return false
            }
            // The sign-out window must open no earlier than the plan start and close no earlier
            // than the plan end. With a plan end of 17:00, the defaults 16:50 to 17:20 pass.
            if (stPlanPostDTO.signOutStartTime.compareTo(stPlanPostDTO.planStartTime) < 0) {
                showToast("签退开始时间不能早于计划开始时间")
                return false
            }
            if (stPlanPostDTO.signOutEndTime.compareTo(stPlanPostDTO.planEndTime) < 0) {
                showToast("签退结束时间不能早于计划结束时间")
                return false
            }
        }
        // 有课后作业
        if (vo.homeWorkFlag == 1) {
            if (StringUtils.isEmpty(stPlanPostDTO.homeWorkEndTime)) {
                showToast("请选择课后作业提交截止时间")
                return false
            }
            // The homework deadline must fall strictly after the plan start; it is not compared
            // with the plan end.
            if (stPlanPostDTO.homeWorkEndTime.compareTo(stPlanPostDTO.planStartTime) <= 0) {
                showToast("课后作业提交截止时间不能早于等于计划开始时间")
                return false
            }
        }
        // Only models "2" and "4" require a place, but the emoji check below applies to any text
        // that was typed.
        if (stPlanPostDTO.trainModel == "2" || stPlanPostDTO.trainModel == "4") {
            if (StringUtils.isEmpty(stPlanPostDTO.trainPlace)) {
                showToast("请输入地点")
                return false
            }
        }
        if (StringUtils.hasEmoji(stPlanPostDTO.trainPlace)) {
            showToast("地点内容不能包含表情")
            return false
        }
        // The code type is taken back from the label text. "动态码" (list2[0]) maps to 1 and "静态码"
        // (list2[1]) maps to 0. Any other text, such as the initial "选择", blocks posting while the
        // code-type row is shown.
        if (vo.trainModel == "2") {
            // For model "2" the row only shows when isFlowQrcode succeeded, so a hidden row lets
            // posting go ahead without setting signCodeType.
            val codeTypeLabel = tv_qr_code_type?.text.toString()
            if (codeTypeLabel == list2[0]) {
                stPlanPostDTO.signCodeType = 1
            } else if (codeTypeLabel == list2[1]) {
                stPlanPostDTO.signCodeType = 0
            } else if (rl_qr_code_type.visibility == View.VISIBLE) {
                showToast("请选择二维码类型～")
                return false
            }
        } else if (vo.trainModel == "3") {
            //是否开启扫码签到
            if (uisb_sign_in_exam.isChoose) {
                // Model "3" also records whether scan sign-in is on, before the same code-type
                // mapping as model "2".
                stPlanPostDTO.scanSignIn = 1
            } else {
                stPlanPostDTO.scanSignIn = 0
            }
            val codeTypeLabel = tv_qr_code_type?.text.toString()
            if (codeTypeLabel == list2[0]) {
                stPlanPostDTO.signCodeType = 1
            } else if (codeTypeLabel == list2[1]) {
                stPlanPostDTO.signCodeType = 0
            } else if (rl_qr_code_type.visibility == View.VISIBLE) {
                showToast("请选择二维码类型～")
                return false
            }
        }
        return true
    }

    /**
     * 显示日期选择框
     * @param type
     */
    private fun showDatePicker(type: Int) {
        // The dialog opens on today's date. selCalendar keeps the current time of day until
        // showTimePicker overwrites the hour and minute.
        val selCalendar = Calendar.getInstance()
        val nowCalendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                selCalendar.set(year, month, dayOfMonth)
                // Picking a date always opens the time picker next, so a value is stored only
                // after both are chosen. Cancelling the time picker stores nothing.
                showTimePicker(type, selCalendar)

            }
        }
                , nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()

    }

    /**
     * 显示时间选择框
     * @param type
     */
    private fun showTimePicker(type: Int, selCalendar: Calendar) {
        // The time picker opens at the current time in 24-hour mode. Seconds are dropped by the
        // minute-level format.
        val calendar = Calendar.getInstance()
        val timePickerDialog = TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                selCalendar.set(selCalendar.get(Calendar.YEAR), selCalendar.get(Calendar.MONTH), selCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute)
                val time = DateUtil.formatDate("yyyy-MM-dd HH:mm", selCalendar.time)
                when (type) {
                    1 -> {
                        tv_start_time.text = time
                        // Setting the plan start also resets the sign-in window to 20 minutes
                        // before through 10 minutes after it, replacing any window picked earlier.
                        // For a 09:00 start, it becomes 08:40 to 09:10.
                        stPlanPostDTO.planStartTime = time

                        // selCalendar is moved in place, so the +30 below is counted from the
                        // already shifted time: -20 then +30 leaves it 10 minutes after the start.
                        selCalendar.add(Calendar.MINUTE, -20)
                        val startTime = DateUtil.formatDate("yyyy-MM-dd HH:mm", selCalendar.time)
                        tv_sign_in_start_time.text = startTime
                        stPlanPostDTO.signStartTime = startTime

                        selCalendar.add(Calendar.MINUTE, 30)
                        val endTime = DateUtil.formatDate("yyyy-MM-dd HH:mm", selCalendar.time)
                        tv_sign_in_end_time.text = endTime
                        stPlanPostDTO.signEndTime = endTime
                    }
                    2 -> {
                        tv_end_time.text = time
                        // Setting the plan end resets the sign-out window to 10 minutes before
                        // through 20 minutes after it. For a 17:00 end, it becomes 16:50 to 17:20.
                        stPlanPostDTO.planEndTime = time

                        selCalendar.add(Calendar.MINUTE, -10)
                        val startTime = DateUtil.formatDate("yyyy-MM-dd HH:mm", selCalendar.time)
                        tv_sign_out_start_time.text = startTime
                        stPlanPostDTO.signOutStartTime = startTime

                        selCalendar.add(Calendar.MINUTE, 30)
                        val endTime = DateUtil.formatDate("yyyy-MM-dd HH:mm", selCalendar.time)
                        tv_sign_out_end_time.text = endTime
                        stPlanPostDTO.signOutEndTime = endTime
                    }
                    3 -> {
                        // Types 3 to 7 set only their own field, so picking the plan start or end
                        // again overwrites these manual sign-in and sign-out values.
                        tv_sign_in_start_time.text = time
                        stPlanPostDTO.signStartTime = time
                    }
                    4 -> {
                        tv_sign_in_end_time.text = time
                        stPlanPostDTO.signEndTime = time
                    }
                    5 -> {
                        tv_sign_out_start_time.text = time
                        stPlanPostDTO.signOutStartTime = time
                    }
                    6 -> {
                        tv_sign_out_end_time.text = time
                        stPlanPostDTO.signOutEndTime = time
                    }
                    7 -> {
                        tv_work_time.text = time
                        stPlanPostDTO.homeWorkEndTime = time
                    }
                }
            }
        }
                , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
        timePickerDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a confirmed result from the student picker counts; a cancel keeps the previous
        // selection and count label.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val listVO = data.getSerializableExtra("selList") as ArrayList<StandardTrainUserInfoRespDTO>
            selList.clear()
            // The list is replaced in place, and the label shows the new count, such as "3个".
            selList.addAll(listVO)
            tv_student_num.text = "${selList.size}个"
        }
    }

    /**
     * Decides the repeatFlag for postPlan. For types other than 1 it checks the local isRepeat
     * marks on the picked students; for type 1 it asks the server whether any students would be
     * repeats.
     */
    private fun checkStudent() {
        if (vo.type != 1) {
            var isRepeat = false
            // Inside this loop, vo is the picked student and not the plan field of the same name.
            for (vo in selList) {
                if (vo.isRepeat) {
                    isRepeat = true
                    break
                }
            }

            if (isRepeat) {
                val alertDialog = AlertDialog(this)
                        .setDisplayMsg("重复发布提醒", "已选计划中，部分学员存在重复发布，是否再次发布", false)
                // "重复发布" posts with repeatFlag 1 and keeps every picked student.
                alertDialog.setPositive("重复发布", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        postPlan(1)
                        alertDialog.dismiss()
                    }
                }
                )
                alertDialog.setNegative("不重复发布", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // 去除重复的学员
                        var size = selList.size - 1
                        while (size >= 0) {
                            if (selList[size].isRepeat) {
                                selList.removeAt(size)
                            }
                            size--
                        }
                        postPlan(0)
                        alertDialog.dismiss()
                    }
                }
                )
                alertDialog.show()
            } else {
                // With no repeats marked, the plan is posted with repeatFlag 1.
                postPlan(1)
            }
        } else {
            // For type 1 there is no local list, so the server checks the plan's contentId for
            // students who would be repeats.
            val params = HashMap<String, String>()
            params["type"] = "1"
            params["contentId"] = vo.id.toString()
            params["accountId"] = CommonCacheUtil.getUserId()
            params["hospitalId"] = CommonCacheUtil.getHospitalId()
            HttpUtil.sendGetRequest(this, TrainApiUrls.GET_ADMIN_ST_TRAIN_PLAN_CHECK_STUDENT, params, false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    if (result.isSuccess) {
                        // A non-empty studentList means repeats exist, and the same choice dialog
                        // is shown. Here "不重复发布" sends repeatFlag 0 without changing selList.
                        val listVO = result.toArray(AdminSTPlanStudentVO::class.java, "studentList")
                        if (!BaseUtil.isEmpty(listVO)) {
                            val alertDialog = AlertDialog(this@ReleasePlanForSTActivity)
                                    .setDisplayMsg("重复发布提醒", "已选计划中，部分学员存在重复发布，是否再次发布", false)
                            alertDialog.setPositive("重复发布", object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    postPlan(1)
                                    alertDialog.dismiss()
                                }
                            }
                            )
                            alertDialog.setNegative("不重复发布", object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    postPlan(0)
                                    alertDialog.dismiss()
                                }
                            }
                            )
                            alertDialog.show()
                        } else {
                            // An empty or missing list posts straight away with repeatFlag 1.
                            postPlan(1)
                        }
                    } else {
                        showToast(result.errMsg)
                    }
                }
            }
            )
        }
    }
}
