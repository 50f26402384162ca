/*
 * Lays out each CoursePushForDiseaseVO as a timeline row. A dot and a date appear only when the VO
 * has a month-day value, the days label appears only on dated rows, and every row has a
 * time-and-nurse line. Below those sits a vertical stack of course names, built as TextViews at
 * bind time. The holder saves the fixed child views, while the course-name container is emptied
 * and filled again on each bind.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.CoursePushForDiseaseVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;
import java.util.List;

public class CoursePushForDiseaseAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * The constructor replaces this initial empty list with its argument, so passing null leaves
	 * list null and getCount throws.
	 */
	private List<CoursePushForDiseaseVO> list=new ArrayList<CoursePushForDiseaseVO>();

	public CoursePushForDiseaseAdapter(BaseActivity activity,List<CoursePushForDiseaseVO> list) {
		this.activity = activity;
		this.list = list;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CoursePushForDiseaseVO vo = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_disease_push_plan, null);
			holder.tvAfterInHospital1=(TextView) convertView.findViewById(R.id.tv_afterInHospital1);
			holder.tvMonthDay1=(TextView) convertView.findViewById(R.id.tv_monthDay1);
			holder.ivBlueDot1=(ImageView) convertView.findViewById(R.id.iv_blueDot1);
			holder.tvHourMinuteNurseName1=(TextView) convertView.findViewById(R.id.tv_hourMinuteNurseName1);
			holder.llPushList=(LinearLayout) convertView.findViewById(R.id.ll_push_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The else branch must make the dot and date visible again, because a recycled row may
		// have hidden them for an earlier item.
		if(BaseUtil.isEmpty(vo.getMonthDay())){
			//当天没推送
			holder.ivBlueDot1.setVisibility(View.GONE);
			holder.tvAfterInHospital1.setVisibility(View.GONE);
			holder.tvMonthDay1.setVisibility(View.GONE);
		}else{
			holder.ivBlueDot1.setVisibility(View.VISIBLE);
			holder.tvMonthDay1.setVisibility(View.VISIBLE);
			holder.tvMonthDay1.setText(vo.getMonthDay());
			// The days label is only considered on rows that have a date. Undated rows hide it in
			// the branch above.
			if(BaseUtil.isEmpty(vo.getTheDays())){
				holder.tvAfterInHospital1.setVisibility(View.GONE);
			}else{
				holder.tvAfterInHospital1.setVisibility(View.VISIBLE);
				holder.tvAfterInHospital1.setText(vo.getTheDays());
			}
		}
		// The two values are joined with four spaces. Java string concatenation turns a null
		// hour-minute or nurse name into the text "null".
		holder.tvHourMinuteNurseName1.setText(vo.getHourMinute()+"    "+vo.getNurseName());
		// Without this, a recycled row would keep the previous item's course names and add this
		// item's names after them.
		holder.llPushList.removeAllViews();
		// getCourseNames must not be null, because the for-each loop dereferences it. An empty
		// list leaves the container empty.
		for (String pushPlan : vo.getCourseNames()) {
			TextView tv=new TextView(activity);
			tv.setSingleLine(true);
			// Single line plus end ellipsis cuts a long course name at the row width instead of
			// letting it wrap.
			tv.setEllipsize(TextUtils.TruncateAt.END); 
			tv.setTextColor(Color.parseColor("#4A4A4A"));
			// The unit is sp, so the 14 scales with the user's font size setting.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			tv.setText(pushPlan);
			// The full-width layout params give the ellipsis a fixed width to cut at. setMargins
			// takes pixels, so the 10 is a 10px gap under each name.
			LinearLayout.LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0,10);
			holder.llPushList.addView(tv, lp);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvAfterInHospital1,tvMonthDay1,
		tvHourMinuteNurseName1;
		ImageView ivBlueDot1;
		LinearLayout llPushList;
	}
	
}
