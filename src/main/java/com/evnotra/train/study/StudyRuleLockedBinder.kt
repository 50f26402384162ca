/*
 * Styles one locked step row with a grey name and an inactive numbered dot, and removes any click
 * action from it.
 */
package com.evnotra.train.study

import android.support.v4.app.ActivityCompat
import android.widget.TextView

import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.train.R

import kotlin.jvm.internal.Ref

/**
 * 课程流转due to locked
 */
class StudyRuleLockedBinder(
        private val tvNumber: Ref.ObjectRef<TextView>,
        private val index: Int,
        private val tvName: Ref.ObjectRef<TextView>,
        private val tvAction: Ref.ObjectRef<TextView>,
        private val studyRuleRespDTO: StudyRuleRespDTO,
        private val activity: TrainCourseStudyActivity,
        private val toDoHintShowIndex: Ref.IntRef) : () -> Unit {
    override fun invoke() {
        tvNumber.element.text = "${index + 1}"
        tvName.element.setTextColor(ActivityCompat.getColor(activity, R.color.gray9e))
        tvNumber.element.setBackgroundResource(R.drawable.bg_train_course_event_dot_inactive)
        if (index == toDoHintShowIndex.element) {
            if (index - 1 >= 0) {
                tvAction.element.text = "${TrainCourseStudyActivity.vo?.studyRuleRespDTOSList!![index - 1].name}完成后开始${studyRuleRespDTO.name}"
                tvAction.element.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
                tvAction.element.setCompoundDrawables(null, null, null, null)
            }
        } else {
            tvAction.element.text = ""
            tvAction.element.setCompoundDrawables(null, null, null, null)
        }
        // Passing null removes any click listener already on the action view, so tapping a locked
        // row does nothing.
        tvAction.element.setOnClickListener(null)
    }
}
