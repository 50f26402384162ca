/*
 * Shows a list of public training courses, with each row in either a limited-time discount layout
 * or a normal layout, and opens the course purchase screen when a row's course area is tapped. The
 * adapter keeps the caller's list itself, not a copy, so addData appends to that list and the host
 * view re-reads it through getCount and getView. Rows are recycled through a ViewHolder stored in
 * each view's tag. Every tap first posts a read-count request, does not wait for its result, and
 * then navigates.
 */
package com.evnotra.train.exam.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.ui.R;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.train.utils.TrainApiUrls;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreTrainAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<PublicCourseSerarchRespDTO> list;

	/**
	 * Shared by every row: the default video image is shown while loading, for an empty URI and on
	 * failure, and images are cached on disk only, not in memory.
	 */
	private DisplayImageOptions options;
	
	public ExploreTrainAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> list) {
		this.activity = activity;
		this.list = list;
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_video_img)
		.showImageForEmptyUri(R.drawable.default_video_img)
		.showImageOnFail(R.drawable.default_video_img)
		.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
		.build();
	}
	
	/**
	 * Appends to the same list object the adapter was built with, so the caller's list grows too.
	 * Nothing is added when BaseUtil.isEmpty reports the input empty. The adapter is not notified
	 * here, so callers must call notifyDataSetChanged afterwards for the new rows to appear.
	 */
	public void addData(List<PublicCourseSerarchRespDTO> list){
		if (!BaseUtil.isEmpty(list)) {
			this.list.addAll(list);
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final because the click listener below captures it. Each bind creates a fresh listener,
		// so a recycled row always opens the course it currently shows.
		final PublicCourseSerarchRespDTO vo = list.get(position);
		final ViewHolder holder;
		// A new view is inflated and its child views are looked up only when no recycled row is
		// offered. Later binds reuse the holder from the tag and skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(com.evnotra.train.R.layout.train_item_explore_train, null);
			
			holder.rlCourse = (RelativeLayout) convertView.findViewById(com.evnotra.train.R.id.rl_course);
			holder.ivCourse = (ImageView) convertView.findViewById(com.evnotra.train.R.id.iv_course);
			holder.ivFreeFlag = (ImageView) convertView.findViewById(com.evnotra.train.R.id.iv_free_flag);
			holder.tvCourseName = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_course_name);
			
			holder.llLimit = (LinearLayout) convertView.findViewById(com.evnotra.train.R.id.ll_limit);
			holder.tvTime = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_time);
			holder.tvPromotion = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_promotion);
			holder.tvOriginal = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_original);
			holder.tvSeeNumberLimit = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_see_number_limit);
			
			holder.llNormal = (LinearLayout) convertView.findViewById(com.evnotra.train.R.id.ll_normal);
			holder.rivPublisherImg = (RoundImageView) convertView.findViewById(com.evnotra.train.R.id.riv_publisher_img);
			holder.tvPublisherName = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_publisher_name);
			holder.tvSeeNumberNormal = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_see_number_normal);
			holder.tvPrice = (TextView) convertView.findViewById(com.evnotra.train.R.id.tv_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.ivCourse, options);
		holder.tvCourseName.setText(vo.getName());
		
		// Upload type 3 is sent as class type 5 with addReadNumber false and no version. Any other
		// upload type is class type 4 and also carries the course version. In both cases the read
		// post is issued before the purchase screen starts.
		holder.rlCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (vo.getUploadType() == 3) {
					postRead(vo, "5");
					Bundle bundle = new Bundle();
					bundle.putLong("courseId", vo.getClassId());
					bundle.putBoolean("addReadNumber", false);
					bundle.putInt("classType", 5);
					TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
				}else {
					postRead(vo, "4");
					Bundle bundle = new Bundle();
					bundle.putLong("courseId", vo.getClassId());
					bundle.putInt("classType", 4);
					bundle.putLong("courseVersion",vo.getVersion());
					TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
				}
			}
		});
		
		//是否显示限时抢购标志
		if (vo.isDiscount()) {
			// Each branch sets the visibility of both containers, so a recycled row never keeps
			// the other layout showing from its previous item.
			holder.llLimit.setVisibility(View.VISIBLE);
			holder.llNormal.setVisibility(View.GONE);
			// The remaining time is measured from the server-supplied system date to the discount
			// end date, not from the device clock.
			holder.tvTime.setText("剩余"+DateUtil.getDistanceTime(vo.getSystemDate(), vo.getStartingPriceEndDate()));
			// Prices are held in hundredths of the currency unit. For example, a priceNormal of
			// 1999 becomes 19.99 before formatting.
			holder.tvOriginal.setText("￥"+StringUtils.formatMoneyNumber(vo.getPriceNormal()/100.0));
			// setFlags replaces every flag on this paint with strikethrough alone.
			holder.tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPromotion.setText("￥"+StringUtils.formatMoneyNumber(vo.getStartingPrice()/100.0));
			holder.tvSeeNumberLimit.setText(vo.getNurseReadNum()+"人已学");
		} else {
			holder.llLimit.setVisibility(View.GONE);
			holder.llNormal.setVisibility(View.VISIBLE);
			//TODO 图片
			if (vo.getUploadType() == 3) {
				holder.tvPublisherName.setText(vo.getNurseTrainExpertName());
			}else {
				holder.tvPublisherName.setText(vo.getHospitalName());
			}
			holder.tvSeeNumberNormal.setText(vo.getNurseReadNum()+"人已学");
			holder.tvPrice.setText("￥"+StringUtils.formatMoneyNumber(vo.getPriceNormal()/100.0));
		}
		
		return convertView;
	}
	
	/**
	 * Sends the course and version ids, device IP, cached user id and class type. Both callbacks
	 * are empty, so a failed post is dropped without notice and does not block the navigation that
	 * follows.
	 */
	private void postRead(PublicCourseSerarchRespDTO vo, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("classId", String.valueOf(vo.getClassId()));
		params.put("classVersionId", String.valueOf(vo.getClassVersionId()));
		params.put("userIp", CommonUtil.getPhoneIp());
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("classType", type);//课程:4   视频课程:5
		HttpUtil.sendPostRequest(activity, TrainApiUrls.ADD_COURSE_READ_NUMBER, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onSucceed(BaseResult result) {}
					
					@Override
					public void onFailed(HttpException error, String msg) {}
				});
	}
	
	/**
	 * Created once for each inflated row and stored in its tag, so getView can rebind a row
	 * without repeating the view lookups.
	 */
	class ViewHolder {
		RelativeLayout rlCourse;
		ImageView ivCourse;
		ImageView ivFreeFlag;
		TextView tvCourseName;
		
		LinearLayout llLimit;
		TextView tvTime;
		TextView tvPromotion;
		TextView tvOriginal;
		TextView tvSeeNumberLimit;
		
		LinearLayout llNormal;
		RoundImageView rivPublisherImg;
		TextView tvPublisherName;
		TextView tvSeeNumberNormal;
		TextView tvPrice;
	}
}
