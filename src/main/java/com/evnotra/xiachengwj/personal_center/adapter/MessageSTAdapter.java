/*
 * Binds standardized-training notices with the shared push-message rows; the constructor only
 * narrows the activity to MessageCenterSTActivity.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import com.evnotra.xiachengwj.personal_center.activity.MessageCenterSTActivity;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;

import java.util.List;

/**
 * The standardized-training notices of the message centre.
 */
public class MessageSTAdapter extends MessagePushAdapter {

	public MessageSTAdapter(MessageCenterSTActivity activity, List<BusinessReceivePushMessage> data) {
		super(activity, data);
	}
}
