/*
 * Relays each item click to the row view's click handler, ignoring null views.
 */
package com.evnotra.train.activity

import android.view.View
import android.widget.AdapterView

object StCourseItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        view?.performClick()
    }
}
