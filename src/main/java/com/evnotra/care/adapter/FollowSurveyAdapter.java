/*
 * Lists follow-up survey rules with a number, a title and a check button, and lets the user tick
 * rules before pushing them. Ticking toggles every item that shares the tapped item's disease id,
 * redraws the list and recolors the activity's push button to show whether anything is selected.
 * getCheckids and getCheckVo then read the ticked items back for the push step. Tapping elsewhere
 * on a row opens the rule's web page under its title.
 */
package com.evnotra.care.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.AlreadyOutPatientFollowUpActivity;
import com.evnotra.care.activity.FollowSurveyChooseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowSurveyAdapter extends BaseAdapter {

	private List<DiseaseRuleVO> data = new ArrayList<>();
	private View view;
	/**
	 * Typed as FollowSurveyChooseActivity because checkItemsByPaperId recolors this activity's
	 * push button.
	 */
	private FollowSurveyChooseActivity activity;

	public FollowSurveyAdapter(FollowSurveyChooseActivity mActivity, List<DiseaseRuleVO> data) {
		this.activity = mActivity;
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final DiseaseRuleVO vo = data.get(position);
		SatisfactionSurveyViewHolder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_follow_survey, null);
			viewHolder = new SatisfactionSurveyViewHolder();

			viewHolder.tvFollowNumber = (TextView) view.findViewById(R.id.tv_follow_number);
			viewHolder.tvFollowTitle = (TextView) view.findViewById(R.id.tv_follow_title);
			viewHolder.tvFollowValidTime = (TextView) view.findViewById(R.id.tv_follow_valid_time);
			viewHolder.btnFollow = (ImageButton) view.findViewById(R.id.btn_follow);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (SatisfactionSurveyViewHolder) view.getTag();
		}

		// Numbers start at one: position 0 shows "1".
		viewHolder.tvFollowNumber.setText(position + 1 + "");
		viewHolder.tvFollowTitle.setText(vo.getRuleTitle());
		// The checked state takes precedence: a checked item shows icon2 even if isPush is 1. An
		// unchecked pushed item shows icon3 with a gray title, and any other item shows icon1.
		if (vo.getIsCheck()) {
			viewHolder.btnFollow.setImageResource(R.drawable.circle_check_icon2);
		} else if (vo.getIsPush() == 1) {
			viewHolder.btnFollow.setImageResource(R.drawable.circle_check_icon3);
			viewHolder.tvFollowTitle.setTextColor(Color.argb(255, 165, 165, 165));
		} else {
			viewHolder.btnFollow.setImageResource(R.drawable.circle_check_icon1);
		}
		viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the opposite of the item's current state, so tapping a checked item
				// unchecks it.
				checkItemsByPaperId(!vo.getIsCheck(), vo.getDiseaseId());
			}
		});
		// The whole row opens the rule's url in the follow-up screen, while taps on the button go
		// to the button's own listener.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = vo.getUrl();
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", url);
				bundle.putString("title", vo.getRuleTitle());
				TransitionUtil.startActivity(activity, AlreadyOutPatientFollowUpActivity.class, bundle);
			}
		});
		return view;
	}

	public static class SatisfactionSurveyViewHolder {
		TextView tvFollowNumber;
		TextView tvFollowTitle;
		TextView tvFollowValidTime;
		ImageButton btnFollow;
	}

	//通过id 选中或反选定具体的方案
	private void checkItemsByPaperId(boolean checked, String diseaseId) {
		// Matches on diseaseId, so every rule with that disease id flips together; diseaseId must
		// not be null because equals is called on it. Afterwards the push button turns main_blue
		// if at least one item is checked and modify_text_color if none are.
		if (!BaseUtil.isEmpty(data)) {
			for (DiseaseRuleVO vo : data) {
				if (diseaseId.equals(vo.getDiseaseId())) {
					vo.setIsCheck(checked);
				}
			}
			this.notifyDataSetChanged();
			if (getCheckids().size() > 0) { //有选中  下一步可点击
				activity.getBtn_Push().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
			} else {
				activity.getBtn_Push().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));

			}
		}
	}

	//取得选中的id
	public List<String> getCheckids() {
		// Collects the rule ids, not the disease ids, of checked items in list order; the result
		// is empty when nothing is checked.
		List<String> paperIds = new ArrayList<>();
		for (DiseaseRuleVO vo : data) {
			if (vo.getIsCheck()) {
				paperIds.add(vo.getRuleId());
			}
		}
		return paperIds;
	}

	//取得选中的vo
	public List<DiseaseRuleVO> getCheckVo() {
		// Returns the checked items themselves in list order, so changes made to them also affect
		// the adapter's data.
		List<DiseaseRuleVO> resultVo = new ArrayList<>();
		for (DiseaseRuleVO vo : data) {
			if (vo.getIsCheck()) {
				 resultVo.add(vo);
			}
		}
		return resultVo;
	}
}
