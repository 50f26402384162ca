/*
 * Renders a mixed list of HomeExploreDTO rows, where each row's ItemType picks its layout and how
 * it is filled. getViewTypeCount and getItemViewType expose the enum ordinals, so the ListView
 * only hands back a recycled view that was inflated for the same type. That is what lets each
 * switch branch trust the tag or child views of convertView. The menu, news, expert and course
 * rows delegate to holders kept in the view tag. The Zhongwei and tag rows are bound inline and
 * route taps through ARouter.
 */
package com.evnotra.xiachengwj.education_course.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HomeExploreActivity;
import com.evnotra.xiachengwj.education_course.viewholder.ExpertCourseHolder;
import com.evnotra.xiachengwj.education_course.viewholder.ExpertHolder;
import com.evnotra.xiachengwj.education_course.viewholder.MenuHolder;
import com.evnotra.xiachengwj.education_course.viewholder.NurseNewsHolder;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.HomeExploreDTO;
import com.evnotra.xiachengwj.vo.RecommendExpertRespDTO;
import com.evnotra.xiachengwj.vo.enums.ItemType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the discovery home: one layout and holder per ItemType (menu grid, news ticker, the
 * Zhongwei expert team, section titles, the expert strip and one card per recommended course).
 */
public class HomeExploreAdapter extends BaseAdapter {

	private HomeExploreActivity activity;
	private List<HomeExploreDTO> list;

	public HomeExploreAdapter(HomeExploreActivity activity, List<HomeExploreDTO> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HomeExploreDTO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// There is one view type per ItemType constant, so the count follows the enum. Each
		// constant in use also needs a case in getView to produce a view.
		return ItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal lies in the range 0 to count minus 1, as ListView requires. Reordering the
		// enum changes only these numbers, not the layouts.
		return list.get(position).getItemType().ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HomeExploreDTO dto = getItem(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		switch (dto.getItemType()) {
			case MENU:
				// New rows inflate the layout and attach a holder, while recycled rows reuse
				// theirs. Either way the holder is then given this row's data, so no leftover
				// content from another row remains.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_explore_menu, parent, false);
					convertView.setTag(new MenuHolder(activity, convertView));
				}
				((MenuHolder) convertView.getTag()).setGridView(dto.getClassifyRespList());
				break;
			case NURSE_NEWS:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_explore_news, parent, false);
					convertView.setTag(new NurseNewsHolder(activity, convertView));
				}
				((NurseNewsHolder) convertView.getTag()).refreshUI(dto.getInfoList());
				break;
			case EXPERT:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_explore_expert, parent, false);
					convertView.setTag(new ExpertHolder(activity, convertView));
				}
				((ExpertHolder) convertView.getTag()).refreshUI(dto.getRecommendExpertList());
				break;
			case EXPERT_COURSE:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_explore_expert_course, parent, false);
					convertView.setTag(new ExpertCourseHolder(activity, convertView));
				}
				((ExpertCourseHolder) convertView.getTag()).refreshUI(dto.getRecommendCourse());
				break;
			case ZHONG_WEI:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_explore_zhong_wei, parent, false);
				}
				// This row has no holder. Its child views are looked up on every bind, and the
				// image URL is the image prefix followed by the icon id.
				final RecommendExpertRespDTO zw = dto.getZwDescr();
				ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + zw.getIcon(), (ImageView) convertView.findViewById(R.id.iv_zw_icon));
				((TextView) convertView.findViewById(R.id.tv_zw_name)).setText(zw.getName());
				((TextView) convertView.findViewById(R.id.tv_zw_descr)).setText(zw.getDescr());
				// A new listener is set on each bind and captures this row's zw, replacing any
				// listener left on a recycled view. The expert id is passed as a long under
				// expertId.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putLong("expertId", zw.getId());
						ARouter.getInstance().build("/train/expert/ZwiniActivity").with(bundle).navigation(activity);
					}
				});
				break;
			case TAG:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_explore_tag, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_tag_title)).setText(dto.getTagTitle());
				// Tag type 1 heads the experts and links to the full expert list; type 2 (courses) has no link.
				View more = convertView.findViewById(R.id.tv_tag_more);
				// Visibility is set on every bind, so a recycled type-1 row cannot leave the link
				// showing on a type-2 row.
				more.setVisibility(dto.getTagType() == 1 ? View.VISIBLE : View.GONE);
				// The listener is attached for every type, but a GONE view takes no taps.
				more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ARouter.getInstance().build("/train/expert/ExpertListActivity").navigation(activity);
					}
				});
				break;
		}
		return convertView;
	}
}
