/*
 * Loads one training release's details and per-trainee scores, shows them through an adapter, and
 * lets the user save scores as a draft or submit them for good. getAssessmentData fetches by
 * releaseId. setView fills the labels and rebuilds sumbitList with one post entry per result row,
 * then hands both lists and the score status to the adapter. saveGradeData and sumbitGradeData
 * share the same score normalization, post the list as JSON and reload on success; only submit
 * also sends the home reload broadcast. Whether the page is editable is decided by the response's
 * needScore, which replaces the bundle flag before setView runs.
 */
package com.evnotra.train.standard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.TrainPlanResultDetailPostDTO;
import com.evnotra.interact.vo.train.TrainPlanResultDetailRespDTO;
import com.evnotra.interact.vo.train.TrainPlanResultRespDTO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.standard.adapter.TrainGradeAssessmentAdapter;
import com.evnotra.train.utils.TrainApiUrls;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成绩评估
 */
public class TrainGradeAssessmentActivity extends BaseActivity implements View.OnClickListener {

    private View mRootView;
    private long id;

    private TextView tvDate, tvAddress, tvTeachers;
    private TextView tvSignUp, tvSignIn, tvSignOut;
    private TextView tvCredit, tvAssessmentTitle, tvAssessmentTime;
    private TextView tvAssessmentWarn, tvAssessmentStandard;
    private ListView lvAssessment;
    private Button btnSumbitGrade;

    /**
     * Holds the last successful response. It is null until the first load, and save and submit
     * read it as a fallback source of scores.
     */
    private TrainPlanResultRespDTO trainPlanResultRespDTO;
    private TrainGradeAssessmentAdapter adapter;

    /**
     * The submit confirmation dialog is kept in a field so its own button listeners can dismiss
     * it. It is rebuilt on every submit click.
     */
    private AlertDialog alertDialog;

    private String POST_TRAIN_GRADE_ASSESSMENT = (StaticHolder.getSupport().getNurseTrainRequestPrefix() +
            "/nursetrain/app/write/train/plan/trainPlanResultWrite/v2.7.3/trainPlan/submitScore");
    private String SAVE_TRAIN_GRADE_ASSESSMENT = (StaticHolder.getSupport().getNurseTrainRequestPrefix() +
            "/nursetrain/app/write/train/plan/trainPlanResultWrite/v2.7.3/trainPlan/saveScore");

    //提交的数据
    private List<TrainPlanResultDetailPostDTO> sumbitList = new ArrayList<>();

    //是否可录入成绩
    private boolean inputScoreFunc;
    private LocalBroadcastManager manager;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = getLayoutInflater().inflate(R.layout.train_activity_train_grade_assessment, null);
        }
        setContentView(mRootView);
        id = getBundle().getLong("id", 0);
        // This bundle value only picks the title. The title is not updated when the response later
        // overrides inputScoreFunc.
        inputScoreFunc = getBundle().getBoolean("inputScoreFunc", true);
        if (inputScoreFunc) {
            setTitle("培训成绩考核");
        } else {
            setTitle("培训详情");
        }
        initView();
        manager = LocalBroadcastManager.getInstance(this);
    }

    private void initView() {
        tvDate = findViewById(R.id.tv_date);
        tvAddress = findViewById(R.id.tv_address);
        tvTeachers = findViewById(R.id.tv_teachers);
        tvSignUp = findViewById(R.id.tv_sign_up);
        tvSignIn = findViewById(R.id.tv_sign_in);
        tvSignOut = findViewById(R.id.tv_sign_out);
        tvCredit = findViewById(R.id.tv_credit);
        tvAssessmentTitle = findViewById(R.id.tv_assessment_title);
        tvAssessmentTime = findViewById(R.id.tv_assessment_time);
        tvAssessmentWarn = findViewById(R.id.tv_assessment_warn);
        tvAssessmentStandard = findViewById(R.id.tv_assessment_standard);
        lvAssessment = findViewById(R.id.lv_assessment);
        btnSumbitGrade = findViewById(R.id.btn_sumbit_grade);
        btnSumbitGrade.setOnClickListener(this);
        // Loading starts only after every view is bound, because setView writes to all of them
        // from the callback.
        getAssessmentData();
    }

    /**
     * 获取培训成绩考核数据
     */
    private void getAssessmentData() {
        // The progress dialog is dismissed in both callbacks, so it never outlives a request.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("releaseId", String.valueOf(id));
        // The query type is fixed at "0" for every request made here.
        params.put("queryType", "0");
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_TRAIN_GRADE_ASSESSMENT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            trainPlanResultRespDTO = result.toObject(TrainPlanResultRespDTO.class);
                            // A needScore of 1 makes the page editable, and any other value makes
                            // it read-only.
                            inputScoreFunc = trainPlanResultRespDTO.getNeedScore() == 1;
                            setView(trainPlanResultRespDTO);
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * 设置view
     *
     * @param resultRespDTO
     */

    private void setView(TrainPlanResultRespDTO resultRespDTO) {
        //培训详细
        tvDate.setText(DateUtil.formatDate(DateUtil.TIMES_YMDHM, resultRespDTO.getStartTime()) +
                "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, resultRespDTO.getEndTime()));
        tvTeachers.setText(resultRespDTO.getTeachingName());
        tvAssessmentTitle.setText(resultRespDTO.getContent());
        // The list is cleared because setView runs again after each save or submit. Without this,
        // entries would be appended twice and would drift out of step with the response rows.
        sumbitList.clear();
        for (int i = 0; i < resultRespDTO.getTrainPlanResultDetailRespDTOList().size(); i++) {
            TrainPlanResultDetailPostDTO postDTO = new TrainPlanResultDetailPostDTO();
            postDTO.setId(resultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getId());
            if (!BaseUtil.isEmpty(resultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore())) {
                // Non-empty server scores are stored with the "分" suffix, so "85" becomes "85分".
                // Save and submit strip it again. Rows without a score get no score set here.
                postDTO.setScore(resultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore() + "分");
            }
            sumbitList.add(postDTO);
        }
        tvAssessmentTime.setText("培训时间：" + DateUtil.date2TimeStr(resultRespDTO.getStartTime()) +
                "-" + DateUtil.date2TimeStr(resultRespDTO.getEndTime()));

        // The adapter is created once and fed new lists on later loads. setAdapter is called again
        // each time.
        if (adapter == null) {
            adapter = new TrainGradeAssessmentAdapter(this, resultRespDTO.getTrainPlanResultDetailRespDTOList(),
                    sumbitList, resultRespDTO.getScoreStatus());
        } else {
            adapter.setData(resultRespDTO.getTrainPlanResultDetailRespDTOList(),
                    sumbitList, resultRespDTO.getScoreStatus());
        }
        lvAssessment.setAdapter(adapter);

        // scoreStatus 成绩状态(0：未提交，1：已提交)，已提交时不可再保存
        if (resultRespDTO.getScoreStatus() == 1) {
            setRightText("");
            btnSumbitGrade.setVisibility(View.GONE);
        } else {
            setRightText("保存");
            btnSumbitGrade.setVisibility(View.VISIBLE);
            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveGradeData();
                }
            });
        }
        //inputScoreFunc为false时只读
        if (!this.inputScoreFunc) {
            setRightText("");
            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tvAssessmentWarn.setVisibility(View.GONE);
            btnSumbitGrade.setVisibility(View.GONE);
        }
    }

    /**
     * 手动提交成绩
     */
    public void sumbitGradeData() {
        // Each non-empty score loses every "分", so "85分" is posted as "85". An empty entry takes
        // the response score at the same index, but only when the response list reaches that index
        // and holds a non-empty score there. The stripped values stay in sumbitList until a
        // successful reload rebuilds it.
        for (int i = 0; i < sumbitList.size(); i++) {
            //判断输入框成绩是否为空
            if (!BaseUtil.isEmpty(sumbitList.get(i).getScore())) {
                sumbitList.get(i).setScore(sumbitList.get(i).getScore().replace("分", ""));
            } else if (trainPlanResultRespDTO != null && trainPlanResultRespDTO.
                    getTrainPlanResultDetailRespDTOList().size() >= i + 1
                    && !BaseUtil.isEmpty(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore())) {
                sumbitList.get(i).setScore(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore());
            }
        }
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        // The whole list is serialized with fastjson into one "data" form field.
        params.put("data", JSON.toJSONString(sumbitList));

        HttpUtil.sendPostRequest(this, POST_TRAIN_GRADE_ASSESSMENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // After a successful submit, the home reload broadcast is sent and the page
                    // reloads. The reload shows the new score status and hides the editing
                    // controls.
                    sendReloadHomeTrain();
                    showToast("录入成功！");
                    //刷新界面
                    getAssessmentData();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 保存成绩
     */
    public void saveGradeData() {
        // Normalization here is the same as in sumbitGradeData. Only the endpoint differs, and a
        // successful save sends no broadcast.
        for (int i = 0; i < sumbitList.size(); i++) {
            //判断输入框成绩是否为空
            if (!BaseUtil.isEmpty(sumbitList.get(i).getScore())) {
                sumbitList.get(i).setScore(sumbitList.get(i).getScore().replace("分", ""));
            } else if (trainPlanResultRespDTO != null && trainPlanResultRespDTO.
                    getTrainPlanResultDetailRespDTOList().size() >= i + 1
                    && !BaseUtil.isEmpty(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore())) {
                sumbitList.get(i).setScore(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore());
            }
        }
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("data", JSON.toJSONString(sumbitList));

        HttpUtil.sendPostRequest(this, SAVE_TRAIN_GRADE_ASSESSMENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    showToast("保存成功！");
                    //刷新界面
                    getAssessmentData();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 刷新首页数据
     */
    private void sendReloadHomeTrain() {
        Intent intent = new Intent();
        intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
        manager.sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sumbit_grade) {
            // With no entries at all, nothing is posted and only a toast is shown.
            if (!BaseUtil.isEmpty(sumbitList)) {

                // Counts entries still without a score, before any fallback from the response. For
                // example, with 5 entries where 2 are empty, sumNumber is 2, and the dialog warns
                // that 2 trainees will be treated as absent.
                int sumNumber = 0;
                for (int i = 0; i < sumbitList.size(); i++) {
                    if (BaseUtil.isEmpty(sumbitList.get(i).getScore())) {
                        sumNumber += 1;
                    }
                }
                //是否还有人成绩未录入
                if (sumNumber == 0) {
                    alertDialog = new AlertDialog(this)
                            .setDisplayMsg("确认提交成绩？提交之后不得再修改成绩！", " ", false);
                } else {
                    alertDialog = new AlertDialog(this)
                            .setDisplayMsg("确认提交成绩？提交之后不得再修改成绩，" +
                                    "还有" + sumNumber + "位学员成绩未录入，将视为缺考。", " ", false);
                }

                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Scores are posted only after this confirmation, and the dialog is closed
                        // first.
                        sumbitGradeData();
                    }
                });
                alertDialog.show();

            } else {
                showToast("暂无可提交的成绩");
            }
        }
    }

}
