/*
 * Binds a recommended expert course card. It chooses between a large and a normal cover image, and
 * among three price layouts: free, paid during a promotion, and paid at full price. The
 * constructor builds two image option sets and finds the child views; refreshUI then fills them
 * from a RecommendCourseRespDTO. A recycled card may arrive in any earlier state, so each branch
 * sets the visibility of the promotion, countdown and expert-info views itself. A tap opens
 * TrainCourseBuyActivity for the course.
 */
package com.evnotra.xiachengwj.education_course.viewholder;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.vo.RecommendCourseRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExpertCourseHolder {
	private BaseActivity activity;

	/**
	 * Cover options: a video placeholder for loading, an empty URI and failure, cached on disk
	 * only.
	 */
	private DisplayImageOptions options;
	/**
	 * Same caching as options, but with the person icon, for the expert head image.
	 */
	private DisplayImageOptions options2;

	public ExpertCourseHolder(BaseActivity activity, View convertView) {
		this.activity = activity;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_video_img)
				.showImageForEmptyUri(R.drawable.default_video_img)
				.showImageOnFail(R.drawable.default_video_img).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_people)
				.showImageForEmptyUri(R.drawable.icon_people)
				.showImageOnFail(R.drawable.icon_people).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();

		if(null != convertView) {
			llExpertCourse = (LinearLayout) convertView.findViewById(R.id.ll_expert_course);
			ivExpertCourese = (ImageView) convertView.findViewById(R.id.iv_expert_courese);
			ivExpertCourese2 = (ImageView) convertView.findViewById(R.id.iv_expert_courese2);
			llNotShowDiscount = (LinearLayout) convertView.findViewById(R.id.ll_not_show_discount);
			tvRemainTime = (TextView) convertView.findViewById(R.id.tv_remain_time);
			tvExpertCoureName = (TextView) convertView.findViewById(R.id.tv_expert_coure_name);
			riExpertHead = (RoundImageView) convertView.findViewById(R.id.ri_expert_head);
			tvExpertName = (TextView) convertView.findViewById(R.id.tv_expert_name);
			tvExpertPrice = (TextView) convertView.findViewById(R.id.tv_expert_price);
			tvExpertPromotion = (TextView) convertView.findViewById(R.id.tv_expert_promotion);
			tvExpertWatchNumber = (TextView) convertView.findViewById(R.id.tv_expert_watch_number);
		}
	}

	public void refreshUI(final RecommendCourseRespDTO recommendCourse) {
		tvExpertPrice.getPaint().setAntiAlias(true);
		tvExpertPromotion.getPaint().setAntiAlias(true);

		tvExpertCoureName.setText(recommendCourse.getCourseName());
		tvExpertWatchNumber.setText(recommendCourse.getReadNum()+"人已学");

		// A flag of 1 shows the cover in the second image view and hides the first; any other
		// value does the reverse, so exactly one cover view is visible.
		if(recommendCourse.getBigPictureShowFlag()==1){
			ivExpertCourese2.setVisibility(View.VISIBLE);
			ivExpertCourese.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(recommendCourse.getImgUrl(), ivExpertCourese2, options);
		}else{
			ivExpertCourese2.setVisibility(View.GONE);
			ivExpertCourese.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(recommendCourse.getImgUrl(), ivExpertCourese, options);
		}

		if(recommendCourse.isFreeCourse()){	//免费
			tvExpertPromotion.setVisibility(View.GONE);
			tvRemainTime.setVisibility(View.GONE);
			llNotShowDiscount.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(recommendCourse.getExpertIcon(), riExpertHead, options2);
			tvExpertName.setText(recommendCourse.getExpertName());
			// Paint.setFlags replaces the whole flag set, so this also clears a strike-through
			// left by an earlier promotional binding of this view.
			tvExpertPrice.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.green_text));
			tvExpertPrice.setText("免费");
		}else{//收费课程
			// The promotion counts as live only when both dates exist and the end time is after
			// the record's own system date, so the device clock is not consulted; a null date
			// falls through to the full-price layout.
			if(recommendCourse.getRemainTime()!=null && recommendCourse.getSystemDate()!=null
					&& recommendCourse.getRemainTime().after(recommendCourse.getSystemDate())){ //促销期内
				tvExpertPromotion.setVisibility(View.VISIBLE);
				tvRemainTime.setVisibility(View.VISIBLE);
				// In this branch the expert info block is hidden, and the head image and name are
				// not reloaded.
				llNotShowDiscount.setVisibility(View.GONE);
				// DateUtil formats the span from the system date to the end time, shown after the
				// "剩余" prefix.
				tvRemainTime.setText("剩余"+DateUtil.getDistanceTime(recommendCourse.getSystemDate(), recommendCourse.getRemainTime()));
				tvExpertPromotion.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
				// Prices are in hundredths: a discount of 4900 and a price of 9900 show 49 as the
				// promotion and 99 struck through in c4_color, each after "￥" once formatted.
				tvExpertPromotion.setText("￥"+StringUtils.formatMoneyNumber(recommendCourse.getDiscount()/100.0));
				tvExpertPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.c4_color));
				tvExpertPrice.setText("￥"+StringUtils.formatMoneyNumber(recommendCourse.getPrice()/100.0));
			}else{
				tvExpertPromotion.setVisibility(View.GONE);
				tvRemainTime.setVisibility(View.GONE);
				llNotShowDiscount.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(recommendCourse.getExpertIcon(), riExpertHead, options2);
				tvExpertName.setText(recommendCourse.getExpertName());
				tvExpertPrice.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
				tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.color_red));
				tvExpertPrice.setText("¥"+StringUtils.formatMoneyNumber((recommendCourse.getPrice()/100.0)));
			}
		}

		llExpertCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The listener captures this record; addReadNumber and classType 5 go to the buy
				// screen unchanged.
				bundle.putLong("courseId", recommendCourse.getId());
				bundle.putBoolean("addReadNumber",true);
				bundle.putInt("classType",5);
				TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
			}
		});
	}

	private LinearLayout llExpertCourse;
	private ImageView ivExpertCourese;
	private ImageView ivExpertCourese2;
	private LinearLayout llNotShowDiscount;
	private TextView tvRemainTime;
	private TextView tvExpertCoureName;
	private RoundImageView riExpertHead;
	private TextView tvExpertName;
	private TextView tvExpertPrice;
	private TextView tvExpertPromotion;
	private TextView tvExpertWatchNumber;
}
