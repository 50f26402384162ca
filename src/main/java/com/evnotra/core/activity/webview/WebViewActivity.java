/*
 * Hosts an X5 WebView that opens the page given by the "webUrl" extra, with the title, title-bar
 * visibility and back behaviour also taken from extras. The activity registers itself with the
 * page's script as "android", so each @JavascriptInterface method can be called from the loaded
 * page. Those calls arrive off the main thread, so the ones that touch views or the WebView post
 * their work to mHandler. Every link stays inside this WebView, downloads are handed to an
 * external viewer, and back steps through page history when allowed. The share flow builds a web
 * card from JSON sent by the page and reports the outcome through umShareListener.
 */
package com.evnotra.core.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.R;
import com.evnotra.core.activity.ImageGalleryActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.ShareDataVO;
import com.evnotra.nurse.vo.ShareModelVO;
import com.evnotra.nurse.vo.WebAccountVO;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity {
    /**
     * Set in setUpUI and destroyed in onDestroy.
     */
    private WebView mWebView;
    /**
     * 跳转网页
     */
    public String webUrl = "";
    /**
     * 跳转网页的标题
     */
    public String title = "";
    /**
     * 标题是否是隐藏的
     */
    public boolean hideNavigation = false;
    /**
     * 网页是否可以回退
     */
    public boolean goBackEnable = true;
    /**
     * Created on the main thread while the activity is built, so Runnables posted to it run on the
     * UI thread while the bridge methods themselves run on a script thread.
     */
    Handler mHandler = new Handler();

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The intent must carry extras; only the individual keys have defaults.
        Bundle bundle = getIntent().getExtras();
        webUrl = bundle.getString("webUrl", "");
        // Falls back to the app name when no title is passed.
        title = bundle.getString("title", getResources().getString(R.string.app_name));
        hideNavigation = bundle.getBoolean("hideNavigation", false);
        goBackEnable = bundle.getBoolean("goBackEnable", true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.activity_layout_web, null);
        setContentView(view);
        mWebView =  findViewById(R.id.wv_preview_web);
        // When the bar is hidden, the title extra is read but never shown.
        if (hideNavigation) {
            setTitleVisibility(View.GONE);
        } else {
            setTitle(title);
        }
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initData();
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        // Scripts must run for the page to reach the bridge registered below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Together with overview mode this lays the page out at its own viewport width and scales
        // it down to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);//禁用放大缩小
        /**
         *  根据screen的大小来更改html的显示方式，LayoutAlgorithm中有4中方式：
         NORMAL, 无渲染(no layout)，将html按照正常方式展开。
         SINGLE_COLUMN，其工作原理是使用一个单一列（限制屏显宽度）展示 HTML 内容。
         NARROW_COLUMNS，采取"适当地"渲染策略(适应动态改变HTML树中内容部件)，尽可能避免水平滚动。
         TEXT_AUTOSIZING，与普通模式一样，但都是文字都较大。
         */
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Turns on DOM storage so pages that keep state in local storage work.
        mWebView.getSettings().setDomStorageEnabled(true);
        // The bridge stays attached for every page this WebView loads after following links, so
        // each bridge method can be called from whichever page is current.
        mWebView.addJavascriptInterface(this, "android");//设置js接口
        /**
         * 屏蔽长按事件
         */
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView shows no context
                // menu or text selection.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                // Loads every link in this same WebView; returning true tells the engine the app
                // has handled the request.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                // Shown on each page start and dismissed on finish, so redirects show it again.
                showLoading("");
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                dismissProgressDialog();
                super.onPageFinished(webView, s);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
                // Logs the alert text and then keeps the default alert handling.
                LogUtils.e("===onJsAlert=====message========" + s1);
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Any download link is passed to the system as a view intent instead of being
                // saved here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The bundle default makes webUrl an empty string rather than null when the extra is
        // missing.
        if (webUrl != null) {
            mWebView.loadUrl(webUrl);
        }

    }

    @Override
    public void onBackPressed() {
        // With goBackEnable false, back always closes the screen even when the WebView has
        // history.
        if (mWebView.canGoBack() && goBackEnable) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers an activity destroyed before setUpUI assigned the view.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }

    }

    /**
     * 对外接口1，调用h5中的方法 获取用户信息
     */
    @JavascriptInterface
    public void getAccount() {
        // Logs the cached user id before the work is posted.
        LogUtils.e("===getAccount============" + CommonCacheUtil.getUserId());
        // The script is run from the UI thread because WebView calls must be made there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
                //主动调用网页的方法获取用户信息
                if (!CommonCacheUtil.getUserId().equals("0") && isOnStartPageHost()) {
                    // Ids go in unquoted as numbers and text goes in single quotes after escaping,
                    // e.g. a name ab'c is sent as 'ab\'c' so the quote does not end the string;
                    // getHospital() must be non-null here.
                    mWebView.loadUrl("javascript:accountDetail({'accountId':" + webAccountVO.getId() +
                            ",'hospitalId':" + webAccountVO.getHospital().getId() +
                            ",'accountName':'" + escapeJsString(webAccountVO.getName()) +
                            "','mobile':'" + escapeJsString(webAccountVO.getMobile()) + "'})");
                }

            }
        });

    }

    /**
     * 当前页面是否与打开时传入的网页属于同一主机
     */
    private boolean isOnStartPageHost() {
        // The URL currently shown, which differs from webUrl after navigation or redirects.
        String currentUrl = mWebView.getUrl();
        if (webUrl == null || currentUrl == null) {
            return false;
        }
        String startHost = Uri.parse(webUrl).getHost();
        String currentHost = Uri.parse(currentUrl).getHost();
        // Hosts compare ignoring case; a start URL without a host, or a null current host, gives
        // false.
        return startHost != null && startHost.equalsIgnoreCase(currentHost);
    }

    /**
     * 转义单引号JS字符串中的特殊字符
     */
    private static String escapeJsString(String value) {
        // A null value passes through, and concatenation then writes the text null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; "a'b" becomes "a\'b", whereas doing quotes first would give "a\\'b"
        // and end the string.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 对外接口2，JS调取登录
     */
    @JavascriptInterface
    public void callLogin() {
        // The dialog has to be built and shown on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog(WebViewActivity.this).setDisplayMsg("温馨提示", "您还没有登录，去app登录账号就能参与抽奖啦！", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // This screen closes first, and the login screen is then started by its
                        // class name string.
                        WebViewActivity.this.finish();
                        TransitionUtil.startActivity(WebViewActivity.this, "com.evnotra.xiachengwj.activity.LoginMainActivity");
                    }
                });
                alertDialog.show();
            }
        });

    }

    /**
     * 对外接口3，分享
     */
    @JavascriptInterface
    public void shareWeb(final String msg) {
        LogUtils.e("===shareWeb============" + msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The JSON must hold a data object with image, url, content and title; a null
                // message only shows a toast.
                if (msg != null) {
                    ShareModelVO model = JSON.parseObject(msg, ShareModelVO.class);
                    ShareDataVO bean = model.getData();
                    UMImage thumb = new UMImage(WebViewActivity.this, bean.getImage());
                    UMWeb web = new UMWeb(bean.getUrl());
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(bean.getContent());//描述
                    web.setTitle(bean.getTitle());//标题
                    // The share panel offers four platforms, and the outcome is reported through
                    // umShareListener.
                    new ShareAction(WebViewActivity.this)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .open();
                } else {
                    showToast("返回数据有误");
                }

            }
        });

    }

    /**
     * 对外接口4，拨打电话
     */
    @JavascriptInterface
    public void callTelephone(String phoneNumberUrl) {
        // Runs on the bridge thread without posting; ACTION_DIAL only opens the dialer with the
        // number filled in, so the page should send a "tel:" URI.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse(phoneNumberUrl));
        startActivity(intent);
    }

    /**
     * 对外接口5,关闭页面
     */
    @JavascriptInterface
    public void jsFinishWebView() {
        // Called directly from the bridge thread, without going through mHandler.
        WebViewActivity.this.finish();
    }

    /**
     * 对外接口6 图片预览
     */
    @JavascriptInterface
    public void displayImagesInGallery(String curImageUrl, String allImageUrls) {
        // An empty current URL does nothing; otherwise the gallery opens with a one-item list at
        // position 0, using the "picsList" and "position" extras ImageGalleryActivity reads.
        if (!BaseUtil.isEmpty(curImageUrl)) {
            List<String> urlList = new ArrayList<>();
            urlList.add(curImageUrl);
            Bundle bundle = new Bundle();
            // The cast holds because urlList was created as an ArrayList.
            bundle.putStringArrayList("picsList", (ArrayList<String>) urlList);
            bundle.putInt("position", 0);
            TransitionUtil.startActivity(WebViewActivity.this,ImageGalleryActivity.class,bundle);
        }
    }


    /**
     * Reports each outcome as a toast that names the platform; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.d("platform" + platform);
            Toast.makeText(WebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
