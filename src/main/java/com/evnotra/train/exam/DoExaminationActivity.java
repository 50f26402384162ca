/*
 * Runs a timed online exam screen. It loads a paper from the per-type local cache or, failing
 * that, from the server, then flattens question groups into one list of sub-questions and shows
 * one question at a time as an option list or fill-in rows. Answers live on the shared
 * examPaperRespVO, which navigation and lifecycle callbacks save back to the cache until a
 * submission succeeds. For examType -1 and 2, a countdown, a server-time poll and a broadcast
 * receiver feed a leave counter that can force submission. Every submit path builds its request
 * from the flattened list, regrouping sub-questions under their group, and on success routes to a
 * result screen chosen from the server's reply.
 */
package com.evnotra.train.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExamPaperRespVO;
import com.evnotra.interact.vo.train.ExamQuestionAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionItemAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionItemRespVO;
import com.evnotra.interact.vo.train.ExamQuestionRespVO;
import com.evnotra.interact.vo.train.NewExamPaperAnswerReqDTO;
import com.evnotra.interact.vo.train.NewExamPaperAnswerRespDTO;
import com.evnotra.interact.vo.train.NewExamQuestionAnswerReqDTO;
import com.evnotra.interact.vo.train.NewExamQuestionAnswerRespDTO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.train.R;
import com.evnotra.train.activity.TrainImageGalleryActivity;
import com.evnotra.train.exam.adapter.ChoicesAdapter;
import com.evnotra.train.utils.TrainApiUrls;
import com.evnotra.train.utils.TrainCacheUtil;
import com.evnotra.train.utils.TrainCommonUtil;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 正在答试卷*/
@Route(path = "/train/exam/DoExaminationActivity")
public class DoExaminationActivity extends BaseActivity implements OnClickListener, ExamDataSupport {

  /** 当前屏幕View*/
  private View rootView;

  /** 答题卡、交卷按钮*/
  private TextView tvAnswerSheet, tvSubmitAnswers;
  /** 在线考试倒计时*/
  private CountDownTimer timer;

  /** 当前题号*/
  private int currentPosition = 0;
  /** 题目总数*/
  private int totalSize = 0;
  /** 异常捕捉标识：返回键，锁屏，按HOME键，resume*/
  private boolean isAbnormal = false;
  /** Set when the receiver has already counted a leave, so onResume does not count it again. */
  private boolean leaveCountedByReceiver = false;
  /** 试卷数据*/
  private ExamPaperRespVO examPaperRespVO = new ExamPaperRespVO();
  /** 试题list*/
  private List<ExamQuestionRespVO> questionRespData = new ArrayList<>();
  /** 试题选项list*/
  private List<ExamQuestionItemRespVO> questionItemRespData = new ArrayList<>();
  /** 从其他页面返回回来的索引，-1代表正常启动*/
  private int backViewIndex;
  /**
   * Paper id from the launch bundle, defaulting to 1; it keys the local paper cache, the leave
   * counter and the cache removal after submission.
   */
  private long paperId;
  /**
   * Sent in the fetch request for examType -1 and in every submission request; defaults to 1 when
   * the bundle lacks it.
   */
  private long releaseStudentId;
  /** 试卷是否已提交成功*/
  private boolean submitSuccess = false;
  /**
   * Selects cache slot, URLs and behaviour: -1 and 2 get the countdown, leave tracking and
   * home-list broadcast, while 1 gets none of these; an absent extra gives -1.
   */
  private int examType;
  /**
   * Only forwarded to the report screen after a successful submission.
   */
  private int subExamType;
  /**
   * Disk-cached but not memory-cached image options, used only when the group stem image is shown
   * on expand.
   */
  private DisplayImageOptions imageOptions;
  /**
   * Created eagerly so onResumeHandle can start the server-time poll; destroyHandle removes its
   * pending messages.
   */
  private Handler serverTimeHandler = new GetServerTimeHandler(this);

  /**
   * Static nested handler that re-arms itself: each what == -1 message calls
   * TrainCommonUtil.getServerTime and queues the next one a minute later.
   */
  private static class GetServerTimeHandler extends Handler {
    /**
     * Weak reference, so a queued message never holds the activity strongly.
     */
    private final WeakReference<DoExaminationActivity> mActivity;

    public GetServerTimeHandler(DoExaminationActivity activity) {
      mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      // Only what == -1 is handled; the 60 000 ms delay repeats the refresh once a minute for as
      // long as the message keeps being re-queued.
      if (msg.what == -1) {
        TrainCommonUtil.getServerTime();
        sendEmptyMessageDelayed(-1, 1000 * 60);
      }
    }
  }

  /**
   * svWrapper holds the current question and is the view the slide transition hides; svWrapperCt
   * holds the group stem and is shown only for type 6 entries.
   */
  private ScrollView svWrapper, svWrapperCt;

  /**
   * tvLastQuestion and tvNextQuestion act as navigation buttons and are greyed at the first and
   * last question.
   */
  private TextView tvQuestionNo, tvQuestionType, tvQuestionContent, tvLastQuestion, tvNextQuestion;
  /** 习题、题组切换类型时，间隔条*/
  private View vPatch, viewGap0;

  /**
   * ivCtImg shows the group image only while the stem is expanded; ivQuestion shows the question
   * image and opens the gallery when tapped.
   */
  private ImageView ivQuestion, ivCtImg;
  /**
   * Shown in place of ivQuestion when the current question has no image.
   */
  private View viewEmpty;
  private TextView tvCtNo, tvCtContent;
  /**
   * Toggle whose text, 展开 or 收起, is also the state the click handler reads to decide whether to
   * expand or collapse.
   */
  private TextView tvCtContentExpend;

  /**
   * Option list for kinds 1, 2, 3 and 5; its adapter is created once and then pointed at each new
   * question.
   */
  private NoScrollListView lvChoices;
  /**
   * Container of reusable fill-in rows; setBlankItemValues reads the EditTexts back from it by
   * their integer tag.
   */
  private LinearLayout llQuestionBlanks;
  private ChoicesAdapter choicesAdapter;
  private TextView tvCurrentIndex, tvTotalSize;
  private ProgressBar pbExam;

  /** 交卷提示Dialog*/
  private AlertDialog submitAlertDialog;

  /* 本地广播 */
  private static final int LOCAL_MSG_CODE_STOP_HANDLE = 100;
  /**
   * Assigned only for examType -1 and 2, which are also the only types that call
   * sendReloadHomeTrain.
   */
  private LocalBroadcastManager manager;

  /* 当前请求接口；提交试卷接口 */
  private String requestUrl, postExamUrl;

  /* 题组大题图片url的List */
  private ArrayList<String> ctImageUris = new ArrayList<>();

  /* 当前题目图片url的List */
  private ArrayList<String> imageUris = new ArrayList<>();

  /**
   * Reads the launch extras, builds views and dialogs, then loads the paper; the cheat receiver
   * and broadcast manager are set up only for examType -1 and 2, and destroyHandle undoes them
   * under the same condition.
   */
  @Override
  public void setUpUI(Bundle savedInstanceState) {

    // Kept in rootView because the slide transitions use it as their scene root.
    rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_do_examination, null);
    setContentView(rootView);
    setCanCapture(false);
    /* 获取试卷id和考生发布id */
    paperId = getBundle().getLong("paperId", 1);
    // Kept in a static field while this screen lives; onDestroy resets it to 0.
    TrainCacheUtil.CURRENT_EXAMINATION_PAPER_ID = paperId;
    releaseStudentId = getBundle().getLong("releaseStudentId", 1);
    // -1 marks a normal launch, and getData loads the paper only in that case.
    backViewIndex = getBundle().getInt("backViewIndex", -1);
    examType = getBundle().getInt("examType", -1);
    subExamType = getBundle().getInt("subExamType", 1);
    imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();

    /* 初始化控件 */
    initViews();
    /* 返回监听 */
    getBackView().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // Must run before any submit can be triggered, since the submit button shows
    // submitAlertDialog.
    initAlertDialogs();
    /* 获取数据 */
    getData();

    // Only these exam types listen for screen, call and system-dialog broadcasts; examType 1 gets
    // neither receiver nor manager.
    if (examType == -1 || examType == 2) {
      /* 注册广播作弊监听 */
      registerCheatListener();
      /* 获取 LocalBroadcastManager 的单例对象 */
      manager = LocalBroadcastManager.getInstance(DoExaminationActivity.this);
    }
  }

  /**
   * 初始化控件
   */
  private void initViews() {
    viewGap0 = findViewById(R.id.view_gap0);
    svWrapperCt = findViewById(R.id.sv_wrapper_ct);
    ivCtImg = findViewById(R.id.iv_ct_img);
    tvCtContent = findViewById(R.id.tv_ct_content);
    tvCtContentExpend = findViewById(R.id.tv_ct_content_expend);
    vPatch = findViewById(R.id.v_patch);
    svWrapper = findViewById(R.id.sv_wrapper);
    tvQuestionNo = findViewById(R.id.tv_question_no);
    tvQuestionType = findViewById(R.id.tv_question_type);
    tvQuestionContent = findViewById(R.id.tv_question_content);
    tvLastQuestion = findViewById(R.id.tv_last_question);
    tvNextQuestion = findViewById(R.id.tv_next_question);
    tvAnswerSheet = findViewById(R.id.tv_answer_sheet);
    tvSubmitAnswers = findViewById(R.id.tv_submit_answers);
    lvChoices = findViewById(R.id.lv_choices);
    llQuestionBlanks = findViewById(R.id.ll_question_blanks);
    pbExam = findViewById(R.id.pb_exam);
    tvCurrentIndex = findViewById(R.id.tv_current_index);
    tvTotalSize = findViewById(R.id.tv_total_size);
    ivQuestion = findViewById(R.id.iv_question);
    viewEmpty = findViewById(R.id.view_empty);
    /* 设置监听 */
    tvCtContentExpend.setOnClickListener(this);
    ivCtImg.setOnClickListener(this);
    ivQuestion.setOnClickListener(this);
    tvLastQuestion.setOnClickListener(this);
    tvNextQuestion.setOnClickListener(this);
    tvAnswerSheet.setOnClickListener(this);
    tvSubmitAnswers.setOnClickListener(this);
  }

  /**
   * 初始化Dialog
   */
  private void initAlertDialogs() {
    // Built once and reused; the null check keeps a second call from replacing it.
    if (submitAlertDialog == null) {
      submitAlertDialog = new AlertDialog(this);
      submitAlertDialog.setDisplayMsg("温馨提示", "您确定要结束考试并提交答卷？", false);
      submitAlertDialog.setNegative("取消", new OnClickListener() {

        @Override
        public void onClick(View v) {
          submitAlertDialog.dismiss();
        }
      });

      submitAlertDialog.setPositive("确定", new OnClickListener() {
        @Override
        public void onClick(View v) {
          submitAlertDialog.dismiss();
          // Stamps the end time from the latest server time rather than the device clock, before
          // the request is assembled.
          examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
          NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = getExamPaperAnswerReqDTO();
          // Commit type 2 marks a confirmed manual submit; passing false keeps the unanswered
          // check, so nothing is sent while getNotAnsweredNumber is non-empty.
          examPaperAnswerReqDTO.setCommitType(2);
          submitAnswers(examPaperAnswerReqDTO, false);
          // The click log is sent only for these exam types, after the submit call has started.
          if (examType == -1 || examType == 2) {
            Map<String, String> params = new HashMap<>();
            params.put("browse_in_page_type", "click");
            params.put("browse_in_page_id", "40201010301");
            AliyunLogUtil.sendBrowseActionLog(DoExaminationActivity.this, "317hu_android_browse_action",
                "bz_317hu_prod_app_browse_action", params);
          }
        }
      });
    }
  }

  /**
   * 设置考试时间
   */
  private void setRightTime(final int dueTime) {
    // CountDownTimer takes milliseconds, so dueTime seconds are scaled by 1000 and ticks arrive
    // once a second; a dueTime of 0 finishes at once and triggers the automatic submit.
    timer = new CountDownTimer(dueTime * 1000, 1000) {

      @Override
      public void onTick(long millisUntilFinished) {
        // Splits the remaining milliseconds into fields: 3 725 000 ms gives hour 1, minute 2,
        // second 5, shown as 01:02:05.
        long hour = (millisUntilFinished) / (60 * 60 * 1000);
        long minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        String strHour = String.format("%02d", hour);
        String strMinute = String.format("%02d", minute);
        String strSecond = String.format("%02d", second);
        // minute is the minute field within the hour, not the total, so 01:02:05 is drawn pink
        // just like 00:09:59, while 00:10:00 stays blue.
        if (minute < 10) {
          getRightTextView().setTextColor(getResources().getColor(R.color.pink_text));
        } else {
          getRightTextView().setTextColor(getResources().getColor(R.color.main_blue));
        }
        setRightText(strHour + ":" + strMinute + ":" + strSecond);
      }

      @Override
      public void onFinish() {
        showToastLong("亲，时间已到，已自动提交试卷了！");
        // Keeps an end time already stamped, for example by saveExamPaper on the last pause or
        // navigation, and falls back to the current server time only when none exists.
        if (examPaperRespVO.getDoEndTime() == null) {
          examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
        }
        /*
         记录超时自动交卷异常：
         操作者姓名, 操作者手机号, 该用户考试时间区间
         */
        try {
          // Posts a handled Throwable to Bugly with the user's name, mobile and the start~end
          // range of this attempt; any exception while building it is swallowed so the submit
          // still runs.
          String user = CommonCacheUtil.getUserInfo().getName() + ", ";
          String phone = CommonCacheUtil.getUserInfo().getMobile() + ", ";
          String dateRegion = DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, examPaperRespVO.getDoStartTime())
              + "~" + DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, examPaperRespVO.getDoEndTime());
          String date = "\n" + DateUtil.getCurrentTimeStr();

          CrashReport.postCatchedException(new Throwable("超时自动交卷: " + user + phone + dateRegion + date));
        } catch (Exception ignored) {
        }

        NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = getExamPaperAnswerReqDTO();
        // Commit type 1 is set only here, on timer expiry; true skips the unanswered check, so the
        // paper goes up as it is.
        examPaperAnswerReqDTO.setCommitType(1);
        submitAnswers(examPaperAnswerReqDTO, true);
      }
    };
    /* 开始计时 */
    timer.start();
  }

  /**
   * Loads the paper once per normal launch: a cached paper with id > 0 resumes where it was left,
   * otherwise the paper is fetched and its start time stamped. A launch with backViewIndex set
   * skips loading entirely.
   */
  private void getData() {

    if (backViewIndex == -1) {
      if (examType == -1) {
        // Each exam type has its own cache slot, and the save and remove calls elsewhere use the
        // matching one.
        examPaperRespVO = TrainCacheUtil.getExamPaper(this, paperId);
      } else if (examType == 1) {
        examPaperRespVO = TrainCacheUtil.getExperiencePaper(this, paperId);
      } else if (examType == 2) {
        examPaperRespVO = TrainCacheUtil.getExploreExamPaper(this, paperId);
      }

      // id > 0 is the test for a usable paper, here and in the click handlers.
      if (examPaperRespVO.getId() > 0) {
        /* 若获取到有缓存试卷数据，直接处理 */
        prepareData();
        /* prepareData之后，再赋值当前页 */
        currentPosition = examPaperRespVO.getCurrentPosition();
        /* 初始化当前页、内容 */
        refreshUI();
      } else {
        /* 未读取到缓存，从网络获取数据 */
        showLoading2Uncanceled("获取数据中，请勿操作");
        /* 配置参数，并联网请求 */
        Map<String, String> params = new HashMap<>();
        // Each exam type has its own URL and parameters; examType -1 is fetched by account,
        // releaseStudentId and device id rather than by paperId.
        if (examType == -1) {
          requestUrl = TrainApiUrls.GET_EXAMINATION_PAPER;
          params.put("accountId", CommonCacheUtil.getUserId());
          params.put("releaseStudentId", String.valueOf(releaseStudentId));
          params.put("deviceNumber", CommonUtil.getDeviceId(this));
        } else if (examType == 1) {
          requestUrl = TrainApiUrls.EXPERICENCE_PAPER_DETAIL;
          params.put("paperId", String.valueOf(paperId));
          params.put("accountId", CommonCacheUtil.getUserId());
        } else if (examType == 2) {
          requestUrl = TrainApiUrls.GET_EXPLORE_EXERCISE_DETAIL;
          params.put("paperId", String.valueOf(paperId));
        }
        // Both callbacks dismiss the blocking loading dialog before anything else.
        HttpUtil.sendGetRequest(this, requestUrl, params, false, new HttpStringCallback<String>() {

          @Override
          public void onFailed(HttpException exception, String arg1) {
            // The paper stays the one from the failed cache lookup, whose id is not above 0, so
            // the id > 0 guards keep navigation and submit from acting.
            dismissProgressDialog();
            showToast("数据初始化失败");
          }

          @Override
          public void onSucceed(BaseResult result) {
            dismissProgressDialog();
            if (result.isSuccess()) {
              /* 解析试卷数据，记录开始答题时间*/
              examPaperRespVO = result.toObject(ExamPaperRespVO.class);
              LogUtils.e("开始答题时间：" + DateUtil.LATEST_SERVER_TIME);
              // The start time is server time; prepareData subtracts it from the server time to
              // get the seconds already used, so a fresh paper starts with its full duration.
              examPaperRespVO.setDoStartTime(new Date(DateUtil.LATEST_SERVER_TIME));
              // Order matters: parseData must flatten the groups before prepareData counts
              // questions and reads item lists by position.
              parseData();
              /* 获取试卷json字符，重设值并显示 */
              prepareData();
              /* 初始化当前页、内容 */
              refreshUI();
            } else {
              /* 记录 考试试卷获取失败：[姓名]   [手机号]   [原因]   [时间]*/
              try {
                // On a server-reported failure the reason goes to Bugly with the user's name and
                // mobile, then the screen closes and shows the message.
                String user = CommonCacheUtil.getUserInfo().getName() + ", ";
                String phone = CommonCacheUtil.getUserInfo().getMobile() + ", 原因是：";
                String reason = result.getErrMsg();
                String date = "\n" + DateUtil.getCurrentTimeStr();

                CrashReport.postCatchedException(new Throwable("考试试卷获取失败：" + user + phone + reason + date));
              } catch (Exception ignored) {
              }
              finish();
              showToast(result.getErrMsg());
            }
          }
        });
      }
    }
  }

  /** 数据清洗：将题组大题拆分为子题，与普通大题并列，便于填充和交卷*/
  private void parseData() {
    // Rebuilds the question list so each group (type 6) becomes one entry per child and other
    // questions are copied field by field; the paper's list is replaced, so this runs only on
    // fresh server data, never on a cached paper.
    if (examPaperRespVO != null) {
      /* 将大题与题组子题分离，方便拾取和交卷 */
      List<ExamQuestionRespVO> processedData = new ArrayList<>();
      for (ExamQuestionRespVO questionRespVO : examPaperRespVO.getExamQuestionRespList()) {
        /* 非题组的大题*/
        if (questionRespVO.getType() != 6) {
          // Non-group question: a fresh copy is filled from the server object, taking its number,
          // answer state and options but not its score or any sub-question fields.
          ExamQuestionRespVO newVO = new ExamQuestionRespVO();
          /* 设置大题题号，若接口未设置大题题号（空串），设置大题序号 */
          if (StringUtils.isEmptyTrim(questionRespVO.getNo())) {
            // A blank number becomes the 1-based position in the server list, groups included: a
            // question third in the list gets "3". indexOf returns the first equal element, so
            // this relies on entries being distinct.
            newVO.setNo(String.valueOf(examPaperRespVO.getExamQuestionRespList().indexOf(questionRespVO) + 1));
          } else {
            newVO.setNo(questionRespVO.getNo());
          }
          newVO.setAnswer(questionRespVO.getAnswer());
          newVO.setAnswered(questionRespVO.isAnswered());
          newVO.setPublicFlag(questionRespVO.getPublicFlag());
          newVO.setCompoundNo(questionRespVO.getCompoundNo());
          newVO.setDifficulty(questionRespVO.getDifficulty());
          newVO.setExplain(questionRespVO.getExplain());
          /* 设置填空数 */
          if (questionRespVO.getFillBlankNum() == 0 && !BaseUtil.isEmpty(questionRespVO.getExamQuestionItemRespList())) {
            newVO.setFillBlankNum(questionRespVO.getFillBlankNum());
          } else {
            newVO.setFillBlankNum(questionRespVO.getFillBlankNum());
          }
          newVO.setHiddenNo(questionRespVO.getHiddenNo());
          newVO.setId(questionRespVO.getId());
          newVO.setImageUrl(questionRespVO.getImageUrl());
          newVO.setLevel(questionRespVO.getLevel());
          newVO.setType(questionRespVO.getType());
          newVO.setValidFlag(questionRespVO.getValidFlag());
          newVO.setName(questionRespVO.getName());

          /* 非填空、非主观题，处理选项列表 */
          if (questionRespVO.getType() != 4 && questionRespVO.getType() != 5) {
            // Options are copied only for kinds other than 4 and 5; for those two no items are
            // copied here.
            for (ExamQuestionItemRespVO itemRespVO : questionRespVO.getExamQuestionItemRespList()) {
              ExamQuestionItemRespVO newItemVO = new ExamQuestionItemRespVO();
              newItemVO.setId(itemRespVO.getId());
              newItemVO.setBlankAnswerStr(itemRespVO.getBlankAnswerStr());
              newItemVO.setHiddenNo(itemRespVO.getHiddenNo());
              newItemVO.setName(itemRespVO.getName());
              newItemVO.setNo(itemRespVO.getNo());
              newItemVO.setPaperId(itemRespVO.getPaperId());
              newItemVO.setQuestionId(itemRespVO.getQuestionId());
              newItemVO.setSelected(itemRespVO.isSelected());
              newItemVO.setValidFlag(itemRespVO.getValidFlag());
              newVO.getExamQuestionItemRespList().add(newItemVO);
            }
          }
          /* 将普通大题添加进最新的ExamQuestionRespVO */
          processedData.add(newVO);
          /* 题组大题*/
        } else {
          // Each group child becomes its own entry with type 6, its own kind in subType, the group
          // id in ctId and the group stem and image alongside, so refreshUI can show both and
          // getExamPaperAnswerReqDTO can regroup by ctId. The group number is copied as is, with
          // no blank-number fallback.
          for (ExamQuestionRespVO child : questionRespVO.getChildList()) {
            ExamQuestionRespVO newVO = new ExamQuestionRespVO();
            /* 处理自变量，方便字段取值*/
            newVO.setId(child.getId());         /*子题的id*/
            newVO.setCtId(questionRespVO.getId());    /*题组大题的id*/
            newVO.setType(questionRespVO.getType());   /*题组的题型type=6*/
            newVO.setSubType(child.getType());     /*子题的题型type*/
            newVO.setPublicFlag(child.getPublicFlag());  /*子题的publicFlag*/
            newVO.setCtName(questionRespVO.getName());  /*题组大题的题干*/
            newVO.setName(child.getName());       /*子题题干*/
            newVO.setNo(questionRespVO.getNo());     /*题组在paper里面对应的序号*/
            newVO.setSubNo(child.getNo());       /*子题在paper里面对应的序号*/
            newVO.setHiddenNo(child.getHiddenNo());   /*子题的hiddenNo*/
            newVO.setScore(child.getScore());      /*子题的分数*/
            newVO.setDifficulty(child.getDifficulty());  /*子题的难度*/
            newVO.setAnswer(child.getAnswer());     /*子题的答案*/
            newVO.setLevel(child.getLevel());      /*子题的level*/
            newVO.setExplain(child.getExplain());    /*子题的解析*/
            newVO.setFillBlankNum(child.getFillBlankNum()); /*子题的填空数*/
            newVO.setImageUrl(child.getImageUrl());   /*子题的图片url*/
            newVO.setCtImageUrl(questionRespVO.getImageUrl());  /*题组的图片url*/
            newVO.setValidFlag(child.getValidFlag());   /*子题的validFlag*/

            /* 非填空、非主观题，处理选项列表 */
            if (child.getType() != 4 && child.getType() != 5) {
              for (ExamQuestionItemRespVO itemRespVO : child.getExamQuestionItemRespList()) {
                ExamQuestionItemRespVO newItemVO = new ExamQuestionItemRespVO();
                newItemVO.setId(itemRespVO.getId());     /*id*/
                newItemVO.setBlankAnswerStr(itemRespVO.getBlankAnswerStr()); /*填空答案*/
                newItemVO.setHiddenNo(itemRespVO.getHiddenNo()); /*hiddenNo*/
                newItemVO.setName(itemRespVO.getName());  /*选项内容*/
                newItemVO.setNo(itemRespVO.getNo());    /*序号*/
                newItemVO.setPaperId(itemRespVO.getPaperId());  /*试卷id*/
                newItemVO.setQuestionId(itemRespVO.getQuestionId());  /*题目id*/
                newItemVO.setSelected(itemRespVO.isSelected());  /*选中状态*/
                newItemVO.setValidFlag(itemRespVO.getValidFlag());  /*validFlag*/
                newVO.getExamQuestionItemRespList().add(newItemVO);
              }
            }
            /* 将题组子题添加进最新的ExamQuestionRespVO */
            processedData.add(newVO);
          }
        }
      }
      /* 重设试题列表 */
      examPaperRespVO.setExamQuestionRespList(processedData);
    }
  }

  /**
   * Resets the position, sets the title, starts the countdown for timed types and points
   * questionRespData at the paper's list; it calls refreshUI itself and serves both the cached and
   * the fresh path.
   */
  private void prepareData() {

    /* 初始化题号、总数 */
    currentPosition = 0;
    // totalSize counts flattened entries, so a group of three children adds 3.
    totalSize = examPaperRespVO.getExamQuestionRespList().size();
    /* 初始化Title */
    if (examType == 2) {
      // Names over 7 characters are cut to their first 6 plus an ellipsis: a 9-character name
      // shows 6 characters and …, while a 7-character name shows whole. Types other than 2 also
      // prefix the user's name.
      if (examPaperRespVO.getName().length() > 7) {
        setTitle(examPaperRespVO.getName().substring(0, 6) + "…");
      } else {
        setTitle(examPaperRespVO.getName());
      }
    } else {
      if (examPaperRespVO.getName().length() > 7) {
        setTitle(CommonCacheUtil.getUserInfo().getName() + "-"
            + examPaperRespVO.getName().substring(0, 6) + "…");
      } else {
        setTitle(CommonCacheUtil.getUserInfo().getName() + "-" + examPaperRespVO.getName());
      }
    }
    /* 根据缓存试卷做时间处理*/
    int useTime = 0;
    // With no stored start time useTime stays 0 and the full duration is granted.
    if (examPaperRespVO.getDoStartTime() != null) {
      /* 已用时长（秒） */
      useTime = (int) ((DateUtil.LATEST_SERVER_TIME - examPaperRespVO.getDoStartTime().getTime()) / 1000);
    }
    /* 设置时间 */
    if (examType == -1 || examType == 2) {
      /* 考试时间 = 考试总时长 - 已做过的时长 */
      if (examPaperRespVO.getDuration() * 60 - useTime > 0) {
        // Remaining seconds = duration minutes × 60 − seconds used: a 90-minute paper resumed 600
        // s after its start gets 5400 − 600 = 4800 s, shown as 01:20:00. Anything at or below zero
        // becomes 0, which submits at once.
        setRightTime(examPaperRespVO.getDuration() * 60 - useTime);
      } else {
        setRightTime(0);
      }
    }

    // Answers are later written into the entries of this list, and the save and submit code read
    // them back through the paper's own list.
    if (!BaseUtil.isEmpty(examPaperRespVO.getExamQuestionRespList())) {
      /* 加载试题列表*/
      questionRespData = examPaperRespVO.getExamQuestionRespList();
      /* 当前题选项不为空时，加载选项列表 */
      if (!BaseUtil.isEmpty(questionRespData.get(currentPosition).getExamQuestionItemRespList())) {
        /* 加载选项列表并显示当前题*/
        questionItemRespData = questionRespData.get(currentPosition).getExamQuestionItemRespList();
        /* 刷新当前题*/
        refreshUI();
      } else {
        // Only the first question's options are checked; when they are empty this refreshUI is
        // skipped, though both callers redraw again afterwards.
        showToast("该试题选项为空");
      }
    } else {
      /* 题目为空，禁用操作按钮 */
      tvAnswerSheet.setClickable(false);
      // With no questions all navigation and submit buttons stop responding, since every handler
      // would otherwise index an empty list.
      tvSubmitAnswers.setClickable(false);
      tvLastQuestion.setClickable(false);
      tvNextQuestion.setClickable(false);
      showToast("该试卷题目为空");
    }
  }

  /**
   * 注册作弊监听
   */
  private void registerCheatListener() {
    // Listens for screen, unlock, call and system-dialog broadcasts; the receiver uses the
    // system-dialog reason to count Home and recent-apps presses as leaves.
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_USER_PRESENT);
    filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
    filter.addAction("android.intent.action.PHONE_STATE");
    filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    // Registered on the activity; destroyHandle unregisters it under the same exam-type condition.
    registerReceiver(mBatInfoReceiver, filter);
  }

  /**
   * Draws questionRespData at currentPosition: group stem, answer area by kind, labels, image,
   * progress and button colours. It ends by collapsing the stem and making svWrapper visible again
   * after the slide transition hid it. An empty list leaves the screen unchanged.
   */
  private void refreshUI() {
    if (!BaseUtil.isEmpty(questionRespData)) {
      // The group stem area shows only for flattened group children (type 6).
      if (questionRespData.get(currentPosition).getType() == 6) {
        viewGap0.setVisibility(View.VISIBLE);
        svWrapperCt.setVisibility(View.VISIBLE);
      } else {
        viewGap0.setVisibility(View.GONE);
        svWrapperCt.setVisibility(View.GONE);
      }
      /* 填空题显示填空区域；否则显示选项列表 */
      if ((questionRespData.get(currentPosition).getType() == 4) || (questionRespData.get(currentPosition).getSubType() == 4)) {
        // A plain fill-in (type 4) or a group child whose kind is 4 gets the blank rows instead of
        // the option list.
        lvChoices.setVisibility(View.GONE);
        llQuestionBlanks.setVisibility(View.VISIBLE);
        displayFillBlanks(questionRespData.get(currentPosition));
      } else {
        /* 类型是选择（单选1、多选2、3）、问答5，或是对应的子题类型，显示选项列表 */
        if ((questionRespData.get(currentPosition).getType() == 1) || (questionRespData.get(currentPosition).getSubType() == 1) || (questionRespData.get(
            currentPosition).getType() == 2) || (questionRespData.get(currentPosition).getSubType() == 2) || (questionRespData.get(
            currentPosition).getType() == 3) || (questionRespData.get(currentPosition).getSubType() == 3) || (questionRespData.get(
            currentPosition).getType() == 5) || (questionRespData.get(currentPosition).getSubType() == 5)) {
          // Kinds 1–3 and 5, plain or as a group child's subType, use the option list; any other
          // kind leaves both areas as they were.
          lvChoices.setVisibility(View.VISIBLE);
          llQuestionBlanks.setVisibility(View.GONE);
          /* 选项号为空时，按顺序补字母*/
          String enChar = "ABCDEFGHIJKLMNOPQRST";
          // Fills missing option labels by position from a 20-letter string, so the option at
          // index 2 gets C. The label is written into the data and so persists in the saved and
          // submitted paper; this relies on at most 20 options.
          for (int i = 0; i < questionRespData.get(currentPosition).getExamQuestionItemRespList().size(); i++) {
            /* 选项号为空时，设置*/
            if (BaseUtil.isEmpty(questionRespData.get(currentPosition).getExamQuestionItemRespList().get(i).getNo())) {
              questionRespData.get(currentPosition)
                  .getExamQuestionItemRespList()
                  .get(i)
                  .setNo(String.valueOf(enChar.charAt(i)));
            }
          }
          // One adapter serves every question: created on first use, then given the new question
          // and redrawn.
          if (choicesAdapter == null) {
            choicesAdapter = new ChoicesAdapter(DoExaminationActivity.this, questionRespData.get(currentPosition));
            lvChoices.setAdapter(choicesAdapter);
          } else {
            choicesAdapter.setExamQuestionRespVO(questionRespData.get(currentPosition));
            /* 刷新ListView*/
            choicesAdapter.notifyDataSetChanged();
          }
        }
      }
      /* 显示题干、题号、进度*/
      tvQuestionNo.setText(String.valueOf(currentPosition + 1) + ".");
      // rsIndex indexes questionTypes, questionTypeColors and questionTypeDrawables: kind 1 maps
      // to slot 0 and kind 5 to slot 4. Group children use their subType, so they are labelled by
      // their own kind.
      int rsIndex;
      if (questionRespData.get(currentPosition).getType() == 6) {
        tvCtContent.setText(questionRespData.get(currentPosition).getCtName());
        /* 根据 (题组中子题) 获取对应下标，Array类型的questionTypes。根据{1，2，3}选择，{4}填空，{5}问答，{6}题组 */
        rsIndex = questionRespData.get(currentPosition).getSubType() - 1;
        // Refilled for each group child, so the expand toggle and the gallery see only the current
        // group's image.
        ctImageUris.clear();
        if (!StringUtils.isEmptyTrim(questionRespData.get(currentPosition).getCtImageUrl())) {
          ctImageUris.add(questionRespData.get(currentPosition).getCtImageUrl());
        }
      } else {
        /* 根据 (普通题和填空、问答) 获取对应下标，Array类型的questionTypes。根据{1，2，3}选择，{4}填空，{5}问答 */
        rsIndex = questionRespData.get(currentPosition).getType() - 1;
      }
      tvQuestionType.setText(questionTypes[rsIndex]);
      tvQuestionType.setTextColor(Color.parseColor(questionTypeColors[rsIndex]));
      tvQuestionType.setBackgroundResource(questionTypeDrawables[rsIndex]);
      tvQuestionContent.setText(questionRespData.get(currentPosition).getName());
      // Shows the 1-based flat position over the flattened total, e.g. 5/40.
      tvTotalSize.setText(String.valueOf(currentPosition + 1) + "/" + String.valueOf(totalSize));
      if (questionRespData.get(currentPosition).getType() == 6) {
        // Group children show the group number and child number joined by a dash, e.g. 3-2; other
        // questions show their own number.
        tvCurrentIndex.setText(
            questionRespData.get(currentPosition).getNo() + "-" + questionRespData.get(currentPosition).getSubNo());
      } else {
        tvCurrentIndex.setText(questionRespData.get(currentPosition).getNo());
      }
      /* 显示题目图片 */
      if (StringUtils.isEmpty(questionRespData.get(currentPosition).getImageUrl())) {
        // No image: the spacer takes its place. imageUris is refilled only when an image exists,
        // and the gallery opens only from the visible image.
        ivQuestion.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.VISIBLE);
      } else {
        ivQuestion.setVisibility(View.VISIBLE);
        viewEmpty.setVisibility(View.GONE);
        ImageLoader.getInstance()
            .displayImage(questionRespData.get(currentPosition).getImageUrl(), ivQuestion);
        imageUris.clear();
        imageUris.add(questionRespData.get(currentPosition).getImageUrl());
      }
      if (totalSize == 0) {
        // An empty paper still shows a minimal progress value.
        pbExam.setProgress(1);
      } else {
        NumberFormat num = NumberFormat.getPercentInstance();
        num.setMaximumIntegerDigits(3);// 百分比整数部分最多3位
        num.setMaximumFractionDigits(0);
        // Progress is the truncated share of the current position: question 3 of 40 gives 100 ×
        // 3/40 = 7.5, shown as 7, and the last question gives 100.
        pbExam.setProgress((int) (100 * ((double) (currentPosition + 1) / totalSize)));
      }
      /* 设置上一题，下一题颜色 */
      if (currentPosition <= 0) {
        // Previous is greyed at the first question and Next at the last; colour is the only cue,
        // and the click handlers check the bounds themselves.
        tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
      } else {
        tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
      }
      if (currentPosition >= totalSize - 1) {
        tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
      } else {
        tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
      }
      /* 当前显示题干恢复展开、收起状态 */
      styleBackToOriginal();
    }
  }

  /* 显示填空题 */
  private void displayFillBlanks(ExamQuestionRespVO examQuestionRespVO) {
    // Row i always pairs with item i, which is what lets setBlankItemValues read answers back by
    // index.
    if (examQuestionRespVO != null) {
      lvChoices.setVisibility(View.GONE);
      llQuestionBlanks.setVisibility(View.VISIBLE);
      /* 填空的显示逻辑：如果for循环下标对应的child没有可用view，新增view;否则复用已有view */
      if (llQuestionBlanks.getChildCount() > 0) {
        /* 先隐藏所有子view，再按需逐个显示 */
        for (int i = 0; i < llQuestionBlanks.getChildCount(); i++) {
          // INVISIBLE keeps the extra rows' space; they are never removed and are reused when a
          // later question has more blanks.
          llQuestionBlanks.getChildAt(i).setVisibility(View.INVISIBLE);
        }
      }
      if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList())) {
        for (int i = 0; i < examQuestionRespVO.getExamQuestionItemRespList().size(); i++) {
          /* 复用已有子view，没有则新建 */
          View view;
          if (llQuestionBlanks.getChildAt(i) != null) {
            view = llQuestionBlanks.getChildAt(i);
          } else {
            view = getLayoutInflater().inflate(R.layout.train_item_exam_blank, null);
            llQuestionBlanks.addView(view);
          }
          view.setVisibility(View.VISIBLE);
          TextView tvBlankNo = view.findViewById(R.id.tv_blank_no);
          EditText etBlankText = view.findViewById(R.id.et_blank_text);
          View viewSplit = view.findViewById(R.id.view_split);
          tvBlankNo.setText(
              "第" + examQuestionRespVO.getExamQuestionItemRespList().get(i).getNo() + "处答案");
          // Restores the stored answer or clears the row, so text typed for the previous question
          // never carries over in a reused EditText.
          if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList()
              .get(i)
              .getBlankAnswerStr())) {
            etBlankText.setText(examQuestionRespVO.getExamQuestionItemRespList()
                .get(i)
                .getBlankAnswerStr());
          } else {
            etBlankText.setText("");
          }
          // The divider is hidden under the last used row only.
          if (i == examQuestionRespVO.getExamQuestionItemRespList().size() - 1) {
            viewSplit.setVisibility(View.GONE);
          } else {
            viewSplit.setVisibility(View.VISIBLE);
          }
          /* 设置填空区域tag值，点击“上一题”“下一题”“答题纸”“交卷”等按钮时，按tag获取填空内容 */
          etBlankText.setTag(i);
        }
      }
    }
  }

  /**
   * Handles a new launch into this existing instance: backViewIndex becomes the current position
   * and the screen redraws without reloading or saving; a missing extra jumps to question 0.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    backViewIndex = intent.getIntExtra("backViewIndex", 0);

    /* 设置当前页是从某页返回 */
    currentPosition = backViewIndex;
    /* 非交卷操作，刷新UI */
    refreshUI();
  }

  /**
   * 保存试卷
   */
  private void saveExamPaper() {
    // Skips unloaded papers and papers already submitted, so a pause after a successful submit
    // does not put the removed paper back into the cache. Each save also moves the stored end time
    // to the latest server time.
    if (examPaperRespVO.getId() > 0 && !submitSuccess) {
      examPaperRespVO.setCurrentPosition(currentPosition);
      examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
      if (examType == -1) {
        TrainCacheUtil.saveExamPaper(this, examPaperRespVO);
      } else if (examType == 1) {
        TrainCacheUtil.saveExperiencePaper(this, examPaperRespVO);
      } else if (examType == 2) {
        TrainCacheUtil.saveExploreExamPaper(this, examPaperRespVO);
      }
    }
  }

  /** 设置原始状态*/
  private void styleBackToOriginal() {
    // Returns the group stem to the same collapsed state the toggle's collapse branch sets,
    // scrolls the question to the top and re-shows svWrapper after a slide transition.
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

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_ct_img) {
      /* 保存填空答案；跳转前延迟重置异常离开标识 */
      if (setBlankItemValues()) {
        // Clears isAbnormal 300 ms later, so the pause caused by opening the gallery is not
        // counted as leaving; this relies on onPause running within that delay.
        broadcastReceiverHandler.sendEmptyMessageDelayed(LOCAL_MSG_CODE_STOP_HANDLE, 300);
        /* 跳转到图片浏览界面，并传递参考值 */
        Bundle bundle = new Bundle();
        bundle.putSerializable("examPaperRespVO", examPaperRespVO);
        bundle.putStringArrayList("picsList", ctImageUris);
        // Gallery and answer sheet share request code 808; onResultHandle tells them apart only by
        // result code.
        TransitionUtil.startActivityForResult(this, TrainImageGalleryActivity.class, bundle, 808);
      }
    } else if (id == R.id.iv_question) {
      if (setBlankItemValues()) {
        broadcastReceiverHandler.sendEmptyMessageDelayed(LOCAL_MSG_CODE_STOP_HANDLE, 300);
        Bundle bundle = new Bundle();
        bundle.putSerializable("examPaperRespVO", examPaperRespVO);
        bundle.putStringArrayList("picsList", imageUris);
        TransitionUtil.startActivityForResult(this, TrainImageGalleryActivity.class, bundle, 808);
      }
    } else if (id == R.id.tv_ct_content_expend) {
      /* 当前为收起状态时展开，否则收起*/
      if (tvCtContentExpend.getText().toString().contains("展开")) {
        /* 有图片时，显示*/
        if (!BaseUtil.isEmpty(ctImageUris)) {
          // Expanding shows the group image only if refreshUI collected one, loaded with the
          // disk-cache options.
          ivCtImg.setVisibility(View.VISIBLE);
          ImageLoader.getInstance().displayImage(questionRespData.get(currentPosition).getCtImageUrl(), ivCtImg, imageOptions);
        }

        tvCtContentExpend.setText("收起  ");
        Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tvCtContentExpend.setCompoundDrawables(null, null, right, null); // 图标显示在文本右侧
        // 100 lines is the expanded limit, against 2 when collapsed.
        tvCtContent.setMaxLines(100);
        // Scrolls back to the top after 500 ms, once the taller stem has had time to lay out.
        svWrapper.postDelayed(new Runnable() {
          public void run() {
            svWrapper.fullScroll(ScrollView.FOCUS_UP);
          }
        }, 500);

        // The patch strip shows only when the expanded stem runs past 10 lines.
        if (tvCtContent.getLineCount() > 10) {
          vPatch.setVisibility(View.VISIBLE);
        } else {
          vPatch.setVisibility(View.GONE);
        }
      } else {
        /* 隐藏题组图片*/
        ivCtImg.setVisibility(View.GONE);

        /* 收起状态*/
        vPatch.setVisibility(View.GONE);
        tvCtContentExpend.setText("展开  ");
        Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tvCtContentExpend.setCompoundDrawables(null, null, right, null); // 图标显示在文本右侧
        tvCtContent.setMaxLines(2);
      }
    } else if (id == R.id.tv_last_question) {
      // Previous acts only on a loaded paper and when not already at the first question.
      if (examPaperRespVO.getId() > 0 && currentPosition > 0) {
        // All four buttons are disabled for the whole step, so a second tap cannot move the
        // position twice or submit mid-transition; both exit paths enable them again.
        tvLastQuestion.setClickable(false);
        tvNextQuestion.setClickable(false);
        tvAnswerSheet.setClickable(false);
        tvSubmitAnswers.setClickable(false);
        /* 保存填空答案，保存不成功，直接返回 */
        if (!setBlankItemValues()) {
          // An emoji in a blank aborts the step: the buttons come back and the position is
          // unchanged.
          tvLastQuestion.setClickable(true);
          tvNextQuestion.setClickable(true);
          tvAnswerSheet.setClickable(true);
          tvSubmitAnswers.setClickable(true);
        } else {
          /* 上一题的动画设置（所有控件滑动隐藏，触发显示新一页）*/
          currentPosition--;
          // The position was decremented before saving, so the cache records the question being
          // moved to.
          tvNextQuestion.setVisibility(View.VISIBLE);
          /* 保存试卷*/
          saveExamPaper();

          // Slides svWrapper out over 500 ms; only when that finishes are the buttons enabled and
          // the new question drawn, and refreshUI makes svWrapper visible again.
          TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger() {

            @Override
            public void exec() {
              tvLastQuestion.setClickable(true);
              tvNextQuestion.setClickable(true);
              tvAnswerSheet.setClickable(true);
              tvSubmitAnswers.setClickable(true);

              /* 初始化当前页、内容 */
              refreshUI();
            }
          });
        }
      }
    } else if (id == R.id.tv_next_question) {
      // Next mirrors Previous, bounded by totalSize − 1: with 40 entries it stops acting at
      // position 39.
      if (examPaperRespVO.getId() > 0 && currentPosition < totalSize - 1) {
        tvLastQuestion.setClickable(false);
        tvNextQuestion.setClickable(false);
        tvAnswerSheet.setClickable(false);
        tvSubmitAnswers.setClickable(false);
        /* 保存填空答案，保存不成功，直接返回 */
        if (!setBlankItemValues()) {
          tvLastQuestion.setClickable(true);
          tvNextQuestion.setClickable(true);
          tvAnswerSheet.setClickable(true);
          tvSubmitAnswers.setClickable(true);
        } else {
          /* 下一题的动画设置（所有控件滑动隐藏，触发显示新一页）*/
          currentPosition++;
          tvLastQuestion.setVisibility(View.VISIBLE);
          /* 保存试卷*/
          saveExamPaper();
          TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger() {
            @Override
            public void exec() {

              tvLastQuestion.setClickable(true);
              tvNextQuestion.setClickable(true);
              tvAnswerSheet.setClickable(true);
              tvSubmitAnswers.setClickable(true);

              /* 初始化当前页、内容 */
              refreshUI();
            }
          });
        }
      }
    } else if (id == R.id.tv_answer_sheet) {
      if (examPaperRespVO.getId() > 0) {
        // The click log is sent before the blanks are checked, so it goes out even when an emoji
        // blocks the jump.
        Map<String, String> params = new HashMap<>();
        params.put("browse_in_page_type", "click");
        params.put("browse_in_page_id", 402010102 + "");
        AliyunLogUtil.sendBrowseActionLog(DoExaminationActivity.this, "317hu_android_browse_action",
            "bz_317hu_prod_app_browse_action", params);
        /* 保存填空答案 */
        if (setBlankItemValues()) {
          // Same 300 ms isAbnormal reset as the gallery, so opening the answer sheet is not
          // counted as a leave.
          broadcastReceiverHandler.sendEmptyMessageDelayed(LOCAL_MSG_CODE_STOP_HANDLE, 300);
          /* 跳转答题纸设置 */
          Bundle bundle = new Bundle();
          bundle.putSerializable("examPaperRespVO", examPaperRespVO);
          bundle.putInt("currentPosition", currentPosition);
          // The answer sheet receives the whole paper and the current position; a result code of
          // 808 or 809 from it triggers submission in onResultHandle.
          TransitionUtil.startActivityForResult(this, AnswerSheetActivity.class, bundle, 808);
        }
      }
    } else if (id == R.id.tv_submit_answers) {
      if (examPaperRespVO.getId() > 0) {
        Map<String, String> params = new HashMap<>();
        params.put("browse_in_page_type", "click");
        params.put("browse_in_page_id", 402010103 + "");
        AliyunLogUtil.sendBrowseActionLog(DoExaminationActivity.this, "317hu_android_browse_action",
            "bz_317hu_prod_app_browse_action", params);
        /* 保存填空答案，显示交卷确认 */
        if (setBlankItemValues()) {
          // The confirmation dialog, not this click, performs the submit, with commit type 2 and
          // the unanswered check.
          submitAlertDialog.show();
        }
      }
    }
  }

  /**
   * 保存当前填空题的填空内容，内容含表情时返回false
   */
  private boolean setBlankItemValues() {
    // Copies the blank rows of the current fill-in question into its items and sets its answered
    // flag; for other kinds it only redraws the option list. Returns false only when a blank
    // contains an emoji, which the navigation and submit handlers treat as staying on this
    // question.
    boolean saveSuccess = true;
    if (questionRespData.get(currentPosition) != null) {
      /* 获取各个填空内容, 当前为填空题时，填充选项值，答案值为空时说明题目状态未做 */
      if ((questionRespData.get(currentPosition).getType() == 4)
          || (questionRespData.get(currentPosition).getSubType() == 4)) {
        if (!BaseUtil.isEmpty(questionRespData.get(currentPosition).getExamQuestionItemRespList())) {
          for (int i = 0; i < questionRespData.get(currentPosition).getExamQuestionItemRespList().size(); i++) {
            /* 按下标tag获取对应的填空输入框 */
            if (llQuestionBlanks.getChildAt(i).findViewWithTag(i) != null) {
              EditText et = llQuestionBlanks.getChildAt(i).findViewWithTag(i);
              String text = et.getText().toString();
              // Stops at the first emoji; blanks before it have already been written back, blanks
              // after it keep their old values.
              if (StringUtils.hasEmoji(text)) {
                showToast("输入内容中不能含有表情");
                saveSuccess = false;
                break;
              }
              questionRespData.get(currentPosition)
                  .getExamQuestionItemRespList()
                  .get(i)
                  .setBlankAnswerStr(text);
            }
          }
          /* 设置当前填空是否填写完整 */
          boolean flag = true;
          // Answered means each of the first fillBlankNum items has text: with three blanks
          // holding a, nothing and c, the question stays unanswered.
          int itemCount = questionRespData.get(currentPosition).getFillBlankNum();
          for (int i = 0; i < itemCount; i++) {
            if (StringUtils.isEmpty(questionRespData.get(currentPosition)
                .getExamQuestionItemRespList()
                .get(i)
                .getBlankAnswerStr())) {
              flag = false;
              break;
            }
          }
          questionRespData.get(currentPosition).setAnswered(flag);
        }
      }

      /* 刷新ListView*/
      if ((questionRespData.get(currentPosition).getType() != 4) && (questionRespData.get(currentPosition).getSubType() != 4)) {
        // Kinds other than fill-in only redraw the option list; choicesAdapter exists once
        // refreshUI has shown a kind that uses it.
        choicesAdapter.notifyDataSetChanged();
      }
    }
    return saveSuccess;
  }

  @Override
  public void onBackPressed() {
    // When is3175() holds, the screen closes with no dialog.
    if (is3175()) {
      finish();
    } else {
      if (examPaperRespVO.getId() > 0) {
        /* 保存填空答案，显示交卷退出确认 */
        setBlankItemValues();
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setDisplayMsg("温馨提醒", "您正在考试，确定要交卷并退出吗？", false);
        alertDialog.setNegative("取消", new OnClickListener() {

          @Override
          public void onClick(View v) {
            alertDialog.dismiss();
          }
        });

        alertDialog.setPositive("确定", new OnClickListener() {
          @Override
          public void onClick(View v) {
            /*
             记录点击返回键提交试卷
             操作者姓名, 操作者手机号, 时间
            */
            try {
              String user = CommonCacheUtil.getUserInfo().getName() + ", ";
              String phone = CommonCacheUtil.getUserInfo().getMobile() + ", ";
              String date = "\n" + DateUtil.getCurrentTimeStr();

              CrashReport.postCatchedException(new Throwable("自己点击了返回按钮，触发了提醒弹框，并点击了确定按钮，进行了交卷。" + user + phone + date));
            } catch (Exception ignored) {
            }

            alertDialog.dismiss();
            examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
            NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = getExamPaperAnswerReqDTO();
            examPaperAnswerReqDTO.setCommitType(2);
            // Commit type 2 like the submit button, but with true, so leaving this way submits
            // even with unanswered questions.
            submitAnswers(examPaperAnswerReqDTO, true);
          }
        });

        alertDialog.show();
      } else {
        // Without a loaded paper Back behaves normally.
        super.onBackPressed();
      }
    }
  }

  /**
   * 交卷；非自动交卷时，有未答题目则提示不能交卷
   */
  private void submitAnswers(NewExamPaperAnswerReqDTO examPaperAnswerReqDTO, boolean isAutoSubmit) {

    // Three outcomes: the is3175() case warns and closes without sending, a manual submit with
    // unanswered questions only shows their count, and anything else posts the answers. Automatic
    // submits always post unless is3175() holds.
    if (is3175()) {
      show3175Warn();
      finish();
    } else if (!isAutoSubmit && !BaseUtil.isEmpty(examPaperAnswerReqDTO.getNotAnsweredNumber())) {
      AlertDialog alertDialog = new AlertDialog(this);
      // The count is the size of getNotAnsweredNumber, so two entries give 您还有2道题目没做.
      alertDialog.setDisplayMsg("温馨提示", "您还有" + examPaperAnswerReqDTO.getNotAnsweredNumber()
          .size() + "道题目没做，不能交卷哦~", false);
      alertDialog.getBtnNegative().setVisibility(View.GONE);
      alertDialog.setPositive("知道了", new OnClickListener() {
        @Override
        public void onClick(View v) {
          alertDialog.dismiss();
        }
      });
      alertDialog.show();
    } else {
      showLoading2Uncanceled("");
      // Chooses the submit URL by exam type; the request then goes as one JSON string in the data
      // parameter, stamped with the device's submit time.
      if (examType == -1) {
        postExamUrl = TrainApiUrls.SUBMIT_EXAMINATION_PAPER;
      } else if (examType == 1) {
        postExamUrl = TrainApiUrls.POST_EXPERICENCE_PAPER;
      } else if (examType == 2) {
        postExamUrl = TrainApiUrls.SUBMIT_EXPLORE_EXAM_PAPER;
      }
      /* 配置参数，并联网请求 */
      Map<String, String> params = new HashMap<>();
      /* 设置手机端交卷时间 */
      examPaperAnswerReqDTO.setMobileSubmitTime(DateUtil.getCurrentTimeStr());
      /* 对象转成JSONString */
      params.put("data", JSON.toJSONString(examPaperAnswerReqDTO));
      /* 提交试卷 */
      HttpUtil.sendPostRequest(this, postExamUrl, params, false, new HttpStringCallback<String>() {
        @Override
        public void onFailed(HttpException exception, String arg1) {
          // A network failure leaves the timer running, the cache intact and the screen open, so
          // the user can submit again.
          dismissProgressDialog();
          showToast("试卷提交失败，请检查网络后重新交卷");
        }

        @Override
        public void onSucceed(BaseResult result) {
          dismissProgressDialog();
          if (result.isSuccess()) {
            // On success the timer stops and submitSuccess is set before the cache is touched, so
            // later pauses no longer save the paper back.
            if (timer != null) {
              timer.cancel();
            }
            showToast("试卷提交成功");
            /* 修改试卷提交成功标识，产生本地相关试卷的删除操作 */
            submitSuccess = true;

            /* 移除本地缓存的试卷*/
            if (examType == -1 || examType == 2) {
              /* 发送本地刷新广播*/
              sendReloadHomeTrain();
              // Types -1 and 2 refresh the home list and clear their paper cache and leave
              // counter; type 1 only clears its own cache.
              if (examType == 2) {
                TrainCacheUtil.removeExploreExamPaper(DoExaminationActivity.this, paperId);
              } else {
                TrainCacheUtil.removeExamPaper(DoExaminationActivity.this, paperId);
              }
              TrainCacheUtil.deleteExamTimes(paperId);
            } else {
              TrainCacheUtil.removeExperiencePaper(DoExaminationActivity.this, paperId);
            }

            /* 解析交卷结果 */
            NewExamPaperAnswerRespDTO results = result.toObject(NewExamPaperAnswerRespDTO.class);

            /* viewResult为0的考试，跳转成绩未公布页*/
            if (results.getViewResult() == 0 && examType == -1) {
              // Routing order: viewResult 0 for examType -1 goes to the unpublished screen with
              // type 0, publishResultType 0 to the report, type 2 with status other than 9 or type
              // 3 with status 0 to the records list, and anything else to the unpublished screen
              // with type 1. Each branch finishes this activity.
              Bundle bundle = new Bundle();
              bundle.putInt("type", 0);
              TransitionUtil.startActivity(DoExaminationActivity.this, ExamScoreUnPublishActivity.class, bundle);
              finish();
              /* 成绩发布类型为0，显示考试报告*/
            } else if (results.getPublishResultType() == 0) {
              Bundle bundle = new Bundle();
              bundle.putLong("paperId", examPaperAnswerReqDTO.getPaperId());
              bundle.putLong("releaseStudentId", results.getReleaseStudentId());
              bundle.putLong("releasePaperId", results.getReleasePaperId());
              bundle.putInt("examType", examType);
              bundle.putInt("subExamType", subExamType);
              bundle.putString("examTitle", examPaperAnswerReqDTO.getExamName());
              // The report receives the local flattened questions merged with the server's
              // per-question results.
              bundle.putSerializable("examPaperAnswerRespVO", parseExamPaperAnswerRespVO(results));
              TransitionUtil.startActivity(DoExaminationActivity.this, ExamReportActivity.class, bundle);
              finish();
              /* 按发布类型与发布状态，跳转考试记录*/
            } else if (((results.getPublishResultType() == 2)
                && (results.getPublishResultStatus() != 9))
                || ((results.getPublishResultType() == 3)
                && (results.getPublishResultStatus() == 0))) {
              Bundle bundle = new Bundle();
              bundle.putLong("releasePaperId", results.getReleasePaperId());
              TransitionUtil.startActivity(DoExaminationActivity.this, ExamRecordsActivity.class, bundle);
              finish();
              /* 其余情况，提示成绩暂未公布*/
            } else {
              Bundle bundle = new Bundle();
              bundle.putInt("type", 1);
              TransitionUtil.startActivity(DoExaminationActivity.this, ExamScoreUnPublishActivity.class, bundle);
              finish();
            }
            /* 交卷失败 */
          } else {
            /* 错误码1001时，停止计时并移除本地缓存 */
            if ("1001".equals(result.getErrCode())) {
              // Error code 1001 is handled like a finished submit: the timer stops, submitSuccess
              // is set and the cached paper is removed.
              if (timer != null) {
                timer.cancel();
              }
              /* 修改试卷提交成功标识，产生本地相关试卷的删除操作 */
              submitSuccess = true;
              if (examType == -1) {
                TrainCacheUtil.removeExamPaper(DoExaminationActivity.this, paperId);
                TrainCacheUtil.deleteExamTimes(paperId);
              } else if (examType == 1) {
                TrainCacheUtil.removeExperiencePaper(DoExaminationActivity.this, paperId);
              } else if (examType == 2) {
                TrainCacheUtil.removeExploreExamPaper(DoExaminationActivity.this, paperId);
              }
            }
            showToast(result.getErrMsg());
            // Calls the base onBackPressed directly, bypassing this class's override and its
            // confirmation dialog; for other error codes the paper stays cached.
            DoExaminationActivity.super.onBackPressed();
          }
        }
      });
    }
  }

  /** NewExamPaperAnswerRespDTO 转换成为 ExamPaperAnswerRespVO*/
  private ExamPaperAnswerRespVO parseExamPaperAnswerRespVO(NewExamPaperAnswerRespDTO result) {
    // Builds the report object: summary fields are copied, then each local flattened question is
    // paired by index with the flattened server result, which must list the same entries in the
    // same order.
    ExamPaperAnswerRespVO respVO = new ExamPaperAnswerRespVO();
    /* 步骤一：设置初始字段值 */
    respVO.setStatus(result.getStatus());
    respVO.setTotal(result.getTotal());
    respVO.setSuccessCount(result.getSuccessCount());
    respVO.setFailCount(result.getFailCount());
    respVO.setPass(result.isPass());
    respVO.setExamTimes(result.getExamTimes());
    respVO.setScore(result.getScore());
    respVO.setUseTime(result.getUseTime());
    /* 是否可查看答案 */
    respVO.setViewAnswer(result.isViewAnswer());
    /* 是否可重考 */
    respVO.setRetake(result.isRetake());
    respVO.setReleaseStudentId(result.getReleaseStudentId());
    respVO.setReleasePaperId(result.getReleasePaperId());
    respVO.setRemainExamCount(result.getRemainExamCount());

    /* 步骤二：将服务器返回的答题结果转换成本地的题目结果（对错判定） */
    List<ExamQuestionAnswerRespVO> returnList = new ArrayList<>();
    List<ExamQuestionRespVO> examQuestionRespList = examPaperRespVO.getExamQuestionRespList();
    // 题组题在返回结果中带子题列表，先展开为与本地试题列表一一对应的列表
    List<NewExamQuestionAnswerRespDTO> transformedNewExamQuestionAnswerRespList = getTransformNewExamQuestionAnswerRespList(result.getExamQuestionAnswerRespList());
    // The server list is read by the local index, so it must have at least as many entries as the
    // local list.
    for (int i = 0; i < examQuestionRespList.size(); i++) {
      ExamQuestionAnswerRespVO examQuestionAnswerRespVO = new ExamQuestionAnswerRespVO();
      examQuestionAnswerRespVO.setId(examQuestionRespList.get(i).getId());
      examQuestionAnswerRespVO.setNo(examQuestionRespList.get(i).getNo());
      examQuestionAnswerRespVO.setName(examQuestionRespList.get(i).getName());
      examQuestionAnswerRespVO.setImageUrl(examQuestionRespList.get(i).getImageUrl());
      /* 设置题组的图片 */
      examQuestionAnswerRespVO.setCtImageUrl(examQuestionRespList.get(i).getCtImageUrl());
      examQuestionAnswerRespVO.setSubNo(examQuestionRespList.get(i).getSubNo());
      // Type and subType come from the server entry; text, images and numbers come from the local
      // one.
      examQuestionAnswerRespVO.setType(transformedNewExamQuestionAnswerRespList.get(i).getType());
      /* 设置子题类型 */
      examQuestionAnswerRespVO.setSubType(transformedNewExamQuestionAnswerRespList.get(i).getSubType());
      /* 设置题目解析 */
      examQuestionAnswerRespVO.setExplain(transformedNewExamQuestionAnswerRespList.get(i).getExplain());
      examQuestionAnswerRespVO.setResult(transformedNewExamQuestionAnswerRespList.get(i).isResult());
      List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespList = new ArrayList<>();
      /* 选择题 */
      if (((transformedNewExamQuestionAnswerRespList.get(i).getType() != 4) && (transformedNewExamQuestionAnswerRespList.get(i).getType() != 5)
          && (transformedNewExamQuestionAnswerRespList.get(i).getSubType() != 4) && (transformedNewExamQuestionAnswerRespList.get(i).getSubType() != 5))) {
        // Choice questions: each local option keeps its selection and is marked correct when its
        // hiddenNo shares a bit with rightAnswer. With hiddenNo 1, 2, 4, 8 and rightAnswer 5, the
        // first and third options are correct.
        for (ExamQuestionItemRespVO examQuestionItemRespVO : examQuestionRespList.get(i).getExamQuestionItemRespList()) {
          ExamQuestionItemAnswerRespVO examQuestionItemAnswerRespVO = new ExamQuestionItemAnswerRespVO();
          examQuestionItemAnswerRespVO.setNo(examQuestionItemRespVO.getNo());
          examQuestionItemAnswerRespVO.setName(examQuestionItemRespVO.getName());
          examQuestionItemAnswerRespVO.setSelected(examQuestionItemRespVO.isSelected());
          if ((examQuestionItemRespVO.getHiddenNo() & transformedNewExamQuestionAnswerRespList.get(i).getRightAnswer())
              > 0) {
            examQuestionItemAnswerRespVO.setResult(true);
          } else {
            examQuestionItemAnswerRespVO.setResult(false);
          }
          examQuestionItemAnswerRespList.add(examQuestionItemAnswerRespVO);
        }
      } else {
        /* 填空题或主观题 */
        /* 填空题正确答案 */
        examQuestionAnswerRespVO.setAnswer(
            transformedNewExamQuestionAnswerRespList.get(i).getFillBlankRightAnswer());
        /* 用户所填答案列表，填充答案条目 */
        List<String> fillBlankAnswerArrayList = JSON.parseArray(
            transformedNewExamQuestionAnswerRespList.get(i).getFillBlankAnswer(), String.class);
        // fillBlankAnswer is parsed as a JSON string array, one entry per blank; a null or empty
        // result leaves the item list empty. Each entry takes the question's number and the
        // question-level result, not a per-blank verdict.
        if (!BaseUtil.isEmpty(fillBlankAnswerArrayList)) {
          for (String answer : fillBlankAnswerArrayList) {
            ExamQuestionItemAnswerRespVO examQuestionItemAnswerRespVO = new ExamQuestionItemAnswerRespVO();
            /* 采用原始题目号码 */
            examQuestionItemAnswerRespVO.setNo(examQuestionRespList.get(i).getNo());
            examQuestionItemAnswerRespVO.setName(answer);
            /* 对错取该题结果 */
            examQuestionItemAnswerRespVO.setResult(transformedNewExamQuestionAnswerRespList.get(i).isResult());
            examQuestionItemAnswerRespList.add(examQuestionItemAnswerRespVO);
          }
        }
      }
      examQuestionAnswerRespVO.setExamQuestionItemAnswerRespList(examQuestionItemAnswerRespList);
      returnList.add(examQuestionAnswerRespVO);
    }
    respVO.setExamQuestionAnswerRespList(returnList);
    return respVO;
  }

  /** 展开题组子题后的答题结果列表*/
  private List<NewExamQuestionAnswerRespDTO> getTransformNewExamQuestionAnswerRespList(List<NewExamQuestionAnswerRespDTO> newExamQuestionAnswerRespList) {
    // Mirrors parseData on the server's result list: group entries expand into one entry per child
    // with the group's number and type, the child number in subNo and the child kind in subType;
    // other entries are copied without subNo or subType. A null or empty input yields an empty
    // list.
    List<NewExamQuestionAnswerRespDTO> result = new ArrayList<>();
    if (!BaseUtil.isEmpty(newExamQuestionAnswerRespList)) {
      for (NewExamQuestionAnswerRespDTO dto : newExamQuestionAnswerRespList) {
        if (dto.getType() == 6) {
          List<NewExamQuestionAnswerRespDTO> childList = dto.getChildList();
          for (NewExamQuestionAnswerRespDTO child : childList) {
            NewExamQuestionAnswerRespDTO newDto = new NewExamQuestionAnswerRespDTO();
            newDto.setNo(dto.getNo());
            newDto.setType(dto.getType());
            newDto.setSubNo(child.getNo());
            newDto.setSubType(child.getType());
            newDto.setFillBlankAnswer(child.getFillBlankAnswer());
            newDto.setFillBlankRightAnswer(child.getFillBlankRightAnswer());
            newDto.setChoiceAnswer(child.getChoiceAnswer());
            newDto.setExplain(child.getExplain());
            newDto.setId(child.getId());
            newDto.setResult(child.isResult());
            newDto.setItemSort(child.getItemSort());
            newDto.setRightAnswer(child.getRightAnswer());
            result.add(newDto);
          }
        } else {
          NewExamQuestionAnswerRespDTO newDto = new NewExamQuestionAnswerRespDTO();
          newDto.setNo(dto.getNo());
          newDto.setType(dto.getType());
          newDto.setFillBlankAnswer(dto.getFillBlankAnswer());
          newDto.setFillBlankRightAnswer(dto.getFillBlankRightAnswer());
          newDto.setChoiceAnswer(dto.getChoiceAnswer());
          newDto.setExplain(dto.getExplain());
          newDto.setId(dto.getId());
          newDto.setResult(dto.isResult());
          newDto.setItemSort(dto.getItemSort());
          newDto.setRightAnswer(dto.getRightAnswer());
          result.add(newDto);
        }
      }
    }
    return result;
  }

  /** 组装交卷请求数据*/
  private NewExamPaperAnswerReqDTO getExamPaperAnswerReqDTO() {
    // Builds the submission from the flattened list in order, rebuilding groups on the way:
    // top-level questions become one entry each, and group children are appended under an entry
    // for their group. Entries of any kind not handled below add nothing.
    NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = new NewExamPaperAnswerReqDTO();
    examPaperAnswerReqDTO.setReleasePaperId(examPaperRespVO.getReleasePaperId());
    examPaperAnswerReqDTO.setPaperId(examPaperRespVO.getId());
    // Uses the launch releaseStudentId rather than a value from the paper.
    examPaperAnswerReqDTO.setReleaseStudentId(releaseStudentId);
    /* 账户id */
    examPaperAnswerReqDTO.setAccountId(Long.valueOf(CommonCacheUtil.getUserId()));
    /* 用时 */
    examPaperAnswerReqDTO.setUseTime(examPaperRespVO.getUseTime());
    /* 姓名 */
    examPaperAnswerReqDTO.setAccountName(CommonCacheUtil.getUserInfo().getName());
    /* 考试名称 */
    examPaperAnswerReqDTO.setExamName(examPaperRespVO.getName());
    /* 序列令牌、序列号 */
    examPaperAnswerReqDTO.setToken(examPaperRespVO.getToken());
    // Token and serial number are carried over unchanged from the fetched paper.
    examPaperAnswerReqDTO.setSerialNum(examPaperRespVO.getSerialNum());

    /* 题目答案list */
    List<NewExamQuestionAnswerReqDTO> examQuestions = new ArrayList<>();
    for (ExamQuestionRespVO examQuestionRespVO : examPaperRespVO.getExamQuestionRespList()) {
      /* 题组 */
      if (examQuestionRespVO.getType() == 6) {
        NewExamQuestionAnswerReqDTO answerReqDTO = null;
        boolean findFlag = false;
        /* 匹配已加入列表的相应题组大题*/
        for (NewExamQuestionAnswerReqDTO question : examQuestions) {
          // Finds an existing entry whose id equals the child's ctId; parseData keeps a group's
          // children consecutive, but the search scans the whole list, so any earlier entry with
          // that id is reused.
          if (question.getId() == examQuestionRespVO.getCtId() && question.getId() > 0) {
            answerReqDTO = question;
            findFlag = true;
            break;
          }
        }
        /* 若未找到题组大题则实例化，予以赋值 */
        if (!findFlag) {
          // The first child of a group creates the group entry with the group's id and number and
          // the child's publicFlag.
          answerReqDTO = new NewExamQuestionAnswerReqDTO();
          answerReqDTO.setId(examQuestionRespVO.getCtId());
          answerReqDTO.setNo(examQuestionRespVO.getNo());
          answerReqDTO.setPublicFlag(examQuestionRespVO.getPublicFlag());
          examQuestions.add(answerReqDTO);
        }
        /* 题组大题的子题列表 */
        List<NewExamQuestionAnswerReqDTO> childList = answerReqDTO.getChildList();
        /* 子题问答题 */
        if (examQuestionRespVO.getSubType() == 5) {
          /* 问答题答案放入fillBlankAnswer字段*/
          String[] fillBlankAnswerArray = new String[]{
              examQuestionRespVO.getExamQuestionItemRespList()
                  .get(0)
                  .getBlankAnswerStr()
          };
          /* 该小题的相应设置 */
          NewExamQuestionAnswerReqDTO child = new NewExamQuestionAnswerReqDTO();
          // A subjective child sends its single answer, the first item's text, as a one-element
          // JSON array such as ["text"], with item marker -2.
          child.setFillBlankAnswer(JSON.toJSONString (fillBlankAnswerArray));
          child.setId(examQuestionRespVO.getId());
          child.setNo(examQuestionRespVO.getSubNo());
          child.setPublicFlag(examQuestionRespVO.getPublicFlag());
          /* 问答题选项标识为-2*/
          child.setExamQuestionItem("-2");
          /* 将该小题题目加入到child的list中*/
          childList.add(child);
        }
        /* 子题填空题 */
        else if (examQuestionRespVO.getSubType() == 4) {
          /* 按填空数创建答案数组*/
          String[] fillBlankAnswerArray = new String[examQuestionRespVO.getFillBlankNum()];
          // One array slot per declared blank: non-empty answers are trimmed and empty ones are
          // sent as they are, so " a " and "" become ["a",""].
          for (int i = 0; i < examQuestionRespVO.getFillBlankNum(); i++) {
            /* 按填空序号，拾取相应内容，并剔除头尾空格*/
            if (!StringUtils.isEmpty(examQuestionRespVO.getExamQuestionItemRespList()
                .get(i)
                .getBlankAnswerStr())) {
              fillBlankAnswerArray[i] =
                  examQuestionRespVO.getExamQuestionItemRespList().get(i)
                      .getBlankAnswerStr()
                      .trim();
            } else {
              fillBlankAnswerArray[i] =
                  examQuestionRespVO.getExamQuestionItemRespList().get(i)
                      .getBlankAnswerStr();
            }
          }
          /* 该小题的相应设置 */
          NewExamQuestionAnswerReqDTO child = new NewExamQuestionAnswerReqDTO();
          child.setId(examQuestionRespVO.getId());
          child.setNo(examQuestionRespVO.getSubNo());
          child.setPublicFlag(examQuestionRespVO.getPublicFlag());
          child.setFillBlankNum(examQuestionRespVO.getFillBlankNum());
          // -1 in examQuestionItem marks a fill-in, as -2 marks a subjective answer.
          child.setExamQuestionItem("-1");
          child.setFillBlankAnswer(JSON.toJSONString(fillBlankAnswerArray));
          /* 将该小题题目加入到child的list中*/
          childList.add(child);
          /* 子题选择题 */
        } else if ((examQuestionRespVO.getSubType() == 1)
            || (examQuestionRespVO.getSubType() == 2)
            || (examQuestionRespVO.getSubType() == 3)) {
          /* 填充需提交上去的选项id(由接口提供)的list数组*/
          List<Long> itemIds = new ArrayList<>();
          /* 填充需提交上去的选中条目值（由隐藏值hidden_no得到） */
          int answerValue = 0;
          // Every option id is sent, comma-joined as in 11,12,13, and answer is the sum of the
          // selected options' hiddenNo: selecting hiddenNo 1 and 4 sends 5. The sum equals a
          // bitmask only when each hiddenNo is a distinct bit.
          for (ExamQuestionItemRespVO examQuestionItemRespVO : examQuestionRespVO.getExamQuestionItemRespList()) {
            itemIds.add(examQuestionItemRespVO.getId());
            /* 若该条目选中状态为选中，则将该条目隐藏值（hidden_no）累加为结果值 */
            if (examQuestionItemRespVO.isSelected()) {
              answerValue += examQuestionItemRespVO.getHiddenNo();
            }
          }
          StringBuilder sb = new StringBuilder();
          String examQuestionItem = Joiner.on(",").appendTo(sb, itemIds).toString();
          /* 该小题的相应设置 */
          NewExamQuestionAnswerReqDTO child = new NewExamQuestionAnswerReqDTO();
          child.setId(examQuestionRespVO.getId());
          child.setNo(examQuestionRespVO.getSubNo());
          child.setPublicFlag(examQuestionRespVO.getPublicFlag());
          child.setExamQuestionItem(examQuestionItem);
          child.setAnswer(answerValue);
          /* 将该小题题目加入到childList中 */
          childList.add(child);
        }
      }
      /* 主观题 */
      else if (examQuestionRespVO.getType() == 5) {
        /* 问答题答案放入fillBlankAnswer字段 */
        String[] fillBlankArray = new String[]{
            examQuestionRespVO.getExamQuestionItemRespList()
                .get(0)
                .getBlankAnswerStr()
        };
        /* 该题目的答案设置 */
        NewExamQuestionAnswerReqDTO answerReqDTO = new NewExamQuestionAnswerReqDTO();
        answerReqDTO.setId(examQuestionRespVO.getId());
        answerReqDTO.setNo(examQuestionRespVO.getNo());
        answerReqDTO.setPublicFlag(examQuestionRespVO.getPublicFlag());
        /* 设置填空内容 */
        answerReqDTO.setFillBlankAnswer(JSON.toJSONString(fillBlankArray));
        /* 问答题选项标识为-2*/
        answerReqDTO.setExamQuestionItem("-2");
        /* 将该题目加入到题目列表中 */
        examQuestions.add(answerReqDTO);
        /* 填空题 */
      } else if (examQuestionRespVO.getType() == 4) {
        /* 该题目的答案设置 */
        NewExamQuestionAnswerReqDTO answerReqDTO = new NewExamQuestionAnswerReqDTO();
        answerReqDTO.setId(examQuestionRespVO.getId());
        answerReqDTO.setNo(examQuestionRespVO.getNo());
        answerReqDTO.setPublicFlag(examQuestionRespVO.getPublicFlag());
        /* 填空题将所有填空内容放入fillBlankAnswerArray存入到FillBlankAnswer字段里面 */
        String[] fillBlankAnswerArray = new String[examQuestionRespVO.getFillBlankNum()];
        // Same trimming rule as fill-in children; fillBlankNum sets the array length and so must
        // not exceed the item count.
        for (int i = 0; i < examQuestionRespVO.getFillBlankNum(); i++) {
          /* 按填空序号，拾取相应内容，并剔除头尾空格 */
          if (!StringUtils.isEmpty(examQuestionRespVO.getExamQuestionItemRespList()
              .get(i)
              .getBlankAnswerStr())) {
            fillBlankAnswerArray[i] =
                examQuestionRespVO.getExamQuestionItemRespList().get(i)
                    .getBlankAnswerStr()
                    .trim();
          } else {
            fillBlankAnswerArray[i] =
                examQuestionRespVO.getExamQuestionItemRespList().get(i)
                    .getBlankAnswerStr();
          }
        }
        answerReqDTO.setFillBlankNum(examQuestionRespVO.getFillBlankNum());
        answerReqDTO.setExamQuestionItem("-1");
        answerReqDTO.setFillBlankAnswer(JSON.toJSONString(fillBlankAnswerArray));
        examQuestions.add(answerReqDTO);
        /* 选择题 */
      } else if ((examQuestionRespVO.getType() == 1)
          || (examQuestionRespVO.getType() == 2)
          || (examQuestionRespVO.getType() == 3)) {
        /* 该题目的答案设置 */
        NewExamQuestionAnswerReqDTO answerReqDTO = new NewExamQuestionAnswerReqDTO();
        answerReqDTO.setId(examQuestionRespVO.getId());
        answerReqDTO.setNo(examQuestionRespVO.getNo());
        answerReqDTO.setPublicFlag(examQuestionRespVO.getPublicFlag());

        /* 填充需提交上去的选项id（由接口提供）的list数组*/
        List<Long> itemIds = new ArrayList<>();
        /* 填充需提交上去的选中条目值（由隐藏值hidden_no得到） */
        int answerValue = 0;
        // Same id list and hiddenNo sum as choice children; nothing selected sends 0.
        for (ExamQuestionItemRespVO examQuestionItemRespVO : examQuestionRespVO.getExamQuestionItemRespList()) {
          itemIds.add(examQuestionItemRespVO.getId());
          /* 若该条目选中状态为选中，则将该条目隐藏值累加为结果值 */
          if (examQuestionItemRespVO.isSelected()) {
            answerValue += examQuestionItemRespVO.getHiddenNo();
          }
        }
        StringBuilder sb = new StringBuilder();
        String examQuestionItem = Joiner.on(",").appendTo(sb, itemIds).toString();
        answerReqDTO.setExamQuestionItem(examQuestionItem);
        answerReqDTO.setAnswer(answerValue);
        examQuestions.add(answerReqDTO);
      }
    }
    examPaperAnswerReqDTO.setExamQuestion(examQuestions);
    return examPaperAnswerReqDTO;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saves the paper whenever the system saves state, on top of the save in onPause.
    super.onSaveInstanceState(outState);
    /* 保存试卷 */
    saveExamPaper();
  }

  @Override
  protected void onPause() {
    // Every pause, including those caused by this screen's own gallery or answer sheet, marks a
    // possible leave and saves; the delayed handler message or the receiver flag later decides
    // whether onResume counts it.
    super.onPause();
    /* 记录异常退出逻辑——非正常返回，当前为返回键、Home键、锁屏键等 */
    isAbnormal = true;
    /* 保存试卷 */
    saveExamPaper();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (examType == -1 || examType == 2) {
      onResumeHandle();
    }
    // Runs on every resume for all exam types, after the leave check.
    TrainCommonUtil.setClipBoard(this, "");
  }

  /**
   * onResume做考试时间与离开次数处理
   */
  private void onResumeHandle() {
    /* 继续获取服务器当前时间。若未创建handler，先创建再启动，否则直接启动 */
    if (serverTimeHandler != null) {
      // Each resume posts a new what == -1 message, starting the once-a-minute server-time
      // refresh.
      serverTimeHandler.sendEmptyMessage(-1);
    } else {
      serverTimeHandler = new GetServerTimeHandler(this);
      serverTimeHandler.sendEmptyMessage(-1);
    }

    // The receiver has already added a leave for a Home or recent-apps press, so both flags are
    // cleared and this resume goes to the limit check below without adding another.
    if (leaveCountedByReceiver) {
      leaveCountedByReceiver = false;
      isAbnormal = false;
    }

    /* 切出后返回，记录离开次数 */
    if (isAbnormal && examPaperRespVO.getId() > 0) {
      /*
       记录切出、返回异常：
       操作者姓名, 操作者手机号, 允许离开次数
      */
      try {
        String user = CommonCacheUtil.getUserInfo().getName() + ", ";
        String phone = CommonCacheUtil.getUserInfo().getMobile() + ", 允许离开次数为";
        int leaveTime = examPaperRespVO.getLeaveTime();
        String date = "\n" + DateUtil.getCurrentTimeStr();

        CrashReport.postCatchedException(new Throwable("离开页面作弊：" + user + phone + leaveTime + date));
      } catch (Exception ignored) {
      }

      // Counts this return as one leave, keyed by paperId; the count stays in the cache until
      // deleteExamTimes runs after submission.
      TrainCacheUtil.addExamTimes(paperId);
      /* 完成一次切出，返回，将操作标识恢复初始值*/
      isAbnormal = false;
      /* 超过允许离开次数，自动交卷 */
      if (TrainCacheUtil.getExamTimes(paperId) > examPaperRespVO.getLeaveTime()) {
        // Auto-submits once leaves exceed leaveTime: with leaveTime 2, the first two returns show
        // the warning and the third submits with commit type 3 and no unanswered check.
        examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
        NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = getExamPaperAnswerReqDTO();
        examPaperAnswerReqDTO.setCommitType(3);
        submitAnswers(examPaperAnswerReqDTO, true);
        /* 否则显示提醒框，提醒继续回答 */
      } else {
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setDisplayMsg("温馨提示",
            "离开页面超过" + examPaperRespVO.getLeaveTime() + "次自动交卷哦~", false);
        alertDialog.getBtnNegative().setVisibility(View.GONE);
        alertDialog.setPositive("知道了，继续答题", new OnClickListener() {
          @Override
          public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            params.put("browse_in_page_type", "click");
            // The logged id depends on whether exactly three leaves have been counted.
            if (TrainCacheUtil.getExamTimes(paperId) == 3) {
              params.put("browse_in_page_id", 402010105 + "");
            } else {
              params.put("browse_in_page_id", 402010104 + "");
            }
            AliyunLogUtil.sendBrowseActionLog(DoExaminationActivity.this, "317hu_android_browse_action",
                "bz_317hu_prod_app_browse_action", params);
            alertDialog.dismiss();
          }
        });
        alertDialog.show();
      }
      /* 非切出返回时，同样检查离开次数 */
    } else {
      /* 超过允许离开次数，自动交卷 */
      if (TrainCacheUtil.getExamTimes(paperId) > examPaperRespVO.getLeaveTime()) {
        // Also reached after the receiver counted a leave, so a Home press that pushes the count
        // over the limit submits here.
        examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
        NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = getExamPaperAnswerReqDTO();
        examPaperAnswerReqDTO.setCommitType(3);
        submitAnswers(examPaperAnswerReqDTO, true);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // All three exam types handle the returned result, unlike the resume and destroy handling.
    if (examType == -1 || examType == 1 || examType == 2) {
      onResultHandle(requestCode, resultCode, data);
    }
  }

  /**
   * 预览答题纸返回或图片浏览返回处理
   */
  private void onResultHandle(int requestCode, int resultCode, Intent data) {
    /* 预览答题纸提交 */
    if (resultCode == 808 && requestCode == 808) {
      // Result 808 is a submit from the answer sheet: commit type 4, with the unanswered check.
      examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
      NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = getExamPaperAnswerReqDTO();
      examPaperAnswerReqDTO.setCommitType(4);
      submitAnswers(examPaperAnswerReqDTO, false);
      /* 结果码809时自动交卷 */
    } else if (resultCode == 809 && requestCode == 808) {
      // Result 809 forces submission with commit type 3, as for too many leaves, skipping the
      // unanswered check; any other result does nothing.
      examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
      NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = getExamPaperAnswerReqDTO();
      examPaperAnswerReqDTO.setCommitType(3);
      submitAnswers(examPaperAnswerReqDTO, true);
    }
  }

  @Override
  protected void onDestroy() {
    /* 考试相关标识重置 */
    isAbnormal = true;
    // Clears the static paper id set in setUpUI.
    TrainCacheUtil.CURRENT_EXAMINATION_PAPER_ID = 0;
    super.onDestroy();

    if (examType == -1 || examType == 2) {
      // Cleanup runs only for types -1 and 2, the only ones that registered the receiver.
      destroyHandle();
    }
  }

  private void destroyHandle() {
    /* 销毁页面后，如果timer已启动，停止计时，释放资源 */
    if (timer != null) {
      // Stops the countdown so onFinish cannot submit after the screen is gone.
      timer.cancel();
    }
    /* 移除Handler的回调 */
    broadcastReceiverHandler.removeCallbacks(null);
    /* 移除请求服务器时间的消息 */
    serverTimeHandler.removeMessages(-1);
    serverTimeHandler.removeCallbacks(null);
    /* 关闭作弊监听 */
    unregisterReceiver(mBatInfoReceiver);
  }

  /**
   * 作弊监听广播
   */
  private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Screen, unlock and call events only log and then schedule the 1.5 s isAbnormal reset; the
      // homekey and recentapps reasons of the system-dialog broadcast each add one leave and set
      // leaveCountedByReceiver for onResumeHandle.
      String action = intent.getAction();
      if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
        System.out.println("屏幕亮起");
      } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
        System.out.println("屏幕暗掉");
      } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
        System.out.println("屏幕解锁");
      } else if (Intent.ACTION_CALL.equals(action)) {
        System.out.println("打电话");
      } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
        String reason = intent.getStringExtra("reason");
        if (reason != null) {
          System.out.println("监测到按下：" + reason);
          if (reason.equals("homekey")) {
            /* home key */
            TrainCacheUtil.addExamTimes(paperId);
            leaveCountedByReceiver = true;
          } else if (reason.equals("recentapps")) {
            /* long press home key or activity switch */
            TrainCacheUtil.addExamTimes(paperId);
            leaveCountedByReceiver = true;
          } else {
            // Other non-null reasons return before the reset is scheduled; a missing reason falls
            // through to it.
            return;
          }
        }
      }
      /* 1.5秒后重置异常离开标识 */
      broadcastReceiverHandler.sendEmptyMessageDelayed(LOCAL_MSG_CODE_STOP_HANDLE, 1500);
    }
  };

  /**
   * 延迟重置异常离开标识
   */
  private Handler broadcastReceiverHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case LOCAL_MSG_CODE_STOP_HANDLE:
          // Once isAbnormal is cleared, the next onResume counts no leave unless the receiver has
          // already counted one.
          isAbnormal = false;
          break;
        default:
          break;
      }
    }
  };

  /**
   * 发送刷新首页培训列表的本地广播
   */
  private void sendReloadHomeTrain() {
    Intent intent = new Intent();
    intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
    // Uses manager, which setUpUI assigns only for examType -1 and 2, the only types that call
    // this method.
    manager.sendBroadcast(intent);
  }
}
