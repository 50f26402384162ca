/*
 * Shows the outcome of a finished exam (score, pass or fail, time used, right and wrong counts,
 * and a grid of answers) and offers a wrong-answer review plus a button to continue, retake or
 * reopen an exam. setUpUI reads the launch bundle into fields, then initView chooses a path by
 * examType. For -1 or 2, trainExamHandle either renders a report passed in the bundle or calls
 * getData to fetch one from one of two endpoints. Any other type must bring its report in the
 * bundle, or the screen closes. Fetched reports go through transformData before setView and the
 * adapter, so the grid sees a flat question list. The labels and visibility set while rendering,
 * together with examType, isGoOn and the release ids, decide later what onClick opens.
 */
package com.evnotra.train.exam;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionItemAnswerRespVO;
import com.evnotra.nurse.ui.view.MyGridView;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.ExamReportAdapter;
import com.evnotra.train.utils.TrainCacheUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this path so ARouter navigation can open it; every value the screen needs
 * arrives in the extras bundle read by setUpUI.
 */
@Route(path = "/train/exam/ExamReportActivity")
public class ExamReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Defaults to -1 when the extra is absent. -1 and 2 go through trainExamHandle and may fetch
     * (2 uses the explore endpoint); any other value renders only a report passed in the bundle.
     */
    private int examType;
    /**
     * Only forwarded as "from" to the review screen; defaults to 1.
     */
    private int subExamType;
    /**
     * Read from the "paperId" extra; sent as "id" to both report endpoints and passed back as
     * paperId when another exam type reopens the paper.
     */
    private long paperRecordId;
    private String examTitle;
    private View rootView;
    private GridView gvExamReport;
    private RelativeLayout btnReportCorrect;
    private Button btnReportError;
    private TextView tvExamScore, tvExamUseTime, tvExamNumber, tvCount, tvIsPass;
    private LinearLayout ll_is_pass;
    private ExamReportAdapter sheetAdapter;
    private TextView tvAgain;
    /**
     * The report on screen: either taken from the bundle or replaced by the fetched, flattened
     * response. The adapter and the review screen both receive this object.
     */
    private ExamPaperAnswerRespVO results;
    private ExamPaperAnswerRespVO resultsError;
    /**
     * Only consulted in getData's -1 branch; trainExamHandle uses the count carried inside results
     * instead.
     */
    private int remainExamCount; //剩余的考试次数
    /**
     * Both ids start from the bundle (default 1). trainExamHandle overwrites them from a passed
     * report, and onClick uses whatever value is current to launch the next exam.
     */
    private long releaseStudentId;
    private long releasePaperId;

    /**
     * Built once per instance from the prefix that StaticHolder supplies; queried with id and
     * releaseStudentId when examType is -1.
     */
    private String GET_EXAM_REPORT = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exam/v2.1.2/recordDetail";
    /**
     * Queried with only the record id when examType is 2.
     */
    private String GET_EXPLORE_EXAM_REPORT = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/trade/read/v4.9.8/tradePaperRecordReport";

    /**
     * Copied from the rendered report and checked before opening the wrong-answer review. It stays
     * false until a report is rendered, so a tap while the fetch is pending shows the not-allowed
     * toast.
     */
    private boolean isViewAnswer = false;
    //判断是否有可以继续考试的试卷
    private boolean isGoOn = false;

    /**
     * Must run before any click: it fills every field that initView and onClick read.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated once and cached, so a repeat call reuses the same view tree instead of
        // inflating again.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.train_activity_exam_report, null);
        }
        examType = getBundle().getInt("examType", -1);
        subExamType = getBundle().getInt("subExamType", 1);
        paperRecordId = getBundle().getLong("paperId", 1);
        // Read from the intent extras directly rather than through getBundle; it is only passed on
        // to the instructions screen.
        examTitle = getIntent().getExtras().getString("examTitle");
        results = (ExamPaperAnswerRespVO) getBundle().getSerializable("examPaperAnswerRespVO");
        remainExamCount = getBundle().getInt("remainExamCount", 0);
        releaseStudentId = getBundle().getLong("releaseStudentId", 1);
        releasePaperId = getBundle().getLong("releasePaperId", 1);
        // Computed from the bundle's releasePaperId, before trainExamHandle may replace that id
        // with the one in the report.
        isGoOn = TrainCacheUtil.existUnfinishedPaper(this, releasePaperId);
        setContentView(rootView);
        setTitle("考试报告");
        initView();
    }

    /**
     * Views are bound before branching because every branch below writes to them.
     */
    private void initView() {
        gvExamReport = (MyGridView) findViewById(R.id.gv_exam_report);
        tvExamScore = (TextView) findViewById(R.id.tv_exam_score);
        tvIsPass = (TextView) findViewById(R.id.tv_is_pass);
        tvExamUseTime = (TextView) findViewById(R.id.tv_exam_use_time);
        tvExamNumber = (TextView) findViewById(R.id.tv_exam_number);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ll_is_pass = (LinearLayout) findViewById(R.id.ll_is_pass);
        btnReportError = findViewById(R.id.btn_report_error);
        btnReportError.setOnClickListener(this);
        btnReportCorrect = findViewById(R.id.btn_report_correct);
        btnReportCorrect.setOnClickListener(this);
        tvAgain = findViewById(R.id.tv_again);
        // Exam types -1 and 2 may have no passed report and can fetch one. Every other type
        // depends entirely on the bundle's report.
        if ((examType == -1 || examType == 2)) {
            trainExamHandle();
        } else if (results != null) {
            btnReportCorrect.setVisibility(View.VISIBLE);
            tvAgain.setText("再考一次");
            tvExamNumber.setVisibility(View.GONE);
            // Forces answer viewing on for these exams whatever the report said, so the
            // wrong-answer button always opens the review.
            results.setViewAnswer(true);
            isViewAnswer = results.isViewAnswer();
            sheetAdapter = new ExamReportAdapter(this, results);
            gvExamReport.setAdapter(sheetAdapter);
            tvExamScore.setText(String.valueOf(results.getScore()));
            // Colored count line, marked as excluding subjective questions; this branch never
            // calls setView, so the time field stays unset.
            tvCount.setText(Html.fromHtml("<font color='#ABABAB'>正确</font><font color='#FF151515'>" + results.getSuccessCount() +
                    "</font><font color='#ABABAB'>题,错误</font><font color='#FF7B7B'>" + results.getFailCount() +
                    "</font><font color='#ABABAB'>题。(不含主观题)</font>"));
        } else {
            // Without a report there is nothing to draw, so the user gets a toast and the screen
            // closes.
            showToast("考试报告数据为空");
            finish();
        }
    }

    /**
     * Renders a report passed in the bundle, choosing the retake button state first, or fetches
     * one when none was passed.
     */
    private void trainExamHandle() {
        if (results != null) {
            // The report's ids replace the bundle's, so a later continue or retake launches with
            // the report's ids.
            releaseStudentId = results.getReleaseStudentId();
            releasePaperId = results.getReleasePaperId();
            // Continue wins over retake, but only for examType -1 when a cached unfinished paper
            // exists.
            if (isGoOn && examType == -1) {
                tvAgain.setText("继续考试");
                tvExamNumber.setVisibility(View.GONE);
                btnReportCorrect.setVisibility(View.VISIBLE);
            } else if (examType == 2) {
                tvAgain.setText("再考一次");
                tvExamNumber.setText("");
                //探索区暂时没有再考一次
                btnReportCorrect.setVisibility(View.GONE);
            } else {
                if (results.isRetake()) {
                    if (results.getRemainExamCount() <= 0) {
                        btnReportCorrect.setVisibility(View.GONE);
                    } else {
                        btnReportCorrect.setVisibility(View.VISIBLE);
                        tvAgain.setText("再考一次");
                        tvExamNumber.setVisibility(View.VISIBLE);
                        // Example: a remaining count of 2 gives "（2次重考机会）".
                        tvExamNumber.setText("（" + String.valueOf(results.getRemainExamCount()) + "次重考机会）");
                    }
                } else {
                    btnReportCorrect.setVisibility(View.GONE);
                }
            }
            // setView runs after the choice above, so a passing report hides the retake button
            // whatever was chosen.
            setView(results);
            isViewAnswer = results.isViewAnswer();
            sheetAdapter = new ExamReportAdapter(this, results);
            gvExamReport.setAdapter(sheetAdapter);
        } else {
            getData();
        }
    }

    /**
     * Only -1 and 2 have endpoints; both callbacks dismiss the loading dialog before anything
     * else.
     */
    private void getData() {
        if (examType == -1) {
            showLoading2("");
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(paperRecordId));
            params.put("releaseStudentId", String.valueOf(releaseStudentId));
            HttpUtil.sendGetRequest(this, GET_EXAM_REPORT, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    dismissProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        // A body that parses to null leaves the screen as inflated.
                        results = result.toObject(ExamPaperAnswerRespVO.class);
                        if (results != null) {
                            // Flattens composite questions before the adapter is built, so grid
                            // cells and review pages line up one entry per answerable question.
                            transformData();
                            setView(results);
                            isViewAnswer = results.isViewAnswer();
                            sheetAdapter = new ExamReportAdapter(ExamReportActivity.this, results);
                            gvExamReport.setAdapter(sheetAdapter);
                            // Replaces the count line setView just wrote, adding the note that
                            // subjective questions are excluded.
                            tvCount.setText(Html.fromHtml("<font color='#ABABAB'>正确</font><font color='#FF151515'>" + results.getSuccessCount() +
                                    "</font><font color='#ABABAB'>题,错误</font><font color='#FF7B7B'>" + results.getFailCount() +
                                    "</font><font color='#ABABAB'>题。(不含主观题)</font>"));
                            // Here setView ran first, so these branches decide the final button
                            // state even for a passing report.
                            if (isGoOn) {
                                tvAgain.setText("继续考试");
                                tvExamNumber.setVisibility(View.GONE);
                                btnReportCorrect.setVisibility(View.VISIBLE);
                            } else {
                                if (results.isRetake()) {//是否重考 false不可重考 true可重考
                                    // Uses the bundle's remaining count, not the report's.
                                    if (remainExamCount <= 0) {
                                        btnReportCorrect.setVisibility(View.GONE);
                                    } else {
                                        btnReportCorrect.setVisibility(View.VISIBLE);
                                        tvAgain.setText("再考一次");
                                        tvExamNumber.setVisibility(View.VISIBLE);
                                        tvExamNumber.setText("（" + remainExamCount + "次重考机会）");
                                    }
                                } else {
                                    btnReportCorrect.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        } else if (examType == 2) {
            showLoading2("");
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(paperRecordId));
            HttpUtil.sendGetRequest(this, GET_EXPLORE_EXAM_REPORT, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {
                    dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        results = result.toObject(ExamPaperAnswerRespVO.class);
                        if (results != null) {
                            transformData();
                            setView(results);
                            isViewAnswer = results.isViewAnswer();
                            sheetAdapter = new ExamReportAdapter(ExamReportActivity.this, results);
                            gvExamReport.setAdapter(sheetAdapter);
                            tvAgain.setText("再考一次");
                            tvExamNumber.setText("");
                            // A fetched explore report always shows the retake button, which then
                            // opens the exam store.
                            btnReportCorrect.setVisibility(View.VISIBLE);
                            tvCount.setText(Html.fromHtml("<font color='#ABABAB'>正确</font><font color='#FF151515'>" + results.getSuccessCount() +
                                    "</font><font color='#ABABAB'>题,错误</font><font color='#FF7B7B'>" + results.getFailCount() +
                                    "</font><font color='#ABABAB'>题。(不含主观题)</font>"));
                        }
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the question list so the answer grid and review screens see a flat list. Each type
     * 6 question becomes one entry per child, with the parent number kept as "no" and the child
     * number as "subNo". The parent name and image are copied into the ct fields. Example: [q1
     * type 1, q2 type 6 with 3 children] gives 4 entries. Only the fields copied below survive.
     * A null question list is taken as empty; null child or item lists throw.
     */
    private void transformData() {
        // Guard for a call before any report exists.
        if (results == null) {
            return;
        }
        // A null list becomes empty, so the loop below simply produces an empty result.
        if (results.getExamQuestionAnswerRespList() == null) {
            results.setExamQuestionAnswerRespList(new ArrayList<ExamQuestionAnswerRespVO>());
        }
        List<ExamQuestionAnswerRespVO> returnList = new ArrayList<>();
        // Output keeps the server's order; children stay in childList order after their parent's
        // position.
        for (ExamQuestionAnswerRespVO examQuestionAnswerRespVO : results.getExamQuestionAnswerRespList()) {
            if (examQuestionAnswerRespVO.getType() == 6) {
                for (ExamQuestionAnswerRespVO componentVO : examQuestionAnswerRespVO.getChildList()) {
                    ExamQuestionAnswerRespVO newComponetVO = new ExamQuestionAnswerRespVO();
                    newComponetVO.setId(componentVO.getId());
                    // Type stays 6 so the entry is still known as a composite part, while the
                    // child's own kind moves to subType.
                    newComponetVO.setType(examQuestionAnswerRespVO.getType());
                    newComponetVO.setSubType(componentVO.getType());
                    newComponetVO.setCorrect(componentVO.isCorrect());
                    newComponetVO.setResult(componentVO.isResult());
                    // Every child shares its parent's number; subNo tells them apart, e.g. 5 with
                    // subNo 1, 2, 3.
                    newComponetVO.setNo(examQuestionAnswerRespVO.getNo());
                    newComponetVO.setSubNo(componentVO.getNo());
                    newComponetVO.setCtName(examQuestionAnswerRespVO.getName());
                    newComponetVO.setCtImageUrl(examQuestionAnswerRespVO.getImageUrl());
                    newComponetVO.setName(componentVO.getName());
                    newComponetVO.setImageUrl(componentVO.getImageUrl());
                    newComponetVO.setExplain(componentVO.getExplain());
                    newComponetVO.setAnswer(componentVO.getAnswer());
                    List<ExamQuestionItemAnswerRespVO> newItemAnswerRvpList = new ArrayList<>();
                    // Items are rebuilt field by field, so the new list shares no item objects
                    // with the response.
                    for (ExamQuestionItemAnswerRespVO itemAnswerRespVO : componentVO.getExamQuestionItemAnswerRespList()) {
                        ExamQuestionItemAnswerRespVO newItemAnswerVO = new ExamQuestionItemAnswerRespVO();
                        newItemAnswerVO.setHint(itemAnswerRespVO.isHint());
                        newItemAnswerVO.setName(itemAnswerRespVO.getName());
                        newItemAnswerVO.setNo(itemAnswerRespVO.getNo());
                        newItemAnswerVO.setResult(itemAnswerRespVO.isResult());
                        newItemAnswerVO.setSelected(itemAnswerRespVO.isSelected());
                        newItemAnswerVO.setType(itemAnswerRespVO.getType());
                        newItemAnswerRvpList.add(newItemAnswerVO);
                    }
                    newComponetVO.setExamQuestionItemAnswerRespList(newItemAnswerRvpList);
                    returnList.add(newComponetVO);
                }
            } else {
                // Ordinary questions are copied one to one, without ct fields or subNo.
                ExamQuestionAnswerRespVO newVO = new ExamQuestionAnswerRespVO();
                newVO.setId(examQuestionAnswerRespVO.getId());
                newVO.setAnswer(examQuestionAnswerRespVO.getAnswer());
                newVO.setCorrect(examQuestionAnswerRespVO.isCorrect());
                newVO.setExplain(examQuestionAnswerRespVO.getExplain());
                newVO.setImageUrl(examQuestionAnswerRespVO.getImageUrl());
                newVO.setName(examQuestionAnswerRespVO.getName());
                newVO.setNo(examQuestionAnswerRespVO.getNo());
                newVO.setResult(examQuestionAnswerRespVO.isResult());
                newVO.setType(examQuestionAnswerRespVO.getType());
                List<ExamQuestionItemAnswerRespVO> newItemAnswerRvpList = new ArrayList<>();
                for (ExamQuestionItemAnswerRespVO itemAnswerRespVO : examQuestionAnswerRespVO.getExamQuestionItemAnswerRespList()) {
                    ExamQuestionItemAnswerRespVO newItemAnswerVO = new ExamQuestionItemAnswerRespVO();
                    newItemAnswerVO.setHint(itemAnswerRespVO.isHint());
                    newItemAnswerVO.setName(itemAnswerRespVO.getName());
                    newItemAnswerVO.setNo(itemAnswerRespVO.getNo());
                    newItemAnswerVO.setResult(itemAnswerRespVO.isResult());
                    newItemAnswerVO.setSelected(itemAnswerRespVO.isSelected());
                    newItemAnswerVO.setType(itemAnswerRespVO.getType());
                    newItemAnswerRvpList.add(newItemAnswerVO);
                }
                newVO.setExamQuestionItemAnswerRespList(newItemAnswerRvpList);
                returnList.add(newVO);
            }
        }
        // Overwrites the list on results itself, so the adapter and review screen both see the
        // flat list.
        results.setExamQuestionAnswerRespList(returnList);
    }


    /**
     * Takes the report as a parameter; it fills the score, pass label, time and count fields from
     * it.
     */
    private void setView(ExamPaperAnswerRespVO results) {
        tvExamScore.setText(String.valueOf(results.getScore()));
        // A pass hides the retake button; callers that set visibility afterwards can show it
        // again.
        if (results.isPass()) {
            tvIsPass.setText("考试合格");
            tvExamScore.setBackground(getResources().getDrawable(R.drawable.exam_bg_blue));
            btnReportCorrect.setVisibility(View.GONE);
        } else {
            tvIsPass.setText("考试不合格");
            tvExamScore.setBackground(getResources().getDrawable(R.drawable.exam_bg_red));
        }
        // Splits seconds into h:m:s. Example: 3725 gives hour 1, minute 62 - 60 = 2, second 3725 -
        // 3600 - 120 = 5, shown as 01:02:05; %02d only pads, so 100 hours or more shows three
        // digits.
        int hour = results.getUseTime() / 3600;//换算成小时
        int minute = results.getUseTime() / 60 - hour * 60;//获取剩余的分钟
        int second = results.getUseTime() - hour * 60 * 60 - minute * 60;//获取剩余的秒数
        String hourStr = String.format("%02d", hour);
        String minuteStr = String.format("%02d", minute);
        String secondStr = String.format("%02d", second);
        tvExamUseTime.setText("总用时：" + hourStr + ":" + minuteStr + ":" + secondStr);
        // Count line without the subjective-question note; the fetch paths overwrite it
        // afterwards.
        tvCount.setText(Html.fromHtml("<font color='#ABABAB'>正确</font><font color='#FF151515'>" + results.getSuccessCount() +
                "</font><font color='#ABABAB'>题,错误</font><font color='#FF7B7B'>" + results.getFailCount() +
                "</font><font color='#ABABAB'>题</font>"));
    }

    /**
     * Each button logs a browse click with its page id, then decides where to go from the current
     * exam type and flags.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_report_error) {
            // The click is logged before the answer-view check, so refused taps are counted too.
            Map<String, String> params = new HashMap<>();
            params.put("browse_in_page_type", "click");
            params.put("browse_in_page_id", "40201010303");
            AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
            if (isViewAnswer) {
                if (results != null) {
                    // Opens the review at the first entry with the whole report, so the review
                    // screen does its own filtering.
                    if (results.getExamQuestionAnswerRespList().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("currentPosition", 0);
                        bundle.putSerializable("examAllPaperAnswerRespVO", results);
                        bundle.putString("titleName", "错题分析");
                        bundle.putInt("from", subExamType);
                        TransitionUtil.startActivity(this, ReviewExaminationAnalysisActivity.class, bundle);
                    } else {
                        showToast("未获取到相关考试信息！");
                    }
                }
            } else {
                showToast("考试答案不允许查看！");
            }
        } else if (id == R.id.btn_report_correct) {
            //重考一次
            if (examType == -1) {
                //存在未完成的考试答案
                if (isGoOn) {
                    // Continuing resumes the cached paper by its release id and closes the report,
                    // so back does not return here.
                    Bundle bundle = new Bundle();
                    bundle.putLong("paperId", releasePaperId);
                    bundle.putLong("releaseStudentId", releaseStudentId);
                    TransitionUtil.startActivity(this, DoExaminationActivity.class, bundle);
                    finish();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("browse_in_page_type", "click");
                    params.put("browse_in_page_id", "40201010302");
                    AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);

                    // A fresh attempt goes through the instructions screen with the start flags;
                    // the report stays on the back stack.
                    Bundle bundle = new Bundle();
                    bundle.putString("textString", "开始考试");
                    bundle.putLong("startExam", 0L);
                    bundle.putBoolean("isCanExam", true);
                    bundle.putLong("releaseStudentId", releaseStudentId);
                    bundle.putLong("releasePaperId", releasePaperId);
                    bundle.putString("examTitle", examTitle);
                    TransitionUtil.startActivity(this, ExamInstructionsActivity.class, bundle);
                }
            } else if (examType == 2) {
                // Explore exams go to the exam store through ARouter; the report is not closed.
                ARouter.getInstance().build("/explore/examstore/ExamStoreActivity").navigation(this);
            } else {
                // Other types reopen the same paper record, with examType 1 marking the call as
                // coming from the report, and close this screen.
                Bundle bundle = new Bundle();
                bundle.putLong("paperId", paperRecordId);
                bundle.putInt("examType", 1);//表明是从成绩报告中点过来的
                TransitionUtil.startActivity(this, DoExaminationActivity.class, bundle);
                finish();
            }
        }
    }
}
