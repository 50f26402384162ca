/*
 * Relays item clicks to the row view's own click handler, ignoring a null view.
 */
package com.evnotra.train.activity

import android.view.View
import android.widget.AdapterView

object LearnCourseFileItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        view?.performClick()
    }
}
