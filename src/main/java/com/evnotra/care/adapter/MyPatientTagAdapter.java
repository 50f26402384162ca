/*
 * Shows a list of patient tags, each with its name and a count in parentheses, in one of two modes
 * chosen by the constructor's string. When that string is "true", each row shows a check icon.
 * Tapping a row then flips that tag's check and status through checkItemsByPaperId, which redraws
 * the list, and getCheckids collects the checked tag ids. In any other mode the icon is hidden,
 * and tapping a row logs a browse action and opens MyRenewTagActivity with the tag's name and id.
 */
package com.evnotra.care.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.MyRenewTagActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.PatientTagsVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPatientTagAdapter extends BaseAdapter {

	private Context context;
	private List<PatientTagsVO> list = new ArrayList<>();
	/**
	 * Mode string; only the exact value "true" turns on selection mode, and "TRUE" or null do not.
	 */
	private String type;

	public MyPatientTagAdapter(Context context, List<PatientTagsVO> list, String SetTagType){
		this.context = context ;
		this.list = list;
		this.type = SetTagType;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder;
		final PatientTagsVO bean = list.get(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tag, null);
			holder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
			holder.tv_tag_sum = (TextView) convertView.findViewById(R.id.tv_tag_sum);
			holder.iv_set_tag = (ImageView) convertView.findViewById(R.id.iv_set_tag);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_tag_name.setText(bean.getName());

		// A tag with an empty name shows "(0)" whatever getSums returns.
		if(bean.getName().isEmpty()){
			holder.tv_tag_sum.setText("(0)");
		}else{
			holder.tv_tag_sum.setText("(" + bean.getSums() + ")");
		}

		if("true".equals(type)){
			holder.iv_set_tag.setVisibility(View.VISIBLE);
			// The check flag is rebuilt from tagStatus on every draw, with status 1 meaning
			// checked, so a toggle only sticks if tagStatus changes as well.
			if(bean.getTagStatus() == 1){
				bean.setCheck(true);
			}else{
				bean.setCheck(false);
			}
			if(bean.isCheck()){
				holder.iv_set_tag.setImageResource(R.drawable.circle_check_icon2);
			}else{
				holder.iv_set_tag.setImageResource(R.drawable.circle_check_icon1);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the inverse of the current check and the status as it is now; the
					// matching entry is found by id.
					checkItemsByPaperId(!bean.isCheck(), bean.getId(), bean.getTagStatus());
				}
			});
		}else{
			holder.iv_set_tag.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AliyunLogUtil.sendBrowseActionInAdapter("3110103");
					Bundle bundle = new Bundle();
					bundle.putString("tagname",bean.getName());
					bundle.putString("tagid",bean.getId());
					TransitionUtil.startActivity(context, MyRenewTagActivity.class, bundle);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder{
		TextView tv_tag_name, tv_tag_sum;
		ImageView iv_set_tag;
	}

	/**
	 * Returns ids of checked tags in list order; the result is empty when none is checked.
	 */
	public List<String> getCheckids(){
		List<String> checkids = new ArrayList<>();
		for(PatientTagsVO itemsvo : list){
			if (itemsvo.isCheck()) {
				checkids.add(itemsvo.getId());
			}
		}
		return checkids;
	}

	private void checkItemsByPaperId(boolean isCheck, String key, int tagStatus) {
		if (!BaseUtil.isEmpty(list)) {
			for (PatientTagsVO vo : list) {
				// Every entry whose id equals key is updated, so duplicate ids toggle together.
				// The new status comes from the passed status: 1 becomes 0 and any other value
				// becomes 1, so 0 turns into 1 and the next draw shows the tag checked.
				if (key.equals(vo.getId())) {
					vo.setCheck(isCheck);
					if(tagStatus == 1){
						vo.setTagStatus(0);
					}else{
						vo.setTagStatus(1);
					}
				}
			}
			// The redraw happens only when the list is not empty.
			notifyDataSetChanged();
		}
	}
}
