/*
 * Generic xUtils callback for file transfers that passes the typed result straight to onSucceed.
 * Unlike HttpStringCallback, it does no header validation and no JSON handling. It can show a
 * progress dialog from onStarted until the success or error callback. ctx and showDialog must be
 * set through the setters before the request starts. Waiting, progress, cancellation and finish
 * events are accepted and ignored.
 */
package com.evnotra.core.utils.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.evnotra.nurse.utils.StaticHolder;
import com.lidroid.xutils.exception.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

/**
 * http的通用callback
 */
public abstract class HttpFileCallback<T> implements
        org.xutils.common.Callback.CommonCallback<T>,
        org.xutils.common.Callback.ProgressCallback<T> {

    private boolean showDialog;
    private ProgressDialog dialog;
    /**
     * Must be set before onStarted when showDialog is true, because the progress dialog is built
     * from it.
     */
    private Context ctx;
    private RequestParams requestParams;

    @Override
    public void onStarted() {
        if (showDialog) {
            dialog = new ProgressDialog(ctx, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在努力获取文件...");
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
    public void onError(Throwable ex, boolean isOnCallback) {
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http fail time:" + System.nanoTime());
            if (requestParams != null)
                System.out.println("http fail url:" + requestParams.getUri());
            System.out.println("upload fail msg:" + ex.getMessage());
            Log.i("http-response:", "http exception occurs");
        }
        // No toast is shown here; the failure reaches the user only through onFailed.
        onFailed(new HttpException(ex), ex.getMessage());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    @Deprecated
    public void onSuccess(T result) {

    }

    /**
     * validateHeader is not called, so tokens in these responses are not saved to the cache.
     */
    @Override
    public void onSuccess(T result, UriRequest params) {
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http success time:" + System.nanoTime());
        }
        onSucceed(result);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Nothing is forwarded to subclasses on cancellation.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * 定义成功回调方法，用于子类重写
     *
     * @param t 返回对象
     */
    public abstract void onSucceed(T t);

    /**
     * 定义失败回调方法，用于子类重写
     *
     * @param ex      异常对象
     * @param strMsg
     */
    public abstract void onFailed(HttpException ex, String strMsg);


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
