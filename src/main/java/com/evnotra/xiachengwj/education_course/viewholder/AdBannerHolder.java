/*
 * Fills an advertising carousel from a list of AdInfo records, or shows a fallback image instead
 * when BaseUtil.isEmpty reports the list as empty. refreshUI rebuilds three parallel lists so that
 * position i in each holds the image URL, link and title of the same ad. It then hands them to the
 * SlideShowView and calls initData after the data is set. Taps come back as an index into those
 * same lists.
 */
package com.evnotra.xiachengwj.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.core.activity.webview.WebViewShareActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.SlideShowView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.CreditActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdBannerHolder {

	private BaseActivity activity;

	/**
	 * Image URLs made from Constants.GET_IMAGE_PREFIX plus each ad's image id, index-aligned with
	 * loadUrlList and loadTitleList.
	 */
	private List<String> urlList = new ArrayList<>();
	private List<String> loadUrlList = new ArrayList<>();
	private List<String> loadTitleList = new ArrayList<>();

	/**
	 * refreshUI uses both widgets without null checks, so it needs a non-null view here.
	 */
	public AdBannerHolder(BaseActivity activity, View view) {
		this.activity = activity;
		if(null != view) {
			ssAdvertise = (SlideShowView) view.findViewById(R.id.ss_advertise);
			ivDefaultAdvertise = (ImageView) view.findViewById(R.id.iv_default_advertise);
		}
	}

	public void refreshUI(final List<AdInfo> adList) {
		if(BaseUtil.isEmpty(adList)){
			ssAdvertise.setVisibility(View.GONE);
			ivDefaultAdvertise.setVisibility(View.VISIBLE);
		}else{
			ivDefaultAdvertise.setVisibility(View.GONE);
			ssAdvertise.setVisibility(View.VISIBLE);

			// Clearing before refilling keeps all three lists the same length as adList; the click
			// listener reads these same list objects at tap time, so it sees the latest contents.
			urlList.clear();
			loadUrlList.clear();
			loadTitleList.clear();
			for (int i = 0; i < adList.size(); i++) {
				urlList.add(Constants.GET_IMAGE_PREFIX + adList.get(i).getImageId());
				loadUrlList.add(adList.get(i).getAdUrl());
				loadTitleList.add(adList.get(i).getTitle());
			}

			ssAdvertise.setSlideViewClickListener(new SlideShowView.SlideViewClickListener() {
				@Override
				public void click(int index) {
					// An ad with an empty link ignores taps.
					if(!StringUtils.isEmpty(loadUrlList.get(index))){
						// links marked for the credit mall open the Duiba page instead of a web view
						if(loadUrlList.get(index).contains("?code=duiba")){
							CreditActivity.getDuibaUrl(activity);
						}else{
							Bundle bundle = new Bundle();
							bundle.putString("webUrl", loadUrlList.get(index));
							bundle.putString("title", loadTitleList.get(index));
							bundle.putString("imageUrl", urlList.get(index));
							TransitionUtil.startActivity(activity, WebViewShareActivity.class, bundle);
						}
					}
				}
			});
			// The URLs and links are set before initData so the carousel builds from the new data.
			ssAdvertise.setImageUrls(urlList.toArray(new String[urlList.size()]), loadUrlList, loadTitleList);
			ssAdvertise.initData();
		}
	}

	SlideShowView ssAdvertise;
	ImageView ivDefaultAdvertise;
}
