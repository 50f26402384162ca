/*
 * xUtils callback that checks the auth headers and then hands the raw response body string to
 * subclasses, optionally showing a blocking progress dialog while the request runs. Callers set it
 * up through setCtx, setShowDialog and setRequestParams before the request starts. onStarted reads
 * ctx and showDialog to build the dialog, and the success, error and cancel callbacks each dismiss
 * it. Subclasses implement onSucceed and onFailed and may override onCancelledX.
 */
package com.evnotra.core.utils.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evnotra.nurse.utils.StaticHolder;
import com.lidroid.xutils.exception.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

/**
 * http的通用callback
 */
public abstract class HttpAsStringCallback extends AbstractHttpCallback implements
        org.xutils.common.Callback.CommonCallback<String>,
        org.xutils.common.Callback.ProgressCallback<String> {

    private boolean showDialog;
    private ProgressDialog dialog;
    /**
     * Used for the dialog, the toasts and header validation. It must be set before onStarted when
     * showDialog is true, because ProgressDialog needs a context.
     */
    private Context ctx;
    /**
     * Only read to print the failing URI in debug logging.
     */
    private RequestParams requestParams;

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        if (showDialog) {
            dialog = new ProgressDialog(ctx, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在努力获取网络数据...");
            // Not cancelable, so touches outside it do not close it. The key listener still lets a
            // back press dismiss it, and returning false leaves the key event unconsumed.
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
    public void onSuccess(String result) {
    }

    @Override
    public void onSuccess(String result, UriRequest uriRequest) {
        // When the header check fails, nothing is called here, neither onSucceed nor onFailed; the
        // dialog is dismissed either way.
        if (validateHeader(ctx, uriRequest)) {
            // Timing and the full body are printed only in debug mode.
            if (StaticHolder.getSupport().isDebug()) {
                System.out.println("http success time:" + System.nanoTime());
                Log.i("http-response", result);
            }
            onSucceed(result);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http fail time:" + System.nanoTime());
            if (requestParams != null)
                System.out.println("http fail url:" + requestParams.getUri());
        }
        // ex.getMessage() may be null; subclasses receive it as strMsg unchanged.
        onFailed(new HttpException(ex), ex.getMessage());
        if (dialog != null) {
            dialog.dismiss();
            // The error toast appears only when a dialog was shown, so requests without a dialog
            // report errors only through onFailed.
            Toast.makeText(ctx, "连接出错", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http cancel time:" + System.nanoTime());
        }
        // The xUtils cancellation exception is wrapped as the cause of a plain Exception before it
        // reaches subclasses.
        onCancelledX(new Exception(cex));
        if (dialog != null) {
            dialog.dismiss();
            Toast.makeText(ctx, "请求取消", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {
        // This timing line prints whatever the debug flag is.
        System.out.println("http finish time:" + System.nanoTime());
    }

    /**
     * 定义成功回调方法，用于子类重写
     *
     * @param baseResult 返回对象
     */
    public abstract void onSucceed(String baseResult);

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
