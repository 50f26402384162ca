/*
 * Diploma picker. When the screen's complete field equals "complete", the choice is sent back with
 * the DIPLOMA result code; otherwise its key goes to the screen's UpdateUserCenterInfo.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.xiachengwj.personal_center.activity.ModifyDiplomaActivity;
import com.evnotra.xiachengwj.personal_center.activity.TrainCompletePersonalInfoActivity;

import java.util.List;

/**
 * Diplomas to pick: returned to the profile being completed, or saved at once.
 */
public class SelectDiplomaAdapter extends SelectDictionaryAdapter {

	public SelectDiplomaAdapter(ModifyDiplomaActivity activity, List<DataDictionary> data) {
		super(activity, data);
	}

	@Override
	void onSelect(DataDictionary item) {
		ModifyDiplomaActivity screen = (ModifyDiplomaActivity) activity;
		// The constant comes first in the comparison, so a null complete takes the save branch
		// instead of throwing.
		if ("complete".equals(screen.complete)) {
			returnChoice(TrainCompletePersonalInfoActivity.Const.DIPLOMA, item);
		} else {
			screen.UpdateUserCenterInfo(item.getKey());
		}
	}
}
