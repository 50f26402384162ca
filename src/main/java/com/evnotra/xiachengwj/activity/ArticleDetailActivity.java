/*
 * Shows one nursing information article chosen by an id from the bundle. Setup builds two endpoint
 * paths from that id. A GET fetches the article and fills the title, source, update time and a web
 * view. A separate POST hits a view-count endpoint. The article body is wrapped in a page with
 * viewport and media-width styles, and three asset scripts are inlined before the closing head
 * tag. A title-bar icon toggles the text size between normal and largest, stores the choice in
 * CacheUtil and reapplies it on restart.
 */
package com.evnotra.xiachengwj.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.activity.webview.WebViewUtil;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.NursingInfoListRespDTO;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 学习文章类
 */
public class ArticleDetailActivity extends BaseActivity {
    /**
     * Title-bar icon that shows the current text size; assigned in initTextSize and swapped by
     * setTextSize.
     */
    private ImageView ivRightTextSize;
    //====数据====
    private String SET_BROWSER_SUM = "";

   //---------------------------------------------------//
    private String GET_JOURNALISM_DETAIL = "";
    /**
     * Holds the article from the last successful detail response.
     */
    private NursingInfoListRespDTO journalismData;
    private WebView wvContent;
    private TextView tvTitle;
    private TextView tvSource;
    private TextView tvUpdateTime;
    /**
     * Falls back to 0 when the bundle has no such key, so both endpoint paths then end in /0.
     */
    private long nursingInfoId;
    /**
     * Assigned in initViews; setTextSize dereferences it, so it must be set before any size
     * change.
     */
    private WebSettings webSettings;

    @Override
    public void setUpUI(Bundle bundle) {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_article_detail, null);
        setContentView(root);
        // initViews must run before initTextSize, because setTextSize uses webSettings that
        // initViews creates.
        initViews();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setTitle("资讯详情");
        initTextSize();

        nursingInfoId = getBundle().getLong("nursingInfoId", 0);
        //根据nursingInfoId就可以获取想要的资讯
        //获取相对应的Url
        SET_BROWSER_SUM = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/nursingInfo/v2.6.1.1/viewCalculate/"+nursingInfoId;
        GET_JOURNALISM_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/nursingInfo/v2.6.1.1/find/"+nursingInfoId;
        // The two requests are independent, and neither waits for the other's response.
        getData();
        setData();
    }
    //--------------初始化数据的控件--------------//
    public void initViews() {
        tvTitle = (TextView) findViewById(com.evnotra.pay.R.id.tv_title);
        tvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        tvSource = (TextView) findViewById(R.id.tv_source);
        wvContent = (WebView) findViewById(R.id.wv_content);
        wvContent.setWebChromeClient(new WebChromeClient());
        // Page scripts reach this object under the name dealJsListner, so the name must match what
        // the scripts call.
        wvContent.addJavascriptInterface(WebViewUtil.getJavaScriptInterface(this, null, null), "dealJsListner");
        wvContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link tapped in the article opens through an ACTION_VIEW intent, and
                // returning true stops the web view from loading it, so the article page stays in
                // place.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loading dialog opened in getData once the article page has rendered.
                dismissProgressDialog();
                super.onPageFinished(view, url);
            }
        });
        wvContent.setScrollContainer(false);

        wvContent.setScrollbarFadingEnabled(false);
        wvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            // Single-column layout, a wide viewport with overview mode to fit the screen width, no
            // zoom, and JavaScript on so the inlined scripts can run.
            webSettings = wvContent.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUseWideViewPort(true);//设计页面适应手机屏幕
            webSettings.setLoadWithOverviewMode(true);//自适应手机屏幕
            webSettings.setSupportZoom(false);//禁止缩放
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
    }
   //----------------------------------标题中文字大小的控制----------------------------------//
   public void initTextSize() {
       setRightTextGone();
       //使用图片
       ivRightTextSize = getRightImageView();
       setRightImageViewClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Toggles between the two sizes: a stored 0 gives (0+1)%2 = 1 and a stored 1 gives
               // 0. An out-of-range stored 5 gives 0.
               setTextSize((CacheUtil.getArticleTextSize() + 1) % 2);//实现点击图片字体变化的效果
           }
       });
       // Applies the stored size at startup so the icon and web view match it.
       setTextSize(CacheUtil.getArticleTextSize());
   }
    //=============请求数据=========
   private void getData() {
       //这里应该显示一个进度条框
       showLoading2("");

       Map<String, String> hashMap = new HashMap<>();
       HttpUtil.sendGetRequest(this, GET_JOURNALISM_DETAIL, hashMap, false, new HttpStringCallback<String>() {
           @Override
           public void onFailed(HttpException e, String s) {
               dismissProgressDialog();
           }

           @Override
           public void onSucceed(BaseResult baseResult) {
               dismissProgressDialog();
               // On an unsuccessful result nothing is shown, and the dialog has already been
               // dismissed.
               if (baseResult.isSuccess()) {
                   journalismData = baseResult.toObject(NursingInfoListRespDTO.class);
                   //显示文章的抬头，来源
                   tvTitle.setText(journalismData.getTitle());
                   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                   // Update time is optional, and a null value leaves that field blank.
                   if (journalismData.getUpdateTime() != null){
                       tvUpdateTime.setText(dateFormat.format(journalismData.getUpdateTime()));
                   }
                   tvSource.setText("来源：" + journalismData.getSource());
                   // Turns backslash-escaped quotes into plain ones, e.g. <img src=\"a.png\">
                   // becomes <img src="a.png">.
                   String html = journalismData.getContent().replace("\\\"","\"" );
                   // With no base URL, only the wrapped HTML string and its inlined scripts make
                   // up the page.
                   wvContent.loadDataWithBaseURL(null, getHtmlData(html), "text/html", "utf-8", null);
               }
           }
       });
   }
    //=============加载数据=========
    private void setData() {
        // No parameters are sent; the id travels in the path.
        Map<String, String> hashMap = new HashMap<>();
        //进入指定的网址即可因为nursingInfoId 是在里面
        HttpUtil.sendPostRequest(this, SET_BROWSER_SUM, hashMap, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                if (baseResult.isSuccess()) {
                    LogUtils.e("-----------------------------浏览量成功-----------------------------");
                }

            }
        });
    }
    //------------字体大小改变-----------//
    private void setTextSize(int textSize) {
        // 0 gives normal text with the small icon and 1 gives the largest text with the large
        // icon. Any other value falls back to normal text stored as 0, leaving the icon unchanged.
        switch (textSize) {
            case 0://小字体
                ivRightTextSize.setImageDrawable(getResources().getDrawable(R.drawable.icon_text_size_0));

                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 1://大字体
                ivRightTextSize.setImageDrawable(getResources().getDrawable(R.drawable.icon_text_size_1));
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                textSize = 0;
        }
        // Persists the size so the toggle and onRestart compute from it.
        CacheUtil.saveArticleTextSize(textSize);
    }
    //+++++++++++++++++++++++++++webview+++++++++++++++++++++++++++++++++++++++++++++//
    private String getHtmlData(String bodyHTML) {
        // Fixed-scale viewport with user scaling off. Images, iframes and videos are capped at the
        // screen width, and links get their own colour.
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "iframe{max-width: 100%; width:auto; height:auto;}"+
                "video{max-width: 100%; width:auto; height:auto;}"+
                "a:link{color:#1A9188;}+</style>"
                + "</head>";
        // word-break:break-all lets long unbroken strings such as URLs wrap instead of widening
        // the page.
        String html = "<html>" + head + "<body><p style=\"word-break:break-all\">" + bodyHTML + "</p></body></html>";
        StringBuilder sb = new StringBuilder(html);
        sb = decorateHtml(sb);
        return sb.toString();
    }

    private StringBuilder decorateHtml(StringBuilder stringBuilder) {
        if(stringBuilder != null){
            String html = stringBuilder.toString();
            // The string from getHtmlData always contains </head>, so the index is valid and the
            // scripts land just before it.
            int index = html.indexOf("</head>");
            String part1 = html.substring(0, index);
            // Inline scripts run in document order, so jquery-2.1.4.min.js is loaded before the
            // other two files execute.
            String part2 = getJSFromAssets("jquery-2.1.4.min.js") + getJSFromAssets("href-caller.min.js") + getJSFromAssets("call-video.min.js");
            String part3 = html.substring(index);
            stringBuilder = new StringBuilder(part1 + part2 + part3);
        }else{
            // A null input yields an empty builder.
            stringBuilder = new StringBuilder();
        }

        return stringBuilder;
    }
    //把js文件给拿出来
    private String getJSFromAssets(String fileName) {
        // Lines are joined with no separator, so each asset script must still work without its
        // newlines, for example no line comments.
        String html = "";
        try {
            html = "<script type='text/javascript'>";
            InputStream inputStream = this.getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String htmlLine = "";
            while ((line = bufReader.readLine()) != null) {
                htmlLine = htmlLine + line;
            }
            html = html + htmlLine + "</script>";
            inputStream.close();
        } catch (IOException e) {
            // Read errors are only logged, and whatever has been built so far is returned from the
            // finally block.
            LogUtils.e(e);
        } finally {
            return html;
        }
    }
    //++++++++++++++++++++++++++++++++++++++++++++++-------------下面方法-------------+++++++++++++++++++++++++++++++++++++++++++//
    @Override
    protected void onRestart() {
        super.onRestart();
        // Rereads the cached size so the icon and web view match the stored value when the
        // activity comes back.
        setTextSize(CacheUtil.getArticleTextSize());
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the base class tears down the activity.
        wvContent.destroy();
        super.onDestroy();
    }
}
