/*
 * Fetches the chat account for a hospital stay from the server and keeps it in a static field that
 * other code reads later. The GET request is asynchronous, so accountId keeps its previous value
 * until a callback runs. Each callback path then overwrites it: with the account id on success, or
 * with an empty string on a failed request, a server error or a blank id.
 */
package com.evnotra.xiachengwj.session.helper;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.session.vo.Attributes;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class GetImAccountUtils {
    private static final String GET_IM_ACCOUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/account/getAttributes";
    /**
     * Shared by the whole app and overwritten by each response; an empty string means no account
     * was obtained.
     */
    public static String accountId = "";

    public static void getIMAccount(BaseActivity context, Long patientInhospitalId) {
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(context,GET_IM_ACCOUNT,params,false,new HttpStringCallback<String>(){
           @Override
            public void onFailed(HttpException exception, String msg) {
                accountId = "";
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    Attributes data = result.toObject(Attributes.class);
                    if (BaseUtil.isEmpty(data.getAccountId())) {
                        accountId = "";
                    }else{
                        accountId = data.getAccountId();
                    }
                }else{
                    accountId = "";
                }
            }
        });
    }
}
