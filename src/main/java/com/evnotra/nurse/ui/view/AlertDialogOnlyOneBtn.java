/*
 * Hides the negative button so the positive one fills the row, and narrows setDisplayMsg's return
 * type so chained calls keep the subclass type.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.view.View;

/** AlertDialog with the positive button only. */
public class AlertDialogOnlyOneBtn extends AlertDialog {

    public AlertDialogOnlyOneBtn(Context context) {
        super(context);
        getBtnNegative().setVisibility(View.GONE);
    }

    @Override
    public AlertDialogOnlyOneBtn setDisplayMsg(CharSequence title, String message, boolean extend) {
        super.setDisplayMsg(title, message, extend);
        return this;
    }
}
