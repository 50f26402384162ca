/*
 * Shows up to three news titles in a scrolling MarqueeView. Tapping a title opens
 * ArticleDetailActivity with that item's id, and the more-news link opens JournalismListActivity.
 * refreshUI builds a fresh title list on each call and sets both listeners again.
 */
package com.evnotra.xiachengwj.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.MarqueeView;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.ArticleDetailActivity;
import com.evnotra.xiachengwj.activity.JournalismListActivity;
import com.evnotra.xiachengwj.vo.InformationRespDTO;

import java.util.ArrayList;
import java.util.List;

public class NurseNewsHolder {

	private BaseActivity activity;

	public NurseNewsHolder(BaseActivity activity, View convertView) {
		this.activity = activity;
		if(null != convertView) {
			marqueeView = (MarqueeView) convertView.findViewById(R.id.marqueeView);
			tvMoreNews = (TextView) convertView.findViewById(R.id.tv_more_news);
		}
	}
	
	public void refreshUI(final List<InformationRespDTO> infoList) {
		// infoList must be non-null, since size() is called on it; an empty list gives an empty
		// title list.
		List<String> list = new ArrayList<>();
		list.clear();
		// the marquee shows at most the first three titles
		if (infoList.size()<=3) {
			for (InformationRespDTO listInfo : infoList) {
				list.add(listInfo.getTitle());
			}

		}else{
			for (int i = 0; i < 3; i++) {
				list.add(infoList.get(i).getTitle());
			}
		}
		// The marquee list is a prefix of infoList, so a marquee position is also an infoList
		// index; with five items, position 2 opens infoList.get(2).
		marqueeView.startWithList(list);
		marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, TextView textView) {
				Bundle bundle = new Bundle();
				// The listener reads infoList, captured from this call, by the tapped position.
				bundle.putLong("nursingInfoId", infoList.get(position).getId());
				TransitionUtil.startActivity(activity, ArticleDetailActivity.class, bundle);
			}
		});

		tvMoreNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TransitionUtil.startActivity(activity, JournalismListActivity.class);
			}
		});
		
	}

	private MarqueeView marqueeView;
	private TextView tvMoreNews;
}
