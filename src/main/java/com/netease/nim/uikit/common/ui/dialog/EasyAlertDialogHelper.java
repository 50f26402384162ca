// Stand-in for the NIM UIKit OK/cancel dialog, on android.app.AlertDialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EasyAlertDialogHelper {
    /**
     * Callback for the two buttons; each button calls exactly one of these methods.
     */
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * Builds the dialog but does not show it, so the caller must call show(). The buttons use the
     * platform's OK and Cancel strings, and dismissing by back key when cancelable calls neither
     * listener method.
     */
    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message, boolean cancelable, final OnDialogActionListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        // listener is only touched when a button is pressed, so a null listener
                        // fails on the click, not when the dialog is created.
                        listener.doOkAction();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        listener.doCancelAction();
                    }
                }).create();
    }
}
