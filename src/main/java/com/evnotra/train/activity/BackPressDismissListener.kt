/*
 * Dismisses the given alert dialog whenever the view it is attached to is clicked.
 */
package com.evnotra.train.activity

import android.view.View
import com.evnotra.nurse.ui.view.AlertDialog

class BackPressDismissListener internal constructor(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.dismiss()
    }
}
