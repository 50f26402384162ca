/*
 * Loads the user's assessment plans in a single request when the screen is built and shows them in
 * a plain list. setUpUI binds the list and the empty view before getData runs, because the
 * callback writes to both. The request sends the cached account and hospital ids. A successful
 * result becomes a TrainPlanListAdapter in mode 2, and there is no paging or refresh after that.
 */
package com.evnotra.train.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AppTeachingPlanRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.plan.adapter.TrainPlanListAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 考核计划: the user's assessment plans; a row opens TrainExamPlanDetailActivity (plan type 2 of
 * TrainPlanListAdapter).
 */
public class TrainExamPlanActivity extends BaseActivity {

	/**
	 * Built when each activity instance is created, so the prefix from StaticHolder's support is
	 * read once per instance, not once per request.
	 */
	private String GET_APP_TRAIN_PLAN_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix()
			+ "/nursetrain/app/appTrainPlanList";

	private ListView lvTrainPlan;
	private View tvEmpty;

	@Override
	public void setUpUI(Bundle arg0) {
		setContentView(R.layout.train_activity_train_exam_plan);
		setTitle("考核计划");
		lvTrainPlan = (ListView) findViewById(R.id.lv_train_plan);
		tvEmpty = findViewById(R.id.tv_empty);
		getData();
	}

	private void getData() {
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("accountId", CommonCacheUtil.getUserId());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		// 1培训计划， 2考核计划
		params.put("type", "2");
		HttpUtil.sendGetRequest(this, GET_APP_TRAIN_PLAN_LIST, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				// A network failure only closes the loading dialog, with no message, and the list
				// keeps its previous state.
				dismissProgressDialog();
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					ArrayList<AppTeachingPlanRespDTO> list = result.toArray(AppTeachingPlanRespDTO.class);
					// The empty hint follows BaseUtil.isEmpty on the parsed list, and a new
					// adapter is set even for an empty list, so any earlier rows are replaced.
					tvEmpty.setVisibility(BaseUtil.isEmpty(list) ? View.VISIBLE : View.GONE);
					lvTrainPlan.setAdapter(new TrainPlanListAdapter(TrainExamPlanActivity.this, list, 2));
				} else {
					// A failed result only shows its message and leaves the list and the empty
					// view as they were.
					showToast(result.getErrMsg());
				}
			}
		});
	}
}
