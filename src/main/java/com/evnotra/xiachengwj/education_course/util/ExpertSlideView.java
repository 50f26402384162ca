/*
 * A HorizontalScrollView whose single child is a horizontal LinearLayout holding one inflated card
 * per expert. setDataList only stores the list, and nothing is drawn until initData runs. initData
 * empties the row and rebuilds every card, so callers set the list and then call initData each
 * time the experts change.
 */
package com.evnotra.xiachengwj.education_course.util;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.RecommendExpertRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally sliding strip of recommended experts (avatar, name, title); a tap on an expert opens
 * the expert's detail page. setDataList gives the experts, initData builds the cards.
 */
public class ExpertSlideView extends HorizontalScrollView {

	private List<RecommendExpertRespDTO> dataList = new ArrayList<>();
	/**
	 * HorizontalScrollView allows only one direct child, so the cards go into this row rather than
	 * into the view itself.
	 */
	private final LinearLayout container;

	public ExpertSlideView(Context context) {
		this(context, null);
	}

	public ExpertSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setDataList(List<RecommendExpertRespDTO> dataList) {
		// Null becomes an empty list, so initData then builds no cards.
		this.dataList = dataList == null ? new ArrayList<RecommendExpertRespDTO>() : dataList;
	}

	public void initData() {
		// The row is emptied first, so initData can be called repeatedly without stacking
		// duplicate cards.
		container.removeAllViews();
		for (final RecommendExpertRespDTO expert : dataList) {
			View card = LayoutInflater.from(getContext()).inflate(R.layout.item_expert_slide, container, false);
			ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + expert.getIcon(), (ImageView) card.findViewById(R.id.iv_expert_icon));
			((TextView) card.findViewById(R.id.tv_expert_name)).setText(expert.getName());
			((TextView) card.findViewById(R.id.tv_expert_title)).setText(expert.getTitle());
			card.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The id is passed as a string under expertId, whereas the Zhongwei row in
					// HomeExploreAdapter passes a long.
					bundle.putString("expertId", String.valueOf(expert.getId()));
					ARouter.getInstance().build("/train/expert/ExpertDetailActivity").with(bundle).navigation(getContext());
				}
			});
			container.addView(card);
		}
	}
}
