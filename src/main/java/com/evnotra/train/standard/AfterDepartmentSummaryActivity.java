/*
 * Displays a graduate report for one training department. setUpUI inflates the layout and reads a
 * record id, a department name and a business code from the launch bundle, then initView binds the
 * views, chooses the visible sections from the business code and starts a GET request by that id.
 * initData runs only from the request's success callback, once every view is bound, and fills
 * counts, scores and summaries from the response DTO. Zero counts and scores are coloured
 * differently from non-zero ones, and each summary area is handled by its own rule when its text
 * is empty.
 */
package com.evnotra.train.standard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.GraduateReportRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 出科小结页面
 */
public class AfterDepartmentSummaryActivity extends BaseActivity {

    /**
     * Record id sent as the id query parameter; it is 0 when the bundle has no id.
     */
    private long id;
    /**
     * Shown unchanged in the header; the bundle default is a placeholder department name.
     */
    private String departName;
    /**
     * Business code, compared as a string; the default "1" falls into the score-grid branch of
     * initView.
     */
    private String trainBusiness;
    private View rootView;
    private TextView tvDeptName;
    private TextView tvTotalPoints;
    private TextView tvCasualLeaveTimes;
    private TextView tvLateTimes;
    private TextView tvComplainTimes;
    private TextView tvSickLeaveTimes;
    private TextView tvLeaveEarlyTimes;
    private TextView tvPraiseTimes;
    private TextView tvNurseEventTimes;
    private TextView tvTheoryPoints;
    private TextView tvOperatePoints;
    private TextView tvJobPoints;
    private TextView tvLeveDepartTheoryPoints;
    private TextView tvLeveDepartOperatePoints;
    private TextView tvLeveDepartReportPoints;
    private TextView tvLeveDepartSummary;
    private TextView tvTeacherDepartSummary;
    /**
     * The last parsed response, kept on the instance after initData has used it.
     */
    private GraduateReportRespDTO graduateReportRespDTO;
    private RelativeLayout rlTeacherDepartSummary;
    private RelativeLayout rlLeveDepartSummary;
    private LinearLayout llGridArea;
    private LinearLayout llItemArea;

    /**
     * Built when the activity object is created, from the prefix StaticHolder's support object
     * returns at that moment, with the path appended unchanged.
     */
    private String GET_SUMMARY_DATA = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/read" +
            "/train/plan/trainPlanStepRead/v2.5.9/trainPlan/queryGraduateReport";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated once per instance and reused if setUpUI runs again, so the same view tree is
        // set as the content each time.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.train_activity_after_dept_summary,
                    null);
        }
        setContentView(rootView);
        // The bundle must be read before initView, which uses trainBusiness to choose sections and
        // then sends id in the request.
        id = getBundle().getLong("id", 0);
        departName = getBundle().getString("departName", "科室名");
        trainBusiness = getBundle().getString("trainBusiness", "1");
        setTitle("出科小结");
        initView();
    }

    private void initView() {
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);
        tvTotalPoints = (TextView) findViewById(R.id.tv_total_points);
        tvCasualLeaveTimes = (TextView) findViewById(R.id.tv_casual_leave_times);
        tvLateTimes = (TextView) findViewById(R.id.tv_late_times);
        tvComplainTimes = (TextView) findViewById(R.id.tv_complain_times);
        tvSickLeaveTimes = (TextView) findViewById(R.id.tv_sick_leave_times);
        tvLeaveEarlyTimes = (TextView) findViewById(R.id.tv_leave_early_times);
        tvPraiseTimes = (TextView) findViewById(R.id.tv_praise_times);
        tvNurseEventTimes = (TextView) findViewById(R.id.tv_nurse_event_times);
        tvTheoryPoints = (TextView) findViewById(R.id.tv_theory_points);
        tvOperatePoints = (TextView) findViewById(R.id.tv_operate_points);
        tvJobPoints = (TextView) findViewById(R.id.tv_job_points);
        tvLeveDepartTheoryPoints = (TextView) findViewById(R.id.tv_leve_depart_theory_points);
        tvLeveDepartOperatePoints = (TextView) findViewById(R.id.tv_leve_depart_operate_points);
        tvLeveDepartReportPoints = (TextView) findViewById(R.id.tv_leve_depart_report_points);
        rlLeveDepartSummary = (RelativeLayout) findViewById(R.id.rl_leve_depart_summary);
        tvLeveDepartSummary = (TextView) findViewById(R.id.tv_leve_depart_summary);
        llGridArea = (LinearLayout) findViewById(R.id.ll_grid_area);
        llItemArea = (LinearLayout) findViewById(R.id.ll_item_area);

        rlTeacherDepartSummary = (RelativeLayout) findViewById(R.id.rl_teacher_depart_summary);
        tvTeacherDepartSummary = (TextView) findViewById(R.id.tv_teacher_depart_summary);


        //trainBusiness 为 12 或 13 时只显示点评，不显示得分区域
        if ("12".equals(trainBusiness) || "13".equals(trainBusiness)) {
            // Shows the teacher comment row and its text and hides the grid; llItemArea is hidden
            // both in this branch and in the other.
            rlTeacherDepartSummary.setVisibility(View.VISIBLE);
            tvTeacherDepartSummary.setVisibility(View.VISIBLE);
            llGridArea.setVisibility(View.GONE);
            llItemArea.setVisibility(View.GONE);
        } else {
            // Any other code, including the default "1", shows the score grid and hides the
            // teacher comment. initData still fills the comment text, but it stays invisible.
            rlTeacherDepartSummary.setVisibility(View.GONE);
            tvTeacherDepartSummary.setVisibility(View.GONE);
            llGridArea.setVisibility(View.VISIBLE);
            llItemArea.setVisibility(View.GONE);
        }
        // Called last, so the request starts only after every view field the success callback
        // writes into has been bound.
        getAssessmentData();
    }

    private void getAssessmentData() {
        // Both callbacks dismiss the loading dialog first, so it closes whether the request fails,
        // returns an error or returns data.
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        // The long id is sent as a decimal string; for example, 1024 becomes "1024".
        params.put("id", String.valueOf(id));
        HttpUtil.sendGetRequest(this, GET_SUMMARY_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // A transport failure shows the message passed in by the HTTP layer.
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The response body is converted to the report DTO. If the conversion gives
                    // null, an empty-data toast is shown and the views keep their layout contents.
                    graduateReportRespDTO = result.toObject(GraduateReportRespDTO.class);
                    if (null != graduateReportRespDTO) {
                        initData(graduateReportRespDTO);
                    } else {
                        showToast("获取数据为空");
                    }

                } else {
                    // A response that arrives but is not marked successful shows the server's
                    // error message.
                    showToast(result.getErrMsg());
                }

            }
        });
    }

    private void initData(GraduateReportRespDTO graduateReportRespDTO) {
        // Called only with a non-null DTO. The department name comes from the bundle, not from the
        // response.
        tvDeptName.setText(departName);
        // The total score gets a label prefix and is shown as the getter returns it, without the
        // zero colouring used below.
        tvTotalPoints.setText("总成绩：" + graduateReportRespDTO.getTotalScore());
        // Every count follows one rule: zero shows "0次" in color_a5, and any other value shows the
        // number followed by 次 in color_3. For example, getLate() of 2 shows "2次" in color_3.
        if (graduateReportRespDTO.getAccidentAbsent() == 0) {
            tvCasualLeaveTimes.setText("0次");
            tvCasualLeaveTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvCasualLeaveTimes.setText(graduateReportRespDTO.getAccidentAbsent() + "次");
            tvCasualLeaveTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getLate() == 0) {
            tvLateTimes.setText("0次");
            tvLateTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLateTimes.setText(graduateReportRespDTO.getLate() + "次");
            tvLateTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getComplaint() == 0) {
            tvComplainTimes.setText("0次");
            tvComplainTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvComplainTimes.setText(graduateReportRespDTO.getComplaint() + "次");
            tvComplainTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getIllnessAbsent() == 0) {
            tvSickLeaveTimes.setText("0次");
            tvSickLeaveTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvSickLeaveTimes.setText(graduateReportRespDTO.getIllnessAbsent() + "次");
            tvSickLeaveTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getLeaveEarly() == 0) {
            tvLeaveEarlyTimes.setText("0次");
            tvLeaveEarlyTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeaveEarlyTimes.setText(graduateReportRespDTO.getLeaveEarly() + "次");
            tvLeaveEarlyTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getPraise() == 0) {
            tvPraiseTimes.setText("0次");
            tvPraiseTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvPraiseTimes.setText(graduateReportRespDTO.getPraise() + "次");
            tvPraiseTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getNurseAdverseEvent() == 0) {
            tvNurseEventTimes.setText("0次");
            tvNurseEventTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvNurseEventTimes.setText(graduateReportRespDTO.getNurseAdverseEvent() + "次");
            tvNurseEventTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        // Scores follow the same rule with the 分 suffix: zero shows "0分" in color_a5, and
        // otherwise the value plus 分 appears in color_3, so 85 shows "85分".
        if (graduateReportRespDTO.getTheoryKnowledgeMonthAverageScore() == 0) {
            tvTheoryPoints.setText("0分");
            tvTheoryPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvTheoryPoints.setText(graduateReportRespDTO.getTheoryKnowledgeMonthAverageScore() + "分");
            tvTheoryPoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getHandleMonthAverageScore() == 0) {
            tvOperatePoints.setText("0分");
            tvOperatePoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvOperatePoints.setText(graduateReportRespDTO.getHandleMonthAverageScore() + "分");
            tvOperatePoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getStationCompetenceScore() == 0) {
            tvJobPoints.setText("0分");
            tvJobPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvJobPoints.setText(graduateReportRespDTO.getStationCompetenceScore() + "分");
            tvJobPoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getGraduateTheoryScore() == 0) {
            tvLeveDepartTheoryPoints.setText("0分");
            tvLeveDepartTheoryPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeveDepartTheoryPoints.setText(graduateReportRespDTO.getGraduateTheoryScore() + "分");
            tvLeveDepartTheoryPoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getGraduateHandleScore() == 0) {
            tvLeveDepartOperatePoints.setText("0分");
            tvLeveDepartOperatePoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeveDepartOperatePoints.setText(graduateReportRespDTO.getGraduateHandleScore() + "分");
            tvLeveDepartOperatePoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (graduateReportRespDTO.getGraduateNurseReportScore() == 0) {
            tvLeveDepartReportPoints.setText("0分");
            tvLeveDepartReportPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeveDepartReportPoints.setText(graduateReportRespDTO.getGraduateNurseReportScore() + "分");
            tvLeveDepartReportPoints.setTextColor(getResources().getColor(R.color.color_3));
        }

        // An empty teacher comment is replaced by placeholder text, so the comment never shows
        // blank when it is visible.
        if (StringUtils.isEmpty(graduateReportRespDTO.getTeacherSummary())) {
            tvTeacherDepartSummary.setText("暂无点评");
        } else {
            tvTeacherDepartSummary.setText(graduateReportRespDTO.getTeacherSummary());
        }
        // Unlike the teacher comment, the self-summary row is hidden entirely when its text is
        // empty. Its text is set only when non-empty, so a hidden row keeps whatever text it had
        // before.
        if (BaseUtil.isEmpty(graduateReportRespDTO.getSelfSummary())) {
            rlLeveDepartSummary.setVisibility(View.GONE);
        } else {
            rlLeveDepartSummary.setVisibility(View.VISIBLE);
            tvLeveDepartSummary.setText(graduateReportRespDTO.getSelfSummary());
        }

    }
}
