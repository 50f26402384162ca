/*
 * Holds static helpers that drive an exam sign-up flow through HTTP calls on a BaseActivity.
 * toOptExam reads the student's state for an exam relation. If not signed up, it calls
 * getExamRoomList, which loads the rooms and opens a popup where a selected room is posted as a
 * sign-up. If signed up, it opens the instruction screen or the report screen depending on the
 * publish status. Each request shows a loading dialog first and dismisses it in both result
 * callbacks.
 */
package com.evnotra.train.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.SelectExamVO;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.exam.ExamInstructionForOperateActivity;
import com.evnotra.train.exam.ExamReportForOperateActivity;
import com.evnotra.train.exam.adapter.SelectExamAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; every value travels through method parameters and callback closures.
 */
public class OptExamAction {

    //修改考试安排列表
    public interface ActionCallBack{
        /**
         * Called only after a sign-up post succeeds, with the room item that was submitted.
         */
        void onListUpdate(SelectExamVO selectExamVO);
    }


    //获取考场列表
    public static void getExamRoomList(BaseActivity activity , long optExamId, long examPlanId, ActionCallBack listUpdate){
        // Shown before the request, then dismissed in both onFailed and onSucceed.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        // Only the exam id is sent; examPlanId is passed on to the popup, where it is posted as
        // relOptStudentId.
        params.put("optExamId", String.valueOf(optExamId));

        HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_OPT_EXAM_ROOM_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                activity.dismissProgressDialog();
                activity.showToast(s);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                activity.dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    // The same list object goes to both the adapter and the enter-button handler,
                    // which reads each item's isSelect flag from it.
                    List<SelectExamVO> listData = baseResult.toArray(SelectExamVO.class);
                    showSelectExamPop(activity, examPlanId, listData ,listUpdate);
                }
                else {
                    activity.showToast(baseResult.getErrMsg());
                }
            }
        });
    }

    /**
     * Builds a centered popup listing the rooms, dims the activity window while it is shown, and
     * posts a sign-up for the chosen room.
     */
    private static void showSelectExamPop(BaseActivity activity,long examPlanId, List<SelectExamVO> listData ,ActionCallBack listUpdate) {
        View popupView = activity.getLayoutInflater().inflate(R.layout.train_popup_sel_exam, null);

        final PopupWindow selectPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView lvExam = popupView.findViewById(R.id.lv_exam);
        lvExam.setAdapter(new SelectExamAdapter(activity, listData));
        popupView.findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first selected item is submitted, because the loop returns right after
                // sending its request; an empty list or one with nothing selected falls through to
                // the prompt toast.
                for (SelectExamVO vo : listData) {
                    if (!vo.isSelect()) {
                        continue;
                    }
                    long examroomId = vo.getId();
                    String examplace = vo.getExamPlace();
                    long start = vo.getPlanStartTime().getTime();
                    long end = vo.getPlanEndTime().getTime();
                    activity.showLoading2("");
                    Map<String, String> params = new HashMap<>();
                    params.put("nurseId", CommonCacheUtil.getUserId());
                    params.put("hospitalId", CommonCacheUtil.getHospitalId());
                    // The plan id given to getExamRoomList is posted under this key, next to the
                    // chosen room id.
                    params.put("relOptStudentId", String.valueOf(examPlanId)); //学生考试关联表Id
                    params.put("roomId", String.valueOf(examroomId));


                    HttpUtil.sendPostRequest(activity, TrainApiUrls.POST_OPT_EXAM_SIGN_UP, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException e, String s) {
                            activity.dismissProgressDialog();
                            activity.showToast(s);
                        }

                        @Override
                        public void onSucceed(BaseResult baseResult) {
                            activity.dismissProgressDialog();
                            if (baseResult.isSuccess()) {
                                // The popup closes only on success, so after a failure it stays
                                // open and the user can pick again.
                                selectPopupWindow.dismiss();
                                activity.showToast(baseResult.getData());
                                listUpdate.onListUpdate(vo);
                            } else {
                                activity.showToast(baseResult.getErrMsg());
                            }
                        }
                    });
                    return;
                }
                activity.showToast("请选择考试场次～");
            }
        });

        // Restores full window opacity on any dismissal, undoing the 0.7 dimming applied after the
        // popup is shown.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        selectPopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
        // Anchored to the first child of the content view with CENTER gravity and no offset, so it
        // appears centered on the activity.
        selectPopupWindow.showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

    }

    /**
     * dataState matters only when the user is not signed up: a value of 1 blocks the room list
     * with a toast.
     */
    public static void toOptExam(BaseActivity activity, int dataState, long relationOptExamId) {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId",CommonCacheUtil.getUserId());
        params.put("hospitalId",CommonCacheUtil.getHospitalId());
        params.put("relationId",String.valueOf(relationOptExamId));

        HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_OPT_EXAM_HOMEPAGE_JUMP, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // Failure only dismisses the dialog, with no toast.
                activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                activity.dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    // The local names cross the JSON keys: relOptExamId holds relOptStudentId, and
                    // optStudentId holds optExamId. They are passed to getExamRoomList as exam id
                    // first, then plan id.
                    long relOptExamId = baseResult.getAsJsonObject().getLongValue("relOptStudentId");
                    long optStudentId = baseResult.getAsJsonObject().getLongValue("optExamId");
                    int signUpFlag = baseResult.getAsJsonObject().getIntValue("signUpFlag");
                    int publishResultStatus = baseResult.getAsJsonObject().getIntValue("publishResultStatus");

                    // A flag of 0 or -1 leads to sign-up, 1 or 9 leads to navigation, and any
                    // other value is shown in a toast.
                    if (signUpFlag == 0 || signUpFlag == -1) {
                        if (dataState == 1) {
                            activity.showToast("考试已开始，不能报名了～");
                        } else {
                            // The callback is empty, so a successful sign-up from here only closes
                            // the popup and shows the server message.
                            getExamRoomList(activity, optStudentId, relOptExamId, new ActionCallBack() {
                                @Override
                                public void onListUpdate(SelectExamVO selectExamVO) {

                                }
                            });
                        }
                    } else if (signUpFlag == 1 || signUpFlag == 9) {
                        // Only publish status 0 (instruction screen) and 9 (report screen) are
                        // handled; any other status does nothing.
                        if (publishResultStatus == 0) {
                            //考试说明
                            Bundle bundle = new Bundle();
                            // Both target activities receive the relation id under the "id" key.
                            bundle.putLong("id", relOptExamId);
                            TransitionUtil.startActivity(activity, ExamInstructionForOperateActivity.class, bundle);
                        } else if (publishResultStatus == 9) {
                            //考试成绩
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", relOptExamId);
                            TransitionUtil.startActivity(activity, ExamReportForOperateActivity.class, bundle);
                        }
                    }else {
                        activity.showToast("未知signUpFlag:"+signUpFlag);
                    }
                }
                else {
                    activity.showToast(baseResult.getErrMsg());
                }
            }
        });
    }
}
