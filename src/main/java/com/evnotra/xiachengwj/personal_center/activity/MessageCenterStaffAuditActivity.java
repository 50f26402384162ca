/*
 * Reuses the hospital message screen's setup and only changes the title. Every startActivity call
 * passes through here, so any detail opened from the list gets the admin flag without changes to
 * the shared adapter.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Staff audit messages (message centre category 11): the hospital message list loaded with
 * systemMsgFlag 11; an audit message opens StaffAuditDetailActivity as admin, with the agree and
 * refuse buttons (the shared list adapter opens it as the applicant).
 */
public class MessageCenterStaffAuditActivity extends MessageCenterSystemInHospitalActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		super.setUpUI(savedInstanceState);
		setTitle("人员审核");
	}

	@Override
	public void startActivity(Intent intent) {
		// Implicit intents have no component, hence the null check; other targets pass through
		// unchanged.
		if (intent.getComponent() != null && StaffAuditDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.putExtra("isAdmin", true);
		}
		super.startActivity(intent);
	}
}
