/*
 * Sex picker. When the screen's complete field equals "complete", the choice is sent back with the
 * SEX result code; otherwise its key goes to the screen's UpdateUserCenterInfo.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.xiachengwj.personal_center.activity.ModifySexActivity;
import com.evnotra.xiachengwj.personal_center.activity.TrainCompletePersonalInfoActivity;

import java.util.List;

/**
 * Sexes to pick: returned to the profile being completed, or saved at once.
 */
public class SelectSexAdapter extends SelectDictionaryAdapter {

	public SelectSexAdapter(ModifySexActivity activity, List<DataDictionary> data) {
		super(activity, data);
	}

	@Override
	void onSelect(DataDictionary item) {
		ModifySexActivity screen = (ModifySexActivity) activity;
		// The constant comes first in the comparison, so a null complete takes the save branch.
		if ("complete".equals(screen.complete)) {
			returnChoice(TrainCompletePersonalInfoActivity.Const.SEX, item);
		} else {
			screen.UpdateUserCenterInfo(item.getKey());
		}
	}
}
