/*
 * Lists the patients tied to the logged-in nurse, with pull-to-refresh and paged load-more. Both
 * gestures and the first setUpUI call go through getData, which requests page pageNum of pageSize
 * rows. The first page builds a new adapter and click handler; later pages are merged into the
 * existing adapter. pageNum is shared state: refresh resets it to 1, load-more advances it before
 * the request, and failures step it back. Tapping a row opens either the in-hospital patient page
 * or the discharged-patient page, chosen by the row's in/out flag.
 */
package com.evnotra.xiachengwj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler.ViewHelper;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.SendingMsgAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.NurseResponsiblePatientDetailVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的患者
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_01)
public class MyPatientActivity extends BaseActivity implements View.OnClickListener{

	private View rootView;//UI容器

	private XListView xListView;
	private SendingMsgAdapter adapter;
	/**
	 * 1-based page counter. For example, at page 3 a load-more sets it to 4, and a failed request
	 * puts it back to 3, so the next pull asks for page 4 again.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	private String GET_NURSE_SEND_MSGS_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/sendItems/pageByNurseId";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(this).inflate(R.layout.fragment_msg_sending, null);
		setContentView(rootView);
		setTitle("我的患者");
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts from page 1 and re-enables load-more, which an earlier empty
				// page may have switched off.
				pageNum = 1;
				getData();
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				pageNum = pageNum + 1 ;
				getData();
			}
		});
		getData();
		AnnotationScanner.inject(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void getData(){
		showLoading2("");
		Map<String, String> params = new HashMap();
		params.put("pageNum", String.valueOf(pageNum) );
		params.put("pageSize", String.valueOf(pageSize));
		// Rows are filtered by the cached id of the logged-in user.
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		HttpUtil.sendGetRequest(this,
				GET_NURSE_SEND_MSGS_URL,
				params, false,
				new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException e, String errMsg) {
						dismissProgressDialog();
						// On a network failure the no-data view is shown, and both indicators are
						// stopped because either gesture may have started this request.
						ViewHelper.show(MyPatientActivity.this);
						xListView.stopRefresh();
						xListView.stopLoadMore();
						// Page 1 is never decremented, so the counter stays at 1 or more.
						if (pageNum > 1) {
							pageNum = pageNum - 1;
						}
					}

					@Override
					public void onSucceed(BaseResult result) {
						LogUtils.e(""+result);
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						if (result.isSuccess()) {
							List<NurseResponsiblePatientDetailVO> msgs = result.toArray(NurseResponsiblePatientDetailVO.class, "result");
							// Page 1 replaces the whole list with a fresh adapter, which makes a
							// refresh discard earlier pages.
							if (pageNum == 1) {
								ViewHelper.hide(MyPatientActivity.this);
								adapter = new SendingMsgAdapter(MyPatientActivity.this,msgs);
								xListView.setAdapter(adapter);
								// The click listener is attached only with the first page. It
								// reads from the current adapter field, so rows appended later are
								// reachable too.
								xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// The tapped position is reduced by one so that it indexes
										// the adapter's copied data, since the list's header row
										// sits at position 0.
										NurseResponsiblePatientDetailVO vo = adapter.getDataOfCopy().get(position-1);
										// A flag of 1 opens the in-hospital detail with record
										// number, stay length, admission date, name, bed and stay
										// id. Any other value opens the discharged page with only
										// the stay id and name.
										if (vo.getInorout() == 1) {
											Bundle bundle = new Bundle();
											bundle.putString("medicalRecordNumber", vo.getMedicalRecordNo());
											bundle.putLong("inhospitalDay", vo.getInhospitalDay());
											bundle.putString("inhospitalDateStr", vo.getInhospitalDateStr());
											bundle.putString("patientName", vo.getPatientInfoName());
											// The "床" suffix is appended here, so the receiving
											// page gets a bed label ready to display.
											bundle.putString("bedName", vo.getBedName() + "床");
											bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
											TransitionUtil.startActivity(MyPatientActivity.this, PatientInActivity.class, bundle);
										}else{
											Intent intent = new Intent(MyPatientActivity.this, AlreadyOutPatientActivity.class);
											intent.putExtra("patientInhospitalId",vo.getPatientInhospitalId());
											intent.putExtra("patientName", vo.getPatientInfoName());
											startActivity(intent);
										}
									}
								});
								// An empty first page shows the no-data view and turns off
								// load-more until the next refresh.
								if (BaseUtil.isEmpty(msgs)) {
									ViewHelper.show(MyPatientActivity.this);
									xListView.setPullLoadEnable(false);
								}
							} else {
								// Later pages are merged with addAndSort. An empty page means
								// there is no more data, so load-more is disabled.
								if (!BaseUtil.isEmpty(msgs)) {
									adapter.addAndSort(msgs);
									adapter.notifyDataSetChanged();
								} else {
									showToast("没有更多数据");
									xListView.setPullLoadEnable(false);
								}
							}
						} else {
							// A server-side failure shows the no-data view and the server's
							// message, and rolls the page back like a network failure does.
							ViewHelper.show(MyPatientActivity.this);
							showToast(result.getErrMsg());
							if (pageNum > 1) {
								pageNum = pageNum - 1;
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
	}
}
