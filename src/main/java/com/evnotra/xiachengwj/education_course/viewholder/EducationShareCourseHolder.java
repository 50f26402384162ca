/*
 * Binds one shared-course row: cover image, course name, uploader avatar and name, price label and
 * the number of hospitals using the course. A tap on the row opens the course detail screen. The
 * constructor finds the child views once, and refreshUI fills them from a
 * PublicCourseSerarchRespDTO. refreshUI may be called again with another record, which replaces
 * the click listener.
 */
package com.evnotra.xiachengwj.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EducationShareCourseHolder {

	private BaseActivity activity;

	/**
	 * One placeholder serves for loading, an empty URI and failure; covers are cached on disk
	 * only, not in memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_video_img)
			.showImageForEmptyUri(R.drawable.default_video_img)
			.showImageOnFail(R.drawable.default_video_img).cacheInMemory(false)
			.cacheOnDisk(true).considerExifParams(true).build();

	/**
	 * refreshUI uses every view found here, so convertView must be non-null for the holder to
	 * work.
	 */
	public EducationShareCourseHolder(BaseActivity activity, View convertView) {
		this.activity = activity;

		if(null != convertView) {
			llEducationShareCourse = (LinearLayout) convertView.findViewById(R.id.ll_education_share_course);
			ivShareCourse = (ImageView) convertView.findViewById(R.id.iv_share_course);
			tvShareCoureName = (TextView) convertView.findViewById(R.id.tv_share_coure_name);
			riShareExpertHead = (RoundImageView) convertView.findViewById(R.id.ri_share_expert_head);
			tvExpertName = (TextView) convertView.findViewById(R.id.tv_share_person_name);
			tvShareCoursePrice = (TextView) convertView.findViewById(R.id.tv_share_course_price);
			tvShareUseNumber = (TextView) convertView.findViewById(R.id.tv_share_use_number);
		}
	}

	public void refreshUI(final PublicCourseSerarchRespDTO publicCourseListInfoDTO) {
		ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getBookImage(), ivShareCourse, options);
		tvShareCoureName.setText(publicCourseListInfoDTO.getName());
		// uploadType 1 shows the creator's avatar and name; any other value shows the hospital's
		// avatar and name.
		if(publicCourseListInfoDTO.getUploadType() == 1){//个人
			ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getCreateAvatarFileId(), riShareExpertHead);
			tvExpertName.setText(publicCourseListInfoDTO.getCreateName());
		}else{
			ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getHospitalAvatarFileId(), riShareExpertHead);
			tvExpertName.setText(publicCourseListInfoDTO.getHospitalName());
		}
		// priceNormal is in hundredths: 0 formats to "0.00" and shows the free label, while 1990
		// becomes 19.9 before formatting and is shown after "¥".
		if(StringUtils.formatMoneyNumber(publicCourseListInfoDTO.getPriceNormal() / 100.0).equals("0.00")){
			tvShareCoursePrice.setText("免费");
		}else{
			tvShareCoursePrice.setText("¥" + StringUtils.formatMoneyNumber(publicCourseListInfoDTO.getPriceNormal() / 100.0));
		}
		// The count is shown as given, followed by a fixed suffix.
		tvShareUseNumber.setText(publicCourseListInfoDTO.getCourseUseNum()+"家医院使用");


		llEducationShareCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// classId, version and uploadType are passed to EducationCourseLibDetailActivity;
				// the listener captures this record, so rebinding the row to another course
				// installs a new listener for it.
				bundle.putLong("classId", publicCourseListInfoDTO.getClassId());
				bundle.putLong("version", publicCourseListInfoDTO.getVersion());
				bundle.putInt("uploadType", publicCourseListInfoDTO.getUploadType());
				TransitionUtil.startActivity(activity, EducationCourseLibDetailActivity.class, bundle);
			}
		});
	}

	private LinearLayout llEducationShareCourse;
	private ImageView ivShareCourse;
	private TextView tvShareCoureName;
	private RoundImageView riShareExpertHead;
	private TextView tvExpertName;
	private TextView tvShareCoursePrice;
	private TextView tvShareUseNumber;
}
