/*
 * Language-grade picker. When the screen's complete field equals "complete", the choice is sent
 * back with the RANK result code; otherwise its key goes to the screen's UpdateUserCenterInfo.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.xiachengwj.personal_center.activity.ModifyLanguageGradeActivity;
import com.evnotra.xiachengwj.personal_center.activity.TrainCompletePersonalInfoActivity;

import java.util.List;

/**
 * Language grades to pick: returned to the profile being completed, or saved at once.
 */
public class SelectLanguageGradeAdapter extends SelectDictionaryAdapter {

	public SelectLanguageGradeAdapter(ModifyLanguageGradeActivity activity, List<DataDictionary> data) {
		super(activity, data);
	}

	@Override
	void onSelect(DataDictionary item) {
		ModifyLanguageGradeActivity screen = (ModifyLanguageGradeActivity) activity;
		// The constant comes first in the comparison, so a null complete takes the save branch
		// instead of throwing.
		if ("complete".equals(screen.complete)) {
			returnChoice(TrainCompletePersonalInfoActivity.Const.RANK, item);
		} else {
			screen.UpdateUserCenterInfo(item.getKey());
		}
	}
}
