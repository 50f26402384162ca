/*
 * Toggles one evaluation label's selection on click, then restyles every chip through the shared
 * status-changed callback.
 */
package com.evnotra.train.activity

import android.view.View
import com.evnotra.interact.vo.train.EvaluateLabelVO
import com.google.android.flexbox.FlexboxLayout
import kotlin.jvm.internal.Ref

class EvaluateLabelClickListener(private val evaluateLabelVO: EvaluateLabelVO, private val activity: TrainCourseBuyActivity, private val notifyLabelsStatusChanged: EvaluateLabelsStatusChanged, private val fbl: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        evaluateLabelVO.isSelected = !evaluateLabelVO.isSelected
        // The reference's element must already hold the FlexboxLayout when the click happens, or
        // this cast throws.
        notifyLabelsStatusChanged.invoke(fbl.element as FlexboxLayout)
    }
}
