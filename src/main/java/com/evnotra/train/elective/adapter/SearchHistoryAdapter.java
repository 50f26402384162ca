/*
 * Shows each search-history string as one text row, reusing recycled rows through a holder kept in
 * the row's tag so each row is inflated only once.
 */
package com.evnotra.train.elective.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.train.R;
import com.evnotra.train.elective.SearchCourseByContentActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private SearchCourseByContentActivity activity;
	private List<String> data = new ArrayList<>();

	public SearchHistoryAdapter(BaseActivity activity, List<String> list) {
		super();
		// The host must be a SearchCourseByContentActivity; any other BaseActivity passed here
		// throws ClassCastException.
		this.activity = (SearchCourseByContentActivity) activity;
		// The caller's list replaces the empty default, so a null list gives a count of zero
		// rather than an error.
		this.data = list;
	}

	@Override
	public int getCount() {
		return data == null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// holder is attached; later calls reuse that holder and skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_history_search, null);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_history_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvContent.setText(data.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tvContent;
	}

}
