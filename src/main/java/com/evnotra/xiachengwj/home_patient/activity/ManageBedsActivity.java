/*
 * Lets a nurse choose her duty beds in the current ward. setUpUI wires the views and calls
 * getData, which binds the ward's beds to bedsGrid through a BedsManageAdapter that also receives
 * checkGrid. callback updates the selected and total counters. The title's right-hand text action
 * asks for confirmation and then clears all of this nurse's beds in the ward. The update button
 * posts the selected bed ids instead. Both success paths send the IN_PATIENT_RELOAD_MINE local
 * broadcast and finish, and every request reads the ward from the static
 * InpatientAreaActivity.currentWardId.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.MyGridView;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.BedsManageAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActionLog(currentId = "10401")
public class ManageBedsActivity extends BaseActivity implements View.OnClickListener {

	@ActionLog(currentId = "1040103")
	private TextView tvUpdateBeds;

	private MyGridView bedsGrid;
	private MyGridView checkGrid;

	private TextView tvCheckBedNumber;
	private TextView tvTotalBedNumber;

	private BedsManageAdapter bedsManageAdapter;

	private String GET_NURSE_WARD_BEDS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/bedInfo/query/beds";

	private String CLEAR_NURSE_DUTY_BEDS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseBedMapper/delete/byNurseAndWardId";

	private String UPDATE_NURSE_DUTY_BEDS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseBedMapper/add/list/byBedIds";

	private LocalBroadcastManager manager;

	private List<BedInfoVO> beds = new ArrayList<>();

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_manage_beds, null);
		setContentView(view);
		setTitle("床位管理");
		// The right-hand title text becomes the clear action.
		getRightTextView().setText("清空");
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("browse_in_page_id", "1040102");
				params.put("browse_in_page_type", "click");
				// The click is logged before the confirmation dialog appears, so it is recorded
				// even if the nurse cancels.
				AliyunLogUtil.sendBrowseActionLog(ManageBedsActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
				clearBeds();
			}
		});
		manager = LocalBroadcastManager.getInstance(this);
		bedsGrid = (MyGridView) findViewById(R.id.beds_grid);
		checkGrid = (MyGridView) findViewById(R.id.check_grid);
		tvCheckBedNumber = (TextView) findViewById(R.id.tv_check_bed_number);
		tvTotalBedNumber = (TextView) findViewById(R.id.tv_total_bed_number);
		tvUpdateBeds = (TextView) findViewById(R.id.tv_update_beds);
		// A transparent selector removes the grids' default press highlight.
		bedsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		checkGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tvUpdateBeds.setOnClickListener(this);
		getData();
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	private void getData() {

		Map<String, String> params = new HashMap<String, String>();
		// currentWardId is read at request time and must already be set when this screen opens.
		params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendGetRequest(this, GET_NURSE_WARD_BEDS, params, false, new HttpStringCallback<String>() {

			// On failure bedsManageAdapter stays null, so the update button reports that no bed is
			// selected.
			@Override
			public void onFailed(HttpException exception, String msg) {
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					beds = result.toArray(BedInfoVO.class);
					bedsManageAdapter = new BedsManageAdapter(ManageBedsActivity.this, beds, checkGrid);
					bedsGrid.setAdapter(bedsManageAdapter);
				} else {
					// A server-side error still binds an empty adapter, so the grid renders empty
					// instead of staying unbound.
					bedsManageAdapter = new BedsManageAdapter(ManageBedsActivity.this, new ArrayList<BedInfoVO>(), checkGrid);
					bedsGrid.setAdapter(bedsManageAdapter);
				}
			}
		});
	}

	/**
	 * Updates the counters according to how many values arrive: one value sets only the selected
	 * count, and two set both counts, e.g. callback(3, 20) shows "3" and " / 20". Any other number
	 * of values is ignored.
	 */
	public void callback(int... values) {
		if (values.length == 1) {
			tvCheckBedNumber.setText(String.valueOf(values[0]));
		} else if (values.length == 2) {
			tvCheckBedNumber.setText(String.valueOf(values[0]));
			tvTotalBedNumber.setText(" / " + values[1]);
		}
	}

	private void clearBeds() {
		// Clearing is destructive, so the request is sent only from the positive button; the
		// dialog closes on cancel or once the response arrives.
		final AlertDialog alertDialog = new AlertDialog(this, true).setDisplayMsg("温馨提示", "清空我的责任床位，将导致病人信息丢失，您确定要清空所有床位？", false);
		alertDialog.setNegative("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setPositive("确认", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, String> params = new HashMap<>();
				params.put("nurseId", CommonCacheUtil.getUserId());
				params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
				HttpUtil.sendGetRequest(ManageBedsActivity.this, CLEAR_NURSE_DUTY_BEDS, params, false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						alertDialog.dismiss();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						alertDialog.dismiss();
						if (result.isSuccess()) {
							showToast("床位清空成功");
							// The broadcast is sent after finish() so listeners reload the nurse's
							// beds; manager stays usable once the activity has finished.
							finish();
							Intent i = new Intent();
							i.setAction("IN_PATIENT_RELOAD_MINE");
							manager.sendBroadcast(i);
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
			}
		});
		alertDialog.show();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_update_beds:
			// Both a missing adapter and an empty selection stop the update with a toast before
			// any loading indicator is shown.
			if (bedsManageAdapter == null || BaseUtil.isEmpty(bedsManageAdapter.getSelectedBeds())) {
				showToast("您尚未选中任何床位，无法进行更新");
				return;
			}
			showLoading2("");
			String bedIDs = "";
			// Each id is followed by ";", so beds 5 and 9 give "5;9;" with the trailing separator
			// kept.
			for (BedInfoVO vo : bedsManageAdapter.getSelectedBeds()) {
				bedIDs += vo.getId() + ";";
			}
			Map<String, String> params = new HashMap<>();
			params.put("nurseId", CommonCacheUtil.getUserId());
			params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
			params.put("bedIds", bedIDs);
			HttpUtil.sendPostRequest(this, UPDATE_NURSE_DUTY_BEDS, params, false, new HttpStringCallback<String>() {

				@Override
				public void onFailed(HttpException exception, String msg) {
					// A transport failure only hides the progress dialog; the screen and the
					// selection stay as they were.
					dismissProgressDialog();
				}

				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if (result.isSuccess()) {
						Intent i = new Intent();
						i.setAction("IN_PATIENT_RELOAD_MINE");
						manager.sendBroadcast(i);
						finish();
					} else {
						showToast(result.getErrMsg());
					}
				}
			});
			break;
		}
	}
}
