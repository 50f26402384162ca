package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;

/**
 * Staff audit messages (message centre category 11): the hospital message list loaded with
 * systemMsgFlag 11; an audit message opens StaffAuditDetailActivity.
 */
public class MessageCenterStaffAuditActivity extends MessageCenterSystemInHospitalActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		super.setUpUI(savedInstanceState);
		setTitle("人员审核");
	}
}
