/*
 * Confirms cancelling a course sign-up: on click it shows a loading indicator and posts the
 * release id, account id, account name and a type of -1 to the activity's sign-up endpoint. Either
 * outcome dismisses both the confirmation dialog and the progress dialog before anything else is
 * shown, and a successful cancellation makes the activity reload its data.
 */
package com.evnotra.train.activity

import android.view.View
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

class CancelSignUpConfirmListener(private val activity: TrainCourseLearnActivity, private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showLoading2("")
        val userInfo = CommonCacheUtil.getUserInfo()
        val map = hashMapOf(
                "releaseId" to activity.releaseId.toString(),
                "accountId" to CommonCacheUtil.getUserId(),
                "accountName" to userInfo.name,
                "type" to "-1")
        HttpUtil.sendPostRequest(activity, activity.SIGN_UP_OR_NOT, map, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: HttpException?, msg: String?) {
                alertDialog.dismiss()
                activity.dismissProgressDialog()
                activity.showToast("取消报名失败")
            }

            override fun onSucceed(result: BaseResult) {
                alertDialog.dismiss()
                activity.dismissProgressDialog()
                // A reply can arrive without a transport error yet still report failure; then the
                // server's message is shown and the data is not reloaded.
                if (result.isSuccess) {
                    activity.getData()
                    activity.showToast("取消报名成功")
                } else {
                    activity.showToast(result.errMsg)
                }
            }
        })
    }
}
