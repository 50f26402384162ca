/*
 * Sends the cancel-registration request when the dialog's confirm button is tapped. The callback
 * receives this listener, so it can close the same dialog and act on the same activity once the
 * reply arrives.
 */
package com.evnotra.train.study

import android.view.View
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.train.utils.TrainApiUrls

internal class ConfirmCancelListener(val activity: TrainCourseStudyActivity, val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        // ConfirmCancelCallback closes this progress indicator on both success and failure.
        activity.showLoading2("")
        val params = hashMapOf<String, String>()
        params.put("releaseId", activity.releaseId.toString())
        params.put("accountId", CommonCacheUtil.getUserId())
        params.put("accountName", CommonCacheUtil.getUserInfo().name)
        // The endpoint is shared with signing up, and the cancel path sends type -1.
        params.put("type", "-1")
        HttpUtil.sendPostRequest(activity, TrainApiUrls.SIGN_UP_COURSE_OR_NOT, params, false, ConfirmCancelCallback(this))
    }
}
