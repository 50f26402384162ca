/*
 * Shows one student's result summary and attempt list for a released exam paper, then routes to
 * the report, continue-exam or retake screens. setUpUI reads the paper id and checks the local
 * cache for an unfinished paper (isGoOn). It then calls initView, which binds views and makes the
 * single request. On success the response is stored in resultData and passed to setData. setData
 * fills in the rankings, the score and pass state, and the retake row, and it installs the list
 * adapter and item click handler. onClick's retake branch reads resultData and releaseStudentId,
 * both set from that response.
 */
package com.evnotra.train.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ExamRecordRespDTO;
import com.evnotra.interact.vo.train.NurseExamRecordRespDTO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.ExamRecordsAdapter;
import com.evnotra.train.utils.TrainCacheUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试记录列表页
 */
public class ExamRecordsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated only once and reused if setUpUI runs again.
     */
    private View rootView;
    private String GET_EXAM_RECORDS_LIST = StaticHolder.
            getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exam/v2.2.7/record";

    /**
     * Defaults to 1 when the bundle has no value. It is sent with the request and passed on to the
     * exam screens.
     */
    private long releasePaperId;
    /**
     * 0 until setData copies it from the response; it is passed to the continue and retake
     * screens.
     */
    private long releaseStudentId;
    private String examTitle;
    /**
     * Set once at setup from the local cache. When true, it takes priority over the retake rules
     * in both setData and onClick.
     */
    private boolean isGoOn = false;

    private ImageButton examBackBtn;
    private NoScrollListView recordsList;
    private RelativeLayout rlIsPass;
    private LinearLayout llAgain;
    private TextView tvExamScore;
    private TextView tvExamIsPass;
    private TextView tvAgain;
    private TextView tvResitTimes;
    private TextView tvHsptRank;
    private TextView tvDeptRank;
    private ExamRecordsAdapter adapter;
    private ScrollView svExamRoot;

    /** 成绩列表 **/
    private NurseExamRecordRespDTO resultData;

    @Override
    public void setUpUI(Bundle arg0) {

        if (rootView == null) {
            rootView = getLayoutInflater().inflate(
                    R.layout.train_activity_exam_records
                    , null);
        }

        setContentView(rootView);
        releasePaperId = getBundle().getLong("releasePaperId", 1);
        examTitle = getBundle().getString("examTitle", "考试记录");
        // The base title bar is hidden; the layout provides its own back button, exam_back_btn.
        setTitleVisibility(View.GONE);

        // 初始化 判断是否有未完成的试卷
        isGoOn = TrainCacheUtil.existUnfinishedPaper(this, releasePaperId);
        // initView starts the request, and its callback reads isGoOn, so the cache check has to
        // happen first.
        initView();
    }

    /** 初始化 **/
    private void initView(){

        svExamRoot = (ScrollView) findViewById(R.id.sv_exam_root);
        examBackBtn = (ImageButton) findViewById(R.id.exam_back_btn);
        examBackBtn.setOnClickListener(this);

        rlIsPass = ( RelativeLayout ) findViewById( R.id.rl_exam_is_pass );
        llAgain = (LinearLayout) findViewById(R.id.ll_exam_again);
        llAgain.setOnClickListener(this);
        recordsList = ( NoScrollListView ) findViewById( R.id.exam_records_list );

        tvExamScore = (TextView) findViewById(R.id.tv_exam_score);
        tvExamIsPass = (TextView) findViewById(R.id.tv_exam_is_pass);
        tvAgain = (TextView) findViewById(R.id.tv_exam_again);
        tvResitTimes = (TextView) findViewById(R.id.tv_exam_resit_times);
        tvHsptRank = (TextView) findViewById(R.id.tv_hspt_rank);
        tvDeptRank = (TextView) findViewById(R.id.tv_dept_rank);

        // This is the only load; the screen is not refreshed after that.
        getExamListData();

    }

    /** 获取考试记录列表数据 **/
    private void getExamListData(){

        showLoading2("");
        Map<String, String> params = new HashMap<>();
        // The user id comes from CommonCacheUtil, and the paper id is sent as a decimal string.
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("releasePaperId", String.valueOf( releasePaperId ));
        HttpUtil.sendGetRequest(this, GET_EXAM_RECORDS_LIST,
                params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {

                        dismissProgressDialog();
                        // Shows the failure message supplied by the HTTP callback.
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {

                        dismissProgressDialog();
                        if (result.isSuccess()) {

                            // Stored in a field because the retake button in onClick reads the
                            // same response later.
                            resultData = result.toObject(NurseExamRecordRespDTO.class);
                            setData( resultData );

                        } else {

                            showToast( result.getErrMsg() );
                        }
                    }
                });
    }

    /** 设置数据 **/
    private void setData( final NurseExamRecordRespDTO resultData ){

        // 滚动重置最顶端
        svExamRoot.smoothScrollTo( 0, 0 );

        // 数据分析
        releaseStudentId = resultData.getReleaseStudentId();

        // 当排名都为空或 查看成绩状态为0时 排名隐藏 - ""
        if(( StringUtils.isEmpty( resultData.getHospitalRanking() )
                && StringUtils.isEmpty( resultData.getDeptRanking() ))
                || resultData.getViewResult() == 0){

            // "-" is shown when both rankings are empty or when viewResult is 0. If only one
            // ranking is empty, the else branch sets that empty string as it is.
            tvHsptRank.setText( "-" );
            tvDeptRank.setText( "-" );

        }else {

            tvHsptRank.setText( resultData.getHospitalRanking() );
            tvDeptRank.setText( resultData.getDeptRanking() );
        }

        // 考试结果是否公布
        if(resultData.getPublishResultType() != 0
                && resultData.getPublishResultStatus() != 9){

            // A non-zero publishResultType with a status other than 9 counts as scoring still
            // pending. In that case llAgain is never made visible. Examples: type 2 with status 0
            // gives pending; type 0 with any status, or type 3 with status 9, shows the score.
            rlIsPass.setBackground( getResources().
                    getDrawable( R.drawable.exam_not_pass_bg ) );

            // getTextSize returns pixels, which are converted with BaseUtil.px2sp and halved,
            // because setTextSize(float) takes sp.
            tvExamScore.setTextSize( BaseUtil.px2sp( this, tvExamScore.getTextSize()) / 2);
            tvExamScore.setText( "待评分" );
            tvExamIsPass.setText( "试卷内含主观题" );

        }else{

            /// 公布考试结果
            llAgain.setVisibility( View.VISIBLE );
            // Concatenating with an empty string turns the numeric score into text.
            tvExamScore.setText( resultData.getLastScore() + "" );
            // A pass greys out the retake text and hides the count of remaining attempts.
            if (resultData.isLastPass()) {

                rlIsPass.setBackground(getResources().
                        getDrawable(R.drawable.exam_pass_bg));
                tvExamIsPass.setText("合格");

                tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
                tvResitTimes.setVisibility(View.GONE);

            } else {

                rlIsPass.setBackground(getResources().
                        getDrawable(R.drawable.exam_not_pass_bg));

                tvExamIsPass.setText("不合格");

                // Checked in order: unfinished paper, then showExamButton 0, then remainExamCount
                // 0. Only if none apply is the text blue with the count shown. Example:
                // remainExamCount 2 with the button shown gives a blue label and the count 2 in
                // brackets.
                if (isGoOn) {

                    tvAgain.setText("继续考试");
                    tvAgain.setTextColor(getResources().getColor(R.color.main_blue));
                    tvResitTimes.setVisibility(View.GONE);
                } else if (resultData.getShowExamButton() == 0) {

                    tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
                    tvResitTimes.setVisibility(View.GONE);
                } else if (resultData.getRemainExamCount() == 0) {

                    tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
                    tvResitTimes.setVisibility(View.GONE);
                } else {

                    tvAgain.setTextColor(getResources().getColor(R.color.main_blue));
                    tvResitTimes.setVisibility(View.VISIBLE);
                    tvResitTimes.setText("（" + resultData.getRemainExamCount() + "次重考机会）");
                }

            }

            // 是否查看成绩状态 不可查看成绩
            if (resultData.getViewResult() == 0) {
                // viewResult 0 overrides the published result: the text shrinks to a third, the
                // score is replaced, the pass label is cleared, and the pass background is used
                // whatever the result.
                tvExamScore.setTextSize(BaseUtil.px2sp(this, tvExamScore.getTextSize()) / 3);
                tvExamScore.setText( "\n\n无法查看成绩" );
                tvExamIsPass.setText( "" );
                rlIsPass.setBackground( getResources().
                        getDrawable( R.drawable.exam_pass_bg ) );
            }
        }

        /// 设置适配器
        adapter = new ExamRecordsAdapter(this, resultData);
        // The adapter receives the whole response, not just the record list.
        recordsList.setAdapter( adapter );

        /// 考试记录列表- ItemClick
        recordsList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    // The checks stop at the first match. Hidden results come first, then pending
                    // subjective scoring (type 2 with status other than 9, or type 3 with status
                    // 0). Next are unpublished results (type 1 or 3 with status other than 9),
                    // then type 1 published, which may not open a report. Anything else opens the
                    // report. Example: type 3 with status 5 gives the unpublished toast, and type
                    // 0 opens the report.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        // 是否查看成绩状态 不可查看成绩 不可点击查看报告
                        if (resultData.getViewResult() == 0) {

                            showToast("该场考试不能查看成绩");
                        } else if ((resultData.getPublishResultType() == 2
                            && resultData.getPublishResultStatus() != 9)
                            || (resultData.getPublishResultType() == 3
                            && resultData.getPublishResultStatus() == 0)) {

                            showToast("试卷内含主观题");
                        } else if ((resultData.getPublishResultType() == 1
                            && resultData.getPublishResultStatus() != 9)
                            || (resultData.getPublishResultType() == 3
                            && resultData.getPublishResultStatus() != 9)) {

                            showToast("该考试暂未公布成绩");
                        } else if(resultData.getPublishResultType() == 1) {

                            showToast("您不能查看考试报告");
                        }else{

                            // The tapped position indexes getRecordList directly, so the adapter's
                            // rows must be in the same order as that list.
                            ExamRecordRespDTO vo = resultData.getRecordList().get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("paperId", vo.getId());
                            bundle.putLong("releaseStudentId", resultData.getReleaseStudentId());
                            bundle.putLong("releasePaperId", resultData.getReleasePaperId());
                            bundle.putString("examTitle", examTitle);
                            bundle.putInt("remainExamCount", resultData.getRemainExamCount());
                            // remainExamCount is passed on so the report screen can decide about
                            // retakes.
                            TransitionUtil.startActivity(ExamRecordsActivity.this, ExamReportActivity.class, bundle);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.exam_back_btn) { // back

            finish();
        } else if (id == R.id.ll_exam_again) { // 再次考试/继续考试

            // Neither continuing nor retaking is possible unless showExamButton is 1; any other
            // value makes the tap do nothing.
            if(resultData.getShowExamButton() == 1){

                // 判断由继续考试进入还是再次考试进入，取本地缓存
                if(isGoOn){

                    Bundle bundle = new Bundle();
                    bundle.putLong("paperId", releasePaperId);
                    bundle.putLong("releaseStudentId", releaseStudentId);
                    // The exam screen receives releasePaperId under the key "paperId". Finishing
                    // this screen keeps the record list off the back stack.
                    TransitionUtil.startActivity(this, DoExaminationActivity.class, bundle);
                    finish();
                }else{

                    // 未合格 && 还有总次数 才可再次考试
                    if( !resultData.isLastPass() && resultData.getRemainExamCount() != 0 ){

                        Bundle bundle = new Bundle();
                        bundle.putString("textString", "开始考试");
                        bundle.putLong("startExam", 0);
                        bundle.putBoolean("isCanExam", true);
                        bundle.putLong("releaseStudentId", releaseStudentId);
                        bundle.putLong("releasePaperId", releasePaperId);
                        bundle.putString("examTitle", examTitle);
                        // Goes through the instructions screen with startExam 0 and isCanExam
                        // true, rather than straight into the exam.
                        TransitionUtil.startActivity(this, ExamInstructionsActivity.class, bundle);
                        finish();
                    }
                }
            }
        }
    }
}
