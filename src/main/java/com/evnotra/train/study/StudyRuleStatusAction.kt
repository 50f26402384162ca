/*
 * Draws one study-rule row from the rule's status in the active look, with a dark name. Status 0
 * shows the step number and a blue "马上评估" link that opens DoTestActivity. Status 1 shows a check
 * mark and a green "已完成" link that opens TestRecordsActivity. Both links pass course, content and
 * release ids plus isTemplate 2 in a Bundle. They read the activity's shared static vo when
 * tapped, so vo must still be set then. Any other status only recolors the name and leaves the
 * number, dot and action from an earlier render.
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

internal class StudyRuleStatusAction(private val tvName: Ref.ObjectRef<TextView>, private val studyRuleRespDTO: StudyRuleRespDTO, private val tvNumber: Ref.ObjectRef<TextView>, private val index: Int, private val tvAction: Ref.ObjectRef<TextView>, private val activity: TrainCourseStudyActivity, private val toDoHintShowIndex: Ref.IntRef) : Function0<Unit> {

    override fun invoke() {
        tvName.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
        when (studyRuleRespDTO.status) {
            0 -> {// 待评估
                tvNumber.element!!.setText((index + 1).toString())
                tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_active)
                tvAction.element!!.setText("马上评估  ")
                val right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
                // getDrawable may return null. A null arrow is passed on unchanged and just leaves
                // the right side empty.
                if (right != null) {
                    // Compound drawables draw with their own bounds, which start empty, so the
                    // arrow is sized to its minimum width and height to become visible.
                    right.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                }
                tvAction.element!!.setCompoundDrawables(null, null, right, null)
                tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
                tvAction.element!!.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View) {
                        val bundle = Bundle()
                        // vo is dereferenced with !! when the link is tapped, so a vo cleared by
                        // then throws.
                        bundle.putLong("courseId", TrainCourseStudyActivity.vo!!.courseId)
                        bundle.putString("courseName", TrainCourseStudyActivity.vo!!.courseName)
                        bundle.putLong("contentId", TrainCourseStudyActivity.vo!!.contentId)
                        // This branch takes releaseId from the activity, while the completed
                        // branch reads vo.releaseId.
                        bundle.putLong("releaseId", activity.releaseId)
                        bundle.putInt("isTemplate", 2)
                        TransitionUtil.startActivity(activity, DoTestActivity::class.java, bundle)
                    }
                })
            }
            1 -> {// 已完成
                // The check mark replaces the step number, so a completed row no longer shows its
                // position digit.
                tvNumber.element!!.setText("√")
                tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_done)
                tvAction.element!!.setText("已完成  ")
                val right = ActivityCompat.getDrawable(activity, R.drawable.arrow_right_gray)
                if (right != null) {
                    right.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                }
                tvAction.element!!.setCompoundDrawables(null, null, right, null)
                tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.green_text))
                tvAction.element!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val bundle = Bundle()
                        bundle.putInt("isTemplate", 2)
                        bundle.putLong("courseId", TrainCourseStudyActivity.vo!!.courseId)
                        bundle.putLong("contentId", TrainCourseStudyActivity.vo!!.contentId)
                        bundle.putLong("releaseId", TrainCourseStudyActivity.vo!!.releaseId)
                        bundle.putString("courseName", TrainCourseStudyActivity.vo!!.courseName)
                        // Opening the records screen rather than a new test is what separates a
                        // completed row from one awaiting assessment.
                        TransitionUtil.startActivity(activity, TestRecordsActivity::class.java, bundle)
                    }
                })
            }
        }
    }
}
