/*
 * Renders an unlocked file step when FileLearnActiveAction is invoked: the status sets the dot and
 * the label, then the step's file list is shown without its mask. The list's adapter lives on the
 * activity as fileStudyAdapter and is shared with StudyRuleFileLockedAction. Whichever renders
 * first creates it, and later renders only refresh it from TrainCourseStudyActivity.vo.
 */
package com.evnotra.train.study

import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.TextView
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.nurse.ui.view.NoScrollListView
import com.evnotra.train.R
import com.evnotra.train.study.adapter.CourseFileStudyAdapter
import kotlin.jvm.internal.Ref

/**
 * Renders one study step that is unlocked and of a file type: status 0 and 1 change the number dot
 * and action label, and any other status only recolours the name.
 */
internal class StudyRuleFileAction(
  private val tvName: Ref.ObjectRef<TextView>,
  private val itemVO: StudyRuleRespDTO,
  private val tvNumber: Ref.ObjectRef<TextView>,
  private val index: Int,
  private val tvAction: Ref.ObjectRef<TextView>,
  private val lvFile: Ref.ObjectRef<NoScrollListView>,
  private val vMask: Ref.ObjectRef<View>,
  private val activity: TrainCourseStudyActivity,
  private val toDoHintShowIndex: Ref.IntRef
) : () -> Unit {
  /**
   * Every view reference must already be filled in before this runs, or the !! calls throw.
   */
  override fun invoke() {
    tvName.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
    // Any status other than 0 and 1 leaves the dot and label text as they were, but the list below
    // is still shown and refreshed.
    when (itemVO.status) {
      0 -> {
        // The dot shows a 1-based position, so index 0 is displayed as "1".
        tvNumber.element!!.setText((index + 1).toString())
        tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_active)
        tvAction.element!!.setText("学习中")
        tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
      }
      1 -> {
        // A finished step shows a check mark instead of its number.
        tvNumber.element!!.setText("√")
        tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_done)
        tvAction.element!!.setText("学习完成")
        tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.green_text))
      }
    }
    // An unlocked step shows its file list with no mask over it.
    lvFile.element!!.visibility = View.VISIBLE
    vMask.element!!.visibility = View.GONE
    // One adapter is shared by the activity, so later steps reuse it with the current vo rather
    // than creating a second one.
    if (activity.fileStudyAdapter == null) {
      // TrainCourseStudyActivity.vo must be set before the first step is rendered, or this throws.
      activity.fileStudyAdapter = CourseFileStudyAdapter(activity, TrainCourseStudyActivity.vo!!)
      lvFile.element!!.setAdapter(activity.fileStudyAdapter)
    } else {
      // changeAppVO must come before notifyDataSetChanged so that the redraw reads the new data.
      activity.fileStudyAdapter!!.changeAppVO(TrainCourseStudyActivity.vo!!)
      activity.fileStudyAdapter!!.notifyDataSetChanged()
    }
  }
}
