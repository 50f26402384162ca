package com.evnotra.train.study

import android.support.v4.app.ActivityCompat
import android.widget.TextView
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.train.R
import kotlin.jvm.internal.Ref

internal class StudyRuleDefaultAction(private val tvNumber: Ref.ObjectRef<TextView>, private val index: Int, private val tvName: Ref.ObjectRef<TextView>, private val tvAction: Ref.ObjectRef<TextView>, private val studyRuleRespDTO: StudyRuleRespDTO, private val activity: TrainCourseStudyActivity, private val toDoHintShowIndex: Ref.IntRef) : Function0<Unit> {

    override fun invoke() {
        tvNumber.element!!.setText((index + 1).toString())
        tvNumber.element!!.setBackgroundResource(R.drawable.bg_train_course_event_dot_inactive)
        tvName.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.gray9e))

        if (index == toDoHintShowIndex.element) {
            // Row 0 has no predecessor, so it gets no hint, and its action cell keeps whatever an
            // earlier render left there.
            if (index - 1 >= 0) {
                tvAction.element!!.setText(TrainCourseStudyActivity.vo?.studyRuleRespDTOSList!![index - 1].name + "完成后开始" + studyRuleRespDTO.name)
                tvAction.element!!.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
                tvAction.element!!.setCompoundDrawables(null, null, null, null)
            }
        } else {
            tvAction.element!!.setText("")
            tvAction.element!!.setCompoundDrawables(null, null, null, null)
        }
        // Clearing the listener drops any click target left from an earlier status render of the
        // same view.
        tvAction.element!!.setOnClickListener(null)
    }
}
