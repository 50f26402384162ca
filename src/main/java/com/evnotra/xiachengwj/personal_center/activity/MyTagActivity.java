/*
 * Lists the nurse's patient tags in one of two modes chosen by the launching intent's "settag"
 * extra. With "true" it fetches the tag list for the patient in the "id" extra, and the right-hand
 * "确定" action submits the checked tags; otherwise it fetches the nurse's plain tag list. getData
 * posts to the URL that initView picked and builds a new adapter from each successful result. It
 * runs during setup and again on every resume. The new-tag row opens MyNewTagActivity, and an "ok"
 * result from there makes later loads pre-check the first returned tag.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.MyPatientTagAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTagActivity extends BaseActivity implements View.OnClickListener{

    @ActionLog(currentId = "10101060401")
	private RelativeLayout rlNewTag;
	private ListView lvPatient;
	private MyPatientTagAdapter adapter;
	private String GET_TAG_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/tag/list";
	private String PATIENT_TAG_LIST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/tag/patientList";
	private String ADD_PATIENT_TAG = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/tag/addPatient";
	private String patientInhospitalId;
	private String setTagType; //1、如果为true则是为患者设置标签  2、true以外的状态是查看标签列表
	/**
	 * Chosen in initView from setTagType; getData posts to whatever this holds.
	 */
	private String URL ="";
    /**
     * Becomes "ok" once the new-tag screen reports success and is never reset, so every later load
     * pre-checks the first entry.
     */
    private String isOK = "";
	
	@SuppressLint("InflateParams")
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view =  getLayoutInflater().inflate(R.layout.activity_my_tag, null);
		setContentView(view);
		patientInhospitalId = getIntent().getStringExtra("id");
		setTitle("标签");
		initView();
		// Has to follow initView, which sets setTagType and URL for this request.
		getData();
		AnnotationScanner.inject(this);
	}
	private void initView() {
		rlNewTag = (RelativeLayout)findViewById(R.id.rl_new_tag);
		rlNewTag.setOnClickListener(this);
		lvPatient = (ListView)findViewById(R.id.lv_patient);
		setTagType = getIntent().getStringExtra("settag");
		if ("true".equals(setTagType)) {
			setRightText("确定");
			URL = PATIENT_TAG_LIST;
		}else{
			URL = GET_TAG_URL;
		}
		// The listener is attached in both modes, but the button text is set only in set-tag mode.
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("browse_in_page_id", "10101060402");
				params.put("browse_in_page_type", "click");
				AliyunLogUtil.sendBrowseActionLog(MyTagActivity.this, "317hu_android_browse_action",
						"bz_317hu_prod_app_browse_action", params);
				submitDate();
			}
		});
	}
	
	/*
	 * 提交数据
	 */
	private void submitDate() {
		// The adapter exists only after getData succeeds; pressing confirm before the first load
		// completes finds it null and is treated as nothing selected.
		if (adapter != null && adapter.getCheckids().size()>0) {
			showLoading2("");
			StringBuilder sb = new StringBuilder();
			// Joins the checked ids with commas and sends the whole string as the single tagId
			// parameter.
			String paperIds = Joiner.on(",").appendTo(sb, adapter.getCheckids()).toString();//传到服务器的数据格式(23,32,21,21)
			Map<String, String> params = new HashMap<String, String>();
			params.put("nurseId", CommonCacheUtil.getUserId());
			params.put("patientinhospitalId", patientInhospitalId);
	    	params.put("tagId", paperIds);
	    	HttpUtil.sendPostRequest(this, ADD_PATIENT_TAG, params ,false, new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException ex, String errorMsg) {
					dismissProgressDialog();
					showToast(errorMsg);
                    // Besides the toast, a failure sets the application-wide
                    // HAS_CLASS_PATIENT_PUSHED flag; getData's failure path does the same.
                    NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED = true;
				}
				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if(result.isSuccess()){
						showToast("添加成功");
						// Closes only on a successful result. A server refusal leaves the screen
						// open with no message.
						finish();
					}
				}
			});
		}else{
			showToast("您尚未选中任何条目");
		}
	}
	/*
	 * 获取数据
	 */
	private void getData() {
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		// The patient id is sent only in set-tag mode, matching the per-patient list URL.
		if ("true".equals(setTagType)) {
			params.put("patientinhospitalId", patientInhospitalId);
		}
		
		HttpUtil.sendPostRequest(this, URL, params ,false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException ex, String errorMsg) {
				dismissProgressDialog();
				showToast(errorMsg);
                NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED = true;
			}
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()){
					List<PatientTagsVO> details = result.toArray(PatientTagsVO.class);
					if (isOK.equals("ok")) {
						// Takes the first returned entry as the one to pre-check and sets its tag
						// status to 1.
						details.get(0).setCheck(true);
						details.get(0).setTagStatus(1);
					}
					// A new adapter replaces the old one on every load, so checks made before a
					// reload are not carried over.
					adapter = new MyPatientTagAdapter(MyTagActivity.this, details, setTagType);
					lvPatient.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		// Reloads on every resume as well as during setup, so returning from the new-tag screen
		// refreshes the list.
		getData();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_new_tag:
				Bundle bundle = new Bundle();
				bundle.putString("type", "new");
				TransitionUtil.startActivityForResult(this,MyNewTagActivity.class, bundle, 100);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100   && requestCode == 100) {
			// Reloads immediately only when the new-tag screen returns "ok" under request and
			// result code 100.
			if(!BaseUtil.isEmpty(data.getExtras().get("isOk").toString())){
				if (data.getExtras().get("isOk").toString().equals("ok")) {
					isOK  =  data.getExtras().get("isOk").toString();
					getData();
				}
			}	
		}
	}
}
