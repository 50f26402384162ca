/*
 * Backs one of the batch push screen's patient lists, storing each row's selection as a flag on
 * the patient. Unbound patients (bind status "0") are dropped when the adapter is built; rows show
 * bed, name and days in hospital, with the badge coloured differently on day one. Row and check
 * icon taps both flip the patient, redraw, and set the activity's third counter to the size of
 * getCheckAll3Ids, and every bind sets getCheckBtn3 from whether all rows are selected. Selected
 * patients and ids are collected from the flags in list order.
 */
package com.evnotra.care.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.BatchPushActivity;
import com.evnotra.interact.vo.care.BatchPushPatientVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchUpSequenceRightAdapter extends BaseAdapter{

	private List<BatchPushPatientVO> data = new ArrayList<BatchPushPatientVO>();
	private BatchPushActivity activity;
	private long id_2;
	private CourseResultByFavoriteAdapterNew leftAdapter;
	/**
	 * Non-empty input is held by reference, so filterUnBind also shortens the caller's list; input
	 * BaseUtil.isEmpty treats as empty keeps the fresh empty list.
	 */
	public BatchUpSequenceRightAdapter(BatchPushActivity activity,List<BatchPushPatientVO> Data) {
		this.activity = activity;
		if(!BaseUtil.isEmpty(Data)){
			data = Data;
		}
		filterUnBind();
	}
	private void filterUnBind(){
		// Removing through the iterator keeps the walk valid, where a for-each loop would throw
		// ConcurrentModificationException; only the exact string "0" drops a patient.
		Iterator<BatchPushPatientVO> iter = data.iterator();
		while(iter.hasNext()) {
			BatchPushPatientVO pvo = iter.next();
			if("0".equals(pvo.getPatientBindStatus())) {
				iter.remove();
			}
		}
	}
	public void setLeftAdapter(CourseResultByFavoriteAdapterNew leftAdapter) {
		this.leftAdapter = leftAdapter;
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public BatchPushPatientVO getItem(int i) {
		return data.get(i);
	}
	@Override
	public long getItemId(int i) {
		// Returns 0 for every position, so ids carry no row identity.
		return 0;
	}
	
	private GradientDrawable gdTvMsgType;
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		final BatchPushPatientVO vo = data.get(i);
		ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.activity_batch_push_itme, null);
			holder.tv_bad_number = (TextView) view.findViewById(R.id.tv_bad_number);
			holder.tv_bad_name = (TextView) view.findViewById(R.id.tv_bad_name);
			holder.tv_day_number = (TextView) view.findViewById(R.id.tv_day_number);
			holder.checkBox = (ImageButton) view.findViewById(R.id.check_box);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_bad_number.setText(vo.getBedName()+"床");
		holder.tv_bad_name.setText(vo.getName());
		// mutate gives this badge its own drawable state so one row's colour does not leak to
		// views sharing the background; the background must be a GradientDrawable.
		gdTvMsgType = (GradientDrawable) holder.tv_day_number.getBackground().mutate();
		if(vo.getInhospitalDay()==1){
			//当日入院设置背景
			gdTvMsgType.setColor(Color.parseColor("#0ACD9F"));
		}else{
			gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
		}
		holder.tv_day_number.setText(String.valueOf(vo.getInhospitalDay())+"天");
		if(vo.isSelected()){
			holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
		}else{
			holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				checkSubCascadeParent(vo);
				BatchUpSequenceRightAdapter.this.notifyDataSetChanged();
				activity.setTvSelectSum3(String.valueOf(activity.getCheckAll3Ids().size()));
			}
		});
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				checkSubCascadeParent(vo);
				BatchUpSequenceRightAdapter.this.notifyDataSetChanged();
				activity.setTvSelectSum3(String.valueOf(activity.getCheckAll3Ids().size()));
			}
		});
		// Runs on each bind, so the third select-all button follows individual toggles and
		// checkAllItems after the redraw.
		activity.getCheckBtn3().setCheck(checkAllBtnTrue());
		return view;
	}
	/**
	 * 判断是否全部选中
	 * @return true 全部选中 false 有未选中
	 */
	private Boolean checkAllBtnTrue() {
		for (BatchPushPatientVO pvo : data) {
			if(!pvo.isSelected()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 
	 * @param isGroupCheck true 选中 false 取消
	 */
	public void checkAllItems(boolean isGroupCheck){
		// An empty list leaves flags untouched and skips the redraw.
		if(!BaseUtil.isEmpty(data)){
			for (BatchPushPatientVO vo : data) {
				vo.setSelected(isGroupCheck);
			}
			notifyDataSetChanged();
		}
	}
	private void checkSubCascadeParent(BatchPushPatientVO vo) {
		vo.setSelected(!vo.isSelected());
	}
	public List<BatchPushPatientVO> getSelectedPatients(){
		List<BatchPushPatientVO> patients = new ArrayList<>();
		if(!BaseUtil.isEmpty(data)) {
			for (BatchPushPatientVO vo : data) {
				if(vo.isSelected()) {
					patients.add(vo);
				}
			}
		}
		return patients;
	}
	/**
	 * For selected patients with in-hospital ids 7 and 12 this returns "7" and "12", in data
	 * order.
	 */
	public List<String> getSelectedPatientIds(){
		List<String>ids = new ArrayList<>();
		List<BatchPushPatientVO> patients = getSelectedPatients();
		for (BatchPushPatientVO vo : patients) {
			ids.add(String.valueOf(vo.getPatientInhospitalId()));
		}
		return ids;
	}
	class ViewHolder {
		TextView tv_bad_number;
		TextView tv_bad_name;
		TextView tv_day_number;
		ImageButton checkBox;
	}
}
