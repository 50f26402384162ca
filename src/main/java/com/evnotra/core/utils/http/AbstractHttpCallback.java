/*
 * Base for xUtils response callbacks that checks the auth headers on each response. validateHeader
 * first saves any token, submittoken and obligatetoken header values into CommonCacheUtil, then
 * turns the errCode header into a pass or fail result. An errCode of api_006 starts an
 * asynchronous OkHttp GET that trades the cached obligate token for fresh tokens. api_002, or any
 * failed refresh, goes through toLogin, which marks the login state invalid, shows a toast on the
 * main thread and starts the login activity. Subclasses call validateHeader from their success
 * callbacks and can use isJsonStr to screen bodies before parsing.
 */
package com.evnotra.core.utils.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.http.request.HttpRequest;
import org.xutils.http.request.UriRequest;

/**
 * httpcallback抽象类，用于验证http header
 */
public abstract class AbstractHttpCallback {

    /**
     * Built once when the callback is constructed, so every refresh made by this instance uses the
     * prefix StaticHolder returned at that moment.
     */
    private String GET_APP_TOKEN = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/account/replace/token";

    /**
     * 校验Header，验证成功会把http header中带的所有token保存上，验证失败会根据失败码做相应的处理
     */
    protected boolean validateHeader(final Context ctx, UriRequest uriRequest) {

        // Starts true, so a missing errCode header, or any code outside api_001 to api_006, counts
        // as valid.
        boolean validFlag = true;
        // The cast assumes xUtils passed an HttpRequest; any other UriRequest type throws
        // ClassCastException here.
        HttpRequest httpRequest = (HttpRequest) uriRequest;

        // Tokens are saved before errCode is checked, so a response that fails validation can
        // still replace the cached tokens.
        String token = httpRequest.getResponseHeader("token");
        String submitToken = httpRequest.getResponseHeader("submittoken");
        String obligateToken = httpRequest.getResponseHeader("obligatetoken");
        if (!TextUtils.isEmpty(token)) {
            CommonCacheUtil.saveToken(token);
        }
        if (!TextUtils.isEmpty(submitToken)) {
            CommonCacheUtil.saveSubmitToken(submitToken);
        }
        if (!TextUtils.isEmpty(obligateToken)) {
            CommonCacheUtil.saveObligateToken(obligateToken);
        }
        //验证
        String errCode = httpRequest.getResponseHeader("errCode");
        // Calling equalsIgnoreCase on the literal lets a null errCode header through; it just
        // matches no branch.
        if ("api_001".equalsIgnoreCase(errCode)) {
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println(" http鉴权：submitToken失效 " + errCode + httpRequest.getRequestUri());
                System.out.println(" http鉴权：给出新的submitToken： " + !TextUtils.isEmpty(submitToken));
            }
            // api_001, api_003, api_004 and api_005 only return false, with debug logging; none of
            // them starts a token refresh or a login redirect.
            validFlag = false;
        } else if ("api_002".equalsIgnoreCase(errCode)) {
            //弹出提示框，说明此账号已经在另一个设备登录了
            toLogin("当前账号在其它设备登录，请重新登录", ctx);
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println(" http鉴权：当前账号在其它设备登录 " + errCode + httpRequest.getRequestUri());
            }
            validFlag = false;
        } else if ("api_003".equalsIgnoreCase(errCode)) {
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println(" http鉴权：sign无效 " + errCode + httpRequest.getRequestUri());
            }
            validFlag = false;
        } else if ("api_004".equalsIgnoreCase(errCode)) {
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println(" http鉴权：guid失效 " + errCode + httpRequest.getRequestUri());
            }
            validFlag = false;
        } else if ("api_005".equalsIgnoreCase(errCode)) {
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println(" http鉴权：非法参数 " + errCode + httpRequest.getRequestUri());
            }
            validFlag = false;
        } else if ("api_006".equalsIgnoreCase(errCode)) {
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println(" http鉴权：token失效 " + errCode + httpRequest.getRequestUri());
            }
            validFlag = false;
            // The refresh is asynchronous, so this method still returns false. The current request
            // is not retried, and only later requests see the new tokens.
            getAppToken(ctx);
        }
        return validFlag;
    }

    /**
     * 获取一个token来替换过期的token
     *
     * @param ctx
     */
    private void getAppToken(final Context ctx) {

        // With no network the refresh is skipped and only a toast is shown; the login state is
        // left as it was.
        if (CommonUtil.isNetworkOpened()) {
            Map<String, String> params = new HashMap<>();
            params.put("obligatetoken", CommonCacheUtil.getObligateToken());
            OkHttpClient client = new OkHttpClient();
            Iterator<String> iter = params.keySet().iterator();
            // Each pair is prefixed with '&', so the single obligatetoken entry gives a URL like
            // PREFIX/care-nurse/nurse/account/replace/token?&obligatetoken=VALUE. A null cached
            // token is concatenated as the text null.
            String paramStr = "";
            while (iter.hasNext()) {
                String key = iter.next();
                String value = params.get(key);
                paramStr = paramStr + "&" + key + "=" + value;
            }
            Request request = new Request.Builder()
                    .url(GET_APP_TOKEN + "?" + paramStr)
                    .get().build();
            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a background thread, which is why toLogin posts its
            // toast to the main looper.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    toLogin("登录信息失效，请重新登录", ctx);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A non-2xx status, a body that is not object-shaped, or an unsuccessful
                    // BaseResult each send the user to login. A successful result whose data is
                    // not a JSON object changes nothing.
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        if (isJsonStr(resStr)) {
                            BaseResult baseResult = JSON.parseObject(resStr, BaseResult.class);
                            if (baseResult.isSuccess()) {
                                if (isJsonStr(baseResult.getData())) {
                                    JSONObject jsonObject = JSON.parseObject(baseResult.getData());
                                    String token = jsonObject.getString("token");
                                    // Lower-casing the keys means the payload fields read are
                                    // submittoken and obligatetoken, the same names as the
                                    // response headers.
                                    String submitToken = jsonObject.getString("submitToken".toLowerCase());
                                    String obligateToken = jsonObject.getString("obligateToken".toLowerCase());
                                    // Each token is saved only when present, so a partial payload
                                    // keeps the other cached tokens.
                                    if (!TextUtils.isEmpty(token)) {
                                        CommonCacheUtil.saveToken(token);
                                    }
                                    if (!TextUtils.isEmpty(submitToken)) {
                                        CommonCacheUtil.saveSubmitToken(submitToken);
                                    }
                                    if (!TextUtils.isEmpty(obligateToken)) {
                                        CommonCacheUtil.saveObligateToken(obligateToken);
                                    }
                                }
                            } else {
                                toLogin("登录信息失效，请重新登录", ctx);
                            }
                        } else {
                            toLogin("登录信息失效，请重新登录", ctx);
                        }
                    } else {
                        toLogin("登录信息失效，请重新登录", ctx);
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing for a null context. The toast is posted to the main looper from a short-lived
     * thread so that this can run from OkHttp's background callback. The login-state flag and the
     * activity launch run on the calling thread.
     */
    private void toLogin(final String msg, final Context ctx) {
        if (ctx != null) {
            /*登录过期*/
            new Thread() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }.start();
            //设置登录用户信息为无效
            CommonCacheUtil.saveLoginState(false);
            //跳转到登录页
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            Intent intent = new Intent();
            intent.setClassName(ctx, "com.evnotra.xiachengwj.activity.translucent.TranslucentToLoginActivity");//到的地址
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context, such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * A shape check, not a parse: it returns true only for a non-empty string that starts with '{'
     * and ends with '}'. For example, '{"a":1}' passes, while '[1]' and ' {}' with a leading space
     * fail. '{broken}' also passes and can still fail later in JSON.parseObject.
     */
    protected boolean isJsonStr(String json) {
        boolean isJson = true;
        // 验证json参数格式
        if (TextUtils.isEmpty(json)) {
            isJson = false;
        } else {
            if (json.startsWith("{") && json.endsWith("}")) {
                isJson = true;
            } else {
                isJson = false;
            }
        }
        return isJson;
    }


}
