/*
 * Dismisses the given alert dialog on click and sends no request.
 */
package com.evnotra.train.activity

import android.view.View
import com.evnotra.nurse.ui.view.AlertDialog

class CancelSignUpDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        alertDialog.dismiss()
    }
}
