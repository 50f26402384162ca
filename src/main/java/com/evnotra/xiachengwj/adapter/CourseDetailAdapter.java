/*
 * Renders each GuidanceItemVO as a list row whose WebView shows the item's HTML content. It keeps
 * the caller's list only when it is non-empty, and recycles rows through a ViewHolder stored in
 * the view tag.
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
import com.evnotra.xiachengwj.activity.CourseDetailActivity;
import com.evnotra.xiachengwj.vo.GuidanceItemVO;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter extends BaseAdapter {

	private List<GuidanceItemVO> data = new ArrayList<GuidanceItemVO>();

	private CourseDetailActivity activity;

	public CourseDetailAdapter(CourseDetailActivity activity,
			List<GuidanceItemVO> data) {
		this.activity = activity;

		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
		}

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GuidanceItemVO vo = data.get(position);

		ViewHolder holder;

		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// the tag gives the child views without another lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_course_detail, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.webView = (WebView) convertView.findViewById(R.id.web_view);
			holder.img = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The content is loaded as an inline UTF-8 HTML string with no base URL, so relative links
		// inside it have no base to resolve against.
		holder.webView.loadDataWithBaseURL(null, vo.getContent(), "text/html", "utf-8",
				null);
		// 设置为true才能让Webview支持JavaScript
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.setWebChromeClient(new WebChromeClient());


		return convertView;
	}

	class ViewHolder {
		TextView title;
		WebView webView;
		ImageView img;
	}

}
