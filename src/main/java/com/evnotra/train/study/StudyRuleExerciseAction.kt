/*
 * Renders one quiz step row each time CourseExerciseActiveAction is invoked, choosing the dot,
 * label, arrow and tap target from the step's status. The views arrive in Ref holders that must
 * already hold their views. The click handlers read nothing from the step itself: they take the
 * course fields from TrainCourseStudyActivity.vo when tapped and hand them to DoTestActivity or
 * TestRecordsActivity in a Bundle.
 */
package com.evnotra.train.study

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.TextView
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.train.R
import com.evnotra.train.activity.TestRecordsActivity
import com.evnotra.train.exam.DoTestActivity
import kotlin.jvm.internal.Ref

/**
 * Renders an unlocked quiz step. Status 0 opens a new test, status 1 opens the test records, and
 * any other status only recolours the name.
 */
internal class StudyRuleExerciseAction(
  private val tvName: Ref.ObjectRef<TextView>,
  private val itemVO: StudyRuleRespDTO,
  private val tvNumber: Ref.ObjectRef<TextView>,
  private val index: Int,
  private val tvCourseExerciseLevel: Ref.ObjectRef<TextView>,
  private val tvAction: Ref.ObjectRef<TextView>,
  private val activity: TrainCourseStudyActivity,
  private val toDoHintShowIndex: Ref.IntRef
) : () -> Unit {
  override fun invoke() {
    // The name is recoloured for every status, including the ones the when below leaves alone.
    tvName.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
    // With no else branch, any other status leaves the dot, level and label as this row last
    // showed them.
    when (itemVO.status) {
      0 -> {
        // The dot shows a 1-based position: index 2 shows "3".
        tvNumber.element!!.setText((index + 1).toString())
        tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_active)
        // The level label is hidden in both handled statuses.
        tvCourseExerciseLevel.element!!.visibility = View.GONE
        // The trailing spaces leave a gap between the text and the right arrow drawable.
        tvAction.element!!.setText("去测验  ")
        var right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height. A null drawable leaves the label with no arrow.
        right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
        tvAction.element!!.setCompoundDrawables(null, null, right, null)
        tvAction.element!!.setTextColor(
            ActivityCompat.getColor(activity, R.color.blue_text))
        // The listener is set again on each render, so the target depends on the status at render
        // time.
        tvAction.element!!.setOnClickListener(object : View.OnClickListener {
          override fun onClick(view: View) {
            val bundle = Bundle()
            // vo is read on click, not at render time, so it must still be set when the label is
            // tapped.
            bundle.putLong("courseId", TrainCourseStudyActivity.vo!!.courseId)
            bundle.putString("courseName", TrainCourseStudyActivity.vo!!.courseName)
            bundle.putLong("contentId", TrainCourseStudyActivity.vo!!.contentId)
            // releaseId is taken from the activity here, while the records branch takes it from
            // vo.
            bundle.putLong("releaseId", this@StudyRuleExerciseAction.activity.releaseId)
            // Both branches pass isTemplate as 0.
            bundle.putInt("isTemplate", 0)
            // Starts DoTestActivity through TransitionUtil with the five values above.
            TransitionUtil.startActivity(this@StudyRuleExerciseAction.activity,
                DoTestActivity::class.java, bundle)
          }
        })
      }
      1 -> {
        // A finished step replaces its number with a check mark on the done dot.
        tvNumber.element!!.setText("√")
        tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_done)
        tvCourseExerciseLevel.element!!.visibility = View.GONE
        // Same trailing spaces as the pending label, keeping the same gap before the arrow.
        tvAction.element!!.setText("已完成  ")
        var right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
        right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
        tvAction.element!!.setCompoundDrawables(null, null, right, null)
        tvAction.element!!.setTextColor(
            ActivityCompat.getColor(activity, R.color.green_text))
        // Tapping a finished step opens TestRecordsActivity with the same five keys as the test
        // branch.
        tvAction.element!!.setOnClickListener(object : View.OnClickListener {
          override fun onClick(view: View) {
            val bundle = Bundle()
            bundle.putInt("isTemplate", 0)
            bundle.putLong("courseId", TrainCourseStudyActivity.vo!!.courseId)
            bundle.putLong("contentId", TrainCourseStudyActivity.vo!!.contentId)
            bundle.putLong("releaseId", TrainCourseStudyActivity.vo!!.releaseId)
            bundle.putString("courseName", TrainCourseStudyActivity.vo!!.courseName)
            TransitionUtil.startActivity(this@StudyRuleExerciseAction.activity,
                TestRecordsActivity::class.java, bundle)
          }
        })
      }
    }
  }
}
