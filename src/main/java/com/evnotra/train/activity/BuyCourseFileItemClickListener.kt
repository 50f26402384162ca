/*
 * Forwards each adapter item click to the clicked row view's own click handling.
 */
package com.evnotra.train.activity

import android.view.View
import android.widget.AdapterView

object BuyCourseFileItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        view.performClick()
    }
}
