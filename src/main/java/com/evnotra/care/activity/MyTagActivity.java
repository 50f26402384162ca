/*
 * Shows the nurse's tag list and, when opened with the "settag" extra equal to "true", lets the
 * nurse check tags and submit them for one in-hospital patient. That extra picks which list
 * endpoint getData posts to. The list reloads on every onResume, and also after the new-tag screen
 * returns with request and result code 100 and an "isOk" of "ok". Each load builds a fresh adapter
 * from the response, and submitDate sends the adapter's checked ids as one comma-separated tagId
 * parameter.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.care.R;
import com.evnotra.care.adapter.MyPatientTagAdapter;
import com.evnotra.care.utils.CareConstants;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientTagsVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的标签
 */
public class MyTagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The annotation is read by AnnotationScanner.inject(this), which setUpUI calls only after
     * initView has assigned this field.
     */
    @ActionLog(currentId="10101060401")
    private RelativeLayout rlNewTag;
    private ListView lvPatient;
    private MyPatientTagAdapter adapter;
    /**
     * The three endpoints are built once, from the request prefix returned when the activity
     * object is constructed.
     */
    private String GET_TAG_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/tag/list";
    private String PATIENT_TAG_LIST = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/tag/patientList";
    private String ADD_PATIENT_TAG = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/tag/addPatient";
    private String patientInhospitalId;
    private String setTagType;
    /**
     * Holds the list endpoint chosen by initView; getData posts to it, so initView must run before
     * the first load.
     */
    private String URL = "";
    /**
     * Set to "ok" by onActivityResult and never cleared, so every later load pre-checks the first
     * returned tag.
     */
    private String isOK = "";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_my_tag, null);
        setContentView(view);
        // The patient in-hospital id is sent with the set-tag list request and with every submit.
        patientInhospitalId = getIntent().getStringExtra("id");
        setTitle("标签");
        initView();
        getData();

        AnnotationScanner.inject(this);
    }

    private void initView() {
        rlNewTag = (RelativeLayout) findViewById(R.id.rl_new_tag);
        rlNewTag.setOnClickListener(this);
        lvPatient = (ListView) findViewById(R.id.lv_patient);
        setTagType = getIntent().getStringExtra("settag");
        // Comparing from the constant side means a missing "settag" extra (null) falls through to
        // the general tag list.
        if ("true".equals(setTagType)) {
            setRightText("确定");
            URL = PATIENT_TAG_LIST;
        } else {
            URL = GET_TAG_URL;
        }
        // The listener is attached in both modes, but the right text is only set when settag is
        // "true".
        setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Map<String, String> paramsBrowse = new HashMap<String, String>();
                paramsBrowse.put("browse_in_page_id", "10101060402");
                paramsBrowse.put("browse_in_page_type", "click");
                AliyunLogUtil.sendBrowseActionLog(MyTagActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", paramsBrowse);
                submitDate();
            }
        });
    }

    private void submitDate() {
        // adapter is assigned only after getData succeeds, so a tap on the right text before the
        // first load returns finds it null and is treated as nothing selected.
        if (adapter != null && adapter.getCheckids().size() > 0) {
            showLoading2("");
            StringBuilder sb = new StringBuilder();
            // The checked ids are joined with commas, so checked ids 3 and 7 are sent as tagId
            // "3,7".
            String paperIds = Joiner.on(",").appendTo(sb, adapter.getCheckids()).toString();
            Map<String, String> params = new HashMap<>();
            params.put("nurseId", CommonCacheUtil.getUserId());
            params.put("patientinhospitalId", patientInhospitalId);
            params.put("tagId", paperIds);
            HttpUtil.sendPostRequest(MyTagActivity.this, ADD_PATIENT_TAG, params, false, new HttpStringCallback<String>() {


                @Override
                public void onFailed(com.lidroid.xutils.exception.HttpException exception, String msg) {
                    dismissProgressDialog();
                    showToast(msg);
                    CareConstants.HAS_CLASS_PATIENT_PUSHED = true;
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    // On an unsuccessful result the dialog is dismissed, but no message is shown
                    // and the screen stays open.
                    if (result.isSuccess()) {
                        showToast("添加成功");
                        finish();
                    }
                }
            });
        } else {
            showToast("您尚未选中任何条目");
        }
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        // The patient id is added only in set-tag mode, matching the patient-specific endpoint
        // chosen in initView.
        if ("true".equals(setTagType)) {
            params.put("patientinhospitalId", patientInhospitalId);
        }
        HttpUtil.sendPostRequest(MyTagActivity.this, URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(com.lidroid.xutils.exception.HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
                CareConstants.HAS_CLASS_PATIENT_PUSHED = true;
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    List<PatientTagsVO> details = result.toArray(PatientTagsVO.class);
                    // isOK starts as "", so this comparison never meets null; after a new tag is
                    // created, the first returned tag is shown checked with tag status 1.
                    if (isOK.equals("ok")) {
                        details.get(0).setCheck(true);
                        details.get(0).setTagStatus(1);
                    }
                    // A new adapter replaces the old one on each load, so any checks made before a
                    // reload are kept only if the response carries them.
                    adapter = new MyPatientTagAdapter(MyTagActivity.this, details, setTagType);
                    lvPatient.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads whenever the activity comes back to the foreground, including after the new-tag
        // screen closes.
        getData();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_new_tag) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "new");
            // Request code 100 is the one onActivityResult checks for.
            TransitionUtil.startActivityForResult(MyTagActivity.this, MyNewTagActivity.class, bundle, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && requestCode == 100) {
            // The reload needs both codes to be 100 and an "isOk" extra equal to "ok"; any other
            // result gets only the reload from onResume.
            if (!BaseUtil.isEmpty(data.getExtras().get("isOk").toString()) && data.getExtras().get("isOk").toString().equals("ok")) {
                isOK = data.getExtras().get("isOk").toString();
                getData();
            }
        }
    }

}
