/*
 * Handles the server reply to a cancel-registration request, reaching the activity and dialog
 * through the ConfirmCancelListener that created it. Both paths close the dialog and progress
 * indicator first.
 */
package com.evnotra.train.study

import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.nurse.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

internal class ConfirmCancelCallback(private val listener: ConfirmCancelListener) : HttpStringCallback<String>() {

    override fun onFailed(error: HttpException?, msg: String?) {
        listener.alertDialog.dismiss()
        listener.activity.dismissProgressDialog()
        listener.activity.showToast("取消报名失败")
    }

    override fun onSucceed(result: BaseResult) {
        listener.alertDialog.dismiss()
        listener.activity.dismissProgressDialog()
        // A reply can arrive and still carry a failure flag. In that case the server's message is
        // shown and the screen stays open.
        if (result.isSuccess) {
            listener.activity.showToast("取消报名成功")
            listener.activity.finish()
        } else {
            listener.activity.showToast(result.errMsg)
        }

    }
}
