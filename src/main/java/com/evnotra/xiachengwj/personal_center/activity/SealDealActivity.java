/*
 * Fetches the registration agreement text from the server, shows it inside a WebView, and closes
 * when the user taps the button. initViews configures the WebView before calling getSealData, so
 * the settings are in place when the content arrives. On success, initWebView wraps the returned
 * HTML fragment in a full page with its own stylesheet and loads it. The title bar is hidden, and
 * onDestroy destroys the WebView once the screen goes away.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.DisclaimerClassVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 签订协议
 */
public class SealDealActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_seal;
    private WebView wv_Deal_content;
    private String POST_SEAL_DEAL=Constants.HTTP_REQUEST_PREFIX+"/care-nurse/nurse/account/addRegisterAgreement";
    private String GET_SEAL_DATA=Constants.HTTP_REQUEST_PREFIX+"/care-nurse//hospitalNote/getInfo";
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view= LayoutInflater.from(this).inflate(R.layout.activity_seal_deal,null);
        setContentView(view);
        setTitleVisibility(View.GONE);
        initViews();
    }

    private void initViews() {
        btn_seal= (Button) findViewById(R.id.btn_seal);
        btn_seal.setOnClickListener(this);
        wv_Deal_content= (WebView) findViewById(R.id.wv_Deal_content);
        wv_Deal_content.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        wv_Deal_content.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = wv_Deal_content.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setDomStorageEnabled(true);// 支持DomStorage
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setAppCacheEnabled(true);// 启用支持缓存
        //签订的内容
        getSealData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_seal:
                // Tapping the button only closes this screen.
                finish();
                break;
        }
    }
    /**
     * 获取注册协议内容
     */
    private void getSealData() {
        // The loading dialog shown here is dismissed in both callbacks, on failure and on success.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        // The request asks for the agreement of type REGISTRATION_AGREEMENT_ANDROID, with
        // hospitalId fixed to "0".
        params.put("hospitalId", "0");
        params.put("type", "REGISTRATION_AGREEMENT_ANDROID");
        HttpUtil.sendGetRequest(this, GET_SEAL_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String content) {
                dismissProgressDialog();
                // On failure, the raw response content is used as the toast text.
                showToast(content);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    DisclaimerClassVO disclaimerclassvo = baseResult.toObject(DisclaimerClassVO.class);
                    Log.e("===", "======签署协议=========" + disclaimerclassvo.getContent());
                    // Null content skips loading and leaves the WebView blank; a server-side error
                    // instead shows its error message as a toast.
                    if (disclaimerclassvo.getContent() != null) {
                        initWebView(disclaimerclassvo.getContent());
                    }
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }
    /**
     * Builds one page as header, then content, then closing tags. The style block caps every
     * element at the page width and lets long words wrap. The content sits inside a div whose
     * class adds side and bottom margins, so, for example, a wide image in the fragment is scaled
     * down to fit.
     */
    private void initWebView(String content){//设置网页的内容
        StringBuilder htmlContent = new StringBuilder();
        String temp="<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title><style>body{width:100%;}*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}.guidance-class-item_subject_detail{margin:0 20px 15px}p{clear:both;padding:0;margin:0;min-height:1em;white-space:normal}img,video{max-width:100%!important;height:auto!important}blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}ol,ul,dl{*margin-right:0;padding:0 0 0 30px}hr{border:0;border-top:1px solid #ccc}td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}</style></head><body><div class='guidance-class-item_subject_detail' style='position:relative;'>";
        htmlContent.append(temp);
        htmlContent.append(content);
        htmlContent.append("</div></body></html>");
        // Loaded with a UTF-8 encoding and no data URL, so Chinese text is read right and a '#' in
        // the CSS does not cut the page off.
        wv_Deal_content.loadDataWithBaseURL(null, String.valueOf(htmlContent), "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy(); the null check covers the case where
        // initViews never set it.
        if(wv_Deal_content!=null)
        {
            wv_Deal_content.destroy();
        }
    }
}
