package com.evnotra.train.study

import android.support.v4.app.ActivityCompat
import android.widget.TextView
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.train.R
import kotlin.jvm.internal.Ref

internal class StudyRuleInactiveAction(private val tvNumber: Ref.ObjectRef<TextView>, private val index: Int, private val tvName: Ref.ObjectRef<TextView>, private val tvAction: Ref.ObjectRef<TextView>, private val studyRuleRespDTO: StudyRuleRespDTO, private val activity: TrainCourseStudyActivity, private val toDoHintShowIndex: Ref.IntRef) : Function0<Unit> {

    override fun invoke() {
        tvNumber.element!!.setText((index + 1).toString())
        tvName.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.gray9e))
        tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_inactive)

        if (index == toDoHintShowIndex.element) {
            // At index 0 there is no earlier rule, so nothing is written and the previous action
            // text stays.
            if (index - 1 >= 0) {
                tvAction.element!!.setText(TrainCourseStudyActivity.vo?.studyRuleRespDTOSList!![index - 1].name + "完成后开始" + studyRuleRespDTO.name)
                tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
                tvAction.element!!.setCompoundDrawables(null, null, null, null)
            }
        } else {
            tvAction.element!!.setText("")
            tvAction.element!!.setCompoundDrawables(null, null, null, null)
        }
        // Removing the click listener keeps a row once rendered as active from still opening a
        // test.
        tvAction.element!!.setOnClickListener(null)
    }
}
