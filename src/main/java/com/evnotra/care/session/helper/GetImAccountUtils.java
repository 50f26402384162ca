/*
 * Looks up the chat account of the other party for a patient in hospital and keeps it in a static
 * field that other code reads later. getIMAccount sends an asynchronous GET and returns at once.
 * accountId only changes when the callback runs. It is reset to an empty string on network
 * failure, on an unsuccessful result or on an empty account id, so readers must treat empty as no
 * account known.
 */
package com.evnotra.care.session.helper;

import com.evnotra.care.session.vo.Attributes;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class GetImAccountUtils {
    /**
     * Built once when the class loads, from the request prefix at that moment.
     */
    private static final String GET_IM_ACCOUNT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/account/getAttributes";

    /**
     * Shared state written only by the callback below; with several lookups in flight it holds
     * whichever response arrived last.
     */
    public static String accountId = "";


    /*
     * 获取对方用户的 IM 账号信息
     * */
    public static void getIMAccount(BaseActivity context, Long patientInhospitalId) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as text; a null argument becomes the string "null".
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(context, GET_IM_ACCOUNT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                accountId = "";
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    Attributes data = result.toObject(Attributes.class);
                    // An empty id is stored as "" so the field does not keep the value from an
                    // earlier lookup.
                    if (BaseUtil.isEmpty(data.getAccountId())) {
                        accountId = "";
                    } else {
                        accountId = data.getAccountId();
                    }

                } else {
                    accountId = "";
                }
            }
        });
    }
}
