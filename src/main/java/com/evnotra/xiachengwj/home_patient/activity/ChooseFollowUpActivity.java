/*
 * Lets the user pick disease follow-up rules for the current department and hands the picks back
 * to the calling screen. setUpUI first reads the rules chosen earlier from the "datelist" extra
 * into the adapter's static checkedVo list. It then requests the department's rules, groups them
 * by department and shows them. ChooseFollowUpAdapter.checkedVo holds the selection: this screen
 * seeds it on entry and clears it on exit. Every finish() returns checkedVo as a JSON string with
 * RESULT_OK.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccount;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.ChooseFollowUpAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseFollowUpActivity extends BaseActivity implements View.OnClickListener {

	private static final String URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/followup/getRuleAndDiseases";

	private ChooseFollowUpAdapter adapter;
	private View rootView;
	private ReboundListView mListView;

	private WebAccount webAccount;


	/**
	 * Server rules after grouping by department; replaced wholesale on each successful response.
	 */
	private ArrayList<DiseaseRuleVO> data = new ArrayList<>();

	private TextView tvSureChooseFollowup;
	/**
	 * Rules chosen on the previous screen, parsed from lastListStr; used to restore isCheck on the
	 * fetched rules.
	 */
	private ArrayList<DiseaseRuleVO> lastList = new ArrayList<>();
	private String lastListStr;



	/**
	 * 初始化页面数据
	 */
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_choose_follow_up, null);
		setContentView(rootView);
		setTitle("添加疾病随访");
		findViews();
		// getData must run first: it fills lastList, which the network callback reads when it
		// restores checked flags.
		getData();
		getNetWorkData();
	}

	/**
	 * 找到view
	 */
	private void findViews() {
		mListView = (ReboundListView) findViewById(R.id.lv_choose_followup);
		tvSureChooseFollowup = (TextView) findViewById(R.id.tv_sure_choose_followup);
		tvSureChooseFollowup.setOnClickListener(this);
	}

	/**
	 * 获取之前传递过来的上一个页面的已经选中的数据
	 */

	private void getData() {
		// The extra holds a JSON array string of DiseaseRuleVO objects, which is parsed on the
		// next lines.
		lastListStr = (String) getIntent().getExtras().getSerializable("datelist");
		LogUtils.e(lastListStr.toString());
		lastList = (ArrayList<DiseaseRuleVO>) JSON.parseArray(lastListStr, DiseaseRuleVO.class);
		// checkedVo is static, so it is cleared before seeding to drop entries from any earlier
		// use of the adapter.
		ChooseFollowUpAdapter.checkedVo.clear();
		ChooseFollowUpAdapter.checkedVo.addAll(lastList);
	}

	/**
	 * 获取数据
	 */

	private void getNetWorkData() {
		Map<String, String> params = new HashMap<>();
		WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
		Long deptId = webAccountVO.getDept().getId();
		LogUtils.e(String.valueOf(deptId));
		Long hsptId = webAccountVO.getHospital().getId();
		LogUtils.e(String.valueOf(hsptId));
		int level = webAccountVO.getLevel();
		LogUtils.e(String.valueOf(level));
		params.put("deptId", String.valueOf(deptId));
		params.put("hsptId", String.valueOf(hsptId));
		params.put("role", String.valueOf(level));
		showLoading2("");
		HttpUtil.sendGetRequest(this, URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				LogUtils.e("network error! " + msg);
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				LogUtils.e(result);
				if (result.isSuccess()) {
					data = (ArrayList<DiseaseRuleVO>) result.toArray(DiseaseRuleVO.class);

					// Grouping must happen before the adapter is built so the first row of each
					// department already carries isShowDeptName.
					sortDataByDepart();

					adapter = new ChooseFollowUpAdapter(ChooseFollowUpActivity.this, data);
					mListView.setAdapter(adapter);

					LogUtils.e(data.size()+"");

					//再次赋值：上个页面选中的数据
					for (DiseaseRuleVO lastDisease : lastList) {
						for (DiseaseRuleVO disease : data) {
							if (lastDisease.getRuleId().equals(disease.getRuleId())) {
								disease.isCheck = lastDisease.isCheck;
							}
						}
					}

				} else {
					LogUtils.e("success is false");
					showToast(result.getErrMsg());
				}
			}
		});
	}

	/**
	 * 按科室进行分组，每组第一条显示科室名
	 */
	private void sortDataByDepart() {
		// Groups rules by deptId, keeping each department's rules in server order; e.g. A(d1),
		// B(d2), C(d1) becomes d1:[A,C], d2:[B]. Department order follows the multimap's key set,
		// which need not match server order.
		Multimap<String ,DiseaseRuleVO> map = ArrayListMultimap.create();
		for (DiseaseRuleVO diseaseRuleVO : data) {
			map.put(diseaseRuleVO.getDeptId(),diseaseRuleVO);
		}
		data.clear();

		Set<String> keys = map.keySet();
		for (String deptId : keys){
			Collection<DiseaseRuleVO> deptList = map.get(deptId);
			ArrayList<DiseaseRuleVO> deptListArr = new ArrayList<>(deptList);
			// The copied list holds the same objects, so flagging its first element marks the
			// first rule shown for the department, e.g. A and B above.
			deptListArr.get(0).isShowDeptName = true;
			data.addAll(deptList);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sure_choose_followup:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// Runs on every finish path, so leaving by any route that calls finish() returns the
		// current selection as RESULT_OK.
		List<DiseaseRuleVO> checkedVo = ChooseFollowUpAdapter.checkedVo;
		String checkedVoJsonStr = JSON.toJSONString(checkedVo);
		LogUtils.e(checkedVoJsonStr);
		intent.putExtra("checkedVoJsonStr",checkedVoJsonStr);
		setResult(Activity.RESULT_OK,intent);
		// 清空checkedVo的内容
		ChooseFollowUpAdapter.checkedVo.clear();
		super.finish();
	}
}
