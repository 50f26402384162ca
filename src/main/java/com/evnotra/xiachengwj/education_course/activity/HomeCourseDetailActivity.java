/*
 * Shows one hospital course. The launching intent supplies the course id, title, page URL, mapping
 * id and collect-origin flag. The activity then fetches the course detail, fills the bottom bar
 * with read count, collect count and author, and loads the course page into the WebView. After a
 * successful fetch it also posts a read record. If the server reports failure, the course is
 * treated as deleted and the favourite entry is removed. Collecting is add-only here, and
 * isCollect and collectNum are updated locally on success rather than refetched. Leaving through
 * back stores WebViewUtil.CURRENT_KV in the coordinate cache.
 */
package com.evnotra.xiachengwj.education_course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.activity.webview.WebViewUtil;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.HomeCourseDetailAdapter;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.HomeCourseDetailClassVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opened by this route path, so callers must put the extras read in setUpUI into a non-null extras
 * bundle, because getExtras() is dereferenced directly.
 */
@Route(path = "/nurse/education_course/activity/HomeCourseDetailActivity")
public class HomeCourseDetailActivity extends BaseActivity {

    /**
     * Points to this activity so the share listener and the HTTP callbacks can reach it; it is
     * assigned first in setUpUI, before any request is sent.
     */
    private HomeCourseDetailActivity context;
    private View view;

    private LinearLayout llCollect;
    private ImageView ivCollect;
    private TextView tvCollectNum;
    private TextView tvReadNum;
    private TextView tvAuthor;
    private WebView wvCourseDetail;
    private HomeCourseDetailAdapter adapter;
    private LocalBroadcastManager manager;

    /**
     * Every endpoint is Constants.HTTP_REQUEST_PREFIX followed by a fixed path, and each is built
     * once per activity instance.
     */
    private String POST_HOME_COLLECT_PRAISE = Constants.HTTP_REQUEST_PREFIX +
            "/care-nurse/nurseSelfCollectPraiseClass/addOrCancel";
    private String GET_HOME_COURSES_DETAIL = Constants.HTTP_REQUEST_PREFIX +
            "/care-nurse/guidance/class/myHospital/detailInfo";
    private String DELETE_CLASS = Constants.HTTP_REQUEST_PREFIX +
            "/care-nurse/nurseClassFavrite/deleteFavriteMapper";
    private String POST_HOME_ADD_READ_NUMBER = Constants.HTTP_REQUEST_PREFIX +
            "/care-nurse/nurseClassReadRecord/addReadRecord";
    private String DELETE_COLLECT_COURSE_URL = Constants.HTTP_REQUEST_PREFIX +
            "/care-nurse/nurseSelfCollectPraiseClass/mySelfCollectClass/delete";

    private String id;//课程id
    private String title;//课程标题
    private String webUrl;//课程链接
    private String mapperId;//课程映射表id
    private String fromCollect;//是否从收藏课程中进来
    private List<String> picsList;
    private String createName;
    /**
     * Copied from bean in initBottomView; Collect later changes collectNum and isCollect locally,
     * without refetching.
     */
    private long readNum;
    private long collectNum;
    private HomeCourseDetailClassVO bean;
    private boolean isCollect = false;

    /**
     * Built in setUpUI as the canonical class name, a colon and the course id, e.g.
     * "com.evnotra.xiachengwj.education_course.activity.HomeCourseDetailActivity:42" for id 42. It
     * is passed to the JavaScript interface and used by decorateHtml to find this course's saved
     * offset.
     */
    private String key;//标记唯一activity
    /**
     * Reports each share outcome as a short toast that names the platform; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The order matters. Extras are read and key is built before initView, because initView passes
     * key to the JavaScript interface and loads webUrl. getData then starts the detail request
     * whose response fills the bottom bar. Missing extras fall back to empty strings, so id,
     * webUrl, mapperId and fromCollect are never null.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        context = this;
        view = getLayoutInflater().inflate(R.layout.activity_homecourse_detail, null);
        setContentView(view);
        manager = LocalBroadcastManager.getInstance(this);
        id = getIntent().getExtras().getString("id", "");
        title = getIntent().getExtras().getString("title", "");
        webUrl = getIntent().getExtras().getString("webUrl", "");
        mapperId = getIntent().getExtras().getString("mapperId", "");
        fromCollect = getIntent().getExtras().getString("fromCollect", "");
        key = getClass().getCanonicalName() + ":" + this.id;
        setTitle(title);
        initView();
        getData();
        // Sends the toolbar back button through onBackPressed, so the scroll coordinates are saved
        // on that path as well.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        AnnotationScanner.inject(this);
    }

    /**
     * Binds the bottom-bar views and the WebView, applies the shared WebViewUtil settings, then
     * configures the page and starts loading it before any detail data has arrived.
     */
    private void initView() {
        llCollect = findViewById(R.id.ll_collect);
        ivCollect = findViewById(R.id.iv_collect);
        tvCollectNum = findViewById(R.id.tv_collect_num);
        tvReadNum = findViewById(R.id.tv_read_num);
        tvAuthor = findViewById(R.id.tv_author);
        wvCourseDetail = findViewById(R.id.wv_course_detail);
        WebViewUtil.initWebSetting(wvCourseDetail);
        initWebView();
    }

    /**
     * Shows the loading indicator and requests the detail with nurse id, course id and class type;
     * every callback path dismisses the indicator.
     */
    private void getData() {
        context.showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", id);
        params.put("classType", "2");//01:个人 02:医院
        HttpUtil.sendGetRequest(HomeCourseDetailActivity.this, GET_HOME_COURSES_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                context.dismissProgressDialog();
                // On success the body becomes bean, and addReadNubmber runs after it because it
                // reads bean's version id. A non-success result is taken to mean the course was
                // removed. The mapping-id path wins: with mapperId "abc" and fromCollect "1", only
                // deleteClass runs.
                if (result.isSuccess()) {
                    bean = result.toObject(HomeCourseDetailClassVO.class);
                    initBottomView();
                    initWebView();
                    addReadNubmber();//增加阅读
                } else {
                    showToast("课程已删除");
                    if (!BaseUtil.isEmpty(mapperId)) {
                        deleteClass();
                    } else if (fromCollect.equals("1")) {
                        deleteCourseFromCollect();
                    }
                }

            }
        });
    }

    /**
     * Copies the counts, author and collect flag from bean and renders them; the collect count is
     * wrapped in parentheses, so 12 shows as "(12)".
     */
    private void initBottomView() {
        readNum = bean.getReadNum();
        collectNum = bean.getCollectNum();
        createName = bean.getCreateName();
        isCollect = bean.getCollectFlag();
        tvCollectNum.setText("(" + collectNum + ")");
        tvReadNum.setText(String.valueOf(readNum));
        tvAuthor.setText(createName);
        if (isCollect) {
            ivCollect.setBackgroundResource(R.drawable.collect_ed);
        } else {
            ivCollect.setBackgroundResource(R.drawable.collect_ing);
        }
        // The listener reads isCollect at click time, so once Collect has succeeded, further taps
        // only show the already-collected toast.
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollect) {
                    showToast("您已收藏");
                } else {
                    Collect();
                }

            }
        });
    }

    /**
     * Sends an add-collect request with bean's class id and version id. bean is always set here,
     * because the only caller is the listener installed by initBottomView after a successful
     * fetch.
     */
    private void Collect() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", String.valueOf(bean.getClassId()));
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        params.put("collectClassType", "2");//1:个人收藏、2:医院收藏
        params.put("collectOrPraise", "1");//1:收藏、2:点赞
        params.put("addOrCancel", "1");//1:添加 0:取消
        HttpUtil.sendPostRequest(this, POST_HOME_COLLECT_PRAISE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                // A failure only shows a toast; isCollect stays false, so the user can tap again.
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // On success the count is raised locally, e.g. "(12)" becomes "(13)", and the icon
                // switches to the collected drawable that initBottomView would choose.
                if (result.isSuccess()) {
                    isCollect = true;
                    collectNum = collectNum + 1;
                    tvCollectNum.setText("(" + collectNum + ")");
                    showToast("收藏成功");
                    ivCollect.setBackgroundResource(R.drawable.collect_ed);
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });

    }

    /**
     * Removes the favourite mapping named by mapperId for the current nurse. A failure dismisses
     * the dialog without any message.
     */
    private void deleteClass() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mapperId);
        params.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendPostRequest(this, DELETE_CLASS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    showToast("已从您的收藏列表移除");
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Removes this course from the hospital collect list by course id. ImmutableMap.of rejects
     * null values, so CommonCacheUtil.getUserId() must not return null here.
     */
    private void deleteCourseFromCollect() {
        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "collectClassType", "2", "classIds",
                id, "deleteType", "1");

        HttpUtil.sendPostRequest(this, DELETE_COLLECT_COURSE_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    showToast("已从您的收藏列表移除");
                    // Sent only after a successful removal, so a receiver registered locally for
                    // RELOAD_MY_HSPT_COLLECTION can refresh its list.
                    Intent reloadWeek = new Intent();
                    reloadWeek.setAction("RELOAD_MY_HSPT_COLLECTION");
                    manager.sendBroadcast(reloadWeek);
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Records a read along with the phone's IP. Both callbacks are empty, so the shown read count
     * does not change and failures are not reported.
     */
    private void addReadNubmber() {
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", id);
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        params.put("readType", "2");//1:个人阅读、2:医院阅读
        params.put("userIp", CommonUtil.getPhoneIp());
        HttpUtil.sendPostRequest(HomeCourseDetailActivity.this, POST_HOME_ADD_READ_NUMBER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {

            }
        });
    }


    /**
     * Enables DOM storage and exposes WebViewUtil's interface to page scripts as dealJsListner,
     * built with picsList and key. It loads webUrl only when it is non-empty, and the chrome
     * client then replaces the toolbar title with the page's own title.
     */
    private void initWebView() {
        wvCourseDetail.getSettings().setDomStorageEnabled(true);
        wvCourseDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling never starts.
                return true;
            }
        });
        wvCourseDetail.addJavascriptInterface(WebViewUtil.getJavaScriptInterface(this, picsList, key), "dealJsListner");
        wvCourseDetail.setWebViewClient(WebViewUtil.getWebViewClicent());

        if (!BaseUtil.isEmpty(webUrl)) {
            wvCourseDetail.loadUrl(webUrl);
            wvCourseDetail.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView webView, String pageTitle) {
                    super.onReceivedTitle(webView, pageTitle);
                    setTitle(pageTitle);
                }

            });
        } else {
            showToast("温馨提示，课程链接不存在！");
        }
    }

    /**
     * Inserts four asset scripts just before "</head>". In the coordinate script, ${offsetTop}
     * becomes the offset saved under key, or "0" if none is saved. For example,
     * "<html><head></head>" splits into "<html><head>" and "</head>", with the scripts placed
     * between them. The HTML must contain "</head>", because indexOf returns -1 otherwise and
     * substring throws. A null input returns an empty builder.
     */
    private StringBuilder decorateHtml(StringBuilder sb) {
        if (sb != null) {
            String offsetTop = "0";

            List<KeyValueVO> list = CacheUtil.getCourseDetailCoordinatesInWeb();
            if (BaseUtil.isEmpty(list) == false) {
                // The first entry whose key matches wins; later duplicates are ignored.
                for (KeyValueVO keyValueVO : list) {
                    if (keyValueVO.getKey().equals(key)) {
                        offsetTop = keyValueVO.getValue();
                        break;
                    }
                }
            }

            String html = sb.toString();
            int indexOfHead = html.indexOf("</head>");
            String htmlPart1 = html.substring(0, indexOfHead);
            String scripts = getJSFromAssets("jquery-2.1.4.min.js")
                    + getJSFromAssets("coordinate-remember.min.js").replace("${offsetTop}", offsetTop)
                    + getJSFromAssets("call-video.min.js")
                    + getJSFromAssets("call-tel.min.js");
            String htmlPart2 = html.substring(indexOfHead);
            sb = new StringBuilder(htmlPart1 + scripts + htmlPart2);
        }
        return sb == null ? new StringBuilder() : sb;
    }

    /**
     * Wraps an asset's text in a script tag. Lines are joined with no line breaks, so the asset
     * must not depend on them; a line comment, for instance, would swallow the code after it. On
     * IOException the error is logged and the string built so far is returned, which is only the
     * opening tag if the asset cannot be opened.
     */
    private String getJSFromAssets(String fileName) {

        String script = "";

        try {
            script = "<script type='text/javascript'>";

            InputStream is = getAssets().open(fileName);

            InputStreamReader inputReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(inputReader);

            String payload = "", line;

            while ((line = bufReader.readLine()) != null) {
                payload += line;
            }

            script += payload + "</script>";

            is.close();
        } catch (IOException e) {
            LogUtils.e(e);
        }

        return script;

    }

    /**
     * Saves WebViewUtil.CURRENT_KV to the coordinate cache before finishing; decorateHtml reads
     * that cache back by key.
     */
    @Override
    public void onBackPressed() {
        CacheUtil.saveCourseDetailCoordinatesInWeb(WebViewUtil.CURRENT_KV);
        finish();
    }

    /**
     * Forwards results to UMShareAPI so that share results returned by other apps reach the share
     * SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The null check covers a destroy that happens before initView has bound the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wvCourseDetail != null) {
            wvCourseDetail.destroy();
        }
    }
}
