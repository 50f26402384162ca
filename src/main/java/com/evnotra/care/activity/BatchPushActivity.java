/*
 * Loads the in-hospital patients of the logged-in nurse's current ward three times, with sort
 * modes 1, 2 and 3, and shows each result in its own list. The nurse picks patients in those lists
 * and uses three guide tabs to switch which list is active. Each tab tap records the active list
 * in index, copies selections from the other two lists into it and refreshes all three
 * selected-count labels. The survey and push buttons read only the active list's adapter, join the
 * selected patientInhospitalId values and open the matching screen with them.
 */
package com.evnotra.care.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.course.PushCourseActivity;
import com.evnotra.care.adapter.BatchBedSequenceAdapter;
import com.evnotra.care.adapter.BatchDownSequenceAdapter;
import com.evnotra.care.adapter.BatchUpSequenceRightAdapter;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.BatchPushPatientVO;
import com.evnotra.nurse.ui.standard.UISwitchButton;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for acting on many patients at once; it handles clicks itself, and the three switch
 * buttons get their own change listeners.
 */
public class BatchPushActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Select-all switches, one per list; their listeners tick or clear every row of the matching
	 * adapter.
	 */
	private UISwitchButton checkBtn1,checkBtn2,checkBtn3;
	private ImageView cursor1,cursor2,cursor3;
	/**
	 * tvGuide1..3 are the tabs that change index; tvSelectSum1..3 show how many rows of each list
	 * are selected.
	 */
	private TextView tvGuide1,tvGuide2,tvGuide3,tvSelectSum1,tvSelectSum2,tvSelectSum3;
	private LinearLayout la1,la2,la3;
	private TextView tvSatisfactorily, tvPush;
	
	/**
	 * Lists matched by position: bedListView goes with bedAdapter and infos, bedDownListView with
	 * bedDownAdapter and infos2, bedUpListView with bedUpAdapter and infos3.
	 */
	private ReboundListView bedListView,bedDownListView,bedUpListView;
	private BatchBedSequenceAdapter bedAdapter;
	private BatchDownSequenceAdapter bedDownAdapter;
	private BatchUpSequenceRightAdapter bedUpAdapter;
	private RelativeLayout list1TitleLayout,list2TitleLayout,list3TitleLayout;
	
	/**
	 * Built once per instance from the configured request prefix; the same endpoint serves all
	 * three loads, and only the sort parameter differs.
	 */
	private String GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD = StaticHolder.getSupport().getHttpRequestPrefix()
			+"/care-nurse/patient/inhospital/listByNurse";
	
	/**
	 * Active list number, from 1 to 3, read by the survey and push branches of onClick. It starts
	 * at 2, so those buttons use the second list until a guide tab is tapped.
	 */
	private int index=2;
	
	/**
	 * Exposes the first list's select-all switch; the other two getters do the same for lists 2
	 * and 3.
	 */
	public UISwitchButton getCheckBtn() {
		return checkBtn1;
	}
	
	public UISwitchButton getCheckBtn2() {
		return checkBtn2;
	}
	
	public UISwitchButton getCheckBtn3() {
		return checkBtn3;
	}

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Inflated with no parent, then set as the whole content view before initView looks up
		// child ids.
		View view = getLayoutInflater().inflate(R.layout.activity_batch_push_new, null);
		setContentView(view);
		initView();
	}
	
	private void initView() {
		setTitle("批量推送");
		tvSatisfactorily = (TextView) findViewById(R.id.tv_satisfactorily);
		tvPush = (TextView) findViewById(R.id.tv_push);
		tvGuide1= (TextView)findViewById(R.id.tv_guide1);
		tvGuide2= (TextView)findViewById(R.id.tv_guide2);
		tvGuide3= (TextView)findViewById(R.id.tv_guide3);
		cursor1= (ImageView)findViewById(R.id.cursor1);
		cursor2= (ImageView)findViewById(R.id.cursor2);
		cursor3= (ImageView)findViewById(R.id.cursor3);
		
		tvSelectSum1 = (TextView)findViewById(R.id.tv_select_sum1);
		tvSelectSum2 = (TextView)findViewById(R.id.tv_select_sum2);
		tvSelectSum3 = (TextView)findViewById(R.id.tv_select_sum3);
		checkBtn1= (UISwitchButton)findViewById(R.id.check_btn1);
		checkBtn2= (UISwitchButton)findViewById(R.id.check_btn2);
		checkBtn3= (UISwitchButton)findViewById(R.id.check_btn3);
		// Each count label starts at zero, because no list has loaded or been selected yet.
		tvSelectSum1.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, "0"));
		tvSelectSum2.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, "0"));
		tvSelectSum3.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, "0"));
		
		bedListView=(ReboundListView)findViewById(R.id.bedListView);
		bedDownListView=(ReboundListView)findViewById(R.id.bedDownListView);
		bedUpListView=(ReboundListView)findViewById(R.id.bedUpListView);
		list1TitleLayout=(RelativeLayout)findViewById(R.id.list1_title_layout);
		list2TitleLayout=(RelativeLayout)findViewById(R.id.list2_title_layout);
		list3TitleLayout=(RelativeLayout)findViewById(R.id.list3_title_layout);
		la1= (LinearLayout)findViewById(R.id.la_1);
		la2= (LinearLayout)findViewById(R.id.la_2);
		la3= (LinearLayout)findViewById(R.id.la_3);
		
		// Only checkBtn1 is also routed to onClick, which has no branch for its id, so the tap
		// does nothing there; its real work is in the change listener below.
		checkBtn1.setOnClickListener(this);
		tvGuide1.setOnClickListener(this);
		tvGuide2.setOnClickListener(this);
		tvGuide3.setOnClickListener(this);
		tvSatisfactorily.setOnClickListener(this);
		tvPush.setOnClickListener(this);
		
		// The adapter may still be null if the switch flips before getData1 returns; the count is
		// then taken from the initial empty list and shows 0.
		checkBtn1.setOnChangedListener(new UISwitchButton.OnChangedListener() {

			@Override
			public void OnChanged(View v, boolean checkState) {

				if(bedAdapter!=null){
					if(!checkState){
						bedAdapter.checkAllItems(false);
					}else{
						bedAdapter.checkAllItems(true);
					}
				}
				// Recounted from infos rather than the adapter, on the assumption that
				// checkAllItems sets the selected flag on the same objects the adapter was built
				// from.
				setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
			}
		});
		
		checkBtn2.setOnChangedListener(new UISwitchButton.OnChangedListener() {

			@Override
			public void OnChanged(View v, boolean checkState) {

				if(bedDownAdapter!=null){
					if(!checkState){
						bedDownAdapter.checkAllItems(false);
					}else{
						bedDownAdapter.checkAllItems(true);
					}
				}
				setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
			}
		});
		
		checkBtn3.setOnChangedListener(new UISwitchButton.OnChangedListener() {

			@Override
			public void OnChanged(View v, boolean checkState) {

				if(bedUpAdapter!=null){
					if(!checkState){
						bedUpAdapter.checkAllItems(false);
					}else{
						bedUpAdapter.checkAllItems(true);
					}
				}
				setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
			}
		});
		
		// Starts loading only after every view and listener is in place, since the callbacks write
		// straight into the list views.
		getData();
	}

	/**
	 * Start as empty lists, so the selection-sync loops and id counters work before any response
	 * arrives; each successful response replaces the list outright.
	 */
	private List<BatchPushPatientVO> infos = new ArrayList<BatchPushPatientVO>(),infos2=new ArrayList<BatchPushPatientVO>(),
			infos3=new ArrayList<BatchPushPatientVO>();
	/**
	 * Fires all three requests without waiting; responses can land in any order, and each one
	 * fills only its own list and adapter.
	 */
	private void getData() {
		getData1();
		getData2();
		getData3();
	}

	/**
	 * Asks for sort mode 1 for the current nurse and ward, then binds the result to the first
	 * list.
	 */
	private void getData1() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
		params.put("sortByInhospitalDateOrByBedNum", "1");
		params.put("isBatchPuch", "true");
		HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				// On failure, infos keeps its earlier contents and no adapter is set, so the first
				// list stays empty or keeps old data.
				AbstractNoDataHandler.ViewHelper.hide(BatchPushActivity.this);
				showToast("数据获取异常");
			}

			@Override
			public void onSucceed(BaseResult result) {
				if(result.isSuccess()){
					// The new adapter gets this same list object, so selection flags set here and
					// in the adapter stay shared.
					infos = result.toArray(BatchPushPatientVO.class);
					bedAdapter= new BatchBedSequenceAdapter(BatchPushActivity.this, infos);
					bedListView.setAdapter(bedAdapter);
				}else{
					AbstractNoDataHandler.ViewHelper.hide(BatchPushActivity.this);
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	/**
	 * Same request as getData1 with sort mode 2; the result fills infos2 and the second list.
	 */
	private void getData2() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
		params.put("sortByInhospitalDateOrByBedNum", "2");
		params.put("isBatchPuch", "true");
		HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				AbstractNoDataHandler.ViewHelper.hide(BatchPushActivity.this);
				showToast("数据获取异常");
			}

			@Override
			public void onSucceed(BaseResult result) {
				if(result.isSuccess()){
					infos2 = result.toArray(BatchPushPatientVO.class);
					bedDownAdapter= new BatchDownSequenceAdapter(BatchPushActivity.this, infos2);
					bedDownListView.setAdapter(bedDownAdapter);
				}else{
					AbstractNoDataHandler.ViewHelper.hide(BatchPushActivity.this);
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	/**
	 * Same request with sort mode 3; the result fills infos3 and the third list.
	 */
	private void getData3() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
		params.put("sortByInhospitalDateOrByBedNum", "3");
		params.put("isBatchPuch", "true");
		HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				AbstractNoDataHandler.ViewHelper.hide(BatchPushActivity.this);
				showToast("数据获取异常");
			}

			@Override
			public void onSucceed(BaseResult result) {
				if(result.isSuccess()){
					infos3 = result.toArray(BatchPushPatientVO.class);
					bedUpAdapter= new BatchUpSequenceRightAdapter(BatchPushActivity.this, infos3);
					bedUpListView.setAdapter(bedUpAdapter);
				}else{
					AbstractNoDataHandler.ViewHelper.hide(BatchPushActivity.this);
					showToast(result.getErrMsg());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Acts on the active list only. Selected ids are joined with commas; for example, ids 12
		// and 15 become "12,15".
		if(viewId==R.id.tv_satisfactorily){//进行满意度调查
			if(index==1){
				// Checks getSelectedPatients for emptiness but joins getSelectedPatientIds, so
				// both are expected to describe the same selection.
				if(bedAdapter!=null && !BaseUtil.isEmpty(bedAdapter.getSelectedPatients())) {
					StringBuilder sb = new StringBuilder();
					String patientInhospitalId = Joiner.on(",").appendTo(sb, bedAdapter.getSelectedPatientIds()).toString();
					Bundle b = new Bundle();
					b.putString("patientInhospitalId", patientInhospitalId);
					TransitionUtil.startActivity(this, SatisfactionSurveyChooseActivity.class, b);
				}else{
					showToast("请先选择患者！");
				}
			}else if(index==2){
				if(bedDownAdapter!=null&&!BaseUtil.isEmpty(bedDownAdapter.getSelectedPatients())){
					StringBuilder sb = new StringBuilder();
					String patientInhospitalId = Joiner.on(",").appendTo(sb, bedDownAdapter.getSelectedPatientIds()).toString();
					Bundle b = new Bundle();
					b.putString("patientInhospitalId", patientInhospitalId);
					TransitionUtil.startActivity(this, SatisfactionSurveyChooseActivity.class, b);
				}else{
					showToast("请先选择患者！");
				}
			}else if(index==3){
				if(bedUpAdapter!=null&&!BaseUtil.isEmpty(bedUpAdapter.getSelectedPatients())){
					StringBuilder sb = new StringBuilder();
					String patientInhospitalId = Joiner.on(",").appendTo(sb, bedUpAdapter.getSelectedPatientIds()).toString();
					Bundle b = new Bundle();
					b.putString("patientInhospitalId", patientInhospitalId);
					TransitionUtil.startActivity(this, SatisfactionSurveyChooseActivity.class, b);
				}else{
					showToast("请先选择患者！");
				}
			}
		}else if(viewId==R.id.tv_push){//推送
			if(index==1){
				if(bedAdapter!=null && !BaseUtil.isEmpty(bedAdapter.getSelectedPatients())) {
					StringBuilder sb = new StringBuilder();
					String patientInhospitalId = Joiner.on(";").appendTo(sb, bedAdapter.getSelectedPatientIds()).toString();
					Bundle b = new Bundle();
					b.putString("patientInhospitalId", patientInhospitalId);
					b.putString("from", "BatchPushActivity");
					b.putString("patientName", "");
					TransitionUtil.startActivity(this, PushCourseActivity.class, b);
				}else{
					showToast("请先选择患者！");
				}
			}else if(index==2){
				if(bedDownAdapter!=null&&!BaseUtil.isEmpty(bedDownAdapter.getSelectedPatients())){
					StringBuilder sb = new StringBuilder();
					String patientInhospitalId = Joiner.on(";").appendTo(sb, bedDownAdapter.getSelectedPatientIds()).toString();
					Bundle b = new Bundle();
					b.putString("patientInhospitalId", patientInhospitalId);
					b.putString("from", "BatchPushActivity");
					b.putString("patientName", "");
					TransitionUtil.startActivity(this, PushCourseActivity.class, b);
				}else{
					showToast("请先选择患者！");
				}
			}else if(index==3){
				if(bedUpAdapter!=null&&!BaseUtil.isEmpty(bedUpAdapter.getSelectedPatients())){
					StringBuilder sb = new StringBuilder();
					String patientInhospitalId = Joiner.on(";").appendTo(sb, bedUpAdapter.getSelectedPatientIds()).toString();
					Bundle b = new Bundle();
					b.putString("patientInhospitalId", patientInhospitalId);
					b.putString("from", "BatchPushActivity");
					b.putString("patientName", "");
					TransitionUtil.startActivity(this, PushCourseActivity.class, b);
				}else{
					showToast("请先选择患者！");
				}
			}
		}else if(viewId==R.id.tv_guide1){
			// Makes list 1 active: highlights its tab, shows its cursor, title row and list body,
			// and hides those of lists 2 and 3.
			index=1;
			tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide3.setTextColor(getResources().getColor(R.color.black_font3));
			cursor1.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			list1TitleLayout.setVisibility(View.VISIBLE);
			list2TitleLayout.setVisibility(View.GONE);
			list3TitleLayout.setVisibility(View.GONE);
			la1.setVisibility(View.VISIBLE);
			la2.setVisibility(View.GONE);
			la3.setVisibility(View.GONE);
			
			//把其他列表中的选中状态同步到当前列表
			for (BatchPushPatientVO bed2 : infos2) {
				if(bed2.isSelected()){
					for (BatchPushPatientVO bed1 : infos) {
						// Rows are matched by comparing patientInhospitalId with ==.
						if(bed2.getPatientInhospitalId()==bed1.getPatientInhospitalId()){
							bed1.setSelected(true);
						}
					}
				}
			}
			for (BatchPushPatientVO bed3 : infos3) {
				if(bed3.isSelected()){
					for (BatchPushPatientVO bed1 : infos) {
						if(bed3.getPatientInhospitalId()==bed1.getPatientInhospitalId()){
							bed1.setSelected(true);
						}
					}
				}
			}
			// Only the list being shown is redrawn; the other two are refreshed when their own tab
			// is next tapped.
			if(bedAdapter!=null){
				bedAdapter.notifyDataSetChanged();
			}
			// All three labels are recounted, since the sync loops may have changed the count of
			// the active list.
			setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
			setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
			setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
		}else if(viewId==R.id.tv_guide2){
			// Makes list 2 active and, as for list 1, merges in any selections from lists 1 and 3.
			index=2;
			tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			tvGuide3.setTextColor(getResources().getColor(R.color.black_font3));
			cursor1.setVisibility(View.INVISIBLE);
			cursor2.setVisibility(View.VISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			
			list1TitleLayout.setVisibility(View.GONE);
			list2TitleLayout.setVisibility(View.VISIBLE);
			list3TitleLayout.setVisibility(View.GONE);
			la1.setVisibility(View.GONE);
			la2.setVisibility(View.VISIBLE);
			la3.setVisibility(View.GONE);
			//把其他列表中的选中状态同步到当前列表
			for (BatchPushPatientVO bed1 : infos) {
				if(bed1.isSelected()){
					for (BatchPushPatientVO bed2 : infos2) {
						if(bed1.getPatientInhospitalId()==bed2.getPatientInhospitalId()){
							bed2.setSelected(true);
						}
					}
				}
			}
			for (BatchPushPatientVO bed3 : infos3) {
				if(bed3.isSelected()){
					for (BatchPushPatientVO bed2 : infos2) {
						if(bed3.getPatientInhospitalId()==bed2.getPatientInhospitalId()){
							bed2.setSelected(true);
						}
					}
				}
			}
			if(bedDownAdapter!=null){
				bedDownAdapter.notifyDataSetChanged();
			}
			
			setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
			setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
			setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
		}else if(viewId==R.id.tv_guide3){
			// Makes list 3 active and merges in any selections from lists 1 and 2.
			index=3;
			tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide3.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			cursor1.setVisibility(View.INVISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.VISIBLE);
			
			list1TitleLayout.setVisibility(View.GONE);
			list2TitleLayout.setVisibility(View.GONE);
			list3TitleLayout.setVisibility(View.VISIBLE);
			la1.setVisibility(View.GONE);
			la2.setVisibility(View.GONE);
			la3.setVisibility(View.VISIBLE);
			
			//把其他列表中的选中状态同步到当前列表
			for (BatchPushPatientVO bed1 : infos) {
				if(bed1.isSelected()){
					for (BatchPushPatientVO bed3 : infos3) {
						if(bed1.getPatientInhospitalId()==bed3.getPatientInhospitalId()){
							bed3.setSelected(true);
						}
					}
				}
			}
			for (BatchPushPatientVO bed2 : infos2) {
				if(bed2.isSelected()){
					for (BatchPushPatientVO bed3 : infos3) {
						if(bed2.getPatientInhospitalId()==bed3.getPatientInhospitalId()){
							bed3.setSelected(true);
						}
					}
				}
			}
			if(bedUpAdapter!=null){
				bedUpAdapter.notifyDataSetChanged();
			}
			
			setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
			setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
			setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
		}
	}

	/**
	 * Returns the patientInhospitalId of each selected entry in infos, in list order. It is empty
	 * when nothing is selected or the list is empty, and its size is used for the count labels.
	 */
	public List<Long> getCheckAll1Ids() {
		List<Long> checkIds=new ArrayList<Long>();
		if(!BaseUtil.isEmpty(infos)){
			for (BatchPushPatientVO info : infos) {
				if(info.isSelected()){
					checkIds.add(Long.valueOf(info.getPatientInhospitalId()));
				}
			}
		}
		return checkIds;
	}
	
	/**
	 * Same as getCheckAll1Ids for infos2.
	 */
	public List<Long> getCheckAll2Ids() {
		List<Long> checkIds=new ArrayList<Long>();
		if(!BaseUtil.isEmpty(infos2)){
			for (BatchPushPatientVO info : infos2) {
				if(info.isSelected()){
					checkIds.add(Long.valueOf(info.getPatientInhospitalId()));
				}
			}
		}
		return checkIds;
	}
	
	/**
	 * Same as getCheckAll1Ids for infos3.
	 */
	public List<Long> getCheckAll3Ids() {
		List<Long> checkIds=new ArrayList<Long>();
		if(!BaseUtil.isEmpty(infos3)){
			for (BatchPushPatientVO info : infos3) {
				if(info.isSelected()){
					checkIds.add(Long.valueOf(info.getPatientInhospitalId()));
				}
			}
		}
		return checkIds;
	}
	/**
	 * Formats the count into the str_select_sum template; callers pass the size of the matching id
	 * list as text.
	 */
	public void setTvSelectSum1(String s) {
		this.tvSelectSum1.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, s));
	}
	public void setTvSelectSum2(String s) {
		this.tvSelectSum2.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, s));
	}
	public void setTvSelectSum3(String s) {
		this.tvSelectSum3.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, s));
	}
	
}
