/*
 * Shows the detail screen for one discharged patient, letting the nurse view pushed items, follow
 * or unfollow the patient, start a follow-up survey and revoke the discharge. setUpUI reads the
 * header fields from the launch intent, registers two local broadcast receivers and calls
 * initView, which binds the views and fires the detail and follow-status requests. onClick routes
 * each tap to a dialog, an HTTP request or another screen. The text of the follow label is the
 * only follow state kept, and both onClick and hasFollowedPatient read it. The receivers either
 * refetch the detail list or update one record's push status in the adapter, and onDestroy
 * unregisters them.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientDetialInfoVO;
import com.evnotra.nurse.ui.standard.UIWireFrameBtn;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.PatientDetailAdapter;
import com.evnotra.xiachengwj.personal_center.activity.PatientMyAttentionActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 该界面为出院病人相关的
 *
 */
@ActionLog(currentId = "1040401")
public class DischargedPatientDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBackArrow;//返回按钮
    @ActionLog(currentId = "104040101")
    private ImageView ivPatientRein;//撤销按钮
    @ActionLog(currentId = "104040104")
    private ImageView ivPatientMain;//病人主页按钮
    private TextView tvFollowPatient;//关注按钮的显示
    @ActionLog(currentId = "104040102")
    private TextView tvFollowSurvey;//跟踪调查按钮
    @ActionLog(currentId = "104040103")
    private TextView tvSendIm;//发送消息按钮
    private TextView tvPatientBedNumber;//床位号
    private TextView tvPatientName;//病人名字
    private TextView tvMedicalNo;
    private TextView tvMedicalNumber;
    private TextView tvInTime;
    private TextView tvDiagnosis;
    /**
     * The follow label's text is compared with this constant to decide whether the patient is
     * followed, so changing it changes both hasFollowedPatient and which dialog the follow tap
     * opens.
     */
    private static final String ALREADY_FOLLOW_STR = "已关注";
    private static final String NOT_FOLLOW_STR = "+关注";
    /**
     * Taken from the "patientInhospitalId" extra, which defaults to 0 when absent, and sent as a
     * decimal string in every request this screen makes.
     */
    private long patientInhospitalId;//病人id；
    /**
     * The detail, revoke, survey and account endpoints use HTTP_REQUEST_PREFIX, while the two
     * follow endpoints use NURSE_PROJECT_HTTP_REQUEST_PREFIX.
     */
    private String GET_PATIENT_DATE_DETAIL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/detail";
    private String REIN_PATIENT_HOSPITAL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/reInhospital";
    private String GET_FOLLOWUP_RULE_RECORDS_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/followup/getRulerRecords";//跟踪调查
    private String GET_FOLLOW_STATUS = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/attention/attentionStatus";//获得关注状态(关注或取消关注)
    private String FOLLOW_PATIENT_OR_NOT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/attention/attentionPatient";//关注或取消关注病人
    private String GET_IM_ACCOUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/account/getAttributes";//获得病人账号属性
    private String patientName;//病人名字
    private AlertDialog cancelConfirmDialog ;
    private String medicalNumber;//住院编号
    private String inhospitalDate;//病人住院日期
    private String bedNumber;//床位号
    /**
     * 0 hides the revoke icon in initView, and any other value shows it.
     */
    private int reinHospitalStatus;//能否撤销出院
    private ListView lvPatientDateDetail;
    private PatientDetailAdapter adapter;
    private ArrayList<PatientDetialInfoVO> results;//数据
    private ImageView ivDiagnosisOpen;
    private String diagnosis;
    private UIWireFrameBtn btnReinHspt;
    private String yxAccountId;//云信账号id；
    private View rootView;
    private LocalBroadcastManager manager;
    /**
     * The receivers are created with the activity, so the same instances are registered in setUpUI
     * and unregistered in onDestroy.
     */
    private ReloadOutPatientClasses reloadOutPatientClasses = new ReloadOutPatientClasses();
    private PushClassStatusReceiver pushClassStatusReceiver = new PushClassStatusReceiver();

    @Override
    public void setUpUI(Bundle arg0) {
        // The layout is inflated only once, and any later call reuses the same view tree.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_discharge_patient_detail, null);
        }
        setContentView(rootView);
        manager = LocalBroadcastManager.getInstance(this);
        // These action strings must match exactly what the senders broadcast, or the receivers
        // never fire.
        manager.registerReceiver(reloadOutPatientClasses, new IntentFilter("RELOAD_OUT_PATIENT_CLASSES"));
        manager.registerReceiver(pushClassStatusReceiver,new IntentFilter("IN_PATIENT_PUSH_CLASS_STATUS_CHANGED"));
        patientInhospitalId = getIntent().getLongExtra("patientInhospitalId", 0L);
        patientName = getIntent().getStringExtra("patientName");
        medicalNumber = getIntent().getStringExtra("medicalNumber");
        inhospitalDate = getIntent().getStringExtra("inhospitalDate");
        // bedNumber and diagnosis default to an empty string when the key is missing, so the
        // contains check below gets a non-null string.
        bedNumber = getIntent().getExtras().getString("bedNumber", "");
        reinHospitalStatus = getIntent().getIntExtra("reinHospitalStatus", 0);
        diagnosis = getIntent().getExtras().getString("diagnosis", "");
        // For example, bed "12" gives the title "12床 name", while "12床" is used as is and does not
        // become "12床床 name".
        if (bedNumber.contains("床")) {
            setTitle(bedNumber + " " + patientName);
        } else {
            setTitle(bedNumber + "床 " + patientName);
        }
        initView();
        initReHospital();
        AnnotationScanner.inject(this);
    }


    private void initView() {
        ivBackArrow = (ImageView) findViewById(R.id.iv_back_arrow);
        tvPatientBedNumber = (TextView) findViewById(R.id.tv_patient_bed_number);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvFollowPatient = (TextView) findViewById(R.id.tv_follow_patient);
        ivPatientRein = (ImageView) findViewById(R.id.iv_patient_rein);
        ivPatientMain = (ImageView) findViewById(R.id.iv_patient_main);
        tvMedicalNo = (TextView) findViewById(R.id.tv_medical_no);
        tvMedicalNumber = (TextView) findViewById(R.id.tv_medical_number);
        tvInTime = (TextView) findViewById(R.id.tv_in_time);
        btnReinHspt = (UIWireFrameBtn) findViewById(R.id.btn_rein_hspt);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        ivDiagnosisOpen = (ImageView) findViewById(R.id.iv_open);

        ivBackArrow.setOnClickListener(this);
        tvFollowPatient.setOnClickListener(this);
        ivPatientRein.setOnClickListener(this);
        ivPatientMain.setOnClickListener(this);
        btnReinHspt.setOnClickListener(this);
        ivDiagnosisOpen.setOnClickListener(this);
        // A status of 0 means revoking is not offered, so the icon is removed from the layout
        // rather than just hidden.
        if (reinHospitalStatus == 0) {
            ivPatientRein.setVisibility(View.GONE);
        } else {
        	ivPatientRein.setVisibility(View.VISIBLE);
        }
        tvFollowSurvey = (TextView) findViewById(R.id.tv_follow_survey);
        tvFollowSurvey.setOnClickListener(this);

        tvSendIm = (TextView) findViewById(R.id.tv_send_im);
        tvSendIm.setOnClickListener(this);

        lvPatientDateDetail = (ListView) findViewById(R.id.lv_patientDateDetail);
        tvMedicalNo.setText(medicalNumber);
        tvMedicalNumber.setText((medicalNumber));
        tvInTime.setText(inhospitalDate);
        tvPatientBedNumber.setText(bedNumber);
        tvPatientName.setText(patientName);
        // With no diagnosis the expand icon is removed and the diagnosis text is left as laid out.
        if(BaseUtil.isEmpty(diagnosis)){
            ivDiagnosisOpen.setVisibility(View.GONE);
        }else{
            ivDiagnosisOpen.setVisibility(View.VISIBLE);
            tvDiagnosis.setText(diagnosis);
        }

        // These requests run in parallel, and each callback dismisses the progress dialog
        // independently.
        getData();
        getFollowStatus();
        initReHospital();

    }

    /*
     * 获得病人详情
     */
    private void getData() {
        // inOrOut is always sent as "0" from this screen.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        params.put("inOrOut", "0");
        HttpUtil.sendGetRequest(this, GET_PATIENT_DATE_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String content) {
                dismissProgressDialog();
                showToast(content);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The list is replaced on every load, including reloads triggered by
                    // ReloadOutPatientClasses.
                    results = result.toArray(PatientDetialInfoVO.class);
                    // This runs before the empty check, but it returns at once for an empty list.
                    whetherHasClassPushed(results);
                    if (BaseUtil.isEmpty(results)) {
                        showToast("该出院患者暂无详情!");
                    } else {
                        // A new adapter is built on each load, so a reload discards any push
                        // status the receiver set on the old one; the last argument names this
                        // screen to the adapter.
                        adapter = new PatientDetailAdapter(DischargedPatientDetailActivity.this, results, patientInhospitalId, patientName, "DischargedPatientDetailActivity");
                        lvPatientDateDetail.setAdapter(adapter);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });

    }
    /*
     * 获得关注状态
     */
    private void getFollowStatus() {
        showLoading2("");
        // Guava's ImmutableMap.of throws NullPointerException for a null value, so a null user id
        // fails here before any request is sent.
        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "patientinhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(this, GET_FOLLOW_STATUS, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String content) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // Status 0 shows the follow label and 1 shows the followed label; any other
                    // value leaves the current text unchanged.
                    int status = result.getAsJsonObject().getIntValue("status");
                    if (status == 0) {
                        tvFollowPatient.setText(NOT_FOLLOW_STR);
                    } else if (status == 1) {
                        tvFollowPatient.setText(ALREADY_FOLLOW_STR);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });

    }

    /**
     * 关注病人
     */
    private void followUpPatient() {
        showLoading2("");
        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "patientinhospitalId", String.valueOf(patientInhospitalId));
        // The same endpoint both follows and unfollows, and the server replies with the new
        // status, so the label and toast follow the returned status, not the action the nurse
        // chose.
        HttpUtil.sendPostRequest(this, FOLLOW_PATIENT_OR_NOT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String content) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    int status = result.getAsJsonObject().getIntValue("status");
                    if (status == 0) {
                        tvFollowPatient.setText(NOT_FOLLOW_STR);
                        showToast("取消关注成功");
                    } else if (status == 1) {
                        tvFollowPatient.setText(ALREADY_FOLLOW_STR);
                        showToast("关注成功");
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                onBackPressed();
                break;
            case R.id.tv_follow_patient:
                // Both branches only differ in the prompt; confirming either one calls the same
                // toggle request.
                if (ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText())) {
                    final AlertDialog alertDialog = new AlertDialog(this);
                    alertDialog.setDisplayMsg("是否取消关注？", "", false);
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
                            followUpPatient();
                        }
                    });
                    alertDialog.show();
                } else {
                    final AlertDialog alertDialog = new AlertDialog(this);
                    alertDialog.setDisplayMsg("温馨提示", "关注患者后，您与该患者可以相互发送通讯消息哦！", false);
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
                            followUpPatient();
                        }
                    });
                    alertDialog.show();
                }
                break;
            case R.id.iv_patient_rein:
                // The dialog is built in initReHospital, so it exists once initView has run; the
                // null check only guards taps before that.
                if(null != cancelConfirmDialog){
                    cancelConfirmDialog.show();
                }
                break;
            case R.id.iv_patient_main:
                Bundle bundle = new Bundle();
                // The key here is spelled with a lowercase "i" and must match what
                // PatientMyAttentionActivity reads; source 2 is passed alongside it.
                bundle.putLong("patientinhospitalId", patientInhospitalId);
                bundle.putInt("source", 2);
                TransitionUtil.startActivity(DischargedPatientDetailActivity.this, PatientMyAttentionActivity.class, bundle);
                break;
            case R.id.btn_rein_hspt:
                if(null != cancelConfirmDialog){
                    cancelConfirmDialog.show();
                }
                break;
            case R.id.iv_open:
                // The tag stores the expanded state as a string, and Boolean.valueOf(null) is
                // false, so an untagged icon counts as collapsed and the first tap expands the
                // text.
                boolean isOpen = Boolean.valueOf((String) ivDiagnosisOpen.getTag());
                if (isOpen) {
                    tvDiagnosis.setEllipsize(TextUtils.TruncateAt.END);
                    tvDiagnosis.setMaxLines(1);
                    ivDiagnosisOpen.setTag("false");
                    ivDiagnosisOpen.setImageResource(R.drawable.black_down);
                } else {
                    tvDiagnosis.setEllipsize(null);
                    // When expanded, the diagnosis shows up to 10 lines without an ellipsis;
                    // collapsing brings it back to one ellipsized line.
                    tvDiagnosis.setMaxLines(10);
                    ivDiagnosisOpen.setTag("true");
                    ivDiagnosisOpen.setImageResource(R.drawable.black_up);
                }
                break;
            case R.id.tv_send_im:
                //需要先关注病人才能发送消息
                if (hasFollowedPatient()){
                    if (BaseUtil.isEmpty(yxAccountId)) {
                        showToast("抱歉！连接错误，请稍后再试");
                    }
                }else {
                    showToast("请先关注患者，打开消息通讯");
                }
                break;
            case R.id.tv_follow_survey://点击跟踪调查按钮，进行跟踪调查规则的获取
                // The rule records are requested first, but only the success flag is used, and on
                // success the survey chooser opens with pushType "2".
                Map<String, String> params = new HashMap<>();
                params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
                HttpUtil.sendGetRequest(this, GET_FOLLOWUP_RULE_RECORDS_URL, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String content) {
                        showToast(content);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("patientInhospitalId", patientInhospitalId);
                            bundle.putString("name", patientName);
                            bundle.putString("pushType", "2");
                            TransitionUtil.startActivity(DischargedPatientDetailActivity.this,FollowSurveyChooseActivity.class, bundle);
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否已经关注了该病人
     */
    public boolean hasFollowedPatient() {
        boolean flag = false;
        // The label is the only record of the follow state, so this returns false until a
        // follow-status response sets the followed text.
        if (ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText().toString())) {
            flag = true;
        }
        return flag;
    }

    /**
     * 撤销出院
     */
    private void initReHospital() {
        // The dialog is created once, and the patient name in its message is fixed from the value
        // it had when the dialog was built.
        cancelConfirmDialog = new AlertDialog(DischargedPatientDetailActivity.this).setDisplayMsg("请确认", "确认要对 " + patientName + " 撤销出院吗？", false);
        cancelConfirmDialog.setNegative("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelConfirmDialog.dismiss();
            }
        });
        cancelConfirmDialog.setPositive("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelConfirmDialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
                HttpUtil.sendPostRequest(DischargedPatientDetailActivity.this, REIN_PATIENT_HOSPITAL, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String content) {
                        showToast(content);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // The reload broadcast goes out before finish so that listening screens
                        // refresh, and setResult comes before finish so the caller receives
                        // RESULT_OK.
                        if (result.isSuccess()) {
                            Intent intent = new Intent();
                            intent.setAction("IN_PATIENT_RELOAD_MINE");
                            manager.sendBroadcast(intent);
                            setResult(RESULT_OK);
                            finish();
                            showToast("撤销出院成功");
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These must match the two registerReceiver calls in setUpUI.
        manager.unregisterReceiver(reloadOutPatientClasses);
        manager.unregisterReceiver(pushClassStatusReceiver);
    }

    private class ReloadOutPatientClasses extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refetches the detail list, which rebuilds the adapter.
            getData();
        }
    }

    /**
     * Sets the application-wide flag once any entry has type 1, and nothing here clears it, so it
     * stays true for the rest of the process. For example, types [2, 1, 3] set it at the second
     * entry and stop the loop.
     */
    private void whetherHasClassPushed(List<PatientDetialInfoVO> patientDetails) {
        if (BaseUtil.isEmpty(patientDetails)) return;
        // Once the flag is true, later lists are not scanned.
        if(NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED){//如果已经有了内容，则不用判断了
            return;
        }
        //如果当前不存在推送标志，再做判断
        for (PatientDetialInfoVO infoVO : patientDetails) {
            if (infoVO.getType() == 1) {//微课推送
                NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED = true;
                break;
            }
        }
    }

    private class PushClassStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The payload comes as a JSON string in the "json" extra; if it is missing, "{}"
            // parses to an empty object whose type is null, so nothing happens.
            String json = intent.getExtras().getString("json","{}");
            JSONObject jobj = JSON.parseObject(json);
            // Only messages of type PUSH_CLASS are handled, and others are ignored.
            if(!BaseUtil.isEmpty(jobj.getString("type")) && "PUSH_CLASS".equals(jobj.getString("type"))){
                final JSONObject classData = jobj.getJSONObject("data");
                if(null != classData){
                    // fastjson's getLongValue returns 0 when recordId is missing, and that 0 is
                    // passed on to the adapter.
                    long recordId = classData.getLongValue("recordId");
                    // A result of "success" sets status 0 and "fail" sets status 2; any other
                    // result is ignored, and so are messages that arrive before the first load has
                    // created the adapter.
                    if("success".equals(classData.getString("result"))){
                        if(null != adapter){
                            adapter.updatePushStatus(recordId,0);
                        }
                    }else if("fail".equals(classData.getString("result"))){
                        if(null != adapter){
                            adapter.updatePushStatus(recordId,2);
                        }
                    }
                }

            }
        }
    }
}
