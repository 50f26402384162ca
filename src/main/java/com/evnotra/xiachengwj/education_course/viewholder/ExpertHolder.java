/*
 * Binds the recommended-experts section by passing the expert list to an ExpertSlideView. The
 * constructor prepares placeholder image options and finds the section's views. refreshUI can be
 * called again to replace the list.
 */
package com.evnotra.xiachengwj.education_course.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.util.ExpertSlideView;
import com.evnotra.xiachengwj.vo.RecommendExpertRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ExpertHolder {

	private BaseActivity activity;

	private DisplayImageOptions options;

	public ExpertHolder(BaseActivity activity, View convertView) {
		this.activity = activity;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_recommend_expert)
				.showImageForEmptyUri(R.drawable.default_recommend_expert)
				.showImageOnFail(R.drawable.default_recommend_expert).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();

		if(null != convertView) {
			rlExploreExpert = (RelativeLayout) convertView.findViewById(R.id.rl_explore_expert);
			ivExploreExpert = (ImageView) convertView.findViewById(R.id.iv_explore_expert);
			expertSlideView = (ExpertSlideView) convertView.findViewById(R.id.expert_slide_view);
		}
	}

	public void refreshUI(final List<RecommendExpertRespDTO> recommendExpertList){
		// setDataList must come before initData so the slide view builds from the list just set
		// rather than from the previous one.
		expertSlideView.setDataList(recommendExpertList);
		expertSlideView.initData();
	}

	private RelativeLayout rlExploreExpert;
	private ImageView ivExploreExpert;
	private ExpertSlideView expertSlideView;
}
