/*
 * Shared list adapter for pushed notices, subclassed once per message-centre screen only to pin
 * the activity type. Each row is inflated from item_msg_train with its course image hidden and
 * shows the formatted creation time and the content. Tapping a notice that has a url opens
 * WebViewActivity with the notice's title and url. getData returns the live backing list, so a
 * caller can change it and then refresh the adapter.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;

import java.util.List;

/**
 * Notice rows of one message category (train, test, standardized training): time and content; a
 * notice with a url opens it in the web view.
 */
class MessagePushAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<BusinessReceivePushMessage> data;

	MessagePushAdapter(Activity activity, List<BusinessReceivePushMessage> data) {
		this.activity = activity;
		this.data = data;
	}

	public List<BusinessReceivePushMessage> getData() {
		return data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_train, null);
			// Hidden only when the row is first inflated; recycled rows stay hidden because
			// nothing here makes the image visible again.
			convertView.findViewById(R.id.iv_course_img).setVisibility(View.GONE);
		}
		final BusinessReceivePushMessage vo = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_datetime)).setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
		((TextView) convertView.findViewById(R.id.tv_course_desc)).setText(vo.getContent());
		// A listener is set or cleared on every bind, so a recycled row that once held a linked
		// notice stops responding when its new notice has no url.
		convertView.setOnClickListener(BaseUtil.isEmpty(vo.getUrl()) ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", vo.getTitle());
				bundle.putString("webUrl", vo.getUrl());
				TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
			}
		});
		return convertView;
	}
}
