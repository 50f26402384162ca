/*
 * Runs one practice paper question by question. It loads the paper from the local cache or, when
 * nothing is cached, from the server, flattens grouped type 6 questions into one flat list inside
 * paperVO, and draws the entry at currentPosition through refreshUI. For fromType 0, more pages
 * are fetched as the reader nears the end of the loaded list, and continualCancelable lets only
 * one page request run at a time. Every tap first saves typed blank answers, then navigates,
 * reveals analysis, opens the answer sheet or sends an error report. Leaving the screen compares
 * answered questions against those present at start, uploads the counts, writes the paper back to
 * the cache and offers the review screen.
 */
package com.evnotra.train.simulate.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.evnotra.core.activity.ImageGalleryActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionItemAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionItemRespVO;
import com.evnotra.interact.vo.train.ExploreExerciseInfoVO;
import com.evnotra.interact.vo.train.PracticeExamRespDTO;
import com.evnotra.interact.vo.train.SimulateExerciseDetailVO;
import com.evnotra.interact.vo.train.SimulateExercisePaperVO;
import com.evnotra.interact.vo.train.SortedSimulateExerciseInfoVO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.ui.view.PopupWindowNougat;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.train.R;
import com.evnotra.train.exam.ExamDataSupport;
import com.evnotra.train.exam.ReviewExaminationAnalysisActivity;
import com.evnotra.train.simulate.adapter.PopupSimulateSheetAdapter;
import com.evnotra.train.simulate.adapter.SimulateChoicesAdapter;
import com.evnotra.train.ui.SimulateExerciseAlertDialog;
import com.evnotra.train.utils.TrainApiUrls;
import com.evnotra.train.utils.TrainCacheUtil;
import com.evnotra.train.utils.TrainCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 做模拟试卷的界面
 */
@Route(path = "/train/simulate/DoSimulateExerciseActivity")
public class DoSimulateExerciseActivity extends BaseActivity implements OnClickListener, ExamDataSupport {

    /**
     * Paper key for both caches and for server requests; in fromType 1 it is sent as paperId. It
     * defaults to 0 when the launch bundle lacks it.
     */
    private long releaseId;
    /**
     * Sent to the server as type and, together with releaseId, used as the cache key for fromType
     * 0 papers. It also decides whether rightIds and wrongIds are uploaded, which happens only for
     * values 1 to 4.
     */
    private int type;
    private int fromType; //0 模拟界面， 1 发现（探索）界面
    /**
     * Defaults to 4. It is sent as type when adding mistakes in fromType 1, and reduced by 3 for
     * the error report's sourceType and for the review screen's from value, so the default gives
     * 1.
     */
    private int subFromType;
    /**
     * Title text. In fromType 1 it is replaced by the paper name from the cache or from the
     * response's name field, and it is written back into the cached paper on exit.
     */
    private String name;

    /**
     * Inflated layout root, kept as the anchor for the error popup and as the container handed to
     * the slide transitions.
     */
    private View rootView;

    //头部试题信息（左上方，展开后折叠后都有）
    private TextView tvCtNo; //ct序号
    private TextView tvCtContent; //ct题干
    private TextView tvCtContentExpend; //ct题干下方展开/收起
    private ImageView ivCtImg; //ct图片
    private View vPatch; //ct题干下方展开的补丁
    private TextView tvQuestionType; //哪种题型
    private TextView tvQuestionNo; //第几题
    private TextView tvQuestionContent; //题干
    private TextView tvCurrentIndex; //现在是第几题
    private TextView tvTotalSize; //总共多少题
    private ProgressBar pbExam; //进度条
    private TextView tvRightWrongNum; //xx个正确和xx个错误
    private TextView tvCorrectNumInPop; //弹出的skp中正确几题
    private TextView tvIncorrectNumInPop; //弹出的skp中错误几题
    private TextView tvUndoneNumInPop; //弹出的skp中未做题几题
    private TextView tvLastQuestion; //上一题
    private TextView tvNextQuestion; //下一题
    private TextView tvAddToMistakes; //加入错题集
    private TextView tvSeeTheRefer; //查看参考，简答题下才显示
    private TextView tvFinish; //交卷
    // 选择题
    private NoScrollListView lvChoices; //多选题列表（单选判断等也用）
    //填空题
    private LinearLayout llQuestionBlanks; //如果是填空题，题干下方就要显示这个，其他时候不显示
    private View viewGap0; //题干上面的分割线
    private ImageView ivQuestion; //顶部展示题目图片
    private View viewEmpty; //没有图片时候的占位
    //外面一层滚动view
    private ScrollView svWrapper; //滚动区域
    private TextView tvFindError; //纠错
    //案例分析题
    private ScrollView svWrapperCt; //如果是案例分析题，那么就显示上面那个，否则不显示
    //如果是单选择题（多选择题），应该显示选中的A或B或C（此时是字母，而非正确错误）
    private LinearLayout llAnalyseSelect;
    //解析
    private LinearLayout llSimulateReviewWrapper; //点了交卷之后要显示的上面标准答案、我的答案
    private LinearLayout llAnalyse;   //点了交卷之后要显示的下面解析等
    private TextView tvCorrectAnswer; //你答对了或者你答错了
    private LinearLayout llAnalyseBlank;
    private LinearLayout llAnalyseSa;
    private PopupSimulateSheetAdapter popupSimulateSheetAdapter;
    //选择题
    private SimulateChoicesAdapter choicesAdapter;
    private TextView tvAnalyseContent; //解析内容

    private ImageView ivMyAnswer; //答案是正确还是错误
    private TextView tvStandardAnswerSelect; //标准选择题显示A
    private TextView tvMyAnswerSelect; //我的选择题显示A
    private TextView tvAnswerMyBlank;
    private TextView tvAnswerStandardBlank;
    private TextView tvAnswerMySa;
    private TextView tvAnswerStandardSa;

    private DisplayImageOptions imageOptions;

    private PopupWindowNougat figureOutPopupWindow; //纠错弹窗，探索界面使用
    /**
     * Kind picked in the error popup: -1 means none, and 1, 2 or 3 are set by the three option
     * rows. Submit refuses -1.
     */
    int figureIndex = -1;
    private PopupWindowNougat popupAnswerSheet; //skp

    private SimulateExerciseAlertDialog backDialog;

    /**
     * Last page requested. The first request raises it from 0 to 1, and failed page requests roll
     * it back so the same page is asked for again next time. On the cached path it is restored
     * from the saved paper.
     */
    private int pageNum = 0;
    /**
     * Page size sent with every fromType 0 detail request.
     */
    private int pageSize = 90;

    /**
     * Stays as it was last computed until the next refreshUI; the next-question tap in onClick
     * relies on that lag.
     */
    private boolean editMode = true; //true是做题界面 false是出答案解析界面
    private int currentPosition = 0; //当前第几题

    /**
     * Non-null while a page request is in flight; getDataContinue starts no new request until one
     * of the callbacks clears it.
     */
    private org.xutils.common.Callback.Cancelable continualCancelable; //加载下一页的请求
    private int totalSize = 0; //题目总个数
    private int correct = 0; //正确几个
    private int incorrect = 0; //错误几个
    /**
     * Rebuilt by setNums as comma-terminated lists such as "12,15,"; uploadExerciseResult strips
     * the last comma.
     */
    private String correctIds = ""; //正确题目的id集合
    private String incorrectIds = ""; //错误题目的id集合

    /**
     * Filled only on the cached path by generateStartDone. On a fresh server load it stays empty,
     * so every question answered by exit counts as new.
     */
    private Map<Long, Boolean> startDoneMap = new HashMap<>(); //开始时候的已做题目， key题目id， value是否正确
    private Map<Long, Boolean> endDoneMap = new HashMap<>();   //最终的已做题目，  key题目id， value是否正确
    /**
     * Keyed by question id, so repeating the back press puts the same ids again and their counts
     * do not double.
     */
    private Map<Long, Boolean> addedDoneMap = new HashMap<>(); //开始与最终比较的时候，新的已做题目，  key题目id， value是否正确
    private Map<Long, Boolean> addedFalseDoneMap = new HashMap<>(); //新的已做题目中错误的题目

    /**
     * Time in milliseconds of the last accepted next-question tap, used to allow one such tap per
     * second; it is 0 before the first tap.
     */
    private long lastNextClickTime;
    /**
     * Holds the flat question list, page number, position and paper name. It is the object cached
     * on exit, and its monitor is the lock shared by page appends and the exit snapshot.
     */
    private SimulateExercisePaperVO paperVO = new SimulateExercisePaperVO(); //通用于模拟练习界面、练习界面

    /**
     * Image lists for the gallery: ctImageUris holds the current case image and imageUris the
     * current question image. refreshUI clears each before adding, so neither holds more than one
     * entry.
     */
    private ArrayList<String> ctImageUris = new ArrayList<>(); //图片链接地址
    private ArrayList<String> imageUris = new ArrayList<>();

    /**
     * Reads the launch bundle with defaults type 1, fromType 0 and subFromType 4, then starts
     * loading. On the cached path getData draws the first question before this method returns.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_do_simulate_exercise, null);
        setContentView(rootView);
        setCanCapture(false);
        releaseId = getBundle().getLong("releaseId", 0);
        type = getBundle().getInt("type", 1);
        name = getBundle().getString("name", "模拟练习");
        fromType = getBundle().getInt("fromType", 0); //0模拟界面， 1探索（发现）界面
        subFromType = getBundle().getInt("subFromType", 4);
        setTitle(name);
        // Loading starts before the error popup is built; refreshUI only attaches a listener that
        // opens the popup on a later tap.
        getData();
        initFigureOutPopupWindow(); //纠错弹窗
        // Disk-cached but not memory-cached options, used when the expanded case image is
        // displayed.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        // The title bar's back view takes the same exit path as the hardware back button.
        getBackView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    /**
     * 如果有缓存就从缓存中拿，不然就访问服务器
     */
    private void getData() {
        // The cache is tried first; for fromType 1 the title is also taken from the cached paper
        // name.
        if (fromType == 0) { //模拟界面
            paperVO = TrainCacheUtil.getSimulateExercisePaper(this, releaseId, type);
        } else if (fromType == 1) {
            paperVO = TrainCacheUtil.getExploreExercisePaper(this, releaseId);
            name = paperVO.getExercisePaperName(); //界面title
        }
        // An empty result list means nothing usable was cached, so the server is asked: fromType 0
        // requests page 1 with pageSize 90, and fromType 1 fetches the whole paper by paperId.
        if (BaseUtil.isEmpty(paperVO.getResults())) {
            String getUrl = ""; //访问服务器
            Map<String, String> params = new HashMap<>();
            if (fromType == 0) { //模拟界面
                params.put("hospitalId", CommonCacheUtil.getHospitalId());
                params.put("accountId", CommonCacheUtil.getUserId());
                params.put("releaseId", String.valueOf(releaseId));
                params.put("type", String.valueOf(type));
                // The pre-increment moves pageNum from 0 to 1, so the stored value names the last
                // page requested.
                params.put("pageNum", String.valueOf(++pageNum));
                params.put("pageSize", String.valueOf(pageSize));
                getUrl = TrainApiUrls.GET_SIMULATE_EXERCISE_DETAIL;
            } else if (fromType == 1) { //发现界面
                params.put("paperId", String.valueOf(releaseId));
                getUrl = TrainApiUrls.GET_EXPLORE_EXERCISE_DETAIL;
            }
            showLoading2("");
            HttpUtil.sendGetRequest(this, getUrl, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException error, String msg) {
                    // On network failure only the loading dialog closes and the views stay
                    // unbound.
                    dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        if (fromType == 0) { //模拟界面
                            parseData(result.toArray(SimulateExerciseDetailVO.class, "result"));
                        } else if (fromType == 1) {
                            parseData(result.toArray(SimulateExerciseDetailVO.class, "exerciseList"));
                            name = result.getAsJsonObject().getString("name"); //界面title
                        }

                        initViews();
                        initPopupAnswerSheet(); //答题卡
                        refreshUI();
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        } else { //本地有缓存
            // Cached path: resume at the saved page and position, record which questions were
            // already answered so the exit step can tell new answers apart, then bind and draw.
            pageNum = paperVO.getPageNum();
            currentPosition = paperVO.getCurrentPosition();
            generateStartDone(); //将原本答完的题目添加到startDoneMap
            initViews();
            initPopupAnswerSheet(); //答题卡
            refreshUI();
        }
    }

    /**
     * 当剩余题目不足6道时，再访问服务器获取下一页
     */
    private void getDataContinue() {
        // Paging applies only to fromType 0. A request fires when the current position is within
        // six of the end of the loaded list and no request is pending. refreshUI calls this from
        // ten before the end, so this check decides: with 90 loaded, nothing is sent until
        // position 84.
        if (fromType == 0 && currentPosition >= paperVO.getResults().size() - 6 && continualCancelable == null) { //模拟界面
            Map<String, String> params = new HashMap<>();
            params.put("hospitalId", CommonCacheUtil.getHospitalId());
            params.put("accountId", CommonCacheUtil.getUserId());
            params.put("releaseId", String.valueOf(releaseId));
            params.put("type", String.valueOf(type));
            params.put("pageNum", String.valueOf(++pageNum));
            params.put("pageSize", String.valueOf(pageSize));
            continualCancelable = HttpUtil.sendGetRequest(DoSimulateExerciseActivity.this, TrainApiUrls.GET_SIMULATE_EXERCISE_DETAIL, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException error, String msg) {
                    // Roll back the page number so the next attempt asks for the same page, and
                    // release the in-flight guard.
                    pageNum--;
                    continualCancelable = null;
                }

                @Override
                public void onSucceed(BaseResult result) {
                    if (result.isSuccess()) {
                        // Clamp pageNum to the server's lastPageNumber, so asking for page 4 of a
                        // 3-page paper leaves pageNum at 3. The returned rows are still appended.
                        if (pageNum > result.getAsJsonObject().getIntValue("lastPageNumber")) {
                            pageNum = result.getAsJsonObject().getIntValue("lastPageNumber");
                        }
                        // Appending under the paperVO lock keeps this from interleaving with the
                        // exit snapshot in onBackPressed, which holds the same lock.
                        synchronized (paperVO) {
                            parseData(result.toArray(SimulateExerciseDetailVO.class, "result"));
                        }
                        // Clearing the guard lets the next page fetch start.
                        continualCancelable = null;
                    } else {
                        pageNum--;
                        continualCancelable = null;
                    }
                }

            });
        }
    }

    /**
     * Builds the error-report popup once; the null check makes repeat calls do nothing. The
     * listeners below capture the popup's own views, so figureIndex is the only state the popup
     * shares with the activity.
     */
    private void initFigureOutPopupWindow() {
        if (figureOutPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.train_popup_figure_out_answer, null);
            //提交,性质1,2,3(type1,2,3),关闭,字数1000(string)
            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            LinearLayout llType1 = (LinearLayout) view.findViewById(R.id.ll_type1);
            LinearLayout llType2 = (LinearLayout) view.findViewById(R.id.ll_type2);
            LinearLayout llType3 = (LinearLayout) view.findViewById(R.id.ll_type3);
            EditText etReason = (EditText) view.findViewById(R.id.et_reason);
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    figureOutPopupWindow.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submission needs one of the three kinds picked and a reason of at most 1000
                    // characters; each check returns before any request is sent.
                    if (figureIndex < 0) {
                        showToast("请选择一项");
                        return;
                    }
                    if (etReason.getText().toString().length() > 1000) {
                        showToast("错误原因最多1000字");
                        return;
                    }
                    showLoading2("");
                    Map<String, String> params = new HashMap<>();
                    // The report names the question at currentPosition when submit is tapped, with
                    // the user and hospital from the shared cache. title carries the picked kind 1
                    // to 3, and sourceType is subFromType minus 3.
                    params.put("publicExerciseId", String.valueOf(paperVO.getResults().get(currentPosition).getId()));
                    params.put("publicExerciseName", paperVO.getResults().get(currentPosition).getName());
                    params.put("sourceType", String.valueOf(subFromType - 3));
                    params.put("title", String.valueOf(figureIndex));
                    params.put("content", etReason.getText().toString());
                    params.put("nurseId", CommonCacheUtil.getUserId());
                    params.put("nurseName", CommonCacheUtil.getUserInfo().getName());
                    params.put("createMobile", CommonCacheUtil.getUserInfo().getMobile());
                    params.put("hospitalId", CommonCacheUtil.getHospitalId());
                    HttpUtil.sendPostRequest(DoSimulateExerciseActivity.this, TrainApiUrls.FIND_ERROR_FROM_MC, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException error, String msg) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();
                            // The popup closes only on success, so a failed report keeps the
                            // picked kind and the reason for another try.
                            if (result.isSuccess()) {
                                showToast("感谢您的反馈，我们会对您提交的问题进行核实并更正。");
                                figureOutPopupWindow.dismiss();
                            } else {
                                showToast(result.getErrMsg());
                            }
                        }
                    });
                }
            });
            // Each row sets figureIndex and marks its own check icon, the child at index 1, while
            // clearing the other two.
            llType1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    figureIndex = 1;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                }
            });
            llType2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    figureIndex = 2;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                }
            });
            llType3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    figureIndex = 3;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                }
            });
            // Full-screen and focusable so the reason field can take input, with a dark
            // translucent backdrop.
            figureOutPopupWindow = new PopupWindowNougat(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            figureOutPopupWindow.setFocusable(true);
            figureOutPopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
            figureOutPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            // Dismissing by any route resets the choice, all three icons and the reason text, so
            // the next opening starts blank.
            figureOutPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    figureIndex = -1;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    etReason.setText("");
                }
            });
        }
    }

    /**
     * Requires initFigureOutPopupWindow to have run. Clears figureIndex and shows the popup
     * anchored at the bottom of rootView.
     */
    public void showFigureOutPopup() {
        figureIndex = -1;
        figureOutPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 将原本答完的题目添加到startDoneMap
     */
    private void generateStartDone() {
        // Records, on a worker thread, each cached question that already has an answer, keyed by
        // id with its correctness. onBackPressed later treats ids missing from this map as
        // answered during this visit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SimulateExerciseDetailVO vo : paperVO.getResults()) {
                    if (vo.haveAnswered()) {
                        startDoneMap.put(vo.getId(), vo.isCorrect());
                    }
                }
            }
        }).start();
    }

    /**
     * Binds every view field and routes most taps to onClick. It must run before refreshUI, which
     * reads these fields without null checks.
     */
    private void initViews() {
        tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
        tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvRightWrongNum = (TextView) findViewById(R.id.tv_right_wrong_num);
        tvAddToMistakes = (TextView) findViewById(R.id.tv_add_to_mistakes);
        tvSeeTheRefer = (TextView) findViewById(R.id.tv_see_the_refer);
        viewGap0 = (View) findViewById(R.id.view_gap0);
        svWrapperCt = (ScrollView) findViewById(R.id.sv_wrapper_ct);
        ivCtImg = (ImageView) findViewById(R.id.iv_ct_img); //ct顶部图片
        tvCtNo = (TextView) findViewById(R.id.tv_ct_no);
        tvCtContent = (TextView) findViewById(R.id.tv_ct_content);
        tvCtContentExpend = (TextView) findViewById(R.id.tv_ct_content_expend);
        vPatch = (View) findViewById(R.id.v_patch);
        pbExam = (ProgressBar) findViewById(R.id.pb_exam);
        tvCurrentIndex = (TextView) findViewById(R.id.tv_current_index);
        tvTotalSize = (TextView) findViewById(R.id.tv_total_size);
        //列表
        lvChoices = (NoScrollListView) findViewById(R.id.lv_choices);
        //内容
        tvQuestionNo = (TextView) findViewById(R.id.tv_question_no);
        tvQuestionType = (TextView) findViewById(R.id.tv_question_type);
        llQuestionBlanks = (LinearLayout) findViewById(R.id.ll_question_blanks); //填空
        ivQuestion = (ImageView) findViewById(R.id.iv_question); //照片
        viewEmpty = (View) findViewById(R.id.view_empty);
        tvQuestionContent = (TextView) findViewById(R.id.tv_question_content);
        //查看解析(包括下面笔记那块)
        svWrapper = (ScrollView) findViewById(R.id.sv_wrapper);
        tvAnalyseContent = (TextView) findViewById(R.id.tv_analyse_content); //解析
        llAnalyseSelect = (LinearLayout) findViewById(R.id.ll_analyse_select); //笔记
        llAnalyseBlank = (LinearLayout) findViewById(R.id.ll_analyse_blank); //笔记（填空题）
        llAnalyseSa = (LinearLayout) findViewById(R.id.ll_analyse_sa); //笔记(简答题)
        llSimulateReviewWrapper = (LinearLayout) findViewById(R.id.ll_simulate_review_wrapper);
        llAnalyse = (LinearLayout) findViewById(R.id.ll_analyse);
        tvFindError = (TextView) findViewById(R.id.tv_find_error);
        tvCorrectAnswer = (TextView) findViewById(R.id.tv_correct_answer);
        ivMyAnswer = (ImageView) findViewById(R.id.iv_my_answer);
        tvAnswerMyBlank = (TextView) findViewById(R.id.tv_answer_my_blank);
        tvAnswerStandardBlank = (TextView) findViewById(R.id.tv_answer_standard_blank);
        tvStandardAnswerSelect = (TextView) findViewById(R.id.tv_standard_answer_select);
        tvMyAnswerSelect = (TextView) findViewById(R.id.tv_my_answer_select);
        tvAnswerMySa = (TextView) findViewById(R.id.tv_answer_my_sa);
        tvAnswerStandardSa = (TextView) findViewById(R.id.tv_answer_standard_sa);
        //listener
        ivCtImg.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        tvLastQuestion.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        tvRightWrongNum.setOnClickListener(this);
        tvAddToMistakes.setOnClickListener(this);
        tvSeeTheRefer.setOnClickListener(this);
        tvCtContentExpend.setOnClickListener(this);
        tvFindError.setOnClickListener(this);
    }

    /**
     * 答题卡
     */
    private void initPopupAnswerSheet() {
        // Built once. The grid adapter receives paperVO.getResults(), and the tv_right_wrong_num
        // tap notifies it before each showing.
        if (popupAnswerSheet == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.train_popup_simulate_answer_sheet, null);
            popupAnswerSheet = new PopupWindowNougat(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupAnswerSheet.setAnimationStyle(R.style.popupWindowAnimationToDown);
            popupAnswerSheet.setOutsideTouchable(true);
            GridView gvSheet = (GridView) view.findViewById(R.id.gv_sheet);
            tvCorrectNumInPop = (TextView) view.findViewById(R.id.tv_correct_num);
            tvIncorrectNumInPop = (TextView) view.findViewById(R.id.tv_incorrect_num);
            tvUndoneNumInPop = (TextView) view.findViewById(R.id.tv_undone_num);
            // Tapping the translucent area around the sheet closes it.
            View alphaView = view.findViewById(R.id.v_alpha);
            alphaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupAnswerSheet != null) {
                        popupAnswerSheet.dismiss();
                    }
                }
            });
            popupSimulateSheetAdapter = new PopupSimulateSheetAdapter(this, paperVO.getResults());
            gvSheet.setAdapter(popupSimulateSheetAdapter);
        }
    }

    /**
     * 设置nums (各种数量，包括答题卡显示和显示xx个右xx个错)
     */
    private void setNums() {
        // Recounts from zero over every loaded question, so the totals cover only pages fetched so
        // far. Example: with 90 loaded, 30 right and 5 wrong, the sheet shows 55 unanswered. Both
        // id strings end with a comma, such as "12,15,".
        correct = 0;
        incorrect = 0;
        correctIds = "";
        incorrectIds = "";
        for (SimulateExerciseDetailVO vo : paperVO.getResults()) {
            if (vo.haveAnswered()) {
                if (vo.isCorrect()) {
                    correct++;
                    correctIds += vo.getId() + ",";
                } else {
                    incorrect++;
                    incorrectIds += vo.getId() + ",";
                }
            }
        }
        // The sheet's count views exist only after initPopupAnswerSheet, hence the null checks;
        // tvRightWrongNum is likewise null before initViews.
        if (tvCorrectNumInPop != null) {
            tvCorrectNumInPop.setText("  正确" + correct + "题");
        }
        if (tvIncorrectNumInPop != null) {
            tvIncorrectNumInPop.setText("  错误" + incorrect + "题");
        }
        if (tvUndoneNumInPop != null) {
            tvUndoneNumInPop.setText("  未答" + (paperVO.getResults().size() - correct - incorrect) + "题");
        }
        if (tvRightWrongNum != null) {
            //xx个右xx个错
            Spanned sp = Html.fromHtml("正确&nbsp;" + correct + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;错误&nbsp;<font color='red'>" + incorrect + "</font>");
            tvRightWrongNum.setText(sp);
        }
    }

    /**
     * Redraws everything for the question at currentPosition from paperVO; callers change
     * currentPosition first. Nothing is drawn when no questions are loaded.
     */
    public void refreshUI() { //这里只刷新绑定数据
        if (paperVO != null && fromType == 1) { //浏览试题界面 (发现界面)
            setTitle(name);
            getTitleTV().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        if (!BaseUtil.isEmpty(paperVO.getResults())) {
            // From ten questions before the end it asks for another page; getDataContinue applies
            // its own tighter check and ignores fromType 1.
            if (paperVO.getResults().size() - 10 <= currentPosition) { //发现界面无此作用
                getDataContinue();
            }
            //试题的总数
            totalSize = paperVO.getResults().size();
            // Answered questions open in review mode and unanswered ones in answering mode.
            editMode = !paperVO.getResults().get(currentPosition).haveAnswered();
            // Type 6 entries show the case stem panel and its divider above the question.
            if (paperVO.getResults().get(currentPosition).getType() == 6) { //案例分析题
                viewGap0.setVisibility(View.VISIBLE);
                svWrapperCt.setVisibility(View.VISIBLE);
            } else {
                viewGap0.setVisibility(View.GONE);
                svWrapperCt.setVisibility(View.GONE);
            }
            // Counts are refreshed before the visibility choices below, which switch
            // tvRightWrongNum on and off.
            setNums();
            if (editMode) { //做题界面
                llSimulateReviewWrapper.setVisibility(View.GONE);
                tvRightWrongNum.setVisibility(View.VISIBLE);

                tvAddToMistakes.setVisibility(View.GONE);
                tvSeeTheRefer.setVisibility(View.GONE);
            } else { //答案出来界面
                // The answer comparison block stays hidden for type 5 and subType 5 entries, which
                // use the reference button instead.
                if (paperVO.getResults().get(currentPosition).getType() != 5 && paperVO.getResults().get(currentPosition).getSubType() != 5) { //答案出来之后显示笔记、我的答案等等（非简答题）
                    llSimulateReviewWrapper.setVisibility(View.VISIBLE);
                } else {
                    llSimulateReviewWrapper.setVisibility(View.GONE);
                }

                // All three comparison blocks start hidden; the type-specific branches further
                // down reopen the one that fits.
                llAnalyseSelect.setVisibility(View.GONE);
                llAnalyseBlank.setVisibility(View.GONE);
                llAnalyseSa.setVisibility(View.GONE);
                llAnalyse.setVisibility(View.VISIBLE);
                tvCorrectAnswer.setVisibility(View.GONE);
                if (fromType == 1) { //浏览试题界面 (发现界面)
                    tvFindError.setVisibility(View.VISIBLE); //纠错
                    // This listener replaces the onClick route set in initViews, so in fromType 1
                    // the tap opens the report popup without first saving blank answers.
                    tvFindError.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showFigureOutPopup();
                        }
                    });
                } else {
                    tvFindError.setVisibility(View.GONE);
                }
                // Empty or whitespace-only explanations fall back to a placeholder text.
                if (!StringUtils.isEmptyTrim(paperVO.getResults().get(currentPosition).getExplainStr())) {
                    tvAnalyseContent.setText(paperVO.getResults().get(currentPosition).getExplainStr());
                } else {
                    tvAnalyseContent.setText("暂无解析哦~");
                }
                if (paperVO.getResults().get(currentPosition).isCorrect()) {
                    tvRightWrongNum.setVisibility(View.VISIBLE);
                    tvAddToMistakes.setVisibility(View.GONE);
                } else {
                    tvRightWrongNum.setVisibility(View.GONE);
                    // A wrong answer offers a manual add button in fromType 0. In fromType 1 the
                    // add request is sent straight away as part of drawing, and its result shows
                    // no toast.
                    if (fromType == 0) { //模拟界面
                        tvAddToMistakes.setVisibility(View.VISIBLE);
                    } else if (fromType == 1) { //浏览试题界面 (发现界面)
                        tvAddToMistakes.setVisibility(View.GONE); //自动加入错题集
                        addToMistakeCollection();
                    }
                }
            }
            // Type 4 or subType 4: answering mode shows editable blanks. Review mode joins each
            // typed answer and each standard answer with a semicolon and two spaces, so blanks a
            // and b read "a;  b;  ", and colours the user's line green when correct and red
            // otherwise.
            if (paperVO.getResults().get(currentPosition).getType() == 4 || paperVO.getResults().get(currentPosition).getSubType() == 4) { //填空题
                lvChoices.setVisibility(View.GONE);
                tvSeeTheRefer.setVisibility(View.GONE);
                tvRightWrongNum.setVisibility(View.VISIBLE);

                if (editMode) { //未作答状态的填空题
                    llQuestionBlanks.setVisibility(View.VISIBLE); //填空
                    displayFillBlanks(paperVO.getResults().get(currentPosition)); //显示填空文本框
                } else {
                    llQuestionBlanks.setVisibility(View.GONE); //填空
                    llAnalyseBlank.setVisibility(View.VISIBLE); //填空题的笔记
                    String answerMy = "";
                    for (ExamQuestionItemRespVO itemRespVO : paperVO.getResults().get(currentPosition).getExamQuestionItemRespList()) {
                        answerMy += itemRespVO.getBlankAnswerStr() + ";  ";
                    }
                    tvAnswerMyBlank.setText(answerMy);
                    if (paperVO.getResults().get(currentPosition).isCorrect()) { //如果填空题的答案是正确的
                        tvAnswerMyBlank.setTextColor(getResources().getColor(R.color.green_text));
                    } else {
                        tvAnswerMyBlank.setTextColor(getResources().getColor(R.color.bg_red));
                    }
                    String answerStandard = "";
                    for (String answerText : paperVO.getResults().get(currentPosition).getAnswer()) {
                        answerStandard += answerText + ";  ";
                    }
                    tvAnswerStandardBlank.setText(answerStandard);
                }
            } else { //单选择题 多选择题 判断题 简答题
                // Types 1, 2, 3 and 5, matched by type or subType, share the option list. Options
                // without a letter get one by index, so the third option becomes C.
                if (paperVO.getResults().get(currentPosition).getType() == 1 || paperVO.getResults().get(currentPosition).getSubType() == 1 ||
                        paperVO.getResults().get(currentPosition).getType() == 2 || paperVO.getResults().get(currentPosition).getSubType() == 2 ||
                        paperVO.getResults().get(currentPosition).getType() == 3 || paperVO.getResults().get(currentPosition).getSubType() == 3 ||
                        paperVO.getResults().get(currentPosition).getType() == 5 || paperVO.getResults().get(currentPosition).getSubType() == 5//简答题
                        ) {
                    lvChoices.setVisibility(View.VISIBLE);
                    llQuestionBlanks.setVisibility(View.GONE);

                    String enChar = "ABCDEFGHIJKLMNOPQRST";
                    for (int i = 0; i < paperVO.getResults().get(currentPosition).getExamQuestionItemRespList().size(); i++) {
                        if (StringUtils.isEmpty(paperVO.getResults().get(currentPosition).getExamQuestionItemRespList().get(i).getNo())) {
                            paperVO.getResults().get(currentPosition).getExamQuestionItemRespList().get(i).setNo(String.valueOf(enChar.charAt(i)));
                        }
                    }
                    // The adapter is created once and afterwards pointed at the new question, so
                    // the list keeps the same adapter across questions.
                    if (choicesAdapter == null) {
                        choicesAdapter = new SimulateChoicesAdapter(this, paperVO.getResults().get(currentPosition));
                        lvChoices.setAdapter(choicesAdapter);
                    } else {
                        choicesAdapter.setSimulateExerciseDetailVO(paperVO.getResults().get(currentPosition));
                        choicesAdapter.notifyDataSetChanged();
                    }

                    // Review mode: type 5 shows the reference button. Other types show the joined
                    // getAnswerSymbol entries, so A and C give AC, beside the letters of the
                    // selected options, with a right or wrong icon.
                    if (!editMode) { //出答案解析界面 ---- 答完题目后，此界面显示在原先加上了字母选择
                        if (paperVO.getResults().get(currentPosition).getType() == 5 || paperVO.getResults().get(currentPosition).getSubType() == 5) { //简答题
                            tvSeeTheRefer.setVisibility(View.VISIBLE);
                            tvRightWrongNum.setVisibility(View.GONE);
                        } else {
                            tvSeeTheRefer.setVisibility(View.GONE);
                            tvRightWrongNum.setVisibility(View.VISIBLE);
                            llAnalyseSelect.setVisibility(View.VISIBLE);
                            String standardAnswer = "";
                            for (String answerText : paperVO.getResults().get(currentPosition).getAnswerSymbol()) {
                                standardAnswer += answerText;
                            }
                            tvStandardAnswerSelect.setText(standardAnswer);
                            String myAnswer = "";
                            for (ExamQuestionItemRespVO itemRespVO : paperVO.getResults().get(currentPosition).getExamQuestionItemRespList()) {
                                if (itemRespVO.isSelected()) {
                                    myAnswer += itemRespVO.getNo();
                                }
                            }
                            tvMyAnswerSelect.setText(myAnswer);
                            if (paperVO.getResults().get(currentPosition).isCorrect()) { //如果单选择题、多选择题、判断题的答案是正确的
                                ivMyAnswer.setImageResource(R.drawable.exam_right_answer);
                            } else {
                                ivMyAnswer.setImageResource(R.drawable.exam_error_answer);
                            }
                        }
                    } else { //做题界面 ---- 简答题显示查看参考
                        // Answering mode: type 5 shows the reference button in place of the
                        // counts.
                        if (paperVO.getResults().get(currentPosition).getType() == 5 || paperVO.getResults().get(currentPosition).getSubType() == 5) {
                            tvSeeTheRefer.setVisibility(View.VISIBLE);
                            tvRightWrongNum.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // tvQuestionNo is the position in the flat list counted from 1, while tvCurrentIndex
            // shows the question's own number; type 6 entries show parent and child numbers, such
            // as 3-2.
            tvQuestionNo.setText(String.valueOf(currentPosition + 1) + ".");
            // rsIndex picks from the label, colour and background arrays. It is the type minus
            // one, or for type 6 the subType minus one, so subType 4 uses index 3.
            int rsIndex = 0; //对应的类型index
            if (paperVO.getResults().get(currentPosition).getType() == 6) { //案例分析题，显示子类型
                tvCtContent.setText(paperVO.getResults().get(currentPosition).getCtName());
                rsIndex = paperVO.getResults().get(currentPosition).getSubType() - 1;
                // The case image list is rebuilt for each type 6 entry and stays empty when there
                // is no case image, which keeps the expand action from loading one.
                ctImageUris.clear();
                if (!StringUtils.isEmptyTrim(paperVO.getResults().get(currentPosition).getCtImageUrl())) {
                    ctImageUris.add(paperVO.getResults().get(currentPosition).getCtImageUrl());
                }
            } else {
                rsIndex = paperVO.getResults().get(currentPosition).getType() - 1;
            }
            tvQuestionType.setText(questionTypes[rsIndex]);
            tvQuestionType.setTextColor(Color.parseColor(questionTypeColors[rsIndex]));
            tvQuestionType.setBackgroundResource(questionTypeDrawables[rsIndex]);
            tvQuestionContent.setText(paperVO.getResults().get(currentPosition).getName());
            //进度条
            tvTotalSize.setText(String.valueOf(currentPosition + 1) + "/" + String.valueOf(totalSize));
            if (paperVO.getResults().get(currentPosition).getType() == 6) {
                tvCurrentIndex.setText(paperVO.getResults().get(currentPosition).getNo() + "-" + paperVO.getResults().get(currentPosition).getSubNo());
            } else {
                tvCurrentIndex.setText(paperVO.getResults().get(currentPosition).getNo());
            }
            // Without an image the question image view is hidden and a spacer keeps the layout.
            // With one, the URL is loaded and becomes the gallery list.
            if (StringUtils.isEmpty(paperVO.getResults().get(currentPosition).getImageUrl())) { //没有图片
                ivQuestion.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            } else { //有图片
                ivQuestion.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(paperVO.getResults().get(currentPosition).getImageUrl(), ivQuestion);
                imageUris.clear();
                imageUris.add(paperVO.getResults().get(currentPosition).getImageUrl());
            }

            // Progress is the share of the loaded list reached so far: position 4 of 20 gives 100
            // * 5 / 20 = 25.
            if (totalSize == 0) {
                pbExam.setProgress(1);
            } else {
                NumberFormat num = NumberFormat.getPercentInstance();
                num.setMaximumIntegerDigits(3);
                num.setMaximumFractionDigits(0);
                pbExam.setProgress((int) (100 * ((double) (currentPosition + 1) / totalSize)));
            }
            //上一题
            if (currentPosition <= 0) {
                // On the first question the previous button is greyed but stays clickable;
                // trulyToLastQuestion then shows a toast.
                tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
            } else {
                tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
            }
            //下一题或交卷
            if (currentPosition >= totalSize - 1) { //最后一题时
                // On the last loaded question the finish button takes the place of next.
                tvNextQuestion.setVisibility(View.GONE);
                tvFinish.setVisibility(View.VISIBLE);
            } else {
                tvNextQuestion.setVisibility(View.VISIBLE);
                tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
                tvFinish.setVisibility(View.GONE);
            }
            // Every redraw collapses the case stem and restores the scroll area that the slide
            // transitions hide.
            styleBackToOriginal(); //ct展开收起
        }
    }

    /**
     * ct展开收起
     */
    private void styleBackToOriginal() {
        // Puts the case stem in its collapsed form: image hidden, expand label with a down arrow,
        // two lines and the patch hidden. It also scrolls the question area to the top and makes
        // it visible again, which the slides in trulyToLastQuestion and trulyToNextQuestion depend
        // on, since they animate svWrapper to GONE.
        ivCtImg.setVisibility(View.GONE);
        tvCtContentExpend.setText("展开  ");
        Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tvCtContentExpend.setCompoundDrawables(null, null, right, null);
        tvCtContent.setMaxLines(2);
        vPatch.setVisibility(View.GONE);
        svWrapper.fullScroll(View.FOCUS_UP);
        svWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * 处理填空题的填空
     */
    private void displayFillBlanks(SimulateExerciseDetailVO simulateExerciseDetailVO) {
        // Reuses the child rows of llQuestionBlanks across questions. Every row is first made
        // invisible, then one row per blank is shown, inflating only rows that do not yet exist. A
        // question with 2 blanks shown after one with 4 leaves rows 3 and 4 invisible but still in
        // place.
        if (simulateExerciseDetailVO != null) {
            lvChoices.setVisibility(View.GONE);
            llQuestionBlanks.setVisibility(View.VISIBLE);
            if (llQuestionBlanks.getChildCount() > 0) { //先进行隐藏
                for (int i = 0; i < llQuestionBlanks.getChildCount(); i++) {
                    llQuestionBlanks.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
            if (!BaseUtil.isEmpty(simulateExerciseDetailVO.getExamQuestionItemRespList())) { //然后再进行显示应该显示的
                for (int i = 0; i < simulateExerciseDetailVO.getExamQuestionItemRespList().size(); i++) {
                    View convertView = null;
                    if (llQuestionBlanks.getChildAt(i) != null) {
                        convertView = llQuestionBlanks.getChildAt(i);
                    } else {
                        convertView = getLayoutInflater().inflate(R.layout.train_item_exam_blank, null);
                        llQuestionBlanks.addView(convertView);
                    }
                    convertView.setVisibility(View.VISIBLE);
                    TextView tvBlankNo = (TextView) convertView.findViewById(R.id.tv_blank_no);
                    EditText etBlankText = (EditText) convertView.findViewById(R.id.et_blank_text);
                    View viewSplit = convertView.findViewById(R.id.view_split);
                    tvBlankNo.setText("第" + simulateExerciseDetailVO.getExamQuestionItemRespList().get(i).getNo() + "处答案");
                    // Restores previously typed text; an empty answer clears whatever the reused
                    // row last held.
                    if (!BaseUtil.isEmpty(simulateExerciseDetailVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr())) {
                        etBlankText.setText(simulateExerciseDetailVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr());
                    } else {
                        etBlankText.setText("");
                    }

                    // The divider is dropped under the last blank.
                    if (i == simulateExerciseDetailVO.getExamQuestionItemRespList().size() - 1) {
                        viewSplit.setVisibility(View.GONE);
                    } else {
                        viewSplit.setVisibility(View.VISIBLE);
                    }
                    // The index tag lets setBlankItemValues find this field again, and the field
                    // is editable only in answering mode.
                    etBlankText.setTag(i);
                    etBlankText.setEnabled(editMode);
                }
            }
        }
    }

    /**
     * 数据处理，包括深拷贝
     */
    private void parseData(List<SimulateExerciseDetailVO> data) {
        // Appends a fetched page to paperVO as new objects copied field by field, item lists
        // included. Type 6 entries are flattened: each child becomes its own entry, with ctId,
        // ctName and ctImageUrl taken from the parent, subNo and subType from the child, and type
        // kept at 6. A parent with three children adds three entries.
        paperVO.setPageNum(pageNum);
        for (SimulateExerciseDetailVO vo : data) {
            if (vo.getType() != 6) { //非案例分析题
                SimulateExerciseDetailVO copy = new SimulateExerciseDetailVO();
                copy.setId(vo.getId());
                copy.setNo(vo.getNo());
                copy.setPaperId(vo.getPaperId());
                copy.setName(vo.getName());
                copy.setFillBlankNum(vo.getFillBlankNum());
                copy.setImageUrl(vo.getImageUrl());
                copy.setHiddenNo(vo.getHiddenNo());
                copy.setType(vo.getType());
                copy.setAnswerMatchType(vo.getAnswerMatchType());
                copy.setExplainStr(vo.getExplainStr());
                List<String> answer = new ArrayList<>();
                // Answers go into a fresh list; String.valueOf turns a null element into the text
                // null instead of failing.
                for (String answerText : vo.getAnswer()) {
                    String answerStr = answerText;
                    answer.add(String.valueOf(answerStr));
                }
                copy.setAnswer(answer);
                List<ExamQuestionItemRespVO> examQuestionItemRespList = new ArrayList<>();
                for (ExamQuestionItemRespVO itemRespVO : vo.getExamQuestionItemRespList()) {
                    ExamQuestionItemRespVO copyItemRespVO = new ExamQuestionItemRespVO();
                    copyItemRespVO.setId(itemRespVO.getId());
                    copyItemRespVO.setNo(itemRespVO.getNo());
                    copyItemRespVO.setHiddenNo(itemRespVO.getHiddenNo());
                    copyItemRespVO.setBlankAnswerStr(itemRespVO.getBlankAnswerStr());
                    copyItemRespVO.setName(itemRespVO.getName());
                    copyItemRespVO.setPaperId(itemRespVO.getPaperId());
                    copyItemRespVO.setQuestionId(itemRespVO.getQuestionId());
                    copyItemRespVO.setValidFlag(itemRespVO.getValidFlag());
                    copyItemRespVO.setSelected(itemRespVO.isSelected());
                    examQuestionItemRespList.add(copyItemRespVO);
                }
                copy.setExamQuestionItemRespList(examQuestionItemRespList);
                paperVO.getResults().add(copy);
            } else {
                // Case parent: one flat entry per child, keeping the parent's number as no and the
                // child's as subNo.
                for (PracticeExamRespDTO child : vo.getChildList()) {
                    SimulateExerciseDetailVO copy = new SimulateExerciseDetailVO();
                    copy.setCtId(vo.getId());
                    copy.setId(child.getId());
                    copy.setNo(vo.getNo());
                    copy.setSubNo(child.getNo());
                    copy.setPaperId(vo.getPaperId());
                    copy.setCtName(vo.getName());
                    copy.setName(child.getName());
                    copy.setFillBlankNum(child.getFillBlankNum());
                    copy.setCtImageUrl(vo.getImageUrl());
                    copy.setImageUrl(child.getImageUrl());
                    copy.setHiddenNo(child.getHiddenNo());
                    copy.setType(vo.getType());
                    copy.setSubType(child.getType());
                    copy.setAnswerMatchType(child.getAnswerMatchType());
                    copy.setExplainStr(child.getExplainStr());
                    List<String> answer = new ArrayList<>();
                    for (String answerText : child.getAnswer()) {
                        String answerStr = answerText;
                        answer.add(String.valueOf(answerStr));
                    }
                    copy.setAnswer(answer);
                    List<ExamQuestionItemRespVO> examQuestionItemRespList = new ArrayList<>();
                    for (ExamQuestionItemRespVO itemRespVO : child.getExamQuestionItemRespList()) {
                        ExamQuestionItemRespVO copyItemRespVO = new ExamQuestionItemRespVO();
                        copyItemRespVO.setId(itemRespVO.getId());
                        copyItemRespVO.setNo(itemRespVO.getNo());
                        copyItemRespVO.setHiddenNo(itemRespVO.getHiddenNo());
                        copyItemRespVO.setBlankAnswerStr(itemRespVO.getBlankAnswerStr());
                        copyItemRespVO.setName(itemRespVO.getName());
                        copyItemRespVO.setPaperId(itemRespVO.getPaperId());
                        copyItemRespVO.setQuestionId(itemRespVO.getQuestionId());
                        copyItemRespVO.setValidFlag(itemRespVO.getValidFlag());
                        copyItemRespVO.setSelected(itemRespVO.isSelected());
                        examQuestionItemRespList.add(copyItemRespVO);
                    }
                    copy.setExamQuestionItemRespList(examQuestionItemRespList);
                    paperVO.getResults().add(copy);
                }
            }
        }
    }

    /**
     * Copies typed blank text back into the current question's items before a tap is handled. It
     * acts only on type 4 or subType 4 questions while the blank rows are visible, which is
     * answering mode. Text with emoji stops the copy with a toast and returns false, and onClick
     * then ignores the tap; fields copied before the rejected one keep their new text.
     */
    private boolean setBlankItemValues() {
        boolean saveSuccess = true;
        if (!BaseUtil.isEmpty(paperVO.getResults()) && paperVO.getResults().get(currentPosition) != null) { //如果不是在答题卡界面
            if (paperVO.getResults().get(currentPosition).getType() == 4 || paperVO.getResults().get(currentPosition).getSubType() == 4) { //填空题
                if (!BaseUtil.isEmpty(paperVO.getResults().get(currentPosition).getExamQuestionItemRespList()) && llQuestionBlanks.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < paperVO.getResults().get(currentPosition).getExamQuestionItemRespList().size(); i++) {
                        View v = llQuestionBlanks.getChildAt(i);
                        // Lookup uses the Integer tag set in displayFillBlanks; rows without a
                        // matching field are skipped.
                        if (v.findViewWithTag(i) != null) {
                            EditText et = (EditText) v.findViewWithTag(i);
                            String text = et.getText().toString();
                            if (StringUtils.hasEmoji(text)) {
                                showToast("输入内容中不能含有表情");
                                return false;
                            } else {
                                paperVO.getResults().get(currentPosition).getExamQuestionItemRespList().get(i).setBlankAnswerStr(text);
                            }
                        }
                    }
                }
            }
        }
        return saveSuccess;
    }

    @Override
    public void onClick(View v) {
        // Each tap first saves blank answers and recounts; a false result from the save drops the
        // tap.
        if (setBlankItemValues()) {
            setNums();
            if (v.getId() == R.id.iv_ct_img) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("picsList", ctImageUris); //图片链接地址
                TransitionUtil.startActivity(DoSimulateExerciseActivity.this, ImageGalleryActivity.class, bundle);
            } else if (v.getId() == R.id.iv_question) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("picsList", imageUris); //图片链接地址
                TransitionUtil.startActivity(DoSimulateExerciseActivity.this, ImageGalleryActivity.class, bundle);
            } else if (v.getId() == R.id.tv_last_question) {
                trulyToLastQuestion();
            } else if (v.getId() == R.id.tv_next_question) {
                // Taps within one second of the last accepted next tap are refused. With the last
                // tap at 10,000 ms, a tap at 10,600 ms gives 9,600, which is below 10,000, so it
                // is rejected.
                if ((lastNextClickTime > 0 && new Date().getTime() - 1000 < lastNextClickTime)) { //1s内禁止连续点下一题
                    showToast("您的手速太快了~");
                    return;
                }
                lastNextClickTime = new Date().getTime();
                // An answered but wrong question still in answering mode is redrawn instead of
                // advanced, which flips it to review mode, and the next tap then moves on. Right
                // answers and unanswered questions advance at once.
                if (!BaseUtil.isEmpty(paperVO.getResults()) && paperVO.getResults().get(currentPosition).haveAnswered()) { //如果答过题了，就走这个逻辑，下面的else里其实是没有答过题的，是直接跳到下一题
                    if (paperVO.getResults().get(currentPosition).isCorrect()) {
                        trulyToNextQuestion();
                    } else {
                        if (editMode) {
                            refreshUI();
                        } else { //出答案解析界面
                            trulyToNextQuestion();
                        }
                    }
                } else {
                    trulyToNextQuestion();
                }
            } else if (v.getId() == R.id.tv_right_wrong_num) {
                // The sheet's adapter is refreshed before showing so it reflects answers given
                // since it was built.
                if (popupAnswerSheet != null) {
                    popupSimulateSheetAdapter.notifyDataSetChanged();
                    popupAnswerSheet.showAtLocation(tvRightWrongNum, Gravity.BOTTOM, 0, 0);
                }
            } else if (v.getId() == R.id.tv_add_to_mistakes) {
                addToMistakeCollection();
            } else if (v.getId() == R.id.tv_see_the_refer) {
                // The reference screen gets the first standard answer, if there is one, and the
                // explanation.
                Bundle bundle = new Bundle();
                if (!BaseUtil.isEmpty(paperVO.getResults())) {
                    if (!BaseUtil.isEmpty(paperVO.getResults().get(currentPosition).getAnswer())) {
                        bundle.putString("standardAnswer", paperVO.getResults().get(currentPosition).getAnswer().get(0));
                    }
                    bundle.putString("explain", paperVO.getResults().get(currentPosition).getExplainStr());
                }
                TransitionUtil.startActivity(DoSimulateExerciseActivity.this, SimulateSaqStandardAnswerActivity.class, bundle);
            } else if (v.getId() == R.id.tv_finish) {
                // Finishing only redraws and confirms; uploading and caching happen in
                // onBackPressed.
                refreshUI();
                showToast("您已完成");
            } else if (v.getId() == R.id.tv_ct_content_expend) { //ct展开等
                // The label text decides the direction. Expanding shows the case image when one
                // exists, an up arrow and up to 100 lines.
                if (tvCtContentExpend.getText().toString().contains("展开")) {
                    if (!BaseUtil.isEmpty(ctImageUris)) {
                        ivCtImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(paperVO.getResults().get(currentPosition).getCtImageUrl(), ivCtImg, imageOptions);
                    }
                    tvCtContentExpend.setText("收起  ");
                    Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    tvCtContentExpend.setCompoundDrawables(null, null, right, null);
                    tvCtContent.setMaxLines(100);

                    // Scrolling to the top waits half a second so it runs after the longer text
                    // has been laid out.
                    svWrapper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            svWrapper.fullScroll(View.FOCUS_UP);
                        }
                    }, 500L);

					/*对行数进行判断，大于10行才显示V_patch*/
                    if (tvCtContent.getLineCount() > 10) {
                        // The patch view appears only for stems longer than 10 lines.
                        vPatch.setVisibility(View.VISIBLE);
                    } else {
                        vPatch.setVisibility(View.GONE);
                    }
                } else {
                    // Collapsing matches styleBackToOriginal but does not scroll.
                    ivCtImg.setVisibility(View.GONE);
                    vPatch.setVisibility(View.GONE);
                    tvCtContentExpend.setText("展开  ");
                    Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    tvCtContentExpend.setCompoundDrawables(null, null, right, null);
                    tvCtContent.setMaxLines(2);
                }
            } else if (v.getId() == R.id.tv_find_error) {
                showFigureOutPopup();
            }
        }
    }

    /**
     * 真正翻上一题
     */
    private void trulyToLastQuestion() {
        // Moves back one question and disables both navigation buttons during the 800 ms slide, so
        // taps cannot stack position changes. When the transition reports done, the buttons come
        // back and the page is redrawn.
        if (currentPosition > 0) {
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
            currentPosition--;
            TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_RIGHT, 800, new TransitionUtil.TransitionDoneTrigger() {
                @Override
                public void exec() {
                    tvLastQuestion.setClickable(true);
                    tvNextQuestion.setClickable(true);

                    refreshUI();
                }
            });
        } else {
            showToast("没有上一题了~");
        }
    }

    /**
     * 真正翻下一题
     */
    private void trulyToNextQuestion() {
        // Works like moving back but is bounded by the loaded count, so the last loaded question
        // gets a toast instead. Pages fetched during the slide raise totalSize at the next
        // refresh.
        if (currentPosition < totalSize - 1) {
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
            currentPosition++;
            TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_LEFT, 800, new TransitionUtil.TransitionDoneTrigger() {
                @Override
                public void exec() {
                    tvLastQuestion.setClickable(true);
                    tvNextQuestion.setClickable(true);
                    refreshUI();
                }
            });
        } else {
            showToast("没有下一题了~");
        }
    }

    /**
     * 加入错题集
     */
    private void addToMistakeCollection() {
        // Sends the current question and the user's answer as a JSON array string. Choice types 1
        // to 3 send the hiddenNo of each selected option, such as ["2","4"], and types 4 and 5
        // send each blank's text.
        SimulateExerciseDetailVO detailVO = paperVO.getResults().get(currentPosition);
        List<String> userAnswerList = new ArrayList<>();
        if (detailVO.getType() == 1 || detailVO.getSubType() == 1 || detailVO.getType() == 2 || detailVO.getSubType() == 2 || detailVO.getType() == 3 || detailVO.getSubType() == 3) {
            //如果是单选择题，多选择题，判断题等题目
            for (ExamQuestionItemRespVO itemRespVO : detailVO.getExamQuestionItemRespList()) {
                if (itemRespVO.isSelected()) {
                    userAnswerList.add(String.valueOf(itemRespVO.getHiddenNo()));
                }
            }
        } else if (detailVO.getType() == 4 || detailVO.getSubType() == 4 || detailVO.getType() == 5 || detailVO.getSubType() == 5) { //填空题,简答题
            for (ExamQuestionItemRespVO itemRespVO : detailVO.getExamQuestionItemRespList()) {
                userAnswerList.add(itemRespVO.getBlankAnswerStr());
            }
        }
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        String addUrl = TrainApiUrls.ADD_SIMULATE_TO_MISTAKE_COLLECTION;
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("releaseId", String.valueOf(releaseId));
        params.put("exerciseId", String.valueOf(paperVO.getResults().get(currentPosition).getId()));
        params.put("answer", JSON.toJSONString(userAnswerList));//json序列化
        // fromType 1 adds experienceFlag 0, the paper id and subFromType as type, and posts to the
        // automatic endpoint instead.
        if (fromType == 1) {
            params.put("experienceFlag", "0"); //体验标识
            params.put("paperId", String.valueOf(releaseId));
            params.put("type", String.valueOf(subFromType));
            addUrl = TrainApiUrls.ADD_TO_MISTAKE_COLLECTION_AUTO;
        }
        HttpUtil.sendPostRequest(this, addUrl, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast("请求错误");
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                // Only fromType 0 shows the result, since there the user pressed the button;
                // fromType 1 adds without a message.
                if (fromType == 0) { //模拟界面
                    if (result.isSuccess()) {
                        showToast("加入成功");
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            }
        });
    }

    /**
     * 上传记录
     */
    private void uploadExerciseResult() {
        // Posts the right and wrong counts from the latest setNums; the response is not read.
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("releaseId", String.valueOf(releaseId));
        params.put("type", String.valueOf(type));
        params.put("numRight", String.valueOf(correct));
        params.put("numWrong", String.valueOf(incorrect));
        // For types 1 to 4 the id lists are sent too, with the trailing comma removed, so "12,15,"
        // becomes "12,15"; an empty list is sent as empty text.
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            if (!correctIds.isEmpty()) {
                correctIds = correctIds.substring(0, correctIds.length() - 1);
            }
            if (!incorrectIds.isEmpty()) {
                incorrectIds = incorrectIds.substring(0, incorrectIds.length() - 1);
            }
            params.put("rightIds", correctIds);
            params.put("wrongIds", incorrectIds);
        }
        HttpUtil.sendPostRequest(this, TrainApiUrls.SAVE_SIMULATE_EXERCISE_RESULT, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
            }

        });
    }

    /**
     * 保存当前练习数据到本地
     */
    private void saveExerciseResultLocal() {
        // Saves a score summary for the paper list: fromType 0 keys it by type and releaseId,
        // fromType 1 by subFromType and releaseId plus the loaded question count, or 0 when there
        // is no list.
        if (fromType == 0) { //模拟界面
            SortedSimulateExerciseInfoVO vo = new SortedSimulateExerciseInfoVO();
            vo.setType(type);
            vo.setReleaseId(releaseId);
            vo.setCorrect(correct);
            vo.setIncorrect(incorrect);
            TrainCacheUtil.saveSortedSimulateInfo(vo);
        } else if (fromType == 1) {
            ExploreExerciseInfoVO vo = new ExploreExerciseInfoVO();
            vo.setType(subFromType);
            vo.setReleaseId(releaseId);
            vo.setCorrect(correct);
            vo.setIncorrect(incorrect);
            vo.setTotalNum(paperVO.getResults() == null ? 0 : paperVO.getResults().size());
            TrainCacheUtil.saveExploreExerciseInfo(vo);
        }
    }

    @Override
    public void onBackPressed() { //当退出时候弹出弹窗
        // An open answer sheet is closed and nothing else happens.
        if (popupAnswerSheet != null && popupAnswerSheet.isShowing()) { //如果skp在显示，那么没有上述各种逻辑，直接关闭
            popupAnswerSheet.dismiss();
        } else {
            // Counts and id strings are rebuilt on the UI thread before the worker uses them, and
            // the loading dialog cannot be cancelled while the save runs.
            setNums(); //重新计算（"xx个右xx个错"）文字
            showLoading2Uncanceled("");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //这里主要是实现开始与最终的比较
                    synchronized (paperVO) {
                        // Ids answered now but absent from startDoneMap are new this visit, and
                        // the wrong ones among them also go into addedFalseDoneMap.
                        for (SimulateExerciseDetailVO vo : paperVO.getResults()) {
                            if (vo.haveAnswered()) {//根据进入和退出时的值进行比较，如果不同即说明当前回答这道题目
                                endDoneMap.put(vo.getId(), vo.isCorrect());
                                if (!startDoneMap.containsKey(vo.getId())) {
                                    addedDoneMap.put(vo.getId(), vo.isCorrect());

                                    if (!vo.isCorrect()) {
                                        addedFalseDoneMap.put(vo.getId(), false);
                                    }
                                }
                            }
                        }

                        // Upload, summary and the full paper with name, page and position are
                        // written while the lock is still held, so a page append cannot land
                        // mid-save.
                        uploadExerciseResult();
                        saveExerciseResultLocal();
                        paperVO.setExercisePaperName(name);
                        paperVO.setPageNum(pageNum);
                        paperVO.setCurrentPosition(currentPosition);
                        if (fromType == 0) { //模拟界面
                            TrainCacheUtil.saveSimulateExercisePaper(DoSimulateExerciseActivity.this, releaseId, type, paperVO);
                        } else if (fromType == 1) {
                            TrainCacheUtil.saveExploreExercisePaper(DoSimulateExerciseActivity.this, releaseId, paperVO);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // The dialog shows the new right and new wrong counts, so 5 new
                            // answers with 2 wrong give 3 and 2. It is created once and updated on
                            // later back presses.
                            if (backDialog == null) {
                                backDialog = new SimulateExerciseAlertDialog(DoSimulateExerciseActivity.this, addedDoneMap.size() - addedFalseDoneMap.size(), addedFalseDoneMap.size());
                            } else {
                                backDialog.setRightWrongNum(addedDoneMap.size() - addedFalseDoneMap.size(), addedFalseDoneMap.size());
                            }

                            // Both review actions build review data from the answered questions
                            // and open the review screen on tab 0 or tab 1, passing subFromType
                            // minus 3 in fromType 1, then close this screen.
                            backDialog.setLeftListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    backDialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("examAllPaperAnswerRespVO", transformToReviewData());
                                    bundle.putInt("entranceTabIndex", 0);
                                    if (fromType == 1) {
                                        bundle.putInt("from", subFromType - 3);
                                    }
                                    TransitionUtil.startActivity(DoSimulateExerciseActivity.this, ReviewExaminationAnalysisActivity.class, bundle);
                                    finish();
                                }
                            });

                            backDialog.setRightListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    backDialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("examAllPaperAnswerRespVO", transformToReviewData());
                                    bundle.putInt("entranceTabIndex", 1);
                                    if (fromType == 1) {
                                        bundle.putInt("from", subFromType - 3);
                                    }
                                    TransitionUtil.startActivity(DoSimulateExerciseActivity.this, ReviewExaminationAnalysisActivity.class, bundle);
                                    finish();
                                }
                            });

                            // The back action only closes the screen, because the data was already
                            // saved above.
                            backDialog.setBackListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    backDialog.dismiss();
                                    finish();
                                }
                            });
                            backDialog.show();
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * Builds review data from answered questions only, in list order. Types 4 and 5 carry the
     * standard answers as a JSON string and use the typed text as item names; other types use the
     * option text. An item is marked right when the standard answer list holds its hiddenNo as
     * text, so hiddenNo 2 matches "2".
     */
    private ExamPaperAnswerRespVO transformToReviewData() {
        ExamPaperAnswerRespVO examPaperAnswerRespVO = new ExamPaperAnswerRespVO();
        List<ExamQuestionAnswerRespVO> examQuestionAnswerRespList = new ArrayList<>();
        for (SimulateExerciseDetailVO detailVO : paperVO.getResults()) {
            if (detailVO.haveAnswered()) { //给被回答过的
                ExamQuestionAnswerRespVO examQuestionAnswerRespVO = new ExamQuestionAnswerRespVO();
                examQuestionAnswerRespVO.setCtImageUrl(detailVO.getCtImageUrl());
                if (detailVO.getType() == 4 || detailVO.getSubType() == 4 || detailVO.getType() == 5 || detailVO.getSubType() == 5) { //填空题,简答题
                    examQuestionAnswerRespVO.setAnswer(JSON.toJSONString(detailVO.getAnswer()));
                }
                examQuestionAnswerRespVO.setId(detailVO.getId());
                examQuestionAnswerRespVO.setExplain(detailVO.getExplainStr());
                examQuestionAnswerRespVO.setImageUrl(detailVO.getImageUrl());
                examQuestionAnswerRespVO.setName(detailVO.getName());
                examQuestionAnswerRespVO.setCtName(detailVO.getCtName());
                examQuestionAnswerRespVO.setNo(detailVO.getNo());
                examQuestionAnswerRespVO.setSubNo(detailVO.getSubNo());
                examQuestionAnswerRespVO.setType(detailVO.getType());
                examQuestionAnswerRespVO.setSubType(detailVO.getSubType());
                examQuestionAnswerRespVO.setResult(detailVO.isCorrect());
                examQuestionAnswerRespVO.setCorrect(detailVO.isCorrect());

                List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespList = new ArrayList<>();
                for (ExamQuestionItemRespVO itemRespVO : detailVO.getExamQuestionItemRespList()) {
                    ExamQuestionItemAnswerRespVO answerRespVO = new ExamQuestionItemAnswerRespVO();
                    answerRespVO.setNo(itemRespVO.getNo());
                    // Items of type 6 entries take the child's subType as their type.
                    if (detailVO.getType() == 6) { //案例题
                        answerRespVO.setType(detailVO.getSubType());
                    } else {
                        answerRespVO.setType(detailVO.getType());
                    }
                    if (detailVO.getType() == 4 || detailVO.getSubType() == 4 || detailVO.getType() == 5 || detailVO.getSubType() == 5) { //填空题,简答题
                        answerRespVO.setName(itemRespVO.getBlankAnswerStr());
                    } else {
                        answerRespVO.setName(itemRespVO.getName());
                    }
                    answerRespVO.setSelected(itemRespVO.isSelected());
                    if (detailVO.getAnswer().contains(String.valueOf(itemRespVO.getHiddenNo()))) {
                        answerRespVO.setResult(true);
                    } else {
                        answerRespVO.setResult(false);
                    }
                    examQuestionItemAnswerRespList.add(answerRespVO);
                }
                examQuestionAnswerRespVO.setExamQuestionItemAnswerRespList(examQuestionItemAnswerRespList);
                examQuestionAnswerRespList.add(examQuestionAnswerRespVO);
            }
            examPaperAnswerRespVO.setExamQuestionAnswerRespList(examQuestionAnswerRespList);
        }
        return examPaperAnswerRespVO;
    }


    /**
     * Null until initPopupAnswerSheet has run after the paper loads.
     */
    public PopupWindowNougat getPopupAnswerSheet() {
        return popupAnswerSheet;
    }

    /**
     * Only changes the index; the new question appears after the next refreshUI call.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Reports the mode chosen at the last refreshUI.
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 每次继续此界面都清空一下剪贴板
     */
    @Override
    protected void onResume() {
        // Each return to the screen overwrites the clipboard with empty text.
        super.onResume();
        TrainCommonUtil.setClipBoard(this, "");
    }
}
