/*
 * Shows admission applications that are waiting for verification for the current nurse and ward,
 * as a list (XListView) or a grid (PullToRefreshGridView) according to LINE_OR_BLOCK. getData
 * fetches listToVerify. Its callback hides the loading bar, shows or hides the empty-state view,
 * updates the pending-count badge on InpatientAreaActivity and builds a fresh adapter for the
 * active layout. Reloads come from onCreateView, refreshImmediately, pull-to-refresh while the
 * header's left text reads "选择", and the local broadcast "IN_PATIENT_RELOAD_NEW_IN", which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.evnotra.xiachengwj.home_patient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.fragment.PatientBaseFragment;
import com.evnotra.xiachengwj.home_patient.adapter.PatientApplyBlockAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.PatientApplyLineAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoData(tips = R.string.empty_render_tips_03, drawable = R.drawable.empty_render_04)
@ActionLog(currentId = "102")
public class PatientApplyFragment extends PatientBaseFragment implements
		View.OnClickListener {
	private String GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/patient/inhospital/listToVerify";
	private LinearLayout llLoad;
	private RelativeLayout rlHomePatientFragmentCommonPart;

	private LocalBroadcastManager manager;

	private List<PatientInhospitalInfoVO> infos;
	private PatientApplyLineAdapter patientLineAdapter;

	private PatientApplyBlockAdapter patientBlockAdapter;
	/**
	 * Created with the fragment, so the same instance is registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private ReloadNewApplyBroadcastReceiver reloadReceiver = new ReloadNewApplyBroadcastReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver stays registered from onCreate until onDestroy, so broadcasts that arrive
		// while the view is not shown still trigger getData.
		manager = LocalBroadcastManager.getInstance(activity);
		manager.registerReceiver(reloadReceiver, new IntentFilter(
				"IN_PATIENT_RELOAD_NEW_IN"));
	}

	@Override
	public void refreshImmediately() {
		getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated and wired only once and then reused when the view is
		// recreated, but getData runs on every onCreateView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_patient_apply,
					container, false);
			initView();
		}
		getData();
		return rootView;
	}

	/**
	 * 根据护士id和病区id获取待审核的入院申请
	 */
	private void getData() {

        // No request is sent without a host activity or with a ward id of 0 or less. On first load
        // this leaves the loading bar visible, because initView showed it.
        if (activity == null || activity.getCurrentWardId() <= 0)
            return;

        Map<String, String> params = new HashMap<>();
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		params.put("wardId", String.valueOf(activity.getCurrentWardId()));
		LogUtils.e("=======nurseId===="+ CommonCacheUtil.getUserId()+"======wardId===="+ activity.getCurrentWardId());
		HttpUtil.sendGetRequest(activity,
				GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onSucceed(BaseResult result) {
						// Both refresh indicators are stopped whichever layout is active; this
						// needs initView to have assigned xListView and gridView.
						xListView.stopRefresh();
						gridView.onRefreshComplete();
						if (result.isSuccess()) {
							// 解析数据

							infos = result.toArray(PatientInhospitalInfoVO.class);
							LogUtils.e("====首页申请入院========"+result.getData().toString());
							// An empty result hides the content and the badge and shows the
							// empty-state view declared by the class's @NoData annotation.
							if (BaseUtil.isEmpty(infos)) {
								llLoad.setVisibility(View.GONE);
								rlHomePatientFragmentCommonPart.setVisibility(View.GONE);
								AbstractNoDataHandler.ViewHelper.show(PatientApplyFragment.this);
								InpatientAreaActivity.getTextViewApplyNumber().setVisibility(View.GONE);
							} else {
								llLoad.setVisibility(View.GONE);
								AbstractNoDataHandler.ViewHelper.hide(PatientApplyFragment.this);
								rlHomePatientFragmentCommonPart.setVisibility(View.VISIBLE);
								InpatientAreaActivity.getTextViewApplyNumber().setVisibility(View.VISIBLE);
								// For example, 3 pending applications set the badge text to "3".
								InpatientAreaActivity.getTextViewApplyNumber()
										.setText("" + infos.size());
								if (LINE_OR_BLOCK.equals("LINE")) {

									initPatientListView();
								} else {
									initPatientBlockView();
								}
							}
						} else {
							// The server answered but reported failure: the list area is treated
							// like the empty case, and the server's error message is shown as a
							// toast.
							llLoad.setVisibility(View.GONE);
							AbstractNoDataHandler.ViewHelper.show(PatientApplyFragment.this);
							rlHomePatientFragmentCommonPart
									.setVisibility(View.GONE);
							InpatientAreaActivity.getTextViewApplyNumber()
									.setVisibility(View.GONE);
							activity.showToast(result.getErrMsg());
						}
					}

					@Override
					public void onFailed(HttpException exception, String msg) {
						// 请求失败

						xListView.stopRefresh();
						gridView.onRefreshComplete();
						llLoad.setVisibility(View.GONE);
						rlHomePatientFragmentCommonPart
								.setVisibility(View.GONE);
						InpatientAreaActivity.getTextViewApplyNumber()
								.setVisibility(View.GONE);
						activity.showToast("数据获取异常");
					}

				});
	}

	private void initView() {
		llLoad = (LinearLayout) rootView.findViewById(R.id.ll_load);
		rlHomePatientFragmentCommonPart = (RelativeLayout) rootView
				.findViewById(R.id.rl_patient_apply_fragment_common);

		// xListView and gridView are fields inherited from PatientBaseFragment; only one of them
		// is made visible at a time by the init methods.
		xListView = (XListView) rootView.findViewById(R.id.lv_patient_apply);
		gridView = (PullToRefreshGridView) rootView
				.findViewById(R.id.home_patient_grid);

		// The loading bar stays visible and the content hidden until the first response arrives.
		llLoad.setVisibility(View.VISIBLE);
		rlHomePatientFragmentCommonPart.setVisibility(View.GONE);
	}

	@Override
	public void selectOrCancel() {

	}

	@Override
	public void clearPageStatus() {

	}

	/**
	 * 判断条目视图样式
	 */
	@Override
	public void switchBlockOrLine() {
		// Rebuilds the current layout from the infos already held, without requesting data again.
		if (LINE_OR_BLOCK.equals("LINE")) {
			initPatientListView();
		} else {
			initPatientBlockView();
		}
	}

	/**
	 * 方法功能描述：线性布局数据加载
	 */
	private void initPatientListView() {
		xListView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		xListView.setPullRefreshEnable(true);
		// Each call creates a new adapter over the current infos, so a new list from getData
		// reaches the view this way.
		patientLineAdapter = new PatientApplyLineAdapter(activity, this, infos);
		xListView.setAdapter(patientLineAdapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads only while the header's left text equals "选择"; otherwise
				// it just stops the refresh indicator.
				if (activity.getLeftTextAfterImg().getText().toString().equals("选择")) {
					getData();
				} else {
					xListView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
	}
	/**
	 * 方法功能描述：网格布局数据加载
	 */
	private void initPatientBlockView() {
		xListView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		patientBlockAdapter = new PatientApplyBlockAdapter(activity, this, infos);
		gridView.setAdapter(patientBlockAdapter);

		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				if (activity.getLeftTextAfterImg().getText().toString().equals("选择")) {

					getData();

					// getData is asynchronous, so these two calls run before the response arrives;
					// the response handler then rebuilds the adapter itself.
					patientBlockAdapter.notifyDataSetChanged();
					gridView.onRefreshComplete();
				} else {
					gridView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pulling up also reloads the whole list from scratch; no further page is
				// requested.
				getData();
				patientBlockAdapter.notifyDataSetChanged();
				gridView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	// 广播接收器
	class ReloadNewApplyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.e("我接收到了需要刷新入院申请的通知");
			getData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the LocalBroadcastManager would keep
		// this receiver and the fragment it belongs to.
		manager.unregisterReceiver(reloadReceiver);
	}

	/**
	 * Exposes the content container so that other classes can show or hide it.
	 */
	public RelativeLayout getHomePatientFragmentCommonPartLayout() {
		return rlHomePatientFragmentCommonPart;
	}

}
