/*
 * Sends a request to the server to admit a patient on behalf of the cached nurse, and reports the
 * server's outcome as a toast on the given activity. The callbacks record the outcome in a static
 * flag shared by every call, and the method returns that flag as it stands when the send call
 * returns.
 */
package com.evnotra.xiachengwj.home_patient.utils;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: HttpRequestUtils
 * @Description: 作用:   向服务器发送请求工具类
 */
public class HttpRequestUtils {
    /**
     * Starts true; only the callbacks below change it.
     */
    static boolean isSuccess = true;
    private static String POST_IN_HOSPITAL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/inHospital";

    public static boolean post_InHospital (final BaseActivity activity, String patientInhospitalId){
        Map<String,String> params = new HashMap<>();
        params.put("patientInhospitalId",patientInhospitalId);
        // The nurse id comes from the user cache and is sent as text.
        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
        HttpUtil.sendPostRequest(activity, POST_IN_HOSPITAL,params,false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                isSuccess = false;
                // On transport failure the toast shows the failure message passed to the callback.
                activity.showToast(s);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                if (baseResult.isSuccess()) {
                    isSuccess = true;
                    LogUtils.e("成功入院");
                } else {
                    isSuccess = false;
                }
                // Runs in both branches, so a successful admission also shows the server's errMsg.
                activity.showToast(baseResult.getErrMsg());
            }
        });
        // This is the flag's value at return time, not necessarily the result of this request.
        return isSuccess;
    }

}
