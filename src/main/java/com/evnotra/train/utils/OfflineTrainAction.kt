/*
 * Routes a tap on an offline training item by asking the server whether sign-up is needed and what
 * the current sign-up state is, then opens the course study screen, shows a message, or starts
 * sign-up. Sign-up fetches the training rooms, lists them in a centered popup and posts a sign-up
 * for the first selected room. On success it closes the popup and hands that room to the caller's
 * ActionCallBack. Each request shows a loading dialog that its callbacks dismiss first. While the
 * popup is open the activity window is dimmed, and dismissing the popup restores full opacity.
 */
package com.evnotra.train.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.SceneTrainHomePageJumpRespDTO
import com.evnotra.interact.vo.train.SceneTrainRoomRespDTO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.adapter.SelectOfflineTrainRoomAdapter
import com.evnotra.train.study.TrainCourseStudyActivity
import com.lidroid.xutils.exception.HttpException

class OfflineTrainAction{

    companion object{

        /**
         * dateState decides the outcome after the jump request: 1 blocks new sign-ups, 1 and 2 let
         * a signed-up user study, and 3 reports the course as expired.
         */
        fun toOffineTrain(activity: BaseActivity,dateState:Int,relationId:Long){
            activity.showLoading2("")
            val params = HashMap<String,String>()
            params["nurseId"]=CommonCacheUtil.getUserId()
            params["hospitalId"]=CommonCacheUtil.getHospitalId()
            // The Long is sent as its decimal text, so 42L becomes "42".
            params["relationId"]=""+relationId

            HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_OFFLINE_TRAIN_JUMP, params,false,object: HttpStringCallback<String>(){
                override fun onFailed(exception: HttpException, msg: String) {
                    activity.dismissProgressDialog()
                }
                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    if(result.isSuccess){
                        val pagejumpRespDTO:SceneTrainHomePageJumpRespDTO = result.toObject(SceneTrainHomePageJumpRespDTO::class.java)
                        // Any needSignUp value other than 1 skips the sign-up state checks and
                        // opens the study screen directly in the else branch.
                        if(pagejumpRespDTO.needSignUp==1){//需要报名
                            when(pagejumpRespDTO.signUpFlag){
                                0,-1->{//未报名
                                    // Only dateState 1 blocks sign-up; any other value, 2 and 3
                                    // included, goes on to fetch the room list.
                                    if(dateState==1){
                                        activity.showToast("培训已开始，不能报名了～")
                                    }else{
                                        // releaseId is passed as examPlanId and sent as optExamId;
                                        // csrId is only carried through to the sign-up post. The
                                        // callback is empty because this caller has no list to
                                        // update.
                                        getTrainRoomList(activity,pagejumpRespDTO.releaseId,pagejumpRespDTO.csrId,
                                                object :ActionCallBack{
                                                    override fun upDateListData(vo: SceneTrainRoomRespDTO) {
                                                        // no list to refresh here
                                                    }
                                                }
                                        )

                                    }
                                }
                                1, 9 ->{//已经报名
                                    // A dateState outside 1..3 matches no branch, so after the
                                    // loading dialog closes nothing happens.
                                    when(dateState){
                                        1,2->{//进行中和未开始
                                            val bundle = Bundle()
                                            bundle.putLong("releaseId",pagejumpRespDTO.releaseId)
                                            TransitionUtil.startActivity(activity, TrainCourseStudyActivity::class.java,bundle)
                                        }
                                        3->{//已过期
                                            activity.showToast("该课程已过期～")
                                        }
                                    }
                                }
                                else ->{
                                    // Shows the raw flag for any value other than -1, 0, 1 or 9.
                                    activity.showToast("未知signUpFlag:"+pagejumpRespDTO.signUpFlag)
                                }
                            }
                        }else{
                            val bundle = Bundle()
                            bundle.putLong("releaseId",pagejumpRespDTO.releaseId)
                            TransitionUtil.startActivity(activity, TrainCourseStudyActivity::class.java,bundle)
                        }
                    }
                    else {
                        activity.showToast(result.errMsg)
                    }
                }

            })
        }

        /**
         * Public so other screens can start sign-up with their own ActionCallBack and update their
         * lists once a room is taken.
         */
        fun getTrainRoomList(activity: BaseActivity,examPlanId:Long,csrId:Long,callBack: ActionCallBack){
            activity.showLoading2("")
            val params= HashMap<String,String>()
            params["nurseId"]=CommonCacheUtil.getUserId()
            params["hospitalId"]=CommonCacheUtil.getHospitalId()
            params["optExamId"]=""+examPlanId

            HttpUtil.sendGetRequest(activity,TrainApiUrls.GET_OFFLINE_TRAIN_ROOM_LIST,params,false,object :HttpStringCallback<String>(){
                override fun onFailed(exception: HttpException, msg: String) {
                    activity.dismissProgressDialog()
                    // Unlike the jump request, a failed room-list request shows the failure
                    // message.
                    activity.showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    if(result.isSuccess){
                        // An empty array still opens the popup; pressing enter then shows the
                        // "please choose a session" toast, because no item is selected.
                        val respDTO:List<SceneTrainRoomRespDTO> = result.toArray(SceneTrainRoomRespDTO::class.java)
                        showSelectExamPop(activity,csrId,respDTO,callBack)
                    }else{
                        activity.showToast(result.errMsg)
                    }
                }
            })
        }

        /**
         * Builds the room-picker popup over the activity. Its enter button submits one sign-up
         * request for the selected room, and callBack is only called after the server reports
         * success.
         */
        private fun showSelectExamPop(activity: BaseActivity, csrId: Long, listData: List<SceneTrainRoomRespDTO>, callBack:ActionCallBack) {
            val popupView: View = activity.getLayoutInflater().inflate(R.layout.train_popup_sel_exam, null)
            val selectPopupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // A focusable popup with a non-null background can be closed by the back key or an
            // outside touch, and either one runs the dismiss listener that undims the window.
            selectPopupWindow.setFocusable(true)
            selectPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
            val dw = ColorDrawable(Color.TRANSPARENT)
            selectPopupWindow.setBackgroundDrawable(dw)
            selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val lvExam: ListView = popupView.findViewById<View>(R.id.lv_exam) as ListView
            val adapter = SelectOfflineTrainRoomAdapter(activity, listData)
            lvExam.adapter = adapter
            val tvEnter: TextView = popupView.findViewById<View>(R.id.tv_enter) as TextView
            // Each press scans listData for isSelect flags and does nothing more than toast when
            // none is set.
            tvEnter.setOnClickListener {
                var isCheck = false
                for (vo: SceneTrainRoomRespDTO in listData) {
                    if (vo.isSelect) {
                        isCheck = true
                        val roomId = vo.id
                        val place = vo.examPlace
                        val startTime: Long = vo.planStartTime.getTime()
                        val endTime: Long = vo.planEndTime.getTime()
                        activity.showLoading2("")
                        val params = HashMap<String, String>()
                        params["nurseId"] = CommonCacheUtil.getUserId()
                        params["hospitalId"] = CommonCacheUtil.getHospitalId()
                        params["csrId"] = csrId.toString()
                        params["roomId"] = "" + roomId
                        // The loop variable vo is captured here, so the success callback reports
                        // exactly the room that was submitted.
                        HttpUtil.sendPostRequest(activity, TrainApiUrls.GET_OFFLINE_TRAIN_SIGN_UP, params, false, object : HttpStringCallback<String>() {
                            override fun onFailed(exception: HttpException, msg: String) {
                                activity.dismissProgressDialog()
                                activity.showToast(msg)
                            }

                            override fun onSucceed(result: BaseResult) {
                                activity.dismissProgressDialog()
                                if(result.isSuccess){
                                    // The popup is closed only on success, so after a failure or
                                    // server error the user can pick again without reopening it.
                                    selectPopupWindow.dismiss()
                                    // The success payload's data is shown directly as the toast
                                    // text.
                                    activity.showToast(result.getData())
                                    callBack.upDateListData(vo)
                                }else{
                                    activity.showToast(result.errMsg)
                                }
                            }

                        })
                        // Stops at the first selected room, so at most one sign-up is posted per
                        // press even if several items are flagged.
                        break
                    }
                }
                if (!isCheck) {
                    activity.showToast("请选择培训场次～")
                }
            }
            // Runs on every dismissal, whether from a successful sign-up, the back key or an
            // outside touch, so the dimming set below is always undone.
            selectPopupWindow.setOnDismissListener {
                val lp: WindowManager.LayoutParams = activity.getWindow().getAttributes()
                lp.alpha = 1f
                activity.getWindow().setAttributes(lp)
            }
            selectPopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown)
            val decorView = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
            // Anchored to the first child of the content view with zero offsets, so the popup sits
            // in the middle of the screen.
            selectPopupWindow.showAtLocation(decorView.getChildAt(0), Gravity.CENTER, 0, 0)
            val lp: WindowManager.LayoutParams = activity.getWindow().getAttributes()
            // Dims the whole activity window to 70% opacity while the popup is shown; the dismiss
            // listener sets it back to 1.
            lp.alpha = 0.7f
            activity.getWindow().setAttributes(lp)
        }

        /**
         * Receives the room that was signed up for, after the server has confirmed it.
         */
        interface ActionCallBack{
            fun upDateListData(vo:SceneTrainRoomRespDTO)
        }
    }

}
