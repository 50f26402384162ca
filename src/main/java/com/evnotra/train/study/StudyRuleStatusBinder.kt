/*
 * Styles one step row from its rule status and makes its action open the course questionnaire in
 * the web view screen. Status 0 shows the step number, an active dot and a blue link. Status 1
 * shows a check mark, a done dot and green text. Other values leave those views unchanged. The
 * course name and questionnaire URL are read from the activity's shared vo when the row is tapped,
 * not when it is bound.
 */
package com.evnotra.train.study

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.widget.TextView

import com.evnotra.core.activity.webview.WebViewActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R

import kotlin.jvm.internal.Ref

/**
 * 课程流转due to status
 */
class StudyRuleStatusBinder(
        private val tvName: Ref.ObjectRef<TextView>,
        private val studyRuleRespDTO: StudyRuleRespDTO,
        private val tvNumber: Ref.ObjectRef<TextView>,
        private val index: Int,
        private val tvAction: Ref.ObjectRef<TextView>,
        private val activity: TrainCourseStudyActivity,
        private val toDoHintShowIndex: Ref.IntRef) : () -> Unit {
    override fun invoke() {
        tvName.element.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
        when (studyRuleRespDTO.status) {
            in 0..0 -> {
                tvNumber.element.text = "${index + 1}"
                tvNumber.element.setBackgroundResource(R.drawable.bg_train_course_event_dot_active)
                tvAction.element.text = "去完成  "
                val right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
                // Bounds are set from the drawable's minimum size because setCompoundDrawables
                // shows nothing without bounds; a null drawable leaves the right slot empty.
                right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                tvAction.element.setCompoundDrawables(null, null, right, null)
                tvAction.element.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
            }
            in 1..1 -> {
                tvNumber.element.text = "√"
                tvNumber.element.setBackgroundResource(R.drawable.bg_train_course_event_dot_done)
                tvAction.element.text = "已完成  "
                val right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
                right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                tvAction.element.setCompoundDrawables(null, null, right, null)
                tvAction.element.setTextColor(ActivityCompat.getColor(activity, R.color.green_text))
            }
        }
        tvAction.element.setOnClickListener {
            // An empty or missing URL shows a toast and returns before any screen opens, so a
            // later tap can succeed once the questionnaire exists.
            if (StringUtils.isEmpty(TrainCourseStudyActivity.vo?.questionnaireUrl)) {
                activity.showToast("问卷暂未生成，请稍候再试")
                return@setOnClickListener
            }
            val bundle = Bundle()
            // The web view title is the course name followed by the questionnaire-survey suffix.
            bundle.putString("title", "${TrainCourseStudyActivity.vo?.courseName}问卷调查")
            bundle.putString("webUrl", TrainCourseStudyActivity.vo?.questionnaireUrl?:null)
            TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
        }
    }
}
