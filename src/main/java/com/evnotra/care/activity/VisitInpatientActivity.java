/*
 * Collects a phone number and a set of disease rules for one inpatient, then posts them to the
 * follow-up push endpoint. setUpUI reads the patient's name, id and push type from the intent, and
 * initViews at once requests the patient's IM account id. The add row opens ChooseFollowUpActivity
 * with the current selection as JSON, and onActivityResult replaces dateList with what comes back,
 * rebuilds the adapter and recolors the push button. The confirm button checks the number, and
 * getData sends the rule ids. On success it broadcasts RELOAD_OUT_PATIENT_CLASSES locally and
 * finishes.
 */
package com.evnotra.care.activity;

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
import com.evnotra.care.R;
import com.evnotra.care.adapter.PatientLineAdapter;
import com.evnotra.care.session.vo.Attributes;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VisitInpatientActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is computed once when the class loads, from the nurse-care prefix.
     */
    private static final String URL = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/followup/pushFollowupMissions";
    private EditText etPhoneNumber;
    private ImageView ivDelete;
    private RelativeLayout rlAddInpatient;
    private NoScrollListView mListView;
    private Button btnConfirmPush;
    private PatientLineAdapter adapter;
    private TextView tvAddSickness;

    private String name;
    private String wardId;
    private String patientInhospitalId;
    /**
     * Written only by the getIMAccount callbacks, and set to an empty string on every outcome
     * except a success carrying a non-empty account id.
     */
    private String accountId;
    private String wardName;
    private String pushType;
    /**
     * Local broadcasts reach receivers in the same process only; used to ask other screens to
     * reload after a push.
     */
    private LocalBroadcastManager manager;

    private String GET_IM_ACCOUNT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/account/getAttributes";
    private View rootView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The layout is inflated only once per instance, without a parent view.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_visit_inpatient, null);
        }
        manager = LocalBroadcastManager.getInstance(this);
        setContentView(rootView);
        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("name", "");
        // The long extra is stored as text, so an absent key gives "0". initViews parses it back
        // with Long.valueOf for the account request.
        patientInhospitalId = getIntent().getExtras().getLong("patientInhospitalId", 0) + "";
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

        tvAddSickness = (TextView) findViewById(R.id.tv_add_sickness);

        ivDelete.setOnClickListener(this);
        rlAddInpatient.setOnClickListener(this);
        btnConfirmPush.setOnClickListener(this);

        // The lookup starts as soon as the views are wired. Its result arrives asynchronously and
        // is not awaited by the push.
        getIMAccount(this, Long.valueOf(patientInhospitalId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            etPhoneNumber.setText("");
        } else if (id == R.id.rl_add_inpatient) {
            // The current selection goes to the chooser as a JSON string. Request code 100 must
            // match the case handled in onActivityResult.
            String datelist = JSON.toJSONString(dateList);

            Bundle mBundle = new Bundle();
            mBundle.putSerializable("datelist", datelist);

            TransitionUtil.startActivityForResult(this, ChooseFollowUpActivity.class, mBundle, 100);
        } else if (id == R.id.btn_confirm_push) {
            // The loading dialog is shown before the phone check. A failed check toasts and
            // dismisses the dialog.
            showLoading2("");
            // Only the trimmed length is tested. For example "13800000000" (11 characters) passes,
            // while a 10-character entry dismisses the dialog and shows the toast.
            if (!BaseUtil.isEmptyTrim(etPhoneNumber.getText().toString().trim()) && etPhoneNumber.getText().toString().trim().length() == 11) {
                getData();
            } else {
                dismissProgressDialog();
                showToast("您输入11位手机号");
            }
        } else if (id == R.id.btn_delete_item) {
            String ruleId = (String) v.getTag();
            delItem(ruleId);
        }
    }

    /**
     * The adapter is built on this same list object, so delItem's removals show after
     * notifyDataSetChanged. onActivityResult assigns a new list and therefore builds a new
     * adapter.
     */
    public ArrayList<DiseaseRuleVO> dateList = new ArrayList<>();

    /**
     * 删除列表项
     *
     * @param id
     */
    private void delItem(String id) {

        // Entries whose rule id equals the given id are removed by index. adapter is set here,
        // since delete buttons exist only in rows that adapter created.
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).getRuleId().equals(id))
                dateList.remove(i);
        }
        // 刷新listview
        adapter.notifyDataSetChanged();

        // 其列表为空
        if (dateList.size() <= 0) {
            // An emptied list greys the button and hides tvAddSickness, matching the state
            // onActivityResult sets for an empty selection.
            btnConfirmPush.setBackgroundResource(R.color.status_gray_btn);
            btnConfirmPush.setTextColor(getResources().getColor(R.color.status_gray_fount));
            tvAddSickness.setVisibility(View.GONE);
        }
    }

    private void getData() {
        // 引导页没有添加时,灰色按钮，添加强制添加疾病个数
        if (dateList.size() <= 0) {
            btnConfirmPush.setBackgroundResource(R.color.status_gray_btn);
            btnConfirmPush.setTextColor(getResources().getColor(R.color.status_gray_fount));
            dismissProgressDialog();
            showToast("选择疾病推送");
        } else {// 正常推送
            WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
            /**
             *  1.医院ID,2.护士ID,3.护士姓名,4.病人ID,5.病人姓名,6.医护权限,7.电话,8.疾病ID，疾病ID，
             */
            String ruleIds = "";
            // Every id gets a trailing comma, e.g. ids "3" and "7" give "3,7,".
            for (int i = 0; i < dateList.size(); i++) {
                ruleIds = ruleIds + dateList.get(i).getRuleId() + ",";
            }
            Map<String, String> params = new HashMap<>();
            // Hospital id and nurse name come from the cached user info, and the nurse id from
            // CommonCacheUtil.getUserId.
            params.put("hsptId", String.valueOf(webAccountVO.getHospital()
                    .getId()));
            params.put("nurseId", CommonCacheUtil.getUserId());
            params.put("nurseName", String.valueOf(webAccountVO.getName()));
            params.put("patientInhospitalId", patientInhospitalId);
            params.put("patientName", name);
            params.put("role", String.valueOf(CommonCacheUtil.getUserInfo()
                    .getLevel()));
            params.put("phone", etPhoneNumber.getText().toString().trim());
            params.put("ruleIds", ruleIds);
            // pushType is forwarded only when it is "1" or "2". Any other value, including the
            // empty default, leaves the parameter out.
            if ("1".equals(pushType)) {
                params.put("pushType", "1");
            } else if ("2".equals(pushType)) {
                params.put("pushType", "2");
            }

            HttpUtil.sendPostRequest(this, URL, params, false,
                    new HttpStringCallback<String>() {

                        @Override
                        public void onFailed(HttpException error, String msg) {
                            // A network failure only logs and closes the dialog, so the selection
                            // and phone number stay on screen for another try.
                            LogUtils.e("network error! " + msg);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            LogUtils.e(result);
                            // On a non-success result, the progress dialog is dismissed, the
                            // message is shown and the screen stays as it is.
                            if (result.isSuccess()) {
                                dismissProgressDialog();
                                showToast(result.getErrMsg());

                                // The broadcast is sent before finish so listeners can refresh
                                // their class lists while this screen closes.
                                Intent intent = new Intent();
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

        // Request code 100 is the disease chooser, which returns its selection on every exit. A
        // result with no data intent leaves the list as it is.
        switch (requestCode) {
            case 100:
                if (data == null) {
                    break;
                }
                // The chooser returns the whole checked selection as a JSON array under this key.
                String checkedVoJsonStr = data.getExtras().getString("checkedVoJsonStr");
                //传回列表数组,数组重新赋值
                dateList = (ArrayList<DiseaseRuleVO>) JSON.parseArray(checkedVoJsonStr, DiseaseRuleVO.class);
                if (dateList.size() <= 0) {
                    btnConfirmPush.setBackgroundResource(R.color.status_gray_btn);
                    btnConfirmPush.setTextColor(getResources().getColor(R.color.status_gray_fount));
                    tvAddSickness.setVisibility(View.GONE);
                } else {
                    btnConfirmPush.setBackgroundResource(R.color.status_blue_btn);
                    btnConfirmPush.setTextColor(getResources().getColor(R.color.white));
                    tvAddSickness.setVisibility(View.VISIBLE);
                }
                // A fresh adapter is required because dateList is a new object. setClickListener
                // routes row delete clicks back to onClick.
                adapter = new PatientLineAdapter(this, dateList);
                adapter.setClickListener(this);
                mListView.setAdapter(adapter);
                LogUtils.d(dateList.size());
                break;
            default:
                break;
        }
    }

    /**
     * 请求病人云信ID
     */
    private void getIMAccount(BaseActivity context, Long patientInhospitalId) {
        // Sends a GET with the inpatient id. When the response carries a non-empty account id,
        // that id is kept in accountId and the patient id is cached through
        // CareCacheUtil.savePatientId. Failure, a non-success result or an empty id all set
        // accountId to an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(context, GET_IM_ACCOUNT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        accountId = "";
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            Attributes data = result.toObject(Attributes.class);
                            if (!BaseUtil.isEmpty(data.getAccountId())) {
                                accountId = data.getAccountId();
                                CareCacheUtil.savePatientId(data.getPatientId().toString());
                                LogUtils.e("获取的云信IMgetAccountId+" + accountId);
                            } else {
                                accountId = "";
                            }
                        } else {
                            accountId = "";
                        }
                    }
                });
    }
}
