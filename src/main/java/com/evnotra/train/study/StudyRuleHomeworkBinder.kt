/*
 * Styles one homework step row from its rule status and makes its action open the homework detail
 * screen. The views arrive as Ref holders, so invoke uses whichever TextView each holder points to
 * when it runs. Status 0 shows the step number, an active dot and a blue link. Status 1 shows a
 * check mark, a done dot and green text. Any other status leaves the number, dot and action text
 * as they were, but the name colour and click listener are still set.
 */
package com.evnotra.train.study

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.TextView

import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.train.R

import kotlin.jvm.internal.Ref

/**
 * 作业流转due to homework
 */
class StudyRuleHomeworkBinder(
        private val tvName: Ref.ObjectRef<TextView>,
        private val studyRuleRespDTO: StudyRuleRespDTO,
        private val tvNumber: Ref.ObjectRef<TextView>,
        private val index: Int,
        private val tvHomeworkLevel: Ref.ObjectRef<TextView>,
        private val tvAction: Ref.ObjectRef<TextView>,
        private val activity: TrainCourseStudyActivity,
        private val toDoHintShowIndex: Ref.IntRef) : () -> Unit {
    override fun invoke() {
        tvName.element.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))

        when (studyRuleRespDTO.status) {
            in 0..0 -> {
                tvNumber.element.text = "${index + 1}"
                tvNumber.element.setBackgroundResource(R.drawable.bg_train_course_event_dot_active)
                tvHomeworkLevel.element.visibility = View.GONE
                tvAction.element.text = "去查看  "
                val right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
                // Bounds are set from the drawable's minimum size because setCompoundDrawables
                // draws nothing without bounds; if the lookup returns null, the right slot stays
                // empty.
                right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                tvAction.element.setCompoundDrawables(null, null, right, null)
                tvAction.element.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
            }
            in 1..1 -> {
                tvNumber.element.text = "√"
                tvNumber.element.setBackgroundResource(R.drawable.bg_train_course_event_dot_done)
                tvHomeworkLevel.element.visibility = View.GONE
                tvAction.element.text = "已完成  "
                val right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
                right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                tvAction.element.setCompoundDrawables(null, null, right, null)
                tvAction.element.setTextColor(ActivityCompat.getColor(activity, R.color.green_text))
            }
        }
        tvAction.element.setOnClickListener {
            val bundle = Bundle()
            // The detail screen receives the activity's releaseId as read at click time, not at
            // bind time.
            bundle.putLong("releaseId", activity.releaseId)
            TransitionUtil.startActivity(activity, CourseHomeworkDetailActivity::class.java, bundle)
        }
    }
}
