/*
 * Pushes follow-up missions to one inpatient. The patient's name, inpatient record id, ward and
 * push type come from the launching intent, and a background request looks up the patient's
 * messaging account id. The chooser screen (request code 100) returns JSON that replaces dateList
 * and rebuilds the list adapter. Each row's delete button routes back through onClick to delItem.
 * Confirming checks the phone number, then getData posts the joined rule ids with nurse and
 * patient details; on success it broadcasts a local reload action and closes.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.PatientLineAdapter;
import com.evnotra.xiachengwj.session.vo.Attributes;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitInpatientActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivDelete;
    private RelativeLayout rlAddInpatient; //院内随访
    private NoScrollListView mListView;
    private Button btnConfirmPush; //确认推送
    private TextView tvAddSickness; //添加疾病
    private EditText etPhoneNumber;//手机号

    private String name;           // 病患姓名
    private String patientInhospitalId;       // 住院单id
    private String wardId;        // 主诊区
    private String wardName;
    private String pushType; //推送时的label
    /**
     * Written only by the getIMAccount callbacks. It becomes an empty string when the request
     * fails, the server reports an error, or the returned account id is empty.
     */
    private String accountId; //云信IMAccountId
    private View rootView;
    private LocalBroadcastManager manager;

    //已选疾病列表
    public ArrayList<DiseaseRuleVO> dateList = new ArrayList<DiseaseRuleVO>();
    /**
     * Stays null until the first chooser result arrives, and each later result replaces it. Delete
     * buttons exist only in rows this adapter builds, so delItem runs only after it is set.
     */
    private PatientLineAdapter adapter;
    private static final String URL =  Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/followup/pushFollowupMissions";//护士端推送
    private String GET_IM_ACCOUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/account/getAttributes";

    @Override
    public void setUpUI(Bundle arg0) {
        // The layout is inflated once and reused if setUpUI runs again on the same instance.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(
                    R.layout.activity_visit_inpatient, null);
        }
        manager = LocalBroadcastManager.getInstance(this);
        setContentView(rootView);

        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("name", "");
        // The id is read as a long and stored as text, so a missing extra gives "0". initViews
        // parses it back with Long.valueOf, which cannot fail on this digit string.
        patientInhospitalId = getIntent().getExtras().getLong("patientInhospitalId", 0L) + "";
        wardId = bundle.getString("wardId", "0");
        pushType = bundle.getString("pushType", "");

        setTitle("随访-" + name);
        initViews();
    }

    private void initViews() {
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        rlAddInpatient = (RelativeLayout) findViewById(R.id.rl_add_inpatient);
        mListView = (NoScrollListView) findViewById(R.id.list_view);
        btnConfirmPush = (Button) findViewById(R.id.btn_confirm_push);
        tvAddSickness = (TextView)findViewById(R.id.tv_add_sickness);

        ivDelete.setOnClickListener(this);
        rlAddInpatient.setOnClickListener(this);
        btnConfirmPush.setOnClickListener(this);

        getIMAccount(this, Long.valueOf(patientInhospitalId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rl_add_inpatient:
                // The current selection is serialized so the chooser can show what is already
                // picked.
                String datelist = JSON.toJSONString(dateList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("datelist", datelist);
                // Request code 100 must match the case in onActivityResult, or the chosen list is
                // never applied.
                TransitionUtil.startActivityForResult(this, ChooseFollowUpActivity.class, bundle, 100);
                break;
            case R.id.btn_confirm_push:
                // The loading dialog opens before validation, so every rejecting branch, here and
                // in getData, must dismiss it again.
                showLoading2("");
                // The trimmed input must be exactly 11 characters. Only outer spaces are trimmed,
                // so "138 0000 0000" has length 13 and is rejected.
                if (BaseUtil.isEmptyTrim(etPhoneNumber.getText().toString().trim()) || etPhoneNumber.getText().toString().trim().length() != 11) {
                    dismissProgressDialog();
                    showToast("您输入11位手机号");
                } else {
                    getData();
                }
               break;
            // Row delete buttons reach this handler through adapter.setClickListener(this); each
            // button's tag holds its rule id as a String.
            case R.id.btn_delete_item:
                String id = (String) v.getTag();
                delItem(id);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the rules whose id matches and refreshes the list. When nothing remains, it greys the
     * push button and hides the added-disease header, as onActivityResult does for an empty
     * result.
     */
    private void delItem(String id) { //删除item
        for (int i=0; i<dateList.size(); i++){
            if (dateList.get(i).getRuleId().equals(id)){
                dateList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        if (dateList.size() <= 0){
            btnConfirmPush.setBackgroundResource(R.color.status_gray_btn);
            btnConfirmPush.setTextColor(getResources().getColor(R.color.status_gray_fount));
            tvAddSickness.setVisibility(View.GONE);
        }
    }

    private void getData() {    //提交数据到接口
        // The button is greyed again here because a push can be attempted with no rules chosen.
        if (dateList.size() <= 0) {
            btnConfirmPush.setBackgroundResource(R.color.status_gray_btn);
            btnConfirmPush.setTextColor(getResources().getColor(R.color.status_gray_fount));
            dismissProgressDialog();
            showToast("选择疾病推送");
        } else {
            WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();

            // Builds a comma-terminated id list; rule ids "3" and "7" give "3,7,".
            String ruleIds = "";
            for (int i = 0; i < dateList.size(); i++) {
                ruleIds = ruleIds.concat(dateList.get(i).getRuleId() + ",");
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("hsptId", String.valueOf(webAccountVO.getHospital().getId()));
            params.put("nurseId", CommonCacheUtil.getUserId());
            params.put("nurseName", String.valueOf(webAccountVO.getName()));
            params.put("patientInhospitalId", patientInhospitalId);
            params.put("patientName", name);
            params.put("role", String.valueOf(CommonCacheUtil.getUserInfo().getLevel()));
            params.put("phone", etPhoneNumber.getText().toString().trim());
            params.put("ruleIds", ruleIds);
            // pushType is forwarded only when it is "1" or "2"; any other value, including the
            // default "", leaves the parameter out.
            if ("1".equals(pushType)) {
                params.put("pushType","1");
            } else if ("2".equals(pushType)) {
                params.put("pushType","2");
            }

            HttpUtil.sendPostRequest(this, URL, params, false,
                    new HttpStringCallback<String>() {

                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            LogUtils.e("network error! " + msg);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            LogUtils.e(result);
                            // The server message is shown whether or not the push succeeds. Only a
                            // successful push broadcasts and finishes.
                            if (result.isSuccess()) {
                                dismissProgressDialog();
                                showToast(result.getErrMsg());
                                //通知门诊患者那里刷新一下列表
                                Intent intent = new Intent();
                                // Receivers registered for this action on the same
                                // LocalBroadcastManager get it; it never leaves the app process.
                                intent.setAction("RELOAD_OUT_PATIENT_CLASSES");
                                manager.sendBroadcast(intent);
                                finish();
                            } else {
                                dismissProgressDialog();
                                showToast(result.getErrMsg());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A chooser closed without returning data leaves the current list and button state
                // unchanged.
                if (data == null || data.getExtras() == null) {
                    break;
                }
                String str = data.getExtras().getString("checkedVoJsonStr");

                Gson gson = new Gson();
                // The returned list replaces dateList rather than adding to it, so the chooser's
                // result is the whole selection.
                dateList = gson.fromJson(str,  new TypeToken<List<DiseaseRuleVO>>() {
                }.getType());
                if (dateList.size() <= 0) {
                    //btn 变灰色
                    btnConfirmPush.setBackgroundResource(R.color.status_gray_btn);
                    btnConfirmPush.setTextColor(getResources().getColor(R.color.status_gray_fount));
                    tvAddSickness.setVisibility(View.GONE);  //添加疾病
                } else {
                    //btn 变蓝色
                    btnConfirmPush.setBackgroundResource(R.color.status_blue_btn);
                    btnConfirmPush.setTextColor(getResources().getColor(R.color.white));
                    tvAddSickness.setVisibility(View.VISIBLE);

                }
                // A new adapter is built on each result, and its click listener is this activity,
                // so row delete buttons land in onClick.
                adapter = new PatientLineAdapter(this, dateList);
                adapter.setClickListener(this);
                mListView.setAdapter(adapter);

                LogUtils.d(dateList.size());
                break;
        }
    }
    /**
     * Sends a GET request with the inpatient id. Only a successful reply with a non-empty account
     * id stores that id and caches the patient id through CacheUtil; every other outcome leaves
     * accountId as "".
     */
    private void getIMAccount(final BaseActivity context, Long patientInhospitalId) {
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(context, GET_IM_ACCOUNT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                accountId = "";
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    Attributes data = result.toObject(Attributes.class);
                    if (BaseUtil.isEmpty(data.getAccountId())) {
                        accountId = "";
                    } else {
                        accountId = data.getAccountId();
                        CacheUtil.savePatientId(data.getPatientId().toString());
                        LogUtils.e("获取的云信IMgetAccountId+" + accountId);
                    }
                } else {
                    accountId = "";
                }
            }
        });
    }
}
