/*
 * Acts as a function object that repaints the evaluation label chips after a selection changes,
 * pairing the activity's label list with the layout's children by position.
 */
package com.evnotra.train.activity

import android.support.v4.app.ActivityCompat
import android.widget.TextView
import com.evnotra.train.R
import com.google.android.flexbox.FlexboxLayout

// Restyles each label chip in the layout according to its selection state
class EvaluateLabelsStatusChanged(private val activity: TrainCourseBuyActivity) : (FlexboxLayout) -> Unit {
    override fun invoke(fbl: FlexboxLayout) {
        activity.labels.forEachIndexed { index, labelVo ->
            val itemView = fbl.getChildAt(index)
            val tvContent = itemView.findViewById(R.id.tv_evaluate_content) as TextView
            val isSelected = labelVo.isSelected
            if (isSelected) {
                tvContent.setTextColor(ActivityCompat.getColor(activity, R.color.white))
                tvContent.background = ActivityCompat.getDrawable(activity, R.drawable.bg_evaluate_tag_ing)
            } else if (!isSelected) {
                tvContent.setTextColor(ActivityCompat.getColor(activity, R.color.gray5))
                tvContent.background = ActivityCompat.getDrawable(activity, R.drawable.bg_evaluate_tag_un)
            }
        }
    }

}
