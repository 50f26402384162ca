/*
 * Binds a list of push messages to rows of the item_msg_train layout, showing each message's
 * creation time and content text with the course image hidden. Tapping a row's bottom area opens
 * the training course library when the message type equals TRAIN_COURSE, and the education course
 * library otherwise. The list given to the constructor is held by reference and exposed through
 * getData, so callers change it and then call notifyDataSetChanged.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.train.activity.TrainCourseLibActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.EducationCourseLibActivity;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.evnotra.xiachengwj.vo.enums.BusinessPushMessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageNewCourseAdapter
		extends BaseAdapter {

	private BaseActivity activity;

	/**
	 * The constructor replaces this list with the caller's list, which must not be null because
	 * getCount and getView read it directly.
	 */
	private List<BusinessReceivePushMessage> data = new ArrayList<BusinessReceivePushMessage>();

	public MessageNewCourseAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the host cannot tell rows apart by id.
		return 0;
	}

	/**
	 * Returns the same list the adapter reads, so edits made through it appear after
	 * notifyDataSetChanged.
	 */
	public List<BusinessReceivePushMessage> getData() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BusinessReceivePushMessage vo = data.get(position);
		
		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// ViewHolder stored in the tag.
		if(convertView==null){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_train, null);
			
			holder.tvDateTime = (TextView)convertView.findViewById(R.id.tv_datetime);
			holder.ivCourseImg = (ImageView)convertView.findViewById(R.id.iv_course_img);
			holder.tvCourseDesc = (TextView)convertView.findViewById(R.id.tv_course_desc);
			holder.llBottomDetail = (LinearLayout)convertView.findViewById(R.id.ll_bottom_detail);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tvDateTime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
		// The image is hidden and the bottom area shown on every bind, so a recycled row keeps
		// nothing from the message it showed before.
		holder.ivCourseImg.setVisibility(View.GONE);
		holder.tvCourseDesc.setText(vo.getContent());
		
		holder.llBottomDetail.setVisibility(View.VISIBLE);
		// A new listener is set on each bind and captures this row's message, so a recycled row
		// opens the screen for the message it now shows; a null or unknown type goes to the
		// education course library.
		holder.llBottomDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到具体模块
				if(BusinessPushMessageType.TRAIN_COURSE.toString().equals(vo.getType())){//培训课堂
					TransitionUtil.startActivity(activity, TrainCourseLibActivity.class);
				}else{
					TransitionUtil.startActivity(activity, EducationCourseLibActivity.class);
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder{
		TextView tvDateTime;
		ImageView ivCourseImg;
		TextView tvCourseDesc;
		LinearLayout llBottomDetail;
	}

}
