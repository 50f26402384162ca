/*
 * Clears the shared message field's text whenever the popup it listens to is dismissed.
 */
package com.evnotra.train.study

import android.widget.EditText
import android.widget.PopupWindow

import kotlin.jvm.internal.Ref

class LeaveMsgDismissListener(private val etMessage: Ref.ObjectRef<EditText>) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        etMessage.element.setText("")
    }
}
