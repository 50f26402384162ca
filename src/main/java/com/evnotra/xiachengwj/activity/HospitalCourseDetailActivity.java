/*
 * Shows one hospital course. setUpUI reads the id, title, mapperId and fromCollect extras, and
 * initView binds the views and requests the course detail. On a successful response, setViewData
 * fills the counts, key-point text and WebView, wires the click handlers and builds the edit
 * popup, and a read record is posted. On a failed result the course is treated as deleted and
 * removed from whichever collection list the extras point to. The collect toggle and key-point
 * edits update the views only after the server reports success. The page is the course HTML in a
 * styled shell, with asset scripts injected before </head>.
 */
package com.evnotra.xiachengwj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.EditBottomPopup;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.MyHospitalCourseDetailInfoForAppRespDTO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>医院课程详情页面</p>
 */
public class HospitalCourseDetailActivity extends BaseActivity {

    private View rootView;
    private ImageView ivPoint;
    private TextView tvPoint;
    private RelativeLayout rlContentPoint;
    private WebView wvCourseDetail;
    private LinearLayout llAddPoint;
    private LinearLayout llAddCollect;
    private ImageView ivCollectBg;
    private TextView tvCollectNumber;
    private TextView tvReadNumber;
    private TextView tvAuthorName;

    /**
     * Used only by deleteCourseFromCollect, to tell listeners in the same process that the
     * hospital collection list changed.
     */
    private LocalBroadcastManager manager;//本地广播

    /**
     * Null until the detail request succeeds; collectPost, initDiagnosisPopup, writePointPost and
     * addReadNubmber all read it, and they are reachable only after setViewData runs.
     */
    private MyHospitalCourseDetailInfoForAppRespDTO courseDetailData;

    /**
     * Created in initDiagnosisPopup after the detail loads, so the click handlers check for null
     * before showing it.
     */
    private EditBottomPopup diagnosisPopup;//弹层
    private String id;//课程id
    private String title;
    private String mapperId;//收藏id
    private String fromCollect;//来自于哪里

    /**
     * Course-specific lookup key, for example "<canonical class name>:42" for id 42, matched in
     * decorateHtml against cached entries to restore the page's scroll offset.
     */
    private String key;

    /**
     * Local copy of the collect count, adjusted by one after each successful toggle instead of
     * being fetched again.
     */
    private long collectNum;//收藏数

    //课程详情
    private String GET_HOSPITAL_COURSES_DETAIL = Constants.COURSE_CENTER_HOST
            + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/detailContentInfo";
    //添加或取消收藏
    private String ADD_OR_CANCEL_COLLECT_COURSE = Constants.COURSE_CENTER_HOST
            + "/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";
    //添加阅读量
    private String ADD_READ_RECORD = Constants.COURSE_CENTER_HOST
            + "/course-center-web/coursecenter/app/course/write/readRecord/add";
    //编辑要点
    private String WRITE_COURSE_INFO = Constants.COURSE_CENTER_HOST
            + "/course-center-web/coursecenter/app/course/write/v2.7.5/courseInfo";
    //删除收藏的科普课程
    private String DELETE_CLASS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/deleteFavriteMapper";
    //删除末班收藏的课程
    private String DELETE_COLLECT_COURSE_URL = Constants.HTTP_REQUEST_PREFIX
            + "/care-nurse/nurseSelfCollectPraiseClass/mySelfCollectClass/delete";

    /**
     * Current collect state for this nurse; its value picks the operateType sent by collectPost
     * and is flipped after each successful toggle.
     */
    private boolean isCollect = false;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The inflated root is reused if this method runs again, so the layout is inflated at most
        // once per instance.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_hospital_course_detail, null);
        }
        setContentView(rootView);
        manager = LocalBroadcastManager.getInstance(this);
        // Missing extras default to an empty string, so later checks such as
        // fromCollect.equals("1") do not hit null.
        id = getIntent().getExtras().getString("id", "");
        title = getIntent().getExtras().getString("title", "");
        mapperId = getIntent().getExtras().getString("mapperId", "");
        fromCollect = getIntent().getExtras().getString("fromCollect", "");
        key = getClass().getCanonicalName() + ":" + id;
        setTitle(title);
        initView();
    }

    private void initView() {
        ivPoint = (ImageView) findViewById(R.id.point_iv);
        tvPoint = (TextView) findViewById(R.id.point_tv);
        rlContentPoint = (RelativeLayout) findViewById(R.id.rl_content_point);
        wvCourseDetail = (WebView) findViewById(R.id.wv_course_detail);
        llAddPoint = (LinearLayout) findViewById(R.id.ll_add_point);
        llAddCollect = (LinearLayout) findViewById(R.id.ll_add_collect);
        ivCollectBg = (ImageView) findViewById(R.id.iv_collect_bg);
        tvCollectNumber = (TextView) findViewById(R.id.tv_collect_number);
        tvReadNumber = (TextView) findViewById(R.id.tv_read_number);
        tvAuthorName = (TextView) findViewById(R.id.tv_author_name);

        getCourseDetailData();  //获取课程详情数据
    }

    //获取课程详情数据
    private void getCourseDetailData() {
        // The loading dialog is dismissed in both callbacks of this request.
        showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", id);
        HttpUtil.sendGetRequest(this, GET_HOSPITAL_COURSES_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    courseDetailData = result.toObject(MyHospitalCourseDetailInfoForAppRespDTO.class);
                    setViewData(courseDetailData);
                    // The read record needs classVersionId from the parsed DTO, so it is sent only
                    // after the detail is stored here.
                    addReadNubmber();
                } else {
                    //有可能是课程已删除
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

    //给view设置数据啥的
    private void setViewData(MyHospitalCourseDetailInfoForAppRespDTO courseData) {
        collectNum = courseData.getNurseCollectNum();
        isCollect = courseData.isNurseCollectFlag();
        // Without a saved key point, the hint sentence is shown in the lighter gray;
        // writePointPost later switches the text to the darker gray.
        if (BaseUtil.isEmpty(courseData.getContentPoint())) {
            tvPoint.setText("             添加宣教要点，要点内容仅院内护士可见，用于护士之间对课程知识提炼共享");
            tvPoint.setTextColor(getResources().getColor(R.color.gray9));
        } else {
            // The leading spaces pad the start of the text; initDiagnosisPopup trims them when
            // copying the text into the editor.
            tvPoint.setText("             " + courseData.getContentPoint());
            tvPoint.setTextColor(getResources().getColor(R.color.gray6));
        }

        initWebView(courseData.getContent());

        tvCollectNumber.setText("" + collectNum);
        if (courseData.isNurseCollectFlag()) {
            ivCollectBg.setBackgroundResource(R.drawable.add_collected_bg);
        } else {
            ivCollectBg.setBackgroundResource(R.drawable.add_collect_bg);
        }
        tvReadNumber.setText("" + courseData.getNurseReadNum());
        tvAuthorName.setText(courseData.getCreateName());

        // The point area and the add-point button both open the same popup.
        rlContentPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diagnosisPopup != null) {
                    diagnosisPopup.show();
                }
            }
        });

        llAddPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diagnosisPopup != null) {
                    diagnosisPopup.show();
                }
            }
        });

        llAddCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field's current value, so the request reflects the state shown when
                // the user tapped.
                collectPost(isCollect);
            }
        });
        initDiagnosisPopup();  //初始化编辑要点的弹层
    }

    //加入或取消收藏
    private void collectPost(final boolean isCollect) {
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", String.valueOf(courseDetailData.getClassId()));
        params.put("classVersionId", String.valueOf(courseDetailData.getClassVersionId()));
        // classType "2" is sent as a constant; this screen handles only this course type.
        params.put("classType", "2");
        if (isCollect) {
            params.put("operateType", "2");
        } else {
            params.put("operateType", "1");
        }
        params.put("userIp", CommonUtil.getPhoneIp());
        HttpUtil.sendPostRequest(this, ADD_OR_CANCEL_COLLECT_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                // On a transport failure, the state, count and icon stay unchanged.
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    if (isCollect) {
                        collectNum = collectNum - 1;
                        showToast("取消收藏成功");
                        ivCollectBg.setBackgroundResource(R.drawable.add_collect_bg);
                    } else {
                        collectNum = collectNum + 1;
                        showToast("收藏成功");
                        ivCollectBg.setBackgroundResource(R.drawable.add_collected_bg);
                    }
                    tvCollectNumber.setText("" + collectNum);
                    HospitalCourseDetailActivity.this.isCollect = !isCollect;//取反
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }


    // 初始化webview
    private void initWebView(String content) {
        // The course content is placed inside a div with the detail class, so the shell's rules
        // (side margins, images and videos capped at full width, word breaking) apply to it.
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title>")
                .append("<style>")
                .append("body{width:100%;}")
                .append("*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}")
                .append(".guidance-class-item_subject_detail{margin:0 20px 15px}")
                .append("p{clear:both;padding:0;margin:0;min-height:1em;white-space:normal}")
                .append("img,video{max-width:100%!important;height:auto!important}")
                .append("blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}")
                .append("ol,ul,dl{*margin-right:0;padding:0 0 0 30px}")
                .append("hr{border:0;border-top:1px solid #ccc}")
                .append("td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}")
                .append("</style></head><body><div class='guidance-class-item_subject_detail' style='position:relative;'>");
        contentBuilder.append(content);
        contentBuilder.append("</div></body></html>");
        // decorateHtml returns a new builder with the scripts inserted ahead of the closing head
        // tag.
        contentBuilder = decorateHtml(contentBuilder);
        // With a null base URL, the page is loaded from the string directly as UTF-8 HTML.
        wvCourseDetail.loadDataWithBaseURL(null, contentBuilder.toString(), "text/html", "UTF-8", null);
    }

    //初始化编辑要点弹层
    public void initDiagnosisPopup() {
        diagnosisPopup = new EditBottomPopup(this, R.layout.popup_edt_diagnosis, R.id.edt_diagnosis);
        diagnosisPopup.getEditTextView().setHint("请输入宣教要点内容");
        diagnosisPopup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the keyboard's editor action, so only the send button
                // submits the text.
                return true;
            }
        });
        // Input is capped at 200 characters, and the given message is passed along for when the
        // cap is hit.
        diagnosisPopup.setMaxEdtLength(200, "输入的内容不能超过200个字～");
        diagnosisPopup.setPopOnClickListener(R.id.btn_send, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty editor is rejected with a toast; otherwise the trimmed text is posted.
                if (BaseUtil.isEmpty(diagnosisPopup.getEditTextStr())) {
                    showToast("请输入添加的要点内容！");
                } else {
                    writePointPost(diagnosisPopup.getEditTextStr().trim());
                }
            }
        });
        // The editor is pre-filled only when a key point exists, so the hint text in tvPoint is
        // never copied in as content.
        if (!BaseUtil.isEmpty(courseDetailData.getContentPoint())) {  //如果已经有就要点就不出现提示语
            diagnosisPopup.setEdtStr(tvPoint.getText().toString().trim());
        }
    }

    //编辑要点
    private void writePointPost(final String pointStr) {
        showLoading("");
        Map<String, String> params = new HashMap<>();
        // The course is identified by classId from the loaded detail, not by the id extra.
        params.put("id", String.valueOf(courseDetailData.getClassId()));
        params.put("contentPoint", pointStr);
        params.put("name", courseDetailData.getName());
        params.put("nurseName", CommonCacheUtil.getUserInfo().getName());
        HttpUtil.sendPostRequest(this, WRITE_COURSE_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    if (diagnosisPopup != null) {
                        // The view is updated from the editor's current text, not from pointStr.
                        diagnosisPopup.setEdtStr(diagnosisPopup.getEditTextStr()); //填充要点布局
                        tvPoint.setText("             " + diagnosisPopup.getEditTextStr().trim());
                        diagnosisPopup.dismiss();  //隐藏弹层
                    }
                    tvPoint.setVisibility(View.VISIBLE);
                    ivPoint.setVisibility(View.VISIBLE);
                    // Switches from the hint gray to the normal text color, because a real point
                    // is now shown.
                    tvPoint.setTextColor(getResources().getColor(R.color.gray6));
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    //装饰html，在head前注入js
    private StringBuilder decorateHtml(StringBuilder content) {
        StringBuilder optContent = new StringBuilder();
        if (content != null) {
            String offsetTop = "0";
            List<KeyValueVO> kvos = CacheUtil.getCourseDetailCoordinatesInWeb();
            if (!BaseUtil.isEmpty(kvos)) {
                for (KeyValueVO kvo : kvos) {
                    if (kvo.getKey().equals(key)) {
                        offsetTop = kvo.getValue();
                        break;
                    }
                }
            }
            String oriContentStr = content.toString();
            // The index is found because initWebView, the only caller, always writes a </head>
            // into the shell.
            int headIndex = oriContentStr.indexOf("</head>");
            String headStr = oriContentStr.substring(0, headIndex);
            // The scripts are concatenated in this order, with jQuery first, ahead of the scripts
            // that follow it.
            String affixStr = getJSFromAssets("jquery-2.1.4.min.js") //导入jquery
                    + getJSFromAssets("coordinate-remember.min.js").replace("${offsetTop}", offsetTop) //导入课程详情页位置js
                    + getJSFromAssets("call-video.min.js")
                    + getJSFromAssets("call-tel.min.js");
            String lastPart = oriContentStr.substring(headIndex);
            optContent = new StringBuilder(headStr + affixStr + lastPart);
        }
        return optContent;
    }

    //加载js资源
    private String getJSFromAssets(String fileName) {
        String jsStr = "";
        try {
            jsStr = "<script type='text/javascript'>";
            InputStream is;
            is = getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            String content = "";
            while ((line = br.readLine()) != null) {
                content += line;
            }
            jsStr += content + "</script>";
            is.close();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            return jsStr;
        }
    }

    //移除收藏的宣教
    private void deleteClass() {
        Map<String, String> params = new HashMap<>();
        params.put("id", mapperId);
        params.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendPostRequest(this, DELETE_CLASS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                // A transport failure is ignored apart from closing the dialog.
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

    //从医院课程收藏列表里移除
    private void deleteCourseFromCollect() {
        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "collectClassType", "2",
                "classIds", id, "deleteType", "1");
        HttpUtil.sendPostRequest(this, DELETE_COLLECT_COURSE_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    showToast("已从您的收藏列表移除");
                    // The broadcast is sent only after a successful removal.
                    Intent reloadWeek = new Intent();
                    reloadWeek.setAction("RELOAD_MY_HSPT_COLLECTION");
                    manager.sendBroadcast(reloadWeek);
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    //添加阅读量 成功与否不用管
    private void addReadNubmber() {
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", id);
        params.put("classVersionId", String.valueOf(courseDetailData.getClassVersionId()));
        params.put("readType", "2");
        params.put("userIp", CommonUtil.getPhoneIp());
        HttpUtil.sendPostRequest(this, ADD_READ_RECORD, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed only when initView has bound it.
        super.onDestroy();
        if (wvCourseDetail != null) {
            wvCourseDetail.destroy();
        }
    }
}
