/*
 * Reads the course update flag response and, only when the request succeeded with data "1", shows
 * an update prompt; failures are ignored. Cancel aborts any pending subject-detail request and
 * closes the activity, while update hands the dialog to the activity's update routine.
 */
package com.evnotra.train.activity

import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

class GetUpdateFlagCallback(private val activity: TrainCourseLearnActivity) : HttpStringCallback<String>() {
    override fun onFailed(exception: HttpException, msg: String) {

    }

    override fun onSucceed(result: BaseResult) {
        if (result.isSuccess && "1" == result.data) {
            val alertDialog = AlertDialog(activity).setDisplayMsg("温馨提示", "您的课程有最新版本请更新~", false)
            alertDialog.setNegative("取消") {
                if (activity.cancelableGetSubjectDetail != null) {
                    activity.cancelableGetSubjectDetail!!.cancel()
                }
                activity.finish()
            }
            alertDialog.setPositive("去更新") {
                activity.updateUserCourse(alertDialog)
            }
            // With cancelling turned off, the user has to choose one of the two buttons.
            alertDialog.setCancel(false)
            alertDialog.show()
        }
    }
}
