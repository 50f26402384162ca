/*
 * xUtils callback that checks the auth headers, turns the body string into a BaseResult and hands
 * it to onSucceed. Header failures, transport errors and cancellation go to onFailed and
 * onCancelledX. parseBaseResult turns bodies that are not object-shaped into a synthetic failure.
 * Parsed results first pass through dealExternals (point toast) and then dealErrorCode (redirect
 * on -10086). The optional progress dialog needs ctx and showDialog set through the setters before
 * onStarted, and every success, error and cancel path dismisses it.
 */
package com.evnotra.core.utils.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseExternalObject;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

/**
 * http的通用callback
 */
public abstract class HttpStringCallback<T> extends AbstractHttpCallback implements
        org.xutils.common.Callback.CommonCallback<T>,
        org.xutils.common.Callback.ProgressCallback<T> {

    private boolean showDialog;
    private ProgressDialog dialog;
    private Context ctx;
    private RequestParams requestParams;

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        if (showDialog) {
            dialog = new ProgressDialog(ctx, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在努力获取网络数据...");
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            dialog.show();
        }
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http start time:" + System.nanoTime());
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    @Deprecated
    public void onSuccess(T result) {
    }

    @Override
    public void onSuccess(T result, UriRequest uriRequest) {
        // A header failure is reported as onFailed with a fixed message, and the dialog is
        // dismissed.
        if (!validateHeader(ctx, uriRequest)) {
            //验证失败，显示失败信息
            onFailed(new HttpException("请求失败"), "请求失败");
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println("http success time:" + System.nanoTime());
                Log.i("http-response", uriRequest.getRequestUri() + "\n" + (String) result);
            }
            // The cast means T must be String at runtime; any other type throws ClassCastException
            // here.
            BaseResult baseResult = parseBaseResult((String) result);
            // onSucceed runs even when baseResult.isSuccess() is false, so subclasses must check
            // it. onFailed is used only for header and transport failures.
            onSucceed(baseResult);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http fail time:" + System.nanoTime());
            if (requestParams != null)
                System.out.println("http fail url:" + requestParams.getUri());
        }
        onFailed(new HttpException(ex), ex.getMessage());
        if (dialog != null) {
            dialog.dismiss();
            // The toast appears only when a dialog was shown; otherwise onFailed is the only
            // report.
            Toast.makeText(ctx, "连接出错", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http cancel time:" + System.nanoTime());
        }
        // The xUtils exception is wrapped as the cause of a plain Exception for subclasses.
        onCancelledX(new Exception(cex));
        if (dialog != null) {
            dialog.dismiss();
            Toast.makeText(ctx, "请求取消", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http finish time:" + System.nanoTime());
        }
    }

    /**
     * A JSON object that is unsuccessful and carries no errMsg is given a default message. A body
     * such as 'timeout', or an empty string, becomes a failure with data '{}' and a
     * connection-lost message.
     */
    private BaseResult parseBaseResult(String json) {
        BaseResult baseResult;
        if (isJsonStr(json)) {
            baseResult = JSON.parseObject(json, BaseResult.class);
            // Order matters here. dealExternals and dealErrorCode run before the default message
            // is set, so a -10086 result with no message gets the permission text rather than the
            // generic one.
            dealExternals(baseResult);
            dealErrorCode(baseResult);
            if (!baseResult.isSuccess() && BaseUtil.isEmpty(baseResult.getErrMsg()))
                baseResult.setErrMsg("服务器开小差了");
        } else {
            baseResult = new BaseResult();
            baseResult.setSuccess(false);
            baseResult.setData("{}");
            baseResult.setErrMsg("与服务器失去连接，请稍后再试");
        }
        return baseResult;
    }


    /**
     * 处理errCode
     */
    private void dealErrorCode(BaseResult baseResult) {
        // Compared as a string, so the code must arrive exactly as -10086. The launch below adds
        // no FLAG_ACTIVITY_NEW_TASK, so it expects ctx to be an Activity.
        if ("-10086".equals(baseResult.getErrCode())) {
            if (BaseUtil.isEmpty(baseResult.getErrMsg())) baseResult.setErrMsg("对不起，您无权限查看相关页面！");
            Intent intent = new Intent();
            intent.setClassName(ctx, "com.evnotra.xiachengwj.activity.LoginMainActivity");//到的地址
            ctx.startActivity(intent);
        }
    }

    /*处理积加分需求*/
    public void dealExternals(BaseResult baseResult) {
        // An empty or missing external object is skipped. Parse errors are only logged, so a bad
        // extra payload never blocks the main result.
        String externalStr = baseResult.getExternalObject();
        if (!BaseUtil.isEmpty(externalStr)) {
            try {
                BaseExternalObject obj = JSON.parseObject(externalStr, BaseExternalObject.class);
                // The cast requires ctx to be an Activity whenever a positive point count arrives.
                // A ClassCastException here is caught and logged by the handler below, like parse
                // errors.
                if (obj.getAddPointNum() > 0) CustomToast.showUpToast((Activity) ctx, obj.getAddPointNum());
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            }
        }
    }

    /**
     * 定义成功回调方法，用于子类重写
     *
     * @param baseResult 返回对象
     */
    public abstract void onSucceed(BaseResult baseResult);

    /**
     * 定义失败回调方法，用于子类重写
     *
     * @param ex      异常对象
     * @param strMsg
     */
    public abstract void onFailed(HttpException ex, String strMsg);


    /**
     * 定义网络请求被取消方法，用于子类重写
     */
    public void onCancelledX(Exception exception) {
    }


    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
}
