/*
 * Lists professional licences as padded TextView rows, each showing the name, two spaces and the
 * number. The list is held as passed in, not copied, so changes to it appear once the adapter is
 * told to refresh. A row's position doubles as its id.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.xiachengwj.vo.ProfessionalLicenseVO;

import java.util.List;

/**
 * My professional certificates on the profile: name and number per row.
 */
public class UserCenterQualificationCertificateAdapter extends BaseAdapter {
	private final Context context;
	private final List<ProfessionalLicenseVO> list;

	public UserCenterQualificationCertificateAdapter(Context context, List<ProfessionalLicenseVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates TextView rows, so any recycled
		// view it receives is one of them.
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setPadding(30, 20, 30, 20);
		ProfessionalLicenseVO vo = list.get(position);
		tv.setText(vo.getName() + "  " + vo.getNumber());
		return tv;
	}
}
