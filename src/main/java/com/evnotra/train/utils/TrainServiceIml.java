/*
 * Implements TrainService for the train module. getSTUserType chains up to two GET requests that
 * carry the cached account and hospital ids. It reports the outcome to the caller's Handler as an
 * empty message with what 0 to 3, or shows a Toast on an error or an unknown value. The other
 * methods hand off to TrainCacheUtil or return the video folder path from TrainConstants.
 */
package com.evnotra.train.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.interfaces.TrainService;
import com.evnotra.interact.vo.train.ExploreExerciseInfoVO;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class TrainServiceIml implements TrainService {

    @Override
    public void getSTUserType(final Context context, final Handler handler) {
        Bundle bundle = new Bundle();

        Map<String, String> params = new HashMap<>();
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());

        HttpUtil.sendGetRequest(context, TrainApiUrls.GET_IS_ST_USER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    int userType = result.getAsJsonObject().getIntValue("result");
                    String standTrainDeptName = result.getAsJsonObject().getString("standTrainDeptName");
                    long standTrainDeptId = result.getAsJsonObject().getLongValue("standTrainDeptId");

                    long trainRoleId = CommonCacheUtil.getUserInfo().getTrainRoleId();
                    // isRole is true only for the four listed trainRoleId values.
                    boolean isRole = (trainRoleId == 10000L)
                            || (trainRoleId == 10001L)
                            || (trainRoleId == 10003L)
                            || (trainRoleId == 10004L);
                    // This check runs before the userType 2 branch, so a type 2 user with a listed
                    // role goes to the info check and never gets message 1. Type 3 always goes to
                    // the info check.
                    if (userType == 3 || (userType == 2 && isRole)) {
                        // 查询信息完善状态
                        Map<String, String> params = new HashMap<>();
                        params.put("accountId", CommonCacheUtil.getUserId());
                        params.put("hospitalId", CommonCacheUtil.getHospitalId());
                        HttpUtil.sendGetRequest(context, TrainApiUrls.GET_CHECK_INFO, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onSucceed(BaseResult result) {
                                if (result.isSuccess()) {
                                    // The flag is compared as text: 10001 sends message 2 and
                                    // 10000 sends message 3. Any other flag only shows a Toast,
                                    // and the Handler then gets nothing.
                                    String isImproveInfo = result.getAsJsonObject().getString("flag");
                                    if ("10001".equals(isImproveInfo)) {

                                        handler.sendEmptyMessage(2);

                                    } else if ("10000".equals(isImproveInfo)) {

                                        handler.sendEmptyMessage(3);

                                    } else {
                                        Toast.makeText(context.getApplicationContext(), "未知flag：" + isImproveInfo, Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context.getApplicationContext(), result.getErrMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed(HttpException e, String errMsg) {
                                Toast.makeText(context.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if (userType == 1) {

                        // Type 1 sends message 0 without a second request.
                        handler.sendEmptyMessage(0);

                    } else if (userType == 2) {

                        handler.sendEmptyMessage(1);

                    } else {
                        // Any other type, like any failed or unsuccessful request in this method,
                        // ends in a Toast through the application context, with no Handler
                        // message.
                        Toast.makeText(context.getApplicationContext(), "未知类型：" + userType, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context.getApplicationContext(), result.getErrMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(HttpException e, String errMsg) {
                Toast.makeText(context.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public String getTrainVideoDirectoryPath() {
        return TrainConstants.CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME;
    }

    @Override
    public void removeExploreExercisePaper(Context context, long releaseId) {
        // Both cache calls are plain delegations to TrainCacheUtil keyed by releaseId.
        TrainCacheUtil.removeExploreExercisePaper(context, releaseId);
    }

    @Override
    public ExploreExerciseInfoVO getExploreExerciseInfo(long releaseId, int subFromType) {
        return TrainCacheUtil.getExploreExerciseInfo(releaseId, subFromType);
    }
}
