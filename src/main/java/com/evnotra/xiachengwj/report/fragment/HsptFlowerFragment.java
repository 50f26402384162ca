package com.evnotra.xiachengwj.report.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.core.base.BaseFragment;

/**
 * The flowers tab of the hospital data report (鲜花); the report screen calls initData when the tab
 * is shown. No figures of this tab come from the server yet, so it shows that there is no data.
 */
public class HsptFlowerFragment extends BaseFragment {

	@Override
	public View initView(LayoutInflater inflater) {
		TextView tv = new TextView(inflater.getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 80, 0, 80);
		return tv;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		if (view instanceof TextView) {
			((TextView) view).setText(tab() + "：暂无数据");
		}
	}

	protected String tab() {
		return "鲜花";
	}
}
