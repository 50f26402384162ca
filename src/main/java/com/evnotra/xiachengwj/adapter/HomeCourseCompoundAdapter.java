/*
 * Shows a mixed, growing list of GuidanceClass items for HomeCourseActivity in one of two row
 * layouts, picked by each item's layoutType. Type 0 is an article row with a remote image, a title
 * and a source line. Type 1 inflates a video row that gets no data bound. addData appends later
 * pages to the same list and refreshes it.
 */
package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HomeCourseActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.GuidanceClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseCompoundAdapter extends BaseAdapter {

	private List<GuidanceClass> data = new ArrayList<GuidanceClass>();
	private HomeCourseActivity activity;

	public HomeCourseCompoundAdapter(HomeCourseActivity activity, List<GuidanceClass> data) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
		}
	}


	/**
	 * Appends to the current list, which may be the caller's own list, and redraws; null or empty
	 * input is ignored.
	 */
	public void addData(List<GuidanceClass> newData) {
		if (!BaseUtil.isEmpty(newData)) {
			data.addAll(newData);
			notifyDataSetChanged();
		}
	}


	@Override
	public int getItemViewType(int position) {
		// layoutType must be 0 or 1 to fit the two view types declared below. ListView recycles
		// views by type, so a recycled view always matches the item's layout.
		return data.get(position).getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public int getCount() {
		return data.size();
	}

    public List<GuidanceClass> getData() {
        return data;
    }

    @Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Unlike getItem's position index, the item id here is the course's own id.
		return data.get(i).getId();
	}


	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		GuidanceClass clazz = data.get(i);
		ViewHolder tag = null;


		if (view == null) {
			tag = new ViewHolder();
			// Only the article layout gets a holder, and type-based recycling makes sure the
			// holder found on reuse is an article holder.
			if (clazz.getLayoutType() == 0) {//文章
				view = LayoutInflater.from(activity).inflate(R.layout.item_course_search_passage, null);
				tag.tip_img = (ImageView) view.findViewById(R.id.tip_img);
				tag.title = (TextView) view.findViewById(R.id.title);
				tag.passage_source = (TextView) view.findViewById(R.id.passage_source);
				view.setTag(tag);
			} else if (clazz.getLayoutType() == 1) {//视频
				view = LayoutInflater.from(activity).inflate(R.layout.item_course_search_video, null);
			}

		} else {
			tag = (ViewHolder) view.getTag();
		}

		if (clazz.getLayoutType() == 0) {//文章
			// The image address is GET_IMAGE_PREFIX followed directly by the item's imageId.
			ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + clazz.getImageId(), tag.tip_img);
			tag.title.setText(clazz.getTitle());
			// The hospital name and department name are joined with no separator.
			tag.passage_source.setText(clazz.getHospital().getName() + clazz.getDeptName());
		} else if (clazz.getLayoutType() == 1) {//视频

		}
		return view;
	}

	class ViewHolder {
		ImageView tip_img;
		TextView title;
		TextView passage_source;
	}

}
