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
 * Renders a locked file step: a greyed name, an inactive dot and a file list that ends up covered
 * by the mask.
 */
internal class StudyRuleFileLockedAction(
  private val tvNumber: Ref.ObjectRef<TextView>,
  private val index: Int,
  private val tvName: Ref.ObjectRef<TextView>,
  private val tvAction: Ref.ObjectRef<TextView>,
  private val itemVO: StudyRuleRespDTO,
  private val lvFile: Ref.ObjectRef<NoScrollListView>,
  private val vMask: Ref.ObjectRef<View>,
  private val activity: TrainCourseStudyActivity,
  private val toDoHintShowIndex: Ref.IntRef
) : () -> Unit {
  override fun invoke() {
    tvNumber.element!!.setText((index + 1).toString())
    tvName.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.gray9e))
    tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_inactive)
    if (index == toDoHintShowIndex.element) {
      // The hint names the previous step, so index 0 has no hint and keeps whatever action text it
      // had.
      if (index - 1 >= 0) {
        // The hint text is built from the previous step's name, a fixed phrase and this step's
        // name.
        tvAction.element!!.setText("" + TrainCourseStudyActivity.vo?.studyRuleRespDTOSList!![index - 1].name + "完成后开始" + itemVO.name)
        tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
        tvAction.element!!.setCompoundDrawables(null, null, null, null)
      }
    } else {
      // Clearing the drawable as well removes any arrow a recycled label still carries.
      tvAction.element!!.setText("")
      tvAction.element!!.setCompoundDrawables(null, null, null, null)
    }
    lvFile.element!!.visibility = View.VISIBLE
    // The list is still given current data, so the files stay visible behind the mask.
    if (activity.fileStudyAdapter == null) {
      activity.fileStudyAdapter = CourseFileStudyAdapter(activity, TrainCourseStudyActivity.vo!!)
      lvFile.element!!.setAdapter(activity.fileStudyAdapter)
    } else {
      activity.fileStudyAdapter!!.changeAppVO(TrainCourseStudyActivity.vo!!)
      activity.fileStudyAdapter!!.notifyDataSetChanged()
    }
    // Cover the file list again after a short delay
    vMask.element!!.postDelayed(object : Runnable {
      // Until this runs, vMask keeps its earlier visibility: if StudyRuleFileAction last set it
      // GONE, the files stay uncovered for the 1000 ms delay.
      override fun run() {
        vMask.element!!.visibility = View.VISIBLE
      }
    }, 1000)
  }
}
