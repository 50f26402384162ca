/*
 * Binds a list of DiseaseRuleVO entries to rows showing the diagnosis name and a delete icon.
 * getView inflates item_visit_inpatient only when no recycled row is given, and caches the two
 * child views in a ChooseFollowViewHolder stored as the row's tag. On every bind it rewires the
 * delete icon with the listener supplied through setClickListener, tagging the icon with the rule
 * id so that one shared listener can tell which rule was tapped.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.xiachengwj.R;

import java.util.List;

public class PatientLineAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in, so the caller's later edits show up after
	 * notifyDataSetChanged; getCount dereferences it, so it must not be null.
	 */
	private List<DiseaseRuleVO> data;
	private Context mContext;
	/**
	 * One listener shared by every row's delete icon; null until setClickListener is called.
	 */
	private View.OnClickListener clickListener;

	public PatientLineAdapter(Context mContext, List<DiseaseRuleVO> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiseaseRuleVO diseaseRuleVO = data.get(position);
		ChooseFollowViewHolder chooseFollowViewHolder = null;
		if (convertView == null) {
			chooseFollowViewHolder = new ChooseFollowViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visit_inpatient, null);
			chooseFollowViewHolder.tvVisitInpatient = (TextView) convertView.findViewById(R.id.tv_visit_inpatient);
			chooseFollowViewHolder.btnDel = (ImageView) convertView.findViewById(R.id.btn_delete_item);
            convertView.setTag(chooseFollowViewHolder);
		}else {
			chooseFollowViewHolder = (ChooseFollowViewHolder) convertView.getTag();
		}

		chooseFollowViewHolder.tvVisitInpatient.setText(diseaseRuleVO.getDiagName());
		// Reassigned on each bind, so a listener set later reaches rows only as they are bound
		// again.
		chooseFollowViewHolder.btnDel.setOnClickListener(clickListener);
		// The rule id goes on the icon's own tag, which is separate from the row tag that holds
		// the view holder.
		chooseFollowViewHolder.btnDel.setTag(diseaseRuleVO.getRuleId());
		return convertView;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public static class ChooseFollowViewHolder {
		TextView tvVisitInpatient;
		ImageView btnDel;
	}
}
