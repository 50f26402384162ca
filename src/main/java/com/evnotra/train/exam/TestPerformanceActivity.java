/*
 * Shows the result report of one finished paper. Extras from the launching intent pick the record
 * and the report style, and each onResume fetches the record detail from the server by
 * paperRecordId. A successful reply fills listAll, builds the wrong-answers copy in resultsError,
 * binds the grid adapter, lays out the score section through setView and sets the retake button
 * from the returned remaining count. The two report buttons hand the stored reply and resultsError
 * to the review screens, and the retake button starts DoTestActivity with the course ids taken
 * from the extras.
 */
package com.evnotra.train.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExerciseAnswerRespVO;
import com.evnotra.nurse.ui.view.MyGridView;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.TestPerformanceAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestPerformanceActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private Long courseId, contentId, releaseId;
    private LinearLayout llIsPass, llCorrectRate;
    private Button btnTestReportAll, btnTestReportError;
    private RelativeLayout btnRevival, rlOld, rlNew;
    private MyGridView gvTestReport;
    private TextView tvTestScore, tvIsPass, tvTestCount, tvExamNumber, tvTestScoreNew, tvIsPassNew, tvTestUseTime, tvCorrectRate;
    private TestPerformanceAdapter adapter;
    private int isTemplate, remainExamCount;
    private long paperRecordId;
    /**
     * Built once when the activity is constructed, from the request prefix held by StaticHolder;
     * getData sends it a GET whose only parameter is the record id.
     */
    private String GET_PAPER_RECORD_DETAIL = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exercise/v2.3.6/getPaperRecordDetail";
    /**
     * accountPaperAnswerRespVO holds the last successful reply and stays null until one arrives,
     * which the report buttons check; resultsError is its copy restricted to wrong answers and is
     * rebuilt on each load.
     */
    private AccountPaperAnswerRespVO accountPaperAnswerRespVO, resultsError;
    /**
     * Shared with the grid adapter; it is cleared and refilled with every question of each new
     * reply.
     */
    private List<ExerciseAnswerRespVO> listAll = new ArrayList<>();
    private String courseName;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_test_performance, null);
        }
        setContentView(rootView);
        // Extras are read before the title is set because isTemplate picks it: 2 gives the
        // assessment-report title, and any other value gives the quiz-report title.
        initIntentData();
        if (isTemplate == 2) {
            setTitle("评估报告");
        } else {
            setTitle("测验报告");
        }
        // Views are only looked up here; they are filled once data arrives in getData.
        initView();
    }

    private void initIntentData() {
        // Missing extras fall back to 0, or to an empty name; a paperRecordId of 0 is still sent
        // as the request id.
        isTemplate = getBundle().getInt("isTemplate", 0);
        paperRecordId = getBundle().getLong("paperRecordId", 0);
        // This starting count is replaced by the server's value on every successful load.
        remainExamCount = getBundle().getInt("remainExamCount", 0);
        courseId = getBundle().getLong("courseId", 0);
        contentId = getBundle().getLong("contentId", 0);
        releaseId = getBundle().getLong("releaseId", 0);
        courseName = getBundle().getString("courseName", "");
    }

    private void initView() {
        llIsPass = (LinearLayout) findViewById(R.id.ll_is_pass);
        tvTestScore = (TextView) findViewById(R.id.tv_test_score);
        tvIsPass = (TextView) findViewById(R.id.tv_is_pass);
        tvTestCount = (TextView) findViewById(R.id.tv_test_count);
        btnTestReportAll = (Button) findViewById(R.id.btn_test_report_all);
        btnTestReportAll.setOnClickListener(this);
        btnTestReportError = (Button) findViewById(R.id.btn_test_report_error);
        btnTestReportError.setOnClickListener(this);
        gvTestReport = (MyGridView) findViewById(R.id.gv_test_report);

        btnRevival = (RelativeLayout) findViewById(R.id.btn_revival);
        btnRevival.setOnClickListener(this);
        tvExamNumber = (TextView) findViewById(R.id.tv_exam_number);

        rlOld = (RelativeLayout) findViewById(R.id.rl_old);
        rlNew = (RelativeLayout) findViewById(R.id.rl_new);
        tvTestScoreNew = (TextView) findViewById(R.id.tv_test_score_new);
        tvIsPassNew = (TextView) findViewById(R.id.tv_is_pass_new);
        tvTestUseTime = (TextView) findViewById(R.id.tv_test_use_time);
        tvCorrectRate = (TextView) findViewById(R.id.tv_correct_rate);
        llCorrectRate = (LinearLayout) findViewById(R.id.ll_correct_rate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the report when the user returns from any screen it
        // opens, including the retake started with request code 200.
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced before the extras are re-read, so the record and course
        // ids come from the new launch; the data itself is fetched again by the onResume that
        // follows.
        setIntent(intent);
        initIntentData();
    }

    private void getData() {
        // The dialog is closed on both the failure path and the success path.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(paperRecordId));
        HttpUtil.sendGetRequest(this, GET_PAPER_RECORD_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                showToast(msg);
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult tBaseResult) {
                dismissProgressDialog();
                // A reply that fails its own success check shows the server's message and leaves
                // the previous report and stored reply unchanged.
                if (tBaseResult.isSuccess()) {
                    accountPaperAnswerRespVO = tBaseResult.toObject(AccountPaperAnswerRespVO.class);
                    if (accountPaperAnswerRespVO != null) {
                        listAll.clear();
                        // listAll and resultsError are rebuilt from the same reply before the
                        // adapter is created, so the grid and both report buttons stay consistent.
                        listAll.addAll(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList());
                        getErrorExam(accountPaperAnswerRespVO);
                        remainExamCount = accountPaperAnswerRespVO.getRemainExamCount();
                        adapter = new TestPerformanceAdapter(TestPerformanceActivity.this, accountPaperAnswerRespVO, listAll);
                        gvTestReport.setAdapter(adapter);
                        setView(accountPaperAnswerRespVO);
                        // A count of 0 hides the retake button; otherwise the button shows the
                        // count, so 2 gives （2次重考机会）.
                        if (remainExamCount == 0) {
                            btnRevival.setVisibility(View.GONE);
                        } else {
                            btnRevival.setVisibility(View.VISIBLE);
                            tvExamNumber.setText("（" + remainExamCount + "次重考机会）");
                        }
                    }
                } else {
                    showToast(tBaseResult.getErrMsg());
                }
            }
        });
    }

    private void setView(AccountPaperAnswerRespVO accountPaperAnswerRespVO) {
        // Template 2 shows only the correct-rate block and hides both score layouts; other
        // templates hide the rate and choose between the two score layouts by showScore.
        if (isTemplate == 2) {
            llCorrectRate.setVisibility(View.VISIBLE);
            rlNew.setVisibility(View.GONE);
            rlOld.setVisibility(View.GONE);
            // With no answered questions the rate is shown as 0% directly, which avoids a 0/0
            // ratio; with 3 right and 1 wrong, 3/4 = 0.75 is passed to formatPercentage with 1 as
            // its first argument.
            if (accountPaperAnswerRespVO.getSuccessCount() + accountPaperAnswerRespVO.getFailCount() == 0) {
                tvCorrectRate.setText("0%");
            } else {
                tvCorrectRate.setText(StringUtils.formatPercentage(1, (double) accountPaperAnswerRespVO.getSuccessCount()
                        / (accountPaperAnswerRespVO.getSuccessCount() + accountPaperAnswerRespVO.getFailCount())));
            }
        } else {
            llCorrectRate.setVisibility(View.GONE);
            // A showScore of 1 selects the new layout, which has the numeric score, a
            // pass-coloured background and the time used; any other value shows the old layout
            // with only the pass text and background.
            if (accountPaperAnswerRespVO.getShowScore() == 1) {
                rlOld.setVisibility(View.GONE);
                rlNew.setVisibility(View.VISIBLE);
                if (accountPaperAnswerRespVO.isPass()) {
                    tvIsPassNew.setText("测验合格");
                    tvTestScoreNew.setBackground(getResources().getDrawable(R.drawable.exam_bg_blue));
                } else {
                    tvIsPassNew.setText("测验不合格");
                    tvTestScoreNew.setBackground(getResources().getDrawable(R.drawable.exam_bg_red));
                }
                tvTestScoreNew.setText(String.valueOf(accountPaperAnswerRespVO.getScore()));
                // useTime is taken as seconds and split into hours, minutes and seconds, each
                // padded to two digits; 3725 gives 1 hour, 3725/60 − 60 = 2 minutes and 3725 −
                // 3600 − 120 = 5 seconds, shown as 01:02:05.
                int hour = accountPaperAnswerRespVO.getUseTime() / 3600;
                int minute = accountPaperAnswerRespVO.getUseTime() / 60 - hour * 60;
                int second = accountPaperAnswerRespVO.getUseTime() - hour * 60 * 60 - minute * 60;
                String hourStr = String.format("%02d", hour);
                String minuteStr = String.format("%02d", minute);
                String secondStr = String.format("%02d", second);
                tvTestUseTime.setText("总用时：" + hourStr + ":" + minuteStr + ":" + secondStr);
            } else {
                rlOld.setVisibility(View.VISIBLE);
                rlNew.setVisibility(View.GONE);
                if (accountPaperAnswerRespVO.isPass()) {
                    tvIsPass.setText("测验合格");
                    tvTestScore.setBackground(getResources().getDrawable(R.drawable.test_bg_blue));
                } else {
                    tvIsPass.setText("测验不合格");
                    tvTestScore.setBackground(getResources().getDrawable(R.drawable.test_bg_red));
                }
            }
        }

        // Set for every template: grey labels around the right count and the wrong count, so 8 and
        // 2 read 正确8题,错误2题, with the numbers in dark and red.
        tvTestCount.setText(Html.fromHtml("<font color='#ABABAB'>正确</font><font color='#FF151515'>"
                + accountPaperAnswerRespVO.getSuccessCount() + "</font><font color='#ABABAB'>题,错误</font><font color='#FF7B7B'>"
                + accountPaperAnswerRespVO.getFailCount() + "</font><font color='#ABABAB'>题</font>"));
    }

    /**
     * 获取错误试题
     */
    private void getErrorExam(AccountPaperAnswerRespVO results) {
        // Only the summary fields are copied into a fresh object: total, fail and success counts,
        // the pass flag and status. Each question whose isCorrect is false is then kept in its
        // original order, and with no wrong answers the copy carries an empty list.
        resultsError = new AccountPaperAnswerRespVO();
        resultsError.setTotal(results.getTotal());
        resultsError.setFailCount(results.getFailCount());
        resultsError.setPass(results.isPass());
        resultsError.setSuccessCount(results.getSuccessCount());
        resultsError.setStatus(results.getStatus());
        List<ExerciseAnswerRespVO> examQuestionAnswerRespList = new ArrayList<>();
        for (ExerciseAnswerRespVO examQuestionAnswerRespVO : results.getExerciseAnswerRespDTOList()) {
            if (!examQuestionAnswerRespVO.isCorrect()) {
                examQuestionAnswerRespList.add(examQuestionAnswerRespVO);
            }
        }
        resultsError.setExerciseAnswerRespDTOList(examQuestionAnswerRespList);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_test_report_all) {
            // Both report buttons do nothing until a reply has loaded.
            if (accountPaperAnswerRespVO != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("currentPosition", 0);
                // The all-questions review starts at position 0 with the full reply.
                bundle.putSerializable("accountPaperAnswerRespVO", accountPaperAnswerRespVO);
                bundle.putString("titleName", "全部分析");
                TransitionUtil.startActivity(this, ReviewTestActivity.class, bundle);
            }

        } else if (i == R.id.btn_test_report_error) {
            if (accountPaperAnswerRespVO != null) {
                // The size check is on the full list, so a paper with questions but no wrong
                // answers still opens the analysis with resultsError's empty list; a paper with no
                // questions shows a toast instead.
                if (accountPaperAnswerRespVO.getExerciseAnswerRespDTOList().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentPosition", 0);
                    // The analysis screen receives both the wrong-only copy and the full reply.
                    bundle.putSerializable("examErrorPaperAnswerRespVO", resultsError);
                    bundle.putSerializable("examAllPaperAnswerRespVO", accountPaperAnswerRespVO);
                    bundle.putString("titleName", "错题分析");
                    TransitionUtil.startActivity(this, ReviewTestAnalysisActivity.class, bundle);
                } else {
                    showToast("未获取到相关考试信息！");
                }
            }

        } else if (i == R.id.btn_revival) {
            // The retake passes only the course ids and name from the extras, not the record id;
            // request code 200 tags its result.
            Bundle bundle = new Bundle();
            bundle.putLong("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putLong("contentId", contentId);
            bundle.putLong("releaseId", releaseId);
            TransitionUtil.startActivityForResult(this, DoTestActivity.class, bundle, 200);
        }
    }
}
