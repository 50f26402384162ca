/*
 * Click handler whose only effect is closing the dialog it was built with, leaving any other state
 * untouched.
 */
package com.evnotra.train.study

import android.view.View
import com.evnotra.nurse.ui.view.AlertDialog

internal class DismissDialogListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        alertDialog.dismiss()
    }
}
