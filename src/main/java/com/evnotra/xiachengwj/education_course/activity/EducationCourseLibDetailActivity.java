/*
 * Shows one course's detail page: it fetches the course, renders its HTML body in a web view,
 * fills in the counters and score, and lets a logged-in user like, collect or buy the course.
 * setUpUI reads classId, version and uploadType from the intent and calls initView, which binds
 * the widgets and starts getData(true). getData builds the web page only when asked to, and then
 * calls setView. onResume calls getData(false), which refreshes the labels and buy state without
 * reloading the page. The like, collect and buy handlers read ids from the last fetched bean and
 * update the local flags and counters only when the server reports success.
 */
package com.evnotra.xiachengwj.education_course.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.activity.webview.WebViewUtil;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AddCourseOrderRespDTO;
import com.evnotra.nurse.ui.view.ObservableScrollView;
import com.evnotra.nurse.ui.view.TouchableTBSView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.pay.PayFragment;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.vo_course.PublicCourseDetailInfoForAppRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补讲（精选）课程：课程详情
 *
 */
public class EducationCourseLibDetailActivity extends BaseActivity implements View.OnClickListener {

    private String                     GET_HOME_COURSES_DETAIL      = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourse/detailInfo";                   //	获取首页精品课程详情

    private String                     POST_HOME_ADD_READ_NUMBER    = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/readRecord/add";							//给首页课程添加浏览量
    private String                     COLLECT_OR_CANCEL_COURSE     = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";						//	给课程收藏或取消收藏
    private String                     PRAISE_OR_CANCEL_COURSE      = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/praiseCourse/addOrCancel";							//	课程点赞或取消点赞
    /**
     * Goes to the trade host rather than the course host used by the other endpoints; only
     * createOrder posts to it.
     */
    private String                     POST_CREATE_ORDER            = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/courseTrade/createOrder";													//	创建订单

    private TextView tvCourseName;// 课程名称
    private TextView tvViewForbade;// 禁止查看提示
    private TextView tvFromName;// 课程来源
    private ImageView ivFromIcon;// 课程来源图标
    private TextView tvBrowseNumber;// 浏览数量
    private TextView tvHospitalUseNumber;// 已使用量

    private TextView tvExpertText;
    private ProgressBar progressScore;// 专家评分
    private TextView tvCourseScore;// 专家评分数字
    private LinearLayout llZan;
    private ImageView ivZan;
    private TextView tvZanNumber;// 赞数量
    private LinearLayout llCollect;
    private ImageView ivCollect;
    private TextView tvCollectNumber;// 收藏数量
    private LinearLayout llBuyCourse;
    private TextView tvCoursePrice;// 课程价格
    private TextView tvBuyDesc;// 购买描述

    private LinearLayout llBottomView;

    private TouchableTBSView wb_courseDetail;// web
    private ObservableScrollView svMy;

    private View                       rootView;
    /**
     * Decimal string form of classId, sent as classId by collect and praise.
     */
    private String                     id;
    /**
     * Per-course cache key, such as the canonical class name followed by ":42" for class 42;
     * onDestroy saves the scroll position under it and it is passed to the JavaScript interface.
     */
    private String                     key;
    private long                       classId;
    private long                       version;
    /**
     * A value of 1 selects the uploader's name and people icon, and sends classType 3 from collect
     * and praise; any other value selects the hospital name and classType 1.
     */
    private int                        uploadType;
    /**
     * Latest detail response; initWebView, setView, createOrder, collect, praise and
     * addReadNubmber all read their content, ids and prices from it.
     */
    private PublicCourseDetailInfoForAppRespDTO bean;
    /**
     * Image sources found in the built HTML, handed to the JavaScript interface together with key.
     */
    private List<String> picsList;
    /**
     * This flag and the three fields below are overwritten from the server by every setView call,
     * and are adjusted locally after a successful like, collect or uncollect request.
     */
    private boolean                    isPraise = false;                       // 是否点赞
    private long                       praiseNum;                              // 赞数量
    private boolean                    isCollect = false;                      // 是否收藏
    private long                       collectNum;                             // 收藏数量
    private boolean                    isBuy = false;                          // 是否购买

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflates the layout once and reuses it if setUpUI runs again on the same instance.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_education_course_lib_detail, null);
        }
        setContentView(rootView);
        setTitle("课程详情");
        // 获取参数
        classId = getIntent().getExtras().getLong("classId");
        version = getIntent().getExtras().getLong("version");
        uploadType = getIntent().getExtras().getInt("uploadType");
        id = String.valueOf(classId);
        key = this.getClass().getCanonicalName() + ":" + id;
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        wb_courseDetail = (TouchableTBSView) findViewById(R.id.wb_courseDetail);
        svMy = (ObservableScrollView) findViewById(R.id.sv_my);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvViewForbade = (TextView) findViewById(R.id.tv_view_forbade);
        ivFromIcon = (ImageView) findViewById(R.id.iv_from_icon);
        tvFromName = (TextView) findViewById(R.id.tv_from_name);
        tvBrowseNumber = (TextView) findViewById(R.id.tv_browse_number);
        tvHospitalUseNumber = (TextView) findViewById(R.id.tv_hospital_use_number);
        tvExpertText = (TextView) findViewById(R.id.tv_expert_text);
        progressScore = (ProgressBar) findViewById(R.id.progress_score);
        tvCourseScore = (TextView) findViewById(R.id.tv_courseScore);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        llZan.setOnClickListener(this);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        tvZanNumber = (TextView) findViewById(R.id.tv_zanNumber);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        llCollect.setOnClickListener(this);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        tvCollectNumber = (TextView) findViewById(R.id.tv_collectNumber);
        llBuyCourse = (LinearLayout) findViewById(R.id.ll_buyCourse);
        llBuyCourse.setOnClickListener(this);
        tvCoursePrice = (TextView) findViewById(R.id.tv_coursePrice);
        tvBuyDesc = (TextView) findViewById(R.id.tv_buy_desc);
        llBottomView = (LinearLayout) findViewById(R.id.ll_bottom_view);

        // Passing true shows the loading dialog and builds the web page once the first response
        // arrives.
        getData(true);
    }

    /**
     * 滚动处理
     */
    private void setScrollChangeListener(boolean isBuy){
        // A bought course gets a listener that does nothing, which replaces any limiting listener
        // set by an earlier setView call.
        if (isBuy) {
            svMy.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                }
            });
        } else {
            svMy.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // Once the scroll offset reaches 200 the view is pulled back to 220 and the
                    // locked-content tip is shown. For example, y = 350 snaps to 220 with the tip
                    // visible, and y = 150 hides it.
                    if (y >= 200) {
                        scrollView.smoothScrollTo(0, 220);
                        tvViewForbade.setVisibility(View.VISIBLE);
                    } else {
                        tvViewForbade.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * isInitWebView is true only for the first load from initView. Refreshes from onResume pass
     * false so the loaded page and its scroll position stay as they are.
     */
    private void getData(final boolean isInitWebView){
        if(isInitWebView){
            showLoading2("");
        }
        Map<String, String> params = new HashMap<>();
        // nurseId is added only for a logged-in user, so the like, collect and bought flags in the
        // response reflect that user.
        if (CommonCacheUtil.getLoginState()) {
            params.put("nurseId", CommonCacheUtil.getUserId());
        }
        params.put("classId", String.valueOf(classId));
        params.put("version", String.valueOf(version));
        params.put("uploadType", String.valueOf(uploadType));
        params.put("systemType", "1");
        HttpUtil.sendGetRequest(this, GET_HOME_COURSES_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                // The dialog is dismissed even on refreshes that never showed it.
                dismissProgressDialog();
                // 处理数据
                if (result.isSuccess()) {
                    bean = result.toObject(PublicCourseDetailInfoForAppRespDTO.class);
                    if (bean != null) {
                        // initWebView runs before setView, so decorateHtml reads the isBuy field
                        // as it stood before this response is applied.
                        if(isInitWebView){
                            initWebView();
                            // Only the first load of a logged-in user records a view; refreshes
                            // never count again.
                            if (CommonCacheUtil.getLoginState()) {
                                addReadNubmber();
                            }
                        }
                        setView(bean);
                    }
                } else {// 请求不成功时视为课程已删除
                    // Any unsuccessful result hides the whole scroll view, because the page treats
                    // it as a deleted course.
                    svMy.setVisibility(View.GONE);
                    showToast("课程已删除");
                }
            }

            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }
    /**
     * 设置控件值
     */
    private void setView(PublicCourseDetailInfoForAppRespDTO bean) {
        // The bottom bar stays hidden until the first successful response fills in the labels.
        llBottomView.setVisibility(View.VISIBLE);

        tvCourseName.setText(bean.getClassName());

        // 课程来源
        if(uploadType == 1){
            ivFromIcon.setImageResource(R.drawable.icon_people);
            tvFromName.setText(bean.getCreateName());
        }else{
            ivFromIcon.setImageResource(R.drawable.icon_hospital);
            tvFromName.setText(bean.getHospitalName());
        }

        // 浏览量
        tvBrowseNumber.setText("浏览量"+bean.getNurseReadNum());
        // 已使用量
        tvHospitalUseNumber.setText(bean.getCourseUseNum()+"家医院已使用");
        // 专家评分
        if(bean.getExpertReviewAveTotal().intValue() == 0){
            tvExpertText.setVisibility(View.GONE);
            progressScore.setVisibility(View.GONE);
            tvCourseScore.setVisibility(View.GONE);
        }else {
            tvExpertText.setVisibility(View.VISIBLE);
            progressScore.setVisibility(View.VISIBLE);
            tvCourseScore.setVisibility(View.VISIBLE);
        }
        progressScore.setProgress(bean.getExpertReviewAveTotal().intValue());
        tvCourseScore.setText(""+bean.getExpertReviewAveTotal());

        //点赞
        isPraise = bean.getPraiseFlag();
        praiseNum = bean.getNursePraiseNum();
        if(isPraise){
            ivZan.setBackgroundResource(R.drawable.praise_ed);
        } else {
            ivZan.setBackgroundResource(R.drawable.praise_ing);
        }
        tvZanNumber.setText("赞(" + praiseNum + ")");
        //收藏
        isCollect = bean.getCollectFlag();
        collectNum = bean.getNurseCollectNum();
        if(isCollect){
            ivCollect.setBackgroundResource(R.drawable.collect_ed);
        } else{
            ivCollect.setBackgroundResource(R.drawable.collect_ing);
        }
        tvCollectNumber.setText("收藏(" + collectNum + ")");

        //是否购买
        isBuy = bean.getHaveBuyFlag();
        // The bought state changes both the buy button's look and the scroll limit set just below.
        if(isBuy){
            llBuyCourse.setBackgroundColor(this.getResources().getColor(R.color.buy_flag));
            tvBuyDesc.setText("已购买");
        } else {
            llBuyCourse.setBackgroundResource(R.drawable.bg_course_normal_buy_gradient);
            tvBuyDesc.setText("购买课程");
        }
        //滚动处理
        setScrollChangeListener(isBuy);
        //课程价格
        tvCoursePrice.setText("¥" + StringUtils.formatMoneyNumber(bean.getPriceNormal() / 100.0));
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Wraps the course's HTML content in a full document whose inline CSS caps widths at 100%
        // and forces word breaking, so that images, videos and tables fit the screen width.
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title>");
        html.append("<style>body{width:100%;}*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}" +
                ".guidance-class-item_subject_detail{margin:0 20px 15px}p{clear:both;padding:0;margin:0;min-height:1em;white-space:normal}" +
                "img,video{max-width:100%!important;height:auto!important}blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}" +
                "ol,ul,dl{*margin-right:0;padding:0 0 0 30px}hr{border:0;border-top:1px solid #ccc}td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}");
        html.append("</style></head><body>" + "<div class='guidance-class-item_subject_detail' style='position:relative;'>");
        html.append(bean.getContent());
        html.append("</div></body></html>");
        // This must run after the head is built, because decorateHtml inserts its scripts just
        // before the closing head tag.
        html = decorateHtml(html);
        // 获取所有图片信息
        picsList = WebViewUtil.getImgStr(String.valueOf(html));
        // 加载html
        wb_courseDetail.loadDataWithBaseURL(null, String.valueOf(html), "text/html", "UTF-8", null);
        // Returning true consumes every long press on the web view.
        wb_courseDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // 与js交互
        wb_courseDetail.addJavascriptInterface(WebViewUtil.getJavaScriptInterface(this, picsList, key),"dealJsListner");
        wb_courseDetail.setWebViewClient(WebViewUtil.getWebViewClicent(this));
    }

    @Override
    public void onClick(View view) {
        // All three actions require login. Like and collect send operateType 2 when the current
        // flag is already set and 1 otherwise, so each tap toggles the server state.
        switch (view.getId()) {
            case R.id.ll_zan:
                //点赞/取消点赞
                if(CommonCacheUtil.getLoginState()) {
                    if(isPraise){
                        praise(2);
                    } else {
                        praise(1);
                    }
                } else {
                    showToast(R.string.no_login_remind);
                }
                break;
            case R.id.ll_collect:
                //收藏/取消收藏
                if(CommonCacheUtil.getLoginState()) {
                    if (isCollect) {
                        collect(2);
                    } else {
                        collect(1);
                    }
                } else {
                    showToast(R.string.no_login_remind);
                }
                break;
            case R.id.ll_buyCourse:
                if(CommonCacheUtil.getLoginState()) {
                    // A course already bought never starts a new order; the user only sees a
                    // toast.
                    if (isBuy) {
                        showToast("您已购买过该课程！");
                    } else {
                        createOrder();
                    }
                } else {
                    showToast(R.string.no_login_remind);
                }
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        Map<String, String> params = new HashMap<>();
        // The order is keyed by the bean's commodityId and the current user id, so the course
        // detail must have loaded first.
        params.put("commodityId", String.valueOf(bean.getCommodityId()));
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("hospitalShare ", "false");
        HttpUtil.sendPostRequest(this, POST_CREATE_ORDER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    AddCourseOrderRespDTO addCourseOrderRespDTO = result.toObject(AddCourseOrderRespDTO.class);
                    int orderState = addCourseOrderRespDTO.getStatus();
                    // Status 1 opens the payment sheet with the order's cash price, point price
                    // and id. Status 3 goes straight to the success screen, using the course's own
                    // price cast to float. Any other status does nothing.
                    switch(orderState){
                        case 1:
                            PayFragment payFragment = PayFragment.newInstance(addCourseOrderRespDTO.getPrice(), addCourseOrderRespDTO.getPointPrice(), addCourseOrderRespDTO.getId(),1);
                            payFragment.show(EducationCourseLibDetailActivity.this.getFragmentManager(), "PAY_FRAGMENT");
                            break;
                        case 3:
                            Bundle bundle = new Bundle();
                            bundle.putFloat("payMoney", (float) bean.getPrice());
                            bundle.putLong("orderId", addCourseOrderRespDTO.getId());
                            bundle.putInt("courseType",1);
                            bundle.putString("payState","购买成功");
                            TransitionUtil.startActivity(EducationCourseLibDetailActivity.this,
                                    PaySuccessActivity.class, bundle);
                            break;
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }

            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast("订单创建失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches on every resume without rebuilding the page, so the labels and buy state are
        // refreshed when the user comes back to this screen.
        getData(false);
    }

    /**
     * 收藏或者取消收藏
     *
     * @param operateType 操作类型：1为收藏，2为取消收藏
     */
    private void collect(final int operateType) {
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        params.put("classId", id);
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("userIp", CommonUtil.getPhoneIp());
        // classType is 3 for uploadType 1 and 1 otherwise, the same mapping that praise uses.
        if(uploadType == 1) {
            params.put("classType", "3");
        } else {
            params.put("classType", "1");
        }
        params.put("operateType", String.valueOf(operateType));
        HttpUtil.sendPostRequest(this, COLLECT_OR_CANCEL_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // Counters change only after server success. For example, collectNum 7 becomes
                    // 8 on collect and returns to 7 on uncollect, and the label is then rebuilt
                    // from the new value.
                    if (operateType == 1) {
                        showToast("收藏成功");
                        isCollect = true;
                        collectNum++;
                        ivCollect.setBackgroundResource(R.drawable.collect_ed);
                    } else if (operateType == 2) {
                        showToast("已取消收藏");
                        isCollect = false;
                        collectNum--;
                        ivCollect.setBackgroundResource(R.drawable.collect_ing);
                    }
                    tvCollectNumber.setText(Html
                            .fromHtml("收藏("+ collectNum + ")"));
                } else {
                    showToast(result.getErrMsg());
                }
            }

            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast("请求失败");
            }
        });

    }

    /**
     * 课程点赞或取消点赞
     *
     * @param operateType 	操作类型：1为点赞 2为取消点赞
     */
    private void praise(final int operateType) {
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        params.put("classId", id);
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("userIp", CommonUtil.getPhoneIp());
        // Same parameter set as collect, so the two requests differ only in endpoint and in the
        // flag and counter they update.
        if(uploadType == 1) {
            params.put("classType", "3");
        } else {
            params.put("classType", "1");
        }
        params.put("operateType", String.valueOf(operateType));
        HttpUtil.sendPostRequest(this, PRAISE_OR_CANCEL_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // For example, praiseNum 12 with isPraise false becomes 13 and switches the
                    // icon to praise_ed; a later cancel brings it back to 12.
                    if (operateType == 1) {
                        showToast("点赞成功");
                        isPraise = true;
                        praiseNum++;
                        ivZan.setBackgroundResource(R.drawable.praise_ed);
                    } else if (operateType == 2) {
                        showToast("已取消点赞");
                        isPraise = false;
                        praiseNum--;
                        ivZan.setBackgroundResource(R.drawable.praise_ing);
                    }
                    tvZanNumber.setText(Html
                            .fromHtml("赞("
                                    + praiseNum + ")"));
                } else {
                    showToast(result.getErrMsg());
                }
            }

            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast("请求失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the scroll view's vertical offset under key, so that cached coordinates can be
        // matched to this course later.
        KeyValueVO vo = new KeyValueVO();
        vo.setKey(key);
        vo.setValue(String.valueOf(svMy.getScrollY()));
        System.out.println("back toptoptop:" + vo.getValue());
        CacheUtil.saveCourseDetailCoordinatesInScroll(vo);
        // The web view is destroyed after the scroll position is read, and only if initView bound
        // it.
        if(wb_courseDetail != null){
            wb_courseDetail.destroy();
        }
    }

    /**
     * Inserts scripts read from assets just before the closing head tag. A null builder returns an
     * empty builder instead.
     */
    private StringBuilder decorateHtml(StringBuilder html) {
        if (html != null) {
            // 修饰滚动坐标
            List<KeyValueVO> l = CacheUtil.getCourseDetailCoordinatesInWeb();
            if (!BaseUtil.isEmpty(l)) {
                for (KeyValueVO vo : l) {
                    if (vo.getKey().equals(key)) {
                        vo.getValue();
                        break;
                    }
                }
            }

            //首先 截取html的内容 </head>
            String h = html.toString();
            // indexOf returns -1 when the tag is missing, and substring would then throw. The page
            // built in initWebView always contains the tag.
            int end = h.indexOf("</head>");
            String sub1 = h.substring(0, end);
            String sub2 = "";
            // jQuery comes first, ahead of the video and phone scripts that are injected after it.
            sub2 += getJSFromAssets("jquery-2.1.4.min.js");
            sub2 += getJSFromAssets("call-video.min.js");
            sub2 += getJSFromAssets("call-tel.min.js");
            // The scroll-limit script is added only when the course is neither bought nor free,
            // and it works alongside the native scroll listener set in setScrollChangeListener.
            if(!isBuy && !bean.isFreeCourse()) {
                //非购买且不在免费状态，需要不能滚动到
                sub2 += getJSFromAssets("scroll-limit.min.js");
            }
            // sub3 starts at the closing head tag itself, so the tag and the body stay intact
            // after the inserted scripts.
            String sub3 = h.substring(end);
            html = new StringBuilder(sub1 + sub2 + sub3);
        } else {
            html = new StringBuilder();
        }
        return html;

    }

    /**
     * 获取js内容
     */
    private String getJSFromAssets(String path) {
        // Returns the asset's text wrapped in a script element. The opening tag is assigned before
        // the file is opened, so it stays in the result if opening or reading fails.
        String js = "";
        try {
            js = "<script type='text/javascript'>";
            InputStream is = this.getAssets().open(path);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String jsContent = "";
            String line;
            // readLine strips line terminators, so the lines are joined with nothing between them.
            while ((line = br.readLine()) != null) {
                jsContent += line;
            }
            js += jsContent + "</script>";
            is.close();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            // Returning from finally also discards any exception thrown in the try block, not only
            // an IOException.
            return js;
        }
    }

    /**
     * 给首页课程添加浏览量
     *
     */
    private void addReadNubmber() {
        // Records a view for the current user. classType is always 1 here, whatever the
        // uploadType.
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", String.valueOf(classId));
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        params.put("classType", "1");
        params.put("userIp", CommonUtil.getPhoneIp());

        // Both callbacks are empty, so success and failure leave the page and the shown view count
        // unchanged.
        HttpUtil.sendPostRequest(this, POST_HOME_ADD_READ_NUMBER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {

            }

            @Override
            public void onFailed(HttpException exception, String msg) {

            }
        });
    }
}
