/*
 * Binds train notices with the shared push-message rows; the constructor only narrows the activity
 * to MessageCenterTrainActivity.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.xiachengwj.personal_center.activity.MessageCenterTrainActivity;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;

import java.util.List;

/**
 * The train notices of the message centre.
 */
public class MessageTrainAdapter extends MessagePushAdapter {

	public MessageTrainAdapter(MessageCenterTrainActivity activity, List<BusinessReceivePushMessage> data) {
		super(activity, data);
	}
}
