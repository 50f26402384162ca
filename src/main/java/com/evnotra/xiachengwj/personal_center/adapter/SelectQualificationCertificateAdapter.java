/*
 * Certificate picker that always returns the chosen entry's key and value to the caller with
 * result code 100 and finishes; it never saves the choice itself.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.xiachengwj.personal_center.activity.ModifyQualificationCertificateActivity;

import java.util.List;

/**
 * Professional certificates to pick; the choice goes back to the caller with result code 100.
 */
public class SelectQualificationCertificateAdapter extends SelectDictionaryAdapter {

	public SelectQualificationCertificateAdapter(ModifyQualificationCertificateActivity activity, List<DataDictionary> data) {
		super(activity, data);
	}

	@Override
	void onSelect(DataDictionary item) {
		returnChoice(100, item);
	}
}
