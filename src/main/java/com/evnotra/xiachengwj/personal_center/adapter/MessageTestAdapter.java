/*
 * Binds test notices with the shared push-message rows; the constructor only narrows the activity
 * to MessageCenterTestActivity.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.xiachengwj.personal_center.activity.MessageCenterTestActivity;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;

import java.util.List;

/**
 * The test notices of the message centre.
 */
public class MessageTestAdapter extends MessagePushAdapter {

	public MessageTestAdapter(MessageCenterTestActivity activity, List<BusinessReceivePushMessage> data) {
		super(activity, data);
	}
}
