/*
 * Lets a nurse choose which beds in the current ward are their responsibility, or clear them all.
 * On setup it loads the ward's beds for this nurse into a grid adapter that is also given the
 * selected-beds grid. The update button posts the selected bed ids, and the header's clear action
 * asks for confirmation before calling the clear endpoint. Each success broadcasts
 * IN_PATIENT_RELOAD_MINE and closes the screen. The ward id comes from
 * InpatientAreaActivity.currentWardId and the nurse id from the cached user, and all three
 * requests send both.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.adapter.BedsManageAdapter;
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
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActionLog(currentId="10401")
public class ManageBedsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until the first bed query answers; a failed request leaves it null.
	 */
	private BedsManageAdapter bedsManageAdapter;

	private MyGridView bedsGrid; // 病区床位
	private MyGridView checkGrid; // 已选床位
	private TextView tvCheckBedNumber, tvTotalBedNumber; // 已选床位/病区床位
	@ActionLog(currentId="1040103")
	private TextView tvUpdateBeds; // 更新床位

	/**
	 * GET_NURSE_WARD_BEDS fills the grid, CLEAR_NURSE_DUTY_BEDS is called from the clear dialog,
	 * and UPDATE_NURSE_DUTY_BEDS receives the selected bed ids.
	 */
	private String GET_NURSE_WARD_BEDS = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/bedInfo/query/beds";
	private String CLEAR_NURSE_DUTY_BEDS = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/nurseBedMapper/delete/byNurseAndWardId";
	private String UPDATE_NURSE_DUTY_BEDS = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/nurseBedMapper/add/list/byBedIds";

	private LocalBroadcastManager manager; // 点击更新床位广播到我的界面，重刷数据

	/**
	 * Replaced by each successful query; the adapter receives this list along with checkGrid.
	 */
	private List<BedInfoVO> beds = new ArrayList<BedInfoVO>(); // 病区床位

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_manage_beds, null);
		setContentView(view);
		setTitle("床位管理");

		// The title bar's right text becomes the clear action.
		getRightTextView().setText("清空");
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//埋点
				Map<String,String> params = new HashMap<String, String>();
				params.put("browse_in_page_id","1040102");
				params.put("browse_in_page_type","click");
				// Sends a click event for the clear action before the confirmation dialog opens.
				AliyunLogUtil.sendBrowseActionLog(ManageBedsActivity.this,"317hu_android_browse_action","bz_317hu_prod_app_browse_action",params);
				clearBeds();
			}
		});
		manager = LocalBroadcastManager.getInstance(this);

		bedsGrid = (MyGridView) findViewById(R.id.beds_grid);
		checkGrid = (MyGridView) findViewById(R.id.check_grid);
		tvCheckBedNumber = (TextView) findViewById(R.id.tv_check_bed_number);
		tvTotalBedNumber = (TextView) findViewById(R.id.tv_total_bed_number);
		tvUpdateBeds = (TextView) findViewById(R.id.tv_update_beds);

		bedsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置GridView点击无效果
		checkGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		tvUpdateBeds.setOnClickListener(this);

		getData();
		// Scans annotations after every view field is assigned, so the annotated tvUpdateBeds
		// already refers to its view.
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// The ward id is read from a static field shared with InpatientAreaActivity; the clear and
		// update requests read it the same way.
		params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendGetRequest(this, GET_NURSE_WARD_BEDS, params, false, new HttpStringCallback<String>() {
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
					// A non-success result still installs an adapter over an empty list, so the
					// grid shows no beds instead of staying unbound.
					bedsManageAdapter = new BedsManageAdapter(ManageBedsActivity.this, new ArrayList<BedInfoVO>(),
							checkGrid);
					bedsGrid.setAdapter(bedsManageAdapter);
				}
			}
		});
	}

	// 更新已选床位数和病区床位数
	public void callback(int... numbers) {
		// One value updates only the selected count, and two update both selected and total; for
		// example, callback(3, 40) shows "3" and " / 40". Any other count changes nothing.
		if (numbers.length == 1) {
			tvCheckBedNumber.setText(String.valueOf(numbers[0]));
		} else if (numbers.length == 2) {
			tvCheckBedNumber.setText(String.valueOf(numbers[0]));
			tvTotalBedNumber.setText(" / " + numbers[1]);
		}
	}

	private void clearBeds() {
		// The cancel button only dismisses; the confirm button sends the clear request, and the
		// dialog is dismissed on both success and failure.
		final AlertDialog alertDialog = new AlertDialog(this, true)
				.setDisplayMsg("温馨提示", "清空我的责任床位，将导致病人信息丢失，您确定要清空所有床位？", false);
		alertDialog.setNegative("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setPositive("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("nurseId", CommonCacheUtil.getUserId());
				params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
				HttpUtil.sendGetRequest(ManageBedsActivity.this, CLEAR_NURSE_DUTY_BEDS, params, false,
						new HttpStringCallback<String>() {
							@Override
							public void onFailed(HttpException exception, String msg) {
								alertDialog.dismiss();
								ManageBedsActivity.this.showToast(msg);
							}
							@Override
							public void onSucceed(BaseResult result) {
								alertDialog.dismiss();
								if (result.isSuccess()) {
									ManageBedsActivity.this.showToast("床位清空成功");
									// On success the screen closes and the reload broadcast is
									// sent; on failure the server's message is shown and the
									// screen stays.
									ManageBedsActivity.this.finish();
									Intent intent = new Intent();
									// 触发我的界面的重刷
									intent.setAction("IN_PATIENT_RELOAD_MINE");
									manager.sendBroadcast(intent);
								} else {
									ManageBedsActivity.this.showToast(result.getErrMsg());
								}
							}
						});
			}
		});
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_update_beds) {
			// Guards against both an unloaded grid and an empty selection.
			if (bedsManageAdapter == null || BaseUtil.isEmpty(bedsManageAdapter.getSelectedBeds())) {
				showToast("您尚未选中任何床位，无法进行更新");
				return;
			}
			showLoading2("");
			String bedIDs = "";
			// Each id is followed by a semicolon, so ids 5 and 9 become "5;9;", trailing separator
			// included.
			for (BedInfoVO selectedBed : bedsManageAdapter.getSelectedBeds()) {
				bedIDs += selectedBed.getId() + ";";
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("nurseId", CommonCacheUtil.getUserId());
			params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
			params.put("bedIds", bedIDs);
			HttpUtil.sendPostRequest(this, UPDATE_NURSE_DUTY_BEDS, params, false, new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException exception, String msg) {
					// A failed update only closes the loading dialog, with no message, and the
					// screen stays open.
					dismissProgressDialog();
				}
				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if (result.isSuccess()) {
						Intent intent = new Intent();
						// 触发我的界面的重刷
						intent.setAction("IN_PATIENT_RELOAD_MINE");
						manager.sendBroadcast(intent);
						finish();
					} else {
						showToast(result.getErrMsg());
					}
				}
			});
		}
	}
}
