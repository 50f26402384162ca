/*
 * Tier picker that never returns a result: every tap passes the entry's key straight to the
 * screen's UpdateUserCenterInfo.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.xiachengwj.personal_center.activity.ModifyStratifiedActivity;

import java.util.List;

/**
 * Tiers to pick; the choice is saved at once.
 */
public class SelectStratifiedAdapter extends SelectDictionaryAdapter {

	public SelectStratifiedAdapter(ModifyStratifiedActivity activity, List<DataDictionary> data) {
		super(activity, data);
	}

	@Override
	void onSelect(DataDictionary item) {
		((ModifyStratifiedActivity) activity).UpdateUserCenterInfo(item.getKey());
	}
}
