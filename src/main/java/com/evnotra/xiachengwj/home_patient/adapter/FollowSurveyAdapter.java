/*
 * Shows numbered DiseaseRuleVO rows for FollowSurveyChooseActivity, each with a selection button
 * and a row tap that opens the rule's page. Selection is stored in each VO's isCheck flag. Tapping
 * the button sets that flag on every row that shares the tapped row's diseaseId, redraws the list,
 * and recolors the activity's push button by whether anything is selected. getCheckids and
 * getCheckVo read the same flags to report the selected ruleIds and VOs.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.AlreadyOutPatientFollowUpActivity;
import com.evnotra.xiachengwj.home_patient.activity.FollowSurveyChooseActivity;

import java.util.ArrayList;
import java.util.List;

public class FollowSurveyAdapter extends BaseAdapter {

	private FollowSurveyChooseActivity activity;
	private List<DiseaseRuleVO> data=new ArrayList<>();
	private View view;

	/**
	 * A null or empty list keeps the empty default, so the list shows nothing. A non-empty list is
	 * kept by reference and its flags are changed in place.
	 */
	public FollowSurveyAdapter(FollowSurveyChooseActivity activity,List<DiseaseRuleVO> list) {
		this.activity = activity;
		if(!BaseUtil.isEmpty(list)){
			this.data = list;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DiseaseRuleVO vo=data.get(position);
		SatisfactionSurveyViewHolder viewHolder;
		if(convertView == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_follow_survey,null);
			viewHolder = new SatisfactionSurveyViewHolder();
			viewHolder.tvFollowNumber = (TextView)view.findViewById(R.id.tv_follow_number);
			viewHolder.tvFollowTitle = (TextView)view.findViewById(R.id.tv_follow_title);
			viewHolder.tvFollowValidTime = (TextView)view.findViewById(R.id.tv_follow_valid_time);
			viewHolder.btnFollow = (ImageButton)view.findViewById(R.id.btn_follow);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (SatisfactionSurveyViewHolder)view.getTag();
		}
			// Numbers are 1-based: position 0 shows "1".
			viewHolder.tvFollowNumber.setText(""+(position+1));
			viewHolder.tvFollowTitle.setText(vo.getRuleTitle());
			// A checked row always shows the checked icon, even if it was already pushed. The
			// title colour is set only in the pushed branch, so the other branches leave whatever
			// colour the reused view had.
			if(vo.getIsCheck()) {
				viewHolder.btnFollow.setImageResource(R.drawable.circle_check_icon2);
			} else if(vo.getIsPush()==1){
				viewHolder.btnFollow.setImageResource(R.drawable.circle_check_icon3);
	   		    viewHolder.tvFollowTitle.setTextColor(Color.argb(255,165,165,165));
			} else {
				viewHolder.btnFollow.setImageResource(R.drawable.circle_check_icon1);
			}
			viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The new state is the opposite of this row's flag, and it is applied to all
					// rows with the same diseaseId. For example, tapping an unchecked row whose
					// diseaseId is shared by two rows checks both.
					checkItemsByPaperId(!vo.getIsCheck(), vo.getDiseaseId());
				}
			});
		// The whole row opens the rule's page with its url and title. The button's own listener
		// handles selection instead.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = vo.getUrl();
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", url);
				bundle.putString("title", vo.getRuleTitle());
				TransitionUtil.startActivity(activity, AlreadyOutPatientFollowUpActivity.class, bundle);
			}
		});
		return view;

	}

	/**
	 * Empty data does nothing, not even a redraw. The paperId argument is compared with equals, so
	 * a null argument throws.
	 */
	private void checkItemsByPaperId(boolean checked,String paperId){
		if(!BaseUtil.isEmpty(data)){
			for(DiseaseRuleVO vo:data){
				if(paperId.equals(vo.getDiseaseId())){
					vo.setIsCheck(checked);
				}
			}
			// The whole list is redrawn because a single tap can change several rows that share
			// the diseaseId.
			notifyDataSetChanged();
			// One or more checked rows turn the push button main_blue. None turns it
			// modify_text_color.
			if(getCheckids().size()>0){
				activity.getBtn_Push().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
			}else{
				activity.getBtn_Push().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
			}
		}
	}

	/**
	 * The result follows list order, and a ruleId that appears on several checked rows appears
	 * that many times.
	 */
	public List<String>getCheckids(){
		List<String>checkids = new ArrayList<>();
		for(DiseaseRuleVO vo : data){
			if(vo.getIsCheck()) {
				checkids.add(vo.getRuleId());
			}
		}
		return checkids;
	}

	/**
	 * Returns the VO objects from data, not copies, so changing them changes what the adapter
	 * shows.
	 */
	public List<DiseaseRuleVO>getCheckVo(){
		List<DiseaseRuleVO> checkVO = new ArrayList<>();
		for(DiseaseRuleVO vo : data){
			if(vo.getIsCheck()) {
				checkVO.add(vo);
			}
		}
		return checkVO;
	}

	public static class SatisfactionSurveyViewHolder{
		TextView tvFollowNumber;
		TextView tvFollowTitle;
		TextView tvFollowValidTime;
		ImageButton btnFollow;
	}
}
