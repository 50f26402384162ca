/*
 * Shows inner course search results in the list of SearchCoursePageActivity and opens a tapped
 * course as a web page. The adapter keeps its own list, which the constructor and addData fill and
 * getData exposes directly. getView builds a row once and keeps its views in a ViewHolder on the
 * view's tag. On every call it rebinds the cover, avatar, name, creator and read count.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.SearchCoursePageActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.InnerCourseRightVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchInnerCourseAdapter extends BaseAdapter{

	private SearchCoursePageActivity activity;
	/**
	 * The adapter owns this list. After calling addData, callers must call notifyDataSetChanged
	 * for the rows to update.
	 */
	private List<InnerCourseRightVO> data = new ArrayList<>();
	public SearchInnerCourseAdapter(SearchCoursePageActivity activity, List<InnerCourseRightVO> data) {
		this.activity = activity;
		if(!BaseUtil.isEmpty(data)) this.data.addAll(data);
	}
	
	public void addData(List<InnerCourseRightVO> data) {
		if(!BaseUtil.isEmpty(data)) this.data.addAll(data);
	}
	
	/**
	 * Returns the list itself, not a copy, so any edit the caller makes changes what the rows
	 * show.
	 */
	public List<InnerCourseRightVO> getData() {
		return data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public InnerCourseRightVO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InnerCourseRightVO vo = getItem(position);
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_right, null);
			holder.rivPublisherImg = (RoundImageView) convertView.findViewById(R.id.riv_publisher_img);
			holder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
			holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
			holder.tvSeeNumber = (TextView) convertView.findViewById(R.id.tv_see_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is set again on every bind, so a tap opens the course the row shows now.
		// The web screen receives goBackEnable as false.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("title", vo.getName());
				// The URL joins the class URL, the class id, a slash and the current user id, and
				// adds no other separators. For example, class URL U/ with class id 42 and user 7
				// gives U/42/7.
				bundle.putString("webUrl", vo.getClassUrl() + vo.getClassId() + "/" +  CommonCacheUtil.getUserId());
				bundle.putBoolean("goBackEnable", false);
				TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
			}
		});
		
		// No display options are passed here, so when the image id is empty the default cover is
		// set by hand. Otherwise the id is prefixed with Constants.GET_IMAGE_PREFIX.
		if(!BaseUtil.isEmpty(vo.getImageId())) {
			ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getImageId(), holder.ivCourse);
		} else {
			holder.ivCourse.setImageResource(R.drawable.default_video_img);
		}
		
		// With no avatar id, the avatar is cleared, so a recycled row does not keep the previous
		// row's avatar; unlike the cover, the value is passed to the loader without the image
		// prefix.
		if(!BaseUtil.isEmpty(vo.getCreateByAvatarFileId())) {
			ImageLoader.getInstance().displayImage(vo.getCreateByAvatarFileId(), holder.rivPublisherImg);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.rivPublisherImg);
			holder.rivPublisherImg.setImageDrawable(null);
		}
		holder.tvCourseName.setText(vo.getName());
		holder.tvPublisherName.setText(vo.getCreateName());
		// Only the read count is shown, with no hospital count.
		holder.tvSeeNumber.setText("浏览量" + vo.getNurseReadNum() );
		return convertView;
	}
	
	class ViewHolder {
		RoundImageView rivPublisherImg;
		ImageView ivCourse;
		TextView tvCourseName;
		TextView tvPublisherName;
		TextView tvSeeNumber;
	}

	
}
