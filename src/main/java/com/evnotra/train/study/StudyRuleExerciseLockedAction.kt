/*
 * Renders a quiz step that cannot be reached yet, when CourseExerciseInactiveAction is invoked:
 * its number on an inactive dot, a grey name, and on one row only a hint naming the step before
 * it.
 */
package com.evnotra.train.study

import android.support.v4.app.ActivityCompat
import android.widget.TextView
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.train.R
import kotlin.jvm.internal.Ref

/**
 * Renders a locked quiz step. The click listener is cleared, so the label does nothing when
 * tapped.
 */
internal class StudyRuleExerciseLockedAction(
  private val tvNumber: Ref.ObjectRef<TextView>,
  private val index: Int,
  private val tvName: Ref.ObjectRef<TextView>,
  private val tvAction: Ref.ObjectRef<TextView>,
  private val itemVO: StudyRuleRespDTO,
  private val activity: TrainCourseStudyActivity,
  private val toDoHintShowIndex: Ref.IntRef
) : () -> Unit {
  override fun invoke() {
    tvNumber.element!!.setText((index + 1).toString())
    tvName.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.gray9e))
    tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_inactive)
    tvAction.element!!.setOnClickListener(null)
    if (index == toDoHintShowIndex.element) {
      // Index 0 has no step before it, so it gets no hint and keeps its old label text.
      if (index - 1 >= 0) {
        // The hint text is the previous step's name, a fixed phrase and this step's name.
        tvAction.element!!.setText("" + TrainCourseStudyActivity.vo?.studyRuleRespDTOSList!![index - 1].name + "完成后开始" + itemVO.name)
        tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
        tvAction.element!!.setCompoundDrawables(null, null, null, null)
      }
    } else {
      tvAction.element!!.setText("")
      tvAction.element!!.setCompoundDrawables(null, null, null, null)
    }
  }
}
