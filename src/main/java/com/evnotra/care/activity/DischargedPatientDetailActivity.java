/*
 * Shows one discharged patient's record and lets a nurse act on it: identity fields come from the
 * launching intent, and a timeline list and the follow state come from the server. setUpUI reads
 * the extras, sets the title and calls initView, which binds the views, fills in the static text,
 * starts the timeline and follow-status requests, and builds the undo-discharge dialog. The follow
 * state is kept only as the text of tvFollowPatient, which the click handler and
 * hasFollowedPatient compare with ALREADY_FOLLOW_STR. Two local broadcast receivers are registered
 * in setUpUI and unregistered in onDestroy. One reloads the timeline; the other updates a push
 * item's status in the current adapter.
 */
package com.evnotra.care.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.care.R;
import com.evnotra.care.adapter.PatientDetailAdapter;
import com.evnotra.care.utils.CareConstants;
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
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class id here has seven digits, and each annotated view field below extends it with two
 * more; AnnotationScanner.inject is called only after initView has assigned those fields.
 */
@ActionLog(currentId = "1040401")//出院患者详情页
public class DischargedPatientDetailActivity extends BaseActivity implements OnClickListener {

    private ImageView ivBackArrow; //返回icon
    private TextView tvPatientBedNumber; // 床号
    private TextView tvPatientName; // 病人名称
    @ActionLog(currentId = "104040101")
    private ImageView ivPatientRein; //患者rein icon
    @ActionLog(currentId = "104040104")
    private ImageView ivPatientMain; //跳转 PatientMyAttentionActivity
    private TextView tvMedicalNo; //病案号
    private TextView tvMedicalNumber; // 患者详情中的病案号
    private TextView tvInTime; //入院时间
    private UIWireFrameBtn btnReinHspt; //重新入院按钮
    private TextView tvDiagnosis; //患者诊断

    private ListView lvPatientDateDetail; //患者详情时间轴列表

    private PatientDetailAdapter adapter; //时间轴列表的adapter
    /**
     * Null until the first successful timeline response; each later success replaces it with a
     * newly parsed list.
     */
    private ArrayList<PatientDetialInfoVO> results; //患者列表

    /**
     * Defaults to 0 when the extra is absent, and is sent as a decimal string in every request
     * this screen makes.
     */
    private long patientInhospitalId; //住院患者id
    private String bedNumber; //床位号
    private String patientName; //患者姓名
    private String medicalNumber; //病案号
    private String inhospitalDate; //入院时间
    private String diagnosis; //患者诊断

    /**
     * These URLs are instance fields, so the request prefix is read once, when the activity object
     * is constructed and before setUpUI runs.
     */
    private String GET_PATIENT_DATE_DETAIL = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/care-nurse/nurse/push/detail"; //获取患者时间轴详情接口
    private String REIN_PATIENT_HOSPITAL = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/care-nurse/patient/inhospital/reInhospital"; //患者rein接口

    private String GET_FOLLOWUP_RULE_RECORDS_URL = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/care-nurse/followup/getRulerRecords"; //根据住院患者查询随访记录
    private String GET_FOLLOW_STATUS = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/nurse/attention/attentionStatus";//关注状态 get
    private String FOLLOW_PATIENT_OR_NOT = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/nurse/attention/attentionPatient";//关注/取消关注 post

    private String GET_IM_ACCOUNT = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/care-nurse/patient/account/getAttributes";//获取患者的云信账号信息 get

    /**
     * Besides being shown, these labels act as the follow state: the click handler and
     * hasFollowedPatient compare the label text with ALREADY_FOLLOW_STR, so the label must only be
     * set from these constants.
     */
    private static final String ALREADY_FOLLOW_STR = "已关注";
    private static final String NOT_FOLLOW_STR = "+关注";

    /**
     * Built by initReHospital; both the rein icon and the rein button show it, and only when it is
     * non-null.
     */
    private AlertDialog cancelConfirmDialog; //撤销出院确认弹出框

    private View rootView; //activity根布局
    private LocalBroadcastManager manager; //本地广播实例
    /**
     * Created together with the activity so that the same receiver instances registered in setUpUI
     * are the ones unregistered in onDestroy.
     */
    private ReloadOutPatientClasses reloadOutPatientClasses = new ReloadOutPatientClasses();
    private PushClassStatusReceiver pushClassStatusReceiver = new PushClassStatusReceiver();

    private TextView tvFollowPatient; //关注/取消关注患者
    /**
     * Read from the intent with a default of 0; any non-zero value makes the rein icon visible in
     * initView.
     */
    private int reinHospitalStatus; // 该状态值不为0时显示 rein 的小图标

    @ActionLog(currentId = "104040102")
    private TextView tvFollowSurvey; // 随访
    @ActionLog(currentId = "104040103")
    private TextView tvSendIm; // IM
    private String yxAccountId; // 获取查询的云信id
    /**
     * Its view tag holds "true" or "false" as a String; Boolean.valueOf turns null or any other
     * text into false, so an untagged icon expands on its first tap.
     */
    private ImageView ivDiagnosisOpen;//患者诊断展开/收起

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated only once per instance, so a repeated setUpUI call reuses the same root view
        // instead of inflating a new one.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_discharge_patient_detail, null);
        }
        setContentView(rootView);

        //初始化本地广播实例
        manager = LocalBroadcastManager.getInstance(this);
        //注册广播 重新获取数据
        manager.registerReceiver(reloadOutPatientClasses, new IntentFilter("RELOAD_OUT_PATIENT_CLASSES"));
        //注册广播 当班级推送状态改变时
        manager.registerReceiver(pushClassStatusReceiver, new IntentFilter("IN_PATIENT_PUSH_CLASS_STATUS_CHANGED"));

        patientInhospitalId = getIntent().getLongExtra("patientInhospitalId", 0); //住院患者id
        patientName = getIntent().getStringExtra("patientName"); //患者姓名
        medicalNumber = getIntent().getStringExtra("medicalNumber"); //病案号
        inhospitalDate = getIntent().getStringExtra("inhospitalDate"); //入院时间
        // bedNumber and diagnosis use the Bundle default and so are never null, but getExtras() is
        // dereferenced directly, so the launching intent must carry extras.
        bedNumber = getIntent().getExtras().getString("bedNumber", ""); //床位号
        reinHospitalStatus = getIntent().getIntExtra("reinHospitalStatus", 0); //rein 状态
        diagnosis = getIntent().getExtras().getString("diagnosis", ""); //患者诊断
        //title
        if (bedNumber.contains("床")) {
            setTitle(bedNumber + " " + patientName);
        } else {
            setTitle(bedNumber + "床 " + patientName);
        }
        //初始化view
        initView();
        //初始化重新入院
        initReHospital();

        //埋点注解扫描
        AnnotationScanner.inject(this);
    }

    /**
     * 初始化view
     */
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

        // Only the exact value 0 hides the icon; for example, 1 or -1 both show it.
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

        // Both medical-number views show the same extra; neither is updated later by any request.
        tvMedicalNo.setText(medicalNumber);
        tvMedicalNumber.setText(medicalNumber);
        tvInTime.setText(inhospitalDate);
        tvPatientBedNumber.setText(bedNumber);
        tvPatientName.setText(patientName);
        //显示诊断
        if (BaseUtil.isEmpty(diagnosis)) {
            ivDiagnosisOpen.setVisibility(View.GONE);
        } else {
            ivDiagnosisOpen.setVisibility(View.VISIBLE);
            tvDiagnosis.setText(diagnosis);
        }
        //获取患者列表详情数据
        getData();
        //获取关注患者状态
        getFollowStatus();
        //初始化患者重新入院
        initReHospital();
    }

    /**
     * 获取患者列表详情数据
     */
    private void getData() {
        // Requests the discharged timeline ("inOrOut" 0). On success it parses the array, updates
        // the shared class-push flag, and then either shows a toast for an empty list or binds a
        // new adapter. Each call creates a new adapter, so after a reload the push-status receiver
        // updates the new one.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        params.put("inOrOut", "0"); //0 表示出院患者详情
        HttpUtil.sendGetRequest(this, GET_PATIENT_DATE_DETAIL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String message) {
                dismissProgressDialog();
                showToast(message);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    results = result.toArray(PatientDetialInfoVO.class);
                    // Called before the empty check because it handles an empty or null list
                    // itself.
                    whetherHasClassPushed(results);
                    if (BaseUtil.isEmpty(results)) { //该出院患者没有详情
                        showToast("该出院患者暂无详情!");
                    } else {
                        // The adapter receives the screen name as a plain string, together with
                        // the id and name it needs to act on items.
                        adapter = new PatientDetailAdapter(DischargedPatientDetailActivity.this, results, patientInhospitalId, patientName, "DischargedPatientDetailActivity");
                        lvPatientDateDetail.setAdapter(adapter);
                    }

                } else { //结果未成功
                    // A non-success response keeps the previous list and adapter, if any.
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 获取关注患者状态
     */
    private void getFollowStatus() {
        showLoading2("");
        // ImmutableMap.of throws on a null value, so CommonCacheUtil.getUserId() must return
        // non-null here.
        ImmutableMap<String, String> paramsGetFollowStatus = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "patientinhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(this, GET_FOLLOW_STATUS, paramsGetFollowStatus, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String message) {
                // A failed status request is silent apart from closing the loading dialog, and the
                // label keeps its current text.
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // Only 0 and 1 change the label; any other status leaves it as it was.
                    int status = result.getAsJsonObject().getIntValue("status"); //0 未关注 1已关注
                    if (status == 0) { //未关注
                        tvFollowPatient.setText(NOT_FOLLOW_STR);
                    } else if (status == 1) { //已关注
                        tvFollowPatient.setText(ALREADY_FOLLOW_STR);
                    }
                } else { //结果未成功
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 关注或者取消关注该患者
     */
    private void followUpPatient() {
        showLoading2("");
        ImmutableMap<String, String> paramsFollowPatient = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "patientinhospitalId", String.valueOf(patientInhospitalId));
        // The request carries no desired state, so the label is set from the status in the
        // response rather than by flipping the current text locally.
        HttpUtil.sendPostRequest(this, FOLLOW_PATIENT_OR_NOT, paramsFollowPatient, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String message) {
                // On failure only the loading dialog closes, and the label is left unchanged.
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    int status = result.getAsJsonObject().getIntValue("status"); //0 取消关注 1关注
                    if (status == 0) { //取消关注
                        tvFollowPatient.setText(NOT_FOLLOW_STR);
                        showToast("取消关注成功");
                    } else if (status == 1) { //关注成功
                        tvFollowPatient.setText(ALREADY_FOLLOW_STR);
                        showToast("关注成功");
                    }
                } else { //结果未成功
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; views not matched by any branch are ignored.
        int id = v.getId();
        if (id == R.id.iv_back_arrow) { //返回icon
            onBackPressed();

        } else if (id == R.id.iv_patient_rein) { //重新入院icon
            if (cancelConfirmDialog != null) {
                cancelConfirmDialog.show();
            }

        } else if (id == R.id.iv_patient_main) { //跳转 PatientMyAttentionActivity
            // The source value 2 is passed along with the inpatient id to the attention screen.
            Bundle bundle3 = new Bundle();
            bundle3.putLong("patientinhospitalId", patientInhospitalId);
            bundle3.putInt("source", 2);
            TransitionUtil.startActivity(this, PatientMyAttentionActivity.class, bundle3);

        } else if (id == R.id.tv_follow_patient) { //关注患者
            // The current label decides which confirmation is shown: unfollow when it reads as
            // followed, otherwise a follow prompt. Both confirm buttons call followUpPatient.
            if (ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText())) {

                final AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.setDisplayMsg("是否取消关注？", "", false);
                alertDialog.setNegative("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new OnClickListener() {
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
                alertDialog.setNegative("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        //关注患者
                        followUpPatient();
                    }
                });
                alertDialog.show();
            }

        } else if (id == R.id.tv_follow_survey) { //随访
            // Queries the follow-up rule records first and opens FollowSurveyChooseActivity only
            // when that query succeeds; the response body is not read beyond isSuccess.
            Map<String, String> params0 = new HashMap<>();
            params0.put("patientInhospitalId", String.valueOf(patientInhospitalId));
            HttpUtil.sendGetRequest(this, GET_FOLLOWUP_RULE_RECORDS_URL, params0, false, new HttpStringCallback<String>() {

                @Override
                public void onSucceed(BaseResult result) {
                    if (result.isSuccess()) {

                        Bundle bundle = new Bundle();
                        bundle.putLong("patientInhospitalId", patientInhospitalId);
                        bundle.putString("name", patientName);
                        // pushType "2" is passed to the survey chooser together with the inpatient
                        // id and name.
                        bundle.putString("pushType", "2");
                        TransitionUtil.startActivity(DischargedPatientDetailActivity.this, FollowSurveyChooseActivity.class, bundle);

                    } else {
                        showToast(result.getErrMsg());
                    }
                }

                @Override
                public void onFailed(HttpException error, String message) {
                    showToast(message);
                }
            });
        } else if (id == R.id.tv_send_im) { //IM 发信息
            // Messaging requires the followed state, read from the label text; an empty
            // yxAccountId gives a connection-error toast.
            if (hasFollowedPatient()) {
                if (BaseUtil.isEmpty(yxAccountId)) {
                    showToast("抱歉！连接错误，请稍后再试");
                }
            } else {
                showToast("请先关注患者，打开消息通讯");
            }
        } else if (id == R.id.btn_rein_hspt) { //重新入院
            // Shows the same confirmation dialog as the rein icon branch.
            if (cancelConfirmDialog != null) {
                cancelConfirmDialog.show();
            }
        } else if (id == R.id.iv_open) {
            // Toggles between a collapsed view, one line ending in an ellipsis, and an expanded
            // view of up to ten lines. The tag and arrow image are updated to match the new state.
            boolean isOpen = Boolean.valueOf((String) ivDiagnosisOpen.getTag());
            if (isOpen) {
                tvDiagnosis.setEllipsize(TextUtils.TruncateAt.END);
                tvDiagnosis.setMaxLines(1);
                ivDiagnosisOpen.setTag("false");
                ivDiagnosisOpen.setImageResource(R.drawable.black_down);
            } else {
                tvDiagnosis.setEllipsize(null);
                tvDiagnosis.setMaxLines(10);
                ivDiagnosisOpen.setTag("true");
                ivDiagnosisOpen.setImageResource(R.drawable.black_up);
            }
        }
    }

    /**
     * @return 患者是否关注
     */
    public boolean hasFollowedPatient() {
        // Returns true only when the label text is exactly ALREADY_FOLLOW_STR. Before the status
        // request has set the label, the result depends on the text from the layout.
        boolean patientIsFollowed = false;

        if (ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText().toString())) {
            patientIsFollowed = true;
        }

        return patientIsFollowed;
    }

    /**
     * 重新入院
     */
    private void initReHospital() {
        // Each call builds a new dialog and replaces the field. The patient name in the message is
        // fixed at the moment of the call.
        cancelConfirmDialog = new AlertDialog(DischargedPatientDetailActivity.this)
                .setDisplayMsg("请确认", "确认要对 " + patientName + " 撤销出院吗？", false);
        cancelConfirmDialog.setNegative("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelConfirmDialog.dismiss();
            }
        });
        cancelConfirmDialog.setPositive("确认", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent, so a failure is reported
                // only by toast, and the user must reopen the dialog to retry.
                cancelConfirmDialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
                HttpUtil.sendPostRequest(DischargedPatientDetailActivity.this, REIN_PATIENT_HOSPITAL, params, false, new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // On success it broadcasts IN_PATIENT_RELOAD_MINE so listening screens can
                        // refresh, then returns RESULT_OK to the caller and closes this screen.
                        if (result.isSuccess()) {
                            Intent inIntent = new Intent();
                            inIntent.setAction("IN_PATIENT_RELOAD_MINE");
                            manager.sendBroadcast(inIntent);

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
        // Pairs with the registrations in setUpUI; manager is only non-null once setUpUI has run.
        super.onDestroy();
        //注销广播
        manager.unregisterReceiver(reloadOutPatientClasses);
        manager.unregisterReceiver(pushClassStatusReceiver);
    }

    /**
     * 判断是否存在推送的班级(type == 1),设置静态变量
     */
    private void whetherHasClassPushed(List<PatientDetialInfoVO> list) {
        // Stops at the first item of type 1, so for types [0, 1, 2] it sets the flag at the second
        // item. The flag is only ever set to true here, so a list with no type-1 item leaves the
        // previous value unchanged.
        if (!BaseUtil.isEmpty(list)) {
            for (PatientDetialInfoVO vo : list) {
                if (vo.getType() == 1) {
                    CareConstants.HAS_CLASS_PATIENT_PUSHED = true;
                    break;
                }
            }
        }
    }

    /**
     * 收到广播后重新获取数据
     */
    private class ReloadOutPatientClasses extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //重新获取数据
            getData();
        }
    }

    /**
     * 当班级推送状态改变
     */
    private class PushClassStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the extras to hold a JSON string such as
            // {"type":"PUSH_CLASS","data":{"recordId":…,"result":"success"}}; a missing "json" key
            // parses as an empty object and is ignored.
            String json = intent.getExtras().getString("json", "{}");
            JSONObject jsonObj = JSON.parseObject(json);
            if (!BaseUtil.isEmpty(jsonObj.getString("type"))) {
                String type = jsonObj.getString("type");
                if ("PUSH_CLASS".equals(type)) {
                    JSONObject data = jsonObj.getJSONObject("data");
                    if (data != null) {
                        long taskRecordId = data.getLongValue("recordId");
                        String result = data.getString("result");
                        // "success" maps to push status 0 and "fail" to 2 for the matching record.
                        // Any other result is ignored, and so is the whole message while no
                        // adapter exists yet.
                        if ("success".equals(result)) { //成功
                            if (adapter != null) {
                                adapter.updatePushStatus(taskRecordId, 0);
                            }
                        } else if ("fail".equals(result)) { //失败
                            if (adapter != null) {
                                adapter.updatePushStatus(taskRecordId, 2);
                            }
                        }
                    }
                }
            }
        }
    }
}
